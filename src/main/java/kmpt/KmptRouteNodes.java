/*
 * Builds the stops for the forward direction of a road from a parsed result, using the same lazy,
 * build-once list as the reverse variant. fromJson parses the response and strips extra data from
 * every result before wrapping it. buildNodes pairs reverse entry i with positive entries i and
 * i-1, then appends a closing stop from the last positive entry. The lookup methods return 0 until
 * getNodes or buildNodes has filled the list.
 */
package kmpt;

import com.tortafen.model.webdata.response.kmpt.KmptNodeByRouteIdResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoadByRoudIdMainResult;

import app.util.AppUtils;

import java.util.ArrayList;

public class KmptRouteNodes {
    private KmptRoadByRoudIdMainResult mainResult;
    private ArrayList nodes;

    public KmptRouteNodes(KmptRoadByRoudIdMainResult result) {
        mainResult = result;
    }

    /**
     * A null response gives null rather than an empty instance. clearExtraData runs on every
     * result in both lists before construction.
     */
    public static KmptRouteNodes fromJson(String jsonResponse) {
        if (jsonResponse == null) {
            return null;
        }

        KmptRoadByRoudIdMainResult mainResult = new KmptRoadByRoudIdMainResult(jsonResponse);
        for (Object object : mainResult.getPositiveRouteList()) {
            KmptNodeByRouteIdResult node = (KmptNodeByRouteIdResult) object;
            node.clearExtraData();
        }

        for (Object object : mainResult.getReverseRouteList()) {
            KmptNodeByRouteIdResult node = (KmptNodeByRouteIdResult) object;
            node.clearExtraData();
        }

        return new KmptRouteNodes(mainResult);
    }

    /**
     * Returns 16 placeholder stops, because the bound is inclusive from 0 through 15. Each has -1
     * speed limits and default values otherwise, and the method uses no instance state.
     */
    public static ArrayList createNodeList() {
        ArrayList nodes = new ArrayList();
        for (int i = 0; i <= 15; i++) {
            KmptNodeInfo node = new KmptNodeInfo();
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * With an empty positive list this returns a default stop at 0,0 with a null name. Unlike the
     * reverse variant, mainResult must be non-null.
     */
    private KmptNodeInfo createLastNode() {
        KmptNodeInfo lastNode = new KmptNodeInfo();

        if (mainResult.getPositiveRouteList().size() > 0) {
            KmptNodeByRouteIdResult node = (KmptNodeByRouteIdResult) mainResult.getPositiveRouteList().get(mainResult.getPositiveRouteList().size() - 1);
            lastNode.setNextOtherRoadInfo(node.getKmptOtherRoadInfo());
            lastNode.setName(node.getNodeName());
            lastNode.setLocation(node.getLat(), node.getLon());
            lastNode.setSpeedLimit(-1);
            lastNode.setNextSpeedLimit(-1);
        }
        return lastNode;
    }

    /**
     * Example: i=0 pairs reverse 0 with positive 0, and positive -1 yields null, so the first stop
     * gets no next other-road info. i=2 pairs positive 2 and 1.
     */
    private KmptNodeInfo createNode(int startIndex) {
        KmptNodeByRouteIdResult startNode = getReverseRouteNode(startIndex);
        KmptNodeByRouteIdResult nextNode = getPositiveRouteNode(startIndex);
        KmptNodeByRouteIdResult nextNextNode = getPositiveRouteNode(startIndex - 1);
        KmptNodeInfo node = new KmptNodeInfo(startNode, nextNode, nextNextNode);
        return node;
    }

    /**
     * Same nearest-stop scan as the reverse variant: the last stop at the minimum distance wins,
     * and stops that fail distance calculation are skipped.
     */
    public int findNearestNode(double lat, double lng) {
        if (nodes == null)
            return 0;

        int bestIndex = 0;
        double bestDistance = -1;

        final int size = nodes.size();
        for (int i = 0; i < size; ++i) {
            KmptNodeInfo node = (KmptNodeInfo) nodes.get(i);

            try {
                double distance = AppUtils.calculateDistance(lat, lng, node.getLat(), node.getLon());

                if (bestDistance == -1 || distance <= bestDistance) {
                    bestIndex = i;
                    bestDistance = distance;
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return bestIndex;
    }

    /**
     * A miss and a match at index 0 both return 0.
     */
    public int findNodeIndex(String sectionId) {
        if (nodes == null)
            return 0;

        final int size = nodes.size();
        for (int i = 0; i < size; ++i) {
            KmptNodeInfo node = (KmptNodeInfo) nodes.get(i);
            if (node.matchesSection(sectionId))
                return i;
        }

        return 0;
    }


    public ArrayList getNodes() {
        buildNodes();
        return nodes;
    }

    public KmptNodeByRouteIdResult getPositiveRouteNode(int index) {
        if (index < 0)
            return null;

        if (index >= mainResult.getPositiveRouteList().size())
            return null;

        return (KmptNodeByRouteIdResult) mainResult.getPositiveRouteList().get(index);
    }

    /**
     * index must be non-negative; only the upper bound is checked here, and an index past the end
     * returns null.
     */
    public KmptNodeByRouteIdResult getReverseRouteNode(int index) {
        if (index >= mainResult.getReverseRouteList().size())
            return null;

        return (KmptNodeByRouteIdResult) mainResult.getReverseRouteList().get(index);
    }

    /**
     * Built once, so later changes to mainResult are not picked up. The closing stop is appended
     * after the per-entry stops, which makes the size the positive count plus one.
     */
    public void buildNodes() {
        if (nodes != null)
            return;

        nodes = new ArrayList();

        final int size = mainResult.getPositiveRouteList().size();
        for (int i = 0; i < size; ++i) {
            KmptNodeInfo node = createNode(i);
            nodes.add(node);
        }

        KmptNodeInfo lastNode = createLastNode();
        nodes.add(lastNode);
    }

}
