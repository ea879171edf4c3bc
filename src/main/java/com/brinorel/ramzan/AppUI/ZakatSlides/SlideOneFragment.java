/*
 * Shows the first zakat slide. When the next arrow is tapped, it replaces itself in the container
 * with the second slide and hands over the same ZakatStore it was given in its arguments.
 */
package com.brinorel.ramzan.AppUI.ZakatSlides;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinorel.ramzan.Framework.Models.ZakatStore;
import com.brinorel.ramzan.R;

public class SlideOneFragment extends Fragment {
    private static final String TAG = "SlideOneFragment";

    ZakatStore zakatStore;
    ImageView ivNext;
    private Zakat_Calculator zakat_calculator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_one, container, false);
        // Expects the arguments bundle to carry the store under the key "zakatStore"; the same key
        // is used when passing it on below.
        zakatStore = getArguments().getParcelable("zakatStore");
        ivNext = view.findViewById(R.id.ivNext);

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or committing the transaction is caught and logged,
                // so a failed tap leaves this slide in place instead of ending the app.
                try {
                    Fragment fragment = new SlideTwoFragment();

                    Bundle args = new Bundle();
                    args.putParcelable("zakatStore", zakatStore);
                    fragment.setArguments(args);

                    getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                } catch (Exception e){
                    Log.e("FrgOne", "onClick: "+e.getMessage() );
                }
            }
        });

        return view;

    }
}
