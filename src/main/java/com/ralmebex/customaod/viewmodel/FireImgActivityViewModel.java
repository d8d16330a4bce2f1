/*
 * Keeps the current filter configuration in a ViewModel so it outlives configuration changes,
 * starting from the defaults.
 */
package com.ralmebex.customaod.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.ralmebex.customaod.FilterConfig;

public class FireImgActivityViewModel extends ViewModel {

    private FilterConfig mFilters = FilterConfig.getDefault();

    public FilterConfig getFilters() {
        return mFilters;
    }

    /**
     * Replaces the stored reference as given, without a null check.
     */
    public void setFilters(FilterConfig mFilters) {
        this.mFilters = mFilters;
    }

}
