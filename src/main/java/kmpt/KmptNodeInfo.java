/*
 * Holds one stop on a route for display, built from up to three consecutive route results. The
 * current result supplies the name, speed limit, camera count, node id, start section id and
 * other-road info. The next result supplies the next speed limit, opposite camera count, route
 * node id and end section id, and the one after that supplies only the next other-road info. Each
 * apply step falls back to a default when its result is null, except location, which reads the
 * next result instead. matchesSection then lets callers find the stop by either of its two section
 * ids.
 */
package kmpt;

import com.tortafen.model.webdata.response.kmpt.KmptNodeByRouteIdResult;
import com.tortafen.model.webdata.response.kmpt.KmptOtherRoadInfo;

public class KmptNodeInfo {
    String name;
    int cameraCount;
    int oppositeCameraCount;
    int speedLimit;
    int nextSpeedLimit;
    float lat;
    float lon;

    KmptOtherRoadInfo otherRoadInfo;
    KmptOtherRoadInfo nextOtherRoadInfo;
    int nodeId;
    int routeNodeId;

    String sectionIdStart;
    String sectionIdEnd;

    /**
     * Leaves name null, counts and ids at zero and location at 0,0. Only the two speed fields are
     * set, to -1, the same value the apply methods use when a result is missing.
     */
    public KmptNodeInfo() {
        speedLimit = -1;
        nextSpeedLimit = -1;
    }

    /**
     * The apply calls write disjoint fields, so their order does not change the result. nodeResult
     * and nextNodeResult must not both be null, because applyLocation dereferences one of them.
     */
    public KmptNodeInfo(KmptNodeByRouteIdResult nodeResult,
                        KmptNodeByRouteIdResult nextNodeResult, KmptNodeByRouteIdResult nextNextNodeResult) {
        applyNodeName(nodeResult);
        applyNodeSpeed(nodeResult);
        applyNextNodeSpeed(nextNodeResult);
        applyCameraCount(nodeResult);
        applyOppositeCameraCount(nextNodeResult);
        applyLocation(nodeResult, nextNodeResult);
        applyOtherRoadInfo(nodeResult);
        applyNextOtherRoadInfo(nextNextNodeResult);
        applyNodeId(nodeResult);
        applyRouteNodeId(nextNodeResult);
        applySectionIds(nodeResult, nextNodeResult);
    }

    /**
     * Either id stays null when its result is missing, and matchesSection treats a null stored id
     * as matching nothing.
     */
    private void applySectionIds(KmptNodeByRouteIdResult nodeResult, KmptNodeByRouteIdResult nextNodeResult) {
        String idStart = nodeResult != null ? nodeResult.getSectionID() : null;
        String idEnd = nextNodeResult != null ? nextNodeResult.getSectionID() : null;
        setSectionIds(idStart, idEnd);
    }

    /**
     * When the current result is absent, the stop is placed at the next result's coordinates.
     */
    private void applyLocation(KmptNodeByRouteIdResult nodeResult, KmptNodeByRouteIdResult nextNodeResult) {
        float lat;
        float lon;
        if (nodeResult != null) {
            lat = nodeResult.getLat();
            lon = nodeResult.getLon();
        } else {
            lat = nextNodeResult.getLat();
            lon = nextNodeResult.getLon();
        }

        setLocation(lat, lon);
    }

    public void applyNodeSpeed(KmptNodeByRouteIdResult nodeResult) {
        int nodeSpeed = nodeResult != null ? nodeResult.getNodeSpeed() : -1;
        setSpeedLimit(nodeSpeed);
    }

    public void applyNextNodeSpeed(KmptNodeByRouteIdResult nextNodeResult) {
        int nextNodeSpeed = nextNodeResult != null ? nextNodeResult.getNodeSpeed() : -1;
        setNextSpeedLimit(nextNodeSpeed);
    }

