/*
 * Translates integer action codes that arrive through one cached engine callback stub into
 * navigation work: routing to home, office or a chosen place, stopping guidance, zooming, toggling
 * the traffic overlay, reporting remaining distance or time, and running place searches. The stub
 * built by getOrCreateEngineCallback checks readiness on most entries, then forwards to private
 * methods of the single EngineActionHandler through static call helpers. A place search fills the
 * shared ndbResults list, and a later setRouteOption call picks an entry from it by index, so a
 * search must come before any route choice. Starting a route also records the chosen place in a
 * lazily created, shared HistoryHelper.
 */
package com.tortafen.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.NdbRes;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.service.api.IEngineService;
import com.tortafen.ui.UiInfoSearchList;

import action.ActionMode;
import action.ActionType;
import app.navi.convert.PoiSearcher;
import app.crypto.CryptoUtil;
import app.favorite.AddressListener;
import helper.NaviHelperImpl;
import app.history.HistoryHelper;
import app.map.options.FavPlaceInfo;
import app.util.AccountSync;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.IntentLauncher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Holds only static state; the work is done by the handler instance, and the static accessors at
 * the bottom expose the shared fields.
 */
public abstract class EngineBridge {

    /**
     * Single shared instance used by every callback path, since the handler's constructor is
     * private.
     */
    public static final EngineActionHandler handler = new EngineActionHandler();
    /**
     * Null until getOrCreateEngineCallback first builds the stub; every later call returns this
     * same object.
     */
    private static NavikingEngine.NavikingEngineStub engineCallback;
    /**
     * Created on first need by initResultHandler and then reused for every history entry.
     */
    private static HistoryHelper resultHandler;
    /**
     * Results of the most recent non-empty place search, in the same order as the NdbRes list
     * returned to the caller, so ndbIdx values from the caller refer to positions here.
     */
    private static final ArrayList ndbResults = new ArrayList();

    public static final class EngineActionHandler {
        private EngineActionHandler() {}

        /**
         * Applies a route option to one chosen search result. NAVI_TO starts guidance and passes
         * type on to the map-open call, SET_HOME and SET_OFFICE store the place, and any other
         * code does nothing.
         */
        private final void dispatchResult(EngineService engineService, int actionType, NDB_RESULT result, int type) {
            if (actionType == ActionType.NAVI_TO.ordinal()) {
                navigateToPosition(engineService, result, type);
            } else if (actionType == ActionType.SET_HOME.ordinal()) {
                saveHomeOrOffice(engineService, true, result);
            } else if (actionType == ActionType.SET_OFFICE.ordinal()) {
                saveHomeOrOffice(engineService, false, result);
            }
        }

        private final void onFloatValue(EngineService engineService, int actionType, float value) {
        }

