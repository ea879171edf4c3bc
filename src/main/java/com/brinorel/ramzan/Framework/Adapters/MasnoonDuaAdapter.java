/*
 * Binds a list of MasnoonDua records to RecyclerView rows, each inflated from template_masnoon_dua
 * and showing a title, Arabic text and translation. The list is kept by reference, so getItemCount
 * and onBindViewHolder always read its current contents. One click listener from the constructor
 * goes on every row view, so the listener itself must work out which row was tapped.
 */
package com.brinorel.ramzan.Framework.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorel.ramzan.Framework.Models.MasnoonDua;
import com.brinorel.ramzan.R;

import java.util.ArrayList;

public class MasnoonDuaAdapter extends RecyclerView.Adapter<MasnoonDuaAdapter.MasnoonDuaAdapterAdapterViewHolder> {
    /**
     * Read on every getItemCount and bind, so a null list makes getItemCount throw.
     */
    private ArrayList<MasnoonDua> masnoonDuas;

    private Context context;

    private View.OnClickListener mOnClickListener;


    public MasnoonDuaAdapter(ArrayList<MasnoonDua> masnoonDuas, View.OnClickListener mOnClickListener, Context context) {
        this.masnoonDuas = masnoonDuas;
        this.mOnClickListener = mOnClickListener;
        this.context = context;
    }


    @NonNull
    @Override
    public MasnoonDuaAdapterAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.template_masnoon_dua, viewGroup, false);
        // Set once per inflated view, not per bind, so a recycled row keeps the same listener
        // while showing a different dua.
        view.setOnClickListener(mOnClickListener);
        return new MasnoonDuaAdapterAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MasnoonDuaAdapterAdapterViewHolder holder, int position) {
        // Any exception during binding is swallowed without a log, so views set before the failure
        // show the new dua and later ones keep the recycled row's old text.
        try {
            MasnoonDua masnoonDua = masnoonDuas.get(position);
            // The empty-string concatenation makes a null record log as "null"; the next line then
            // throws and lands in the catch.
            Log.e("Database Values", "" + masnoonDua);

            holder.textViewDuaTitle.setText(masnoonDua.getDua());

            holder.textViewDuaArabic.setText(masnoonDua.getArabicdua());

            holder.textViewDuaTranslation.setText(String.valueOf(masnoonDua.getDuadesc()));
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return masnoonDuas.size();
    }

    /**
     * Holds the three TextViews found once at inflation, so binding avoids repeated findViewById
     * calls.
     */
    public class MasnoonDuaAdapterAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewDuaTitle, textViewDuaArabic, textViewDuaTranslation;


        public MasnoonDuaAdapterAdapterViewHolder(View itemView) {
            super(itemView);

            textViewDuaTitle = (TextView) itemView.findViewById(R.id.textViewDuaTitle);
            textViewDuaArabic = (TextView) itemView.findViewById(R.id.textViewDuaArabic);
            textViewDuaTranslation = (TextView) itemView.findViewById(R.id.textViewDuaTranslation);

        }
    }
}
