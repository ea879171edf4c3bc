/*
 * Binds TimeTable records to rows from template_time_table, each showing a date, weekday, sehri
 * time and iftar time in an Urdu and an English view. The adapter only copies model values into
 * text. It computes no times itself. One click listener from the constructor goes on every row,
 * and the list is read by reference on each bind and count.
 */
package com.brinorel.ramzan.Framework.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.R;

import java.util.ArrayList;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.TimeTableViewHolder> {
    private Context context;
    private ArrayList<TimeTable> timeTables;

    private View.OnClickListener mOnClickListener;


    public TimeTableAdapter(ArrayList<TimeTable> timeTables, View.OnClickListener mOnClickListener, Context context) {
        this.timeTables = timeTables;
        this.mOnClickListener = mOnClickListener;
        this.context = context;
    }


    @Override
    public TimeTableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.template_time_table, viewGroup, false);
        // Set once per inflated view, so recycled rows keep it while showing other days.
        view.setOnClickListener(mOnClickListener);
        return new TimeTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeTableViewHolder holder, int position) {
        // Exceptions are swallowed without a log, so a failing getter leaves later views in the
        // row with the recycled row's old text.
        try {
            TimeTable timeTable = timeTables.get(position);

            // Every value passes through String.valueOf, so numeric fields become decimal text
            // rather than being taken as resource ids, and a null object shows as "null".
            holder.Date_Time_Table_in_urdu.setText(String.valueOf(timeTable.getUrdRamzanDay()));

            holder.Date_Time_Table_in_english.setText(String.valueOf(timeTable.getEngRamzanDay()));

            holder.Week_Time_Table_in_urdu.setText(String.valueOf(timeTable.getUrdRamzanWeekDay()));

            holder.Week_Time_Table_in_english.setText(String.valueOf(timeTable.getEngRamzanWeekDay()));


            // Each time fills two views from separate getters, getSaher and getSahertime here, and
            // getIftar and getIftaartime below; neither value is derived from the other here.
            holder.Sehri_Time_Table_in_urdu.setText(String.valueOf(timeTable.getSaher()));

            holder.Sehri_Time_Table_in_english.setText(String.valueOf(timeTable.getSahertime()));

            holder.Iftar_Time_Table_in_urdu.setText(String.valueOf(timeTable.getIftar()));

            holder.Iftar_Time_Table_in_english.setText(String.valueOf(timeTable.getIftaartime()));
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return timeTables.size();
    }

    /**
     * Caches the eight row views at inflation, in Urdu and English pairs for date, weekday, sehri
     * and iftar.
     */
    public class TimeTableViewHolder extends RecyclerView.ViewHolder {

        public TextView Date_Time_Table_in_urdu, Date_Time_Table_in_english, Week_Time_Table_in_urdu, Week_Time_Table_in_english, Sehri_Time_Table_in_urdu, Sehri_Time_Table_in_english, Iftar_Time_Table_in_urdu, Iftar_Time_Table_in_english;


        public TimeTableViewHolder(View itemView) {
            super(itemView);

            // Each cast assumes the layout id is a TextView; any other view type throws
            // ClassCastException when the row is created.
            Date_Time_Table_in_urdu = (TextView) itemView.findViewById(R.id.Date_Time_Table_in_urdu);
            Date_Time_Table_in_english = (TextView) itemView.findViewById(R.id.Date_Time_Table_in_english);
            Week_Time_Table_in_urdu = (TextView) itemView.findViewById(R.id.Week_Time_Table_in_urdu);
            Week_Time_Table_in_english = (TextView) itemView.findViewById(R.id.Week_Time_Table_in_english);
            Sehri_Time_Table_in_urdu = (TextView) itemView.findViewById(R.id.Sehri_Time_Table_in_urdu);
            Sehri_Time_Table_in_english = (TextView) itemView.findViewById(R.id.Sehri_Time_Table_in_english);
            Iftar_Time_Table_in_urdu = (TextView) itemView.findViewById(R.id.Iftar_Time_Table_in_urdu);
            Iftar_Time_Table_in_english = (TextView) itemView.findViewById(R.id.Iftar_Time_Table_in_english);

        }
    }
}
