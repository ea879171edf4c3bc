package com.brinorel.ramzan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brinorel.ramzan.AppUI.ZakatCalculator;
import com.brinorel.ramzan.AppUI.ZakatSlides.SlideOneFragment;
import com.brinorel.ramzan.AppUI.ZakatSlides.SlideFourFragment;
import com.brinorel.ramzan.AppUI.ZakatSlides.SlideTwoFragment;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZakatCalculatorTest extends AppTestSupport {

    private ZakatCalculator activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZakatCalculator.class).setup().get();
    }

    private Fragment slide() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void click(int id) {
        slide().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void type(int id, String amount) {
        ((EditText) slide().getView().findViewById(id)).setText(amount);
    }

    private String text(int id) {
        return text(slide().getView(), id);
    }

    /** Slides two to twelve, each with an amount field and the zakat field that follows it. */
    private static final int[][] AMOUNT_AND_ZAKAT = {
            {R.id.et24Price, R.id.et24Zakat}, {R.id.etEstimate, R.id.etZakat}, {R.id.etPrice, R.id.etZakat},
            {R.id.etCihEstimate, R.id.etCihZakat}, {R.id.etLoansEstimate, R.id.etLoansZakat},
            {R.id.etLandedEstimate, R.id.etLandedZakat}, {R.id.etValueSeleableEstimate, R.id.etValueSeleableZakat},
            {R.id.etCapitalEstimate, R.id.etCapitalZakat}, {R.id.etProduceEstimate, R.id.etProduceZakat},
            {R.id.etAnimalEstimate, R.id.etAnimalZakat}, {R.id.etLoanFriendEstimate, R.id.etLoanFriendZakat}};

    /** Types the amount on each slide from two to twelve (weight 1 where the slide has one). */
    private void typeOnEverySlide(String amount, String zakat) {
        next(1);
        for (int[] fields : AMOUNT_AND_ZAKAT) {
            if (slide() instanceof SlideTwoFragment)
                type(R.id.et24weight, "1");
            if (slide() instanceof SlideFourFragment)
                type(R.id.etWeight, "1");
            type(fields[0], amount);
            if (zakat != null)
                type(fields[1], zakat);
            if (amount.equals("."))
                assertEquals(slide().toString(), "0.00", text(R.id.tvTotalZakatPayable));
            next(1);
        }
    }

    private void next(int times) {
        for (int i = 0; i < times; i++)
            click(R.id.ivNext);
    }

    @Test
    public void slidesAddUpToTheResultAndItsPdf() throws Exception {
        next(1);
        type(R.id.et24weight, "10");
        type(R.id.et24Price, "5000");
        assertEquals("50000.0", text(R.id.et24Estimate));
        assertEquals("1250.00", text(R.id.et24Zakat));
        assertEquals("1250.00", text(R.id.tvTotalZakatPayable));
        next(3);
        type(R.id.etCihEstimate, "20000");
        assertEquals(500.0, Double.parseDouble(text(R.id.tvTotalZakatPayable)), 0);
        next(5);
        type(R.id.etProduceEstimate, "2000");
        type(R.id.etProduceTotallyEstimate, "2000");
        type(R.id.etProduceDependantEstimate, "2000");
        assertEquals("200.00", text(R.id.etProduceZakat));
        assertEquals("irrigated produce at 5%", "100.00", text(R.id.etProduceTotallyZakat));
        assertEquals("150.00", text(R.id.etProduceDependantZakat));
        assertEquals("450.00", text(R.id.tvTotalZakatPayable));
        next(2);
        type(R.id.etLoanFriendEstimate, "4000");
        assertEquals("liabilities at 2.5%", "100.00", text(R.id.tvTotalZakatPayable));
        next(1);

        assertEquals("1250.0", text(R.id.etSlide2));
        assertEquals("500.0", text(R.id.etSlide5));
        assertEquals("450.0", text(R.id.etSlide10));
        assertEquals("100.0", text(R.id.etSlide12));
        assertEquals("payable: slides two to eleven less the liabilities", "2100.0", text(R.id.tvTotalZakatPayable));

        File pdf = new File(Environment.getExternalStorageDirectory(), "RamzanApp/media/pdf/ZakatResult.pdf");
        assertFalse(pdf.getParentFile().getParentFile().exists());
        click(R.id.ivNext);
        PdfReader reader = new PdfReader(pdf.getPath());
        String rows = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(rows, rows.contains("ZAKAT ON GOLD (2.5%) 1250.0"));
        assertTrue(rows, rows.contains("ZAKAT ON CASH IN HAND /BANK (2.5%) 500.0"));
        assertTrue(rows, rows.contains("ZAKAT ON AGRICULTURAL PRODUCE 450.0"));
        assertTrue(rows, rows.contains("TOTAL ZAKAT (CALCULATED) 2200.0"));
        assertTrue(rows, rows.contains("GENERAL LIABILITIES 100.0"));
        assertTrue(rows, rows.contains("TOTAL ZAKAT PAYABLE 2100.0"));
    }

    @Test
    public void aCommaDecimalLanguageStillAddsUp() {
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            typeOnEverySlide("1000", null);
        } finally {
            Locale.setDefault(language);
        }
        assertEquals("25.0", text(R.id.etSlide2));
        assertEquals("100.0", text(R.id.etSlide10));
        assertEquals("nine slides at 25, produce at 100, less liabilities of 25", "300.0", text(R.id.tvTotalZakatPayable));
    }

    @Test
    public void aLoneDecimalPointOrAnEmptiedZakatCountsAsZero() {
        typeOnEverySlide(".", ".");
        assertEquals("0.0", text(R.id.tvTotalZakatPayable));
        click(R.id.ivBack);
        click(R.id.ivBack);
        type(R.id.etAnimalEstimate, "1000");
        type(R.id.etAnimalZakat, "");
        assertEquals("0.00", text(R.id.tvTotalZakatPayable));
    }

    @Test
    public void businessAndPartnershipDeductionsAreSubtracted() {
        next(7);
        type(R.id.etValueSeleableEstimate, "1000");
        type(R.id.etAmountPayableEstimate, "200");
        type(R.id.etLessBadEstimate, "100");
        assertEquals("25.00 - 5.00 - 2.50", "17.50", text(R.id.tvTotalZakatPayable));
        next(1);
        type(R.id.etCapitalEstimate, "1000");
        type(R.id.etLessEstimate, "200");
        assertEquals("25.00 - 5.00", "20.00", text(R.id.tvTotalZakatPayable));
    }

    @Test
    public void clearingAnAmountGivesZeroForItsRow() {
        next(1);
        type(R.id.et24weight, "10");
        type(R.id.et24Price, "5000");
        type(R.id.et24weight, "");
        assertEquals("0", text(R.id.et24Zakat));
        assertEquals("0.00", text(R.id.tvTotalZakatPayable));
        next(2);
        type(R.id.etWeight, "20");
        type(R.id.etPrice, "50");
        assertEquals("25.00", text(R.id.tvTotalZakatPayable));
        type(R.id.etPrice, "");
        assertEquals("0.00", text(R.id.tvTotalZakatPayable));
        next(6);
        type(R.id.etProduceEstimate, "2000");
        assertEquals("200.00", text(R.id.etProduceZakat));
        type(R.id.etProduceEstimate, "");
        assertEquals("0", text(R.id.etProduceZakat));
        assertEquals("0.00", text(R.id.tvTotalZakatPayable));
    }

    @Test
    public void backInfoAndTheBackKey() {
        next(1);
        click(R.id.toolbarInfo);
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("Zakat on Pure Gold and Gold Jewellary", ((TextView) help.findViewById(R.id.tvTitle)).getText().toString());
        help.findViewById(R.id.btnOk).performClick();
        assertFalse(help.isShowing());

        assertTrue(slide() instanceof SlideTwoFragment);
        click(R.id.ivBack);
        assertTrue(slide() instanceof SlideOneFragment);

        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(activity.isFinishing());
    }
}
