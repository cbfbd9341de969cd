/*
 * Shows a trip plan's days as swipeable pages, one action-bar tab per day, with the tab listener
 * and the page-change listener keeping tab and page indexes in step. createIntent packs the plan
 * id, day count and start page, and readExtras reads them back under the same keys. Each page is a
 * TripDetailInfoFragment built from the plan id and its 0-based day index, and it calls
 * onPointSelected back on this activity. The menu item opens UITripMap for the day on screen.
 */
package com.tortafen.ui.trip;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppUtils;

import com.tortafen.model.TargetPoint;

public class UITripEachDayDetailInfo extends TripPagerActivity implements TripDetailInfoFragment.NaviToCallback {

    ViewPager viewPager2;
    String planId;
    /**
     * Point most recently chosen in a day fragment; onPointSelected sets it and getRouteTarget
     * hands it to the base class.
     */
    TargetPoint selectedPoint;
    /**
     * Number of days; it sets both the tab count and DayPagerAdapter.getCount, so 0 gives no tabs
     * and an empty pager.
     */
    int dayCount;
    /**
     * Zero-based page to show; it starts from the intent and is refreshed from the pager on
     * configuration changes.
     */
    int currentPage;
    String title;

    @Override
    public void readExtras(Bundle extras) {
        // Bundle.getInt falls back to 0 for a missing key, so an intent without counts opens with
        // no days on page 0. Null extras show an error toast and end the activity.
        if (extras != null) {
            planId = extras.getString("trip_plan_id");
            dayCount = extras.getInt("trip_day_count");
            currentPage = extras.getInt("trip_current_page");

        } else {
            AppUtils.showToastOnUiThread(this, "資料錯誤");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return ResLayout.uiTripEachDayDetailInfo;
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        viewPager2 = (ViewPager) findViewById(ResId.tripPager);
    }

    @Override
    public String getScreenName() {
        return getString(ResourceIds4.tripEachDayDetailTitle);
    }

    /**
     * A tab's position equals its page index, so selecting tab 2 moves the pager to page 2.
     * Unselect and reselect need no action.
     */
    ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            viewPager2.setCurrentItem(tab.getPosition());

        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        }
    };

    void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        addDayTabs(actionBar);
    }

    /**
     * Labels are 1-based, so dayIndex 0 becomes day 1. A dayCount of zero or less adds no tabs.
     */
    private void addDayTabs(ActionBar actionBar) {
        if (dayCount > 0) {
            for (int dayIndex = 0; dayIndex < dayCount; dayIndex++) {
                int dayNumber = dayIndex + 1;
                String dayText = "第" + dayNumber + "天";
                actionBar.addTab(actionBar.newTab()
                        .setText(dayText)
                        .setTabListener(tabListener));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // currentPage is taken from the page on screen, so the rebuilt adapter reopens that page.
        currentPage = viewPager2.getCurrentItem();
        viewPager2.setAdapter(new DayPagerAdapter(getSupportFragmentManager()));
        viewPager2.setCurrentItem(currentPage);

        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        // Removing and re-adding tabs can fire onTabSelected and move the pager, so currentPage is
        // set again once the tabs are rebuilt.
        actionBar.removeAllTabs();
        setupActionBar();
        viewPager2.setCurrentItem(currentPage);
    }

    @Override
    protected TargetPoint getRouteTarget() {
        return selectedPoint;
    }

    /**
     * Page 0 is the pager's default, so only a later page needs an explicit move.
     */
    void selectCurrentPage() {
        if (currentPage > 0) {
            viewPager2.setCurrentItem(currentPage);
        }
    }

    @Override
    public void onBeforePageSelected(int index) {
    }

    @Override
    public void onAfterPageSelected(int index) {
    }

    /**
     * Page-to-tab syncing is installed before the adapter is set, so swipes on the new adapter
     * update the selected tab. Together with tabListener, it keeps both indexes equal.
     */
    @Override
    public void isGuideUnavailable() {
        viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                getActionBar().setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager2.setAdapter(new DayPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Builds day pages lazily through createPageFragment. getPageTitle gives a 1-based label, so
     * position 0 reads as 1.
     */
    public class DayPagerAdapter extends FragmentStatePagerAdapter {

        public DayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return dayCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "OBJECT " + (position + 1);
        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(position);
        }
    }

    /**
     * A point chosen in a day fragment is stored first, because startRouteOrMenu reads it back
     * through getRouteTarget.
     */
    @Override
    public void onPointSelected(TargetPoint point) {
        selectedPoint = point;
        startRouteOrMenu();
    }

    @Override
    public Fragment createPageFragment(int pageIndex) {
        // The fragment reads the plan id and its 0-based day ("trip_day") from its arguments. A
        // RuntimeException while building it yields null instead of a page.
        try {
            TripDetailInfoFragment fragment = new TripDetailInfoFragment(this);
            Bundle data = new Bundle();
            data.putString("trip_plan_id", planId);
            data.putInt("trip_day", pageIndex);
            fragment.setArguments(data);
            return fragment;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The keys must match readExtras. currentPage is 0-based and dayCount sets how many tabs and
     * pages appear.
     */
    public static Intent createIntent(Activity currentActivity, String planId, int dayCount, int currentPage) {
        Intent intent = new Intent(currentActivity, UITripEachDayDetailInfo.class);
        intent.putExtra("trip_plan_id", planId);
        intent.putExtra("trip_day_count", dayCount);
        intent.putExtra("trip_current_page", currentPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are added before selectCurrentPage moves the pager. loadTitle fills the title that
        // openMapPage later uses as the dialog heading.
        setupActionBar();
        selectCurrentPage();
        setMenuMode(33554432);
        if (helper != null) {
            helper.setClockVisible(false);
        }
        loadTitle();
    }

    private void loadTitle() {
        title = getString(ResourceIds4.mapPageTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first for every item. This method then reports every item as
        // handled, whether or not it matched.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 33554432:
                openMapPage();
                break;

            default:
                break;
        }

        return true;
    }

    private void openMapPage() {
        // The current pager item goes to UITripMap as "trip_daily_page_index", which its
        // readExtras turns into the selected day.
        showMessageDialog(title, ResourceIds4.mapPageMessage);

        Intent intent = new Intent(this, UITripMap.class);
        intent.putExtra("trip_plan_id", planId);
        intent.putExtra("trip_daily_page_index", viewPager2.getCurrentItem());
        startActivity(intent);
    }
}
