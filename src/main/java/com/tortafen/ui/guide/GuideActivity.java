/*
 * Shows guide pages in a ViewPager with a matching row of tabs in a FragmentTabHost, and keeps the
 * two in step. addTabs and setupTabs build their lists with the same device checks in the same
 * order, so tab index i and page index i refer to the same guide. onPageSelected moves the tab
 * when a page is swiped, and onTabChanged moves the page when a tab is tapped. bindViews must run
 * first because both builders use tabHost and viewPager.
 */
package com.tortafen.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;

import com.tortafen.utility.device.DeviceChecker;

import guide.fragments.CommonGuideFragment;
import guide.fragments.GuidePagerAdapter;
import guide.fragments.NaviGuideFragment;
import guide.fragments.PhoneGuideFragment;
import guide.fragments.RadioGuideFragment;

import java.util.ArrayList;
import java.util.List;

import tabs.GuideTabItem;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	private ViewPager viewPager;
	private FragmentTabHost tabHost;

	/**
	 * Inflated with no parent; the label is the title of the GuideTabItem at that position.
	 */
	private View createTabIndicator(ArrayList list, int position) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(ResLayout.guideTabIndicator, null);
		TextView textView = (TextView) view.findViewById(ResId.tabTitle); 
		textView.setText(((GuideTabItem) list.get(position)).getTitle());
		return view;
	}

	private void setupTabs() {
		CommonGuideFragment commonGuide = new CommonGuideFragment();
		PhoneGuideFragment phoneGuide = new PhoneGuideFragment();
		NaviGuideFragment naviGuide = new NaviGuideFragment();
		RadioGuideFragment radioGuide = new RadioGuideFragment();
		
		// The page order must mirror addTabs: common, then navi, then phone and radio only when
		// the device is not version 700. The phone page is added only when isPhoneSupported
		// returns false. On a version-700 device there are just two pages.
		List list = new ArrayList();
		list.add(commonGuide);
		list.add(naviGuide);		
		if(!DeviceChecker.isVersion700(this)){
			if(!DeviceChecker.INSTANCE.getChipsetChecker().isPhoneSupported()){
				list.add(phoneGuide);
			}
			list.add(radioGuide);
		}
		    
		GuidePagerAdapter mGuidePagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(mGuidePagerAdapter);
		
		// Removes the dividers between tab indicators.
		tabHost.getTabWidget().setDividerDrawable(null);
	}

	@Override
	protected void readExtras(Bundle data) {
	}

	@Override
	public int getLayoutId() {
		return ResLayout.activityGuide;
	}

	@Override
	public String getScreenName() {
		return getString(ResourceIds4.guideTitle);
	}

	@Override
	protected boolean isDeviceCheckEnabled() {
		return false;
	}

	protected void bindViews() {
		tabHost = (FragmentTabHost) findViewById(ResId.tabHost);
		// The tab host is set up with the pager's id as its content container.
		tabHost.setup(this, getSupportFragmentManager(), ResId.viewPager);
		tabHost.setOnTabChangedListener(this);
		
		viewPager = (ViewPager) findViewById(ResId.viewPager);	
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		addTabs();
		setupTabs();
	}

	@Override
	public void onPageSelected(int position) {
		ViewGroup group = tabHost.getTabWidget();
		int r = group.getDescendantFocusability();
		// Blocks focus from moving into the tab widget while the tab is switched in code, then
		// restores the earlier setting.
		group.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		tabHost.setCurrentTab(position);
		
		group.setDescendantFocusability(r);
	}

	@Override
	public void onTabChanged(String s) {
		// The tab index can be used as the page index because both lists are built in the same
		// order.
		int pos = tabHost.getCurrentTab();
		viewPager.setCurrentItem(pos);
	}

	protected void addTabs() {
		ArrayList tabs = new ArrayList();
		GuideTabItem commonTab = new GuideTabItem(CommonGuideFragment.class, "基本指令");
		GuideTabItem phoneTab = new GuideTabItem(PhoneGuideFragment.class, "電話");
		GuideTabItem naviTab = new GuideTabItem(NaviGuideFragment.class, "導航");
		GuideTabItem radioTab = new GuideTabItem(RadioGuideFragment.class, "收音機");

		tabs.add(commonTab);	
		tabs.add(naviTab);		
		if(!DeviceChecker.isVersion700(this)){
			if(!DeviceChecker.INSTANCE.getChipsetChecker().isPhoneSupported()){
				tabs.add(phoneTab);
			}
			tabs.add(radioTab);
		}
		
		int i = 0;

		while (i < tabs.size()) {
			TabHost.TabSpec spec = tabHost.newTabSpec(
					((GuideTabItem) tabs.get(i)).getTitle()).setIndicator(
					createTabIndicator(tabs, i));
			tabHost.addTab(spec, ((GuideTabItem) tabs.get(i)).getFragmentClass(), 
					null);

			// The tag is overwritten on each pass, so it ends as the index of the last tab.
			tabHost.setTag(Integer.valueOf(i));
			i += 1;
		}

	}

	@Override
	public void isGuideUnavailable() {
	}
}