    public void applyCameraCount(KmptNodeByRouteIdResult nodeResult) {
        int cameraCount = nodeResult != null ? nodeResult.getCameraCount() : 0;
        setCameraCount(cameraCount);
    }

    /**
     * The next result's camera count becomes this stop's opposite count. A missing next result
     * gives 0, so hasOppositeCameras returns false.
     */
    public void applyOppositeCameraCount(KmptNodeByRouteIdResult nextNodeResult) {
        int oppositeCount = nextNodeResult != null ? nextNodeResult.getCameraCount() : 0;
        setOppositeCameraCount(oppositeCount);
    }

    /**
     * On a null result the field keeps its prior value, which is null on a new object. The same
     * holds for the next other-road and both id appliers below.
     */
    private void applyOtherRoadInfo(KmptNodeByRouteIdResult nodeInfo) {
        if (nodeInfo == null) return;

        setOtherRoadInfo(nodeInfo.getKmptOtherRoadInfo());
    }

    private void applyNextOtherRoadInfo(KmptNodeByRouteIdResult nodeInfo) {
        if (nodeInfo == null) return;

        setNextOtherRoadInfo(nodeInfo.getKmptOtherRoadInfo());
    }

    private void applyNodeId(KmptNodeByRouteIdResult nodeInfo) {
        if (nodeInfo == null) return;

        setNodeId(nodeInfo.getNodeId());
    }

    /**
     * routeNodeId is taken from the next result's node id, so it stays 0 on a fresh object when
     * there is no next result.
     */
    public void applyRouteNodeId(KmptNodeByRouteIdResult nodeInfo) {
        if (nodeInfo == null) return;

        setRouteNodeId(nodeInfo.getNodeId());
    }

    /**
     * A missing result yields an empty name, whereas the no-argument constructor leaves name null.
     */
    public void applyNodeName(KmptNodeByRouteIdResult nodeInfo) {
        String nodeName = nodeInfo != null ? nodeInfo.getNodeName() : "";
        setName(nodeName);
    }

    public void setLocation(float lat, float lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherRoadInfo(KmptOtherRoadInfo otherRoadInfo) {
        this.otherRoadInfo = otherRoadInfo;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setOppositeCameraCount(int oppositeCameraCount) {
        this.oppositeCameraCount = oppositeCameraCount;
    }

    public void setNextOtherRoadInfo(KmptOtherRoadInfo nextOtherRoadInfo) {
        this.nextOtherRoadInfo = nextOtherRoadInfo;
    }

    public void setRouteNodeId(int routeNodeId) {
        this.routeNodeId = routeNodeId;
    }

    public void setNextSpeedLimit(int nextSpeedLimit) {
        this.nextSpeedLimit = nextSpeedLimit;
    }

    public void setSectionIds(String idStart, String idEnd) {
        this.sectionIdStart = idStart;
        this.sectionIdEnd = idEnd;
    }

    /**
     * lat and lon are stored as float, so the widened double carries only float precision.
     */
    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public KmptOtherRoadInfo getOtherRoadInfo() {
        return otherRoadInfo;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public KmptOtherRoadInfo getNextOtherRoadInfo() {
        return nextOtherRoadInfo;
    }

    public int getRouteNodeId() {
        return routeNodeId;
    }

    public int getNextSpeedLimit() {
        return nextSpeedLimit;
    }

    public boolean hasCameras() {
        return cameraCount > 0;
    }

    public boolean hasOppositeCameras() {
        return oppositeCameraCount > 0;
    }

    /**
     * A null or empty sectionId never matches. Example: with start "A" and end "B", "B" returns
     * true and "C" returns false.
     */
    public boolean matchesSection(String sectionId) {
        if (sectionId == null || sectionId.isEmpty())
            return false;

        if (sectionIdStart != null && sectionIdStart.equals(sectionId))
            return true;

        if (sectionIdEnd != null && sectionIdEnd.equals(sectionId))
            return true;

        return false;
    }

}
