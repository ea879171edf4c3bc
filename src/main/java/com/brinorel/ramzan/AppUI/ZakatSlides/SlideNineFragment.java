/*
 * Wires two layers of text watchers so that the payable total stays in step with every field the
 * user can edit. Each of the four estimate fields has a watcher that writes 2.5% of its value, or
 * "0" when it is empty, into its paired zakat field. Each of the four zakat fields has a watcher
 * that sums all four zakat fields from scratch and writes the result into tvTotalZakatPayable.
 * Editing an estimate therefore ends in a new total, and so does typing straight into a zakat
 * field. The next button reads that label back, stores it with setZakat9 and passes the ZakatStore
 * to the following slide; the back button passes the store without saving.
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
 * Ninth slide of the zakat flow, for a share in a partnership firm. It has four estimate fields,
 * and each one's 2.5% zakat goes into its own field. The four zakat fields, with "Less" taken
 * off, give this slide's payable amount, saved into the shared ZakatStore.
 */
public class SlideNineFragment extends Fragment {

    private static final String TAG = "SlideNineFragment";
    /**
     * Rate applied to each estimate field, e.g. an estimate of 40000 gives 40000 × 0.025 = 1000,
     * shown as "1000.00".
     */
    private static final double value = 0.025;

    ImageView toolbarInfo, ivNext, ivBack;

