/*
 * Hosts a ViewPager2 of four image pages with a depth page animation and a TabLayout for titles.
 * onCreateView sets the pager's adapter before it attaches the TabLayoutMediator. The mediator
 * uses TabTitleConfigurator to call back into configureTab for each position.
 */
package com.ralmebex.customaod.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralmebex.customaod.R;

import util.DepthPageTransformer;

public class TabsFragment extends Fragment {

    View view;
    ViewPager2 viewPager;

    public TabsFragment() {
    }

    public static void configureTab(TabLayout.Tab tab, int i) {
        setTabTitle(tab, i);
    }

    /**
     * Titles follow the page order in TabPagerAdapter. Position 3 falls to the default case and is
     * titled Trending, which is the w_pc list.
     */
    private static void setTabTitle(TabLayout.Tab tab, int x) {
        switch (x) {
            case 0 :
                tab.setText("Recent");
                break;
            case 1:
                tab.setText("Exclusive");
                break;
            case 2 :
                tab.setText("Random");
                break;
            default:
                tab.setText("Trending");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_tabs, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setPageTransformer(new DepthPageTransformer());
        FragmentStateAdapter tabPagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(tabPagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabTitleConfigurator());
        // Attaching throws if the pager has no adapter yet, so this call comes after setAdapter.
        tabLayoutMediator.attach();
        // Keeps up to two pages on each side of the current one created, so nearby pages keep
        // their loaded lists when the user swipes back.
        viewPager.setOffscreenPageLimit(2);
        return view;
    }
}
