/*
 * Loads wallpapers through a REST call and shows them in a two-column staggered grid. onCreate
 * sets up the connection helper and back button, then bindWallpapers checks connectivity, shows a
 * progress pie and starts WallpaperRestOperation. This activity implements WallpaperCompleted, and
 * its OnWallpaperCompleted hides the pie and then either shows the error message or builds the
 * adapter and grid from the returned list. The pie is a field because it is created in one method
 * and hidden in the other.
 */
package com.brinorel.ramzan.AppUI;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressPie;

import com.brinorel.ramzan.Framework.Adapters.WallpaperAdapter;
import com.brinorel.ramzan.Framework.Helpers.ConnectionHelper;
import com.brinorel.ramzan.Framework.Interfaces.WallpaperCompleted;
import com.brinorel.ramzan.Framework.Models.Wallpapers;
import com.brinorel.ramzan.Framework.Operations.WallpaperRestOperation;
import com.brinorel.ramzan.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class WallPaperActivity extends AppCompatActivity implements WallpaperCompleted {

    private static final String TAG = "AppNotificationActivity";
    private View viewToolBarBackButton;
    private RecyclerView rvWallpapers;

    ACProgressPie acprogressPie;
    ConnectionHelper connectionHelper;

    private Toolbar toolbar;
    private ArrayList<Wallpapers> wallpapers = new ArrayList<>();
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private WallpaperAdapter wallpaperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_paper);
        try{
            // Must be created before bindWallpapers, which asks it whether a connection is active.
            connectionHelper=new ConnectionHelper(getApplicationContext());

            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            bindWallpapers();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "onCreate: " + ex.getMessage() );
        }
    }

    void bindWallpapers() {
        try{
            JSONObject jsonObject= new JSONObject();
            // JSONObject.put replaces an existing key, so the request carries paction as 0 only.
            jsonObject.put("paction",1);
            jsonObject.put("paction",0);

            // Without a connection no pie is created and no request is sent, so the grid stays
            // empty and only the toast appears.
            if(connectionHelper.hasActiveInternetConnection())
            {
                // 200: automatically updating pie
                acprogressPie=new ACProgressPie.Builder(this)
                        .ringColor(Color.WHITE)
                        .pieColor(Color.WHITE)
                        .updateType(200).build();

                acprogressPie.show();
                // Hands this activity over as the WallpaperCompleted listener for the result.
                new WallpaperRestOperation(this,getApplicationContext()).execute(jsonObject);
            }
            else
            {
                Toast.makeText(this,"Please try again later, No interner connection found", Toast.LENGTH_SHORT).show();
            }


        }
        catch (Exception ex)
        {
            Log.d(TAG, "onCreate: " + ex.getMessage() );
        }

    }

    @Override
    public void OnWallpaperCompleted(ArrayList<Wallpapers> model, boolean isError, String message) {
        try{
            // The pie is hidden before anything else so it does not stay up after an error; the
            // null check covers a callback when no pie was shown.
            if (acprogressPie!=null && acprogressPie.isShowing())
            {
                acprogressPie.hide();
            }

            if(isError) {
                Log.e(TAG,"OnWallpaperCompleted "+ message);
                Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
            } else
            {
                // A null or empty list on success leaves the grid unset and shows no message.
                if(model!=null&&model.size()>0) {
                    rvWallpapers = (RecyclerView) findViewById(R.id.rvWallpapers);
                    wallpaperAdapter =new WallpaperAdapter(mOnClickListener,model, getApplicationContext());
                    // Two vertical columns; in a staggered grid the item heights may differ.
                    StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                    rvWallpapers.setLayoutManager(layoutManager);
                    rvWallpapers.setItemAnimator(new DefaultItemAnimator());
                    rvWallpapers.setAdapter(wallpaperAdapter);
                    rvWallpapers.setHasFixedSize(true);
                    wallpaperAdapter.notifyDataSetChanged();

                }
            }
        }
        catch (Exception ex)
        {
            // Errors while building the grid are only logged, never shown to the user.
            Log.e(TAG, "OnWallpaperCompleted: "+ ex.getMessage() );
        }
    }



}
