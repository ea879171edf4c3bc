/*
 * Shows a list of masnoon duas loaded by MasnoonDuaOperation. onCreate wires the back view and
 * then starts the operation, passing this activity as its MasnoonDuaCompleted listener.
 * OnMasnoonDuaCompleted binds a non-empty result to the RecyclerView through MasnoonDuaAdapter, or
 * shows the error message as a toast.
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

import com.brinorel.ramzan.Framework.Adapters.MasnoonDuaAdapter;
import com.brinorel.ramzan.Framework.Interfaces.MasnoonDuaCompleted;
import com.brinorel.ramzan.Framework.Models.MasnoonDua;
import com.brinorel.ramzan.Framework.Operations.MasnoonDuaOperation;
import com.brinorel.ramzan.R;

import java.util.ArrayList;

public class MasnoonDuaActivity extends AppCompatActivity implements  MasnoonDuaCompleted{

    private static final String TAG = "RdQurnAct";
    private RecyclerView recyclerView;
    private MasnoonDuaAdapter masnoonDuaAdapter;
    /**
     * Starts empty and is replaced by the list from the completed load.
     */
    private ArrayList<MasnoonDua> _masnoonDuas = new ArrayList<MasnoonDua>();
    private View viewToolBarBackButton;

    /**
     * Passed to the adapter; its onClick body is empty.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masnoon_dua);

        viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
        viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Loading starts only after the back view is wired, so back works while the list is still
        // loading.
        BindMasnoonDua();
    }

    private void BindMasnoonDua() {
        try {
            MasnoonDuaOperation masnoonDuaOperation = new MasnoonDuaOperation(getApplicationContext(), this);
            // Any exception thrown while starting the load is only logged, so the list stays empty
            // without a message.
            masnoonDuaOperation.execute();
        } catch (Exception ex) {
            Log.e(TAG, "BindQuran: " + ex.getMessage());
        }
    }

    @Override
    public void OnMasnoonDuaCompleted(ArrayList<MasnoonDua> masnoonDuas, boolean hasError, String message) {
        try {
            // A null or empty list with no error leaves the screen blank and shows no message.
            if (!hasError) {
                if (masnoonDuas != null) {
                    if (masnoonDuas.size() > 0) {
                        _masnoonDuas = masnoonDuas;
                        // The RecyclerView is set up only here, on a non-empty result, and each
                        // such result builds a new adapter over the returned list.
                        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMasnoonDua);
                        masnoonDuaAdapter = new MasnoonDuaAdapter(_masnoonDuas, mOnClickListener, getApplicationContext());
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(masnoonDuaAdapter);
                        recyclerView.setHasFixedSize(true);
                        masnoonDuaAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // The operation's own message is shown when it reports an error.
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "OnMasnoonDuaCompleted " + ex.getMessage());
            // A failure while binding is both logged and shown to the user.
            Toast.makeText(this, "OnMasnoonDuaCompleted: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
