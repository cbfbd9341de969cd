/*
 * A base screen that pages between two fragments in a ViewPager. Subclasses supply each page and
 * hooks that run around a page change. The pager is found in onPrepareLayout, and its listener and
 * adapter are attached in isGuideUnavailable, so that call depends on onPrepareLayout having run
 * first. On each page selection, the start hook runs first. Next, the action bar's navigation item
 * is synced when there is an action bar. Last, the end hook runs.
 */
package com.tortafen.ui.kmpt;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.R;

import com.tortafen.ui.info.BaseNaviActivity;

public abstract class UiKmptViewPagerActivity extends BaseNaviActivity {
    /**
     * Fixed at two, so createPageFragment is only asked for positions 0 and 1.
     */
    final private int pageCount = 2;
    public ViewPager viewPager;

    public abstract void onPageChangedStart(int position);

    public abstract void onPageChangedEnd(int position);

    public abstract Fragment createPageFragment(int position);

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        viewPager = (ViewPager) findViewById(R.id.pager_kmpt);
    }

    @Override
    public void isGuideUnavailable() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChangedStart(position);
                if (getActionBar() != null) {
                    getActionBar().setSelectedNavigationItem(position);
                }
                onPageChangedEnd(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A state pager adapter may destroy pages and ask createPageFragment again for the same
        // position.
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager()));
    }

    public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

        PagerFragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are numbered from 1, giving OBJECT 1 and OBJECT 2.
            return "OBJECT " + (position + 1);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

}
