package app.adapter;

import app.res.ResourceIds;
import kotlin.TuplesKt;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;

/**
 * Maps road names to drawable ids. It has two lookups and one ordered map, each with its own key
 * set and its own resources.
 */
public final class InterchangeImageMap {
    public static final InterchangeImageMap INSTANCE = new InterchangeImageMap();
    /**
     * A linked map keeps insertion order. Longer names come before their prefixes ("國10" before
     * "國1", "國3甲" before "國3", "快61甲" before "快61", "快62a" before "快62"), so any prefix match that
     * walks the map in order reaches the longer name first. The values are the Alt drawables, not
     * the ones findImageResId returns.
     */
    private static final LinkedHashMap imageMap = MapsKt.linkedMapOf(TuplesKt.to("國10", ResourceIds.national10Alt), TuplesKt.to("國1", ResourceIds.national1Alt), TuplesKt.to("國2", ResourceIds.national2Alt), TuplesKt.to("國3甲", ResourceIds.national3JiaAlt), TuplesKt.to("國3", ResourceIds.national3Alt), TuplesKt.to("國4", ResourceIds.national4Alt), TuplesKt.to("國5", ResourceIds.national5Alt), TuplesKt.to("國6", ResourceIds.national6Alt), TuplesKt.to("國8", ResourceIds.national8Alt), TuplesKt.to("快61甲", ResourceIds.expressway61Jia), TuplesKt.to("快61", ResourceIds.expressway61), TuplesKt.to("快62a", ResourceIds.expressway62aAlt), TuplesKt.to("快62", ResourceIds.expressway62Alt), TuplesKt.to("快64", ResourceIds.expressway64Alt), TuplesKt.to("快65", ResourceIds.expressway65), TuplesKt.to("快66", ResourceIds.expressway66Alt), TuplesKt.to("快68", ResourceIds.expressway68Alt), TuplesKt.to("快72", ResourceIds.expressway72Alt), TuplesKt.to("快74a", ResourceIds.expressway74aAlt), TuplesKt.to("快74", ResourceIds.expressway74Alt), TuplesKt.to("快76", ResourceIds.expressway76Alt), TuplesKt.to("快78", ResourceIds.expressway78Alt), TuplesKt.to("快82", ResourceIds.expressway82Alt), TuplesKt.to("快84", ResourceIds.expressway84Alt), TuplesKt.to("快86", ResourceIds.expressway86Alt), TuplesKt.to("快88", ResourceIds.expressway88Alt));
    public static final int LEVEL_COUNT = 8;

    private InterchangeImageMap() {
    }

    public final LinkedHashMap getImageMap() {
        return imageMap;
    }

    /**
     * Exact-match lookup that returns null for unknown names. "國1" and "國10" are distinct keys.
     * Its key set is independent of imageMap, so a new name must be added to each place where it
     * should appear.
     */
    public final Integer findImageResId(String iconName) {
        if (iconName == null) {
            return null;
        }

        // A String switch calls hashCode and equals, which would throw on null; the check above
        // prevents that.
        switch (iconName) {
            case "國10":
                return ResourceIds.national10;
            case "國1":
                return ResourceIds.national1;
            case "國2":
                return ResourceIds.national2;
            case "國3":
                return ResourceIds.national3;
            case "國4":
                return ResourceIds.national4;
            case "國5":
                return ResourceIds.national5;
            case "國6":
                return ResourceIds.national6;
            case "國8":
                return ResourceIds.national8;
            case "台2己":
                return ResourceIds.provincial2Ji;
            case "國3甲":
                return ResourceIds.national3Jia;
            case "快61甲":
                return ResourceIds.expressway61Jia;
            case "快62":
                return ResourceIds.expressway62;
            case "快64":
                return ResourceIds.expressway64;
            case "快65":
                return ResourceIds.expressway65;
            case "快66":
                return ResourceIds.expressway66;
            case "快68":
                return ResourceIds.expressway68;
            case "快72":
                return ResourceIds.expressway72;
            case "快74甲":
                return ResourceIds.expressway74Jia;
            case "快61":
                return ResourceIds.expressway61;
            case "快74":
                return ResourceIds.expressway74;
            case "快76":
                return ResourceIds.expressway76;
            case "快78":
                return ResourceIds.expressway78;
            case "快82":
                return ResourceIds.expressway82;
            case "快84":
                return ResourceIds.expressway84;
            case "快86":
                return ResourceIds.expressway86;
            case "快88":
                return ResourceIds.expressway88;
            case "汐五高架":
                return ResourceIds.xiwuViaduct;
            default:
                return null;
        }
    }

    /**
     * Every key is exactly four characters, matching the four-character prefix that
     * resolveImageRes passes in. A key of any other length could not match from that caller.
     */
    public final Integer findSignImageResId(String signName) {
        if (signName == null) {
            return null;
        }

        switch (signName) {
            case "信義快速":
                return ResourceIds.signXinyiExpressway;
            case "市民大道":
                return ResourceIds.signCivicBoulevard;
            case "建國高架":
                return ResourceIds.signJianguoViaduct;
            case "新生高架":
                return ResourceIds.signXinshengViaduct;
            case "水源快速":
                return ResourceIds.signShuiyuanExpressway;
            case "環東大道":
                return ResourceIds.signHuandongBoulevard;
            case "環河快速":
                return ResourceIds.signHuanheExpressway;
            default:
                return null;
        }
    }

}
