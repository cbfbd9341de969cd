/*
 * Routes launch requests from outside callers to the navigation app's screens, each started as an
 * intent with the isComeFromAidl extra and the same flag value. dispatchRequest,
 * dispatchMaintenance and openMapLocation first call isPackageRunning. When the app is not
 * running, they hand the request to OpeningActivity as extras or a view URI; otherwise they open
 * the matching screen. The two dispatch methods also need checkMapData to report map data, and
 * dispatchRequest further needs a valid license. checkMapData keeps static state across calls: a
 * ready flag, the last check time and one file observer that clears the flag.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;

import com.tortafen.engine.search.KindSearch;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.bundle.BD_NDB_KIND_INFO;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.ui.OpeningActivity;
import com.tortafen.ui.carService.CarServiceActivity;
import com.tortafen.ui.info.OtherQueriesActivity;
import com.tortafen.ui.info.UIInfoAroundQuick;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UIInfoFavHelp;
import com.tortafen.ui.info.UIInfoHistory;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo;
import com.tortafen.ui.info.UIInfoParkingLot;
import com.tortafen.ui.info.UIInfoRealTimeOil;
import com.tortafen.ui.info.UIInfoSearchKindResult;
import com.tortafen.ui.kmpt.UiKmptMain;
import com.tortafen.ui.login.UILoginMain;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.ui.trip.UiTripMain;
import com.tortafen.ui.weather.WeatherActivity;
import com.tortafen.utility.park.ParkingRealTimeManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.CryptoUtil;
import app.download.MapDataUpdater;
import app.favorite.HomeOfficeAdapter;
import app.model.GeoPoint;
import app.util.PositionParser;
import app.res.ResourceIds4;

public abstract class IntentLauncher {

    /**
     * Once true, checkMapData returns at once without touching storage; only the file observer
     * sets it back to false.
     */
    private static boolean mapDataReady = false;
    /**
     * Time in milliseconds of the last real existence check. Zero means no check has run yet,
     * which lets checkMapData skip the broadcast on the first detection.
     */
    private static long lastCheckTime = 0;
    /**
     * Created by the first successful check and reused afterwards, so later successes restart the
     * same observer instead of adding new ones.
     */
    private static FileObserver mapObserver = null;

    /**
     * Used from inside the observer's own callback so it can stop watching itself.
     */
    static FileObserver getMapObserver() {
        return IntentLauncher.mapObserver;
    }

    static void setMapDataReady(boolean mapDataReady) {
        IntentLauncher.mapDataReady = mapDataReady;
    }

    /*
    取得最愛的 Activity class, 首次顯示教學畫面
    */
    /**
     * 获取最爱的activity类，首次显示教学画面
     */
    private static Class resolveFavoriteActivity(Context context, Class actClass) {
        // Only UIInfoFav is replaced: while AppSettings.getFirstUseFav returns 0, UIInfoFavHelp
        // opens instead, and any other class passes through unchanged. launchFavorite goes through
        // here, but the favourite keyword in tryLaunchQuickQuery calls launchActivity directly and
        // skips this step.
        int firstUseFav = AppSettings.getFirstUseFav(context);
        if (actClass == UIInfoFav.class) {
            return (firstUseFav == 0) ? UIInfoFavHelp.class : actClass;
        } else {
            return actClass;
        }
    }

    /*
    關鍵字搜尋 Kind Info
    */

    /**
     * 查找 關鍵字
     */
    private static BD_NDB_KIND_INFO findKindInfo(String kindname) {
        // Matching is an exact equals on kind2_name, and the first hit wins. A null kindname
        // throws, and no match returns null, which launchKindResult passes on to the intent
        // factory unchanged.
        ArrayList<NDB_KIND_INFO> kind2List = KindSearch.INSTANCE.getKind2List(60000);
        for (int i = 0; i < kind2List.size(); i++) {
            if (kindname.equals(kind2List.get(i).kind2_name)) {
                return new BD_NDB_KIND_INFO(kind2List.get(i));
            }
        }
        return null;
    }
    /*
    開啟地圖
    */

    /**
     * 启动地图界面
     */
    private static void launchMapView(Context context, double longitude, double latitude, int direction, String placeName, int zoomLevel, String roadName, boolean goodCompute) {
        Intent intent = MapViewActivity.Companion.createIntent(context, longitude, latitude, direction, placeName, zoomLevel, roadName, goodCompute);
        intent.setFlags(268500992);
        intent.putExtra("isComeFromAidl", true);
        context.startActivity(intent);
    }

    /**
     * 调用停车场查询的接口，查找计过后再进入停车界面显示
     */
    private static void launchParkingSearch(final Context context, final String parkName, final String backPackageName, final String backActvtName) {
        // The search reports back through the callback, so the parking screen opens only from
        // onSearchSucceeded. On failure, only a toast appears and no screen starts.
        ParkingRealTimeManager.getInstance().searchParkingNearby(context, "停車場", -1, -1, new ParkingRealTimeManager.OnSearchParking() {

            @Override
            public void onSearchFailed() {
                AppUtils.showToastOnMainThread(context, context.getString(ResourceIds4.parking_search_failed));
            }

            @Override
            public void onSearchSucceeded(HashMap tops, ArrayList result) {
                int poiIdx = 0;
                // Slave POI indices are looked up for index 0 and handed to the parking list
                // together with the search tops and result.
                ArrayList<Integer> backIdx = EngineApi.getSlavePOIIdx(poiIdx);
                Intent intent = UIInfoParkingLot.createIntent(context, "停車場", -1, -1, tops, result, backIdx);
                intent.setFlags(268500992);
                intent.putExtra("set_title_name", "停車場");
                intent.putExtra("isComeFromAidl", true);
                // Unlike the other launchers, this one always adds the back-navigation extras,
                // even when they are empty.
                intent.putExtra("backPackageName", backPackageName);
                intent.putExtra("backActivityName", backActvtName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 开启我的周边页面
     */
    private static void launchAroundQuick(Context context, String backPackageName, String backActvtName) {
        Intent intent = new Intent(context, UIInfoAroundQuick.class);
        intent.setFlags(268500992);
        intent.putExtra("isComeFromAidl", true);
        // Back-navigation extras are added only when AppUtils.isNotEmpty accepts both names.
        // tryLaunchQuickQuery passes empty strings, so its launches carry neither extra.
        if (AppUtils.isNotEmpty(backPackageName) && AppUtils.isNotEmpty(backActvtName)) {
            intent.putExtra("backPackageName", backPackageName);
            intent.putExtra("backActivityName", backActvtName);
        }
        context.startActivity(intent);
    }

    /*
    顯示使用者最愛
    */
    private static void launchFavorite(Context context) {
        // The target class goes through resolveFavoriteActivity, so the user can land on the help
        // screen instead.
        Intent intent = new Intent(context, resolveFavoriteActivity(context, UIInfoFav.class));
        intent.putExtra("isComeFromAidl", true);
        intent.setFlags(268500992);
        context.startActivity(intent);
    }
    /*
    顯示使用者的搜尋紀錄
    */
    private static void launchHistory(Context context) {
        Intent intent = new Intent(context, UIInfoHistory.class);
        intent.setFlags(268500992);
        intent.putExtra("isComeFromAidl", true);
        context.startActivity(intent);
    }
    /*
    查詢即時油價
    */
    private static void launchRealTimeOil(Context context, String backPackageName, String backActvtName) {
        Intent intent = new Intent(context, UIInfoRealTimeOil.class);
        intent.setFlags(268500992);
        intent.putExtra("isComeFromAidl", true);
        if (AppUtils.isNotEmpty(backPackageName) && AppUtils.isNotEmpty(backActvtName)) {
            intent.putExtra("backPackageName", backPackageName);
            intent.putExtra("backActivityName", backActvtName);
        }
        context.startActivity(intent);
    }

    /**
     * 按类别名称开启搜索结果
     */
    private static void launchKindResult(Context context, String kindName, String backPackageName, String backActvtName) {
        // findKindInfo returns null when kindName is not in the kind list. kindName is still
        // passed separately and also becomes the screen title.
        Intent intent = UIInfoSearchKindResult.IntentFactory.createIntentFromKindInfo(context, findKindInfo(kindName), kindName, -1, -1);
        intent.setFlags(268500992);
        intent.putExtra("set_title_name", kindName);
        intent.putExtra("isComeFromAidl", true);
        if (AppUtils.isNotEmpty(backPackageName) && AppUtils.isNotEmpty(backActvtName)) {
            intent.putExtra("backPackageName", backPackageName);
            intent.putExtra("backActivityName", backActvtName);
        }
        context.startActivity(intent);
    }

    /**
     * 按类别开启周边搜索结果
     */
    private static void launchCategoryResult(Context context, String category, String kindName, String backPackageName, String backActvtName) {
        // Builds the search from kindName alone through createAidlIntent, unlike launchKindResult,
        // which first looks up a kind record.
        Intent intent = UIInfoSearchKindResult.IntentFactory.createAidlIntent(context, kindName, -1, -1);
        intent.setFlags(268500992);
        intent.putExtra("set_title_name", kindName);
        intent.putExtra("isComeFromAidl", true);
        if (AppUtils.isNotEmpty(backPackageName) && AppUtils.isNotEmpty(backActvtName)) {
            intent.putExtra("backPackageName", backPackageName);
            intent.putExtra("backActivityName", backActvtName);
        }
        context.startActivity(intent);
    }

    /**
     * 关键字搜索
     */
    private static void launchSearchResult(Context context, String keyword, String titleName, String backPackageName, String backActivityName) {
        // keyword drives the search, while titleName only sets the displayed title, so
        // dispatchMaintenance can search free text under a fixed heading.
        Intent intent = UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(context, keyword, -1, -1);
        intent.setFlags(268500992);
        intent.putExtra("set_title_name", titleName);
        intent.putExtra("isComeFromAidl", true);
        if (AppUtils.isNotEmpty(backPackageName) && AppUtils.isNotEmpty(backActivityName)) {
            intent.putExtra("backPackageName", backPackageName);
            intent.putExtra("backActivityName", backActivityName);
        }
        context.startActivity(intent);
    }

    /**
     * 打开路况页面
     */
    private static void launchKmpt(Context context, String longitude, String latitude) {
        Intent intent = new Intent(context, UiKmptMain.class);
        intent.setFlags(268500992);
        intent.putExtra("isComeFromAidl", true);
        if (AppUtils.isNotEmpty(longitude) && AppUtils.isNotEmpty(latitude)) {
            intent.putExtra("backPackageName", longitude);
            intent.putExtra("backActivityName", latitude);
        }
        context.startActivity(intent);
    }

    /**
     * 打开导航与设置家和公司
     */
    private static void launchNaviSetting(Context context, int orderType) {
        HomeOfficeAdapter favAdapter = new HomeOfficeAdapter(context);
        boolean isEmpty = false;
        String location = "";
        String region = "";
        // orderType 2 reads slot 0, and any other value reads slot 1; dispatchRequest passes 2 for
        // home and 4 for company.
        if (orderType == 2) {
            boolean isHomeEmpty = favAdapter.hasItem(0);
            isEmpty = isHomeEmpty;
            if (!isHomeEmpty) {
                FavItemN3 homeItem = favAdapter.getHome();
                location = homeItem.location;
                region = homeItem.region;
            }
        } else {
            isEmpty = favAdapter.hasItem(1);
            if (!isEmpty) {
                FavItemN3 officeItem = favAdapter.getOffice();
                location = officeItem.location;
                region = officeItem.region;
            }
        }
        // The adapter is closed on both paths after the lookup and before any intent is built.
        favAdapter.close();
        Intent intent = null;
        // When hasItem returned true, UIInfoHomeOrCompany opens with only the order type.
        // Otherwise, the stored location and region go to UIInfoHomeOrCompanyInfo.
        if (isEmpty) {
            intent = UIInfoHomeOrCompany.createIntent(context, UIInfoHomeOrCompany.class, orderType);
        } else {
            intent = UIInfoHomeOrCompanyInfo.createIntent(context, UIInfoHomeOrCompanyInfo.class, location, region, orderType);
        }

        intent.setFlags(268500992);
        context.startActivity(intent);
    }

    /**
     * 开启天气页面
     */
    private static void launchWeather(Context context, String backPackageName, String backActivityName) {
        Intent intent = new Intent(context, WeatherActivity.class);
        intent.setFlags(268500992);
        intent.putExtra("isComeFromAidl", true);
        if (AppUtils.isNotEmpty(backPackageName) && AppUtils.isNotEmpty(backActivityName)) {
            intent.putExtra("backPackageName", backPackageName);
            intent.putExtra("backActivityName", backActivityName);
        }
        context.startActivity(intent);
    }

    /**
     * 依关键字开启对应页面，没有符合时返回 false
     */
    private static boolean tryLaunchQuickQuery(Context context, String query, String packageName) {
        // Matching is by substring, checked from top to bottom, so the first keyword found wins; a
        // query containing both 停車場 and 美食 opens the parking results. Exact request names such as
        // AroundFuel contain none of these keywords, so the method returns false for them.
        if (query.contains("我的最愛")) {
            launchActivity(context, UIInfoFav.class);
        } else if (query.contains("我的周邊")) {
            launchAroundQuick(context, "", "");
        } else if (query.contains("查詢記錄")) {
            launchActivity(context, UIInfoHistory.class);
        } else if (query.contains("其他查詢")) {
            launchActivity(context, OtherQueriesActivity.class);
        } else if (query.contains("路況")) {
            launchKmpt(context, packageName, packageName);
        } else if (query.contains("車主專區")) {
            // The owner area needs a logged-in account; otherwise a toast is shown and the login
            // screen opens instead.
            if (AccountSync.isLoggedIn(context)) {
                launchActivity(context, CarServiceActivity.class);
            } else {
                AppUtils.showToastOnMainThread(context, context.getString(ResourceIds4.login_required));
                launchActivity(context, UILoginMain.class);
            }
        } else if (query.contains("行程")) {
            // Without a valid license, only a toast appears and nothing opens.
            if (CryptoUtil.isLicenseValid(context)) {
                launchActivity(context, UiTripMain.class);
            } else {
                AppUtils.showToastOnMainThread(context, context.getString(ResourceIds4.license_required));
            }
        } else if (query.contains("天氣")) {
            launchWeather(context, "", "");
        } else if (query.contains("加油站")) {
            launchCategoryResult(context, "AroundFuel", "加油站", "", "");
        } else if (query.contains("停車場")) {
            launchCategoryResult(context, "AroundPark", "停車場", "", "");
        } else if (query.contains("洗手間")) {
            launchCategoryResult(context, "Toilet", "洗手間", "", "");
        } else if (!query.contains("美食")) {
            return false;
        } else {
            launchCategoryResult(context, "AroundFood", "餐飲美食", "", "");
        }
        return true;
    }

    /**
     * 开启页面
     */
    private static void launchActivity(Context packageContext, Class cls) {
        // Shared by the keyword paths; it adds no back-navigation extras.
        Intent intent = new Intent(packageContext, cls);
        intent.setFlags(268500992);
        intent.putExtra("isComeFromAidl", true);
        packageContext.startActivity(intent);
    }

    /**
     * 检查图资是否存在，最多每 3 秒检查一次，并监看图资目录的删除与移出
     */
    public static boolean checkMapData(final Context context) {
        if (!mapDataReady) {
            long now = System.currentTimeMillis();
            // While data is not ready, another call within 3000 ms of the last check returns false
            // without touching storage. For example, a last check at 10000 and now at 12000 gives
            // a gap of 2000, so false comes back; at 13500 the gap is 3500 and a real check runs.
            // A negative gap, as after the clock moves back, also forces a check.
            if (now - lastCheckTime <= 3000 && now - lastCheckTime >= 0) {
                return mapDataReady;
            }
            // Must be read before lastCheckTime is overwritten. It is false only on the very first
            // check, so data found then sends no broadcast, while data that appears after a failed
            // check does.
            boolean hadCheckedBefore = lastCheckTime > 0;
            lastCheckTime = System.currentTimeMillis();
            if ((mapDataReady = MapDataUpdater.isMapDataExist(context))) {
                if(mapObserver == null){
                    // Watches the navigation engine path for deletions and moves away. Any such
                    // event marks the data missing and stops the observer, so a later checkMapData
                    // call checks storage again, subject to the 3000 ms throttle.
                    mapObserver = new FileObserver(MapPathManager.getNaviEnginePath(context), FileObserver.DELETE | FileObserver.MOVED_FROM) {
                        @Override
                        public void onEvent(int event, String path) {
                            setMapDataReady(false);
                            getMapObserver().stopWatching();
                        }
                    };
                }
                // Runs on every successful check, including when the observer already exists and
                // an earlier event stopped it.
                mapObserver.startWatching();
                if(hadCheckedBefore) context.sendBroadcast(new Intent("NAVIKING_MAP_DOWNLOAD_COMPLETED"));
            }
        }
        return mapDataReady;
    }

    public static boolean isPackageRunning(Context context) {
        try {
            // If the processState field cannot be found, this lookup throws and the catch makes
            // the method return false.
            ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String packageName = context.getPackageName();
            // Returns true as soon as any running process lists this app's package, whatever its
            // importance. Any exception, including one from a null process list, ends in false.
            for (ActivityManager.RunningAppProcessInfo procInfo : processInfos) {
                String[] packageList = procInfo.pkgList;
                for (String p : packageList) {
                    if (p.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isForegroundApp(Context context){
        String currentPkgName = context.getPackageName();
        boolean focused = false;

        try{
            // processState is not a public field, so it is read by reflection through this Field.
            Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField ("processState");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null)
                return focused;
            for (ActivityManager.RunningAppProcessInfo procInfo : processes) {
                if (procInfo == null)
                    continue;
                // Only processes at foreground importance or higher with no importance reason code
                // qualify. Among them, the first whose processState equals 2 decides the result by
                // comparing its first listed package with this app's. If none qualifies, the
                // result stays false.
                if (procInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && procInfo.importanceReasonCode == 0) {
                    int procState = field.getInt(procInfo);
                    if (procState == 2){
                        String procName = procInfo.pkgList[0];
                        focused = procName.equals(currentPkgName);
                        break;
                    }
                }
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return focused;
    }

    /*
    程式未執行時經 OpeningActivity 開啟, 否則直接開啟地圖
    */
    public static void openMapLocation(Context context, double longitude, double latitude, int direction, String placeName, int zoomLevel, String roadName, boolean goodCompute) {
        if (!isPackageRunning(context)) {
            try {
                Intent intent;
                // Positive longitude and latitude are packed into a view URI by
                // PositionParser.buildUri; zero or negative coordinates open OpeningActivity with
                // no location. roadName and goodCompute are not carried on this path.
                if (longitude > 0.0 && latitude > 0.0) {
                    String uriStr = PositionParser.buildUri(new GeoPoint(latitude, longitude, direction, placeName, zoomLevel));
                    intent = new Intent(context, OpeningActivity.class);
                    intent.setData(Uri.parse(uriStr));
                    intent.putExtra("FROM_NAVIKING_A5I_3D_PLUS", true);
                    intent.setAction("android.intent.action.VIEW");
                } else {
                    intent = new Intent(context, OpeningActivity.class);
                }
                intent.addFlags(268500992);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only when the app is already running, and only this path passes roadName and
        // goodCompute on.
        launchMapView(context, longitude, latitude, direction, placeName, zoomLevel, roadName, goodCompute);
    }

    /**
     * 根据传入参与，进入导航页面并启动相关功能
     */
    public static void dispatchRequest(Context context, String appName, String backPackageName, String backActvtName) {
        // When the app is not running, only the request name goes to OpeningActivity, in the
        // LAUNCHER_REQ extra; the back package and activity names are not forwarded.
        if (!isPackageRunning(context)) {
            Intent intent = new Intent(context, OpeningActivity.class);
            intent.putExtra("LAUNCHER_REQ", appName);
            intent.setFlags(268500992);
            context.startActivity(intent);
        } else if (checkMapData(context)) {
            if (CryptoUtil.isLicenseValid(context)) {
                // Keyword matching runs first, with backActvtName as its packageName argument.
                // Only when it reports no match are the exact names below compared, and an unknown
                // name opens nothing.
                if (!tryLaunchQuickQuery(context, appName, backActvtName)) {
                    if (appName.equals("AroundTransit")) {
                        launchCategoryResult(context, "AroundTransit", "大眾運輸", backPackageName, backActvtName);
                    } else if (appName.equals("AroundFuel")) {
                        launchCategoryResult(context, "AroundFuel", "加油站", backPackageName, backActvtName);
                    } else if (appName.equals("AroundFood")) {
                        launchCategoryResult(context, "AroundFood", "餐飲美食", backPackageName, backActvtName);
                    } else if (appName.equals("AroundPark")) {
                        launchCategoryResult(context, "AroundPark", "停車場", backPackageName, backActvtName);
                    } else if (appName.equals("History")) {
                        launchHistory(context);
                    } else if (appName.equals("AroundQuick")) {
                        launchAroundQuick(context, backPackageName, backActvtName);
                    } else if (appName.equals("Favorite")) {
                        launchFavorite(context);
                    } else if (appName.equals("Toilet")) {
                        launchCategoryResult(context, "Toilet", "洗手間", backPackageName, backActvtName);
                    } else if (appName.equals("CarWash")) {
                        launchKindResult(context, "汽機車美容", backPackageName, backActvtName);
                    } else if (appName.equals("TowingField")) {
                        launchKindResult(context, "拖吊場", backPackageName, backActvtName);
                    } else if (appName.equals("CarDealers")) {
                        launchCategoryResult(context, "CarDealers", "樂客車聯網", backPackageName, backActvtName);
                    } else if (appName.equals("NaviSettingHome")) {
                        launchNaviSetting(context, 2);
                    } else if (appName.equals("NaviSettingCompany")) {
                        launchNaviSetting(context, 4);
                    } else if (appName.equals("即時油價") || appName.equals("OilPrice")) {
                        launchRealTimeOil(context, backPackageName, backActvtName);
                    } else if (appName.equals("KMPT")) {
                        launchKmpt(context, backPackageName, backActvtName);
                    } else if (appName.equals("Weather")) {
                        launchWeather(context, backPackageName, backActvtName);
                    } else if (appName.equals("停車推薦")) {
                        launchParkingSearch(context, "停車場", backPackageName, backActvtName);
                    }
                }
            }
        }
    }

    public static void dispatchMaintenance(Context context, String appName, String payload, String backPackageName, String backActvtName) {
        // When the app is not running, both the request name and the payload are forwarded to
        // OpeningActivity.
        if (!isPackageRunning(context)) {
            Intent intent = new Intent(context, OpeningActivity.class);
            intent.putExtra("LAUNCHER_REQ", appName);
            intent.putExtra("LAUNCHER_EXT", payload);
            intent.setFlags(268500992);
            context.startActivity(intent);
        } else if (!checkMapData(context)) {
        } else {
            // Only the name Maintance is handled; any other name does nothing.
            if (appName.equals("Maintance")) {
                // An empty payload opens the fixed repair-shop kind. Otherwise, all spaces are
                // removed and the rest is searched as a keyword under the same title; for example,
                // the payload "tire shop" searches "tireshop".
                if (AppUtils.isEmpty(payload)) {
                    launchKindResult(context, "汽車維修保養廠", backPackageName, backActvtName);
                } else {
                    launchSearchResult(context, payload.replace(" ", ""), "汽車維修保養廠", backPackageName, backActvtName);
                }
            }
        }
    }

}
