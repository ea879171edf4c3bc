/*
 * Drives the second zakat slide, which values gold held in three purities plus an "other" category
 * and works out 2.5% of each value. Each gold row multiplies price by weight into an estimate
 * field and writes the rounded zakat into its zakat field. The other row takes an estimate typed
 * in directly. Watchers on the four zakat fields re-add all four into the payable total, and a
 * watcher on that total copies it into the displayed zakat total, so one keystroke ripples through
 * several setText calls. A ZakatStore arrives in the fragment arguments, receives this slide's
 * total on Next, and is handed on to the next or previous slide.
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

import com.codesgood.views.JustifiedTextView;
import com.brinorel.ramzan.Framework.Helpers.Utilities;
import com.brinorel.ramzan.Framework.Models.ZakatStore;
import com.brinorel.ramzan.R;

import java.util.Locale;

public class SlideTwoFragment extends Fragment {
    private static final String TAG = "SlideOneFragment";
    /**
     * Zakat rate applied to every estimate on this slide, in the gold rows and the other row
     * alike; an estimate of 40000 gives 1000.
     */
    private static final double value = 0.025;
    /**
     * Each gold row has weight, price, estimate and zakat fields, while the other row has only
     * estimate and zakat. The estimate and zakat fields are filled by the watchers in
     * btnListeners.
     */
    EditText et24Zakat, et22Zakat, et18Zakat, etOtherZakat, etOtherEstimate, et24weight, et24Price, et24Estimate;
    EditText et22weight, et22Price, et22Estimate;
    EditText et18weight, et18Price, et18Estimate;
    TextView tvTotalZakatPayable,tvTotalZakat,tvIncomingMessage;
    ImageView toolbarInfo,ivBack,ivNext;
    /**
     * Shared state passed between slides through fragment arguments; this slide reads it on
     * creation and writes its total into it before moving on.
     */
    ZakatStore zakatStore;
    private Zakat_Calculator zakat_calculator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_slide_two, container, false);

        toolbarInfo=view.findViewById(R.id.toolbarInfo);

        et24weight = view.findViewById(R.id.et24weight);
        et24Price = view.findViewById(R.id.et24Price);
        et24Estimate = view.findViewById(R.id.et24Estimate);
        et24Zakat = view.findViewById(R.id.et24Zakat);
        et22weight = view.findViewById(R.id.et22weight);
        et22Price = view.findViewById(R.id.et22Price);
        et22Estimate = view.findViewById(R.id.et22Estimate);
        et22Zakat = view.findViewById(R.id.et22Zakat);
        et18weight = view.findViewById(R.id.et18weight);
        et18Price = view.findViewById(R.id.et18Price);
        et18Estimate = view.findViewById(R.id.et18Estimate);
        et18Zakat = view.findViewById(R.id.et18Zakat);
        etOtherEstimate = view.findViewById(R.id.etOtherEstimate);
        etOtherZakat = view.findViewById(R.id.etOtherZakat);
        tvTotalZakatPayable = view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = view.findViewById(R.id.tvTotalZakat);

        ivBack=view.findViewById(R.id.ivBack);
        ivNext=view.findViewById(R.id.ivNext);
        // These three calls attach listeners to the fields looked up above, so they must stay
        // after the findViewById lines or the listeners would be set on null fields.
        showInfo();
        btnListeners();
        nextFragment();


        // Requires arguments holding a ZakatStore under the key "zakatStore"; both transitions in
        // nextFragment set that key on the fragment they create.
        zakatStore=getArguments().getParcelable("zakatStore");
        // Shows a previously stored total only when it is positive and otherwise leaves the
        // layout's text. Any later change to the payable total overwrites this through the sum
        // watcher.
        if(Double.valueOf(zakatStore.getTotalZakat())>0){
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }

        return view;
    }

    /**
     * Wires the toolbar info icon to a dialog explaining how gold zakat is valued. A new Dialog is
     * built on every tap, so nothing is kept between showings.
     */
    void showInfo() {
        // custom dialog
        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);
                final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                // Title and message are hard-coded strings rather than resources, so translating
                // them means editing this method.
                tvTitle.setText("Zakat on Pure Gold and Gold Jewellary");
                final JustifiedTextView tvMessage = dialog.findViewById(R.id.tvMessage);
                tvMessage.setText("Zakat should be calculated at 2.5% of the market value as on the date of valuation (In our case we consider 1st of Ramadhan).  Most Ulema favour the Market Value prevailing as on the date of Calculation and not the purchase price.\t\t\t\t\n" +
                        "A Reduction of 2% from the weight of Jewellery can be allowed towards studded stones jewellery & 25% from the weight of KUNDAN Jewellery.\t\t\t\t\n");

                Button dialogButton = dialog.findViewById(R.id.btnOk);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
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
     * Registers all the text watchers, which are chained. A price or weight edit sets a row's
     * estimate and zakat. The zakat setText fires a total watcher that re-adds all four zakat
     * fields. Setting the payable total then fires the watcher that copies it into the displayed
     * total. Programmatic setText triggers TextWatchers just as typing does, and that is what
     * drives this chain.
     */
    void btnListeners() {

        /*Zakat 24*/
        et24Price.addTextChangedListener(new TextWatcher() {
            // Only onTextChanged does work in these watchers; the before and after callbacks stay
            // empty.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Works out the row only when both price and weight are filled in. If either is
                // empty, the estimate and the zakat field show 0.
                if (!et24Price.getText().toString().equals("") && !et24weight.getText().toString().equals("")) {
                    // Parsing happens only after both fields were checked non-empty, so
                    // parseAmount never receives an empty string from this row.
                    double price = Utilities.parseAmount(et24Price.getText().toString());
                    double weight = Utilities.parseAmount(et24weight.getText().toString());
                    // Example: price 5000 and weight 10 give an estimate of 50000, shown through
                    // String.valueOf as "50000.0", with Java's double formatting rather than two
                    // decimals.
                    double estimate = price * weight;
                    et24Estimate.setText(String.valueOf(estimate));
                    // Rounds to two decimals with a '.' separator, so 50000 × 0.025 shows as
                    // "1250.00". Setting et24Zakat fires its own watcher, which recomputes the
                    // payable total.
                    String zakat=String.format(Locale.US, "%.2f",estimate*value);
                    et24Zakat.setText(String.valueOf(zakat));
                }else{
                    // Writing "0" here still fires the et24Zakat watcher, so clearing either field
                    // also lowers the payable total.
                    et24Estimate.setText("0");
                    et24Zakat.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Mirrors the price watcher so that editing the weight, not only the price, recomputes the
        // 24k row. Both watchers read the current text of both fields rather than the changed
        // CharSequence.
        et24weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Same both-fields-filled test as the price watcher, so whichever field is filled
                // last triggers the first real estimate.
                if (!et24Price.getText().toString().equals("") && !et24weight.getText().toString().equals("")) {
                    double price = Utilities.parseAmount(et24Price.getText().toString());
                    double weight = Utilities.parseAmount(et24weight.getText().toString());
                    double estimate = price * weight;
                    et24Estimate.setText(String.valueOf(estimate));
                    String zakat=String.format(Locale.US, "%.2f",estimate*value);
                    et24Zakat.setText(String.valueOf(zakat));
                }else {
                    et24Estimate.setText("0");
                    et24Zakat.setText("0");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*Zakat 22*/
        et22Price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same computation as the 24k row over the 22k fields; the zakat setText feeds the
                // total through the et22Zakat watcher.
                if (!et22Price.getText().toString().equals("") && !et22weight.getText().toString().equals("")) {

                    double price = Utilities.parseAmount(et22Price.getText().toString());
                    double weight = Utilities.parseAmount(et22weight.getText().toString());
                    double estimate = price * weight;
                    et22Estimate.setText(String.valueOf(estimate));
                    String zakat=String.format(Locale.US, "%.2f",estimate*value);
                    et22Zakat.setText(String.valueOf(zakat));
                }else {
                    et22Estimate.setText("0");
                    et22Zakat.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et22weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Weight side of the 22k row, identical to its price watcher so either edit
                // recomputes the row.
                if (!et22Price.getText().toString().equals("") && !et22weight.getText().toString().equals("")) {

                    double price = Utilities.parseAmount(et22Price.getText().toString());
                    double weight = Utilities.parseAmount(et22weight.getText().toString());
                    double estimate = price * weight;
                    et22Estimate.setText(String.valueOf(estimate));
                    String zakat=String.format(Locale.US, "%.2f",estimate*value);
                    et22Zakat.setText(String.valueOf(zakat));
                }else {
                    et22Estimate.setText("0");
                    et22Zakat.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*Zakat 18*/
        et18Price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same computation over the 18k fields; its zakat setText reaches the total
                // through the et18Zakat watcher.
                if (!et18Price.getText().toString().equals("") && !et18weight.getText().toString().equals("")) {

                    double price = Utilities.parseAmount(et18Price.getText().toString());
                    double weight = Utilities.parseAmount(et18weight.getText().toString());
                    double estimate = price * weight;
                    et18Estimate.setText(String.valueOf(estimate));
                    String zakat=String.format(Locale.US, "%.2f",estimate*value);
                    et18Zakat.setText(String.valueOf(zakat));
                }else {
                    et18Estimate.setText("0");
                    et18Zakat.setText("0");
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et18weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Weight side of the 18k row, matching its price watcher.
                if (!et18Price.getText().toString().equals("") && !et18weight.getText().toString().equals("")) {

                    double price = Utilities.parseAmount(et18Price.getText().toString());
                    double weight = Utilities.parseAmount(et18weight.getText().toString());
                    double estimate = price * weight;
                    et18Estimate.setText(String.valueOf(estimate));
                    String zakat=String.format(Locale.US, "%.2f",estimate*value);
                    et18Zakat.setText(String.valueOf(zakat));
                }else {
                    et18Estimate.setText("0");
                    et18Zakat.setText("0");
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*ZakatOther*/
        etOtherEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty other estimate shows "0" zakat; anything else is multiplied by the
                // rate.
                if(etOtherEstimate.getText().toString().equals("")){
                    etOtherZakat.setText("0");
                }else{
                    double zakat = Utilities.parseAmount(etOtherEstimate.getText().toString()) * value;
                    // Unlike the gold rows, this zakat is written with String.valueOf and is not
                    // rounded to two decimals; the payable total rounds it when summing.
                    etOtherZakat.setText(String.valueOf(zakat));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*Total*/

        //gold 24k
        et24Zakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Recomputes the payable total from all four zakat fields, not just the one that
            // changed, so the order in which rows are edited does not matter.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double a, b, c, d;
                String isNull=et24Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    a=0;
                    // An empty field counts as 0 and is filled with "0.0". That setText re-enters
                    // the field's own total watcher once, and the nested call finds text and sums
                    // normally before this call carries on.
                    et24Zakat.setText("0.0");
                }else{
                    a = Utilities.parseAmount(et24Zakat.getText().toString());
                }
                isNull=et22Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    b=0;
                    et22Zakat.setText("0.0");
                }else{
                    b = Utilities.parseAmount(et22Zakat.getText().toString());
                }
                isNull=et18Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    c=0;
                    et18Zakat.setText("0.0");
                }else{
                    c = Utilities.parseAmount(et18Zakat.getText().toString());
                }
                isNull=etOtherZakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    d=0;
                    etOtherZakat.setText("0.0");
                }else{
                    d = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // a, b, c and d are the 24k, 22k, 18k and other zakat amounts.
                double total = a + b + c + d;
                // Rounded to two decimals with a '.' separator, so 1250.00 + 275.00 + 0 + 25.0
                // gives "1550.00". nextFragment later reads this text with Double.parseDouble,
                // which needs that '.' form.
                String zakat=String.format(Locale.US, "%.2f",total);
                tvTotalZakatPayable.setText(zakat);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //gold 22k
        et22Zakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Same total recompute, fired when the 22k zakat field changes.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double a, b, c, d;
                String isNull=et24Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    a=0;
                    et24Zakat.setText("0.0");
                }else{
                    a = Utilities.parseAmount(et24Zakat.getText().toString());
                }
                isNull=et22Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    b=0;
                    et22Zakat.setText("0.0");
                }else{
                    b = Utilities.parseAmount(et22Zakat.getText().toString());
                }
                isNull=et18Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    c=0;
                    et18Zakat.setText("0.0");
                }else{
                    c = Utilities.parseAmount(et18Zakat.getText().toString());
                }
                isNull=etOtherZakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    d=0;
                    etOtherZakat.setText("0.0");
                }else{
                    d = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                double total = a + b + c + d;
                String zakat=String.format(Locale.US, "%.2f",total);
                tvTotalZakatPayable.setText(zakat);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //gold 18k
        et18Zakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Total recompute fired when the 18k zakat field changes. The values summed, a through
            // d, are again parsed from the 24k, 22k, 18k and other fields.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                double a, b, c, d;
                String isNull=et22Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    a=0;
                    et24Zakat.setText("0.0");
                }else{
                    a = Utilities.parseAmount(et24Zakat.getText().toString());
                }
                isNull=et24Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    b=0;
                    et22Zakat.setText("0.0");
                }else{
                    b = Utilities.parseAmount(et22Zakat.getText().toString());
                }
                isNull=et18Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    c=0;
                    et18Zakat.setText("0.0");
                }else{
                    c = Utilities.parseAmount(et18Zakat.getText().toString());
                }
                isNull=etOtherZakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    d=0;
                    etOtherZakat.setText("0.0");
                }else{
                    d = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // Same sum and two-decimal format as the other total watchers, so whichever field
                // changed, the payable text has one shape.
                double total = a + b + c + d;
                String zakat=String.format(Locale.US, "%.2f",total);
                tvTotalZakatPayable.setText(zakat);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //gold other
        etOtherZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Total recompute fired when the other zakat field changes, which is how the other row
            // reaches the payable total.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double a, b, c, d;
                String isNull=et22Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    a=0;
                    et24Zakat.setText("0.0");
                }else{
                    a = Utilities.parseAmount(et24Zakat.getText().toString());
                }
                isNull=et24Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    b=0;
                    et22Zakat.setText("0.0");
                }else{
                    b = Utilities.parseAmount(et22Zakat.getText().toString());
                }
                isNull=et18Zakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    c=0;
                    et18Zakat.setText("0.0");
                }else{
                    c = Utilities.parseAmount(et18Zakat.getText().toString());
                }
                isNull=etOtherZakat.getText().toString();
                if(isNull==null || isNull.isEmpty()){
                    d=0;
                    etOtherZakat.setText("0.0");
                }else{
                    d = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // Keeps the Locale.US two-decimal format so the payable text stays parseable when
                // Next is pressed.
                double total = a + b + c + d;
                String zakat=String.format(Locale.US, "%.2f",total);
                tvTotalZakatPayable.setText(zakat);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //sum
        tvTotalZakatPayable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copies every new payable total into the displayed zakat total, replacing any
                // value taken from ZakatStore in onCreateView.
                tvTotalZakat.setText(tvTotalZakatPayable.getText().toString()); //update Zakat also
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    /**
     * Sets up slide navigation. Both directions build a fresh target fragment and hand it the same
     * zakatStore under "zakatStore"; neither transaction calls addToBackStack.
     */
    void nextFragment(){
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads back the formatted payable total, so "1550.00" becomes 1550.0 and is
                // stored as this slide's amount before moving on.
                Double zakatTotal= Double.parseDouble(tvTotalZakatPayable.getText().toString());
                zakatStore.setZakat2(zakatTotal);

                Fragment fragmentNext = new SlideThreeFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Bundle bundle=new Bundle();

                bundle.putParcelable("zakatStore",zakatStore);
                fragmentNext.setArguments(bundle);
                // Replaces whatever fragment occupies R.id.container, removing this fragment and
                // its views; what this slide passes on is what was written into zakatStore.
                fragmentTransaction.replace(R.id.container, fragmentNext);

                fragmentTransaction.commit();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Going back does not store this slide's total, because only the Next handler
                // calls setZakat2.
                Fragment fragmentBack = new SlideOneFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Bundle bundle=new Bundle();
                bundle.putParcelable("zakatStore",zakatStore);
                fragmentBack.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, fragmentBack);
                fragmentTransaction.commit();
            }
        });
    }
}
