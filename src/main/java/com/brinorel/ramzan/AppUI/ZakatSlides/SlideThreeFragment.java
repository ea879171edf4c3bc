/*
 * One page of a multi-page zakat form, for precious stones. The user types an estimated value, and
 * a watcher fills the zakat field with 2.5% of it. A second watcher copies the zakat field,
 * formatted to two decimals, into the payable total. The running total from the shared ZakatStore
 * is shown when it is positive. Next saves the payable total into the store and shows the fourth
 * page, and Back shows the second page; both hand over the same store, so earlier entries carry
 * along.
 */
package com.brinorel.ramzan.AppUI.ZakatSlides;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorel.ramzan.Framework.Helpers.Utilities;
import com.brinorel.ramzan.Framework.Models.ZakatStore;
import com.brinorel.ramzan.R;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class SlideThreeFragment extends Fragment {
    ImageView toolbarInfo;
    EditText etEstimate, etZakat;
    TextView tvTotalZakatPayable;
    TextView tvTotalZakat;
    ImageView ivBack, ivNext;
    /**
     * Zakat rate applied to the estimate: 4000 × 0.025 = 100, shown as "100.00".
     */
    private static final double value = 0.025;
    private static final String TAG = "SlideThreeFragment";
    ZakatStore zakatStore;
    double zakat2;

    public SlideThreeFragment() {
        // Required empty public constructor
    }

    /**
     * Every view is looked up before the three setup calls below, because those calls attach
     * listeners to the views. The store is read from the arguments afterwards, which works because
     * the listeners only use it when clicked. The arguments must hold a ZakatStore under
     * "zakatStore".
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_slide_three, container, false);

        toolbarInfo = (ImageView) view.findViewById(R.id.toolbarInfo);
        etEstimate = (EditText) view.findViewById(R.id.etEstimate);
        etZakat = (EditText) view.findViewById(R.id.etZakat);
        tvTotalZakatPayable = (TextView) view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = (TextView) view.findViewById(R.id.tvTotalZakat);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivNext = (ImageView) view.findViewById(R.id.ivNext);

        showInfo();
        btnListeners();
        nextFragment();

        zakatStore = getArguments().getParcelable("zakatStore");
        // When the running total is zero, the total view keeps its layout text instead of showing
        // 0.
        if (Double.valueOf(zakatStore.getTotalZakat()) > 0) {
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }

        return view;
    }

    /**
     * Builds a new dialog on every tap of the info icon, filling the shared zakat info layout with
     * this page's title and message; OK dismisses it.
     */
    void showInfo() {
        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);
                final TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
                title.setText("Zakat on Precious Stones");
                final TextView tv = (TextView) dialog.findViewById(R.id.tvMessage);
                tv.setText("      There is some contention on whether these are to be considered for valuation.  In my humble opinion if they have a value, then they calculate towards your wealth, and it is on the wealth that Zakat is mandatory.\t\t\t\t\nOne may calculate the saleable value of Items at hand on the date of Zakat Calculation.\t\t\t\t\n");

                //adding button click event
                Button dismissButton = (Button) dialog.findViewById(R.id.btnOk);
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    void btnListeners() {

        etEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Clearing the estimate writes "0" instead of leaving the zakat field empty, so the
            // zakat watcher below still receives non-empty text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etEstimate.getText().toString().equals("")) {
                    etZakat.setText("0");
                } else {
                    // Example: an estimate of "2000" gives 2000 × 0.025 = 50, written as "50.00";
                    // that setText then fires the zakat watcher.
                    String result = String.format(Locale.US, "%.2f", (Utilities.parseAmount(etEstimate.getText().toString()) * value));
                    etZakat.setText(String.valueOf(result));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Fires both when the user edits the zakat field directly and when the estimate
            // watcher fills it, so the payable total follows the zakat field in both cases.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a;

                a = 0;

                if (etZakat.getText().toString() != null && !etZakat.getText().toString().isEmpty()) {
                    a = Utilities.parseAmount(etZakat.getText().toString());
                } else {
                    // Writing "0.0" from inside this watcher runs it again with non-empty text, so
                    // that inner call takes the parse branch; this outer call then writes "0.00"
                    // to the total.
                    etZakat.setText("0.0");
                    a = 0.0;
                }

                // Locale.US keeps a dot as the decimal separator, because Next reads this text
                // back with Double.parseDouble.
                String result = String.format(Locale.US, "%.2f", a);
                tvTotalZakatPayable.setText(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wires both navigation buttons. Each click replaces the content of R.id.container with a new
     * page and hands over the same ZakatStore instance. The transaction is not added to the back
     * stack.
     */
    void nextFragment() {
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this page's payable amount in the store's third slot before leaving, so
                // the following pages receive it with the store.
                Double zakat3 = Double.parseDouble(tvTotalZakatPayable.getText().toString());
                zakatStore.setZakat3(zakat3);
                //initiating next fragment
                SlideFourFragment slideFourFragment = new SlideFourFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                slideFourFragment.setArguments(bundle);
                transaction.replace(R.id.container, slideFourFragment);
                transaction.commit();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back does not save this page's amount; the previous page gets the store as
                // it was last updated.
                SlideTwoFragment slideTwoFragment = new SlideTwoFragment();
                //initiating previous fragment
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                slideTwoFragment.setArguments(bundle);
                transaction.replace(R.id.container, slideTwoFragment);
                transaction.commit();
            }
        });
    }
    /**
     * Creates an instance whose arguments hold only the given string under "msg".
     */
    public static SlideThreeFragment newInstance(String msg) {

        SlideThreeFragment fragment = new SlideThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        fragment.setArguments(bundle);
        return fragment;
    }
}
