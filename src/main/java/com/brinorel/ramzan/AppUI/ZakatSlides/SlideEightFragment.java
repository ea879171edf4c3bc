/*
 * Collects five estimated amounts on one calculator screen, derives a row amount from each, and
 * keeps a net total on screen as the user types. Each estimate field's TextWatcher writes its row
 * result into the paired second field, and that paired field's own TextWatcher re-reads all five
 * paired fields and rewrites the total, so an edit flows from estimate to row field to total. The
 * ZakatStore arrives through the fragment arguments, its running total is shown, and it is passed
 * on to the next or previous slide. onCreateView must bind every view before showInfo,
 * btnListeners and nextFragment run, because those methods use the fields directly.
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
 * This is one slide of the zakat calculator. It turns estimated values into 2.5% zakat amounts and
 * sums them into one total, less the amounts payable and bad debts, which is stored as zakat8 in
 * the shared ZakatStore.
 */
public class SlideEightFragment extends Fragment {

    private static final String TAG = "SlideSixFragment";

    //region Variables
    ZakatStore zakatStore;
    /**
     * ivNext and ivBack get their click handlers in nextFragment, and toolbarInfo gets its handler
     * in showInfo, so all three must be bound before those calls.
     */
    ImageView ivNext, ivBack, toolbarInfo;
    /**
     * Rate that every estimate watcher multiplies by before formatting to two decimals, for
     * example 480 * 0.025 = 12.0, shown as "12.00" in the row field.
     */
    private static final double value = 0.025;
    double zakat7;

    /**
     * Five rows, each an estimate field paired with a result field; the estimate watchers write
     * into the result fields, and the result fields' watchers feed the total, so each result field
     * is both an output and an input.
     */
    EditText etValueSeleableEstimate, etValueSeleableZakat,
            etValueDamagedEstimate, etValueDamagedZakat,
            etAmountReceivableEstimate, etAmountReceivableZakat,
            etAmountPayableEstimate, etAmountPayableZakat,
            etLessBadEstimate, etLessBadZakat;

    /**
     * tvTotalZakatPayable holds this slide's net total and is the text parsed on Next;
     * tvTotalZakat only displays the total already held by the store.
     */
    TextView tvTotalZakatPayable, tvTotalZakat;

