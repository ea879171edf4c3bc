/*
 * Collects the user's silver holding and turns it into a zakat amount that is stored in the shared
 * ZakatStore before the flow moves on. When either price or weight is edited, a watcher multiplies
 * the two into an estimate and writes the 2.5% share into etZakat. Writing etZakat fires a third
 * watcher, which formats that figure into tvTotalZakatPayable. The next button reads the figure
 * back from that label and saves it with setZakat4. The back and next buttons both hand the same
 * ZakatStore to the neighbouring slide through the fragment arguments.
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

public class SlideFourFragment extends Fragment {

    private static final String TAG = "SlideFourFragment";

    ImageView toolbarInfo, ivNext, ivBack;
    EditText etWeight, etPrice, etEstimate, etZakat;
    /**
     * Holds this slide's payable amount as text; nextFragment parses it back with
     * Double.parseDouble, so it has to stay a plain number with a period decimal.
     */
    TextView tvTotalZakatPayable;
    ZakatStore zakatStore;
    Double zakat3;
    TextView tvTotalZakat;
    /**
     * Zakat rate of 2.5% applied to the estimated value, e.g. an estimate of 5000 gives 5000 ×
     * 0.025 = 125.
     */
    private static final double value = 0.025;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_four, container, false);


        toolbarInfo = view.findViewById(R.id.toolbarInfo);
        etWeight = view.findViewById(R.id.etWeight);
        etPrice = view.findViewById(R.id.etPrice);
        etEstimate = view.findViewById(R.id.etEstimate);
        etZakat = view.findViewById(R.id.etZakat);
        tvTotalZakatPayable = view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = view.findViewById(R.id.tvTotalZakat);
        ivBack = view.findViewById(R.id.ivBack);
        ivNext = view.findViewById(R.id.ivNext);


        // Listeners are attached before zakatStore is read. That order works because zakatStore is
        // used only inside click handlers, which cannot run until onCreateView has returned.
        showInfo();
        btnListeners();
        nextFragment();


        // The previous slide must put a ZakatStore under "zakatStore"; without arguments or
        // without that key, this line or the next throws a NullPointerException.
        zakatStore = getArguments().getParcelable("zakatStore");
        // The running total from earlier slides replaces the layout's text only when it is above
        // zero.
        if (Double.valueOf(zakatStore.getTotalZakat()) > 0) {
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }

        return view;

    }

    void showInfo() {

        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap, and its title and message are set in code
                // over the shared dialog_zakat_info layout.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                tvTitle.setText("Zakat on Silver");
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                tvMessage.setText(
                        "           Zakat is to be paid on Silver in Pure form or Jewellery, Utensils, Decorative items and all household items including crockery, cutlery made of silver at 2.5% of the prevailing market rates.\t\t\t\t\n"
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

    void btnListeners() {

        // The price watcher and the weight watcher run the same calculation, so a change to one
        // must be copied to the other.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields must be non-empty before parsing. Example: price 50 and weight 100
                // give estimate "5000.0" and zakat "125.00".
                if (!(etPrice.getText().toString().equals("")) && !(etWeight.getText().toString().equals(""))) {
                    double price = Utilities.parseAmount(etPrice.getText().toString());
                    double weight = Utilities.parseAmount(etWeight.getText().toString());
                    double estimate = price * weight;
                    etEstimate.setText(String.valueOf(estimate));
                    double zakatDouble = estimate * value;
                    String zakat = String.format(Locale.US, "%.2f", zakatDouble);
                    // Writing etZakat fires its own watcher, and that is what refreshes
                    // tvTotalZakatPayable.
                    etZakat.setText(String.valueOf(zakat));

                } else {
                    // Until both fields hold text, the estimate and etZakat are reset, and the
                    // payable total follows etZakat.
                    etEstimate.setText("0");
                    etZakat.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs the same calculation as the price watcher, so the result updates whichever of the
        // two fields is edited.
        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!(etPrice.getText().toString().equals("")) && !(etWeight.getText().toString().equals(""))) {
                    double price = Utilities.parseAmount(etPrice.getText().toString());
                    double weight = Utilities.parseAmount(etWeight.getText().toString());
                    double estimate = price * weight;
                    etEstimate.setText(String.valueOf(estimate));
                    double zakatDouble = estimate * value;
                    String zakat = String.format(Locale.US, "%.2f", zakatDouble);
                    etZakat.setText(String.valueOf(zakat));
                } else {
                    etEstimate.setText("0");
                    etZakat.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Turns etZakat into the payable total; it runs both when the user edits etZakat directly
        // and when the two watchers above write to it.
        etZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double zakat;

                String zakatString = etZakat.getText().toString();
                // An emptied field gets "0.0" written back. That write re-enters this method once
                // with non-empty text, which sets the total to "0.00"; the outer call then sets
                // the same "0.00".
                if (zakatString == null || zakatString.isEmpty()) {
                    etZakat.setText("0.0");
                    zakat = 0.0;
                } else {
                    zakat = Utilities.parseAmount(etZakat.getText().toString());
                }

                // Locale.US keeps a period as the decimal mark, which Double.parseDouble in
                // nextFragment needs when it reads the label back.
                String zakatTotal = String.format(Locale.US, "%.2f", zakat);
                tvTotalZakatPayable.setText(zakatTotal);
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

                // The figure saved is the label's text, not a new calculation from the input
                // fields.
                Double zakatDouble = Double.parseDouble(tvTotalZakatPayable.getText().toString());
                // Only this slide's slot in the store is written before the store is handed on.
                zakatStore.setZakat4(zakatDouble);
                Fragment fragment = new SlideFiveFragment();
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

        // Going back hands the store on without saving this slide's amount.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SlideThreeFragment();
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
