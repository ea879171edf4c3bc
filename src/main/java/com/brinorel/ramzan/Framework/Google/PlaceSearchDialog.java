package com.brinorel.ramzan.Framework.Google;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brinorel.ramzan.R;

/**
 * Asks for the user's place. Mode 1 (a change of city) asks for the place only; any other mode
 * (first-run registration) also asks for the full name and mobile number. OK hands the typed text
 * to the listener and closes; it keeps the dialog open while a field it asks for is empty.
 */
public class PlaceSearchDialog extends Dialog {

    public interface LocationNameListener {
        void locationName(String location, String fullName, String mobileNo);
    }

    private final int mode;
    private LocationNameListener locationNameListener;

    private PlaceSearchDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Your location");
        setContentView(R.layout.dialog_place_search);
        final EditText editTextPlace = findViewById(R.id.editTextPlace);
        final EditText editTextFullName = findViewById(R.id.editTextFullName);
        final EditText editTextMobileNo = findViewById(R.id.editTextMobileNo);
        if (mode == 1) {
            editTextFullName.setVisibility(View.GONE);
            editTextMobileNo.setVisibility(View.GONE);
        }
        findViewById(R.id.btnPlaceOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String location = editTextPlace.getText().toString().trim();
                String fullName = editTextFullName.getText().toString().trim();
                String mobileNo = editTextMobileNo.getText().toString().trim();
                if (location.isEmpty()) {
                    editTextPlace.setError("Please enter your city");
                    return;
                }
                if (mode != 1 && (fullName.isEmpty() || mobileNo.isEmpty())) {
                    (fullName.isEmpty() ? editTextFullName : editTextMobileNo).setError("Required");
                    return;
                }
                dismiss();
                if (locationNameListener != null)
                    locationNameListener.locationName(location, fullName, mobileNo);
            }
        });
    }

    public static class Builder {
        private final PlaceSearchDialog dialog;

        public Builder(Context context, int mode) {
            dialog = new PlaceSearchDialog(context, mode);
        }

        public Builder setLocationNameListener(LocationNameListener listener) {
            dialog.locationNameListener = listener;
            return this;
        }

        public PlaceSearchDialog build() {
            return dialog;
        }
    }
}
