/*
 * Seventh zakat slide: the user enters estimated values of landed property and of rentals, and
 * each is turned into a zakat amount at 2.5 percent. Each estimate field's watcher writes its
 * zakat field, and each zakat field's watcher then sums both zakat fields into the payable total,
 * so one keystroke passes through two watchers. The ZakatStore read from the arguments is shared
 * by the navigation handlers: next records the payable total on it and opens slide eight, back
 * opens slide six, and both pass the store along. An info icon opens a dialog about zakat on
 * property.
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

public class SlideSevenFragment extends Fragment {

    private static final String TAG = "SlideSixFragment";
    /**
     * Rate applied to both estimates, 2.5 percent, so an estimate of 1000 gives 25.00.
     */
    private static final double value = 0.025;
    double zakat6;
    /**
     * Each estimate field drives the zakat field beside it, and the two zakat fields feed
     * tvTotalZakatPayable.
     */
    EditText etLandedEstimate, etLandedZakat,etRentalsEstimate,etRentalsZakat;
    TextView tvTotalZakatPayable, tvTotalZakat;
    ImageView ivBack, ivNext;

    ZakatStore zakatStore;
    ImageView toolbarInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_seven,container,false);

        toolbarInfo = view.findViewById(R.id.toolbarInfo);
        etLandedEstimate = view.findViewById(R.id.etLandedEstimate);
        etLandedZakat = view.findViewById(R.id.etLandedZakat);
        etRentalsEstimate = view.findViewById(R.id.etRentalsEstimate);
        etRentalsZakat = view.findViewById(R.id.etRentalsZakat);
        tvTotalZakatPayable = view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = view.findViewById(R.id.tvTotalZakat);
        ivBack = view.findViewById(R.id.ivBack);
        ivNext = view.findViewById(R.id.ivNext);
        // These calls only attach listeners. The store the click handlers use is read just below,
        // and taps can only arrive after this method returns.
        showInfo();
        btnListeners();
        nextFragment();

        // Expects the arguments bundle to hold the store under "zakatStore"; the navigation
        // handlers reuse this field.
        zakatStore = getArguments().getParcelable("zakatStore");

        // The running total from earlier slides is shown only when it is above zero; otherwise the
        // label keeps its layout text.
        Double d = Double.valueOf(zakatStore.getTotalZakat());
        if (d > 0){
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }


        return view;

    }

    void showInfo(){

        // A fresh dialog is built on every tap, filled with the title and message below, and
        // closed by its OK button.
        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);

                String title = "Zakat on Landed Property\n";
                String message = "       Zakat is not payable on personal residential House even if you have more than one and meant for residential purpose only.  Also Zakat is not applicable on Property given on rent irrespective of how many. However Zakat is payable on the rental income.\t\t\t\t\n" +
                        "      However if your intention of holding properties is to sell at a future date for a profit or as an investment, then Zakat is payable on the Market Value.  Also, if your intention of holding properties changes in the current year, I.e. from self use to business then you need to pay Zakat on that Property Value\t\t\t\t\n";

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                tvTitle.setText(title);
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                tvMessage.setText(message);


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


    private void btnListeners() {

        // Formatted values are parsed back later, so they use a locale with a '.' decimal separator
        etLandedEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the estimate sets the zakat field to "0", which fires that field's
                // watcher and so recomputes the total.
                if (etLandedEstimate.getText().toString().equals(""))
                {
                    etLandedZakat.setText("0");
                }
                else {
                    // Text that is not a number yet, such as a lone ".", counts as 0.
                    double dd = Utilities.parseAmount(etLandedEstimate.getText().toString());
                        // Example: an estimate of 1000 becomes 25.0, formatted as "25.00"; setting
                        // it fires the zakat field's own watcher.
                        dd = dd * value;
                    // Two decimals means the zakat field holds a rounded amount, so the total adds
                    // rounded values.
                    String formatted = String.format(Locale.US, "%.2f", dd);
                    etLandedZakat.setText(String.valueOf(formatted));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etRentalsEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same rule as the landed estimate: an empty field gives "0", otherwise 2.5
                // percent, so 400 gives "10.00".
                if (etRentalsEstimate.getText().toString().equals(""))
                {
                    etRentalsZakat.setText("0");
                }
                else {
                    double dd = Utilities.parseAmount(etRentalsEstimate.getText().toString());
                    dd = dd * value;
                    String formatted = String.format(Locale.US, "%.2f", dd);
                    etRentalsZakat.setText(String.valueOf(formatted));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Watches the landed zakat field, whether the user typed into it or the estimate watcher
        // wrote it, and rebuilds the payable total from both zakat fields.
        etLandedZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String _etMarketZakat = etLandedZakat.getText().toString();
                double _etMarketZakatNo = 0, etRentalsZakatNo = 0;

                // A blank field counts as 0 in the sum.
                if (_etMarketZakat != null && !_etMarketZakat.isEmpty())
                {
                    _etMarketZakatNo = Utilities.parseAmount(etLandedZakat.getText().toString());
                }
                else {
                    // Writing "0.0" into the watched field re-enters this same watcher with
                    // non-empty text, which then sums normally before this call goes on.
                    etLandedZakat.setText("0.0");
                }

                String _etRentalsZakat = etRentalsZakat.getText().toString();

                if (_etRentalsZakat != null && !_etRentalsZakat.isEmpty())
                {
                    etRentalsZakatNo = Utilities.parseAmount(etRentalsZakat.getText().toString());
                }
                else {
                    // Filling the rentals field fires its own watcher, which computes the same
                    // total; this call then writes it again.
                    etRentalsZakat.setText("0.0");
                }

                // With 25.00 for land and 10.00 for rentals the sum is 35.0, shown as "35.00".
                double dd = _etMarketZakatNo + etRentalsZakatNo;
                String _dd = String.format(Locale.US, "%.2f", dd);
                tvTotalZakatPayable.setText(_dd);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the landed zakat watcher, so a change in either zakat field refreshes the same
        // total.
        etRentalsZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String _etMarketZakat = etLandedZakat.getText().toString();
                double _etMarketZakatNo = 0, etRentalsZakatNo = 0;

                if (_etMarketZakat != null && !_etMarketZakat.isEmpty())
                {
                    _etMarketZakatNo = Utilities.parseAmount(etLandedZakat.getText().toString());
                }
                else {
                    etLandedZakat.setText("0.0");
                }

                String _etRentalsZakat = etRentalsZakat.getText().toString();

                if (_etRentalsZakat != null && !_etRentalsZakat.isEmpty())
                {
                    etRentalsZakatNo = Utilities.parseAmount(etRentalsZakat.getText().toString());
                }
                else {
                    etRentalsZakat.setText("0.0");
                }

                double dd = _etMarketZakatNo + etRentalsZakatNo;
                String _dd = String.format(Locale.US, "%.2f", dd);
                tvTotalZakatPayable.setText(_dd);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    void nextFragment() {

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The total is read back from the label, so it holds whatever the watchers last
                // wrote; it is stored as this slide's amount before moving on.
                Double zakat7 = Double.parseDouble(tvTotalZakatPayable.getText().toString());
                zakatStore.setZakat7(zakat7);

                Fragment fragment = new SlideEightFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Bundle args = new Bundle();
                // Forward and back both hand over the same store object under the same key, so
                // amounts recorded on earlier slides travel with it.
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

                // Going back passes the same store on without recording this slide's total.
                Fragment fragment = new SlideSixFragment();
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
