/*
 * Presents a two-page help pager for favorites, with a radio group that tracks the visible page
 * and a button on the first page that leaves help for the favorites list. onPrepareLayout finds
 * the pager and radio group, then onCreate builds the adapter, which also serves as the
 * page-change listener. Tapping the button writes the first-use setting and opens UIInfoFav.
 * readExtras can raise a static flag when the activity is started with isComeFromAidl.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.util.AppSettings;

import com.tortafen.model.LauncherRequiredTarget;

import java.util.ArrayList;

public class UIInfoFavHelp extends BaseActivity
{
    ViewPager pager;
    RadioGroup radioGroup;

    @Override
    public void onPrepareLayout()
    {
        super.onPrepareLayout();
        pager = (ViewPager)findViewById(ResId.help_pager);
        radioGroup = (RadioGroup)findViewById(ResId.help_radio_group);
    }

    @Override
    public void readExtras(Bundle extras)
    {
        if(extras == null) return;
        // isLoaded mirrors the isComeFromAidl extra; the static flag is only ever set to true
        // here, never cleared, so it stays raised after this activity ends.
        isLoaded = extras.getBoolean("isComeFromAidl", false);
        if (isLoaded) {
        	LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
        }
    }

    @Override
    public int getLayoutId() {
        return ResLayout.fav_help_activity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // pager must already be assigned by onPrepareLayout; if it is still null, setAdapter
        // throws a NullPointerException.
        setupPager();
    }

    public void setupPager()
    {
        FavHelpPagerAdapter adapter = new FavHelpPagerAdapter(this);
        pager.setAdapter(adapter);
        // The same adapter object receives page-change callbacks, which drive the radio group.
        pager.setOnPageChangeListener(adapter);
    }

    /**
     * Field initialisers run before onCreate, so this listener exists by the time the adapter
     * constructor attaches it to the button.
     */
    View.OnClickListener favClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Writes 1 to the first-use-favorites setting before leaving help.
            AppSettings.setFirstUseFav(UIInfoFavHelp.this, 1);

            Intent fav = new Intent(UIInfoFavHelp.this, UIInfoFav.class);
            // CLEAR_TOP reuses an existing UIInfoFav in the task and drops activities above it;
            // finish then removes this help page as well.
            fav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(fav);

            finish();
        }
    };

    public class FavHelpPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
    {
        ArrayList pageViews = new ArrayList();
        /**
         * One radio id per page, in page order; onPageScrolled indexes it by page position, so it
         * needs as many entries as pageViews.
         */
        int[] radioIds = new int[]{ResId.help_radio_page1, ResId.help_radio_page2};
        /**
         * -1 matches no page, so the first scroll callback always checks a radio button.
         */
        int currentPage = -1;

        /**
         * Page views are inflated once here and reused; both pages are added to pageViews, so
         * getCount is 2.
         */
        public FavHelpPagerAdapter(Activity context)
        {
            LayoutInflater inflater = context.getLayoutInflater();
            View pageA = inflater.inflate(ResLayout.fav_help_page_first, null);
            View pageLast = inflater.inflate(ResLayout.fav_help_page_last, null);

            pageViews.add(pageA);
            pageViews.add(pageLast);

            Button favButton = (Button) pageA.findViewById(ResId.help_fav_button);
            if (favButton != null)
                favButton.setOnClickListener(favClickListener);
        }

        /**
         * Only detaches the view; it stays in pageViews so instantiateItem can add the same
         * instance again.
         */
        @Override
        public void destroyItem(View pager, int position, Object obj)
        {
            ((ViewPager)pager).removeView((View)pageViews.get(position));
        }

        @Override
        public int getCount()
        {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View pager, int position)
        {
            ((ViewPager)pager).addView((View)pageViews.get(position), 0);
            // Returning the view itself as the key lets isViewFromObject match pages by identity.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            return (view == obj);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            Log.v(getTAG(), "onPageScrolled:" + arg0 + "," + arg1 + "arg2");
            // Scroll callbacks fire many times per gesture; the radio is updated only when the
            // reported position changes, so dragging within page 0 keeps checking nothing new
            // until the position becomes 1.
            if(currentPage != arg0)
            {
                currentPage = arg0;
                int radioId = radioIds[arg0];
                radioGroup.check(radioId);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        { }

        @Override
        public void onPageSelected(int arg0)
        { }

        @Override
        public void setPrimaryItem(ViewGroup pager, int position, Object arg2)
        { }
    }

	@Override
	public void isGuideUnavailable()
	{
	}
}
