/*
 * Tenth zakat slide, for agricultural produce: three estimate fields are each converted to zakat
 * at their own rate of 10, 5 or 7.5 percent. Each estimate watcher writes its zakat field. Each of
 * the three zakat field watchers then sums all three zakat fields into the payable total, so any
 * edit reaches the total through two watchers. The ZakatStore read from the arguments is shared by
 * the navigation handlers: next stores the payable total on it and opens slide eleven, back opens
 * slide nine, and each passes the store along. An info icon opens a dialog that states the rates.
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

public class SlideTenFragment extends Fragment {

    private static final String TAG = "SlideTenFragment";
    private static final double value = 0.025;
    double zakat9;
    /**
     * Each estimate field pairs with the zakat field after it: plain produce, totally, and
     * dependant, in that order. The three zakat fields feed tvTotalZakatPayable.
     */
    EditText etProduceEstimate, etProduceZakat, etProduceTotallyEstimate,
            etProduceTotallyZakat, etProduceDependantEstimate, etProduceDependantZakat;
    TextView tvTotalZakatPayable, tvTotalZakat;
    ImageView ivBack, ivNext;

    ZakatStore zakatStore;
    ImageView toolbarInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_ten,container,false);

        toolbarInfo = view.findViewById(R.id.toolbarInfo);
        etProduceEstimate = view.findViewById(R.id.etProduceEstimate);
        etProduceZakat = view.findViewById(R.id.etProduceZakat);
        etProduceTotallyEstimate = view.findViewById(R.id.etProduceTotallyEstimate);
        etProduceTotallyZakat = view.findViewById(R.id.etProduceTotallyZakat);
        etProduceDependantEstimate = view.findViewById(R.id.etProduceDependantEstimate);
        etProduceDependantZakat = view.findViewById(R.id.etProduceDependantZakat);
        tvTotalZakat = view.findViewById(R.id.tvTotalZakat);
        tvTotalZakatPayable = view.findViewById(R.id.tvTotalZakatPayable);
        ivBack = view.findViewById(R.id.ivBack);
        ivNext = view.findViewById(R.id.ivNext);
        showInfo();
        btnListeners();
        // These calls only set up listeners. The handlers read zakatStore on click, and it is
        // assigned just below, before any click can arrive.
        nextFragment();

        // Expects the arguments bundle to hold the store under "zakatStore".
        zakatStore = getArguments().getParcelable("zakatStore");

        // The total carried from earlier slides is shown only when above zero; otherwise the
        // layout text stays.
        Double d = Double.valueOf(zakatStore.getTotalZakat());
        if (d > 0){
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }


        return view;
    }

    private void btnListeners() {

        // Formatted values are parsed back later, so they use a locale with a '.' decimal separator
        etProduceEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the estimate writes "0" into its zakat field, which fires that field's
                // watcher and so recomputes the total.
                if (etProduceEstimate.getText().toString().equals(""))
                {
                    etProduceZakat.setText("0");
                }
                else {
                    // Text that is not a number yet, such as a lone ".", counts as 0.
                    double dd = Utilities.parseAmount(etProduceEstimate.getText().toString());
                    // Rate 0.1 here: an estimate of 2000 gives 200.0, shown as "200.00".
                    dd = dd * 0.1;
                    String formatted = String.format(Locale.US, "%.2f", dd);
                    // Setting the zakat field fires its watcher, which recomputes the total.
                    etProduceZakat.setText(String.valueOf(formatted));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etProduceTotallyEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same empty rule as the first estimate: a blank field writes "0" into its zakat
                // field.
                if (etProduceTotallyEstimate.getText().toString().equals(""))
                {
                    etProduceTotallyZakat.setText("0");
                }
                else {
                    double dd = Utilities.parseAmount(etProduceTotallyEstimate.getText().toString());
                    // Rate 0.05 for this field: an estimate of 2000 gives "100.00".
                    dd = dd * 0.05;
                    // Two decimals means each zakat field holds a rounded value, so the total sums
                    // rounded amounts.
                    String formatted = String.format(Locale.US, "%.2f", dd);
                    etProduceTotallyZakat.setText(String.valueOf(formatted));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etProduceDependantEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A blank estimate writes "0" to the dependant zakat field, which triggers the
                // total update.
                if (etProduceDependantEstimate.getText().toString().equals(""))
                {
                    etProduceDependantZakat.setText("0");
                }
                else {
                    double dd = Utilities.parseAmount(etProduceDependantEstimate.getText().toString());
                    // Rate 0.075: an estimate of 2000 gives 150.0, shown as "150.00".
                    dd = dd * 0.075;
                    String formatted = String.format(Locale.US, "%.2f", dd);
                    etProduceDependantZakat.setText(String.valueOf(formatted));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs whenever this zakat field changes, whether typed by the user or written by the
        // estimate watcher. It rebuilds the total from all three zakat fields rather than
        // adjusting the old total.
        etProduceZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every field is read fresh here, so the total reflects all three fields even when
                // only one changed.
                String _etProduceZakat = etProduceZakat.getText().toString();
                double etProduceZakatNo = 0, etProduceTotallyZakatNo = 0,
                        etProduceDependantZakatNo = 0;

                // A blank field counts as 0 in the sum.
                if (_etProduceZakat != null && !_etProduceZakat.isEmpty())
                {
                    etProduceZakatNo = Utilities.parseAmount(etProduceZakat.getText().toString());
                }
                else {
                    // Writing "0.0" into the watched field re-enters this watcher with non-empty
                    // text, which sums normally before this outer call goes on.
                    etProduceZakat.setText("0.0");
                }

                String _etProduceTotallyZakat = etProduceTotallyZakat.getText().toString();

                if (_etProduceTotallyZakat != null && !_etProduceTotallyZakat.isEmpty())
                {
                    etProduceTotallyZakatNo = Utilities.parseAmount(etProduceTotallyZakat.getText().toString());
                }
                else {
                    // Filling the second zakat field fires its watcher, which computes the same
                    // total; this call then overwrites it with an equal value.
                    etProduceTotallyZakat.setText("0.0");
                }

                String _etProduceDependantZakat = etProduceDependantZakat.getText().toString();

                if (_etProduceDependantZakat != null && !_etProduceDependantZakat.isEmpty())
                {
                    etProduceDependantZakatNo = Utilities.parseAmount(etProduceDependantZakat.getText().toString());
                }
                else {
                    // Each refill leaves the field non-empty, so the nested watcher calls stop
                    // there.
                    etProduceDependantZakat.setText("0.0");
                }


                // Sum of the three zakat fields: 200.00 + 100.00 + 150.00 = 450.00, shown as
                // "450.00".
                double dd = etProduceZakatNo + etProduceTotallyZakatNo + etProduceDependantZakatNo;
                String _dd = String.format(Locale.US, "%.2f", dd);
                tvTotalZakatPayable.setText(_dd);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same sum as the first zakat watcher, so editing any of the three zakat fields refreshes
        // the total.
        etProduceTotallyZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String _etProduceZakat = etProduceZakat.getText().toString();
                double etProduceZakatNo = 0, etProduceTotallyZakatNo = 0,
                        etProduceDependantZakatNo = 0;

                if (_etProduceZakat != null && !_etProduceZakat.isEmpty())
                {
                    etProduceZakatNo = Utilities.parseAmount(etProduceZakat.getText().toString());
                }
                else {
                    etProduceZakat.setText("0.0");
                }

                String _etProduceTotallyZakat = etProduceTotallyZakat.getText().toString();

                if (_etProduceTotallyZakat != null && !_etProduceTotallyZakat.isEmpty())
                {
                    etProduceTotallyZakatNo = Utilities.parseAmount(etProduceTotallyZakat.getText().toString());
                }
                else {
                    // Writing "0.0" here re-enters this same watcher with non-empty text.
                    etProduceTotallyZakat.setText("0.0");
                }

                String _etProduceDependantZakat = etProduceDependantZakat.getText().toString();

                if (_etProduceDependantZakat != null && !_etProduceDependantZakat.isEmpty())
                {
                    etProduceDependantZakatNo = Utilities.parseAmount(etProduceDependantZakat.getText().toString());
                }
                else {
                    etProduceDependantZakat.setText("0.0");
                }


                double dd = etProduceZakatNo + etProduceTotallyZakatNo + etProduceDependantZakatNo;
                String _dd = String.format(Locale.US, "%.2f", dd);
                // Whichever watcher runs last sets the label, and all of them compute the same sum
                // from the same three fields.
                tvTotalZakatPayable.setText(_dd);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Third copy of the summing watcher, for the dependant zakat field.
        etProduceDependantZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String _etProduceZakat = etProduceZakat.getText().toString();
                double etProduceZakatNo = 0, etProduceTotallyZakatNo = 0,
                        etProduceDependantZakatNo = 0;

                if (_etProduceZakat != null && !_etProduceZakat.isEmpty())
                {
                    etProduceZakatNo = Utilities.parseAmount(etProduceZakat.getText().toString());
                }
                else {
                    etProduceZakat.setText("0.0");
                }

                String _etProduceTotallyZakat = etProduceTotallyZakat.getText().toString();

                if (_etProduceTotallyZakat != null && !_etProduceTotallyZakat.isEmpty())
                {
                    etProduceTotallyZakatNo = Utilities.parseAmount(etProduceTotallyZakat.getText().toString());
                }
                else {
                    etProduceTotallyZakat.setText("0.0");
                }

                String _etProduceDependantZakat = etProduceDependantZakat.getText().toString();

                if (_etProduceDependantZakat != null && !_etProduceDependantZakat.isEmpty())
                {
                    etProduceDependantZakatNo = Utilities.parseAmount(etProduceDependantZakat.getText().toString());
                }
                else {
                    // Refilling the watched field re-enters this watcher; the other two blanks
                    // trigger their own watchers instead.
                    etProduceDependantZakat.setText("0.0");
                }


                // Example: 200.00 and 150.00 with the middle field blank, once it is refilled as
                // 0.0, give "350.00".
                double dd = etProduceZakatNo + etProduceTotallyZakatNo + etProduceDependantZakatNo;
                String _dd = String.format(Locale.US, "%.2f", dd);
                tvTotalZakatPayable.setText(_dd);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    void showInfo(){

        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new dialog from the shared info layout and sets the produce
                // title and rate text.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);

                String title = "Zakat on Agricultural Product\n";
                String message = "           Zakat is payable on all Agricultural produce including fruits, commercially grown flowers, vegetables and all types of grains at the harvest time itself.  The passing of One year does not apply for agrultural produce.  If there are two or more crops on the same land per year, then Zakat has to be paid as many times on the crop, irrespective of the time.\t\t\t\t\n" +
                        "The formula for Zakat calculation on Agriculture is as follows:\t\n" +
                        "                On crops dependent purely on rain water it will be 10% of produce,   On crops not irrigated through rain water but use Canal Water, Tank Water, Borewell and Open wells, the Zakat is 5% of the produce.  For Crops dependent partly on Rain Water and partly on other water, the Zakat applicable would be 7.5% of produce.    \t\t\t\t\n";

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                tvTitle.setText(title);
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                tvMessage.setText(message);


                // OK only dismisses the dialog; nothing on the slide changes.
                final Button btnOk = dialog.findViewById(R.id.btnOk);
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

                // The total is parsed back from the label, so it is whatever the watchers last
                // wrote. It is saved as this slide's amount before moving on.
                Double zakat10 = Double.parseDouble(tvTotalZakatPayable.getText().toString());
                zakatStore.setZakat10(zakat10);

                Fragment fragment = new SlideElevenFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Bundle args = new Bundle();
                // The same store object moves on under the same key, carrying amounts recorded on
                // earlier slides.
                args.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(args);
                // Replaces this slide in the container; the transaction is not added to the back
                // stack.
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back hands over the store without saving this slide's total.
                Fragment fragment = new SlideNineFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Bundle args = new Bundle();
                args.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();

            }
        });
    }
}
