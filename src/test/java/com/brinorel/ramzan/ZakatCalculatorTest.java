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
    public void clearingAnAmountGivesZeroForItsRow() {
        next(9);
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
