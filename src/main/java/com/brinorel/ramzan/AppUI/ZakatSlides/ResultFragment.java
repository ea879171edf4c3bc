/*
 * Shows the zakat calculator's result: it fills one field per section, plus the payable total,
 * from the ZakatStore passed in its arguments. The next button writes the same figures to a PDF
 * table at RamzanApp/media/pdf/ZakatResult.pdf on external storage. The back button replaces this
 * fragment with SlideTwelveFragment and hands over the ZakatStore. The zakatStore field is set in
 * onCreateView and read later by both click listeners, so it must be set before either can run.
 */
package com.brinorel.ramzan.AppUI.ZakatSlides;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinorel.ramzan.Framework.Models.ZakatStore;
import com.brinorel.ramzan.Framework.Utilities.HeaderFooterPageEvent;
import com.brinorel.ramzan.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class ResultFragment extends Fragment {

    private View mRootView;
    private static final String TAG = "ResultFragment";
    CardView cardViewZakatResult;

    ImageView ivNext, ivBack, toolbarInfo;
    ZakatStore zakatStore;
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL, BaseColor.RED);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
            Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);
    TextView tvTotalZakatPayable;
    /**
     * One field per zakat section, numbered like the ZakatStore getters they display.
     */
    EditText etSlide2, etSlide3, etSlide4, etSlide5, etSlide6, etSlide7, etSlide8, etSlide9, etSlide10, etSlide11, etSlide12;

    double zakat2, zakat3, zakat4, zakat5, zakat6, zakat7, zakat8, zakat9, zakat10, zakat11, zakat12;
    double zakatFinal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_result, container, false);

        toolbarInfo = (ImageView) rootView.findViewById(R.id.toolbarInfo);
        cardViewZakatResult = (CardView) rootView.findViewById(R.id.cardViewZakatResult);
        // The info icon in the toolbar is hidden on this screen.
        toolbarInfo.setVisibility(View.GONE);

        etSlide2 = (EditText) rootView.findViewById(R.id.etSlide2);
        etSlide3 = (EditText) rootView.findViewById(R.id.etSlide3);
        etSlide4 = (EditText) rootView.findViewById(R.id.etSlide4);
        etSlide5 = (EditText) rootView.findViewById(R.id.etSlide5);
        etSlide6 = (EditText) rootView.findViewById(R.id.etSlide6);
        etSlide7 = (EditText) rootView.findViewById(R.id.etSlide7);
        etSlide8 = (EditText) rootView.findViewById(R.id.etSlide8);
        etSlide9 = (EditText) rootView.findViewById(R.id.etSlide9);
        etSlide10 = (EditText) rootView.findViewById(R.id.etSlide10);
        etSlide11 = (EditText) rootView.findViewById(R.id.etSlide11);
        etSlide12 = (EditText) rootView.findViewById(R.id.etSlide12);

        ivNext = (ImageView) rootView.findViewById(R.id.ivNext);
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        tvTotalZakatPayable = (TextView) rootView.findViewById(R.id.tvTotalZakatPayable);

        final Bundle bundle = getArguments();
        // Arguments must be set and must hold a ZakatStore under zakatStore; otherwise this line
        // or the setText calls below throw.
        zakatStore = bundle.getParcelable("zakatStore");

        // Fields two to twelve map in order to getZakat2 to getZakat12, each shown in its plain
        // String.valueOf form.
        etSlide2.setText(String.valueOf(zakatStore.getZakat2()));
        etSlide3.setText(String.valueOf(zakatStore.getZakat3()));
        etSlide4.setText(String.valueOf(zakatStore.getZakat4()));
        etSlide5.setText(String.valueOf(zakatStore.getZakat5()));
        etSlide6.setText(String.valueOf(zakatStore.getZakat6()));
        etSlide7.setText(String.valueOf(zakatStore.getZakat7()));
        etSlide8.setText(String.valueOf(zakatStore.getZakat8()));
        etSlide9.setText(String.valueOf(zakatStore.getZakat9()));
        etSlide10.setText(String.valueOf(zakatStore.getZakat10()));
        etSlide11.setText(String.valueOf(zakatStore.getZakat11()));
        etSlide12.setText(String.valueOf(zakatStore.getZakat12()));
        tvTotalZakatPayable.setText(String.valueOf(zakatStore.getTotalZakat()));

        // Builds the PDF on the main thread on every tap; there is no message on success.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // mkdirs also creates RamzanApp/media when it does not exist yet.
                    String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RamzanApp/media/pdf/";

                    File pdfDir = new File(pathName);
                    // The result of mkdirs is not checked; if the folder is still missing,
                    // creating the file below throws and the inner catch reports it.
                    if (!pdfDir.isDirectory())
                    {
                        pdfDir.mkdirs();
                    }

                    // The fixed name means each export replaces the previous file.
                    File orderPdfFile = new File(pathName, "ZakatResult.pdf");

                    // A4 page; the margins below are in PDF points, 72 to the inch.
                    Document document = new Document(PageSize.A4);
                    // left, right, top, bottom
                    document.setMargins(40, 40, 40, 40);
                    try {
                        // Either branch ends with a file in place: createNewFile makes an empty
                        // one when it is missing and does nothing when it exists, and the
                        // FileOutputStream below truncates any old content.
                        if (!orderPdfFile.exists()) {
                            orderPdfFile.delete();
                            orderPdfFile.createNewFile();
                        } else {
                            orderPdfFile.createNewFile();
                        }

                        // The writer must be attached before open so that everything added goes to
                        // the file; its stream is closed when the document is closed.
                        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(orderPdfFile));
                        // Set before open so the page event sees the first page as well.
                        writer.setPageEvent(new HeaderFooterPageEvent());
                        document.open();

                        // Two columns, section name and amount, stretched across the full width
                        // between the margins.
                        PdfPTable table = new PdfPTable(2); // 2 columns.
                        table.setWidthPercentage(100); //Width 100%

                        // Header cells get 10 points of padding; the body rows below keep the
                        // default cell settings.
                        PdfPCell cell1 = new PdfPCell(new Phrase("SECTION"));
                        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell1.setPadding(10.0f);
                        table.addCell(cell1);

                        PdfPCell cell2 = new PdfPCell(new Phrase("PAYABLE"));
                        cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell2.setPadding(10.0f);
                        table.addCell(cell2);

                        // Marks the first row as a header, which iText repeats at the top of each
                        // page if the table breaks across pages.
                        table.setHeaderRows(1);

                        // Rows follow the screen fields for sections two to eleven; the
                        // liabilities value from getZakat12 comes after the calculated total, not
                        // with the sections.
                        table.addCell("ZAKAT ON GOLD (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat2()));

                        table.addCell("ZAKAT ON PRECIOUS STONES (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat3()));

                        table.addCell("ZAKAT ON SILVER (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat4()));

                        table.addCell("ZAKAT ON CASH IN HAND /BANK (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat5()));

                        table.addCell("ZAKAT ON LOANS / INVESTMENTS/ FUNDS/ SHARES, ETC (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat6()));

                        table.addCell("ZAKAT ON LANDED PROPERTY (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat7()));

                        table.addCell("ZAKAT ON BUSINESS (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat8()));

                        table.addCell("ZAKAT ON SHARE IN PARTNERSHIP FIRMS (2.5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat9()));

                        table.addCell("ZAKAT ON AGRICULTURAL PRODUCE (10%, 7.5%, 5%)");
                        table.addCell(String.valueOf(zakatStore.getZakat10()));

                        table.addCell("ZAKAT ON ANIMALS, POULTRY OR FISH FARMING");
                        table.addCell(String.valueOf(zakatStore.getZakat11()));

                        table.addCell("TOTAL ZAKAT (CALCULATED)");
                        // The calculated row is the total before liabilities, so it less the
                        // liabilities row equals the payable row. For example, a calculated 1000
                        // with liabilities of 50 gives 950 payable.
                        table.addCell(String.valueOf(zakatStore.getTotalZakat() + zakatStore.getZakat12()));

                        table.addCell("GENERAL LIABILITIES");
                        table.addCell(String.valueOf(zakatStore.getZakat12()));

                        table.addCell("TOTAL ZAKAT PAYABLE");
                        table.addCell(String.valueOf(zakatStore.getTotalZakat()));

                        Phrase mPhrase = new Phrase();
                        mPhrase.add("Zakat Calculation Result");

                        // The table is added only after every row is built, so an exception while
                        // building the rows leaves the file without the table.
                        document.add(table);

                    } catch (Exception e) {
                        Log.e(TAG, "onClick:  " + e.getMessage() );
                        Toast.makeText(getActivity(), "Could not create pdf " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs on success and on error, so the document and its file stream are
                        // closed either way; on success this is what completes the written PDF.
                        document.close();
                    }

                } catch (Exception ex) {

                    // This only sees errors from setting up the directory or the Document. Errors
                    // while writing are caught by the inner catch, logged and shown there.
                    Toast.makeText(getActivity(), "Could not created pdf directory + " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back replaces this screen with SlideTwelveFragment without a back-stack entry,
                // passing the current ZakatStore in its arguments so the figures go back with it.
                Fragment fragment = new SlideTwelveFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(bundle);
                transaction.replace(R.id.container, fragment);
                transaction.commit();
            }
        });
        return rootView;
    }

    /**
     * Turns encoded image bytes into an iText Image and adds it to the document. Each failure is
     * logged under TAG and not rethrown, so the caller is never told whether the image was added.
     */
    private static void addImage(Document orderDetailsPDF, byte[] imageInByte) {
        Image image = null;

        try {
            image = Image.getInstance(imageInByte);
        } catch (BadElementException e) {
            Log.e(TAG, "addImage: " + e.getMessage() );
        } catch (MalformedURLException e) {
            Log.e(TAG, "addImage: " + e.getMessage() );
        } catch (IOException e) {
            Log.e(TAG, "addImage: " + e.getMessage() );
        }

        try {
            orderDetailsPDF.add(image);
        } catch (DocumentException e) {
            Log.e(TAG, "addImage: " + e.getMessage() );
        }
    }
}
