/*
 * Hosts two KMPT list pages in a pager with matching action-bar tabs. Selecting a tab moves the
 * pager, and page changes record the index and log a screen view. pageIndex comes from the extras
 * and is pushed back to the pager on create, on resume and after a configuration change. Page 1 is
 * the fragment from app.rentania.ui and any other position gets the local KmptRoadListFragment.
 */
package com.tortafen.ui.kmpt;

import android.app.ActionBar;
import android.app.Application;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.res.R;
import app.util.AnalyticsScreenTracker;
import static app.rentania.ui.KmptRoadListFragment.TITLE_RES;

import com.tortafen.utility.device.DeviceChecker;

public class UiKmptMain extends UiKmptViewPagerActivity {

    /**
     * Updated when a page change starts and restored into the pager by restoreCurrentTab.
     */
    int pageIndex;
    String backActivityName = "";

    void setupTabs() {
        final ActionBar ab = getActionBar();
        // Without an action bar, no tabs are built and no pager adapter is set.
        if (ab == null) return;
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }
        };

        int[] pageTitles = new int[2];
        // The first tab shows noDataMessageRes, or loadingMessageRes on the chipset DeviceChecker
        // targets.
        int traffic_title = KmptRoadListFragment.noDataMessageRes;

        if (DeviceChecker.INSTANCE.getChipsetChecker().isTargetChipset()) {
            traffic_title = KmptRoadListFragment.loadingMessageRes;
        }

        pageTitles[0] = traffic_title;
        pageTitles[1] = TITLE_RES;

        ActionBar.Tab tab1 = ab.newTab().setText(pageTitles[0]).setTabListener(tabListener);
        ActionBar.Tab tab2 = ab.newTab().setText(pageTitles[1]).setTabListener(tabListener);
        ab.addTab(tab1);
        ab.addTab(tab2);

        // The adapter is set after the tabs are added and gets its pages from createPageFragment.
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager()));
    }

    @Override
    public Fragment createPageFragment(int position) {
        try {
            // A constructor that throws a RuntimeException makes this return null for that page.
            if (position == 1) {
                return new app.rentania.ui.KmptRoadListFragment();
            } else
                return new KmptRoadListFragment();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPageChangedStart(int position) {
        pageIndex = position;
    }

    @Override
    public void onPageChangedEnd(int position) {
        // Logs the class's simple name with the gid_kmpt_main screen id.
        String eventName = getClass().getSimpleName();
        Application app = getApplication();
        AnalyticsScreenTracker.INSTANCE.trackScreen(app, eventName, getString(R.string.gid_kmpt_main));
    }

    @Override
    public void readExtras(Bundle extras) {
        super.readExtras(extras);
        if (extras == null) return;

        // A missing page index defaults to 0 and a missing name to an empty string.
        pageIndex = extras.getInt("kmpt_main_page_index", 0);
        backActivityName = extras.getString("backActivityName", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_main;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.gid_kmpt_main);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final ActionBar ab = getActionBar();
        if (ab == null) return;
        // The index is saved before the tabs are removed and re-added, because adding a tab can
        // select it and move the pager. It is then restored so the same page stays shown.
        int currentPage = pageIndex;
        ab.removeAllTabs();
        setupTabs();
        pageIndex = currentPage;
        restoreCurrentTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs();
        restoreCurrentTab();
        checkConnection();
    }

    /**
     * Reads the stored index, so the index must be set before this is called.
     */
    private void restoreCurrentTab() {
        // The pager is moved to the stored page index.
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreCurrentTab();
    }
}
