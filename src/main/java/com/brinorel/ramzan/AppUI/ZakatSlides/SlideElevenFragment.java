/*
 * Implements the animal-holdings slide of a multi-step zakat calculator. The user types an
 * estimated value, one watcher fills the zakat field with 2.5% of it, and a second watcher copies
 * that figure, rounded to two decimals, into the payable total. The ZakatStore parcel comes in
 * through the fragment arguments and its running total is shown when positive. Next writes the
 * payable figure into the store with setZakat11 and hands the store to SlideTwelveFragment. Back
 * hands the store, unchanged, to SlideTenFragment.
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

public class SlideElevenFragment  extends Fragment {

    private static final String TAG = "SlideelevenFragment";
    EditText etAnimalEstimate, etAnimalZakat;
    TextView tvTotalZakatPayable,tvTotalZakat;
    ImageView toolbarInfo,ivBack,ivNext;
    /**
     * Rate applied to the animal estimate: 2.5%, so an estimate of 4000 gives 4000 * 0.025 =
     * 100.00.
     */
    private static final double value=0.025;
    double zakat10;
    ZakatStore zakatStore;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View  view=inflater.inflate(R.layout.fragment_slide_eleven,container,false);
        toolbarInfo=(ImageView)view.findViewById(R.id.toolbarInfo);
        etAnimalEstimate=(EditText)view.findViewById(R.id.etAnimalEstimate);
        etAnimalZakat=(EditText)view.findViewById(R.id.etAnimalZakat);
        tvTotalZakatPayable=(TextView)view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat=(TextView)view.findViewById(R.id.tvTotalZakat);
        ivBack=(ImageView)view.findViewById(R.id.ivBack);
        ivNext=(ImageView)view.findViewById(R.id.ivNext);
        // Listeners are attached before zakatStore is read; that order works because zakatStore is
        // only used inside the Next and Back click handlers, which cannot run before onCreateView
        // returns.
        showInfo();
        btnListeners();
        nextFragment();
        // Precondition: the fragment must be created with arguments holding a ZakatStore under the
        // key "zakatStore", as the navigation handlers below do for the slides they open.
        zakatStore=getArguments().getParcelable("zakatStore");
        // The total carried over from earlier slides is shown only when it is above zero;
        // otherwise tvTotalZakat keeps the text set in the layout.
        if(Double.valueOf(zakatStore.getTotalZakat())>0){
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }
        return view;
    }

    private void btnListeners() {
        // Fires on every edit of the estimate; writing to etAnimalZakat fires that field's own
        // watcher, which refreshes the payable total, so one keystroke updates both fields.
        etAnimalEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied estimate writes "0" rather than leaving the zakat field blank, so the
                // payable total drops to 0.00 instead of keeping the last figure.
                if(etAnimalEstimate.getText().toString().equals("")){
                    etAnimalZakat.setText("0");
                }else {
                    double value1=Utilities.parseAmount(etAnimalEstimate.getText().toString());
                    double value2=(value1)*value;
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // e.g. 1234 * 0.025 = 30.85, shown as "30.85".
                    String value3=String.format(Locale.US, "%.2f", value2);
                    etAnimalZakat.setText(String.valueOf(value3));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAnimalZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the zakat field already holds 2.5% of the estimate
                double value1=Utilities.parseAmount(etAnimalZakat.getText().toString());
                // Reformatting keeps the payable text at two decimals in Locale.US form, the text
                // the Next handler later reads back with Double.parseDouble.
                String value3=String.format(Locale.US, "%.2f", value1);
                tvTotalZakatPayable.setText(value3);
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

                // A new Dialog is built on each tap of the info icon and is closed by its OK
                // button.
                final Dialog dialog=new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);
                TextView title=(TextView)dialog.findViewById(R.id.tvTitle) ;
                TextView message=(TextView) dialog.findViewById(R.id.tvMessage);
                title.setText("Zakat on Animals\n");
                message.setText("               On all grazing animals like goats, shee, camel, cows, broiler chickens, the consensus Zakat payable is one animal/bird for every 40 animals owned. However you may wish to give cash in lieu of the animal/bird itself.\t\t\t\t\n                  Please consult your local Scholar or Maulvi or Imaam who can guide you to the right direction, or refer to books of Fiqh if you would like to have first hand confirmation of the situation.\t\t\t\t\n");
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
    void nextFragment(){
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //set total payable zakat in the store
                Double zakat11=Double.parseDouble(tvTotalZakatPayable.getText().toString());
                // Only this slide's payable figure is written into the store; the same store
                // object is then passed on so the next slide receives it.
                zakatStore.setZakat11(zakat11);
                Fragment fragment=new SlideTwelveFragment();
                FragmentTransaction transaction=getFragmentManager().beginTransaction();
                Bundle bundle=new Bundle();
                bundle.putParcelable("zakatStore",zakatStore);
                fragment.setArguments(bundle);
                // replace swaps out whatever fragment sits in R.id.container, and the transaction
                // is not added to the back stack, so moving between slides relies on these Next
                // and Back handlers.
                transaction.replace(R.id.container,fragment);
                transaction.commit();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes the store without writing this slide's payable total, so a figure
                // typed here is not stored when going back.
                Fragment fragment=new SlideTenFragment();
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
