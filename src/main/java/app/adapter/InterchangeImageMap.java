/*
 * Maps road and interchange names to drawable ids through one shared instance. getImageMap exposes
 * an ordered name-to-drawable map, findImageResId matches a whole name against route names, and
 * findSignImageResId matches a four-character sign name. InterchangeValidator calls the two find
 * methods according to the type it detects. Both find methods return null for a null or unmatched
 * name rather than throwing.
 */
package app.adapter;

import app.res.ResDrawable;
import kotlin.TuplesKt;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;

public final class InterchangeImageMap {
    public static final InterchangeImageMap INSTANCE = new InterchangeImageMap();
    /**
     * The LinkedHashMap keeps this order for iteration, and each key that begins with a shorter
     * key is listed before it (國10 before 國1, 國3甲 before 國3, 快61甲 before 快61, 快62a before 快62,
     * 快74a before 快74). For most keys this map holds a different drawable than findImageResId
     * returns for the same name, e.g. 國1 gives national1Alt here and national1 there.
     */
    private static final LinkedHashMap imageMap = MapsKt.linkedMapOf(TuplesKt.to("國10", ResDrawable.national10Alt), TuplesKt.to("國1", ResDrawable.national1Alt), TuplesKt.to("國2", ResDrawable.national2Alt), TuplesKt.to("國3甲", ResDrawable.national3JiaAlt), TuplesKt.to("國3", ResDrawable.national3Alt), TuplesKt.to("國4", ResDrawable.national4Alt), TuplesKt.to("國5", ResDrawable.national5Alt), TuplesKt.to("國6", ResDrawable.national6Alt), TuplesKt.to("國8", ResDrawable.national8Alt), TuplesKt.to("快61甲", ResDrawable.expressway61Jia), TuplesKt.to("快61", ResDrawable.expressway61), TuplesKt.to("快62a", ResDrawable.expressway62aAlt), TuplesKt.to("快62", ResDrawable.expressway62Alt), TuplesKt.to("快64", ResDrawable.expressway64Alt), TuplesKt.to("快65", ResDrawable.expressway65), TuplesKt.to("快66", ResDrawable.expressway66Alt), TuplesKt.to("快68", ResDrawable.expressway68Alt), TuplesKt.to("快72", ResDrawable.expressway72Alt), TuplesKt.to("快74a", ResDrawable.expressway74aAlt), TuplesKt.to("快74", ResDrawable.expressway74Alt), TuplesKt.to("快76", ResDrawable.expressway76Alt), TuplesKt.to("快78", ResDrawable.expressway78Alt), TuplesKt.to("快82", ResDrawable.expressway82Alt), TuplesKt.to("快84", ResDrawable.expressway84Alt), TuplesKt.to("快86", ResDrawable.expressway86Alt), TuplesKt.to("快88", ResDrawable.expressway88Alt));
    public static final int LEVEL_COUNT = 8;

    private InterchangeImageMap() {
    }

    public final LinkedHashMap getImageMap() {
        return imageMap;
    }

    /**
     * Matching is on the whole string, so a name with any extra character after 國1 returns null.
     * 台2己, 快74甲 and 汐五高架 are found only here, while 快62a and 快74a appear only in the ordered map.
     */
    public final Integer findImageResId(String iconName) {
        if (iconName == null) {
            return null;
        }

        switch (iconName) {
            case "國10":
                return ResDrawable.national10;
            case "國1":
                return ResDrawable.national1;
            case "國2":
                return ResDrawable.national2;
            case "國3":
                return ResDrawable.national3;
            case "國4":
                return ResDrawable.national4;
            case "國5":
                return ResDrawable.national5;
            case "國6":
                return ResDrawable.national6;
            case "國8":
                return ResDrawable.national8;
            case "台2己":
                return ResDrawable.provincial2Ji;
            case "國3甲":
                return ResDrawable.national3Jia;
            case "快61甲":
                return ResDrawable.expressway61Jia;
            case "快62":
                return ResDrawable.expressway62;
            case "快64":
                return ResDrawable.expressway64;
            case "快65":
                return ResDrawable.expressway65;
            case "快66":
                return ResDrawable.expressway66;
            case "快68":
                return ResDrawable.expressway68;
            case "快72":
                return ResDrawable.expressway72;
            case "快74甲":
                return ResDrawable.expressway74Jia;
            case "快61":
                return ResDrawable.expressway61;
            case "快74":
                return ResDrawable.expressway74;
            case "快76":
                return ResDrawable.expressway76;
            case "快78":
                return ResDrawable.expressway78;
            case "快82":
                return ResDrawable.expressway82;
            case "快84":
                return ResDrawable.expressway84;
            case "快86":
                return ResDrawable.expressway86;
            case "快88":
                return ResDrawable.expressway88;
            case "汐五高架":
                return ResDrawable.xiwuViaduct;
            default:
                return null;
        }
    }

    /**
     * Every key is exactly four characters, matching the four-character prefix that
     * InterchangeValidator cuts from sign text before calling here.
     */
    public final Integer findSignImageResId(String signName) {
        if (signName == null) {
            return null;
        }

        switch (signName) {
            case "信義快速":
                return ResDrawable.signXinyiExpressway;
            case "市民大道":
                return ResDrawable.signCivicBoulevard;
            case "建國高架":
                return ResDrawable.signJianguoViaduct;
            case "新生高架":
                return ResDrawable.signXinshengViaduct;
            case "水源快速":
                return ResDrawable.signShuiyuanExpressway;
            case "環東大道":
                return ResDrawable.signHuandongBoulevard;
            case "環河快速":
                return ResDrawable.signHuanheExpressway;
            default:
                return null;
        }
    }

}
