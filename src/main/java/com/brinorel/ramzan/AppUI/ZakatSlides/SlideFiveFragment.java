/*
 * Implements the cash-in-hand and bank-balance slide of the zakat calculator, covering four
 * holdings: cash in hand, savings, current and fixed-deposit accounts. Each estimate field has a
 * watcher that writes 2.5% of its value into its paired zakat field. Each zakat field has a
 * watcher that re-reads all four zakat fields and shows their sum, to two decimals, as the payable
 * total. The ZakatStore parcel comes in through the fragment arguments. Next stores the payable
 * total with setZakat5 and passes the store to SlideSixFragment, while Back passes it unchanged to
 * SlideFourFragment.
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

public class SlideFiveFragment extends Fragment {

    private static final String TAG = "SlideFiveFragment";
    ImageView toolbarInfo,ivBack,ivNext;
    /**
     * Fields come in estimate/zakat pairs. Each zakat field is filled from its estimate but is
     * still an editable field, and a direct edit there also updates the total through its watcher.
     */
    EditText etCihEstimate,etCihZakat,etCibSavingEstimate,etCibSavingZakat,
    etCibCurrentEstimate,etCibCurrentZakat,etChFixedEstimate,etChFixedZakat;
    TextView tvTotalZakatPayable,tvTotalZakat;
    double zakat4;
    /**
     * The one 2.5% rate shared by all four estimate watchers.
     */
    private static final double value=0.025;
    ZakatStore zakatStore;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_slide_five,container,false);
        toolbarInfo=(ImageView)view.findViewById(R.id.toolbarInfo);
        etCihEstimate=(EditText)view.findViewById(R.id.etCihEstimate);
        etCihZakat=(EditText)view.findViewById(R.id.etCihZakat);
        etCibSavingEstimate=(EditText)view.findViewById(R.id.etCibSavingEstimate);
        etCibSavingZakat=(EditText)view.findViewById(R.id.etCibSavingZakat);
        etCibCurrentEstimate=(EditText)view.findViewById(R.id.etCibCurrentEstimate);
        etCibCurrentZakat=(EditText)view.findViewById(R.id.etCibCurrentZakat);
        etChFixedEstimate=(EditText)view.findViewById(R.id.etChFixedEstimate);
        etChFixedZakat=(EditText)view.findViewById(R.id.etChFixedZakat);
        tvTotalZakatPayable=(TextView)view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat=(TextView)view.findViewById(R.id.tvTotalZakat);
        ivBack=(ImageView)view.findViewById(R.id.ivBack);
        ivNext=(ImageView)view.findViewById(R.id.ivNext);
        // Listeners are wired before zakatStore is read; only the click handlers use zakatStore,
        // and they cannot fire until the view has been returned.
        showInfo();
        btnListeners();
        nextFragment();
        // Precondition: the arguments must hold a ZakatStore under "zakatStore", the same key the
        // Next and Back handlers use for the slides they open.
        zakatStore=getArguments().getParcelable("zakatStore");
        // The total carried over from earlier slides is shown only when it is above zero;
        // otherwise tvTotalZakat keeps its layout text.
        if(Double.valueOf(zakatStore.getTotalZakat())>0){
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }
        return view;
    }


    void showInfo(){
        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh Dialog is built on every tap of the info icon; its OK button dismisses
                // it.
                final Dialog dialog=new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);
                TextView title=(TextView)dialog.findViewById(R.id.tvTitle) ;
                TextView message=(TextView) dialog.findViewById(R.id.tvMessage);
                title.setText("ZAKAT ON CASH IN HAND /BANK");
                message.setText("           Zakat should be paid at 2.5% on all cash balance and bank balances in your savings, current or FD accounts. The amount technically should be in the bank for one year.  Usually it happens that the balance keeps on changing as per personal requirements.\t\t\t\t\n          You may make your best judgement and the best way is to pay on remaining amount on the day of calculation\t\t\t\t\n");
                Button btnOk=(Button)dialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }) ;
                dialog.show();

            }
        });
    }

    private void btnListeners() {
        // The four estimate watchers differ only in their field pair. Each converts its estimate
        // and writes the result into the paired zakat field, and that write fires the zakat
        // field's sum watcher further down, so the payable total follows every keystroke.
        etCihEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied estimate writes "0" rather than blank, so that account's share of the
                // total drops to zero and the sum is recomputed.
                if(etCihEstimate.getText().toString().equals("")){
                    etCihZakat.setText("0");
                }else {
                    double value1=Utilities.parseAmount(etCihEstimate.getText().toString());
                    double value2=(value1)*value;
                    // For an estimate of 20000: 20000 * 0.025 = 500.0, formatted with Locale.US as
                    // "500.00" so the decimal point stays a dot on any device locale.
                    String value3=String.format(Locale.US, "%.2f", value2);
                    etCihZakat.setText(String.valueOf(value3));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same conversion for the savings-account pair; an empty estimate gives "0".
        etCibSavingEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(etCibSavingEstimate.getText().toString().equals("")){
                    etCibSavingZakat.setText("0");
                }else {
                    double value1=Utilities.parseAmount(etCibSavingEstimate.getText().toString());
                    double value2=(value1)*value;
                    String value3=String.format(Locale.US, "%.2f", value2);
                    etCibSavingZakat.setText(String.valueOf(value3));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same conversion for the current-account pair.
        etCibCurrentEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(etCibCurrentEstimate.getText().toString().equals("")){
                    etCibCurrentZakat.setText("0");
                }else{
                    double value1=Utilities.parseAmount(etCibCurrentEstimate.getText().toString());
                    double value2=(value1)*value;
                    String value3=String.format(Locale.US, "%.2f", value2);
                    etCibCurrentZakat.setText(String.valueOf(value3));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same conversion for the fixed-deposit pair.
        etChFixedEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(etChFixedEstimate.getText().toString().equals("")){
                    etChFixedZakat.setText("0");
                }else {
                    double value1=Utilities.parseAmount(etChFixedEstimate.getText().toString());
                    double value2=(value1)*value;
                    String value3=String.format(Locale.US, "%.2f", value2);
                    etChFixedZakat.setText(String.valueOf(value3));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each of the four zakat watchers recomputes the whole sum rather than adjusting by its
        // own change, so the total matches the four fields no matter which one changed last.
        etCihZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A blank zakat field counts as zero and is refilled with "0.0". For this field
                // that setText fires this same watcher again, which then finds the field non-empty
                // and parses it normally before the outer call finishes.
                String y3 = etCihZakat.getText().toString();
                double y0;
                if (y3 == null || y3.isEmpty()) {
                    etCihZakat.setText("0.0");
                    y0 = 0;
                } else {
                    y0 = Utilities.parseAmount(etCihZakat.getText().toString());
                }

                // The other three fields are read from their views each time, not cached, so the
                // sum always uses their current text.
                String y4 = etCibSavingZakat.getText().toString();
                double y1;
                if (y4 == null || y4.isEmpty()) {
                    etCibSavingZakat.setText("0.0");
                    y1 = 0;
                } else {
                    y1 = Utilities.parseAmount(etCibSavingZakat.getText().toString());
                }

                String y5 = etCibCurrentZakat.getText().toString();
                double y2;
                if (y5 == null || y5.isEmpty()) {
                    etCibCurrentZakat.setText("0.0");
                    y2 = 0;
                } else {
                    y2 = Utilities.parseAmount(etCibCurrentZakat.getText().toString());
                }

                String y6 = etChFixedZakat.getText().toString();
                double y3a;
                if (y6 == null || y6.isEmpty()) {
                    etChFixedZakat.setText("0.0");
                    y3a = 0;
                } else {
                    y3a = Utilities.parseAmount(etChFixedZakat.getText().toString());
                }

                // Example: 500.00 + 125.00 + 0 + 37.50 = 662.5, shown below as "662.50".
                double y7 = (y0) + (y1) + (y2) + (y3a);

                String value3=String.format(Locale.US, "%.2f", y7);
                tvTotalZakatPayable.setText(value3);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same full recomputation, attached to the savings zakat field so edits there also refresh
        // the total.
        etCibSavingZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String y3 = etCihZakat.getText().toString();
                double y0;
                if (y3 == null || y3.isEmpty()) {
                    etCihZakat.setText("0.0");
                    y0 = 0;
                } else {
                    y0 = Utilities.parseAmount(etCihZakat.getText().toString());
                }

                String y4 = etCibSavingZakat.getText().toString();
                double y1;
                if (y4 == null || y4.isEmpty()) {
                    etCibSavingZakat.setText("0.0");
                    y1 = 0;
                } else {
                    y1 = Utilities.parseAmount(etCibSavingZakat.getText().toString());
                }

                String y5 = etCibCurrentZakat.getText().toString();
                double y2;
                if (y5 == null || y5.isEmpty()) {
                    etCibCurrentZakat.setText("0.0");
                    y2 = 0;
                } else {
                    y2 = Utilities.parseAmount(etCibCurrentZakat.getText().toString());
                }

                String y6 = etChFixedZakat.getText().toString();
                double y3a;
                if (y6 == null || y6.isEmpty()) {
                    etChFixedZakat.setText("0.0");
                    y3a = 0;
                } else {
                    y3a = Utilities.parseAmount(etChFixedZakat.getText().toString());
                }

                double y7 = (y0) + (y1) + (y2) + (y3a);
                String value3=String.format(Locale.US, "%.2f", y7);
                tvTotalZakatPayable.setText(value3);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Same full recomputation, attached to the current-account zakat field.
        etCibCurrentZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String y3 = etCihZakat.getText().toString();
                double y0;
                if (y3 == null || y3.isEmpty()) {
                    etCihZakat.setText("0.0");
                    y0 = 0;
                } else {
                    y0 = Utilities.parseAmount(etCihZakat.getText().toString());
                }

                String y4 = etCibSavingZakat.getText().toString();
                double y1;
                if (y4 == null || y4.isEmpty()) {
                    etCibSavingZakat.setText("0.0");
                    y1 = 0;
                } else {
                    y1 = Utilities.parseAmount(etCibSavingZakat.getText().toString());
                }

                String y5 = etCibCurrentZakat.getText().toString();
                double y2;
                if (y5 == null || y5.isEmpty()) {
                    etCibCurrentZakat.setText("0.0");
                    y2 = 0;
                } else {
                    y2 = Utilities.parseAmount(etCibCurrentZakat.getText().toString());
                }

                String y6 = etChFixedZakat.getText().toString();
                double y3a;
                if (y6 == null || y6.isEmpty()) {
                    etChFixedZakat.setText("0.0");
                    y3a = 0;
                } else {
                    y3a = Utilities.parseAmount(etChFixedZakat.getText().toString());
                }

                double y7 = (y0) + (y1) + (y2) + (y3a);
                String value3=String.format(Locale.US, "%.2f", y7);
                tvTotalZakatPayable.setText(value3);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same full recomputation, attached to the fixed-deposit zakat field, so all four zakat
        // fields feed the payable total.
        etChFixedZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String y3 = etCihZakat.getText().toString();
                double y0;
                if (y3 == null || y3.isEmpty()) {
                    etCihZakat.setText("0.0");
                    y0 = 0;
                } else {
                    y0 = Utilities.parseAmount(etCihZakat.getText().toString());
                }

                String y4 = etCibSavingZakat.getText().toString();
                double y1;
                if (y4 == null || y4.isEmpty()) {
                    etCibSavingZakat.setText("0.0");
                    y1 = 0;
                } else {
                    y1 = Utilities.parseAmount(etCibSavingZakat.getText().toString());
                }

                String y5 = etCibCurrentZakat.getText().toString();
                double y2;
                if (y5 == null || y5.isEmpty()) {
                    etCibCurrentZakat.setText("0.0");
                    y2 = 0;
                } else {
                    y2 = Utilities.parseAmount(etCibCurrentZakat.getText().toString());
                }

                String y6 = etChFixedZakat.getText().toString();
                double y3a;
                if (y6 == null || y6.isEmpty()) {
                    etChFixedZakat.setText("0.0");
                    y3a = 0;
                } else {
                    y3a = Utilities.parseAmount(etChFixedZakat.getText().toString());
                }

                double y7 = (y0) + (y1) + (y2) + (y3a);
                String value3=String.format(Locale.US, "%.2f", y7);
                tvTotalZakatPayable.setText(value3);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void nextFragment(){
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //set total payable zakat in the store
                Double zakat5=Double.parseDouble(tvTotalZakatPayable.getText().toString());
                // The payable text is written by the sum watchers in Locale.US two-decimal form,
                // which Double.parseDouble reads back. Only this slide's figure goes into the
                // store, under setZakat5.
                zakatStore.setZakat5(zakat5);
                // The updated store is put into the new fragment's arguments under "zakatStore",
                // the key this slide also reads its own store from.
                Fragment fragment=new SlideSixFragment();
                FragmentTransaction transaction=getFragmentManager().beginTransaction();
                Bundle bundle=new Bundle();
                bundle.putParcelable("zakatStore",zakatStore);
                fragment.setArguments(bundle);
                // replace drops this slide from R.id.container, and no back stack entry is added,
                // so returning here goes through the previous slide's Next arrow.
                transaction.replace(R.id.container,fragment);
                transaction.commit();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes the store along without saving this slide's payable total, so
                // figures typed here are not kept in the store when going back.
                Fragment fragment=new SlideFourFragment();
                FragmentTransaction transaction=getFragmentManager().beginTransaction();
                Bundle bundle=new Bundle();
                bundle.putParcelable("zakatStore",zakatStore);
                fragment.setArguments(bundle);
                transaction.replace(R.id.container,fragment);
                transaction.commit();
            }
        });
    }
}
