/*
 * Hosts the zakat calculator as a series of fragments in one container. onCreate creates a single
 * ZakatStore and passes it as a parcelable argument to SlideOneFragment, which is shown without a
 * back-stack entry. doFragmentTransaction replaces whatever the container holds. Back presses go
 * through a confirmation dialog, and the activity finishes only on Yes.
 */
package com.brinorel.ramzan.AppUI;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.brinorel.ramzan.AppUI.ZakatSlides.SlideOneFragment;
import com.brinorel.ramzan.Framework.Models.ZakatStore;
import com.brinorel.ramzan.R;

public class ZakatCalculator extends AppCompatActivity{

    FrameLayout container;
    ZakatStore zakatStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakat_calculator);

        // Created before init, which puts it into the first fragment's arguments.
        zakatStore = new ZakatStore();
        hookUp();
        init();
    }

    void hookUp() {
        container = (FrameLayout) findViewById(R.id.container);
    }

    void init() {
        Fragment fragment = new SlideOneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("zakatStore", zakatStore);
        fragment.setArguments(bundle);
        // Kept off the back stack, so this first slide is not popped away.
        doFragmentTransaction(fragment, "FragmentSlideOne", false, "");
    }

    void doFragmentTransaction(Fragment fragment, String tag, boolean addToBackStack, String value) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, fragment, tag);

        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }

        transaction.commit();

    }

    /**
     * super.onBackPressed is never called, so back never pops fragment back-stack entries either;
     * it always asks first, and No just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Activity")
                .setMessage("Are you sure you want to close Zakat Calculator?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }
}
