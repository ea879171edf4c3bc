/*
 * Lets the user pick a timetable image and a location, then uploads the image with the stored
 * user's details to a server. onCreate fills the location from the first stored user and wires the
 * buttons. The picker's result arrives in onActivityResult, which shows the image, writes it as a
 * JPEG under external storage and records that path in imageFilePath. The place dialog opened by
 * GetLocationCity replaces cityName. onSubmitTimetable needs both cityName and imageFilePath to be
 * set; it sends the file as a multipart request, and the request's delegate reports progress and
 * the server's JSON reply in textViewErrorMessage and hides the progress pie.
 */
package com.brinorel.ramzan.AppUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressPie;

import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Google.PlaceSearchDialog;
import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONObject;

public class AddYourActivity extends AppCompatActivity {

    private static final String TAG = "AddUrCt";
    private Uri imageUri;
    /**
     * City part of the chosen place, sent as the timetable location. It is seeded from the stored
     * user's city name and replaced whenever a place is picked in the dialog.
     */
    private String cityName;
    TextView textViewErrorMessage;
    Button btnSelectFromGallery;
    Button btnSubmitGallery;
    EditText editTextLocation;
    ImageView imageViewTimetable;
    PlaceSearchDialog placeSearchDialog;
    View viewToolBarBackButton;
    ACProgressPie acprogressPie;
    /**
     * First user read from the local store. Its name, mobile number and city go into the upload
     * query; it stays null when no user is stored.
     */
    private AppUser currentApppUser;
    /**
     * Absolute path of the saved JPEG. An empty value means no image is ready, and Submit then
     * asks for one.
     */
    String imageFilePath;
    // UploadService keeps the delegate only weakly; this field holds it until the upload ends.
    MultipartUploadRequest multipartUploadRequest;
    /**
     * Request code that onActivityResult matches to recognise the image chooser's result.
     */
    public static final int PICK_IMAGE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_your);

        try {
            // Starts empty so that Submit refuses to upload until onActivityResult has saved an
            // image.
            imageFilePath = "";
            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
            btnSelectFromGallery = (Button) findViewById(R.id.btnSelectFromGallery);
            btnSubmitGallery = (Button) findViewById(R.id.btnSubmitGallery);
            imageViewTimetable = (ImageView) findViewById(R.id.imageViewTimetable);
            editTextLocation = (EditText) findViewById(R.id.editTextLocation);
            textViewErrorMessage = (TextView) findViewById(R.id.textViewErrorMessage);

            // A failure while reading the user store is only logged, so the listeners below are
            // still wired and the location field stays empty.
            try {
                UserWrapper userWrapper = new UserWrapper(getApplicationContext());
                if (userWrapper.GetAppUserCount() > 0) {
                    ArrayList<AppUser> appUsers = userWrapper.GetApUsers();
                    if (appUsers != null) {
                        if (appUsers.size() > 0) {
                            // Only the first stored user is used, even when the store holds
                            // several.
                            currentApppUser = appUsers.get(0);
                            editTextLocation.setText(currentApppUser.location);
                            cityName = currentApppUser.cityname;
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "onCreate: " + ex.getMessage());
            }

            editTextLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each click opens the place search dialog instead of editing the text.
                        // Mode 1 is passed to the dialog builder unchanged.
                        editTextLocation.clearFocus();
                        GetLocationCity(1);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });

            btnSelectFromGallery.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The chooser offers ACTION_GET_CONTENT for any image and adds the gallery
                        // ACTION_PICK intent as an extra initial choice. Both options return under
                        // PICK_IMAGE.
                        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        getIntent.setType("image/*");

                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");

                        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

                        startActivityForResult(chooserIntent, PICK_IMAGE);
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });

            btnSubmitGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        onSubmitTimetable();
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick: " + ex.getMessage());
                    }
                }
            });

            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "onCreate: " + ex.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick or a different request code leaves the current image and
            // imageFilePath untouched.
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }

                Bitmap bitmap;

                // With no Uri the picker returned only a small bitmap in the "data" extra, as
                // camera apps do. Otherwise the image is loaded through the content resolver. A
                // camera photo can outgrow the heap when decoded whole, so it is read at a
                // power-of-two scale that keeps its longer side within 2048 pixels.
                if (data.getData() == null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the dimensions into options. Because that stream
                    // has been consumed, a second stream is opened below for the real decode.
                    options.inJustDecodeBounds = true;
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                    options.inSampleSize = 1;
                    // Integer division doubles the scale until the longer side fits. For
                    // 5000x3000: 5000/1 > 2048 gives 2, 2500 > 2048 gives 4, and 1250 stops, so
                    // the decode is about 1250x750. A 4096-pixel side stops at 2 because 2048 is
                    // not greater than 2048.
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048)
                        options.inSampleSize *= 2;
                    options.inJustDecodeBounds = false;
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                }

                // The preview is shown before saving, so it stays visible even if the file write
                // below fails.
                imageViewTimetable.setImageBitmap(bitmap);

                try {
                    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RamzanApp/media/timetable/";
                    // The timestamp has one-second resolution. Two picks within the same second
                    // get the same name, and the older file is deleted just below before it is
                    // rewritten.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String strFileName = "IMG_" + timeStamp + ".jpg";

                    File dest = new File(storagePath);
                    // mkdirs returns false when the folder already exists. Its result is ignored,
                    // and a folder that cannot be created makes the write below fail into its
                    // catch, which clears the path.
                    dest.mkdirs();

                    File destFile = new File(dest, strFileName);
                    if (destFile.exists()) {
                        destFile.delete();
                    }

                    try (FileOutputStream out = new FileOutputStream(destFile)) {
                        // The bitmap is re-encoded as JPEG at quality 100, whatever the source
                        // format was. The saved file holds the possibly downsampled bitmap, not
                        // the picked original.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } catch (Exception ex) {
                        Log.e(TAG, "onActivityResult: " + ex.getMessage());
                        // Without the written file there is nothing to upload, so Submit asks
                        // for an image again.
                        imageFilePath = "";
                        return;
                    }

                    try {
                        // The path is recorded only after the write has succeeded, so a non-empty
                        // imageFilePath always names a file written here.
                        imageFilePath = destFile.getAbsolutePath();
                    } catch (Exception ex) {
                        Log.e(TAG, "onActivityResult: " + ex.getMessage());
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onActivityResult: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "onActivityResult: " + ex.getMessage());
        }
    }

    /**
     * Builds a new place search dialog on each call and keeps it in placeSearchDialog. Its
     * listener turns the chosen title into a city name.
     */
    private void GetLocationCity(int mode) {
        try {
            placeSearchDialog = new PlaceSearchDialog.Builder(AddYourActivity.this, mode)
                    .setLocationNameListener(new PlaceSearchDialog.LocationNameListener() {
                        @Override
                        public void locationName(String placeTitle, String placeId, String placeAddress) {
                            try {
                                // "Sector 5 - Noida, India" loses ", India", the hyphen becomes
                                // "Sector 5 , Noida", the next replace gives "Sector 5, Noida",
                                // and the split yields "Sector 5". Parts are not trimmed, so any
                                // leading spaces stay.
                                String placeName = placeTitle.replace(", India", "");
                                placeName = placeName.replace("-", ",");
                                placeName = placeName.replace(" , ", ", ");
                                String[] addressInfo = placeName.split(",");
                                String cityNameLocal = "";
                                if (addressInfo != null) {
                                    // A title made only of commas splits into an empty array. In
                                    // that case the whole cleaned title is used instead.
                                    if (addressInfo.length > 0) {
                                        cityNameLocal = addressInfo[0].toString();
                                    } else {
                                        cityNameLocal = placeName;
                                    }
                                } else {
                                    cityNameLocal = placeName;
                                }

                                // The field shows the full place title; only the city part is kept for upload
                                editTextLocation.setText(placeTitle);
                                cityName = cityNameLocal;
                                editTextLocation.clearFocus();
                            } catch (Exception ex) {
                                Log.e(TAG, "locationName: " + ex.getMessage());
                            }
                        }
                    })
                    .build();
            placeSearchDialog.show();
        } catch (Exception ex) {
            Log.e(TAG, "GetLocationCity: " + ex.getMessage());
        }
    }

    /**
     * Checks the form, shows the progress pie and starts a multipart upload. The upload's results
     * come back through the delegate's callbacks after this method has returned.
     */
    private void onSubmitTimetable() {
        try {
            String userName = currentApppUser.fullname;
            String mobileNo = currentApppUser.mobileno;
            // The user's stored city is sent as userlocation, and the city chosen on this screen
            // is sent as timetablelocation.
            String location = currentApppUser.cityname;
            String stateName = this.cityName;

            // Upload needs a location, whether seeded from the stored user or chosen in the
            // dialog.
            if ("".equals(this.cityName)) {
                Toast.makeText(this, "Location must be provided", Toast.LENGTH_SHORT).show();
                return;
            }

            if (imageFilePath == "") {
                Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                return;
            }

            // The pie stays on screen until onError, onCompleted, onCancelled or the setup catch
            // below hides it.
            acprogressPie = new ACProgressPie.Builder(this)
                    .ringColor(Color.WHITE)
                    .pieColor(Color.WHITE)
                    .updateType(200)
                    .build();
            acprogressPie.show();

            // The handler path is appended to AppContants.UploadHost, so that value must end with
            // a slash.
            String timetableUrl = AppContants.UploadHost + "WServices/timetable.ashx";

            // appendQueryParameter percent-encodes each value, so names and places with spaces or
            // commas reach the server intact.
            Uri uri = Uri.parse(timetableUrl)
                    .buildUpon()
                    .appendQueryParameter("fullname", userName)
                    .appendQueryParameter("mobileno", mobileNo)
                    .appendQueryParameter("userlocation", location)
                    .appendQueryParameter("timetablelocation", stateName)
                    .build();

            final String requestedPath = uri.toString();
            final String timetableFieldName = "timetable";

            // The image goes in the multipart field named "timetable". setMaxRetries(1) allows one
            // retry after a failed attempt.
            multipartUploadRequest = new MultipartUploadRequest(getApplicationContext(), requestedPath)
                    .addFileToUpload(imageFilePath, timetableFieldName)
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setUtf8Charset()
                    .setMaxRetries(1)
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            try {
                                // Progress shows as grey text, for example "40% uploaded", in the
                                // same view that later shows errors or success.
                                textViewErrorMessage.setText(uploadInfo.getProgressPercent() + "% uploaded");
                                textViewErrorMessage.setTextColor(Color.parseColor("#77777D"));
                            } catch (Exception ex) {
                                Log.e(TAG, "onProgressCatch: " + ex.getMessage());
                                textViewErrorMessage.setText(ex.getMessage());
                                textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
                            }
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            try {
                                // Byte count, server response and exception message are combined
                                // into one red line so the failure can be read on screen.
                                String errorMessage = "onError: getUploadedBytes: " + uploadInfo.getUploadedBytes() + ", serverResponse: " + serverResponse + ", exception: " + exception.getMessage();
                                textViewErrorMessage.setText(errorMessage);
                                textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
                                if (acprogressPie != null) {
                                    if (acprogressPie.isShowing()) {
                                        acprogressPie.hide();
                                    }
                                }
                            } catch (Exception ex) {
                                textViewErrorMessage.setText(ex.getMessage());
                                textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
                                if (acprogressPie != null) {
                                    if (acprogressPie.isShowing()) {
                                        acprogressPie.hide();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            try {
                                // The reply is read as JSON. A missing HasError counts as an
                                // error, and a missing Message shows "No record found". A body
                                // that is not JSON throws into the catch, which shows the parser's
                                // message in red.
                                String responseString = serverResponse.getBodyAsString();
                                JSONObject jsonObject = new JSONObject(responseString);

                                String responseMessage = jsonObject.optString("Message", "No record found");

                                Boolean hasError = jsonObject.optBoolean("HasError", true);
                                if (hasError) {
                                    textViewErrorMessage.setText(responseMessage);
                                    textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
                                    if (acprogressPie != null) {
                                        if (acprogressPie.isShowing()) {
                                            acprogressPie.hide();
                                        }
                                    }
                                } else {
                                    textViewErrorMessage.setText("Timetable uploaded successfully. Thanks for uploading time table, We will add it to RamzanApp soon");
                                    textViewErrorMessage.setTextColor(Color.parseColor("#4CAF50"));

                                    // On success the form resets: the location text and image path
                                    // are cleared and the placeholder image is shown, so the next
                                    // Submit asks for a new image.
                                    editTextLocation.setText("");
                                    imageFilePath = "";
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.time_table_place_holder);
                                        imageViewTimetable.setImageBitmap(bitmap);
                                    } catch (Exception ex) {
                                        Log.e(TAG, "onCompleted: " + ex.getMessage());
                                    }

                                    if (acprogressPie != null) {
                                        if (acprogressPie.isShowing()) {
                                            acprogressPie.hide();
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                textViewErrorMessage.setText(ex.getMessage());
                                textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
                                if (acprogressPie != null) {
                                    if (acprogressPie.isShowing()) {
                                        acprogressPie.hide();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                            try {
                                // Reports how many bytes had been sent before the cancel, in red,
                                // and hides the pie.
                                String errorMessage = "Photo uploading canceled. Total " + uploadInfo.getUploadedBytes() + " bytes sent";
                                textViewErrorMessage.setText(errorMessage);
                                textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
                                if (acprogressPie != null) {
                                    if (acprogressPie.isShowing()) {
                                        acprogressPie.hide();
                                    }
                                }
                            } catch (Exception ex) {
                                textViewErrorMessage.setText(ex.getMessage());
                                textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
                                if (acprogressPie != null) {
                                    if (acprogressPie.isShowing()) {
                                        acprogressPie.hide();
                                    }
                                }
                            }
                        }
                    });
            // Hands the request to the upload service. The callbacks above run later, when
            // progress or a final result arrives.
            multipartUploadRequest.startUpload();
        } catch (Exception ex) {
            // Setup failures, including a missing stored user, land here; they are shown in red
            // and the pie is hidden if it had been shown.
            Log.e(TAG, "onSubmitTimetable: " + ex.getMessage());
            textViewErrorMessage.setText(ex.getMessage());
            textViewErrorMessage.setTextColor(Color.parseColor("#FF3366"));
            if (acprogressPie != null) {
                if (acprogressPie.isShowing()) {
                    acprogressPie.hide();
                }
            }
        }
    }
}
