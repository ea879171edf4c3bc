/*
 * Shows one page image loaded from a JPEG file on external storage. newInstance packs the picture
 * name and a folder number into the fragment's arguments. onCreateView reads them back, builds the
 * file path and hands it to the ImageView. The data travels in the arguments, not in fields, so a
 * recreated fragment can show the same page again.
 */
package com.brinorel.ramzan.AppUI.QuranSlider;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorel.ramzan.R;

import java.io.File;

public class SlidePageFragment extends Fragment {
    /**
     * Argument keys; PIC_FOLDER_URL holds the int folder number, not a URL.
     */
    private static final String PIC_URL = "quran.para.page";
    private static final String PIC_FOLDER_URL = "quran.para.page.no";

    public static SlidePageFragment newInstance(@NonNull String picUrl, int paraId) {
        Bundle bundle = new Bundle();
        bundle.putString(PIC_URL, picUrl);
        bundle.putInt(PIC_FOLDER_URL, paraId);

        SlidePageFragment imageFragment = new SlidePageFragment();
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_quran_page, container, false);
        ImageView mSimpleDraweeView = (ImageView) rootView.findViewById(R.id.simpleDraweeViewQuranPage);
        Uri uri;

        final Bundle bundle = getArguments();
        if (bundle != null)
        {
            String picUrl = bundle.getString(PIC_URL);
            // getInt yields 0 when the key is missing, which would point the path at folder 0.
            int paraId = bundle.getInt(PIC_FOLDER_URL);

            // For example, folder 3 and picture name "p5" give <external
            // storage>/RamzanApp/media/quran/3/p5.jpg.
            String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RamzanApp/media/quran/" + paraId + "/" + picUrl + ".jpg";

            File imgFile = new  File(pathName);
            uri = Uri.parse(imgFile.getAbsolutePath());
            mSimpleDraweeView.setImageURI(uri);

            Log.e("SldPgrFrgmnt", "afterUriParse: " + uri );
        }
        return rootView;
    }
}
