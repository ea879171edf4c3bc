/*
 * Shows the Quran paras from QuranPareOperation in a RecyclerView, downloads a tapped para's zip
 * through the system DownloadManager, and opens a stored para in QuranReaderActivity. onCreate
 * registers the completion receiver and starts the async load, whose result arrives in
 * OnQuranPareCompleted and becomes _quranPares. A tap on a row either enqueues a download,
 * recording its download id against the para id, or unzips and opens the stored file. When
 * DownloadManager broadcasts completion, the receiver finds the para id by download id, marks the
 * para downloaded in storage and in the list, and rebuilds the adapter. onDestroy unregisters the
 * receiver that onCreate registered.
 */
package com.brinorel.ramzan.AppUI;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brinorel.ramzan.Framework.Adapters.QuranPareAdapter;
import com.brinorel.ramzan.Framework.Constants.AppContants;
import com.brinorel.ramzan.Framework.Helpers.Utilities;
import com.brinorel.ramzan.Framework.Interfaces.QuranPareCompleted;
import com.brinorel.ramzan.Framework.Models.QuranPare;
import com.brinorel.ramzan.Framework.Operations.QuranPareOperation;
import com.brinorel.ramzan.Framework.Operations.Wrappers.QuranPareWrapper;
import com.brinorel.ramzan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements QuranPareCompleted so the async load can hand its list back to this screen.
 */
public class ReadQuranActivity extends AppCompatActivity implements QuranPareCompleted {

