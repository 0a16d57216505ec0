package com.zalvalix.android.ui.main;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Bottom-navigation selection of MainActivity: shows the chosen tab and remembers it. Selecting
 * the tab already shown does nothing, so syncing the bar with setSelectedItemId does not add its
 * fragment a second time.
 */
public final class TabSelectedListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != activity.currentTab) {
            activity.showTab(id);
            activity.currentTab = id;
        }
        return true;
    }
}
