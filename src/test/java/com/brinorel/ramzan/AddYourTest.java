package com.brinorel.ramzan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.brinorel.ramzan.AppUI.AddYourActivity;

import net.gotev.uploadservice.UploadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.imageio.ImageIO;

import standin.RamzanStandInServer;

import static com.brinorel.ramzan.AppTestSupport.answerPlaceDialog;
import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddYourTest extends AppTestSupport {

    private Application context;
    private AddYourActivity activity;

    @Before
    public void setUp() {
        startServer();
        context = RuntimeEnvironment.getApplication();
        storeUser("Pune", "Pune, Maharashtra, India");
        activity = Robolectric.buildActivity(AddYourActivity.class).setup().get();
    }

    private String text(int id) {
        return text(activity, id);
    }

    /** The image chooser returns a picture, as a camera app does, in the "data" extra. */
    private void pickImage() {
        activity.findViewById(R.id.btnSelectFromGallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddYourActivity.PICK_IMAGE, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void pickedTimetableUploadsWithTheUsersFields() throws Exception {
        assertEquals("Pune, Maharashtra, India", text(R.id.editTextLocation));
        activity.findViewById(R.id.editTextLocation).performClick();
        answerPlaceDialog("Aurangabad - Maharashtra, India", null, null);
        assertEquals("Aurangabad - Maharashtra, India", text(R.id.editTextLocation));

        pickImage();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "RamzanApp/media/timetable").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

        activity.findViewById(R.id.btnSubmitGallery).performClick();
        Intent upload = shadowOf(context).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        String[] before = RamzanStandInServer.UPLOADS.list();
        // The library holds the screen's delegate weakly, so a collection now must not lose it.
        System.gc();
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        waitFor("the server's reply", () -> text(R.id.textViewErrorMessage).startsWith("Timetable uploaded successfully"));
        assertEquals("", text(R.id.editTextLocation));

        int uploads = RamzanStandInServer.UPLOADS.list().length / 2;
        assertEquals((before == null ? 0 : before.length / 2) + 1, uploads);
        File fields = new File(RamzanStandInServer.UPLOADS, "timetable" + uploads + ".properties");
        Properties sent = new Properties();
        try (FileInputStream in = new FileInputStream(fields)) {
            sent.load(in);
        }
        assertEquals("Amina Shaikh", sent.getProperty("fullname"));
        assertEquals("9876543210", sent.getProperty("mobileno"));
        assertEquals("Pune", sent.getProperty("userlocation"));
        assertEquals("Aurangabad", sent.getProperty("timetablelocation"));
        File image = new File(fields.getPath().replace(".properties", ".jpg"));
        assertEquals(saved[0].length(), image.length());
    }

    @Test
    public void submitWithoutAnImageAsksForOne() throws Exception {
        activity.findViewById(R.id.btnSubmitGallery).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());

        // A picture that cannot be saved, here because a file stands where its folder goes,
        // counts as none.
        File media = new File(Environment.getExternalStorageDirectory(), "RamzanApp/media");
        media.mkdirs();
        assertTrue(new File(media, "timetable").createNewFile());
        pickImage();
        ShadowToast.reset();
        activity.findViewById(R.id.btnSubmitGallery).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(context).getNextStartedService());
    }

    @Test
    public void aLargeGalleryPhotoIsReadAtAScaleWithin2048Pixels() throws Exception {
        BufferedImage photo = new BufferedImage(5000, 3000, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));

        activity.findViewById(R.id.btnSelectFromGallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewTimetable)).getDrawable()).getBitmap();
        assertEquals(1250, shown.getWidth());
        assertEquals(750, shown.getHeight());
    }
}