    //endregion

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_slide_eight, container, false);

        toolbarInfo = (ImageView) view.findViewById(R.id.toolbarInfo);
        etValueSeleableEstimate = (EditText) view.findViewById(R.id.etValueSeleableEstimate);
        etValueSeleableZakat = (EditText) view.findViewById(R.id.etValueSeleableZakat);
        etValueDamagedEstimate = (EditText) view.findViewById(R.id.etValueDamagedEstimate);
        etValueDamagedZakat = (EditText) view.findViewById(R.id.etValueDamagedZakat);
        etAmountReceivableEstimate = (EditText) view.findViewById(R.id.etAmountReceivableEstimate);
        etAmountReceivableZakat = (EditText) view.findViewById(R.id.etAmountReceivableZakat);
        etAmountPayableEstimate = (EditText) view.findViewById(R.id.etAmountPayableEstimate);
        etAmountPayableZakat = (EditText) view.findViewById(R.id.etAmountPayableZakat);
        etLessBadEstimate = (EditText) view.findViewById(R.id.etLessBadEstimate);
        etLessBadZakat = (EditText) view.findViewById(R.id.etLessBadZakat);

        tvTotalZakatPayable = (TextView) view.findViewById(R.id.tvTotalZakatPayable);
        tvTotalZakat = (TextView) view.findViewById(R.id.tvTotalZakat);

        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivNext = (ImageView) view.findViewById(R.id.ivNext);

        // These calls dereference the view fields assigned above, so they must stay after every
        // findViewById; moving them earlier would throw a NullPointerException on the first
        // listener registration.
        showInfo();
        btnListeners();
        nextFragment();

        // zakatStore is assigned after nextFragment attaches its click handlers, which is fine
        // because those handlers read the field only when clicked, after onCreateView has
        // returned; getArguments must carry a parcelable under "zakatStore" or the next line
        // fails.
        zakatStore = getArguments().getParcelable("zakatStore");

        // The stored total is written to tvTotalZakat only when it is positive; for zero or a
        // negative value the view keeps its initial text.
        if (Double.valueOf(zakatStore.getTotalZakat()) > 0) {
            tvTotalZakat.setText(String.valueOf(zakatStore.getTotalZakat()));
        }

        return view;
    }

    void showInfo() {

        // A new Dialog is built on every tap, so repeated taps create separate dialogs, each
        // closed by its own OK button.
        toolbarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_zakat_info);
                TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                tvTitle.setText("ZAKAT ON LOANS / INVESTMENTS/ FUNDS/ SHARES, ETC");
                TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
                // The message is fixed English text with leading spaces and tab characters used
                // for layout inside the dialog.
                tvMessage.setText("          Zakat is payable by you on loans you have given to your friends and relatives.  It should be treated as Cash in Hand.  You may deduct Loans Payable by you to arrive at the nett present value of your wealth.\t\t\t\t\n           Zakat is payable on all Govt Bonds, Public Sector Bond, paid-up Insurance premiums, your paid-up portion of Provident Funds, Govt Bills receivables, etc.  \t\t\t\t\n");
                Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                // The OK listener captures the final dialog reference, which is why dialog is
                // declared final in this anonymous class.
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

    /**
     * Registers ten watchers in two groups: the five estimate watchers compute row results, and
     * the five result watchers recompute the total. Only onTextChanged does work in each; the
     * before and after callbacks are empty.
     */
    private void btnListeners() {

        // Typing "1000" here runs onTextChanged with the full current text, giving 1000 * 0.025 =
        // 25.0, written as "25.00" into etValueSeleableZakat, which in turn fires that field's
        // total watcher.
        etValueSeleableEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty estimate writes "0" rather than computing, so the paired field is never
                // left blank by this path and the total watcher still fires with a zero for this
                // row.
                if (etValueSeleableEstimate.getText().toString().equals("")) {
                    etValueSeleableZakat.setText("0");
                    return;
                }

                // The text is parsed by Utilities.parseAmount, not Double.parseDouble, so whatever
                // input forms that helper accepts are allowed here.
                double totalZakatPayable = Utilities.parseAmount(etValueSeleableEstimate.getText().
                        toString()) * value;

                // Locale.US fixes the decimal separator as a dot, so the row text reads back
                // consistently in the total watchers whatever the device locale.
                String formatedValue = String.format(Locale.US, "%.2f", totalZakatPayable);

                etValueSeleableZakat.setText(String.valueOf(formatedValue));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same steps as the first estimate watcher, writing 2.5% of the damaged-value estimate
        // into etValueDamagedZakat; for example 200 gives "5.00".
        etValueDamagedEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etValueDamagedEstimate.getText().toString().equals("")) {
                    etValueDamagedZakat.setText("0");
                    return;
                }

                double totalZakatPayable = Utilities.parseAmount(etValueDamagedEstimate.getText().
                        toString()) * value;
                String formatedValue = String.format(Locale.US, "%.2f", totalZakatPayable);
                etValueDamagedZakat.setText(String.valueOf(formatedValue));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same steps for the receivable estimate; its result field is the third positive term of
        // the total.
        etAmountReceivableEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etAmountReceivableEstimate.getText().toString().equals("")) {
                    etAmountReceivableZakat.setText("0");
                    return;
                }

                double totalZakatPayable = Utilities.parseAmount(etAmountReceivableEstimate.getText().
                        toString()) * value;

                String formatedValue = String.format(Locale.US, "%.2f", totalZakatPayable);

                etAmountReceivableZakat.setText(String.valueOf(formatedValue));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same steps for the payable estimate; its result field is later subtracted from the
        // total, so a larger entry here lowers the total.
        etAmountPayableEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etAmountPayableEstimate.getText().toString().equals("")) {
                    etAmountPayableZakat.setText("0");
                    return;
                }

                double totalZakatPayable = Utilities.parseAmount(etAmountPayableEstimate.getText().
                        toString()) * value;

                String formatedValue = String.format(Locale.US, "%.2f", totalZakatPayable);

                etAmountPayableZakat.setText(String.valueOf(formatedValue));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same steps for the bad-debt estimate; like the payable row, its result is subtracted in
        // the total.
        etLessBadEstimate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etLessBadEstimate.getText().toString().equals("")) {
                    etLessBadZakat.setText("0");
                    return;
                }

                double totalZakatPayable = Utilities.parseAmount(etLessBadEstimate.getText().
                        toString()) * value;

                String formatedValue = String.format(Locale.US, "%.2f", totalZakatPayable);

                etLessBadZakat.setText(String.valueOf(formatedValue));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // First of five identical total watchers, one per result field. Each re-reads all five
        // result fields rather than only the changed one, so the total is correct whichever row
        // changed; any change to the formula has to be copied into all five.
        etValueSeleableZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every term starts at zero, so a blank field counts as nothing in the sum instead
                // of failing to parse.
                double a = 0, b = 0, c = 0, d = 0, e = 0;

                // A field that is empty when the total is computed is filled with "0.0" instead of
                // being parsed; that setText fires the field's own total watcher again, which then
                // finds text and parses it.
                if (etValueSeleableZakat.getText().toString() != null &&
                        !etValueSeleableZakat.getText().toString().isEmpty()) {
                    a = Utilities.parseAmount(etValueSeleableZakat.getText().
                            toString());
                } else {
                    etValueSeleableZakat.setText("0.0");
                }

                if (etValueDamagedZakat.getText().toString() != null &&
                        !etValueDamagedZakat.getText().toString().isEmpty()) {
                    b = Utilities.parseAmount(etValueDamagedZakat.getText().
                            toString());
                } else {
                    etValueDamagedZakat.setText("0.0");
                }

                if (etAmountReceivableZakat.getText().toString() != null &&
                        !etAmountReceivableZakat.getText().toString().isEmpty()) {
                    c = Utilities.parseAmount(etAmountReceivableZakat.getText().
                            toString());
                } else {
                    etAmountReceivableZakat.setText("0.0");
                }

                if (etAmountPayableZakat.getText().toString() != null &&
                        !etAmountPayableZakat.getText().toString().isEmpty()) {
                    d = Utilities.parseAmount(etAmountPayableZakat.getText().
                            toString());
                } else {
                    etAmountPayableZakat.setText("0.0");
                }

                if (etLessBadZakat.getText().toString() != null &&
                        !etLessBadZakat.getText().toString().isEmpty()) {
                    e = Utilities.parseAmount(etLessBadZakat.getText().
                            toString());
                } else {
                    etLessBadZakat.setText("0.0");
                }


                // Amount payable and bad debts are deductions. For example, 25.00 + 12.50 + 5.00
                // - 2.50 - 1.00 gives 39.00.
                double f1 = a + b + c - d - e;

                // Locale.US matters here because nextFragment reads this text back with
                // Double.parseDouble, which accepts only a dot as the decimal separator; a
                // comma-formatted value would fail there.
                String formated = String.format(Locale.US, "%.2f", f1);

                // This view is the only place the computed total is kept; nothing is saved to the
                // store until Next is tapped.
                tvTotalZakatPayable.setText(formated);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Copy of the total watcher, triggered by the damaged-row result field.
        etValueDamagedZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a = 0, b = 0, c = 0, d = 0, e = 0;

                if (etValueSeleableZakat.getText().toString() != null &&
                        !etValueSeleableZakat.getText().toString().isEmpty()) {
                    a = Utilities.parseAmount(etValueSeleableZakat.getText().
                            toString());
                } else {
                    etValueSeleableZakat.setText("0.0");
                }

                if (etValueDamagedZakat.getText().toString() != null &&
                        !etValueDamagedZakat.getText().toString().isEmpty()) {
                    b = Utilities.parseAmount(etValueDamagedZakat.getText().
                            toString());
                } else {
                    etValueDamagedZakat.setText("0.0");
                }

                if (etAmountReceivableZakat.getText().toString() != null &&
                        !etAmountReceivableZakat.getText().toString().isEmpty()) {
                    c = Utilities.parseAmount(etAmountReceivableZakat.getText().
                            toString());
                } else {
                    etAmountReceivableZakat.setText("0.0");
                }

                if (etAmountPayableZakat.getText().toString() != null &&
                        !etAmountPayableZakat.getText().toString().isEmpty()) {
                    d = Utilities.parseAmount(etAmountPayableZakat.getText().
                            toString());
                } else {
                    etAmountPayableZakat.setText("0.0");
                }

                if (etLessBadZakat.getText().toString() != null &&
                        !etLessBadZakat.getText().toString().isEmpty()) {
                    e = Utilities.parseAmount(etLessBadZakat.getText().
                            toString());
                } else {
                    etLessBadZakat.setText("0.0");
                }

                // With a = 10.00, b = 0, c = 4.00, d = 6.00 and e = 1.00, the total is 10 + 0 + 4
                // - 6 - 1 = 7.00; the result can be negative when deductions exceed the other
                // rows.
                double f1 = a + b + c - d - e;

                String formated = String.format(Locale.US, "%.2f", f1);

                tvTotalZakatPayable.setText(formated);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Copy of the total watcher, triggered by the receivable-row result field.
        etAmountReceivableZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a = 0, b = 0, c = 0, d = 0, e = 0;

                if (etValueSeleableZakat.getText().toString() != null &&
                        !etValueSeleableZakat.getText().toString().isEmpty()) {
                    a = Utilities.parseAmount(etValueSeleableZakat.getText().
                            toString());
                } else {
                    etValueSeleableZakat.setText("0.0");
                }

                if (etValueDamagedZakat.getText().toString() != null &&
                        !etValueDamagedZakat.getText().toString().isEmpty()) {
                    b = Utilities.parseAmount(etValueDamagedZakat.getText().
                            toString());
                } else {
                    etValueDamagedZakat.setText("0.0");
                }

                if (etAmountReceivableZakat.getText().toString() != null &&
                        !etAmountReceivableZakat.getText().toString().isEmpty()) {
                    c = Utilities.parseAmount(etAmountReceivableZakat.getText().
                            toString());
                } else {
                    etAmountReceivableZakat.setText("0.0");
                }

                if (etAmountPayableZakat.getText().toString() != null &&
                        !etAmountPayableZakat.getText().toString().isEmpty()) {
                    d = Utilities.parseAmount(etAmountPayableZakat.getText().
                            toString());
                } else {
                    etAmountPayableZakat.setText("0.0");
                }

                if (etLessBadZakat.getText().toString() != null &&
                        !etLessBadZakat.getText().toString().isEmpty()) {
                    e = Utilities.parseAmount(etLessBadZakat.getText().
                            toString());
                } else {
                    etLessBadZakat.setText("0.0");
                }

                double f1 = a + b + c - d - e;

                String formated = String.format(Locale.US, "%.2f", f1);


                tvTotalZakatPayable.setText(formated);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Copy of the total watcher, triggered by the payable-row result field; this row still
        // enters as a subtraction.
        etAmountPayableZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a = 0, b = 0, c = 0, d = 0, e = 0;

                if (etValueSeleableZakat.getText().toString() != null &&
                        !etValueSeleableZakat.getText().toString().isEmpty()) {
                    a = Utilities.parseAmount(etValueSeleableZakat.getText().
                            toString());
                } else {
                    etValueSeleableZakat.setText("0.0");
                }

                if (etValueDamagedZakat.getText().toString() != null &&
                        !etValueDamagedZakat.getText().toString().isEmpty()) {
                    b = Utilities.parseAmount(etValueDamagedZakat.getText().
                            toString());
                } else {
                    etValueDamagedZakat.setText("0.0");
                }

                if (etAmountReceivableZakat.getText().toString() != null &&
                        !etAmountReceivableZakat.getText().toString().isEmpty()) {
                    c = Utilities.parseAmount(etAmountReceivableZakat.getText().
                            toString());
                } else {
                    etAmountReceivableZakat.setText("0.0");
                }

                if (etAmountPayableZakat.getText().toString() != null &&
                        !etAmountPayableZakat.getText().toString().isEmpty()) {
                    d = Utilities.parseAmount(etAmountPayableZakat.getText().
                            toString());
                } else {
                    etAmountPayableZakat.setText("0.0");
                }

                if (etLessBadZakat.getText().toString() != null &&
                        !etLessBadZakat.getText().toString().isEmpty()) {
                    e = Utilities.parseAmount(etLessBadZakat.getText().
                            toString());
                } else {
                    etLessBadZakat.setText("0.0");
                }

                double f1 = a + b + c - d - e;

                String formated = String.format(Locale.US, "%.2f", f1);


                tvTotalZakatPayable.setText(formated);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Copy of the total watcher, triggered by the bad-debt result field, the last of the five.
        etLessBadZakat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double a = 0, b = 0, c = 0, d = 0, e = 0;

                if (etValueSeleableZakat.getText().toString() != null &&
                        !etValueSeleableZakat.getText().toString().isEmpty()) {
                    a = Utilities.parseAmount(etValueSeleableZakat.getText().
                            toString());
                } else {
                    etValueSeleableZakat.setText("0.0");
                }

                if (etValueDamagedZakat.getText().toString() != null &&
                        !etValueDamagedZakat.getText().toString().isEmpty()) {
                    b = Utilities.parseAmount(etValueDamagedZakat.getText().
                            toString());
                } else {
                    etValueDamagedZakat.setText("0.0");
                }

                if (etAmountReceivableZakat.getText().toString() != null &&
                        !etAmountReceivableZakat.getText().toString().isEmpty()) {
                    c = Utilities.parseAmount(etAmountReceivableZakat.getText().
                            toString());
                } else {
                    etAmountReceivableZakat.setText("0.0");
                }

                if (etAmountPayableZakat.getText().toString() != null &&
                        !etAmountPayableZakat.getText().toString().isEmpty()) {
                    d = Utilities.parseAmount(etAmountPayableZakat.getText().
                            toString());
                } else {
                    etAmountPayableZakat.setText("0.0");
                }

                if (etLessBadZakat.getText().toString() != null &&
                        !etLessBadZakat.getText().toString().isEmpty()) {
                    e = Utilities.parseAmount(etLessBadZakat.getText().
                            toString());
                } else {
                    etLessBadZakat.setText("0.0");
                }

                double f1 = a + b + c - d - e;

                String formated = String.format(Locale.US, "%.2f", f1);


                tvTotalZakatPayable.setText(formated);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Wires both navigation arrows. Each replaces the fragment in R.id.container with a new
     * neighbouring slide and passes the same zakatStore in a new Bundle under "zakatStore", the
     * key onCreateView reads.
     */
    void nextFragment() {

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The total text has been written by a total watcher as a Locale.US "%.2f" string,
                // so it parses as a plain decimal; before any result field has changed, it holds
                // the view's initial text, which must be numeric or parseDouble throws
                // NumberFormatException.
                Double zakatPayable = Double.parseDouble(tvTotalZakatPayable.
                        getText().toString());
                // The store is updated just before being passed on, so the next slide receives
                // this slide's total as zakat8.
                zakatStore.setZakat8(zakatPayable);

                Fragment fragment = new SlideNineFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(bundle);
                // replace is committed without addToBackStack, so the system back button does not
                // return to this slide; the arrows are the way to move between slides.
                ft.replace(R.id.container, fragment);
                ft.commit();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back passes the store without calling setZakat8, so a total computed on
                // this screen since the last Next is not carried to the previous slide.
                Fragment fragment = new SlideSevenFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("zakatStore", zakatStore);
                fragment.setArguments(bundle);
                ft.replace(R.id.container, fragment);
                ft.commit();

            }
        });

    }
}
