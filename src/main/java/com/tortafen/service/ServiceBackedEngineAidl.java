/*
 * Adapts the engine stub interface onto an IEngineService held in a single final field, with
 * isActive, which asks service.isOnline, as the gate before each delegating call. The setters that
 * take a back package and activity name also need service.isReady, and then pass those names to
 * addFavorite under a key string, or to saveRecord in setMapData. Several numeric and text getters
 * derive their value from the home or office favorite place that getHomePoi or getOfficePoi
 * returns, falling back to 0, 0.0 or an empty string when that place is null. The remaining
 * overrides ignore their arguments and return a fixed value without touching the service.
 */
package com.tortafen.service;

import android.graphics.Point;
import android.location.Location;

import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.NDB_RESULT_LIST;
import com.tortafen.engine.struct.RouteUnit;
import com.tortafen.engine.wrap.WrapDouble;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.KwPosition;
import com.tortafen.model.ListItem;
import com.tortafen.model.webdata.response.AnalyticsResult;
import com.tortafen.service.api.IEngineService;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.map.options.FavPlaceInfo;
import app.voice.command.VoiceCommand;

/**
 * Engine stub that forwards its calls to an {@link IEngineService}; while the service is not active
 * every call returns a neutral default.
 */
public final class ServiceBackedEngineAidl extends NaviKingA5i3DPlusEngineAidl.EngineStub {
    /**
     * Target of every delegation and the source of isActive; it is set once in the constructor, so
     * the online check and the delegated call always go to the same object.
     */
    final IEngineService service;

   /**
    * Package-private, so code outside this package cannot create the stub directly;
    * EngineServiceHolder.obtainAidl builds it once.
    */
   ServiceBackedEngineAidl(IEngineService iEngineService) {
      super();
      this.service = iEngineService;
   }

   /**
    * The result is not cached: each guarded method asks the service again, so a service that goes
    * offline between two calls is seen by the second one.
    */
   public boolean isActive() {
      return service.isOnline();
   }

   @Override
   public boolean isRunning() {
      return isActive();
   }

   @Override
   public void startNavigation(String name,
                               String city,
                               String town,
                               String address,
                               double refLatitude,
                               double refLongitude,
                               int gpsDebugMode,
                               String ubCode,
                               boolean debugAudio) {
      // These null checks run before the online check, so a null argument fails even while the
      // service is offline.
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(city, "city");
      Intrinsics.checkNotNullParameter(town, "town");
      Intrinsics.checkNotNullParameter(address, "address");
      Intrinsics.checkNotNullParameter(ubCode, "ubCode");

      if (!isActive()) {
         return;
      }

      // All nine arguments are passed in the same order and unchanged; neither coordinate is
      // range-checked here.
      service.startRoute(name, city, town, address,
              refLatitude, refLongitude, gpsDebugMode, ubCode, debugAudio);
   }

   @Override
   public boolean planRoute(String targetName,
                            float maxDistanceKm,
                            float maxDurationMin,
                            int restRange,
                            boolean avoidTolls,
                            WrapString errorMessage,
                            RoutePlanCallBack routePlanCallBack) {
      Intrinsics.checkNotNullParameter(targetName, "targetName");
      Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
      Intrinsics.checkNotNullParameter(routePlanCallBack, "routePlanCallBack");
      // Reports failure on every call without asking the service or invoking routePlanCallBack,
      // and errorMessage is left as the caller passed it.
      return false;
   }

   @Override
   public void startUpdateTimer(int startHour,
                                int startMinute,
                                int endMinute,
                                float maxMiles,
                                EngineUpdateTimerCallback handler) {
      // Only the handler is checked; the timer values are not stored and the handler is never
      // invoked.
      Intrinsics.checkNotNullParameter(handler, "handler");
   }

   @Override
   public void pauseEngine() {
      if (!isActive()) {
         return;
      }
      service.start();
   }

   @Override
   public void stopGuidance() {
      if (!isActive()) {
         return;
      }
      service.reset();
   }

   @Override
   public void setMuted(boolean muted) {
      if (!isActive()) {
         return;
      }
      service.setMute(muted);
   }

