/*
 * Builds, once and on demand, the list of stops for the reverse direction of a road. Each
 * reverse-route result is paired with positive-route results counted from the end of the positive
 * list. buildNodes adds one stop per positive entry and then a closing stop made from the first
 * positive entry. getNodes triggers that build, while findNearestNode and findNodeIndex return 0
 * until it has run.
 */
package kmpt;

import com.tortafen.model.webdata.response.kmpt.KmptNodeByRouteIdResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoadByRoudIdMainResult;

import app.util.AppUtils;

import java.util.ArrayList;

public class KmptReverseRouteNodes {
    private KmptRoadByRoudIdMainResult mainResult;
    private ArrayList nodes;

    public KmptReverseRouteNodes(KmptRoadByRoudIdMainResult result) {
        mainResult = result;
    }

    /**
     * mainResult may be null here, which yields a default stop at 0,0 with a null name.
     */
    private KmptNodeInfo createFirstNode() {
        KmptNodeInfo firstNode = new KmptNodeInfo();

        if (mainResult != null) {
            if (!mainResult.getPositiveRouteList().isEmpty()) {
                KmptNodeByRouteIdResult node = (KmptNodeByRouteIdResult) mainResult.getPositiveRouteList().get(0);
                firstNode.setNextOtherRoadInfo(node.getKmptOtherRoadInfo());
                firstNode.setName(node.getNodeName());
                firstNode.setLocation(node.getLat(), node.getLon());
                firstNode.setSpeedLimit(-1);
                firstNode.setNextSpeedLimit(-1);
            }
        }

        return firstNode;
    }

    /**
     * For startIndex i and positive size n, the paired results are positive entries n-i-1 and
     * n-i-2. Example with n=3: i=0 gives reverse 0 with positive 2 and 1, and i=2 gives positive 0
     * and null.
     */
    private KmptNodeInfo createNode(int startIndex) {
        KmptNodeByRouteIdResult startNode = getReverseRouteNode(startIndex);
        KmptNodeByRouteIdResult nextNode = getPositiveRouteNode(startIndex + 1);
        KmptNodeByRouteIdResult nextNextNode = getPositiveRouteNode(startIndex + 2);
        KmptNodeInfo node = new KmptNodeInfo(startNode, nextNode, nextNextNode);
        return node;
    }

    /**
     * Keeps the smallest distance seen, and the <= lets a later tie win. A stop whose distance
     * calculation throws IllegalArgumentException is skipped. Returns 0 for an unbuilt or empty
     * list.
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
     * Returns the first stop whose start or end section equals sectionId. It also returns 0 when
     * nothing matches, so callers cannot tell no match from a match at index 0.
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

    /**
     * Bounds-checked on both sides, but mainResult must be non-null here.
     */
    public KmptNodeByRouteIdResult getReverseRouteNode(int index) {
        if (index < 0)
            return null;

        if (index >= mainResult.getReverseRouteList().size())
            return null;

        return (KmptNodeByRouteIdResult) mainResult.getReverseRouteList().get(index);
    }

    /**
     * Example with size 5: index 1 becomes 4, index 5 becomes 0, index 0 becomes 5 and gives null,
     * and index 6 becomes -1 and gives null.
     */
    public KmptNodeByRouteIdResult getPositiveRouteNode(int index) {
        // Positive route is read from its end backwards
        index = mainResult.getPositiveRouteList().size() - index;
        if (index < 0)
            return null;

        if (index >= mainResult.getPositiveRouteList().size())
            return null;

        return (KmptNodeByRouteIdResult) mainResult.getPositiveRouteList().get(index);
    }

    /**
     * The null check means the list is built once; later changes to mainResult are not reflected.
     * The list always ends with the closing stop, so its size is the positive count plus one.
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

        KmptNodeInfo firstNode = createFirstNode();
        nodes.add(firstNode);
    }

}
