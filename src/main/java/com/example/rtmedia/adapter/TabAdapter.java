/*
 * Serves a fixed list of fragments to a ViewPager by position.
 */
package com.example.rtmedia.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.rtmedia.beam.TabBean;

import java.util.ArrayList;

/**
 * Pages of a category pager. The tabs are built by the caller, and only categories with a known
 * page have a fragment, so the page count is the fragment count.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mFragments;

    public TabAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments, ArrayList<TabBean> tabs) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet, so the list must keep its order while the pager lives.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
