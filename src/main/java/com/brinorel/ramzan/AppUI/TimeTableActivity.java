/*
 * Shows the stored time table in a RecyclerView and can refresh it online for the user's city.
 * onCreate builds the ConnectionHelper and starts TimeTableOperation, whose result comes back to
 * OnTimeTableCompleted. That method shows the list and, when isRefreshList is set and a connection
 * is found, starts TimeTableOperationRest with the first stored user's city name. The REST result
 * goes to an anonymous listener that replaces _timeTables and rebuilds the adapter. onCreate
 * creates connectionHelper before starting the load, so it is set by the time the callback reads
 * it.
 */
package com.brinorel.ramzan.AppUI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brinorel.ramzan.Framework.Adapters.TimeTableAdapter;
import com.brinorel.ramzan.Framework.Helpers.ConnectionHelper;
import com.brinorel.ramzan.Framework.Interfaces.TimeTableCompleted;
import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.TimeTableOperation;
import com.brinorel.ramzan.Framework.Operations.TimeTableOperationRest;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class TimeTableActivity extends AppCompatActivity implements TimeTableCompleted{

    private static final String TAG = "TimeTable";
    private ArrayList<TimeTable> _timeTables = new ArrayList<>();
    private RecyclerView recyclerView;
    private TimeTableAdapter timeTableAdapter;
    private View viewToolBarBackButton;
    /**
     * Set in onCreate before BindTimeTable runs and read only in OnTimeTableCompleted.
     */
    ConnectionHelper connectionHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        try {
            connectionHelper = new ConnectionHelper(getApplicationContext());
            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            BindTimeTable();
        } catch (Exception ex) {
            Log.e(TAG, "onCreate: " + ex.getMessage());

        }
    }

    private void BindTimeTable() {
        try {
            // The request body is a single key-value pair, passed to TimeTableOperation as its
            // execute argument.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", "value");
            TimeTableOperation timeTableOperation = new TimeTableOperation(getApplicationContext(), TimeTableActivity.this);
            // Runs asynchronously with this activity as the listener, so the list appears only
            // when OnTimeTableCompleted is called.
            timeTableOperation.execute(jsonObject);
        } catch (Exception ex) {
            Log.e(TAG, "BindQuran: " + ex.getMessage());
        }
    }

    /**
     * Rows get a listener that does nothing, so taps on time table rows have no effect.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Handles the stored table from TimeTableOperation. A null or empty list leaves the list
     * unfilled, yet the online refresh below can still run.
     */
    @Override
    public void OnTimeTableCompleted(ArrayList<TimeTable> timeTableArrayList, boolean hasError, String errorMessage, boolean isRefreshList) {
        try {
           Log.e(TAG, "OnTimeTableCompleted: " );
            if (!hasError) {
                if (timeTableArrayList != null && timeTableArrayList.size() > 0) {
                    _timeTables = timeTableArrayList;
                    recyclerView = (RecyclerView) findViewById(R.id.recyclerViewTimeTable);
                    timeTableAdapter = new TimeTableAdapter(_timeTables, mOnClickListener, getApplicationContext());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(timeTableAdapter);
                    recyclerView.setHasFixedSize(true);
                    timeTableAdapter.notifyDataSetChanged();
                }
                // The list is refreshed online even when nothing is stored yet.
                if (isRefreshList) {
                    // With no connection the refresh is skipped without a message and the stored
                    // list stays on screen.
                    if (connectionHelper.hasActiveInternetConnection()) {
                        UserWrapper Userobj = new UserWrapper(getApplicationContext());
                        // cityName stays empty when no user is stored, and the request is still
                        // sent with that empty value.
                        String cityName = "";
                        int UserCount = Userobj.GetAppUserCount();
                        if (UserCount > 0) {
                            ArrayList<AppUser> appUsers = Userobj.GetApUsers();
                            if (appUsers != null && appUsers.size() > 0) {
                                cityName = appUsers.get(0).getCityname();
                            }
                        }
                        JSONObject requestObj = new JSONObject();
                        requestObj.put("cityname", cityName);
                        // The REST result goes to this inner listener, not back to the activity,
                        // so it cannot start another refresh.
                        TimeTableOperationRest timeTableOperation = new TimeTableOperationRest(getApplicationContext(), new TimeTableCompleted() {
                            @Override
                            public void OnTimeTableCompleted(ArrayList<TimeTable> timeTables, boolean restHasError, String restErrorMessage, boolean restIsRefreshList) {
                                // On a REST error nothing changes and no toast appears; on success
                                // the list is replaced without the size check applied to the
                                // stored list.
                                if (!restHasError) {
                                    _timeTables = timeTables;
                                    recyclerView = (RecyclerView) findViewById(R.id.recyclerViewTimeTable);
                                    timeTableAdapter = new TimeTableAdapter(_timeTables, mOnClickListener, getApplicationContext());
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(timeTableAdapter);
                                    recyclerView.setHasFixedSize(true);
                                    timeTableAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        timeTableOperation.execute(requestObj);
                    }
                }
            } else {
                // Only the stored-table error is shown to the user; REST errors are handled in the
                // inner listener above.
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Also catches the JSONException that JSONObject.put may throw while building the city
            // request, logging it and showing a toast.
            Log.e(TAG, "OnMasnoonDuaCompleted " + ex.getMessage());
            Toast.makeText(this, "OnMasnoonDuaCompleted: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