        /**
         * Runs a one-shot action and returns whether it was carried out. HOME, OFFICE, STOP_NAVI
         * and STOP_WAYPOINT return false when their precondition fails, while every other code,
         * including unknown ones, returns true.
         */
        private final boolean dispatchAction(EngineService engineService, int actionType, IEngineService iEngineService) {
            boolean result = true;
            boolean valid;
            // Home is routed to only when the saved entry passes validation, so a missing or
            // incomplete home entry yields false with no side effects.
            if (actionType == ActionType.HOME.ordinal()) {
                valid = checkHomeRoute(engineService, iEngineService);
                if (valid) {
                    navigateToHome(engineService, iEngineService);
                }
                result = valid;
            } else if (actionType == ActionType.OFFICE.ordinal()) {
                valid = checkOfficeRoute(engineService, iEngineService);
                if (valid) {
                    navigateToOffice(engineService, iEngineService);
                }
                result = valid;
            } else if (actionType == ActionType.STOP_NAVI.ordinal()) {
                // Guidance is stopped only if the route engine reports it is able; otherwise false
                // is returned and nothing changes.
                boolean enabled = EngineApi.RG_IsAble();
                if (enabled) {
                    stopNavigation(engineService);
                }
                result = enabled;
            } else if (actionType == ActionType.MAP_CHANGE.ordinal()) {
                engineService.isGuiding(4);
            } else if (actionType == ActionType.ZOOM_IN.ordinal()) {
                engineService.zoom(1);
            } else if (actionType == ActionType.ZOOM_OUT.ordinal()) {
                engineService.zoom(-1);
            } else if (actionType == ActionType.STOP_WAYPOINT.ordinal()) {
                boolean enabled = EngineApi.RG_IsAble();
                if (enabled) {
                    // The stored destination is read before stopNavigation runs arrival handling,
                    // and a new route to it is then started in normal mode.
                    TargetPoint midTP = AppSettings.getBackupDestination(engineService);
                    stopNavigation(engineService);
                    NDB_RESULT ndb_result = new NDB_RESULT();
                    ndb_result.name1 = midTP.getTargetName();
                    // An empty second name makes the name1 + name2 join in navigateToPosition give
                    // just the target name.
                    ndb_result.name2 = "";
                    ndb_result.x = midTP.getCitusX();
                    ndb_result.y = midTP.getCitusY();

                    EngineBridge.handler.navigateToPosition(engineService, ndb_result, ActionMode.NORMAL.ordinal());
                }
                result = enabled;
            } else if (actionType == ActionType.OPEN_KMPT.ordinal()) {
                // Turning the traffic overlay on needs both a valid license and a logged-in
                // account; if either fails nothing changes, yet the method still returns true.
                if (CryptoUtil.isLicenseValid(engineService) && AccountSync.isLoggedIn(engineService)) {
                    NaviPrefs.TrafficDisplaySettings.setTrafficStatusShown(engineService, true);
                    EngineApi.setShowLocPolyline(true);
                }
            } else if (actionType == ActionType.CLOSE_KMPT.ordinal()) {
                // Turning the overlay off has no precondition.
                NaviPrefs.TrafficDisplaySettings.setTrafficStatusShown(engineService, false);
                EngineApi.setShowLocPolyline(false);
            } else {
                // EXIT_NAVI shuts the app down; CANCEL and any unmatched code fall through with
                // the result left true.
                if (actionType == ActionType.EXIT_NAVI.ordinal()) {
                    engineService.shutdownApp();
                } else if (actionType != ActionType.CANCEL.ordinal()) {
                }
            }
            return result;
        }

        /**
         * True only when a home entry exists and AppUtils accepts its name, coordinates (passed y
         * first, then x) and road id.
         */
        private final boolean checkHomeRoute(EngineService engineService, IEngineService iEngineService) {
            boolean result = false;
            FavPlaceInfo home = iEngineService.getHomePoi(true);
            if (home != null) {
                result = AppUtils.isValidEntry(home.getName(), home.getY(), home.getX(), home.getRoadId());
            }
            return result;
        }

        private final boolean checkOfficeRoute(EngineService engineService, IEngineService iEngineService) {
            boolean result = false;
            FavPlaceInfo office = iEngineService.getOfficePoi(true);
            if (office != null) {
                result = AppUtils.isValidEntry(office.getName(), office.getY(), office.getX(), office.getRoadId());
            }
            return result;
        }

        /**
         * Builds a minimal search result that carries only the name and coordinates of the home
         * entry, then routes to it in normal mode.
         */
        private final void navigateToHome(EngineService engineService, IEngineService iEngineService) {
            FavPlaceInfo home = iEngineService.getHomePoi(true);
            if (home != null) {
                NDB_RESULT ndb_result = new NDB_RESULT();
                ndb_result.name1 = home.getName();
                ndb_result.name2 = "";
                ndb_result.x = home.getX();
                ndb_result.y = home.getY();
                EngineBridge.handler.navigateToPosition(engineService, ndb_result, ActionMode.NORMAL.ordinal());
            }
        }

        /**
         * Same steps as navigateToHome, using the office entry.
         */
        private final void navigateToOffice(EngineService engineService, IEngineService iEngineService) {
            FavPlaceInfo office = iEngineService.getOfficePoi(true);
            if (office != null) {
                NDB_RESULT ndb_result = new NDB_RESULT();
                ndb_result.name1 = office.getName();
                ndb_result.name2 = "";
                ndb_result.x = office.getX();
                ndb_result.y = office.getY();
                EngineBridge.handler.navigateToPosition(engineService, ndb_result, ActionMode.NORMAL.ordinal());
            }
        }

