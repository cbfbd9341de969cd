/*
 * Base for a two-page swipe screen whose fragments come from subclasses through
 * createPageFragment. onPrepareLayout finds the ViewPager, and isGuideUnavailable later wires the
 * page listener and adapter, so it depends on onPrepareLayout having run first. Selecting a page
 * calls the subclass's before hook, moves the action bar's navigation selection to the same index,
 * then calls the after hook.
 */
package com.tortafen.ui.trip;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.R;

import com.tortafen.ui.info.BaseNaviActivity;

public abstract class TripPagerActivity extends BaseNaviActivity {

    ViewPager viewPager;

    @Override
    protected void onPreFinish() {

    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        this.viewPager = ((ViewPager) findViewById(R.id.viewPager));
    }

    @Override
    public void isGuideUnavailable() {

        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                TripPagerActivity.this.onBeforePageSelected(position);

                // Keeps the action bar navigation in step with the swiped page, and assumes
                // getActionBar() returns a bar rather than null.
                getActionBar().setSelectedNavigationItem(position);

                TripPagerActivity.this.onAfterPageSelected(position);
            }
        });

        this.viewPager.setAdapter(new TripPagerAdapter(getSupportFragmentManager()));
    }

    public abstract Fragment createPageFragment(int position);

    public abstract void onBeforePageSelected(int position);

    public abstract void onAfterPageSelected(int position);

    public class TripPagerAdapter extends FragmentStatePagerAdapter {

        public TripPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // The count is fixed at two, so createPageFragment is only asked for positions 0 and
            // 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {

            return createPageFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are 1-based, so position 0 gives "OBJECT 1".
            return "OBJECT " + (position + 1);
        }
    }
}
