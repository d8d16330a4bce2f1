/*
 * Lets TabLayoutMediator name each tab by passing its position on to TabsFragment.configureTab.
 */
package com.ralmebex.customaod.fragments;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        TabsFragment.configureTab(tab, position);
    }
}