        /**
         * Fills a fresh RG_REMAIN_INFO and returns its distance for HOW_FAR or its time for
         * HOW_LONG. The result is 0 both when the route engine is not able and for any other code.
         */
        private final int getRemainInfoValue(EngineService engineService, int actionType) {
            int result;
            int result2 = 0;
            if (actionType == ActionType.HOW_FAR.ordinal()) {
                boolean enabled = EngineApi.RG_IsAble();
                if (enabled) {
                    RG_REMAIN_INFO info = new RG_REMAIN_INFO();
                    EngineApi.RG_GetRemainInfo(info);
                    result2 = info.dist;
                }
                result = result2;
            } else if (actionType == ActionType.HOW_LONG.ordinal()) {
                boolean enabled = EngineApi.RG_IsAble();
                if (enabled) {
                    RG_REMAIN_INFO info = new RG_REMAIN_INFO();
                    EngineApi.RG_GetRemainInfo(info);
                    result = info.time;
                } else {
                    result = result2;
                }
            } else {
                result = 0;
            }
            return result;
        }

        /**
         * Network searches go through PoiSearcher, and a null answer from it becomes an empty
         * list; offline searches use the local text search, whose list is returned as is.
         */
        private final List queryPlaces(Context context, String query, boolean isNet) {
            List places;
            if (isNet) {
                PoiSearcher search = new PoiSearcher(context, 10);
                List results = search.searchNearby(context, query, -1, -1);
                if (results == null) {
                    places = new ArrayList();
                } else {
                    places = results;
                }
            } else {
                places = NaviSearch.INSTANCE.searchPoiByText(query);
            }
            return places;
        }

        /**
         * Creates the shared history helper only once; later calls keep the existing one.
         */
        private final void initResultHandler(Context other) {
            if (EngineBridge.getResultHandler() == null) {
                HistoryHelper result = new HistoryHelper(other, new AddressListener(other));
                EngineBridge.setResultHandler(result);
            }
        }

        /**
         * Recording is skipped when no history helper has been set.
         */
        private final void notifyResult(NDB_RESULT result, int type) {
            HistoryHelper historyHelper = EngineBridge.getResultHandler();
            if (historyHelper != null) {
                historyHelper.addToHistory(result, type);
            }
        }

        /**
         * Stores the place as home or office with an address looked up from its WGS84 projection;
         * the map coordinates x and y are stored unconverted alongside it.
         */
        private final void saveHomeOrOffice(EngineService engineService, boolean isHome, NDB_RESULT result) {
            KwPosition position = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(result.x, result.y);
            String nameString = result.name1 + result.name2;
            String address = NaviSearch.AddressHelper.INSTANCE.getAddress(position);
            int x = result.x;
            int y = result.y;
            if (isHome) {
                AppSettings.setHomeLocation(engineService, 1, nameString, result.name1 + result.name2, address, x, y, 0);
            } else {
                AppSettings.setOfficeLocation(engineService, 1, nameString, result.name1 + result.name2, address, x, y, 0);
            }
        }

        /**
         * Returns true and opens the map only when the projected position passes the non-zero
         * latitude and longitude check; otherwise nothing is started and false is returned.
         */
        private final boolean navigateToPosition(EngineService engineService, NDB_RESULT result, int type) {
            boolean isValid;
            int x = result.x;
            int y = result.y;
            int id = result.roadid_and_se;
            String nameString = result.name1 + result.name2;
            EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
            KwPosition finalMapLoc = converter.PROJ_MaptoWGS84(x, y);
            // A zero coordinate means the map position could not be projected
            isValid = finalMapLoc.getLat() != 0.0d && finalMapLoc.getLon() != 0.0d;
            if (isValid) {
                try {
                    startNavigation(engineService, result, nameString.length() > 0);
                } catch (RemoteException e) {
                    // A failure while recording history is only logged, so the map location is
                    // still opened.
                    e.printStackTrace();
                }
                IntentLauncher.openMapLocation(engineService, finalMapLoc.getLat(), finalMapLoc.getLon(), id, nameString, type, "", true);
                return true;
            }
            return false;
        }

