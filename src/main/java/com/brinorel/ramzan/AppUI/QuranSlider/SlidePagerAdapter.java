/*
 * Turns a list of picture names into pager pages, one SlidePageFragment per position, all sharing
 * the folder id set by addAll.
 */
package com.brinorel.ramzan.AppUI.QuranSlider;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> picList = new ArrayList<>();
    private int paraId = 0;

    public SlidePagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        // position must be below getCount, that is, within the current picture list.
        return SlidePageFragment.newInstance(picList.get(position), paraId);
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    /**
     * Keeps the passed list itself and does not call notifyDataSetChanged, so a pager already
     * bound to this adapter needs that call to see the new count.
     */
    public void addAll(ArrayList<String> picList, int paraId) {
        this.picList = picList;
        this.paraId = paraId;
    }
}
