/*
 * Stand-in for the ACProgressPie dialog of cc.cloudist's ACProgressLite library, which no registry
 * here serves. It keeps the builder calls the app makes and shows a plain indeterminate progress
 * dialog in the pie colour.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

public class ACProgressPie extends Dialog {

    private ACProgressPie(Context context, int pieColor) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(pieColor, PorterDuff.Mode.SRC_IN);
        progressBar.setBackgroundColor(Color.argb(160, 0, 0, 0));
        progressBar.setPadding(24, 24, 24, 24);
        setContentView(progressBar);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;
        private int pieColor = Color.WHITE;

        public Builder(Context context) {
            this.context = context;
        }

        // The pie here has no separate ring, so its colour is not used.
        public Builder ringColor(int ringColor) {
            return this;
        }

        public Builder pieColor(int pieColor) {
            this.pieColor = pieColor;
            return this;
        }

        // The library's pie either follows set progress or turns by itself (200); this stand-in
        // always turns by itself.
        public Builder updateType(int updateType) {
            return this;
        }

        public ACProgressPie build() {
            return new ACProgressPie(context, pieColor);
        }
    }
}