        private final void startNavigation(EngineService engineService, NDB_RESULT result, boolean isValid) throws RemoteException {
            String ubcode = NaviSearch.getUbcode(result);
            // Looks the place up again by its code; when a match comes back, the first match
            // replaces the passed result in the history record.
            List naviSettingsList = NaviSearch.searchByCode(ubcode, 0, 0, 6, null);
            // A null answer and an empty list both count as no match.
            if (!(naviSettingsList != null && !naviSettingsList.isEmpty())) {
                naviSettingsList = null;
            }
            if (naviSettingsList != null) {
                result = (NDB_RESULT) naviSettingsList.get(0);
            }
            // The history helper must exist before notifyResult, which otherwise drops the entry.
            initResultHandler(engineService);
            notifyResult(result, 4);
        }

        /**
         * Arrival handling runs first, then the helper is told that navigation stopped.
         */
        private final void stopNavigation(EngineService engineService) {
            RouteGuideController.handleArrival(engineService);
            NaviHelperImpl.INSTANCE.onNaviStopped(engineService);
        }

        /**
         * Passes a copy of the results to the list screen, labelled with the full name of the
         * first entry. The list must not be empty; the stub's queryPlaces calls this only after
         * checking that.
         */
        private final void showResultList(EngineService engineService, String query, List result, int type) {
            ArrayList resultCopy = new ArrayList();
            resultCopy.addAll(result);
            CollectionsKt.toList(result);
            String label = ((NDB_RESULT) result.get(0)).name1 + ((NDB_RESULT) result.get(0)).name2;
            String filterCity = AppSettings.CityFilterStore.getUploadInvalidCityTown(engineService);
            Intent intent = UiInfoSearchList.Companion.createIntent(engineService, query, label, resultCopy, filterCity, type);
            intent.addFlags(268468224);
            engineService.startActivity(intent);
        }

        /**
         * Returns the cached stub if one exists; otherwise builds one that captures the given
         * services and caches it, so later calls with different arguments still get the stub bound
         * to the first pair.
         */
        public final NavikingEngine.NavikingEngineStub getOrCreateEngineCallback(EngineService engineService, IEngineService iEngineService) {
            if (EngineBridge.getEngineCallback() != null) {
                return EngineBridge.getEngineCallback();
            }
            EngineBridge.setEngineCallback(new NavikingEngine.NavikingEngineStub() {
                @Override
                public boolean isEnabled(int actionType) {
                    // isEnabled, getValue, setRouteOption and queryPlaces refuse work until
                    // navigation is active and the license is valid; setFloatValue and getString
                    // skip this check.
                    if (!isReady()) {
                        return false;
                    }

                    return EngineActionHandler.callDispatchAction(EngineBridge.handler, engineService, actionType, iEngineService);
                }

                @Override
                public void setFloatValue(int actionType, float value) {
                    EngineActionHandler.callApplyFloat(EngineBridge.handler, engineService, actionType, value);
                }

                @Override
                public int getValue(int actionType) {
                    if (!isReady()) {
                        return 0;
                    }

                    return EngineActionHandler.callQueryValue(EngineBridge.handler, engineService, actionType);
                }

                @Override
                public String getString(int actionType) {
                    return "";
                }

                @Override
                public boolean setRouteOption(int optionType, int ndbIdx, int routeIdx) {
                    if (!isReady()) {
                        return false;
                    }

                    // Rejects an index outside the last stored search results, for example ndbIdx
                    // 3 when 3 results are stored, so get is never called out of range.
                    if (EngineBridge.getNdbResults().isEmpty() || ndbIdx < 0 || ndbIdx >= EngineBridge.getNdbResults().size()) {
                        return false;
                    }

                    Object target = EngineBridge.getNdbResults().get(ndbIdx);

                    EngineActionHandler.callRouteAction(EngineBridge.handler, engineService, optionType, (NDB_RESULT) target, routeIdx);
                    return true;
                }

                @Override
                public List queryPlaces(String userData,
                                        boolean isNet,
                                        int listSize) {

                    if (!isReady()) {
                        return new ArrayList();
                    }

                    String region = userData;
                    EngineActionHandler target = EngineBridge.handler;
                    List result = EngineActionHandler.callSearchPois(target, engineService, region, isNet);
                    // Only a non-empty search replaces the shared results and opens the list
                    // screen; an empty one leaves the previous results in place, so earlier
                    // indexes stay valid.
                    if (!((Collection) result).isEmpty()) {
                        EngineBridge.getNdbResults().clear();
                        EngineBridge.getNdbResults().addAll((Collection) result);
                        // listSize is handed to the list screen as its type argument.
                        EngineActionHandler.callShowResultList(target, engineService, region, result, listSize);
                        // Returns converted copies in the same order as ndbResults, which keeps
                        // caller indexes aligned with the stored entries.
                        return toNdbResults(EngineBridge.getNdbResults());
                    }
                    return new ArrayList();
                }

                private boolean isReady() {
                    return EngineService.Companion.isNavigatingActive() && CryptoUtil.isLicenseValid(engineService);
                }

                // Builds caller-facing entries with the joined name, an admin-area name looked up
                // from the map coordinates, and the stored distance.
                private ArrayList toNdbResults(ArrayList nodes) {
                    ArrayList results = new ArrayList();
                    for (NDB_RESULT node : (ArrayList<NDB_RESULT>) nodes) {
                        NdbRes res = new NdbRes();
                        res.name = node.name1 + node.name2;
                        res.address = EngineApiHelper.Admin.INSTANCE.getAdminName(node.x, node.y);
                        res.distance = node.distance;
                        results.add(res);
                    }
                    return results;
                }
            });
            return EngineBridge.getEngineCallback();
        }

