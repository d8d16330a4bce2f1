/*
 * Supplies the four pages of the tabbed pager and builds a new fragment for each position. Recent,
 * Exclusive and Trending are ImageListFragment instances told their query through the "order"
 * argument, and Random is a RandomImageFragment. The positions must stay in line with the titles
 * set in TabsFragment.
 */
package com.ralmebex.customaod.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(TabsFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            ImageListFragment fragment = new ImageListFragment ();
            Bundle args = new Bundle();
            // Our object is just an integer :-P
            args.putInt("order", 0);
            fragment.setArguments(args);
            return fragment;
        } else if (position == 1) {
            ImageListFragment fragment = new ImageListFragment ();
            Bundle args = new Bundle();
            // Our object is just an integer :-P
            args.putInt("order", 1);
            fragment.setArguments(args);
            return fragment;
        }else if (position == 2) {
            return new RandomImageFragment();
        }else {
            ImageListFragment fragment = new ImageListFragment ();
            Bundle args = new Bundle();
            // Our object is just an integer :-P
            args.putInt("order", 2);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public int getItemCount() {
        // Must match the number of titled positions in TabsFragment.setTabTitle.
        return 4;
    }
}
