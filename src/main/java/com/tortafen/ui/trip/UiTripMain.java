/*
 * Hosts the trip list screen as two action-bar tabs tied to a pager, with page 0 showing
 * PlanListFragment and page 1 TripMyFragment. pageIndex comes from the intent extras and follows
 * each page change; showInitialPage uses it on create, resume and rotation to jump to page 1 and
 * pick the options menu. The add-plan menu item appears only on page 1 when synced plans exist,
 * and opens the plan creator unless the member plan limit is reached. navigateTo keeps the chosen
 * target for getRouteTarget.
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

import app.res.Layouts;
import app.res.Strings;
import app.util.AnalyticsScreenTracker;

import com.tortafen.model.TargetPoint;

import java.util.ArrayList;

import trip.TripManager;
import ui.planlist.PlanListFragment;

public class UiTripMain extends TripPagerActivity implements TripMyFragment.NaviToCallback
{
	int pageIndex;
	TargetPoint targetPoint;

	/**
	 * Used as the event dialog title in startNewTrip.
	 */
	String screenName = "我的行程清單頁行為";

	@Override
	protected TargetPoint getRouteTarget()
	{
		return targetPoint;
	}

	@Override
	public void readExtras(Bundle extras)
	{
		super.readExtras(extras);

		if (extras == null)
			return;

		pageIndex = extras.getInt("trip_main_page_index", 0);
	}

	@Override
	public int getLayoutId()
	{
		return Layouts.activity_trip_main;
	}

	@Override
	public String getScreenName()
	{
		return getString(Strings.screen_trip_main);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		ActionBar actionBar = getActionBar();

		if (actionBar == null)
			return;

		// Rebuilding the tabs can select the first tab and move the pager, which may overwrite
		// pageIndex through onBeforePageSelected, so the value is saved and restored around
		// setupTabs.
		int savedPageIndex = pageIndex;
		actionBar.removeAllTabs();
		setupTabs();
		pageIndex = savedPageIndex;
		showInitialPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupTabs();
		showInitialPage();

		// hide actionbar clock
		if (helper != null)
		{
			helper.setClockVisible(false);
		}

		checkAppLogin();
	}




	/**
	 * Adds the plan-list tab before the my-trip tab so tab positions match pager pages, because
	 * selecting a tab moves the pager to that tab's position. Without an action bar nothing, not
	 * even the pager adapter, is set up.
	 */
	void setupTabs()
	{
		ActionBar bar = getActionBar();
		if (bar == null)
			return;

		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ActionBar.TabListener listener = new ActionBar.TabListener()
		{
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
			{
			}


			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
			{
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
			{
			}

		};

		ActionBar.Tab plantListTab = bar.newTab().setText(PlanListFragment.themeRes).setTabListener(listener);
		ActionBar.Tab myTripTab = bar.newTab().setText(TripMyFragment.TITLE_RES_ID).setTabListener(listener);

		bar.addTab(plantListTab);
		bar.addTab(myTripTab);

		viewPager.setAdapter(new TripPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	public void onResume()
	{
		super.onResume();

		showInitialPage();
	}

	/**
	 * Only index 1 moves the pager; any other value leaves the current page and clears the menu.
	 */
	private void showInitialPage()
	{
		if (pageIndex == 1)
		{
			viewPager.setCurrentItem(1);
			updateMenuForPlans();
		}
		else
		{
			resetMenu();
		}

	}



	@Override
	public void navigateTo(TargetPoint target)
	{
		targetPoint = target;
		startRouteOrMenu();
	}

	/**
	 * Position 1 yields TripMyFragment with this activity as its navigation callback and every
	 * other position a PlanListFragment; a RuntimeException during construction gives null.
	 */
	@Override
	public Fragment createPageFragment(int position)
	{
		final int EXPLORING_PAGER_POS = 0;
		final int MY_TRIP_PAGER_POS = 1;

		try
		{
			switch (position)
			{
				case MY_TRIP_PAGER_POS:
					return new TripMyFragment(this);
				case EXPLORING_PAGER_POS:
					return new PlanListFragment();
				default:
					return new PlanListFragment();
			}

		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onBeforePageSelected(int position)
	{
		switch (position)
		{
			case 0:
				resetMenu();
				break;
			case 1:
				updateMenuForPlans();
				break;
		}

		pageIndex = position;
	}

	@Override
	public void onAfterPageSelected(int position)
	{
		String className = this.getClass().getSimpleName();
		switch (position)
		{
			case 0:
				AnalyticsScreenTracker.INSTANCE.trackScreen(getApplication(), className, getString(Strings.screen_trip_main));
				break;
			case 1:
				AnalyticsScreenTracker.INSTANCE.trackScreen(getApplication(), className, getString(Strings.screen_trip_my_plans));
				break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		if (item.getItemId() == 4194304)
		{
			startNewTrip();
		}

		return true;
	}

	private void startNewTrip()
	{
		showMessageDialog(screenName, Strings.event_trip_main_new_plan);
		// At the limit a trip sync is requested instead of opening the creator with three empty
		// plan fields.
		if (isPlanLimitReached())
		{
			TripManager.requestTripSync(this);
		}
		else
		{
			Activity activity = this;
			String[] planData = new String[]{"", "", ""};
			Intent intent = UITripCreate.createIntent(activity, planData);
			startActivity(intent);
		}
	}

	/**
	 * tripType is stored as the page index, so 1 opens on the my-trip page;
	 * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance in the task.
	 */
	static public Intent createIntent(Activity activity, int tripType)
	{
		Intent intent = new Intent(activity, UiTripMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("trip_main_page_index", tripType);
		return intent;
	}

	/**
	 * Mode 4194304, the id onOptionsItemSelected checks, is set only when at least one synced plan
	 * exists; invalidateOptionsMenu makes the bar rebuild the menu.
	 */
	private void updateMenuForPlans()
	{
		ArrayList<?> planList = TripManager.PlanStore.loadSyncedPlans(this);

		if (planList == null || planList.size() == 0)
		{
			setMenuMode(0);
		}
		else
		{
			setMenuMode(4194304);
		}

		invalidateOptionsMenu();
	}

	private void resetMenu()
	{
		setMenuMode(0);
		invalidateOptionsMenu();
	}

	/**
	 * A null list counts as not full; otherwise the limit is reached at MAX_PLAN_COUNT member
	 * plans or more.
	 */
	private boolean isPlanLimitReached()
	{
		ArrayList<?> plans = TripManager.PlanStore.loadMemberPlans(this);
		return plans != null && plans.size() >= TripManager.MAX_PLAN_COUNT;
	}
}
