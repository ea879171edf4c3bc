/*
 * Binds Mosque records to rows from template_near_masjid, showing distance, vicinity, name and a
 * photo. The photo is loaded through Picasso or replaced by a local placeholder. Rows are inflated
 * with the context passed to the constructor, not the parent's, so a null context fails in
 * onCreateViewHolder. Every row view gets the same click listener, and bind errors are logged with
 * the tag below instead of being thrown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinorel.ramzan.Framework.Models.Mosque;
import com.brinorel.ramzan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NearByMosqueAdapter extends RecyclerView.Adapter<NearByMosqueAdapter.NearByMosqueAdapterViewHolder> {

    private static final String TAG = "NrMsjdAdptr";
    private Context context;
    private ArrayList<Mosque> mosques;

    private View.OnClickListener mOnClickListener;

    /**
     * Replaced in the constructor by whatever the caller passes, null included, so the "" default
     * lasts only until construction.
     */
    private String SrcLat = "";
    private String SrcLng = "";

    public NearByMosqueAdapter(ArrayList<Mosque> Mosques, Context context, String srcLat, String srcLng, View.OnClickListener onClickListener) {
        this.mosques = Mosques;
        this.context = context;
        this.SrcLat = srcLat;
        this.SrcLng = srcLng;
        this.mOnClickListener = onClickListener;
    }


    @NonNull
    @Override
    public NearByMosqueAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.template_near_masjid, viewGroup, false);
        // Attached once per created view, so recycled rows keep it across different mosques.
        view.setOnClickListener(mOnClickListener);
        NearByMosqueAdapterViewHolder viewHolder = new NearByMosqueAdapterViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NearByMosqueAdapterViewHolder holder, int position) {
        try {
            Mosque mosque = mosques.get(position);

            // Distance is shown exactly as the model gives it; no unit or rounding is added here.
            holder.tv_masjid_distance.setText(mosque.getDistance());

            holder.tv_mosque_address.setText(mosque.getVicinity());

            // String.valueOf shows a null name as the text "null" instead of throwing.
            holder.tv_mosque_name.setText(String.valueOf(mosque.getName()));

            // Picasso runs only for a non-empty photoUrl. A null photoUrl throws here and is
            // logged below, while the name, address and distance set above stay shown. fit() waits
            // until the ImageView is measured. The placeholder shows while loading and also when
            // loading fails, and for a mosque without a photo in a recycled row.
            if (!mosque.photoUrl.equals(""))
                Picasso.get()
                        .load(mosque.getPhotoUrl())
                        .fit()
                        .placeholder(R.drawable.masjid_placeholder)
                        .error(R.drawable.masjid_placeholder)
                        .into(holder.iv_mosque_image);
            else {
                // Stops any Picasso load still pending for this recycled ImageView, so an earlier
                // mosque's photo cannot arrive after the placeholder is set.
                Picasso.get().cancelRequest(holder.iv_mosque_image);
                holder.iv_mosque_image.setImageResource(R.drawable.masjid_placeholder);
            }
        } catch (Exception e) {
            // Only the message is logged, not the stack trace; views set before the failure keep
            // their new values.
            Log.e(TAG, "onBindViewHolder: " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mosques.size();
    }

    /**
     * Caches the row's views at inflation so each bind only sets content.
     */
    class NearByMosqueAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_masjid_distance, tv_mosque_address, tv_mosque_name;
        ImageView iv_mosque_image;
        RelativeLayout rlNearMasjid;

        NearByMosqueAdapterViewHolder(View view) {
            super(view);
            iv_mosque_image = view.findViewById(R.id.iv_mosque_image);
            tv_mosque_name = view.findViewById(R.id.tv_mosque_name);
            tv_mosque_address = view.findViewById(R.id.tv_mosque_address);
            tv_masjid_distance = view.findViewById(R.id.tv_masjid_distance);
            rlNearMasjid = view.findViewById(R.id.rlNearMasjid);

        }
    }

}
