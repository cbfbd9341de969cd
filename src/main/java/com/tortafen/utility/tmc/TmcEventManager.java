/*
 * Tracks the traffic event currently shown, fills an event panel with it, and picks which city
 * events along the guided route should be revealed. bindEventView writes an event's type, road,
 * content, icon and an engine-derived distance into an existing layout and wires its two buttons
 * to an OnTmcClickListener. setCurrentEvent and hasActiveEvent share lastEventTime and a per-event
 * time map: an event is stamped when first set and again only after refreshMs, and it stays active
 * until expiryMs past the latest stamp. The inner TmcRouteState scans EX_RG_GUIDE_INFO guides
 * against the engine's current part and distances, keeping cursor fields between calls so scanning
 * resumes where it stopped.
 */
package com.tortafen.utility.tmc;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.TMC_ROUTE_INFO;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.navi.NaviPathManager;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.widget.navi.TmcSpeedView;

import app.res.ResId;
import app.res.ResourceIds4;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TmcEventManager {
	public final String tag = "TmcEventHelper";

	/**
	 * Sentinel for "no time recorded"; hasActiveEvent and isEventTracked compare lastEventTime
	 * against it.
	 */
	private final long noTime = -1;

	/**
	 * An event counts as active for 15 000 ms after its latest stamp.
	 */
	private final int expiryMs = 1000 * 15;
	/**
	 * An event that is set again is re-stamped only once 60 000 ms have passed since its stored
	 * stamp.
	 */
	private final int refreshMs = 1000 * 60;
	
	private final int guideRangeMeters = 5000;
	private final int routeRangeMeters = 5000;
	
	private long lastEventTime = noTime;
	private DT_CityEvent currentEvent;
	/**
	 * Raw map from event.getHashMapKey() to Long stamps; entries are only added or overwritten
	 * here, never removed.
	 */
	private HashMap eventTimes = new HashMap();
	private TmcRouteState routeState = new TmcRouteState();

	public TmcEventManager() {
	}

	/**
	 * Uses the engine's on-route position when the event's road is found, e.g. dist_from_start
	 * 12000 minus 4500 m already driven gives 7500, otherwise asks the path for the distance to
	 * that road's part.
	 */
	private String buildDistanceLabel(NaviPathManager path,
			DT_CityEvent event) {
		TMC_ROUTE_INFO tmcInRoute = new TMC_ROUTE_INFO();

		int distance = 0;
		if (EngineApi.TMC_FindInRouteByRoadId(
				event.getRoadID(), event.getLon(),
				event.getLat(), tmcInRoute))
			distance = tmcInRoute.dist_from_start - EngineApi.RG_GetPastDist();
		else
			distance = path.getDistanceToPart(path,
					event.getRoadID());

		return FormatUtils.formatDistance(distance);
	}

	/**
	 * A null event returns before any view is touched, so the panel keeps its previous content and
	 * visibility; parent must contain all seven ids, since a missing one leaves a null view that
	 * throws on first use.
	 */
	public void bindEventView(Context ctx, NaviPathManager path,
			RelativeLayout parent, DT_CityEvent event,
			final OnTmcClickListener clickListener) {
		if (event == null)
			return;

		TextView tvDistanceVal = (TextView) parent
				.findViewById(ResId.tmc_event_distance);
		ImageView ivIcon = (ImageView) parent.findViewById(ResId.tmc_event_icon);
		TextView tvGuideText = (TextView) parent.findViewById(ResId.tmc_event_type);
		TextView tvEventName = (TextView) parent.findViewById(ResId.tmc_event_road_name);
		TextView tvEventContent = (TextView) parent
				.findViewById(ResId.tmc_event_content);
		Button btnOfficial = (Button) parent.findViewById(ResId.tmc_event_official_button);
		Button btnClose = (Button) parent.findViewById(ResId.tmc_event_close_button);

		String text_distance = ctx
				.getString(ResourceIds4.tmc_distance_prefix) + buildDistanceLabel(
				path, event);

		int drawable = event.getCityEventIconResId(ctx);
		String text_guide = event.getType();
		String text_eventName = event.getRoadName();
		String text_content = event.getContent();

		tvGuideText.setText(text_guide);
		tvDistanceVal.setText(text_distance);
		ivIcon.setImageResource(drawable);
		tvEventName.setText(text_eventName);
		tvEventContent.setText(text_content);
		
		btnOfficial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null listener turns both buttons into no-ops.
				if (clickListener != null) 
					clickListener.onEventClicked(event.getRoadID());
			}
		});
		
		btnOfficial.setText(ctx
				.getString(ResourceIds4.tmc_official_button_text));

		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) 
					clickListener.onCloseClicked();
				
			}
		});
		
		
		// The panel is shown only after every field and listener is set.
		parent.setVisibility(View.VISIBLE);
	}

	/**
	 * The global stamp and the per-event stamp get the same value, so hasActiveEvent measures
	 * expiry from this call.
	 */
	private void recordEventTime(DT_CityEvent event) {
		lastEventTime = System.currentTimeMillis();

		eventTimes.put(event.getHashMapKey(), lastEventTime);
	}

	/**
	 * Holds the city-event and route-event lists plus cursor state; all of it lives in this one
	 * instance owned by the manager.
	 */
	public class TmcRouteState {

		/**
		 * Set to false by the first collectCityEvents call and not set back anywhere here, so that
		 * method does its work only once.
		 */
		private boolean ready = true;
		/**
		 * lastPart, lastIndex and lastGuide let updateRouteEvents skip parts already handled and
		 * resume a scan; -1 and null mean nothing is recorded.
		 */
		int lastPart = -1;
		int lastIndex = -1;
		int lastRoadId = -1;
		boolean updating = false;
		EX_RG_GUIDE_INFO lastGuide = null;

		ArrayList routeEvents;
		ArrayList cityEvents;

		/**
		 * Exposes the ready flag to hasRouteCityEvents.
		 */
		static boolean isReady(TmcRouteState state) {
			return state.ready;
		}

		/*
		 * for city event display, units are in meter
		 */
		public void collectCityEvents(ArrayList guideInfo,
									  String filterType
		) {
			try {
				if (ready == false)
					return;

				// Cleared before any work, so a failed or completed run also blocks later calls.
				ready = false;
				
				if (cityEvents == null)
					cityEvents = new ArrayList();

				cityEvents.clear();
				
				int distToGo = RouteGuideController.INSTANCE
						.getTotalDistance();
				int distBetweenCity = 0;

				for (int i = 0; i < guideInfo.size(); i++) {
					EX_RG_GUIDE_INFO guide = (EX_RG_GUIDE_INFO) guideInfo
							.get(i);
					// Remaining distance is the route total minus this guide's part length minus
					// distance already driven, e.g. 20000 - 14000 - 3000 = 3000, which is within
					// the 5000 m range.
					int partDistance = (int) EngineApi.RG_GetPartLength(guide.mPartNum);
					int remainDistance = distToGo - partDistance
							- EngineApi.RG_GetPastDist();
					
					// Each guide is tested against its own remaining distance.
					distBetweenCity = remainDistance;
					
					// Guides without an event are skipped; each guide with one must match
					// filterType and be in range.
					if (guide.getCityEvent() != null) {

						boolean matchType = guide.getCityEvent()
								.isMajorType(filterType);
						boolean matchRange = distBetweenCity <= routeRangeMeters;

						if (matchType && matchRange)
							cityEvents.add(guide.getCityEvent());
						else {
							// The first event failing either test discards the whole result,
							// leaving cityEvents null so hasCityEvents reports false.
							cityEvents.clear();
							cityEvents = null;
							return;
						}
					}
				}
			} catch (IndexOutOfBoundsException e) {
				// An index error only prints its trace, and ready stays false.
				e.printStackTrace();
			}
		}

		/*
		 * for route event display, units are in meter
		 */
		public void updateRouteEvents(ArrayList guideInfo) {
			// A null list returns before any state is reset or the updating flag is set.
			if (guideInfo == null)
				return;

			/*
			 * reset status once the current part moves past the last
			 * handled part
			 */
			final int currentPart = EngineApi.RG_GetCurrentPart();
			// lastPart starts at -1, so the first call with any valid part resets the cursor;
			// calls in the same part do not.
			if (currentPart > lastPart) {
				lastPart = -1;
				lastIndex = -1;
				lastRoadId = -1;

				updating = false;
				lastGuide = null;
			}

			/*
			 * guard against duplicate calls while updating
			 */
			if (updating)
				return;

			// Each early return below clears this flag again before leaving.
			updating = true;
			
			if (routeEvents == null)
				routeEvents = new ArrayList();
			
			// Cleared before the early returns, so any call that returns below publishes an empty
			// list.
			routeEvents.clear();
				
			/*
			 * all guides already scanned
			 */
			if (lastIndex == guideInfo.size()) {
				updating = false;
				return;
			}

			/*
			 * keep the last revealed event until its guide has been passed
			 */
			if (lastGuide != null) {
				// While the remembered guide's part is still ahead, e.g. 9000 - 6000 - 2500 = 500
				// > 0, no new search is done.
				if (RouteGuideController.INSTANCE.getTotalDistance()
						- (int) RouteGuideController.INSTANCE.getPartLength(lastGuide) 
						- RouteGuideController.INSTANCE.getPastDistance()
						> 0) {
					updating = false;
					return;
				}
				
				lastGuide = null;
			}
			
			EX_RG_GUIDE_INFO currentGuide;

			RG_GUIDE_INFO RG_GuideInfo = new RG_GUIDE_INFO();
			
			// lastPart == currentPart means this part was already processed by an earlier call.
			if (currentPart < 0
					|| lastPart == currentPart
					|| !EngineApi.RG_GetGuideInfo(currentPart, RG_GuideInfo,
							true, true)) {
				updating = false;
				return;
			}
			
			int bound = -1;
			EX_RG_GUIDE_INFO eventGuide = null;
			// Recorded before scanning so a repeat call in the same part stops at the check above.
			lastPart = currentPart;
			currentGuide = null;

			// find the guide of the current part
			for (int i = 0; i < guideInfo.size(); i++) {
				// bound becomes the index of the first guide whose road id matches the engine's
				// current guide; without a match the call ends.
				currentGuide = (EX_RG_GUIDE_INFO) guideInfo.get(i);
				if (currentGuide != null
						&& RG_GuideInfo.kwt_RoadId == currentGuide.kwt_RoadId) {
					bound = i;
					break;
				}
			}

			if (bound < 0) {
				updating = false;
				return;
			}

			// Kinds above 2 are treated as minor roads, 2 or below as major ones.
			if (currentGuide.kwt_kind > 2) {
				/*
				 * on a minor road: scan the following guides, continuing
				 * from the last index when it lies ahead
				 */
				int i = bound + 1;
				// Resumes from lastIndex only when it lies beyond bound + 1 and inside the list; a
				// resumed guide on a major road ends the call.
				if (lastIndex > 0 && lastIndex > i && lastIndex < guideInfo.size()) {
					i = lastIndex;

					if (i >= guideInfo.size()) {
						updating = false;
						return;
					}

					// check road type first
					currentGuide = (EX_RG_GUIDE_INFO) guideInfo.get(i);
					if (currentGuide.kwt_kind <= 2) {
						updating = false;
						return;
					}
				}
				else
					currentGuide = null;

				boolean majorReached = false;
				for (; i < guideInfo.size(); i++) {
					currentGuide = (EX_RG_GUIDE_INFO) guideInfo.get(i);
					if (currentGuide == null)
						break;

					// Records progress before the stop tests, so a later resume starts at this
					// guide.
					lastIndex = i;
					// Stops at a route-list guide once an event was found or a major road was
					// reached.
					if (currentGuide.mInRouteList && (eventGuide != null || majorReached))
						break;

					if (currentGuide.kwt_kind <= 2)
						majorReached = true;

					if (currentGuide.getCityEvent() != null) {
						// Moves the resume point past the event guide itself.
						lastIndex++;
						eventGuide = currentGuide;
					}

					int remainDistance = RouteGuideController.INSTANCE.getTotalDistance()
							- (int) RouteGuideController.INSTANCE.getPartLength(currentGuide)
							- RouteGuideController.INSTANCE.getPastDistance();
					// The clause after || alone decides, so any guide more than 5000 m ahead stops
					// the scan after it was checked for an event, e.g. 30000 - 20000 - 4000 =
					// 6000.
					if (eventGuide == null && remainDistance > guideRangeMeters && !majorReached
							|| remainDistance > guideRangeMeters)
						break;
				}
				
				/*
				 * move past the last guide so it is not scanned again
				 */
				if (lastIndex == guideInfo.size() - 1)
					lastIndex++;
				
			} else {
				// find the next major road in route
				int next = -1;
				// next is set one past the first major route-list guide after bound, so the scan
				// below starts beyond it; with none found it stays -1.
				for (int i = bound + 1; i < guideInfo.size(); i++) {
					EX_RG_GUIDE_INFO nextGuide = (EX_RG_GUIDE_INFO) guideInfo.get(i);
					if (nextGuide.mInRouteList &&
							nextGuide.kwt_kind <= 2 
							) {
						next = i + 1;
						break;
					}
				}

				boolean onMajorRoad = true;
				currentGuide = null;
				for (int i = next; i < guideInfo.size(); i++) {
					// With no major road ahead, next stays -1 and nothing is scanned.
					if (i < 0)
						break;
					// The latest guide with an event before the stop wins, since eventGuide is
					// overwritten each time.
					currentGuide = (EX_RG_GUIDE_INFO) guideInfo.get(i);

					// stop at the next major road
					if (currentGuide.mInRouteList &&
							(
							currentGuide.kwt_kind <= 2 
							|| (eventGuide != null && !onMajorRoad)
							)
							)
						break;

					// Once any minor road is met, the next route-list guide ends the scan if an
					// event was already found.
					if (currentGuide.kwt_kind > 2)
						onMajorRoad = false;

					if (currentGuide.getCityEvent() != null)
						eventGuide = currentGuide;

					// The 5000 m cutoff applies only after leaving major roads and while no event
					// has been found.
					if (!onMajorRoad && eventGuide == null) {
						if (RouteGuideController.INSTANCE.getTotalDistance()
								- (int) RouteGuideController.INSTANCE.getPartLength(currentGuide)
								- RouteGuideController.INSTANCE.getPastDistance()
								> guideRangeMeters)
							break;
					}
				}
			}

			// events on the first and last road of the route are not revealed
			if (eventGuide != null && eventGuide.kwt_RoadId != ((EX_RG_GUIDE_INFO)guideInfo.get(0)).kwt_RoadId &&
					eventGuide.kwt_RoadId != ((EX_RG_GUIDE_INFO)guideInfo.get(guideInfo.size() - 1)).kwt_RoadId) {
				// Remembering the guide makes later calls wait until it has been passed before
				// searching again.
				routeEvents.add(eventGuide.getCityEvent());
				lastGuide = eventGuide;
			}

			// Holds the last guide examined, or the bound guide's road when no scan ran.
			if (currentGuide != null)
				lastRoadId = currentGuide.kwt_RoadId;

			updating = false;
		}
		
		/**
		 * Returns the live list, which is null before the first collect and after a discarded one.
		 */
		public ArrayList getCityEvents() {			
			return cityEvents;
		}
		
		/**
		 * Returns the live list, which is null until an update gets past its null check.
		 */
		public ArrayList getRouteEvents() {			
			return routeEvents;
		}

		/**
		 * Null and empty are both reported as false.
		 */
		public boolean hasCityEvents () {
			return (cityEvents != null && cityEvents.size() > 0);
		}
		
		public boolean hasRouteEvents () {
			return (routeEvents != null && routeEvents.size() > 0);
		}
	}
	
	/**
	 * Expiry clears the event as a side effect, e.g. stamped at 100000 it is cleared by any call
	 * at 115000 or later.
	 */
	public boolean hasActiveEvent() {
		if (currentEvent == null)
			return false;

		boolean acquired = lastEventTime != noTime;
		boolean expired = (System.currentTimeMillis() >= 
		lastEventTime + expiryMs);

		if ((acquired && expired)) {
			clearCurrentEvent();
			return false;
		} else
			return acquired;
	}

	public void clearCurrentEvent() {
		lastEventTime = noTime;
		currentEvent = null;
	}

	/**
	 * Each guide's kind and TMC speed are mapped to a level and sent to the engine for its road
	 * id; a null list throws.
	 */
	public void updateTrafficSpeeds(ArrayList guideInfo) {
		for (EX_RG_GUIDE_INFO guide : (ArrayList<EX_RG_GUIDE_INFO>) guideInfo) {
			final int kind = guide.kwt_kind;
			final int roadId = guide.kwt_RoadId;

			final int speedInfo = 
					TmcSpeedView.speedLevelOrZero(kind, guide.getTMCRoadSpeed());

			EngineApi.MV3D_SetTrafficCondition(roadId, speedInfo);
		}
	}

	public DT_CityEvent getCurrentEvent() {
		return currentEvent;
	}

	public TmcRouteState getRouteState() {
		return routeState;
	}

	/**
	 * Returns the ready flag, which is true until collectCityEvents first runs, not whether any
	 * events exist.
	 */
	public boolean hasRouteCityEvents() {
		return TmcRouteState.isReady(routeState);
	}

	/**
	 * A null event is ignored and the previous one stays current.
	 */
	public void setCurrentEvent(DT_CityEvent event) {
		if (event == null)
			return;

		currentEvent = event;
		// This local shadows the field and holds the stamp stored for this event, which may differ
		// from the global one.
		final Long lastEventTime = (Long) eventTimes.get(event
				.getHashMapKey());
		if (lastEventTime == null) {
			recordEventTime(event);
			return;
		}

		// Example: stamped at 0 and set again at 30000, no re-stamp happens, so it already expired
		// at 15000; set again at 61000, it is re-stamped and active until 76000.
		if (System.currentTimeMillis() > lastEventTime + refreshMs)
			recordEventTime(event);
	}

	public boolean isEventTracked() {
		return lastEventTime != noTime;
	}
	
	/*
	 * Click callbacks for the official and close buttons of the event panel.
	 */
	public interface OnTmcClickListener {
		/**
		 * Receives the road id of the event bound by bindEventView.
		 */
		public void onEventClicked(int roadID);
		public void onCloseClicked();
	}
}
