/*
 * Lists wallpapers as a grid of thumbnail cards showing like and download counts, and opens a
 * fullscreen dialog per card for downloading, liking, sharing and setting the wallpaper. A
 * download is queued with the platform DownloadManager into the external RamzanApp/media/wallpaper
 * folder, and its id is stored in downloadResponseQueue against the wallpaper id. The onComplete
 * receiver matches the finished id, reports it to the server through WallPaperLikeDownload with
 * ActionId 2, records it through WallpaperOperation, and switches the dialog's buttons. Likes take
 * the same report-then-record path with ActionId 1, straight from the click. The dialog, its
 * wallpaper id and the progress pie are fields shared between the click handlers and the receiver,
 * so the receiver acts on whichever dialog was opened last.
 */
package com.brinorel.ramzan.Framework.Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressPie;

import com.brinorel.ramzan.Framework.Helpers.ConnectionHelper;
import com.brinorel.ramzan.Framework.Helpers.Utilities;
import com.brinorel.ramzan.Framework.Interfaces.WallPapeeLikeDownloadComplete;
import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Models.Wallpapers;
import com.brinorel.ramzan.Framework.Operations.WallPaperLikeDownload;
import com.brinorel.ramzan.Framework.Operations.WallpaperOperation;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.Framework.Utilities.FileUtil;
import com.brinorel.ramzan.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>
{
    /**
     * Built once in the constructor. The like handler and the download handler both ask it for an
     * active connection before sending anything.
     */
    ConnectionHelper connectionHelper;
    /**
     * Holds only the most recently opened dialog. Each card tap replaces it, and the download
     * receiver reads it to switch buttons after a completed download.
     */
    Dialog dialog;
    /**
     * Rebuilt on each download tap, so with several downloads pending it refers to the last pie
     * built. The receiver hides whatever pie it holds when a download fails, when its report
     * finishes or when an exception occurs.
     */
    ACProgressPie acprogressPie;
    /**
     * The list is kept by reference, so getItemCount and the receiver's lookups by wallpaper id
     * see any later changes the caller makes to it.
     */
    private ArrayList<Wallpapers> mWallpapers;
    /**
     * Attached to each row's root view in onCreateViewHolder. Taps on the card inside the row go
     * instead to the dialog listener set in onBindViewHolder.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * The constructor's context, used for toasts, database and user lookups and display metrics.
     * Dialogs, receiver registration and share intents use the tapped view's context instead.
     */
    private Context context;
    /**
     * Fetched from the tapped view's context on each download tap, before enqueueing.
     */
    private DownloadManager downloadManager;
    private Long downloadResponseId;
    /**
     * Maps each pending DownloadManager id to the wallpaper id it was enqueued for. Entries are
     * added right after enqueue and removed when the completion broadcast arrives. An empty map
     * means the receiver is not registered, which is how the download handler and the receiver
     * agree on when to register and unregister. Click handlers and a receiver registered without a
     * handler both run on the main thread, which is where every access to this map happens.
     */
    Map<Long, Long> downloadResponseQueue = new HashMap<Long, Long>();
    /**
     * Records the position most recently bound.
     */
    int fPosition = 0;
    /**
     * The wallpaper whose dialog is open, so a finished download switches only its own dialog.
     */
    int dialogWallpaperid;
    /**
     * Keeps the listener, list and context, and builds the connection helper from the same
     * context.
     */
    public WallpaperAdapter(View.OnClickListener onClickListener, ArrayList<Wallpapers> mWallpapers, Context context) {
        this.mOnClickListener = onClickListener;
        this.mWallpapers = mWallpapers;
        this.context = context;
        this.connectionHelper = new ConnectionHelper(context);
    }

    /**
     * Inflates one card per row and sizes it to at least half the parent's width and half its
     * measured height, so about two columns and two rows fill the view. For example, a 1080 by
     * 1800 pixel parent gives cards of at least 540 by 900. The shared click listener goes on the
     * root view here because it does not depend on the bound item.
     */
    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_wallpapers, parent, false);

        //getWidth() / number of cloumns
        int height=parent.getMeasuredHeight()/2;
        v.setMinimumWidth(parent.getWidth()/2);
        //parent height / number of rows available
        v.setMinimumHeight(height);

        v.setOnClickListener(mOnClickListener);
        return new WallpaperViewHolder(v);
    }

    /**
     * Fills a row from the wallpaper at that position: Picasso loads the thumbnail with
     * placeholder and error drawables, the counts are shown as text, and the card gets a listener
     * that builds the detail dialog on tap. An exception while binding is caught and dropped,
     * leaving the row filled only as far as it got.
     */
    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
        try {
            // Final so the nested listeners capture this row's wallpaper. Each dialog handler acts
            // on it, not on whatever the holder shows after it is rebound.
            final Wallpapers wallpapers = mWallpapers.get(position);
            fPosition = position;

            Picasso.get().load(wallpapers.getThumburl())
                    .placeholder(R.drawable.wplaceholder)
                    .error(R.drawable.werrorplaceholder)
                    .into(holder.ivImage);
            holder.tvDownloads.setText(String.valueOf(wallpapers.getDownloads()));
            holder.tvLikes.setText(String.valueOf(wallpapers.getLikes()));
            holder.cvImages.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"WrongConstant", "ResourceType"})
                @Override
                public void onClick(View view) {
                    // A new fullscreen dialog is built on each tap. Storing it in the shared field
                    // is what lets the download receiver find its buttons later.
                    dialog = new Dialog(view.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_wall_paper_info);
                    dialogWallpaperid = wallpapers.getWallpaperid();

                    final ImageView ivImageFromRv = dialog.findViewById(R.id.ivImageFromRv);
                    final ImageView btnDownload = dialog.findViewById(R.id.btnDownload);
                    final ImageView btnShare = dialog.findViewById(R.id.btnShare);
                    final ImageView btnLike = dialog.findViewById(R.id.btnLike);
                    final ImageView btnSetWallpaper = dialog.findViewById(R.id.btnSetWallpaper);

                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RamzanApp/media/wallpaper/";
                    // The local copy is named after the last path segment of the wallpaper URL.
                    // For example, ".../files/eid01.jpg" gives "eid01.jpg", and "eid01" without
                    // the extension. That segment must contain a dot, because a lastIndexOf result
                    // of -1 makes the next substring throw.
                    String filename = wallpapers.getWallpaperurl().substring(wallpapers.getWallpaperurl().lastIndexOf("/") + 1, wallpapers.getWallpaperurl().length());
                    String filenameWOExt = filename.substring(0, filename.lastIndexOf("."));

                    // Whether the file already exists decides the dialog's mode. If it is not
                    // downloaded, only the download button shows, over the thumbnail; if it is,
                    // share and set-wallpaper show, over the local file.
                    boolean hasFile = FileUtil.hasDirectory(path) && FileUtil.hasFile(path, filename);
                    if(!hasFile)
                    {
                        btnDownload.setVisibility(View.VISIBLE);
                        btnSetWallpaper.setVisibility(View.GONE);
                        btnShare.setVisibility(View.GONE);
                        // The thumbnail URL is shown until a download exists, so opening the
                        // dialog fetches no full-size image.
                        Picasso.get().load(wallpapers.getThumburl())
                                .placeholder(R.drawable.wplaceholder)
                                .error(R.drawable.werrorplaceholder)
                                .into(ivImageFromRv);
                    }
                    else
                    {
                        btnDownload.setVisibility(View.GONE);
                        btnSetWallpaper.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                        File imgFile = new  File(path, filename);
                        // Loading from the local File shows the full downloaded image instead of
                        // the thumbnail.
                        Picasso.get().load(imgFile)
                                .placeholder(R.drawable.wplaceholder)
                                .error(R.drawable.werrorplaceholder)
                                .into(ivImageFromRv);
                    }

                    // Status kind 1 is the kind the like handler checks and then writes with
                    // UpdateWallpaper(id, 1) after a successful report, matching ActionId 1; the
                    // download path uses kind 2. A result of 1 shows the filled heart, and any
                    // other value leaves the layout's default icon.
                    final WallpaperOperation wo = new WallpaperOperation(WallpaperAdapter.this.context);
                    final int islike = wo.GetWallPaperStatus(wallpapers.getWallpaperid(),1);
                    if(islike == 1)
                    {
                        btnLike.setImageResource(R.drawable.ic_favorite_white_24dp);
                    }

                    // Shares promotional text built from the first stored app user, and attaches
                    // the downloaded image when it is on disk.
                    btnShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                // The first stored user supplies the name and city. An empty user
                                // list throws here, and the outer catch only logs it, so nothing
                                // is shared.
                                ArrayList<AppUser> appUsers = new UserWrapper(v.getContext()).GetApUsers();
                                AppUser appUser = appUsers.get(0);
                                String sharabletext = appUser.getFullname() + " from " + appUser.getCityname();
                                sharabletext = sharabletext + " has shared a wallpaper from RamzanApp.\n";
                                sharabletext = sharabletext + "\nMaking Ramzan scheduling easier.";
                                sharabletext = sharabletext + "\nAutomatically silent during Namaz.";
                                sharabletext = sharabletext + "\nRead 13 Line Quran (Qat-e-Usmani).";
                                sharabletext = sharabletext + "\nZakat Calculator.";
                                sharabletext = sharabletext + "\nMasnoon Duain.";
                                sharabletext = sharabletext + "\nSet ramzan wallpaper from various wallpaper.";
                                sharabletext = sharabletext + "\n100% ad free and free of cost App.";
                                sharabletext = sharabletext + "\nDownload RamzanApp for more wallpaper like this.";
                                sharabletext = sharabletext + "\n\nhttps://play.google.com/store/apps/details?id=com.brinorel.ramzan";
                                sharabletext = sharabletext + "\n\nShare this app in your family, friends and relatives.";

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");

                                try
                                {
                                    String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                            + "/RamzanApp/media/wallpaper/";
                                    String filename = wallpapers.getWallpaperurl().substring(wallpapers.getWallpaperurl().lastIndexOf("/") + 1, wallpapers.getWallpaperurl().length());
                                    String filenameWOExt = filename.substring(0, filename.lastIndexOf("."));
                                    if(FileUtil.hasDirectory(path) && FileUtil.hasFile(path, filename))
                                    {
                                        File imgFile = new  File(path, filename);
                                        // The file is exposed through a FileProvider whose
                                        // authority is the package name plus ".fileprovider", and
                                        // the read grant lets the chosen app open the content URI.
                                        // A failure here is logged by the inner catch, and the
                                        // share goes ahead with text only.
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(v.getContext(), v.getContext().getPackageName() + ".fileprovider", imgFile));
                                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                }
                                catch (Exception ex)
                                {
                                    Log.e("ShareImage", "onClick: " + ex.getMessage());
                                }


                                share.putExtra(Intent.EXTRA_TEXT, sharabletext);
                                share.putExtra(Intent.EXTRA_SUBJECT, "Ramzan Wallpaper");
                                v.getContext().startActivity(Intent.createChooser(share, "Share using"));
                            }
                            catch (Exception e)
                            {
                                Log.e("btnShareClicked", "onClick: " + e.getMessage());
                            }
                        }
                    });

                    // Sends a like report to the server, then records it locally and fills the
                    // heart only after the server accepts it.
                    btnLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                // The stored status is read on each tap, so a like is sent only
                                // while the wallpaper is not yet liked, and there is no unlike path.
                                if(wo.GetWallPaperStatus(wallpapers.getWallpaperid(),1) == 0)
                                {
                                    if(connectionHelper.hasActiveInternetConnection())
                                    {
                                        // An empty user list throws here and is logged by the
                                        // surrounding catch, so no like is sent.
                                        ArrayList<AppUser> appUsers = new UserWrapper(v.getContext()).GetApUsers();
                                        JSONObject jsonObject = new JSONObject();
                                        AppUser appUser = appUsers.get(0);
                                        try
                                        {
                                            // ActionId 1 marks this as a like; the receiver sends
                                            // the same keys with ActionId 2 for a download.
                                            jsonObject.put("ActionId", 1);
                                            jsonObject.put("MobileNo", appUser.getMobileno());
                                            jsonObject.put("FullName", appUser.getFullname());
                                            jsonObject.put("Location", appUser.getLocation());
                                            jsonObject.put("WallPaperId", wallpapers.getWallpaperid());
                                        }
                                        catch (JSONException e)
                                        {
                                            Log.e("LikeOrDown", "locationName: " + e.getMessage());
                                        }

                                        // The callback gets an error flag and the server's
                                        // response text. On success the local status is written;
                                        // on error the response is shown as a toast.
                                        WallPaperLikeDownload wallPaperLikeDownload = new WallPaperLikeDownload(v.getContext(), new WallPapeeLikeDownloadComplete() {
                                            @Override
                                            public void OnWallPapeeLikeDownloadComplete(int action, boolean iserror, String response) {
                                                if(!iserror)
                                                {
                                                    try
                                                    {
                                                        WallpaperOperation wo = new WallpaperOperation(context);
                                                        // UpdateWallpaper returns a count, and only a
                                                        // positive count fills the heart and shows the
                                                        // server's message. A failed local write leaves the
                                                        // icon unchanged.
                                                        int success = wo.UpdateWallpaper(wallpapers.getWallpaperid(), 1);
                                                        if(success > 0)
                                                        {
                                                            btnLike.setImageResource(R.drawable.ic_favorite_white_24dp);
                                                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(context, "Could not update in database", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        Log.e("onComplete", "onReceive: " + e.getMessage());
                                                    }
                                                }
                                                else
                                                {
                                                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Sent with the payload; nothing in the dialog changes
                                        // until the callback runs.
                                        wallPaperLikeDownload.execute(jsonObject);
                                    }
                                    else
                                    {
                                        Toast.makeText(WallpaperAdapter.this.context, "Please try again later, No interner connection found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("onComplete", "onReceive: " + e.getMessage());
                            }

                        }
                    });

                    // Downloads the full image only when it is not already on disk. If the file
                    // exists, the tap does nothing.
                    btnDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String imagepath = wallpapers.getWallpaperurl();
                            try
                            {
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RamzanApp/media/wallpaper/";
                                String filename = wallpapers.getWallpaperurl().substring(wallpapers.getWallpaperurl().lastIndexOf("/") + 1, wallpapers.getWallpaperurl().length());
                                String filenameWOExt = filename.substring(0, filename.lastIndexOf("."));
                                boolean hasFile = FileUtil.hasDirectory(path) && FileUtil.hasFile(path, filename);
                                if(!hasFile)
                                {
                                    if(connectionHelper.hasActiveInternetConnection())
                                    {

                                        // 200: automatic pie update
                                        acprogressPie = new ACProgressPie.Builder(v.getContext())
                                                .ringColor(Color.WHITE)
                                                .pieColor(Color.WHITE)
                                                .updateType(200)
                                                .build();
                                        // Stays shown until the receiver hides it: after the
                                        // download's server report, after a failed download, or on
                                        // an exception.
                                        acprogressPie.show();

                                        downloadManager = (DownloadManager) v.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                        // The receiver is registered on the tapped view's context
                                        // when the first of the pending downloads starts, and it
                                        // must be in place before enqueue so the completion
                                        // broadcast is received. The last completion unregisters it.
                                        if (downloadResponseQueue.isEmpty())
                                            v.getContext().registerReceiver(onComplete,
                                                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                        // The full wallpaper URL is the download source, while
                                        // filename decides where the file is saved.
                                        Uri imgUri=Uri.parse(imagepath);

                                        DownloadManager.Request request = new DownloadManager.Request(imgUri);

                                        //set the allowed network types
                                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                        // Roaming is allowed along with both network types, so the
                                        // download can run on any mobile connection.
                                        request.setAllowedOverRoaming(true);
                                        request.setTitle("Downloading " + filenameWOExt);
                                        request.setDescription("Ramzan App Downloading Wallpaper");
                                        // The download is also listed in the system Downloads app,
                                        // with the title built from the name without extension,
                                        // such as "Downloading eid01".
                                        request.setVisibleInDownloadsUi(true);

                                        //save the file under the public external storage directory
                                        request.setDestinationInExternalPublicDir("/RamzanApp","/media/wallpaper/"+filename);

                                        long refid = downloadManager.enqueue(request);
                                        // The id returned by enqueue is recorded at once. This
                                        // handler and the receiver both run on the main thread, so
                                        // the completion broadcast cannot be handled before the
                                        // mapping exists.
                                        downloadResponseQueue.put(refid, Long.valueOf(wallpapers.getWallpaperid()));
                                    }
                                    else
                                    {
                                        // With no connection, no pie is built and the receiver is
                                        // not registered, since nothing was enqueued.
                                        Toast.makeText(WallpaperAdapter.this.context, "Please try again later, No interner connection found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("downloadImage", "onClick: " + e.getMessage());
                            }
                        }
                    });

                    // Sets the downloaded file as the device wallpaper, stretched to the display.
                    btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try
                            {
                                final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                String path = rootPath + "/RamzanApp/media/wallpaper/";
                                String filename = wallpapers.getWallpaperurl().substring(wallpapers.getWallpaperurl().lastIndexOf("/") + 1, wallpapers.getWallpaperurl().length());
                                String filenameWOExt = filename.substring(0, filename.lastIndexOf("."));
                                if(FileUtil.hasDirectory(path) && FileUtil.hasFile(path, filename))
                                {
                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(view.getContext());
                                    try
                                    {
                                        // decodeFile returns null when the file cannot be decoded;
                                        // the scaling call then throws into the outer catch, which
                                        // only logs.
                                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getAbsolutePath(path, filename));
                                        DisplayMetrics dm = new DisplayMetrics();
                                        // The new DisplayMetrics is replaced by the resources' own
                                        // metrics, whose pixel sizes give the target size.
                                        dm = WallpaperAdapter.this.context.getResources().getDisplayMetrics();
                                        int screenHeight = dm.heightPixels;
                                        int screenWidth = dm.widthPixels;
                                        // Scaling to the display's exact pixel size ignores the
                                        // image's aspect ratio. For example, a 1920 by 1080 image
                                        // on a 1080 by 2340 display becomes 1080 by 2340,
                                        // stretched vertically.
                                        bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                                        myWallpaperManager.setBitmap(bitmap);
                                        Toast.makeText(view.getContext(), "Wallpaper Set...", Toast.LENGTH_SHORT).show();
                                    }
                                    catch (IOException ex)
                                    {
                                        Log.e("WallpaperMgr", "onClick: " + rootPath.getBytes());
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("WallpaperMgr", "onClick: " + e.getMessage());
                            }
                        }
                    });
                    // Shown only after every button has its listener and visibility set.
                    dialog.show();
                }
            });
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Handles completion broadcasts for downloads started by the dialog's download button, and is
     * registered only while such downloads are pending.
     */
    BroadcastReceiver onComplete=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // A missing extra yields -1, which is never in the map, so it is ignored like another
            // app's id.
            final long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            try
            {
                    // The receiver gets ACTION_DOWNLOAD_COMPLETE for every download on the device,
                    // not only ours. Ids that were never put into downloadResponseQueue are
                    // another app's and are left alone.
                    Long wallpaperid = downloadResponseQueue.remove(downloadID);
                    if (wallpaperid == null)
                        return;
                    // Once the map is empty, the next download tap registers the receiver again,
                    // so registration and unregistration stay paired with the pending ids.
                    if (downloadResponseQueue.isEmpty())
                        ctxt.unregisterReceiver(this);
                    // A failed or cancelled download is neither reported nor counted.
                    if(!Utilities.isDownloadSuccessful(ctxt, downloadID))
                    {
                        // The server is not told and no local count is written. The pie is hidden
                        // here because the report callback that would hide it never runs.
                        Toast.makeText(WallpaperAdapter.this.context, "Could not download wallpaper", Toast.LENGTH_SHORT).show();
                        if (acprogressPie != null && acprogressPie.isShowing())
                            acprogressPie.hide();
                        return;
                    }

                    // The report uses the first stored user. An empty list throws into the outer
                    // catch, which hides the pie.
                    ArrayList<AppUser> appUsers = new UserWrapper(WallpaperAdapter.this.context).GetApUsers();
                    JSONObject jsonObject = new JSONObject();
                    AppUser appUser = appUsers.get(0);
                    try
                    {
                        // ActionId 2 marks a download. WallPaperId is the id taken from the map,
                        // not from any bound row.
                        jsonObject.put("ActionId", 2);
                        jsonObject.put("MobileNo", appUser.getMobileno());
                        jsonObject.put("FullName", appUser.getFullname());
                        jsonObject.put("Location", appUser.getLocation());
                        jsonObject.put("WallPaperId", wallpaperid);
                    }
                    catch (JSONException e)
                    {
                        Log.e("LikeOrDown", "locationName: " + e.getMessage());
                    }

                    // Final copy of the id for the callback below.
                    final Long finalWallpaperid = wallpaperid;
                    // Same callback contract as the like: an error flag plus the server's response
                    // text.
                    WallPaperLikeDownload wallPaperLikeDownload = new WallPaperLikeDownload(context, new WallPapeeLikeDownloadComplete() {
                        @Override
                        public void OnWallPapeeLikeDownloadComplete(int action, boolean iserror, String response) {
                            if(!iserror)
                            {
                                try
                                {
                                    WallpaperOperation wo = new WallpaperOperation(context);
                                    // Kind 2 records the download locally. Only a positive row
                                    // count leads to the message and the dialog switch.
                                    int success = wo.UpdateWallpaper(finalWallpaperid.intValue(), 2);
                                    if(success > 0)
                                    {
                                        Toast.makeText(WallpaperAdapter.this.context, response, Toast.LENGTH_SHORT).show();
                                        try
                                        {
                                            // The receiver reaches the dialog through the shared
                                            // dialog field, which holds the most recently opened
                                            // dialog. It is switched only when it shows the
                                            // downloaded wallpaper; another wallpaper opened in
                                            // between keeps its own buttons.
                                            if(dialogWallpaperid == finalWallpaperid.intValue())
                                            {
                                                // Switches the dialog into downloaded mode and
                                                // replaces the share and set-wallpaper listeners
                                                // with ones that find the wallpaper in mWallpapers
                                                // by the downloaded id.
                                                final ImageView btnDownload = dialog.findViewById(R.id.btnDownload);
                                                final ImageView btnShare = dialog.findViewById(R.id.btnShare);
                                                final ImageView btnSetWallpaper = dialog.findViewById(R.id.btnSetWallpaper);

                                                btnDownload.setVisibility(View.GONE);
                                                btnSetWallpaper.setVisibility(View.VISIBLE);
                                                btnShare.setVisibility(View.VISIBLE);

                                                btnShare.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        try
                                                        {
                                                            // Same share text as the dialog's first share
                                                            // handler, again taken from the first stored user.
                                                            ArrayList<AppUser> appUsers = new UserWrapper(v.getContext()).GetApUsers();
                                                            AppUser appUser = appUsers.get(0);
                                                            String sharabletext = appUser.getFullname() + " from " + appUser.getCityname();
                                                            sharabletext = sharabletext + " has shared a wallpaper from RamzanApp.\n";
                                                            sharabletext = sharabletext + "\nMaking Ramzan scheduling easier.";
                                                            sharabletext = sharabletext + "\nAutomatically silent during Namaz.";
                                                            sharabletext = sharabletext + "\nRead 13 Line Quran (Qat-e-Usmani).";
                                                            sharabletext = sharabletext + "\nZakat Calculator.";
                                                            sharabletext = sharabletext + "\nMasnoon Duain.";
                                                            sharabletext = sharabletext + "\nSet ramzan wallpaper from various wallpaper.";
                                                            sharabletext = sharabletext + "\n100% ad free and free of cost App.";
                                                            sharabletext = sharabletext + "\nDownload RamzanApp for more wallpaper like this.";
                                                            sharabletext = sharabletext + "\n\nhttps://play.google.com/store/apps/details?id=com.brinorel.ramzan";
                                                            sharabletext = sharabletext + "\n\nShare this app in your family, friends and relatives.";

                                                            Intent share = new Intent(Intent.ACTION_SEND);
                                                            share.setType("image/*");

                                                            try
                                                            {
                                                                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                                                        + "/RamzanApp/media/wallpaper/";
                                                                Wallpapers wallpaper = null;
                                                                // The loop keeps the last wallpaper with a matching
                                                                // id. When none matches, wallpaper stays null and
                                                                // the filename line throws into the inner catch, so
                                                                // only the text is shared.
                                                                for (Wallpapers w: mWallpapers) {
                                                                    if(w.getWallpaperid() == finalWallpaperid.longValue()){
                                                                        wallpaper = w;
                                                                    }
                                                                }
                                                                String filename = wallpaper.getWallpaperurl().substring(wallpaper.getWallpaperurl().lastIndexOf("/") + 1, wallpaper.getWallpaperurl().length());
                                                                String filenameWOExt = filename.substring(0, filename.lastIndexOf("."));
                                                                if(FileUtil.hasDirectory(path) && FileUtil.hasFile(path, filename))
                                                                {
                                                                    File imgFile = new  File(path, filename);
                                                                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(v.getContext(), v.getContext().getPackageName() + ".fileprovider", imgFile));
                                                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                }
                                                            }
                                                            catch (Exception ex)
                                                            {
                                                                Log.e("ShareImage", "onClick: " + ex.getMessage());
                                                            }


                                                            share.putExtra(Intent.EXTRA_TEXT, sharabletext);
                                                            share.putExtra(Intent.EXTRA_SUBJECT, "Ramzan Wallpaper");
                                                            v.getContext().startActivity(Intent.createChooser(share, "Share using"));
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            Log.e("btnShareClicked", "onClick: " + e.getMessage());
                                                        }
                                                    }
                                                });

                                                btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try
                                                        {
                                                            final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                                            String path = rootPath + "/RamzanApp/media/wallpaper/";
                                                            Wallpapers wallpaper = null;
                                                            // With no match, wallpaper stays null and the
                                                            // filename line throws into the outer catch, which
                                                            // logs and sets nothing.
                                                            for (Wallpapers w: mWallpapers) {
                                                                if(w.getWallpaperid() == finalWallpaperid.longValue()){
                                                                    wallpaper = w;
                                                                }
                                                            }

                                                            String filename = wallpaper.getWallpaperurl().substring(wallpaper.getWallpaperurl().lastIndexOf("/") + 1, wallpaper.getWallpaperurl().length());
                                                            String filenameWOExt = filename.substring(0, filename.lastIndexOf("."));
                                                            if(FileUtil.hasDirectory(path) && FileUtil.hasFile(path, filename))
                                                            {
                                                                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(view.getContext());
                                                                try
                                                                {
                                                                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getAbsolutePath(path, filename));
                                                                    DisplayMetrics dm = new DisplayMetrics();
                                                                    dm = WallpaperAdapter.this.context.getResources().getDisplayMetrics();
                                                                    int screenHeight = dm.heightPixels;
                                                                    int screenWidth = dm.widthPixels;
                                                                    // Same exact-size stretch as the dialog's first
                                                                    // set-wallpaper handler.
                                                                    bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                                                                    myWallpaperManager.setBitmap(bitmap);
                                                                    Toast.makeText(view.getContext(), "Wallpaper Set...", Toast.LENGTH_SHORT).show();
                                                                }
                                                                catch (IOException ex)
                                                                {
                                                                    Log.e("WallpaperMgr", "onClick: " + rootPath.getBytes());
                                                                }
                                                            }
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            Log.e("WallpaperMgr", "onClick: " + e.getMessage());
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            // Failures while switching the dialog are logged, and
                                            // the pie is still hidden below.
                                            Log.e("InBrdCstRec", "OnWallPapeeLikeDownloadComplete: " + e.getMessage());
                                        }

                                    }
                                    else
                                    {
                                        Toast.makeText(WallpaperAdapter.this.context, "Could not update in database", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    Log.e("onComplete", "onReceive: " + e.getMessage());
                                }
                            }
                            else
                            {
                                // A server error is shown as a toast. The downloaded file stays on
                                // disk, and the pie is hidden below.
                                Toast.makeText(WallpaperAdapter.this.context, response, Toast.LENGTH_SHORT).show();
                            }

                            // Reached after either branch, so the pie closes once the report
                            // finishes, whether it succeeded or not.
                            if(acprogressPie != null && acprogressPie.isShowing())
                            {
                                acprogressPie.hide();
                            }
                        }
                    });
                    wallPaperLikeDownload.execute(jsonObject);


                }
            catch (Exception e)
            {
                // Any exception before the report is sent, such as an empty user list, ends here
                // and closes the pie.
                Log.e("onComplete", "onReceive: " + e.getMessage());
                if(acprogressPie != null && acprogressPie.isShowing())
                {
                    acprogressPie.hide();
                }
            }

        }
    };
    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return mWallpapers.size();
    }

    /**
     * Caches the thumbnail, count and card views, found once per inflated row, so binding does not
     * search the layout again.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvLikes;
        TextView tvDownloads;
        CardView cvImages;
        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            cvImages = itemView.findViewById(R.id.cvImages);
            tvLikes = itemView.findViewById(R.id.tvLikes);
            tvDownloads = itemView.findViewById(R.id.tvDownloads);
        }
    }
}
