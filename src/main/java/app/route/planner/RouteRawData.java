package app.route.planner;

import java.util.ArrayList;

/**
 * One snapshot of a planned route as NaviPathManager reads it from the engine: the engine's guide
 * parts (EX_RG_GUIDE_INFO, in descending part order) and the rows of the route list built from
 * them (RouteItem).
 */
public class RouteRawData {
    private final ArrayList rawPathList;
    private final ArrayList services;

    public RouteRawData() {
        this(new ArrayList(), new ArrayList());
    }

    public RouteRawData(ArrayList rawPathList, ArrayList services) {
        this.rawPathList = rawPathList;
        this.services = services;
    }

    /** The engine's guide parts. */
    public ArrayList getRawPathList() {
        return rawPathList;
    }

    /** The route list rows. */
    public ArrayList getServices() {
        return services;
    }

    /** The guide parts, as the path manager's route items. */
    public ArrayList getRouteItems() {
        return rawPathList;
    }

    /** The route list rows, as the path manager's guide list. */
    public ArrayList getGuideList() {
        return services;
    }

    public void clear() {
        rawPathList.clear();
        services.clear();
    }
}
