// Stand-in for the head unit's remote navigation service (an AIDL binding to the car's
// navigation process), which can't be had here. It keeps the target and the navigation it is
// given, answers positions, distances and region names through the engine (the engine stand-in's
// car position and places) and the TWD97 converter; the home and company stay empty, as nothing
// hands them to it.
package remote;

import android.graphics.Point;
import android.location.Location;
import android.os.RemoteException;

import com.tortafen.engine.KwEngineJni;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.map.Twd97;
import com.tortafen.model.map.Wgs84;

import l4.CoordinateConverter;

public final class NaviService {

    private static final NaviService INSTANCE = new NaviService();

    private String homeName = "";
    private double homeLat;
    private double homeLon;
    private int homeRoadId;
    private String companyName = "";
    private double companyLat;
    private double companyLon;
    private int companyRoadId;

    private NDB_RESULT target;
    private boolean targetHasPoi;
    private String naviName;
    private double naviLat;
    private double naviLon;
    private int naviRoadId;
    private boolean navigating;

    private NaviService() {
    }

    public static NaviService get() {
        return INSTANCE;
    }

    public String getHomeName() throws RemoteException { return homeName; }
    public double getHomeLat() throws RemoteException { return homeLat; }
    public double getHomeLon() throws RemoteException { return homeLon; }
    public int getHomeRoadId() throws RemoteException { return homeRoadId; }
    public String getCompanyName() throws RemoteException { return companyName; }
    public double getCompanyLat() throws RemoteException { return companyLat; }
    public double getCompanyLon() throws RemoteException { return companyLon; }
    public int getCompanyRoadId() throws RemoteException { return companyRoadId; }

    public void setTarget(NDB_RESULT result, boolean hasPoi) throws RemoteException {
        target = result;
        targetHasPoi = hasPoi;
    }

    /** The car's map position, as the engine keeps it. */
    public Point getCurrentPoint() throws RemoteException {
        IPOINT p = KwEngineJni.SYS_GetCarPos();
        return new Point(p.x, p.y);
    }

    public double getLat(int x, int y) throws RemoteException {
        return toWgs84(x, y).getLat();
    }

    public double getLon(int x, int y) throws RemoteException {
        return toWgs84(x, y).getLon();
    }

    /** Metres between two WGS84 points, longitude first as the callers pass them. */
    public float getDistance(double fromLon, double fromLat, double toLon, double toLat) throws RemoteException {
        float[] results = new float[1];
        Location.distanceBetween(fromLat, fromLon, toLat, toLon, results);
        return results[0];
    }

    public String getRegionName(int x, int y) throws RemoteException {
        WrapString name = new WrapString();
        KwEngineJni.ADMIN_GetName(x, y, name);
        return name.value == null ? "" : name.value;
    }

    public void startNavi(double lat, double lon, int roadId, String name, int triggeredFrom) throws RemoteException {
        naviLat = lat;
        naviLon = lon;
        naviRoadId = roadId;
        naviName = name;
        navigating = true;
    }

    public void cancelRouting() throws RemoteException {
        navigating = false;
        target = null;
    }

    private static Wgs84 toWgs84(int x, int y) {
        return CoordinateConverter.INSTANCE.toWgs84(new Twd97(x, y));
    }
}