    private static final String TAG = "RdQurnAct";
    private Toolbar toolbar;
    private View viewToolBarBackButton;
    /**
     * Starts empty so the receiver loops over nothing before the load finishes;
     * OnQuranPareCompleted replaces it rather than filling it.
     */
    private ArrayList<QuranPare> _quranPares = new ArrayList<>();
    private QuranPareAdapter quranPareAdapter;
    private RecyclerView recyclerView;
    private DownloadManager downloadManager;
    private Uri downloadUri;
    /**
     * Download ids still in flight: added on enqueue, removed when their completion broadcast
     * arrives.
     */
    ArrayList<Long> downloadRequestQueue = new ArrayList<Long>();
    /**
     * Maps each download id to the para id it fetches, because the completion broadcast carries
     * only the download id.
     */
    Map<Long, Long> downloadResponseQueue = new HashMap<Long, Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // One registration for the screen's life, whatever the number of downloads.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            setContentView(R.layout.activity_read_quran);
            try {
                viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
                viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                // The list appears only when OnQuranPareCompleted is called back, not when this
                // returns.
                BindQuran();
            } catch (Exception ex) {
                Log.e(TAG, "onCreate: " + ex.getMessage());
            }
        } catch (Exception ex) {
            Log.e(TAG, "onCreate: " + ex.getMessage());
        }
    }

    /**
     * Passes this activity as the QuranPareCompleted listener; execute() returns at once, so
     * nothing here touches the list.
     */
    private void BindQuran() {
        try {
            QuranPareOperation quranPareOperation = new QuranPareOperation(getApplicationContext(), this);
            quranPareOperation.execute();
        } catch (Exception ex) {
            Log.e(TAG, "BindQuran: " + ex.getMessage());
        }
    }

    /**
     * Runs for every download completion while the screen lives. Example: para 5's request got
     * download id 42; the broadcast carries 42, the map gives 5, storage and the list entry for
     * para 5 are set to downloaded, and the list redraws. referenceId is a primitive long, so
     * remove() boxes it and removes the matching id by value, not by index.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // get the refid from the download manager
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // remove it from our list
            ReadQuranActivity.this.downloadRequestQueue.remove(referenceId);
            try {
                // A failed or cancelled download leaves the para to be downloaded again.
                if (!Utilities.isDownloadSuccessful(ctxt, referenceId))
                    return;
                // paraId is null for a download id not in the map, such as one enqueued by an
                // earlier instance of this screen; paraId.intValue() then throws and the catch
                // below only logs it.
                Long paraId = ReadQuranActivity.this.downloadResponseQueue.get(referenceId);
                QuranPareWrapper Quranobj = new QuranPareWrapper(getApplicationContext());
                // Only a positive return from UpdateQuranDownload updates the list, so the screen
                // never shows a para as downloaded that storage did not record.
                int i = Quranobj.UpdateQuranDownload(paraId.intValue(), 1);
                if (i > 0) {
                    for (QuranPare quranPare : _quranPares) {
                        // The int para id is compared with the unboxed Long, so matching values
                        // compare equal numerically.
                        if (quranPare.getParaid() == paraId) {
                            quranPare.isdownload = 1;
                            recyclerView = (RecyclerView) findViewById(R.id.recyclerViewQuranKareem);
                            // A new adapter is built over the same _quranPares, so the matching
                            // row now draws with isdownload set to 1.
                            quranPareAdapter = new QuranPareAdapter(_quranPares, mOnClickListener, getApplicationContext());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(quranPareAdapter);
                            recyclerView.setHasFixedSize(true);
                            quranPareAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "onReceive: " + ex.getMessage());
            }
        }
    };

    /**
     * Row position from the tapped view indexes _quranPares, which must be the same list the
     * current adapter was built from.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                int itemPosition = recyclerView.getChildLayoutPosition(view);
                QuranPare quranPare = _quranPares.get(itemPosition);
                // isdownload 0 means the zip is not on the device; any other value is treated as
                // downloaded.
                if (quranPare.isdownload == 0) {
                    downloadManager = (DownloadManager) ReadQuranActivity.this.getSystemService(Context.DOWNLOAD_SERVICE);
                    // The URL is the download host followed by the para id and ".zip", so para 5
                    // fetches the host plus "5.zip".
                    downloadUri = Uri.parse(AppContants.DownloadHost + quranPare.getParaid() + ".zip");
                    DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setAllowedOverRoaming(true);
                    request.setTitle("Para No " + quranPare.getParaid());
                    request.setDescription("Downloading Quran Kareem - Para " + quranPare.getParaid());
                    request.setVisibleInDownloadsUi(true);
                    // Saves to RamzanApp/media/quran/<id>.zip under external storage, the same
                    // path the else branch reads back.
                    request.setDestinationInExternalPublicDir("/RamzanApp", "/media/quran/" + quranPare.getParaid() + ".zip");
                    // enqueue returns immediately; both queues are filled so the receiver can map
                    // this id back to its para.
                    Long refId = downloadManager.enqueue(request);
                    ReadQuranActivity.this.downloadRequestQueue.add(refId);
                    ReadQuranActivity.this.downloadResponseQueue.put(refId, (long) quranPare.getParaid());
                } else {
                    // A downloaded para is unzipped on first open into a folder named after its id
                    // beside the zip; later taps find that folder and open it directly.
                    String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String filePath = sdCard + "/RamzanApp/media/quran/" + quranPare.getParaid() + ".zip";
                    String directoryPath = sdCard + "/RamzanApp/media/quran/" + quranPare.getParaid();
                    File dir = new File(directoryPath);
                    if (!dir.isDirectory()) {
                        File file = new File(filePath);
                        file.exists();
                        // Only a successful unzip opens the reader; if it fails nothing opens, and
                        // the next tap runs the same check again.
                        if (Utilities.unzip(file, dir)) {
                            // The reader receives the folder path and the para's paraurd, paraid,
                            // pages and bmpageno values.
                            Intent intent = new Intent(ReadQuranActivity.this, QuranReaderActivity.class);
                            intent.putExtra("directoryPath", directoryPath);
                            intent.putExtra("paraurd", quranPare.getParaurd());
                            intent.putExtra("paraid", quranPare.getParaid());
                            intent.putExtra("pages", quranPare.getPages());
                            intent.putExtra("bmpageno", quranPare.getBmpageno());
                            startActivity(intent);
                        }
                    } else {
                        // Same extras as the first-open branch; the two must be changed together.
                        Intent intent = new Intent(ReadQuranActivity.this, QuranReaderActivity.class);
                        intent.putExtra("directoryPath", directoryPath);
                        intent.putExtra("paraurd", quranPare.getParaurd());
                        intent.putExtra("paraid", quranPare.getParaid());
                        intent.putExtra("pages", quranPare.getPages());
                        intent.putExtra("bmpageno", quranPare.getBmpageno());
                        startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                // Any failure, from the download request to the unzip, is shown as a toast as well
                // as logged.
                Toast.makeText(ReadQuranActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onClick: " + ex.getMessage());
            }
        }
    };

    /**
     * Finishes the activity directly; the toolbar back view calls this too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Unregisters the receiver from onCreate; completion broadcasts for downloads still running
     * are no longer handled after this.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(onComplete);
        super.onDestroy();
    }

    /**
     * Called with the result of QuranPareOperation. A null or empty list leaves the screen as it
     * was; an error shows errorMessage as a toast.
     */
    @Override
    public void OnQuranPareCompleted(ArrayList<QuranPare> quranPares, boolean hasError, String errorMessage) {
        try {
            if (!hasError) {
                if (quranPares != null && quranPares.size() > 0) {
                    // _quranPares must point to the list the adapter holds, since taps and the
                    // receiver read it by position and by para id.
                    _quranPares = quranPares;
                    recyclerView = (RecyclerView) findViewById(R.id.recyclerViewQuranKareem);
                    quranPareAdapter = new QuranPareAdapter(quranPares, mOnClickListener, getApplicationContext());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(quranPareAdapter);
                    recyclerView.setHasFixedSize(true);
                    quranPareAdapter.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(ReadQuranActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "OnQuranPareCompleted: " + ex.getMessage());
            Toast.makeText(this, "OnQuranPareCompleted: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
