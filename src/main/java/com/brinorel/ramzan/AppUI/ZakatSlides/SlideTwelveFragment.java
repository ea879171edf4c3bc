/*
 * Last input page of the zakat form, for general liabilities. There are three estimate fields:
 * loan from a friend, bank loan and income tax. Each one drives its own zakat field at 2.5%, and
 * any change to one of the three zakat fields recomputes the payable total as the sum of all
 * three. The shared ZakatStore arrives in the arguments, and its running total is shown when it is
 * positive. Next records the payable total in the store and shows the result page, and Back
 * returns to the eleventh page; both hand on the same store.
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
public class SlideTwelveFragment extends Fragment {
    /**
     * One estimate and zakat pair per liability. The estimate watcher overwrites its partner zakat
     * field. The zakat fields can also be edited directly, and all three feed the total.
     */
    EditText etLoanFriendEstimate, etLoanFriendZakat;
    EditText etLoanBankEstimate, etLoanBankZakat;
    EditText etIncomeTaxEstimate, etIncomeTaxZakat;
    ZakatStore zakatStore;
    double zakat11;
    ImageView toolbarInfo;
    TextView tvTotalZakatPayable;
    TextView tvTotalZakat;
    ImageView ivBack, ivNext;
    /**
     * Rate applied to each of the three estimates. An estimate of 1000 gives 1000 × 0.025 = 25,
     * shown as "25.00".
     */
    private static final double value = 0.025;
    private static final String TAG = "SlideTwelveFragment";

    public SlideTwelveFragment() {
        // Required empty public constructor
    }

    /**
     * Views are bound before showInfo, btnListeners and nextFragment attach listeners to them. The
     * arguments must carry a ZakatStore under "zakatStore". It is read after the listeners are
     * set, which works because they use it only on click.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_slide_twelve, container, false);

        toolbarInfo = (ImageView) view.findViewById(R.id.toolbarInfo);
        etLoanFriendEstimate = (EditText) view.findViewById(R.id.etLoanFriendEstimate);
        etLoanFriendZakat = (EditText) view.findViewById(R.id.etLoanFriendZakat);
        etLoanBankEstimate = (EditText) view.findViewById(R.id.etLoanBankEstimate);
        etLoanBankZakat = (EditText) view.findViewById(R.id.etLoanBankZakat);
        etIncomeTaxEstimate = (EditText) view.findViewById(R.id.etIncomeTaxEstimate);
        etIncomeTaxZakat = (EditText) view.findViewById(R.id.etIncomeTaxZakat);
        tvTotalZakatPayable = (TextView) view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = (TextView) view.findViewById(R.id.tvTotalZakat);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivNext = (ImageView) view.findViewById(R.id.ivNext);

        showInfo();
        btnListeners();
        nextFragment();

        zakatStore = getArguments().getParcelable("zakatStore");
        // Only a positive running total replaces the layout's text in the total view.
        if (Double.valueOf(zakatStore.getTotalZakat()) > 0) {
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }

        return view;
    }

    /**
     * Sets up six watchers. Three of them map an estimate to its zakat field. The other three, one
     * per zakat field, each recompute the same total from all three zakat fields. Because each
     * zakat watcher also reads the other two fields, editing any single pair still gives a total
     * that covers every field.
     */
    private void btnListeners() {

        etLoanFriendEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied estimate writes "0" to its zakat field instead of clearing it. That
                // fires the zakat watcher with non-empty text, so the total is recomputed from the
                // remaining pairs.
                if (etLoanFriendEstimate.getText().toString().equals("")) {
                    etLoanFriendZakat.setText("0");
                } else {
                    // Example: an estimate of 400 gives 400 × 0.025 = 10, written as "10.00"; that
                    // setText then fires the zakat watcher for this field.
                    String result = String.format(Locale.US, "%.2f", (Utilities.parseAmount(etLoanFriendEstimate.getText().toString()) * value));
                    etLoanFriendZakat.setText(String.valueOf(result));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLoanBankEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etLoanBankEstimate.getText().toString().equals("")) {
                    etLoanBankZakat.setText("0");
                } else {
                    String result = String.format(Locale.US, "%.2f", (Utilities.parseAmount(etLoanBankEstimate.getText().toString()) * value));
                    etLoanBankZakat.setText(String.valueOf(result));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etIncomeTaxEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etIncomeTaxEstimate.getText().toString().equals("")) {
                    etIncomeTaxZakat.setText("0");
                } else {
                    String result = String.format(Locale.US, "%.2f", (Utilities.parseAmount(etIncomeTaxEstimate.getText().toString()) * value));
                    etIncomeTaxZakat.setText(String.valueOf(result));
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These watchers run in onTextChanged, so the total updates on each keystroke in any zakat
        // field and after each update driven by an estimate.
        etLoanFriendZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a1, b1, c1;

                a1 = 0;
                b1 = 0;
                c1 = 0;

                // An empty zakat field is refilled with "0.0" and counted as zero. Refilling runs
                // that field's own watcher again, which sums all three fields and sets the total
                // before this call continues and writes the total once more.
                if (etLoanFriendZakat.getText().toString() != null && !etLoanFriendZakat.getText().toString().isEmpty()) {
                    a1 = Utilities.parseAmount(etLoanFriendZakat.getText().toString());
                } else {
                    etLoanFriendZakat.setText("0.0");
                    a1 = 0.0;
                }

                if (etLoanBankZakat.getText().toString() != null && !etLoanBankZakat.getText().toString().isEmpty()) {
                    b1 = Utilities.parseAmount(etLoanBankZakat.getText().toString());
                } else {
                    etLoanBankZakat.setText("0.0");
                    b1 = 0.0;
                }

                if (etIncomeTaxZakat.getText().toString() != null && !etIncomeTaxZakat.getText().toString().isEmpty()) {
                    c1 = Utilities.parseAmount(etIncomeTaxZakat.getText().toString());
                } else {
                    etIncomeTaxZakat.setText("0.0");
                    c1 = 0.0;
                }


                // Example: with zakat amounts of 10 and 25 and the third field empty, the sum is
                // 10 + 25 + 0 = 35, shown as "35.00".
                double finalZakat11 = a1 + b1 + c1;
                // Locale.US fixes the dot decimal separator that Double.parseDouble expects when
                // Next reads this text back.
                String result = String.format(Locale.US, "%.2f", finalZakat11);
                tvTotalZakatPayable.setText(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The same computation as the friend-loan watcher, attached to the bank-loan zakat field
        // so that edits there also refresh the total.
        etLoanBankZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a1, b1, c1;

                a1 = 0;
                b1 = 0;
                c1 = 0;

                if (etLoanFriendZakat.getText().toString() != null && !etLoanFriendZakat.getText().toString().isEmpty()) {
                    a1 = Utilities.parseAmount(etLoanFriendZakat.getText().toString());
                } else {
                    etLoanFriendZakat.setText("0.0");
                    a1 = 0.0;
                }

                if (etLoanBankZakat.getText().toString() != null && !etLoanBankZakat.getText().toString().isEmpty()) {
                    b1 = Utilities.parseAmount(etLoanBankZakat.getText().toString());
                } else {
                    etLoanBankZakat.setText("0.0");
                    b1 = 0.0;
                }

                if (etIncomeTaxZakat.getText().toString() != null && !etIncomeTaxZakat.getText().toString().isEmpty()) {
                    c1 = Utilities.parseAmount(etIncomeTaxZakat.getText().toString());
                } else {
                    etIncomeTaxZakat.setText("0.0");
                    c1 = 0.0;
                }


                double finalZakat11 = a1 + b1 + c1;
                String result = String.format(Locale.US, "%.2f", finalZakat11);
                tvTotalZakatPayable.setText(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The same computation again, for the income-tax zakat field; the three zakat watchers
        // differ only in which field they listen to.
        etIncomeTaxZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a1, b1, c1;

                a1 = 0;
                b1 = 0;
                c1 = 0;

                if (etLoanFriendZakat.getText().toString() != null && !etLoanFriendZakat.getText().toString().isEmpty()) {
                    a1 = Utilities.parseAmount(etLoanFriendZakat.getText().toString());
                } else {
                    etLoanFriendZakat.setText("0.0");
                    a1 = 0.0;
                }

                if (etLoanBankZakat.getText().toString() != null && !etLoanBankZakat.getText().toString().isEmpty()) {
                    b1 = Utilities.parseAmount(etLoanBankZakat.getText().toString());
                } else {
                    etLoanBankZakat.setText("0.0");
                    b1 = 0.0;
                }

                if (etIncomeTaxZakat.getText().toString() != null && !etIncomeTaxZakat.getText().toString().isEmpty()) {
                    c1 = Utilities.parseAmount(etIncomeTaxZakat.getText().toString());
                } else {
                    etIncomeTaxZakat.setText("0.0");
                    c1 = 0.0;
                }


                double finalZakat11 = a1 + b1 + c1;
                String result = String.format(Locale.US, "%.2f", finalZakat11);
                tvTotalZakatPayable.setText(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each tap of the info icon builds a new dialog with this page's liabilities title and
     * message; OK dismisses it.
     */
    void showInfo() {
        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);
                final TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
                title.setText("GENERAL LIABILITIES");
                final TextView tv = (TextView) dialog.findViewById(R.id.tvMessage);
                tv.setText(" You need to deduct your direct Payables or Liabilities which are not deducted above\n");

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

    /**
     * Both buttons replace the content of R.id.container and pass on the same ZakatStore instance,
     * without adding the transaction to the back stack.
     */
    void nextFragment() {
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payable total is saved into the store's twelfth slot before the result page
                // is created, so the result page receives it in its arguments.
                Double zakat12 = Double.parseDouble(tvTotalZakatPayable.getText().toString());
                zakatStore.setZakat12(zakat12);
                //initiating next fragment
                ResultFragment resultFragment = new ResultFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                resultFragment.setArguments(bundle);
                transaction.replace(R.id.container, resultFragment);
                transaction.commit();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back does not write this page's total to the store; the previous page gets
                // the store as it stood.
                SlideElevenFragment slideElevenFragment = new SlideElevenFragment();
                //initiating previous fragment
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                slideElevenFragment.setArguments(bundle);
                transaction.replace(R.id.container, slideElevenFragment);
                transaction.commit();
            }
        });
    }

}