    /**
     * Each estimate field drives only its paired zakat field, and only the four zakat fields feed
     * the total.
     */
    EditText etCapitalEstimate, etCapitalZakat, etLoansEstimate, etLoansZakat,
            etLessEstimate, etLessZakat, etAccumulateEstimate, etAccumulateZakat;
    /**
     * Shows the total formatted with a period decimal, and nextFragment parses it back with
     * Double.parseDouble.
     */
    TextView tvTotalZakatPayable;
    double zakat8;
    ZakatStore zakatStore;
    TextView tvTotalZakat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_nine, container, false);

        toolbarInfo = view.findViewById(R.id.toolbarInfo);

        etCapitalEstimate = view.findViewById(R.id.etCapitalEstimate);
        etCapitalZakat = view.findViewById(R.id.etCapitalZakat);
        etLoansEstimate = view.findViewById(R.id.etLoansEstimate);
        etLoansZakat = view.findViewById(R.id.etLoansZakat);
        etLessEstimate = view.findViewById(R.id.etLessEstimate);
        etLessZakat = view.findViewById(R.id.etLessZakat);
        etAccumulateEstimate = view.findViewById(R.id.etAccumulateEstimate);
        etAccumulateZakat = view.findViewById(R.id.etAccumulateZakat);

        tvTotalZakatPayable = view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = view.findViewById(R.id.tvTotalZakat);
        ivBack = view.findViewById(R.id.ivBack);
        ivNext = view.findViewById(R.id.ivNext);

        showInfo();
        btnListeners();
        nextFragment();

        // The previous slide must put a ZakatStore under "zakatStore"; without arguments or
        // without that key, this line or the next throws a NullPointerException.
        zakatStore = getArguments().getParcelable("zakatStore");
        // The running total from earlier slides is shown only when it is above zero; otherwise the
        // layout's own text stays.
        if (Double.valueOf(zakatStore.getTotalZakat()) > 0) {
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }

        return view;
    }


    private void btnListeners() {

        // Each edit rewrites etCapitalZakat, and that write fires the total watcher registered on
        // etCapitalZakat further down.
        etCapitalEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty estimate writes "0" instead of leaving the previous zakat figure in
                // place, so the total drops straight away.
                if (etCapitalEstimate.getText().toString().equals("")) {
                    etCapitalZakat.setText("0");
                } else {
                    double capital = Utilities.parseAmount(etCapitalEstimate.getText().toString());
                    double zakat = capital * value;
                    // Rounded to two places with Locale.US, e.g. 1234 × 0.025 = 30.85, which shows
                    // as "30.85".
                    String zakatString = String.format(Locale.US, "%.2f", zakat);
                    etCapitalZakat.setText(String.valueOf(zakatString));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Follows the same pattern as the capital estimate, feeding etLoansZakat and, through that
        // field's watcher, the total.
        etLoansEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etLoansEstimate.getText().toString().equals("")) {
                    etLoansZakat.setText("0");
                } else {
                    double loans = Utilities.parseAmount(etLoansEstimate.getText().toString());
                    double zakat = loans * value;
                    String zakatString = String.format(Locale.US, "%.2f", zakat);
                    etLoansZakat.setText(String.valueOf(zakatString));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The Less estimate is converted at the same 2.5% rate as the others, so the amount taken
        // off the total is 2.5% of it; e.g. 2000 becomes "50.00".
        etLessEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etLessEstimate.getText().toString().equals("")) {
                    etLessZakat.setText("0");
                } else {
                    double less = Utilities.parseAmount(etLessEstimate.getText().toString());
                    double zakat = less * value;
                    String zakatString = String.format(Locale.US, "%.2f", zakat);
                    etLessZakat.setText(String.valueOf(zakatString));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Follows the same pattern for the accumulated amount, feeding etAccumulateZakat.
        etAccumulateEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etAccumulateEstimate.getText().toString().equals("")) {
                    etAccumulateZakat.setText("0");
                } else {
                    double amount = Utilities.parseAmount(etAccumulateEstimate.getText().toString());
                    double zakat = amount * value;
                    String zakatString = String.format(Locale.US, "%.2f", zakat);
                    etAccumulateZakat.setText(String.valueOf(zakatString));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Recomputes the total from all four zakat fields, not only the one that changed, so the
        // order of edits does not matter. The other three zakat watchers repeat this exact body,
        // so a change to the formula has to be made in all four.
        etCapitalZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each field is read fresh from its view rather than kept in a field, because any
                // watcher can rewrite it at any time.
                double capital;
                String capitalString = etCapitalZakat.getText().toString();
                // An empty field gets "0.0" written back. That write fires the same field's
                // watcher, which runs this whole sum again; the nesting stops because "0.0" is no
                // longer empty.
                if (capitalString == null || capitalString.isEmpty()) {
                    etCapitalZakat.setText("0.0");
                    capital = 0;
                } else {
                    capital = Utilities.parseAmount(etCapitalZakat.getText().toString());
                }
                double loans;
                String loansString = etLoansZakat.getText().toString();
                // Writing "0.0" into a different field from here fires that field's own total
                // watcher, so one edit can run nested sums before this one finishes; they all read
                // the same field values, so they all write the same total.
                if (loansString == null || loansString.isEmpty()) {
                    etLoansZakat.setText("0.0");
                    loans = 0;
                } else {
                    loans = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                double less;
                String lessString = etLessZakat.getText().toString();
                if (lessString == null || lessString.isEmpty()) {
                    etLessZakat.setText("0.0");
                    less = 0;
                } else {
                    less = Utilities.parseAmount(etLessZakat.getText().toString());
                }
                double accumulate;
                String accumulateString = etAccumulateZakat.getText().toString();
                // The accumulated figure is normalised last, so when several fields are empty the
                // earlier rewrites have already run their nested sums by this point.
                if (accumulateString == null || accumulateString.isEmpty()) {
                    etAccumulateZakat.setText("0.0");
                    accumulate = 0;
                } else {
                    accumulate = Utilities.parseAmount(etAccumulateZakat.getText().toString());
                }

                // "Less" is a deduction. Example: 1000 + 250 - 50 + 12.5 gives "1212.50".
                double zakatDouble = capital + loans - less + accumulate;
                String total = String.format(Locale.US, "%.2f", zakatDouble);
                // The sum has no lower bound, e.g. capital, loans and accumulate at 0 with Less at
                // 2.50 shows "-2.50".
                tvTotalZakatPayable.setText(total);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs the same sum as the capital zakat watcher, so the total also updates when only the
        // loans figure changes.
        etLoansZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double capital;
                String capitalString = etCapitalZakat.getText().toString();
                if (capitalString == null || capitalString.isEmpty()) {
                    etCapitalZakat.setText("0.0");
                    capital = 0;
                } else {
                    capital = Utilities.parseAmount(etCapitalZakat.getText().toString());
                }
                double loans;
                String loansString = etLoansZakat.getText().toString();
                if (loansString == null || loansString.isEmpty()) {
                    etLoansZakat.setText("0.0");
                    loans = 0;
                } else {
                    loans = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                double less;
                String lessString = etLessZakat.getText().toString();
                if (lessString == null || lessString.isEmpty()) {
                    etLessZakat.setText("0.0");
                    less = 0;
                } else {
                    less = Utilities.parseAmount(etLessZakat.getText().toString());
                }
                double accumulate;
                String accumulateString = etAccumulateZakat.getText().toString();
                if (accumulateString == null || accumulateString.isEmpty()) {
                    etAccumulateZakat.setText("0.0");
                    accumulate = 0;
                } else {
                    accumulate = Utilities.parseAmount(etAccumulateZakat.getText().toString());
                }

                // Same formula as the other three watchers; "less" is the only term that is
                // subtracted.
                double zakatDouble = capital + loans - less + accumulate;
                String total = String.format(Locale.US, "%.2f", zakatDouble);
                tvTotalZakatPayable.setText(total);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs the same sum when the Less figure changes; a larger value here lowers the total.
        etLessZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double capital;
                String capitalString = etCapitalZakat.getText().toString();
                if (capitalString == null || capitalString.isEmpty()) {
                    etCapitalZakat.setText("0.0");
                    capital = 0;
                } else {
                    capital = Utilities.parseAmount(etCapitalZakat.getText().toString());
                }
                double loans;
                String loansString = etLoansZakat.getText().toString();
                if (loansString == null || loansString.isEmpty()) {
                    etLoansZakat.setText("0.0");
                    loans = 0;
                } else {
                    loans = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                double less;
                String lessString = etLessZakat.getText().toString();
                if (lessString == null || lessString.isEmpty()) {
                    etLessZakat.setText("0.0");
                    less = 0;
                } else {
                    less = Utilities.parseAmount(etLessZakat.getText().toString());
                }
                double accumulate;
                String accumulateString = etAccumulateZakat.getText().toString();
                if (accumulateString == null || accumulateString.isEmpty()) {
                    etAccumulateZakat.setText("0.0");
                    accumulate = 0;
                } else {
                    accumulate = Utilities.parseAmount(etAccumulateZakat.getText().toString());
                }

                // Example: capital 1000, loans 0 and accumulate 0, with Less going from 0 to 50,
                // moves the total from "1000.00" to "950.00".
                double zakatDouble = capital + loans - less + accumulate;
                String total = String.format(Locale.US, "%.2f", zakatDouble);
                tvTotalZakatPayable.setText(total);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs the same sum for the accumulated figure, the last of the four inputs.
        etAccumulateZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double capital;
                String capitalString = etCapitalZakat.getText().toString();
                if (capitalString == null || capitalString.isEmpty()) {
                    etCapitalZakat.setText("0.0");
                    capital = 0;
                } else {
                    capital = Utilities.parseAmount(etCapitalZakat.getText().toString());
                }
                double loans;
                String loansString = etLoansZakat.getText().toString();
                if (loansString == null || loansString.isEmpty()) {
                    etLoansZakat.setText("0.0");
                    loans = 0;
                } else {
                    loans = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                double less;
                String lessString = etLessZakat.getText().toString();
                if (lessString == null || lessString.isEmpty()) {
                    etLessZakat.setText("0.0");
                    less = 0;
                } else {
                    less = Utilities.parseAmount(etLessZakat.getText().toString());
                }
                double accumulate;
                String accumulateString = etAccumulateZakat.getText().toString();
                if (accumulateString == null || accumulateString.isEmpty()) {
                    etAccumulateZakat.setText("0.0");
                    accumulate = 0;
                } else {
                    accumulate = Utilities.parseAmount(etAccumulateZakat.getText().toString());
                }

                // Formatting with Locale.US below keeps the period decimal that Double.parseDouble
                // in nextFragment expects.
                double zakatDouble = capital + loans - less + accumulate;
                String total = String.format(Locale.US, "%.2f", zakatDouble);
                tvTotalZakatPayable.setText(total);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    void showInfo() {

        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap, and its title and two-paragraph message are
                // set in code over the shared dialog_zakat_info layout.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                tvTitle.setText("ZAKAT ON SHARE IN PARTNERSHIP FIRMS\n");
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                tvMessage.setText(
                        "           Zakat can be paid EITHER by the firm OR separately by the owners.  If the firm is not paying, and the partner wants to calculate his share, he should take the amount standing to his capital and loan account as per the last balance sheet. Add his estimated share of profit till the date zakat is calculated.\t\t\t\t\n" +
                        "           This can only be estimated as it is difficult to calculate the exact profit or loss between an accounting year.\t\t\t\t\n"
                );
                Button btnOk = dialog.findViewById(R.id.btnOk);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();


            }
        });

    }

    void nextFragment() {
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The figure saved is the label's text, not a new sum of the zakat fields, so it
                // reflects the last watcher run.
                Double zakatDouble = Double.parseDouble(tvTotalZakatPayable.getText().toString());
                // Only this slide's slot in the store is written before the store moves on.
                zakatStore.setZakat9(zakatDouble);
                Fragment fragment = new SlideTenFragment();
                FragmentTransaction ft;
                ft = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // The same ZakatStore object goes forward, so later slides keep the amounts saved
                // by earlier ones.
                bundle.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(bundle);
                ft.replace(R.id.container, fragment);
                ft.commit();
            }
        });

        // Going back hands the store on without saving this slide's amount, so any figures entered
        // here are not kept in it.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SlideEightFragment();
                FragmentTransaction ft;
                ft = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(bundle);
                ft.replace(R.id.container, fragment);
                ft.commit();
            }
        });
    }
}
