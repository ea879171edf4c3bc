/*
 * Shows the page images of one para in a ViewPager and lets the user bookmark a page. onCreate
 * reads the para id, page count and title from the intent extras and builds the image names from
 * the last page to the first. It gives these names to SlidePagerAdapter and opens the pager at the
 * stored bookmark position or at the first page. A page listener keeps currentPage and the title
 * in step with the pager, and onBookMark saves currentPage through QuranPareWrapper.
 */
package com.brinorel.ramzan.AppUI;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinorel.ramzan.AppUI.QuranSlider.SlidePagerAdapter;
import com.brinorel.ramzan.Framework.Operations.Wrappers.QuranPareWrapper;
import com.brinorel.ramzan.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class QuranReaderActivity extends AppCompatActivity {

    private View viewToolBarBackButton;
    private static final String TAG = "QrnRdrAct";

    String directoryPath = "";
    String paraUrd = "";
    int paraid = 0;
    /**
     * Read from the extras, then overwritten by the stored bookmark from QuranPareWrapper.
     */
    int bmpageno = 0;
    int pages = 0;

    /**
     * Scratch values rebuilt on each pass of the image-name loop.
     */
    String paraNoString = "";
    String pageNoString = "";
    String paraImageName = "";


    /**
     * The pager position, not the page number; it changes only in onPageSelected.
     */
    int currentPage = 0;

    ArrayList<String> paraImages = new ArrayList<>();
    TextView textViewQuranTitle;
    View btnBookMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quran_reader);


        textViewQuranTitle = (TextView) findViewById(R.id.textViewQuranTitle);
        btnBookMark = findViewById(R.id.btnBookMark);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        SlidePagerAdapter adapter = new SlidePagerAdapter(getSupportFragmentManager());

        try {
            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // A missing paraid, pages or bmpageno extra gives null, and unboxing it to int throws.
            // That exception is caught below and only logged.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                directoryPath = (String) b.get("directoryPath");
                paraUrd = (String) b.get("paraurd");
                paraid = (int) b.get("paraid");
                pages = (int) b.get("pages");
                bmpageno = (int) b.get("bmpageno");
                textViewQuranTitle.setText(paraUrd);

                // Page images are added last page first
                for (int i = pages; i >= 1; i--) {
                    // Numbers below 10 get a leading zero, so the para and page parts have two
                    // digits up to 99.
                    if (paraid < 10) {
                        paraNoString = "" + 0 + paraid;
                    } else {
                        paraNoString = "" + paraid;
                    }

                    if (i < 10) {
                        pageNoString = "" + 0 + i;
                    } else {
                        pageNoString = "" + i;
                    }
                    paraImageName = "juz" + paraNoString + "_" + pageNoString;

                    paraImages.add(paraImageName);
                }

                paraImages.size();

                adapter.addAll(paraImages, paraid);

                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        String paraNo = "", pageNo = "";
                        try {
                            currentPage = position;

                            // Formats numbers with the Arabic locale number format. For example,
                            // pages 20 at position 5 sets the title to the formatted form of "15 -
                            // 20", replacing the para title.
                            DecimalFormat symbols = (DecimalFormat) DecimalFormat.getNumberInstance(new Locale("ar"));
                            paraNo = symbols.format(pages - position);
                            pageNo = symbols.format(pages);

                        } catch (Exception ex) {
                            Log.e(TAG, "onPageScrolled: " + ex.getMessage());
                        }
                        textViewQuranTitle.setText(paraNo + " - " + pageNo);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                QuranPareWrapper quranPareWrapper = new QuranPareWrapper(getApplicationContext());
                // The stored bookmark is a pager position. A stored 0 counts as no bookmark, so
                // the pager opens at position pages - 1, which shows page 1.
                bmpageno = quranPareWrapper.GetBookMarkedPage(paraid);
                if (bmpageno > 0) {
                    pager.setCurrentItem(bmpageno);
                } else {
                    pager.setCurrentItem(pages - 1);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "onCreate: " + ex.getMessage());
        }
    }

    /**
     * Saves the current pager position, not the shown page number. The toast shows the page
     * number, pages - position.
     */
    public void onBookMark(View view) {

        try {
            QuranPareWrapper quranPareWrapper = new QuranPareWrapper(getApplicationContext());
            // A count above zero confirms the save. For example, currentPage 5 with pages 20 saves
            // 5 and the toast shows page 15. With a zero count no toast appears.
            int BookMarkCount = quranPareWrapper.BookMarkQuranPage(paraid, currentPage);
            if (BookMarkCount > 0) {
                Toast.makeText(this, "Bookmarked page no " + (pages - currentPage), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "onBookMark: "+ex.getMessage() );
        }
    }
}