   @Override
   public void setPreference(String backPackageName,
                             String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      // Both conditions must hold; when either is false the request is dropped silently and is not
      // kept for later.
      if (!isActive() || !service.isReady()) {
         return;
      }

      // The fixed key comes first and the two back names follow unchanged, the same argument shape
      // each sibling setter uses with its own key.
      service.addFavorite("CarDealers", backPackageName, backActivityName);
   }

   @Override
   public void setRouteOption(String backPackageName,
                              String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("AroundFuel", backPackageName, backActivityName);
   }

   @Override
   public void setEngineParam(String backPackageName,
                              String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("AroundTransit", backPackageName, backActivityName);
   }

   @Override
   public void setAutoRoute(boolean firstPrompt) {
      if (!isActive()) {
         return;
      }
      service.setRouting(firstPrompt);
   }

   @Override
   public void setVoicePrompt(String backPackageName,
                              String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("History", backPackageName, backActivityName);
   }

   @Override
   public void setRouteWaypoint(String pageReq,
                                String backPackageName,
                                String backActivityName) {
      Intrinsics.checkNotNullParameter(pageReq, "pageReq");
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      // The road condition page is opened directly instead of by page name.
      if (Intrinsics.areEqual(pageReq, VoiceCommand.ROAD_CONDITION.getValue())) {
         service.reload();
      } else {
         // Any other pageReq is itself used as the key, so for example pageReq "Toilet" does what
         // setOptionPair does, while the road condition value calls reload and ignores both back
         // names.
         service.addFavorite(pageReq, backPackageName, backActivityName);
      }
   }

   @Override
   public void setCacheOption(String backPackageName,
                              String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("CarWash", backPackageName, backActivityName);
   }

   @Override
   public byte[] getMapTile(boolean includeMaxSpeed) {
      return null;
   }

   @Override
   public boolean isConnected() {
      // True only when the service is both online and ready, the same pair of conditions the
      // back-name setters need before acting.
      if (!isActive()) {
         return false;
      }
      return service.isReady();
   }

   @Override
   public void setTrafficOption(String backPackageName,
                                String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("TowingField", backPackageName, backActivityName);
   }

