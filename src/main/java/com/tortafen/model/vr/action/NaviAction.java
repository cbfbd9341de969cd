/*
 * Static helpers that drive the navigation service, reached through NaviService.get(). They
 * validate the stored home and company places, start routes to those places or to a search result,
 * and convert engine x/y points into latitude and longitude. They also format the distance from
 * the current point and cancel routing. Every route start goes through a5iNavi. Most helpers catch
 * RemoteException, log it, and return a fallback value (false, 0 or "") instead of throwing.
 */
package com.tortafen.model.vr.action;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.vr.RemoteNaviInfo;

import java.text.DecimalFormat;

import remote.NaviService;

import utils.GeoUtils;

public class NaviAction {
    public static final int Empty_Status = 0;
    public static final int Dest_Only_Status = 1;
    public static final int Full_Status = 2;
    public static final int Full_Status_Replace_Target = 3;

    /**
     * Reads the stored home name, latitude, longitude and road id, and lets
     * GeoUtils.isValidLocation judge them. A remote failure counts as invalid.
     */
    public static boolean checkNaviHomeInfo(){
        try {
            return GeoUtils.isValidLocation(NaviService.get().getHomeName()
                    ,NaviService.get().getHomeLat()
                    ,NaviService.get().getHomeLon()
                    ,NaviService.get().getHomeRoadId());
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same check as for home, applied to the stored company place.
     */
    public static boolean checkNaviCompanynfo(){
        try {
            return GeoUtils.isValidLocation(NaviService.get().getCompanyName()
                    ,NaviService.get().getCompanyLat()
                    ,NaviService.get().getCompanyLon()
                    ,NaviService.get().getCompanyRoadId()
            );
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false only when reading the stored home fields throws RemoteException or
     * NullPointerException. A failure inside startNavi is swallowed further down, so true means
     * the request was issued, not that routing began.
     */
    public static boolean naviToHome(Context context, int triggeredFrom) {
        boolean isSucceed = true;
        try {
            String name = NaviService.get().getHomeName();
            double lat = NaviService.get().getHomeLat();
            double lon = NaviService.get().getHomeLon();
            int roadId=NaviService.get().getHomeRoadId();

            RemoteNaviInfo info = new RemoteNaviInfo();
            info.setLat(lat);
            info.setLon(lon);
            info.setRoadId(roadId);
            info.setName(name);
            a5iNavi(context, info, triggeredFrom);
        } catch (RemoteException|NullPointerException e) {
            e.printStackTrace();
            isSucceed=false;
        }
        return isSucceed;
    }

    /**
     * Company counterpart of naviToHome, with the same rule for its return value.
     */
    public static boolean naviToCompany(Context context, int triggeredFrom) {
        boolean isSucceed = true;
        try {
            String name = NaviService.get().getCompanyName();
            double lat = NaviService.get().getCompanyLat();
            double lon = NaviService.get().getCompanyLon();
            int roadId = NaviService.get().getCompanyRoadId();

            RemoteNaviInfo info = new RemoteNaviInfo();
            info.setLat(lat);
            info.setLon(lon);
            info.setRoadId(roadId);
            info.setName(name);
            a5iNavi(context, info, triggeredFrom);
        } catch (RemoteException|NullPointerException e) {
            e.printStackTrace();
            isSucceed=false;
        }
        return isSucceed;
    }

    /**
     * Rejects a null result, and also rejects a point whose latitude or longitude is exactly 0.0.
     * The coordinate getters return 0 on a remote failure, so a failed lookup is rejected here
     * too. For example, if getLat(x, y) throws, lat is 0 and the method returns false before any
     * service call.
     */
    public static boolean naviTo(Context context, NDB_RESULT ndb_result, int triggeredFrom) {
        if (ndb_result == null) return false;
        int x = ndb_result.x;
        int y = ndb_result.y;
        int roadId = ndb_result.roadid_and_se;
        String name = ndb_result.name1 + ndb_result.name2;
        double lat = getTargetLat(x, y);
        double lon = getTargetLon(x, y);

        if ((lat == 0.0) || (lon == 0.0)) return false;

        // hasPOI is true when the joined name is non-empty. A failed setTarget is only logged, and
        // navigation is still started below.
        try {
            boolean hasPOI = false;
            if(name != null && !name.isEmpty()){hasPOI=true;}
            NaviService.get().setTarget(ndb_result, hasPOI);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        RemoteNaviInfo info = new RemoteNaviInfo();
        info.setLat(lat);
        info.setLon(lon);
        info.setRoadId(roadId);
        info.setName(name);
        a5iNavi(context, info, triggeredFrom);
        return true;
    }


    /**
     * Converts both the current point and the target (x, y) to latitude and longitude. getDistance
     * takes the longitude before the latitude for each point. The result is divided by 1000 and
     * formatted with up to two decimals, so 1500 becomes "1.5km" and 2000 becomes "2km". Any
     * failure returns "".
     */
    public static String getCalDistance(Context context,int x,int y){
        try {
            Point p=NaviService.get().getCurrentPoint();
            double fLatitude=NaviService.get().getLat(p.x,p.y);
            double fLongitude=NaviService.get().getLon(p.x,p.y);
            double tLatitude=NaviService.get().getLat(x,y);
            double tLongitude=NaviService.get().getLon(x,y);
            float dis =NaviService.get().getDistance(fLongitude,fLatitude,tLongitude,tLatitude);
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format((float)dis/1000)+"km";
        } catch (NullPointerException|RemoteException e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Returns 0 when the service call fails; naviTo relies on this to reject the point.
     */
    public static double getTargetLon(int x, int y) {
        try {
            return NaviService.get().getLon(x,y);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 when the service call fails, the same way as getTargetLon.
     */
    public static double getTargetLat(int x, int y) {
        try {
            return NaviService.get().getLat(x,y);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "" when the service call fails.
     */
    public static String getRegionName(int x, int y) {
        try {
            return NaviService.get().getRegionName(x,y);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void cancelNaviRouting() {
        try {
            NaviService.get().cancelRouting();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The single entry point that all route starts pass through.
     */
    private static void a5iNavi(Context context, RemoteNaviInfo info, int triggeredFrom) {
        a5iNavibyAidl(context, info, triggeredFrom);
    }

    /**
     * Swallows RemoteException, so callers cannot see whether startNavi succeeded.
     */
    private static void a5iNavibyAidl(Context context, RemoteNaviInfo info, int triggeredFrom) {
        try {
            NaviService.get().startNavi(info.getLat(), info.getLon(), info.getRoadId(), info.getName(), triggeredFrom);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
