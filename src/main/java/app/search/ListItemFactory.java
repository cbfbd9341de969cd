/*
 * Converts search engine results into ListItem rows for a result list. Flat lists go through
 * buildLimitedItemsWithKey or buildMixedItems, which send db_type 7 results to createTypedItem and
 * all others to createListItemWithHighlight; both paths resolve details through NaviSearch.
 * Grouped results arrive as a LinkedHashMap from a key to a list of results. Only each group's
 * first result becomes a row, and applyGroupStyle turns it into a header with the key and a summed
 * count. createMixItem holds the naming, address and icon rules selected by its fromType code.
 */
package app.search;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.enums.AnnoChargerType;
import com.tortafen.model.HightLight;
import com.tortafen.model.ListItem;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.NaviSearch;

import app.res.ResDrawable;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class ListItemFactory {
    /**
     * The array is sized to the set, so toArray fills it in the set's iteration order; for a
     * LinkedHashMap key set that is insertion order, the same order collectFirstResults walks.
     */
    public static String[] toStringArray(Set s) {
        String[] ss = new String[s.size()];
        s.toArray(ss);
        return ss;
    }

    static ListItem createListItem(NDB_RESULT dbResult) {
        return ListItemFactory.createListItemWithHighlight(dbResult, null);
    }

    /**
     * Highlights are computed only when keyword is non-null, and display type 3 is set on every
     * item built here.
     */
    static ListItem createListItemWithHighlight(NDB_RESULT dbResult, String keyword) {
        NDB_RESULT_MIX item = NaviSearch.resolveResultDetails(dbResult);
        ArrayList highlightList = keyword != null ? HighlightBuilder.buildHighlights(item, keyword) : null;
        final ListItem listItem = new ListItem(item.name,
                item.address,
                item.distance, "", item.dbResult.angle);
        listItem.setDisplayType(3);
        if (highlightList != null)
            listItem.setHightlight(highlightList);
        return listItem;
    }

    /**
     * fromType 1 uses name2 as the title and name1 as the telephone. fromType 2 uses the resolved
     * combined name. fromType 3 forces the address icon. fromType 4 prefers the resolved address
     * over the admin name. Any other value takes the default branches, and a null input gives an
     * empty ListItem.
     */
    public static ListItem createMixItem(NDB_RESULT_MIX dbResult_mix, int fromType) {
        if (dbResult_mix == null) return new ListItem();
        final String distance = FormatUtils.formatDistance(dbResult_mix.dbResult.distance);
        final short angle = dbResult_mix.dbResult.angle;
        // A positive group_idx overrides the fromType naming and shows name1 with the group size,
        // written as "100+" above 100. For example, a group_count of 150 gives "Cafe(100+)".
        boolean isMultiSearch = dbResult_mix.dbResult.group_idx > 0;
        final boolean isCallSearchType = fromType == 1;
        final boolean isSplitSearchType = fromType == 2;
        final boolean isAddressSearchType = fromType == 3;
        final boolean isAddrStreetSearchType = fromType == 4;
        String name = "";
        String dist = "";
        if (isMultiSearch) {
            String groupCount = String.valueOf(dbResult_mix.dbResult.group_count);
            groupCount = (dbResult_mix.dbResult.group_count > 100) ? "100+" : groupCount;
            name = dbResult_mix.dbResult.name1 + "(" + groupCount + ")";
        } else {
            if (isCallSearchType) {
                name = dbResult_mix.dbResult.name2;
            } else {
                if (isSplitSearchType) {
                    name = dbResult_mix.name;
                } else {
                    name = dbResult_mix.dbResult.name1 + dbResult_mix.dbResult.name2;
                }
            }
        }
        String address;
        if (isAddrStreetSearchType) {
            address = dbResult_mix.address;
            if (address == null || address.isEmpty()) address = dbResult_mix.admin_name;
        } else {
            address = dbResult_mix.admin_name;
        }
        int kindCode = 0;
        if (dbResult_mix.mKindInfo != null) {
            kindCode = dbResult_mix.mKindInfo.kind_code;
        }
        // split name and address results show a fixed icon instead of the kind icon
        int iconResId = -1;
        if (isSplitSearchType) {
            iconResId = ResDrawable.splitNameIcon;
            kindCode = -1;
        }
        if (isAddressSearchType) {
            iconResId = ResDrawable.addressIcon;
            kindCode = -1;
        }
        // dist stays empty; the formatted distance string is passed in the slot before it.
        final ListItem listItem = new ListItem(kindCode,
                name,
                address,
                distance, dist, angle);
        listItem.setIconResouceId(iconResId);
        if (isMultiSearch) {
            listItem.hideSecondeLine();
        }
        if (isCallSearchType) {
            listItem.setDisplayType(1);
            // For call searches, name1 becomes the telephone value while name2 is the title.
            listItem.setTelphone(dbResult_mix.dbResult.name1);
        }
        listItem.setBrandId(dbResult_mix.dbResult.brd_code);
        return listItem;
    }

    public abstract static class ListItemBuilder {
        /**
         * Takes element 0 of each non-empty group in key order and skips null or empty groups, so
         * the result can be shorter than the key set.
         */
        public static ArrayList collectFirstResults(LinkedHashMap s) {
            Set keys = s.keySet();
            ArrayList result = new ArrayList();
            for (Object key : keys) {
                ArrayList grouped = (ArrayList) s.get(key);
                if (grouped != null && !grouped.isEmpty()) {
                    result.add((NDB_RESULT) grouped.get(0));
                }
            }
            return result;
        }

        /**
         * Walks the first results alongside the key array using a shared index. Each group's key,
         * list size and summed count decide its header style. db_type 7 results are built by
         * createTypedItem with type 0, others by the keyword-highlight path.
         */
        public static ArrayList buildItemsGrouped(LinkedHashMap origin, String keyword, int iconResId) {
            final ArrayList firstResults = collectFirstResults(origin);
            final String[] keys = toStringArray(origin.keySet());
            final int limit = firstResults.size();
            final ArrayList mixedList = new ArrayList();
            int index = 0;
            for (final NDB_RESULT dbResult : (ArrayList<NDB_RESULT>) firstResults) {
                // limit equals firstResults.size(), so this test holds on each iteration.
                if (limit > index) {
                    boolean isMixItem = (dbResult.db_type == 7);
                    int type = isMixItem ? 0 : 3;
                    final int groupCount = dbResult.group_count;
                    ListItem listItem = isMixItem ? createTypedItem(dbResult, type) : createListItemWithHighlight(dbResult, keyword);
                    final String nodeKey = keys[index];
                    final ArrayList list = (ArrayList) origin.get(nodeKey);
                    int groupSearchCount = countGroupedResults(origin, nodeKey);
                    applyGroupStyle(listItem, iconResId, nodeKey, Objects.requireNonNull(list).size(), groupCount, groupSearchCount);
                    mixedList.add(listItem);
                }
                ++index;
            }
            return mixedList;
        }

        /**
         * The 0 is passed as the type argument, so db_type 7 results are built with type 0 and no
         * cap applies beyond the list size.
         */
        public static ArrayList buildItems(List list) {
            final int offsetIndex = 0;
            final int limit = list.size();

            return buildLimitedItems(list, offsetIndex, limit);
        }

        /**
         * Titles each item "name1 - name2". An item whose build throws NullPointerException is
         * skipped rather than ending the loop.
         */
        public static ArrayList buildNamedItems(List list) {
            final int limit = list.size();

            ArrayList items = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                if (i < limit) {
                    try {
                        final NDB_RESULT dbResult = (NDB_RESULT) list.get(i);
                        final ListItem listItem = createListItem(dbResult);
                        listItem.setTextLeftTop(dbResult.name1 + " - " + dbResult.name2);
                        items.add(listItem);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            return items;
        }

        /**
         * Uses an empty keyword, so non-mix results still go through highlight building with a
         * zero key length.
         */
        public static ArrayList buildItemsWithType(ArrayList dbResults, int type) {
            final int limit = dbResults.size();

            return buildLimitedItems(dbResults, type, limit);
        }

        /**
         * keyword must contain a space, because it is split on single spaces and part [1] is read.
         * Each group's first result becomes a split-type (2) item, highlighted with two ranges for
         * the first two words.
         */
        public static ArrayList buildSplitItems(LinkedHashMap origin, String keyword, int iconId) {
            final ArrayList firstResults = collectFirstResults(origin);
            final String[] keys = toStringArray(origin.keySet());
            final int limit = firstResults.size();
            ArrayList resultList = new ArrayList();
            int index = -1;
            for (final NDB_RESULT dbResult : (ArrayList<NDB_RESULT>) firstResults) {
                ++index;
                if (limit > index) {
                    final int groupCount = dbResult.group_count;
                    final String[] spnameStrings = keyword.split(" ");
                    ListItem item = null;
                    if (spnameStrings[1] != null) {
                        NDB_RESULT_MIX dbResult_mix = NaviSearch.resolveResultDetails(dbResult);
                        item = createMixItem(dbResult_mix, 2);
                        item.setHightlight(HighlightBuilder.highlightSplitName(dbResult_mix, spnameStrings[0], spnameStrings[1]));
                    }
                    final String firstLetter = keys[index];
                    // listCount is the group's list size, while groupSearchCount sums the group
                    // counts of its members.
                    final int listCount = ((ArrayList) origin.get(firstLetter)).size();
                    int groupSearchCount = countGroupedResults(origin, firstLetter);

                    applyGroupStyle(item, iconId, firstLetter, listCount, groupCount, groupSearchCount);
                    resultList.add(item);
                }
            }
            return resultList;
        }

        /**
         * Works like buildSplitItems for a flat list. Each result below limit becomes a split-type
         * item highlighted with the keyword's first two space-separated words.
         */
        public static ArrayList buildHighlightItems(ArrayList dbResults, int type, int limit, String keyword) {
            ArrayList resultList = new ArrayList();
            int index = -1;

            for (NDB_RESULT dbResult : (ArrayList<NDB_RESULT>) dbResults) {
                ++index;
                if (dbResults.size() > index && limit > index) {
                    /**
                     * highlight part
                     */
                    ListItem item = null;
                    final String[] spnameStrings = keyword.split(" ");
                    if (spnameStrings[1] != null) {
                        NDB_RESULT_MIX dbResult_mix = NaviSearch.resolveResultDetails(dbResult);
                        item = createMixItem(dbResult_mix, 2);
                        item.setHightlight(HighlightBuilder.highlightSplitName(dbResult_mix, spnameStrings[0], spnameStrings[1]));
                    }
                    resultList.add(item);
                }
            }
            return resultList;
        }

        /**
         * Every entry must already be an NDB_RESULT_MIX. Each becomes a fromType 4 item, so the
         * resolved address is shown in preference to the admin name.
         */
        public static ArrayList buildMixItems(ArrayList dbResults) {
            final int limit = dbResults.size();

            ArrayList resultList = new ArrayList();
            int index = -1;
            for (Object dbResults1 : dbResults) {
                ++index;
                if (dbResults.size() > index && limit > index) {
                    final NDB_RESULT_MIX dbResult_mix = (NDB_RESULT_MIX) dbResults1;
                    resultList.add(createMixItem(dbResult_mix, 4));
                }
            }
            return resultList;
        }

        public static ArrayList buildChargerItems(ArrayList dbResults) {
            final int limit = dbResults.size();

            ArrayList resultList = new ArrayList();
            int index = -1;
            for (Object dbResults1 : dbResults) {
                ++index;
                if (dbResults.size() > index && limit > index) {
                    final NDB_RESULT_MIX dbResult_mix = (NDB_RESULT_MIX) dbResults1;
                    ListItem item = createMixItem(dbResult_mix, 4);
                    // AC counts 1, DC counts 2, both together 3
                    int chargerNum = 0;
                    for (AnnoChargerType chargerType : dbResult_mix.getAnnoChargerType()) {
                        if (chargerType == AnnoChargerType.AC) chargerNum += 1;
                        else if (chargerType == AnnoChargerType.DC) chargerNum += 2;
                    }
                    // Totals other than 1, 2 or 3, such as 0 when no AC or DC entry exists, leave
                    // annotationResourceId unset.
                    if (chargerNum == 1) {
                        item.annotationResourceId = ResDrawable.acChargerAnnotation;
                    } else if (chargerNum == 2) {
                        item.annotationResourceId = ResDrawable.dcChargerAnnotation;
                    } else if (chargerNum == 3) {
                        item.annotationResourceId = ResDrawable.acDcChargerAnnotation;
                    }
                    resultList.add(item);
                }
            }
            return resultList;
        }

        public static ArrayList buildLimitedItems(List list, int type, int limit) {
            return ListItemBuilder.buildLimitedItemsWithKey(list, type, limit, "");
        }

        /**
         * Only the first limit entries are built, since list.size() > index always holds inside
         * the for-each. An empty keyword still triggers highlight building because it is non-null.
         */
        public static ArrayList buildLimitedItemsWithKey(List list, int type, int limit, String keyword) {
            ArrayList resultList = new ArrayList();
            int index = -1;
            for (Object item : list) {
                ++index;
                if (list.size() > index && limit > index) {
                    NDB_RESULT dbResult = (NDB_RESULT) item;
                    boolean isMixType = (dbResult.db_type == 7);
                    resultList.add(isMixType ? createTypedItem(dbResult, type) : createListItemWithHighlight(dbResult, keyword));
                }
            }
            return resultList;
        }

        /**
         * Results with a positive group_count add that count, and others add 1; counts 5, 0 and 3
         * give 9. nodeName must map to a list in origin.
         */
        static int countGroupedResults(LinkedHashMap origin, String nodeName) {
            int count = 0;
            final ArrayList grouped = (ArrayList) origin.get(nodeName);
            for (NDB_RESULT result : (ArrayList<NDB_RESULT>) grouped) {
                final int groupCount = result.group_count;
                if (groupCount > 0) {
                    count += groupCount;
                } else {
                    ++count;
                }
            }
            return count;
        }

        /**
         * Counts above 100 show as "100+", so ("Cafe", 101) gives "Cafe(100+)".
         */
        static String formatGroupCount(String name, int count) {
            String displayString = "";
            try {
                final boolean isOverLimit = (count > 100);
                displayString = String.valueOf(count);
                if (isOverLimit) displayString = "100+";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return name + "(" + displayString + ")";
        }

        static ArrayList singleHighlight(String key) {
            ArrayList highlight = new ArrayList();
            final HightLight h = new HightLight(key);
            highlight.add(h);
            return highlight;
        }

        /**
         * A row becomes a group header when its group has more than one member or its result has a
         * positive group_count. The header shows the key with the summed count as its title, hides
         * direction and the second line, and highlights the whole key. The group icon replaces the
         * item icon only for multi-member groups.
         */
        static void applyGroupStyle(ListItem item, int iconId, String key, int listCount, int groupCount, int groupSearchResultCount) {
            boolean isOverLimit = (listCount > 1);
            if (isOverLimit || groupCount > 0) {
                final ArrayList highlight = singleHighlight(key);
                item.setTextLeftTop(formatGroupCount(key, groupSearchResultCount));
                item.setIsGroupByItemForSearchList();
                item.hideDirect();
                item.hideSecondeLine();
                item.setHightlight(highlight);
            }
            if (isOverLimit)
                item.setIconResouceId(iconId);
        }

        /**
         * Results that NaviSearch.isAddressResult accepts override type with 3, and the highlight
         * position is taken from ch_seq.
         */
        public static ListItem createTypedItem(NDB_RESULT dbResult, int type) {
            NDB_RESULT_MIX dbResult_mix = NaviSearch.resolveResultDetails(dbResult);
            boolean isAddress = NaviSearch.isAddressResult(dbResult);
            final ListItem listItem = createMixItem(dbResult_mix, isAddress ? 3 : type);
            listItem.setHightLightPosition(dbResult.ch_seq);
            return listItem;
        }

        /**
         * Routes items the same way as buildLimitedItemsWithKey, using the given type, limit and
         * keyword.
         */
        public static ArrayList buildMixedItems(ArrayList dbResults, int type, int limit, String keyword) {
            ArrayList resultList = new ArrayList();
            int index = -1;
            for (NDB_RESULT dbResult : (ArrayList<NDB_RESULT>) dbResults) {
                ++index;
                if (dbResults.size() > index && limit > index) {
                    boolean isMixType = (dbResult.db_type == 7);
                    ListItem item = null;
                    if (isMixType) {
                        item = createTypedItem(dbResult, type);
                    } else {
                        item = createListItemWithHighlight(dbResult, keyword);
                    }
                    resultList.add(item);
                }
            }
            return resultList;
        }
    }

}
