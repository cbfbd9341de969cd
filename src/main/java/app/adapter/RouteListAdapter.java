/*
 * Feeds a route-guidance list, where each row shows either a turn with its distance and road or an
 * event (CCTV camera or city event) tinted with its own background. The adapter keeps cloned
 * copies of the route items, so outside changes to the given objects do not reach the rows. Each
 * row's traffic speed bar is sized to the row: the first rows bound register a layout listener
 * that measures the row height once, stores it in cachedHeight and triggers a rebind, after which
 * every row applies that height directly. Distances are worked out against the nearest earlier
 * non-event item or the engine's travelled distance.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.RouteItem;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.widget.navi.TmcSpeedView;

import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class RouteListAdapter extends BaseAdapter {

	private ArrayList routeItems;
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	/**
	 * -1 means the row height has not been measured yet; updateHeight uses it to choose between
	 * scheduling a measurement and applying the stored height.
	 */
	private int cachedHeight = -1;
	private int primaryColor = 0;
	private int secondaryColor = 0;
	private boolean pendingLayout = false;

	public RouteListAdapter(Context context, ArrayList routeItems, int layoutResId) {
		this.context = context;

		// A null list becomes empty, so getCount returns 0 rather than failing.
		if (routeItems == null)
			routeItems = new ArrayList();

		updateItems(routeItems);

		this.layoutResId = layoutResId;
		this.routeItems = copyItems(routeItems);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (inflater == null)
			// instantiate now
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Recycled rows are reused without re-inflating; every field is overwritten below,
		// including the background.
		View routeListHeader = (view == null) ? inflater.inflate(layoutResId,
				null) : view;

		RouteItem routeItem = (RouteItem) getItem(position);

		TextView path = (TextView) routeListHeader
				.findViewById(res.Ids.route_item_title);
		TextView dist_to_route = (TextView) routeListHeader
				.findViewById(res.Ids.route_item_road_name);
		ImageView dir_icons = (ImageView) routeListHeader
				.findViewById(res.Ids.route_item_icon);
		TmcSpeedView sb = (TmcSpeedView) routeListHeader
				.findViewById(res.Ids.route_item_speed_bar);
		// Bars are cleared first so a recycled row does not keep the previous item's speeds or
		// hidden lower bar.
		sb.resetBars();

		boolean isSpecial = routeItem.isEvent();
		
		updateHeight(routeListHeader, sb);

		// These defaults are what the row shows if binding throws partway, or for an event with
		// neither CCTV nor city event: blank text, no icon and background 0.
		String path_name = "";
		int dir_icon = 0;
		int backgroundColor = 0;
		CharSequence destination = "";

		try {
			if (!isSpecial) {
				bindSpeed(routeItem, sb, position);

				path_name = FormatUtils.formatDistance(computeDistance(routeItem,
						position));
				destination = routeItem.getRoadName();
				dir_icon = routeItem.getTurnResId();
				dir_icons.setVisibility(View.VISIBLE);
				sb.showDot();
			} else {
				// The first row has no predecessor, so null is passed and bindNextSpeed returns
				// without touching the bar.
				bindNextSpeed(routeItem, position != 0
						? (RouteItem) routeItems.get(position - 1) : null, sb, position);

				ArrayList<GetCCTVByRoadID> routeCCTV = routeItem
						.getCCTVLists();

				if (routeCCTV != null && routeCCTV.size() > 0) {					
					dir_icon = res.Drawables.cctv_icon;

					path_name = "CCTV";
					destination = routeCCTV.get(0).getCameraName();

					backgroundColor = context.getResources().getColor(res.Colors.route_item_cctv_background);
				}

				// a city event takes precedence over the CCTV entry
				DT_CityEvent cityevents = routeItem.getCityEvent();

				if (cityevents != null) {
					dir_icon = cityevents.getCityEventIconResId(context);
					path_name = cityevents.getType();
					destination = cityevents.getRoadName();

					backgroundColor = context.getResources().getColor(res.Colors.route_item_event_background);
				}
				sb.hideDot();
			}
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			aiobe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		path.setText(path_name);

		// update icon
		dir_icons.setImageResource(dir_icon);

		dist_to_route.setText(destination);
		routeListHeader.setBackgroundColor(backgroundColor);

		// The last row draws without its lower bar segment, matching the hiding done in bindSpeed
		// and bindNextSpeed.
		boolean hideLowerBar = (position == getCount() - 1);
		sb.setDisplayMode(hideLowerBar, false);

		return routeListHeader;
	}

	/**
	 * Copies the items and loads the row colours, which are fetched only while still 0.
	 */
	public void updateItems(ArrayList routeItems) {
		if (routeItems == null)
			return;

		this.routeItems = copyItems(routeItems);

		resolveColors();
	}

	/**
	 * Unlike updateItems, only replaces the copies and leaves the colours untouched; a null list
	 * is ignored.
	 */
	public void setItems(ArrayList arrayListItems) {
		if (arrayListItems == null)
			return;

		this.routeItems = copyItems(arrayListItems);
	}

	@Override
	public int getCount() {
		return (routeItems != null) ? routeItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Past the end, or for a null element, a blank RouteItem is returned, so getView never
		// casts null; only a null list gives null.
		RouteItem routeItem = null;

		if (routeItems != null) {
			if (position < routeItems.size())
				routeItem = (RouteItem) routeItems.get(position);

			if (routeItem == null)
				routeItem = new RouteItem();
		}

		return routeItem;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * An event row has no speed of its own, so both bar segments show the previous item's
	 * next-segment speed and road kind, which are also stored on this item.
	 */
	protected void bindNextSpeed(RouteItem item, RouteItem lastInPosItem,
			TmcSpeedView sb, int position) {
		if (position == 0)
			return;

		double nextSpeed = lastInPosItem.getNextAvgSpeed();
		int nextType = lastInPosItem.getTmcNextRoadKindId();

		boolean hideLowerBar = (position == routeItems.size() - 1);

		// hide lower bar for last item
		if (hideLowerBar)
			sb.hideLowerBar();

		item.setNextTmcAvgSpeed(nextSpeed, nextType);
		sb.setSpeeds(nextType, nextSpeed, nextType, nextSpeed);
	}

	// the row height is measured once and then reused for the speed bar
	private int updateHeight(View routeListHeader, TmcSpeedView sb) {
		if (cachedHeight == -1) {
			scheduleHeightSync(routeListHeader, sb);
		} else {
			setViewHeight(sb, cachedHeight);
		}

		return cachedHeight;
	}

	/**
	 * Example: for position 3, if item 2 is an event and item 1 is not, with distances 500 and
	 * 1200 for item 1 and this item, the result is 700. If item 1's distance is 0, the engine's
	 * travelled distance is used instead. When every earlier item is an event, the loop stops at
	 * item 0 and measures from it.
	 */
	private int computeDistance(RouteItem routeItem, int position) {
		int distToRoute = 0;

		if (position >= 1) {
			// find the last non-special item
			int i;
			RouteItem base = null;
			for (i = position; i > 0; --i) {
				try {
					base = (RouteItem) routeItems.get(i - 1);
				} catch (IndexOutOfBoundsException ioobe) {
					ioobe.printStackTrace();
				}
				if (base != null && !base.isEvent())
					break;
			}

			if (base != null) {
				if (base.getDistance() == 0) {
					distToRoute = routeItem.getDistance() - EngineApi.RG_GetPastDist();
				} else
					distToRoute = routeItem.getDistance() - base.getDistance();
			} else {
				distToRoute = routeItem.getDistance() - EngineApi.RG_GetPastDist();
			}
		} else {
			// The first row measures its start distance minus the distance already travelled, as
			// reported by the engine.
			int compareDist = routeItem.dist_from_start;

			distToRoute = compareDist - EngineApi.RG_GetPastDist();
		}

		// Negative results, such as a point already passed, show as 0.
		if (distToRoute < 0)
			distToRoute = 0;

		return distToRoute;
	}

	private void scheduleHeightSync(final View anchor,
			final TmcSpeedView bar) {
		ViewTreeObserver observer = anchor.getViewTreeObserver();

		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself so each row is measured only once.
				anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				if (anchor != null) {
					// Only the first measurement triggers a rebind, so rows bound before any
					// height was known get resized; later listeners from other rows just store the
					// height again.
					if (cachedHeight < 0)
						RouteListAdapter.this.notifyDataSetChanged();

					cachedHeight = anchor.getHeight();
					setViewHeight(bar, cachedHeight);
				}
			}
		});
	}

	private void resolveColors() {
		if (primaryColor == 0)
			primaryColor = context.getResources().getColor(res.Colors.route_item_primary);
		if (secondaryColor == 0)
			secondaryColor = context.getResources().getColor(res.Colors.route_item_secondary);
	}

	private void bindSpeed(RouteItem item, TmcSpeedView lowerBar, int position) {
		double currentSpeed = item.getTmcAvgSpeedIfAvailable();
		double nextSpeed = item.getNextAvgSpeed();
		int roadKind = item.getKwtRoadKind();
		int nextType = item.getTmcNextRoadKindId();

		boolean hideLowerBar = (position == routeItems.size() - 1);

		// hide lower bar for last item
		if (hideLowerBar)
			lowerBar.hideLowerBar();

		lowerBar.setSpeeds(roadKind, currentSpeed, nextType, nextSpeed);
	}

	/**
	 * Items whose clone fails are printed and left out, so the copy can be shorter than the input.
	 */
	private static ArrayList copyItems(ArrayList items) {
		ArrayList copy = new ArrayList();

		for (Iterator it = items.iterator(); it.hasNext();) {

			RouteItem item = (RouteItem) it.next();

			try {
				RouteItem copyItem = (RouteItem) item.clone();

				copy.add(copyItem);

			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return copy;
	}

	private void setViewHeight(TmcSpeedView view, int height){
		// Invalidates only when the height actually changes, avoiding redraws on every bind once
		// the height is stored.
		if(view.getLayoutParams().height != height){
			view.getLayoutParams().height = height;
			view.invalidate();
		}
	}
}
