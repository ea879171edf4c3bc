package com.brinorel.ramzan;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * Android lets an app that targets SDK 28, with legacy external storage, download into a folder of
 * its own such as /RamzanApp; Robolectric's request allows only the standard public folders. This
 * host part does what Android does for such an app: it makes the folder and sets the destination.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageDownloadRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Implementation
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        folder.mkdirs();
        return request.setDestinationUri(Uri.fromFile(new File(folder, subPath)));
    }
}
