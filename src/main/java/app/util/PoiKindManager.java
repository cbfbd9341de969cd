/*
 * Builds a two-level catalogue of POI kinds from text lines supplied by AroundPoiLoader. Groups
 * are keyed by group code, and each holds items keyed by item code, both kept in first-seen order.
 * Each line is split on spaces into exactly five fields, and lines that fail are logged and
 * skipped. getInstance caches the built manager through a weak reference, so it is rebuilt after
 * the garbage collector clears it. parseKindCode turns P- and B-prefixed kind strings into
 * zero-padded integer codes.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.poi.around.AroundPoiLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

public class PoiKindManager {
    /**
     * Held weakly, so the cache does not keep the catalogue alive; getInstance rebuilds it when
     * get() returns null.
     */
    private static WeakReference cachedInstance;
    private LinkedHashMap groups = null;
    public static final int[] defaultKindCodes = new int[]{1120423, 1160601, 1161101, 1161001, 1161401, 1174202, 60703};

    /**
     * Each line is parsed on its own. A line that splits into anything other than five fields
     * makes KindData throw and is skipped without stopping the loop.
     */
    public PoiKindManager(ArrayList tempList) {
        this.groups = new LinkedHashMap();
        int size = tempList.size();

        for(int i = 0; i < size; ++i) {
            String[] array = splitKindLine((String)tempList.get(i));

            try {
                this.addKindData(KindData.create(array));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("kw_log", "[KindData.createKindData Exception]" + e.getMessage());
            }
        }

    }

    public static PoiKindManager getInstance(Context context) {
        PoiKindManager manager = cachedInstance == null ? null : (PoiKindManager) cachedInstance.get();
        if (manager == null) {
            try {
                AroundPoiLoader loader = AroundPoiLoader.INSTANCE;
                // If loading or building throws, the error goes to the debug file and null is
                // returned, leaving the cache as it was.
                ArrayList kindListActive = loader.loadAroundPois(context);

                manager = new PoiKindManager(kindListActive);
                cachedInstance = new WeakReference(manager);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logDebug(context, "[KindManager Exception]" + e.getMessage());
            }
        }

        // Returns null if building failed. Callers must check for null.
        return manager;
    }

    /**
     * Returns a new array on each call, with values different from the defaultKindCodes field, so
     * callers may change it.
     */
    public static int[] getDefaultKindCodes() {
        return new int[]{60801, 60804, 60806, 60808};
    }

    /**
     * P-prefixed values drop every P and are padded with zeros to six digits. B-prefixed values
     * turn every B into 1 and are padded to seven digits. Other values are parsed as written. For
     * example, P12 gives 120000 and B3 gives 1300000. Null, empty or unparsable input gives -1,
     * and a value already longer than the target length is not padded.
     */
    public static int parseKindCode(String intstr) {
        int result = -1;
        if (intstr != null && !intstr.isEmpty()) {
            String digits = intstr;
            int appendCount = 0;
            if (intstr.startsWith("P")) {
                digits = intstr.replace("P", "");
                appendCount = 6 - digits.length();
            } else if (intstr.startsWith("B")) {
                digits = intstr.replace("B", "1");
                appendCount = 7 - digits.length();
            }

            for(int i = 1; i <= appendCount; ++i) {
                digits = digits + "0";
            }

            try {
                result = Integer.parseInt(digits);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null for empty input. Splitting on a single space means two spaces in a row yield an
     * empty field, which changes the field count.
     */
    public static String[] splitKindLine(String kindstr) {
        String[] array = null;
        if (AppUtils.isNotEmpty(kindstr)) {
            array = kindstr.split(" ");
        }

        return array;
    }

    public void addKindData(KindData data) {
        KindGroup group = this.getOrCreateGroup(data);
        this.addKindItem(data, group);
    }

    /**
     * Matches on group name, not code, and scans every entry, so with duplicate names the last
     * group in insertion order is returned; null if none match.
     */
    public KindGroup findGroupByCode(String groupName) {
        KindGroup group = null;
        if (this.groups == null) {
            return null;
        } else {
            Iterator iterator = this.groups.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                if (((KindGroup)entry.getValue()).name.equals(groupName)) {
                    group = (KindGroup)entry.getValue();
                }
            }

            return group;
        }
    }

    public ArrayList getGroups() {
        ArrayList list = new ArrayList();
        if (this.groups != null) {
            Iterator iterator = this.groups.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                list.add(this.groups.get(key));
            }
        }

        return list;
    }

    /**
     * The first KindData seen for a group code fixes the group's name. Later lines with the same
     * code but another name reuse the existing group.
     */
    public KindGroup getOrCreateGroup(KindData data) {
        if (this.groups == null) {
            return null;
        } else {
            KindGroup group;
            if (this.groups.containsKey(data.groupCode)) {
                group = (KindGroup)this.groups.get(data.groupCode);
            } else {
                group = new KindGroup(data.groupCode, data.groupName);
                this.groups.put(data.groupCode, group);
            }

            return group;
        }
    }

    /**
     * Only the first line for a given item code creates an item; later duplicates are ignored. The
     * new item gets itemCodes as its code, itemCode as its name and itemName as its codes, which
     * parseCodes later splits.
     */
    public void addKindItem(KindData data, KindGroup group) {
        if (data == null) {
            return;
        }
        if(group == null) {
            return;
        }
        if (group.items.containsKey(data.itemCode)) {
            KindItem item = (KindItem)group.items.get(data.itemCode);
        } else {
            KindItem item = new KindItem(data.itemCodes, data.itemCode);
            item.codes = data.itemName;
            group.items.put(data.itemCode, item);
        }
    }

    public static class KindData {

        public String groupCode;
        public String groupName;
        public String itemCode;
        public String itemCodes;
        public String itemName;

        /**
         * Field order is groupCode, groupName, itemCodes, itemCode, itemName.
         */
        KindData(String[] data) throws Exception {
            boolean bAvailable = data != null && data.length == 5;
            if(!bAvailable) {
                Log.d("kw_log", "[KindData !bAvailable]");
                throw new Exception("KindData is null or length is not eq 5");
            }else{
                this.groupCode = data[0];
                this.groupName = data[1];
                this.itemCodes = stripNewlineMarkers(data[2]);
                this.itemCode = data[3];
                this.itemName = data[4];
            }
        }

        public static KindData create(String[] data) throws Exception {
            return new KindData(data);
        }

        static String stripNewlineMarkers(String codes) {
            return codes.replace("n", "");
        }
    }

    /**
     * Inner class, so each item is tied to an enclosing PoiKindManager instance.
     */
    public class KindItem {
        public String codes;
        public String code;
        public String name;

        public KindItem(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Splits codes on commas and converts each entry with parseKindCode. An entry such as P12
         * becomes 120000, and one that cannot be parsed becomes -1.
         */
        public int[] parseCodes() {
            String[] strs = this.codes.split(",");
            int[] codes = new int[strs.length];

            for(int i = 0; i < strs.length; ++i) {
                try {
                    codes[i] = PoiKindManager.parseKindCode(strs[i]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            return codes;
        }
    }

    public class KindGroup {
        public String code;
        public String name;
        public LinkedHashMap items = new LinkedHashMap();

        public KindGroup(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }
}
