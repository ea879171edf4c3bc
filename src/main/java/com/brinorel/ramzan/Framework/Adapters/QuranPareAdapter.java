/*
 * Binds QuranPare records to rows from template_quran_pare_list, showing two name fields, a number
 * and a download-state icon. The list is read by reference on each bind and count, so changes to
 * it appear only after the RecyclerView is notified. Each row view carries the constructor's click
 * listener. Icon drawables come from the stored context, so binding needs that context to be
 * non-null.
 */
package com.brinorel.ramzan.Framework.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorel.ramzan.Framework.Models.QuranPare;
import com.brinorel.ramzan.R;

import java.util.ArrayList;

public class QuranPareAdapter extends RecyclerView.Adapter<QuranPareAdapter.QuranPareAdapterAdapterViewHolder> {
    private static final String TAG = "QrnPareAdptr";
    private Context context;
    private ArrayList<QuranPare> quranPares;

    private View.OnClickListener mOnClickListener;


    public QuranPareAdapter(ArrayList<QuranPare> quranPares, View.OnClickListener mOnClickListener, Context context) {
        this.quranPares = quranPares;
        this.mOnClickListener = mOnClickListener;
        this.context = context;
    }


    @NonNull
    @Override
    public QuranPareAdapterAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflater comes from the parent's context, while the icon drawables in onBindViewHolder
        // use the stored context.
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.template_quran_pare_list, viewGroup, false);
        // Attached once per created view, so the listener must map the tapped view to a position
        // itself.
        view.setOnClickListener(mOnClickListener);
        return new QuranPareAdapterAdapterViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull QuranPareAdapterAdapterViewHolder holder, int position) {
        try {
            QuranPare quranPare = quranPares.get(position);

            holder.textViewParaNameArabic.setText(quranPare.getParaurd());

            holder.textViewParaNameEnglish.setText(quranPare.getParaname());

            // If getParaid returns an int, String.valueOf keeps setText(int) from treating the
            // number as a string resource id.
            holder.textViewParaNo.setText(String.valueOf(quranPare.getParaid()));

            // Download state icon: cloud for not downloaded, check once downloaded
            if (quranPares.get(position).getIsdownload() == 0) {
                // Both branches set the background, so a recycled row never keeps the previous
                // item's icon; a null context throws here and is logged by the catch.
                holder.imageViewQuranDownloadIcon.setBackground(context.getResources().getDrawable(R.drawable.cloud_down));
            } else {
                // Any value other than 0, such as 1 or 2, lands here and shows cloud_check.
                holder.imageViewQuranDownloadIcon.setBackground(context.getResources().getDrawable(R.drawable.cloud_check));
            }

        } catch (Exception e) {
            // Only the message is logged; views set before the failure keep their new values.
            Log.e(TAG, "onBindViewHolder: " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return quranPares.size();
    }

    /**
     * Looks up the four row views once per inflated row.
     */
    public class QuranPareAdapterAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewParaNameArabic, textViewParaNameEnglish, textViewParaNo;
        public ImageView imageViewQuranDownloadIcon;


        public QuranPareAdapterAdapterViewHolder(View itemView) {
            super(itemView);

            imageViewQuranDownloadIcon = (ImageView) itemView.findViewById(R.id.imageViewQuranDownloadIcon);

            textViewParaNameArabic = (TextView) itemView.findViewById(R.id.textViewParaNameArabic);
            textViewParaNameEnglish = (TextView) itemView.findViewById(R.id.textViewParaNameEnglish);
            textViewParaNo = (TextView) itemView.findViewById(R.id.textViewParaNo);
        }
    }
}