        /**
         * These static helpers let the anonymous stub reach the handler's private methods; each
         * one forwards its arguments unchanged.
         */
        public static final boolean callDispatchAction(EngineActionHandler $receiver, EngineService engineService, int actionType, IEngineService iEngineService) {
            return $receiver.dispatchAction(engineService, actionType, iEngineService);
        }

        /**
         * setRouteOption passes its optionType in as actionType and its routeIdx as type.
         */
        public static final void callRouteAction(EngineActionHandler $receiver, EngineService engineService, int actionType, NDB_RESULT result, int type) {
            $receiver.dispatchResult(engineService, actionType, result, type);
        }

        public static final void callApplyFloat(EngineActionHandler $receiver, EngineService engineService, int actionType, float value) {
            $receiver.onFloatValue(engineService, actionType, value);
        }

        public static final int callQueryValue(EngineActionHandler $receiver, EngineService engineService, int actionType) {
            return $receiver.getRemainInfoValue(engineService, actionType);
        }

        public static final List callSearchPois(EngineActionHandler $receiver, Context context, String query, boolean isNet) {
            return $receiver.queryPlaces(context, query, isNet);
        }

        public static final void callShowResultList(EngineActionHandler $receiver, EngineService engineService, String query, List result, int type) {
            $receiver.showResultList(engineService, query, result, type);
        }

        /**
         * True only when the binding intent carries the BindServiceFrom extra with the expected
         * value; a missing extra gives false.
         */
        public final boolean isBoundFromNavikingBCar(Intent other) {
            String extra = other.getStringExtra("BindServiceFrom");
            if (extra == null) {
                return false;
            }

            return extra.equals("FROM_NAVIKING_B_CAR");
        }
    }

    /**
     * Returns null until getOrCreateEngineCallback first runs.
     */
    public static final NavikingEngine.NavikingEngineStub getEngineCallback() {
        return EngineBridge.engineCallback;
    }

    public static final HistoryHelper getResultHandler() {
        return EngineBridge.resultHandler;
    }

    /**
     * Returns the live shared list rather than a copy, so changes made through it affect later
     * route choices.
     */
    public static final ArrayList getNdbResults() {
        return ndbResults;
    }

    public static final void setEngineCallback(NavikingEngine.NavikingEngineStub targetStub) {
        EngineBridge.engineCallback = targetStub;
    }

    public static final void setResultHandler(HistoryHelper historyHelper) {
        EngineBridge.resultHandler = historyHelper;
    }
}
