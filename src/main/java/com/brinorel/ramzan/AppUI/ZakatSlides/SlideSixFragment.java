/*
 * Runs one slide of a zakat calculator. The user types estimated amounts for eight kinds of
 * holdings, such as loans given, investments, provident and insurance funds and other assets. Each
 * estimate field has a watcher that writes 2.5 percent of it, rounded to two decimals, into a
 * paired zakat field. Each of the eight zakat fields has a watcher that adds up all eight and
 * shows the sum. A ZakatStore arrives in the fragment arguments, and its running total is shown
 * when positive. The Next arrow saves this slide's sum into the store as zakat6 and hands the
 * store to the following slide, while the Back arrow hands it to the previous slide as it is.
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
 * Holds the view references and the ZakatStore for one visit to this slide. Every amount entered
 * here lives only in the EditTexts until the Next arrow copies the sum into the store.
 */
public class SlideSixFragment extends Fragment {
    private static final String TAG = "SlideSixFragment";
    /**
     * Rate applied to every estimate: 0.025 is 2.5 percent, so an estimate of 1000 gives 25.00 and
     * an estimate of 250 gives 6.25.
     */
    private static final double value = 0.025;
    double zakat5;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_slide_six, container, false);

        // All views are looked up before showInfo, btnListeners and nextFragment run, because
        // those methods attach listeners to these fields and would hit null references if they ran
        // first.
        toolbarInfo = view.findViewById(R.id.toolbarInfo);
        etLoansEstimate = view.findViewById(R.id.etLoansEstimate);
        etLoansZakat = view.findViewById(R.id.etLoansZakat);
        etInvestmentEstimate = view.findViewById(R.id.etInvestmentEstimate);
        etInvestmentZakat = view.findViewById(R.id.etInvestmentZakat);
        etProvidentEstimate = view.findViewById(R.id.etProvidentEstimate);
        etProvidentZakat = view.findViewById(R.id.etProvidentZakat);
        etInsuranceEstimate = view.findViewById(R.id.etInsuranceEstimate);
        etInsuranceZakat = view.findViewById(R.id.etInsuranceZakat);
        etValueEstimate = view.findViewById(R.id.etValueEstimate);
        etValueZakat = view.findViewById(R.id.etValueZakat);
        etGovernmentEstimate = view.findViewById(R.id.etGovernmentEstimate);
        etGovernmentZakat = view.findViewById(R.id.etGovernmentZakat);
        etInvestmentPrivateEstimate = view.findViewById(R.id.etInvestmentPrivateEstimate);
        etInvestmentPrivateZakat = view.findViewById(R.id.etInvestmentPrivateZakat);
        etOtherEstimate = view.findViewById(R.id.etOtherEstimate);
        etOtherZakat = view.findViewById(R.id.etOtherZakat);
        tvTotalZakatPayable = view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = view.findViewById(R.id.tvTotalZakat);
        ivBack = view.findViewById(R.id.ivBack);
        ivNext = view.findViewById(R.id.ivNext);

        // The three wiring calls run before zakatStore is read. This works because the listeners
        // touch zakatStore only when an arrow is tapped, which happens after this method has
        // returned.
        showInfo();
        btnListeners();
        nextFragment();
        // The fragment must be created with an arguments Bundle holding a ZakatStore under the key
        // "zakatStore". The arrow handlers below build the same kind of bundle for the
        // neighbouring slides, so one store passes along the chain.
        zakatStore = getArguments().getParcelable("zakatStore");
        // The running total from earlier slides is shown only when it is above zero. At zero or
        // below, tvTotalZakat keeps whatever text the layout gives it.
        if (Double.valueOf(zakatStore.getTotalZakat()) > 0) {
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }

        return view;
    }

    /**
     * The store object carried between slides. This fragment reads its total on creation, writes
     * zakat6 into it on Next, and forwards it in the arguments of whichever slide comes next.
     */
    ZakatStore zakatStore;
    ImageView toolbarInfo;
    /**
     * Estimate and zakat fields come in eight pairs, and each Estimate field drives the Zakat
     * field declared after it. The zakat fields are EditTexts too, so the user can overwrite a
     * computed amount by hand until the paired estimate changes again.
     */
    EditText etLoansEstimate;
    EditText etLoansZakat;
    EditText etInvestmentEstimate;
    EditText etInvestmentZakat;
    EditText etProvidentEstimate;
    EditText etProvidentZakat;
    EditText etInsuranceEstimate;
    EditText etInsuranceZakat;
    EditText etValueEstimate;
    EditText etValueZakat;
    EditText etGovernmentEstimate;
    EditText etGovernmentZakat;
    EditText etInvestmentPrivateEstimate;
    EditText etInvestmentPrivateZakat;
    EditText etOtherEstimate;
    EditText etOtherZakat;
    /**
     * tvTotalZakatPayable shows the sum of this slide's eight zakat fields, and it is what Next
     * saves. tvTotalZakat shows the store's total carried in from earlier.
     */
    TextView tvTotalZakatPayable, tvTotalZakat;
    ImageView ivBack, ivNext;
    /**
     * When the toolbar info icon is tapped, opens a dialog explaining which loans, bonds and funds
     * count toward this slide.
     */
    void showInfo()
    {
        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Dialog is built on every tap, so no dialog state carries over between taps
                // and the title and message are set fresh each time.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);
                TextView textView = dialog.findViewById(R.id.tvTitle);
                textView.setText("ZAKAT ON LOANS / INVESTMENTS/ FUNDS/ SHARES, ETC");
                TextView textView1 = dialog.findViewById(R.id.tvMessage);
                textView1.setText("          Zakat is payable by you on loans you have given to your friends and relatives.  It should be treated as Cash in Hand.  You may deduct Loans Payable by you to arrive at the nett present value of your wealth.\t\t\t\t\n" +
                        "           Zakat is payable on all Govt Bonds, Public Sector Bond, paid-up Insurance premiums, your paid-up portion of Provident Funds, Govt Bills receivables, etc.  \t\t\t\t\n" +
                        "");
                // The OK button only dismisses the dialog; nothing entered on the slide is changed
                // by it.
                Button button = (Button) dialog.findViewById(R.id.btnOk);
                button.setOnClickListener(new View.OnClickListener() {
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
     * Wires two layers of watchers. The first eight turn each estimate into its zakat amount, and
     * the second eight react to any change in a zakat field by summing all eight into
     * tvTotalZakatPayable. Because setText on an EditText notifies its watchers, typing 1000 in
     * the loans estimate sets the loans zakat to 25.00. That change fires the loans zakat watcher,
     * which refreshes the total. The estimate watchers never write the total directly; they rely
     * on this chain.
     */
    private void btnListeners()
    {

        // The loans estimate feeds slot d1 of the total through etLoansZakat.
        etLoansEstimate.addTextChangedListener(new TextWatcher() {
            // Only onTextChanged does any work. The before and after callbacks are required by
            // TextWatcher and are left empty here and in every watcher below.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the estimate writes "0" into the zakat field instead of leaving the old
                // amount there, so the total drops this field's share at once.
                if (etLoansEstimate.getText().toString().equals(""))
                {
                    etLoansZakat.setText("0");
                }
                else{
                // Any other text that is not a number yet, such as a lone ".", counts as 0.
                double l = Utilities.parseAmount(etLoansEstimate.getText().toString());
                // Rounded to two decimals before it reaches the total. With estimates of 1 in two
                // fields, each shows 0.03 (1 × 0.025 = 0.025), and the total is 0.06, not 0.05.
                // The total watchers and Next read this text back as a number, so it is formatted
                // with a '.' decimal separator whatever the device's language.
                String dumm = String.format(Locale.US, "%.2f", l * value);
                // This setText fires etLoansZakat's own watcher, which recomputes the total. dumm
                // is already a String, so valueOf passes it through unchanged.
                etLoansZakat.setText(String.valueOf(dumm));}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The investment estimate feeds slot d2 of the total. It follows the same rules as the
        // loans field: empty means zero, otherwise 2.5 percent rounded to two decimals.
        etInvestmentEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check reads the field's current text rather than the charSequence argument,
                // but both hold the same text while onTextChanged runs.
                if (etInvestmentEstimate.getText().toString().equals("")) {
                    etInvestmentZakat.setText("0");
                }
                else{double l = Utilities.parseAmount(etInvestmentEstimate.getText().toString());
                // An estimate of 99.99 gives 2.49975, which %.2f rounds to 2.50. The total later
                // adds this rounded text, not the exact product.
                String dumm = String.format(Locale.US, "%.2f", l * value);
                etInvestmentZakat.setText(String.valueOf(dumm));}

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The provident estimate feeds slot d3 of the total through etProvidentZakat.
        etProvidentEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a truly empty field takes this branch. A field holding only spaces is not
                // equal to "" and goes to parseAmount below.
                if (etProvidentEstimate.getText().toString().equals("")) {
                    etProvidentZakat.setText("0");
                }
                else{double l = Utilities.parseAmount(etProvidentEstimate.getText().toString());
                String dumm = String.format(Locale.US, "%.2f", l * value);
                etProvidentZakat.setText(String.valueOf(dumm));}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The insurance estimate feeds slot d4 of the total through etInsuranceZakat.
        etInsuranceEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etInsuranceEstimate.getText().toString().equals("")) {
                    etInsuranceZakat.setText("0");
                }

                else{
                // parseAmount reads every estimate and every zakat field on this slide, so a
                // change to how it reads input affects all sixteen fields alike.
                double l = Utilities.parseAmount(etInsuranceEstimate.getText().toString());
                String dumm = String.format(Locale.US, "%.2f", l * value);
                etInsuranceZakat.setText(String.valueOf(dumm));}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The value estimate feeds slot d5 of the total through etValueZakat.
        etValueEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etValueEstimate.getText().toString().equals("")) {
                    etValueZakat.setText("0");
                }

                else{
                double l = Utilities.parseAmount(etValueEstimate.getText().toString());
                // Large amounts keep two decimals and no grouping separator. An estimate of
                // 1000000 gives 25000.00, which the total watchers can parse back.
                String dumm = String.format(Locale.US, "%.2f", l * value);
                etValueZakat.setText(String.valueOf(dumm));}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // etGovernmentEstimate feeds slot d6 of the total through etGovernmentZakat.
        etGovernmentEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // As in every estimate watcher, the empty case writes "0", while the total
                // watchers refill an empty zakat field with "0.0"; both count as zero in the sum.
                if (etGovernmentEstimate.getText().toString().equals(""))
                {
                    etGovernmentZakat.setText("0");
                }

                else{
                double l = Utilities.parseAmount(etGovernmentEstimate.getText().toString());
                String dumm = String.format(Locale.US, "%.2f", l * value);
                etGovernmentZakat.setText(String.valueOf(dumm));}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // etInvestmentPrivateEstimate feeds slot d7 of the total through etInvestmentPrivateZakat.
        etInvestmentPrivateEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etInvestmentPrivateEstimate.getText().toString().equals(""))
                {
                    etInvestmentPrivateZakat.setText("0");
                }

                else{
                double l = Utilities.parseAmount(etInvestmentPrivateEstimate.getText().toString());
                // The result is recomputed from the full estimate text on every keystroke, so
                // rounding never builds up across edits. Typing 1, then 12, then 120 shows 0.03,
                // then 0.30, then 3.00.
                String dumm = String.format(Locale.US, "%.2f", l * value);
                etInvestmentPrivateZakat.setText(String.valueOf(dumm));}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // etOtherEstimate feeds slot d8, the last of the eight slots in the total.
        etOtherEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Deleting the last character of this estimate lands here and zeroes etOtherZakat.
                // That change fires etOtherZakat's watcher, which lowers the total.
                if (etOtherEstimate.getText().toString().equals("")) {
                    etOtherZakat.setText("0");
                }

                else{
                // Same 2.5 percent and two-decimal rule as the other seven estimates. An estimate
                // of 40 gives 1.00.
                double l = Utilities.parseAmount(etOtherEstimate.getText().toString());
                String dumm = String.format(Locale.US, "%.2f", l * value);
                etOtherZakat.setText(String.valueOf(dumm));}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Each zakat field recomputes the total payable when it changes
        etLoansZakat.addTextChangedListener(new TextWatcher() {
            // This is the watcher for etLoansZakat. The seven zakat watchers after it have the
            // same body, so any change to how the total is built must be made in all eight.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each slot starts at zero, so a field found empty adds nothing. The slots map in
                // order: d1 loans, d2 investment, d3 provident, d4 insurance, d5 value, d6
                // government, d7 investment private, d8 other.
                double d1, d2, d3, d4, d5, d6, d7, d8;
                d1 = 0.0;
                d2 = 0.0;
                d3 = 0.0;
                d4 = 0.0;
                d5 = 0.0;
                d6 = 0.0;
                d7 = 0.0;
                d8 = 0.0;
                String str1, str2, str3, str4, str5, str6, str7, str8;
                str1 = etLoansZakat.getText().toString();
                // An empty zakat field, for example one the user has just cleared, is refilled
                // with "0.0". That setText fires the refilled field's own watcher, which runs a
                // full nested total before this pass resumes. This pass still counts that slot as
                // zero, so both passes end on the same sum.
                if (str1 == null || str1.isEmpty()){
                    etLoansZakat.setText("0.0");
                }
                else {
                    d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                // The investment slot is read even though this is the loans watcher, because every
                // watcher rebuilds the whole sum from the current text of all eight fields.
                str2 = etInvestmentZakat.getText().toString();
                if (str2 == null || str2.isEmpty()){
                    etInvestmentZakat.setText("0.0");
                }
                else {
                    d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
                }

                str3 = etProvidentZakat.getText().toString();
                if (str3 == null || str3.isEmpty()){
                    etProvidentZakat.setText("0.0");
                }
                else {
                    d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
                }
                str4 = etInsuranceZakat.getText().toString();
                if (str4 == null || str4.isEmpty()){
                    etInsuranceZakat.setText("0.0");
                }
                else {
                    d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
                }

                str5 = etValueZakat.getText().toString();
                if (str5 == null || str5.isEmpty()){
                    etValueZakat.setText("0.0");
                }
                else {
                    d5 = Utilities.parseAmount(etValueZakat.getText().toString());
                }
                str6 = etGovernmentZakat.getText().toString();
                if (str6 == null || str6.isEmpty()){
                    etGovernmentZakat.setText("0.0");
                }
                else {
                    d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
                }

                str7 = etInvestmentPrivateZakat.getText().toString();
                if (str7 == null || str7.isEmpty()){
                    etInvestmentPrivateZakat.setText("0.0");
                }
                else {
                    d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
                }

                str8 = etOtherZakat.getText().toString();
                if (str8 == null || str8.isEmpty()){
                    etOtherZakat.setText("0.0");
                }
                else {
                    d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // Example: estimates of 1000 for loans and 400 for insurance leave 25.00 and 10.00
                // in their zakat fields and zero in the rest, so the sum is 35.0.
                double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
                // Formatted with a '.' decimal separator because the Next arrow reads this text
                // back with Double.parseDouble, which does not accept a comma. 35.0 is shown as
                // 35.00.
                String s = String.format(Locale.US, "%.2f", dummy);
                // Only the zakat watchers write this view, so it changes only after some zakat
                // field has changed since the view was created.
                tvTotalZakatPayable.setText(s);


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // etInvestmentZakat's watcher fires both when the investment estimate rewrites the field
        // and when the user types into it directly.
        etInvestmentZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double d1, d2, d3, d4, d5, d6, d7, d8;
                d1 = 0.0;
                d2 = 0.0;
                d3 = 0.0;
                d4 = 0.0;
                d5 = 0.0;
                d6 = 0.0;
                d7 = 0.0;
                d8 = 0.0;
                String str1, str2, str3, str4, str5, str6, str7, str8;
                // Every watcher reads etLoansZakat first. The reading order decides only which
                // nested refill runs first, not the final sum.
                str1 = etLoansZakat.getText().toString();
                if (str1 == null || str1.isEmpty()){
                    etLoansZakat.setText("0.0");
                }
                else {
                    d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                // If etInvestmentZakat itself is empty here, it was just cleared. It is refilled
                // with "0.0" from inside its own watcher, so this watcher runs once more, nested,
                // on the new text.
                str2 = etInvestmentZakat.getText().toString();
                if (str2 == null || str2.isEmpty()){
                    etInvestmentZakat.setText("0.0");
                }
                else {
                    d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
                }

                str3 = etProvidentZakat.getText().toString();
                if (str3 == null || str3.isEmpty()){
                    etProvidentZakat.setText("0.0");
                }
                else {
                    d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
                }
                str4 = etInsuranceZakat.getText().toString();
                if (str4 == null || str4.isEmpty()){
                    etInsuranceZakat.setText("0.0");
                }
                else {
                    d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
                }

                str5 = etValueZakat.getText().toString();
                if (str5 == null || str5.isEmpty()){
                    etValueZakat.setText("0.0");
                }
                else {
                    d5 = Utilities.parseAmount(etValueZakat.getText().toString());
                }
                str6 = etGovernmentZakat.getText().toString();
                if (str6 == null || str6.isEmpty()){
                    etGovernmentZakat.setText("0.0");
                }
                else {
                    d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
                }

                str7 = etInvestmentPrivateZakat.getText().toString();
                if (str7 == null || str7.isEmpty()){
                    etInvestmentPrivateZakat.setText("0.0");
                }
                else {
                    d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
                }

                str8 = etOtherZakat.getText().toString();
                if (str8 == null || str8.isEmpty()){
                    etOtherZakat.setText("0.0");
                }
                else {
                    d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // Double addition of two-decimal values can leave a tiny tail, such as 0.1 plus
                // 0.2 giving 0.30000000000000004. The two-decimal format below hides it.
                double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
                String s = String.format(Locale.US, "%.2f", dummy);
                tvTotalZakatPayable.setText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for etProvidentZakat, slot d3, with the same body as the other zakat watchers.
        etProvidentZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The slot values are locals rebuilt on every call, never fields, so the total
                // always reflects the current text of all eight fields rather than a value cached
                // from an earlier keystroke.
                double d1, d2, d3, d4, d5, d6, d7, d8;
                d1 = 0.0;
                d2 = 0.0;
                d3 = 0.0;
                d4 = 0.0;
                d5 = 0.0;
                d6 = 0.0;
                d7 = 0.0;
                d8 = 0.0;
                String str1, str2, str3, str4, str5, str6, str7, str8;
                str1 = etLoansZakat.getText().toString();
                if (str1 == null || str1.isEmpty()){
                    etLoansZakat.setText("0.0");
                }
                else {
                    d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                str2 = etInvestmentZakat.getText().toString();
                if (str2 == null || str2.isEmpty()){
                    etInvestmentZakat.setText("0.0");
                }
                else {
                    d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
                }

                // The field that triggered this watcher is read like the other seven, so its new
                // text is already in place when its slot is parsed.
                str3 = etProvidentZakat.getText().toString();
                if (str3 == null || str3.isEmpty()){
                    etProvidentZakat.setText("0.0");
                }
                else {
                    d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
                }
                str4 = etInsuranceZakat.getText().toString();
                if (str4 == null || str4.isEmpty()){
                    etInsuranceZakat.setText("0.0");
                }
                else {
                    d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
                }

                str5 = etValueZakat.getText().toString();
                if (str5 == null || str5.isEmpty()){
                    etValueZakat.setText("0.0");
                }
                else {
                    d5 = Utilities.parseAmount(etValueZakat.getText().toString());
                }
                str6 = etGovernmentZakat.getText().toString();
                if (str6 == null || str6.isEmpty()){
                    etGovernmentZakat.setText("0.0");
                }
                else {
                    d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
                }

                str7 = etInvestmentPrivateZakat.getText().toString();
                if (str7 == null || str7.isEmpty()){
                    etInvestmentPrivateZakat.setText("0.0");
                }
                else {
                    d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
                }

                str8 = etOtherZakat.getText().toString();
                if (str8 == null || str8.isEmpty()){
                    etOtherZakat.setText("0.0");
                }
                else {
                    d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // If the user types 12.345 into a zakat field by hand, that exact value enters the
                // sum, and only the shown total is rounded to two decimals.
                double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
                String s = String.format(Locale.US, "%.2f", dummy);
                tvTotalZakatPayable.setText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for etInsuranceZakat, slot d4. It fires after the insurance estimate watcher
        // writes this field, and also on direct edits.
        etInsuranceZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double d1, d2, d3, d4, d5, d6, d7, d8;
                d1 = 0.0;
                d2 = 0.0;
                d3 = 0.0;
                d4 = 0.0;
                d5 = 0.0;
                d6 = 0.0;
                d7 = 0.0;
                d8 = 0.0;
                String str1, str2, str3, str4, str5, str6, str7, str8;
                str1 = etLoansZakat.getText().toString();
                if (str1 == null || str1.isEmpty()){
                    etLoansZakat.setText("0.0");
                }
                else {
                    d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                str2 = etInvestmentZakat.getText().toString();
                if (str2 == null || str2.isEmpty()){
                    etInvestmentZakat.setText("0.0");
                }
                else {
                    d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
                }

                str3 = etProvidentZakat.getText().toString();
                if (str3 == null || str3.isEmpty()){
                    etProvidentZakat.setText("0.0");
                }
                else {
                    d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
                }
                // Emptying the insurance zakat field by hand does not leave it blank: it is
                // refilled with "0.0" here before the sum is built.
                str4 = etInsuranceZakat.getText().toString();
                if (str4 == null || str4.isEmpty()){
                    etInsuranceZakat.setText("0.0");
                }
                else {
                    d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
                }

                str5 = etValueZakat.getText().toString();
                if (str5 == null || str5.isEmpty()){
                    etValueZakat.setText("0.0");
                }
                else {
                    d5 = Utilities.parseAmount(etValueZakat.getText().toString());
                }
                str6 = etGovernmentZakat.getText().toString();
                if (str6 == null || str6.isEmpty()){
                    etGovernmentZakat.setText("0.0");
                }
                else {
                    d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
                }

                str7 = etInvestmentPrivateZakat.getText().toString();
                if (str7 == null || str7.isEmpty()){
                    etInvestmentPrivateZakat.setText("0.0");
                }
                else {
                    d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
                }

                str8 = etOtherZakat.getText().toString();
                if (str8 == null || str8.isEmpty()){
                    etOtherZakat.setText("0.0");
                }
                else {
                    d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // Example of a hand-typed value: typing 7.5 into etInsuranceZakat while every
                // other zakat field holds 0 shows 7.50 as the total.
                double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
                String s = String.format(Locale.US, "%.2f", dummy);
                tvTotalZakatPayable.setText(s);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

       // Watcher for etValueZakat, slot d5. Entering 5000 in etValueEstimate sets this field to
       // 125.00, and the total moves by 125 minus whatever this field held before.
       etValueZakat.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

               double d1, d2, d3, d4, d5, d6, d7, d8;
               d1 = 0.0;
               d2 = 0.0;
               d3 = 0.0;
               d4 = 0.0;
               d5 = 0.0;
               d6 = 0.0;
               d7 = 0.0;
               d8 = 0.0;
               String str1, str2, str3, str4, str5, str6, str7, str8;
               str1 = etLoansZakat.getText().toString();
               if (str1 == null || str1.isEmpty()){
                   etLoansZakat.setText("0.0");
               }
               else {
                   d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
               }
               str2 = etInvestmentZakat.getText().toString();
               if (str2 == null || str2.isEmpty()){
                   etInvestmentZakat.setText("0.0");
               }
               else {
                   d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
               }

               str3 = etProvidentZakat.getText().toString();
               if (str3 == null || str3.isEmpty()){
                   etProvidentZakat.setText("0.0");
               }
               else {
                   d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
               }
               str4 = etInsuranceZakat.getText().toString();
               if (str4 == null || str4.isEmpty()){
                   etInsuranceZakat.setText("0.0");
               }
               else {
                   d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
               }

               // This watcher's own field is checked in fifth place, in the same order as every
               // other watcher, so the slot numbers line up across all eight copies.
               str5 = etValueZakat.getText().toString();
               if (str5 == null || str5.isEmpty()){
                   etValueZakat.setText("0.0");
               }
               else {
                   d5 = Utilities.parseAmount(etValueZakat.getText().toString());
               }
               str6 = etGovernmentZakat.getText().toString();
               if (str6 == null || str6.isEmpty()){
                   etGovernmentZakat.setText("0.0");
               }
               else {
                   d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
               }

               str7 = etInvestmentPrivateZakat.getText().toString();
               if (str7 == null || str7.isEmpty()){
                   etInvestmentPrivateZakat.setText("0.0");
               }
               else {
                   d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
               }

               str8 = etOtherZakat.getText().toString();
               if (str8 == null || str8.isEmpty()){
                   etOtherZakat.setText("0.0");
               }
               else {
                   d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
               }
               // The sum covers only this slide's eight fields. The store's earlier total in
               // tvTotalZakat is not added here.
               double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
               String s = String.format(Locale.US, "%.2f", dummy);
               tvTotalZakatPayable.setText(s);
           }

           @Override
           public void afterTextChanged(Editable editable) {

           }
       });


        // Watcher for etGovernmentZakat, slot d6, with the same body as the other zakat watchers.
        etGovernmentZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double d1, d2, d3, d4, d5, d6, d7, d8;
                d1 = 0.0;
                d2 = 0.0;
                d3 = 0.0;
                d4 = 0.0;
                d5 = 0.0;
                d6 = 0.0;
                d7 = 0.0;
                d8 = 0.0;
                String str1, str2, str3, str4, str5, str6, str7, str8;
                str1 = etLoansZakat.getText().toString();
                if (str1 == null || str1.isEmpty()){
                    etLoansZakat.setText("0.0");
                }
                else {
                    d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                str2 = etInvestmentZakat.getText().toString();
                if (str2 == null || str2.isEmpty()){
                    etInvestmentZakat.setText("0.0");
                }
                else {
                    d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
                }

                str3 = etProvidentZakat.getText().toString();
                if (str3 == null || str3.isEmpty()){
                    etProvidentZakat.setText("0.0");
                }
                else {
                    d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
                }
                str4 = etInsuranceZakat.getText().toString();
                if (str4 == null || str4.isEmpty()){
                    etInsuranceZakat.setText("0.0");
                }
                else {
                    d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
                }

                str5 = etValueZakat.getText().toString();
                if (str5 == null || str5.isEmpty()){
                    etValueZakat.setText("0.0");
                }
                else {
                    d5 = Utilities.parseAmount(etValueZakat.getText().toString());
                }
                // When etGovernmentZakat has just been cleared, this refill fires the nested pass
                // described above, and this pass adds zero for slot d6.
                str6 = etGovernmentZakat.getText().toString();
                if (str6 == null || str6.isEmpty()){
                    etGovernmentZakat.setText("0.0");
                }
                else {
                    d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
                }

                str7 = etInvestmentPrivateZakat.getText().toString();
                if (str7 == null || str7.isEmpty()){
                    etInvestmentPrivateZakat.setText("0.0");
                }
                else {
                    d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
                }

                str8 = etOtherZakat.getText().toString();
                if (str8 == null || str8.isEmpty()){
                    etOtherZakat.setText("0.0");
                }
                else {
                    d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // Whichever of the eight watchers runs last leaves the same value here, because
                // each one adds the same eight fields.
                double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
                String s = String.format(Locale.US, "%.2f", dummy);
                tvTotalZakatPayable.setText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for etInvestmentPrivateZakat, slot d7, with the same body as the other zakat
        // watchers.
        etInvestmentPrivateZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double d1, d2, d3, d4, d5, d6, d7, d8;
                d1 = 0.0;
                d2 = 0.0;
                d3 = 0.0;
                d4 = 0.0;
                d5 = 0.0;
                d6 = 0.0;
                d7 = 0.0;
                d8 = 0.0;
                String str1, str2, str3, str4, str5, str6, str7, str8;
                str1 = etLoansZakat.getText().toString();
                if (str1 == null || str1.isEmpty()){
                    etLoansZakat.setText("0.0");
                }
                else {
                    d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                str2 = etInvestmentZakat.getText().toString();
                if (str2 == null || str2.isEmpty()){
                    etInvestmentZakat.setText("0.0");
                }
                else {
                    d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
                }

                str3 = etProvidentZakat.getText().toString();
                if (str3 == null || str3.isEmpty()){
                    etProvidentZakat.setText("0.0");
                }
                else {
                    d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
                }
                str4 = etInsuranceZakat.getText().toString();
                if (str4 == null || str4.isEmpty()){
                    etInsuranceZakat.setText("0.0");
                }
                else {
                    d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
                }

                str5 = etValueZakat.getText().toString();
                if (str5 == null || str5.isEmpty()){
                    etValueZakat.setText("0.0");
                }
                else {
                    d5 = Utilities.parseAmount(etValueZakat.getText().toString());
                }
                str6 = etGovernmentZakat.getText().toString();
                if (str6 == null || str6.isEmpty()){
                    etGovernmentZakat.setText("0.0");
                }
                else {
                    d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
                }

                // Slot d7 is parsed from this watcher's own field, which already holds the text
                // that triggered the call.
                str7 = etInvestmentPrivateZakat.getText().toString();
                if (str7 == null || str7.isEmpty()){
                    etInvestmentPrivateZakat.setText("0.0");
                }
                else {
                    d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
                }

                str8 = etOtherZakat.getText().toString();
                if (str8 == null || str8.isEmpty()){
                    etOtherZakat.setText("0.0");
                }
                else {
                    d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // Example: investment private and other estimates of 2000 and 600 give 50.00 and
                // 15.00, so with the rest at zero this sum is 65.0, shown as 65.00.
                double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
                String s = String.format(Locale.US, "%.2f", dummy);
                tvTotalZakatPayable.setText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Watcher for etOtherZakat, the last of the eight zakat watchers, covering slot d8.
        etOtherZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double d1, d2, d3, d4, d5, d6, d7, d8;
                d1 = 0.0;
                d2 = 0.0;
                d3 = 0.0;
                d4 = 0.0;
                d5 = 0.0;
                d6 = 0.0;
                d7 = 0.0;
                d8 = 0.0;
                String str1, str2, str3, str4, str5, str6, str7, str8;
                str1 = etLoansZakat.getText().toString();
                if (str1 == null || str1.isEmpty()){
                    etLoansZakat.setText("0.0");
                }
                else {
                    d1 = Utilities.parseAmount(etLoansZakat.getText().toString());
                }
                str2 = etInvestmentZakat.getText().toString();
                if (str2 == null || str2.isEmpty()){
                    etInvestmentZakat.setText("0.0");
                }
                else {
                    d2 = Utilities.parseAmount(etInvestmentZakat.getText().toString());
                }

                str3 = etProvidentZakat.getText().toString();
                if (str3 == null || str3.isEmpty()){
                    etProvidentZakat.setText("0.0");
                }
                else {
                    d3 = Utilities.parseAmount(etProvidentZakat.getText().toString());
                }
                str4 = etInsuranceZakat.getText().toString();
                if (str4 == null || str4.isEmpty()){
                    etInsuranceZakat.setText("0.0");
                }
                else {
                    d4 = Utilities.parseAmount(etInsuranceZakat.getText().toString());
                }

                str5 = etValueZakat.getText().toString();
                if (str5 == null || str5.isEmpty()){
                    etValueZakat.setText("0.0");
                }
                else {
                    d5 = Utilities.parseAmount(etValueZakat.getText().toString());
                }
                str6 = etGovernmentZakat.getText().toString();
                if (str6 == null || str6.isEmpty()){
                    etGovernmentZakat.setText("0.0");
                }
                else {
                    d6 = Utilities.parseAmount(etGovernmentZakat.getText().toString());
                }

                str7 = etInvestmentPrivateZakat.getText().toString();
                if (str7 == null || str7.isEmpty()){
                    etInvestmentPrivateZakat.setText("0.0");
                }
                else {
                    d7 = Utilities.parseAmount(etInvestmentPrivateZakat.getText().toString());
                }

                // This watcher's own field is read last, so a cleared etOtherZakat is refilled
                // only after the other seven have been checked.
                str8 = etOtherZakat.getText().toString();
                if (str8 == null || str8.isEmpty()){
                    etOtherZakat.setText("0.0");
                }
                else {
                    d8 = Utilities.parseAmount(etOtherZakat.getText().toString());
                }
                // All eight slots are now filled from the fields, with any empty field counted as
                // zero.
                double dummy = d1 + d2 + d3 + d4 + d5 + d6 + d7 + d8;
                String s = String.format(Locale.US, "%.2f", dummy);
                // After this line the total is current. The Next arrow can be tapped at any time
                // and saves whatever this view shows at that moment.
                tvTotalZakatPayable.setText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Wires both arrows. Each replaces the fragment in R.id.container with a neighbouring slide
     * and passes zakatStore along under the key "zakatStore"; only Next writes into the store
     * first.
     */
    void nextFragment()
    {
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh SlideSevenFragment is made on each tap, and it gets its data only from
                // the store in its arguments.
                Fragment fragment = new SlideSevenFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Reads back the two-decimal text written by the zakat watchers, so "35.00"
                // becomes 35.0.
                Double gp = Double.parseDouble(tvTotalZakatPayable.getText().toString());
                // Puts this slide's sum into the store as zakat6 before the store is handed on.
                zakatStore.setZakat6(gp);
                Bundle bundle = new Bundle();
                // The store goes in as a Parcelable under the same key that onCreateView reads, so
                // the next slide finds it there.
                bundle.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(bundle);
                // replace removes this fragment from the container. No addToBackStack call is
                // made, so the system back button does not undo this transaction.
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
            }
        });
        // Back leaves zakat6 as it was. Whatever was typed on this visit is not saved, and the
        // previous slide receives the store unchanged.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous slide is a new SlideFiveFragment built from the store, the same way
                // this slide was built.
                Fragment fragment = new SlideFiveFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // The bundle uses the same "zakatStore" key as the Next path, so either neighbour
                // reads the store the same way.
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
            }
        });
    }
}