   @Override
   public void setMapData(String backPackageName,
                          String backActivityName,
                          String brandName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");
      Intrinsics.checkNotNullParameter(brandName, "brandName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      // Unlike the sibling setters this goes through saveRecord, with brandName placed before the
      // two back names.
      service.saveRecord("Maintance", brandName, backPackageName, backActivityName);
   }

   @Override
   public void setUserOption(String backPackageName,
                             String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("AroundPark", backPackageName, backActivityName);
   }

   @Override
   public void setMapOption(String backPackageName,
                            String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("AroundFood", backPackageName, backActivityName);
   }

   @Override
   public void setOptionPair(String backPackageName,
                             String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("Toilet", backPackageName, backActivityName);
   }

   @Override
   public void setLogPath(String backPackageName,
                          String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("OilPrice", backPackageName, backActivityName);
   }

   @Override
   public void setSearchOption(String backPackageName,
                               String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("AroundQuick", backPackageName, backActivityName);
   }

   @Override
   public void setConfigValue(String backPackageName,
                             String backActivityName) {
      Intrinsics.checkNotNullParameter(backPackageName, "backPackageName");
      Intrinsics.checkNotNullParameter(backActivityName, "backActivityName");

      if (!isActive() || !service.isReady()) {
         return;
      }

      service.addFavorite("Favorite", backPackageName, backActivityName);
   }

   @Override
   public void setNightMode(boolean enabled) {
   }

   @Override
   public void setGpsEnabled(boolean enabled) {
      if (!isActive()) {
         return;
      }
      service.setNightMode(enabled);
   }

   @Override
   public void showResult(NDB_RESULT result, boolean isSatellite) {
      if (!isActive()) {
         return;
      }

      // The null check comes after the online check, so setResult is never handed a null result.
      if (result == null) {
         return;
      }

      // isSatellite only selects the constant given as setResult's second argument, 4 when true
      // and 9 when false; the result object itself is passed unchanged.
      if (isSatellite) {
         service.setResult(result, 4);
      } else {
         service.setResult(result, 9);
      }
   }

   @Override
   public String formatResult(NDB_RESULT result) {
      Intrinsics.checkNotNullParameter(result, "result");

      // Offline yields an empty string, which callers cannot tell apart from an online service
      // returning an empty address.
      if (!isActive()) {
         return "";
      }

      return service.getAddress(result);
   }

   @Override
   public String describeResult(NDB_RESULT result) {
      Intrinsics.checkNotNullParameter(result, "result");

      if (!isActive()) {
         return "";
      }

      return service.getResultName(result);
   }

   @Override
   public int fillString(WrapString outCityTownNameCode) {
      Intrinsics.checkNotNullParameter(outCityTownNameCode, "outCityTownNameCode");

      // Offline, the wrapper is left untouched and 0 comes back; online, readString receives the
      // wrapper and its int is returned.
      if (!isActive()) {
         return 0;
      }

      return service.readString(outCityTownNameCode);
   }

   @Override
   public boolean isValidIndex(int routeIndex,
                               int stateFlags) {
      // Offline, every index is reported invalid whatever its value.
      if (!isActive()) {
         return false;
      }

      return service.isInRange(routeIndex, stateFlags);
   }

   @Override
   public List selectResults(int detailLevel,
                             List addressNdbResults) {
      Intrinsics.checkNotNullParameter(addressNdbResults, "addressNdbResults");

      if (!isActive()) {
         // Kotlin's emptyList is a shared read-only list, so callers must not add to what this
         // returns; the same holds for sortResults, filterRoutes and filterFavorites.
         return CollectionsKt.emptyList();
      }

      return this.service.getItemsAt(detailLevel, addressNdbResults);
   }

   @Override
   public void setLocationFix(double latitude,
                              double longitude,
                              int connectionState,
                              String targetName,
                              int signalStrength,
                              String address,
                              boolean gpsOnTick) {
      Intrinsics.checkNotNullParameter(targetName, "targetName");
      Intrinsics.checkNotNullParameter(address, "address");

      if (!isActive()) {
         return;
      }

      // Parameters go to updateGuidance in the same order, so a change to either signature needs
      // the matching change in the other.
      service.updateGuidance(latitude, longitude, connectionState, targetName, signalStrength,
          address, gpsOnTick);
   }

   @Override
   public boolean hasGpsSignal() {
      // Answers true without asking the service, even while it is offline.
      return true;
   }

   @Override
   public void stopEngine() {
      if (!isActive()) {
         return;
      }
      this.service.release();
   }

   @Override
   public void shutdown() {
      if (!isActive()) {
         return;
      }
      service.refresh();
   }

   @Override
   public void releaseEngine() {
      if (!isActive()) {
         return;
      }
      service.clearRoute();
   }

   @Override
   public int getMode() {
      // A fixed value that depends neither on the service nor on the online state; getRetryCount
      // and getLaneCount behave the same way.
      return 4;
   }

   @Override
   public String getProductName() {
      return "";
   }

   @Override
   public int getStatusCode() {
      return 0;
   }

   @Override
   public String getStatusText() {
      return "";
   }

   @Override
   public boolean isInitialized() {
      return false;
   }

   @Override
   public boolean isReady() {
      if (!isActive()) {
         return false;
      }
      // Uses isOnRoute with 1, while isOffline below asks the same service method with -1; offline
      // both report false.
      return service.isOnRoute(1);
   }

   @Override
   public int getRetryCount() {
      return 1;
   }

   @Override
   public boolean isOffline() {
      if (!isActive()) {
         return false;
      }
      return service.isOnRoute(-1);
   }

   @Override
   public String getLastMessage() {
      return "";
   }

   @Override
   public int getErrorCode() {
      if (!isActive()) {
         return 0;
      }

      // The office place is fetched with false; its id is returned, or 0 when there is no place,
      // so a missing place and an id of 0 look the same.
      FavPlaceInfo defaultOffice = service.getOfficePoi(false);

      int iD = 0;
      if (defaultOffice != null) {
         iD = defaultOffice.getId();
      }

      return iD;
   }

   @Override
   public void resetEngine() {
   }

   @Override
   public void flushCache() {
   }

   @Override
   public String getEngineId() {
      return "";
   }

   @Override
   public String getEngineName() {
      return "";
   }

   @Override
   public boolean isEnabled() {
      if (!isActive()) {
         return false;
      }
      // Requires the online check and then service.isConnected; isRerouting returns exactly this
      // value.
      return service.isConnected();
   }

   @Override
   public boolean isGuiding() {
      return true;
   }

   /**
    * Reads service.isOnline() directly, so it needs no guard; isSpeaking returns the same value.
    */
   @Override
   public boolean isSimulating() {
      return service.isOnline();
   }

   @Override
   public boolean isRerouting() {
      return isEnabled();
   }

   @Override
   public boolean isRouteFound() {
      return false;
   }

   @Override
   public boolean isSpeaking() {
      return service.isOnline();
   }

   @Override
   public void reroute() {
   }

   @Override
   public int getIndexOf(int vibrationStrength) {
      return 0;
   }

   @Override
   public int getLaneCount() {
      return 5;
   }

   @Override
   public String getLabel(int routeState,
                          int flags) {
      if (!isActive()) {
         return "";
      }

      // Offline, an empty string is returned for any routeState and flags.
      return service.getNameAt(routeState, flags);
   }

   @Override
   public int getTileIndex(double pointsRemaining,
                           double vibrationStrength) {
      if (!isActive()) {
         return 0;
      }

      // Keeps only the x coordinate of toScreenPoint, while getRegionCode makes the same call and
      // keeps y; if toScreenPoint returns Point(120, 45), this returns 120 and getRegionCode
      // returns 45.
      return service.toScreenPoint(pointsRemaining, vibrationStrength).x;
   }

   @Override
   public int getRegionCode(double languageCode,
                            double cityName) {
      if (!isActive()) {
         return 0;
      }

      return service.toScreenPoint(languageCode, cityName).y;
   }

   @Override
   public KwPosition getPosition() {
      if (!isActive()) {
         // A new KwPosition is built for each offline call; (0.0, 0.0) is also a real coordinate,
         // so it cannot be told apart from a true fix there.
         return new KwPosition(0.0, 0.0);
      }

      return service.getCurrentPosition();
   }

   @Override
   public void fetchPosition(int x, int y, WrapDouble lat, WrapDouble lon) {
      // Checks both output wrappers but writes to neither, so lat and lon keep whatever values the
      // caller put in them.
      Intrinsics.checkNotNullParameter(lat, "lat");
      Intrinsics.checkNotNullParameter(lon, "lon");
   }

   @Override
   public int getRouteStatus() {
      return 0;
   }

   @Override
   public void applyMapMatch(MAP_MATCH_RESULT_INFO mmResult) {
      // A failure on this check reports the name mm_result rather than the Java parameter name.
      Intrinsics.checkNotNullParameter(mmResult, "mm_result");
   }

   @Override
   public boolean isTracking() {
      return false;
   }

   @Override
   public boolean isInBounds(float focusX, float focusY) {
      return false;
   }

   @Override
   public boolean isFeatureEnabled(int vibrationMode) {
      if (!isActive()) {
         return false;
      }

      return service.isGuiding(vibrationMode);
   }

   @Override
   public void clearCache() {
   }

   @Override
   public Point getScreenPoint() {
      if (!isActive()) {
         // A new Point(0, 0) is built for each offline call.
         return new Point(0, 0);
      }
      return service.getCenterPoint();
   }

   @Override
   public void resumeEngine() {
   }

   @Override
   public int getAccuracy() {
      return 0;
   }

   @Override
   public int getWarningLevel() {
      return 0;
   }

   @Override
   public int getCacheSize() {
      return 0;
   }

   @Override
   public int getZoomLevel() {
      return 0;
   }

   @Override
   public int getTrafficLevel() {
      return 0;
   }

   @Override
   public int getSatelliteCount() {
      if (!isActive()) {
         return 0;
      }
      return service.getState();
   }

   @Override
   public int getBoundsIndex(double fromLatitude,
                          double fromLongitude,
                          double toLatitude,
                          double toLongitude) {
      if (!isActive()) {
         return 0;
      }

      return service.getDistanceMeters(fromLatitude, fromLongitude, toLatitude, toLongitude);
   }

   @Override
   public double getSpeed() {
      if (!isActive()) {
         return 0.0;
      }

      double f;
      // Returns the latitude of the office place fetched with false, or 0.0 when there is none; an
      // office place at latitude 25.03 makes this return 25.03. getBearing takes the longitude
      // from the same lookup, and getHeading, getAltitude and getLongitude read the id, latitude
      // and longitude of the home place the same way.
      FavPlaceInfo defaultOffice = service.getOfficePoi(false);

      if (defaultOffice != null) {
         f = defaultOffice.getLatitude();
      } else {
         f = 0.0;
      }

      return f;
   }

   @Override
   public int getHeading() {
      if (!isActive()) {
         return 0;
      }

      int i;
      FavPlaceInfo defaultHome = service.getHomePoi(false);

      if (defaultHome != null) {
         i = defaultHome.getId();
      } else {
         i = 0;
      }

      return i;
   }

   @Override
   public double getBearing() {
      if (!isActive()) {
         return 0.0;
      }

      double f;
      FavPlaceInfo defaultOffice = service.getOfficePoi(false);
      if (defaultOffice != null) {
         f = defaultOffice.getLongitude();
      } else {
         f = 0.0;
      }

      return f;
   }

   @Override
   public double getAltitude() {
      if (!isActive()) {
         return 0.0;
      }

      double f;
      FavPlaceInfo defaultHome = service.getHomePoi(false);

      if (defaultHome != null) {
         f = defaultHome.getLatitude();
      } else {
         f = 0.0;
      }

      return f;
   }

   @Override
   public double getLongitude() {
      if (!isActive()) {
         return 0.0;
      }

      double f;
      FavPlaceInfo defaultHome = service.getHomePoi(false);

      if (defaultHome != null) {
         f = defaultHome.getLongitude();
      } else {
         f = 0.0;
      }

      return f;
   }

   @Override
   public String getPlaceName() {
      if (!isActive()) {
         return "";
      }

      String name;
      // Unlike the numeric getters this passes true to getHomePoi; a null place and a null name
      // both become an empty string, so the result is never null.
      FavPlaceInfo homePoi = service.getHomePoi(true);

      if (homePoi != null) {
         name = homePoi.getName();
         if (name == null) {
            name = "";
         }
      } else {
         name = "";
      }

      return name;
   }

   @Override
   public String getDirectionText() {
      if (!isActive()) {
         return "";
      }

      String name;
      // Same pattern as getPlaceName but for the office place, again fetched with true and never
      // returning null.
      FavPlaceInfo officePoi = service.getOfficePoi(true);

      if (officePoi != null) {
         name = officePoi.getName();
         if (name == null) {
            name = "";
         }
      } else {
         name = "";
      }

      return name;
   }

   @Override
   public void GPS_Android_SetInfo(Location location) {
      Intrinsics.checkNotNullParameter(location, "location");
   }

   @Override
   public RouteUnit getCurrentRoute() {
      // Returns null on every call, as getImageBytes does, so callers must check the result before
      // use.
      return null;
   }

   @Override
   public int getRouteCount() {
      return 0;
   }

   @Override
   public byte[] getImageBytes(int length,
                               boolean result) {
      return null;
   }

   @Override
   public double getDistance(int measureMode,
                                int length) {
      if (!isActive()) {
         return 0.0;
      }

      // Both ints go to getPosition and only getLon() of the result is returned; getLatitude makes
      // the same call and returns getLat() instead.
      return service.getPosition(measureMode, length).getLon();
   }

   @Override
   public double getLatitude(int ubCode,
                             int retryPointer) {
      if (!isActive()) {
         return 0.0;
      }

      return service.getPosition(ubCode, retryPointer).getLat();
   }

   @Override
   public String[] getFileList() {
      if (!isActive()) {
         // Offline yields null rather than an empty array, unlike the list methods nearby, so
         // callers must check for null.
         return null;
      }

      return service.getSearchHistory();
   }

   @Override
   public List sortResults(List poiResults) {
      Intrinsics.checkNotNullParameter(poiResults, "poiResults");

      if (!isActive()) {
         return CollectionsKt.emptyList();
      }

      return this.service.sortItems(poiResults);
   }

   @Override
   public List filterRoutes(List crossRoadResult) {
      Intrinsics.checkNotNullParameter(crossRoadResult, "crossRoadResult");

      if (!isActive()) {
         return CollectionsKt.emptyList();
      }

      return this.service.mapItems(crossRoadResult);
   }

   @Override
   public List filterFavorites(List favItems) {
      Intrinsics.checkNotNullParameter(favItems, "favItems");

      if (!isActive()) {
         return CollectionsKt.emptyList();
      }

      return this.service.filterItems(favItems);
   }

   @Override
   public ListItem getItemFor(NDB_RESULT poiResults) {
      Intrinsics.checkNotNullParameter(poiResults, "poiResults");

      if (!isActive()) {
         return null;
      }

      ListItem listItem = service.toListItem(poiResults);
      return listItem;
   }

   @Override
   public ListItem getItemAt(int index,
                             NDB_RESULT addressNdbResults) {
      Intrinsics.checkNotNullParameter(addressNdbResults, "addressNdbResults");

      if (!isActive()) {
         // Offline yields null here and in getItemFor, unlike the search methods, which return an
         // empty container.
         return null;
      }

      return service.getListItem(index, addressNdbResults);
   }

   @Override
   public NDB_RESULT_LIST queryResultList(String word) {
      Intrinsics.checkNotNullParameter(word, "word");

      if (!isActive()) {
         // Offline still returns a new empty result list rather than null.
         return new NDB_RESULT_LIST();
      }

      NDB_RESULT_LIST ndbResultList = new NDB_RESULT_LIST();
      // Matches are appended to the favorites list of a fresh result; a null search result leaves
      // it empty, so offline and no-match both reach the caller as an empty container.
      List listItems = service.searchByName(word);

      if (listItems != null) {
         ndbResultList.getFavList().addAll(listItems);
      }

      return ndbResultList;
   }

   @Override
   public NDB_RESULT_LIST searchAddress(String action,
                                        String word1,
                                        String word2) {
      Intrinsics.checkNotNullParameter(action, "action");
      Intrinsics.checkNotNullParameter(word1, "word1");
      Intrinsics.checkNotNullParameter(word2, "word2");

      if (!isActive()) {
         return new NDB_RESULT_LIST();
      }

      // Online, the service's list is returned as it is, with no empty-list substitute as in the
      // offline branch.
      NDB_RESULT_LIST poiList = service.searchPoi(action, word1, word2);
      return poiList;
   }

   @Override
   public double readDoubleFrom(WrapString value) {
      // A null check failure reports the name arg0, and 0.0 is returned without reading value.
      Intrinsics.checkNotNullParameter(value, "arg0");
      return 0.0;
   }

   @Override
   public String getLastError() {
      return "";
   }

   @Override
   public void requestWithCallback(String rdta, boolean requiresCallback, ResponseCallBack responseCallBack) {
      Intrinsics.checkNotNullParameter(rdta, "rdta");
      Intrinsics.checkNotNullParameter(responseCallBack, "responseCallBack");

      if (!isActive()) {
         return;
      }

      // The callback goes to the service only while online; offline it is never called, so a
      // caller waiting on it gets no response.
      service.requestData(rdta, requiresCallback, responseCallBack);
   }

   @Override
   public NDB_RESULT analyzeResult(AnalyticsResult ndbResult) {
      Intrinsics.checkNotNullParameter(ndbResult, "ndbResult");

      if (!isActive()) {
         // Offline yields a new empty NDB_RESULT rather than null.
         return new NDB_RESULT();
      }

      NDB_RESULT result = service.toNdbResult(ndbResult);
      return result;
   }

   @Override
   public void bindAudioListener(String ttsSentence,
                                 AudioCallBack callback) {
      Intrinsics.checkNotNullParameter(ttsSentence, "ttsSentence");
      Intrinsics.checkNotNullParameter(callback, "callback");

      if (!isActive()) {
         return;
      }

      // Only the sentence reaches the service, through setDestinationName; the callback is checked
      // but neither stored nor invoked, whereas bindAudioCallback passes it to playAudio.
      service.setDestinationName(ttsSentence);
   }

   @Override
   public void bindAudioCallback(String ttsSentence,
                                 AudioCallBack callback) {
      Intrinsics.checkNotNullParameter(ttsSentence, "ttsSentence");
      Intrinsics.checkNotNullParameter(callback, "callback");

      if (!isActive()) {
         return;
      }

      service.playAudio(ttsSentence, callback);
   }

}
