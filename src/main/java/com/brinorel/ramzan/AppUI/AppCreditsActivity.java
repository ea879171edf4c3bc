/*
 * Shows the credits layout and returns to the previous screen when the toolbar's back view is
 * tapped.
 */
package com.brinorel.ramzan.AppUI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.brinorel.ramzan.R;

public class AppCreditsActivity extends AppCompatActivity {

    private static final String TAG = "CrdtAct";
    View viewToolBarBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_credits);

        try {
            viewToolBarBackButton = findViewById(R.id.viewToolBarBackButton);
            // onBackPressed makes the back view act like the system back key.
            viewToolBarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            // A missing back view is only logged, leaving the layout shown without a working back
            // view.
            Log.e(TAG, "onCreate: " + ex.getMessage());
        }
    }
}
