/*
 * Groups search results under the highlighted substring each one matched, so results sharing the
 * same matched text sit together. The constructor runs the whole pipeline once: groupByKey derives
 * a key per result through extractHighlight and addToGroup, groupMultiple and groupSingles split
 * the keys into multi-result groups and lone results, and storeSorted writes both sets into the
 * groups field, multiples first. Later calls only read groups by position through KeyIndex, which
 * walks the map's insertion order. ResultSorter is a standalone helper that orders a list by
 * group_count.
 */
package app.search;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.HightLight;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.navi.NaviSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResultGrouper {

    /**
     * Only POI is tested in extractHighlight; ADDRESS, MIX and NONE all take the resolved-details
     * path.
     */
    public static enum SearchType {
        POI, ADDRESS, MIX, NONE
    }

    /**
     * Final ordered groups keyed by uppercased highlight; stays null when the constructor got a
     * null results list, so the getters here need a non-null list at construction.
     */
    private LinkedHashMap<String, ArrayList<NDB_RESULT>> groups;
    private List<NDB_RESULT> results;
    private ResultGrouper.SearchType type = SearchType.POI;
    /**
     * When true, the keyword is expected to hold two words separated by one space, split apart in
     * extractHighlight.
     */
    private boolean mixedWords;

    public ResultGrouper(String keyword, List<NDB_RESULT> results,
            ResultGrouper.SearchType searchType, boolean isMixSearching) {

        this.type = searchType;
        this.results = results;
        this.mixedWords = isMixSearching;
        this.buildGroups(keyword);
    }

    private void groupMultiple(Set<String> keys, LinkedHashMap<String, ArrayList<NDB_RESULT>> map) {
        {
            // set grouped results to map for sorting.
            LinkedHashMap<String, ArrayList<NDB_RESULT>> multiples = new LinkedHashMap<>();

            // check group key
            for (String key : keys) {
                // they have same keyword
                // so they group together
                // for example 七仙超市
                ArrayList<NDB_RESULT> list = map.get(key);
                // A key counts as a group when it gathered several results, or one result the
                // engine already reports as a group through a group_count above zero.
                final boolean GROUP_GIVEN = list.size() > 1;
                final boolean GROUPED_ALREADY = list.size() == 1 && list.get(0).group_count > 0;

                if (GROUP_GIVEN || GROUPED_ALREADY) {
                    multiples.put(key, list);
                }
            }

            // sorting group reuslts
            orderBySize(multiples);
        }
    }

    private void groupSingles(Set<String> keys, LinkedHashMap<String, ArrayList<NDB_RESULT>> map) {
        // set single results to map for sorting.
        LinkedHashMap<String, ArrayList<NDB_RESULT>> singles = new LinkedHashMap<>();
        List<String> keyList = new ArrayList<String>();

        for (String key : keys) {
            ArrayList<NDB_RESULT> list = map.get(key);
            final boolean SINGLE_MARK = list.size() == 1;
            // Only a lone result with group_count exactly zero is a single; with groupMultiple
            // this covers every key whose group_count is zero or positive.
            final boolean HAVE_NO_GROUPED = list.size() == 1 && list.get(0).group_count == 0;
            // single isolated results.
            if (SINGLE_MARK && HAVE_NO_GROUPED) {
                singles.put(key, list);
                keyList.add(key);
            }
        }

        // Singles skip the size ordering, since each counts as one, and are ordered by key length
        // only.
        storeSorted(singles, keyList);
    }

    /**
     * 依照傳進來的keys順序，從source取出對應的Data放入新的HashMap
     * 
     * @param keys
     *            要取出的key
     * @param source
     *            所有資料
     * @return 依keys排列的map
     */

    public static LinkedHashMap selectKeys(String[] keys,
            Map source) {

        // Output follows the order of keys, not of source; a key absent from source is still
        // added, with whatever source.get returned for it.
        LinkedHashMap dest = new LinkedHashMap();

        for (String key : keys) {
            ArrayList<NDB_RESULT> list = (ArrayList<NDB_RESULT>) source.get(key);
            dest.put(key, list);
        }

        return dest;
    }

    private void buildGroups(String keyword) {

        // With no results, groups is left null rather than empty.
        if (results == null) {
            return;
        }

        // Created before the two passes because storeSorted appends straight into it; multiples
        // are stored first, so they precede all singles.
        groups = new LinkedHashMap<>();
        /**
         * Grouping all results with their highlights and forming complete group
         * we have all can be enumerated.
         * ex: 麥當勞
         * hight lights may be: 麥 / 麥當 / 麥當勞
         */
        LinkedHashMap<String, ArrayList<NDB_RESULT>> map = this.groupByKey(keyword);
        // to arranging keys.
        Set<String> keys = map.keySet();

        // group multiple results first.
        groupMultiple(keys, map);

        // group singles at last.
        groupSingles(keys, map);

        // The lists are now referenced from groups, so clearing only drops this temporary key
        // index.
        map.clear();
    }

    /**
     * Counts the entries a list stands for: a result with positive group_count counts as that
     * many, any other as one. Example: group_counts 3, 0 and 2 give 3 + 1 + 2 = 6.
     */
    public static int countResults(ArrayList<NDB_RESULT> dbresults) {
        int count = 0;
        for (NDB_RESULT result : dbresults) {
            final boolean HAVE_GROUP = result.group_count > 0;
            if (HAVE_GROUP) {
                count += result.group_count;
            } else {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns the part of a result's name that matched the keyword, used as its group key; an
     * empty return makes addToGroup skip the result.
     */
    private String extractHighlight(NDB_RESULT dbRet, String keyword) {

        // Do highlighting group names.
        final int WORD_COUNTS = keyword.length();
        if (type.equals(ResultGrouper.SearchType.POI)) {
            try {
                // For POI, ch_seq is the match offset in name1, or in name1 followed by name2 when
                // name2 is non-empty, and the key runs keyword.length() characters from there.
                // Example: name1 七仙超市, ch_seq 0, keyword 七仙 gives 七仙.
                final int START_INDEX = dbRet.ch_seq;
                final int END_INDEX = START_INDEX + WORD_COUNTS;
                if (dbRet.name2 == null || dbRet.name2.equals("")) {
                    return dbRet.name1.substring(START_INDEX, END_INDEX);
                } else {
                    return (dbRet.name1 + dbRet.name2).substring(START_INDEX, END_INDEX);
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                // An offset past the name's end falls back to the whole name1 as key.
                return dbRet.name1;
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A null met inside the try yields an empty key, leaving the result ungrouped.
                return "";
            }
        } else {
            try {

                // Non-POI results are first resolved to fuller details; highlight spans are
                // measured against the resolved name1 + name2.
                NDB_RESULT_MIX resultMix = NaviSearch.resolveResultDetails(dbRet);
                final String NAME_MIX = resultMix.dbResult.name1 + resultMix.dbResult.name2;
                if (this.mixedWords) {
                    // get 2 keywords by a whitespace.
                    String[] k = keyword.split(" ");
                    ArrayList<HightLight> highlights = HighlightBuilder
                            .highlightSplitName(resultMix, k[0], k[1]);

                    if (highlights != null && highlights.size() > 0) {
                        // name1
                        final int SS1 = highlights.get(0).mStartIdx;
                        final int EE1 = highlights.get(0).mEndIdx;
                        // name2
                        final int SS2 = highlights.get(1).mStartIdx;
                        final int EE2 = highlights.get(1).mEndIdx;

                        // Joins name1's highlighted span and the first EE2 - SS2 characters of
                        // name2 with " - ". Example: spans [2,4) and [1,3) give
                        // name1.substring(2,4) + " - " + name2.substring(0,2).
                        return resultMix.dbResult.name1.substring(SS1, EE1) + " - "
                                + resultMix.dbResult.name2.substring(0, EE2 - SS2);
                    } else
                        return NAME_MIX;
                } else {
                    ArrayList<HightLight> highlights = HighlightBuilder.buildHighlights(resultMix,
                            keyword);
                    if (highlights.size() > 0)
                        return NAME_MIX
                                .substring(highlights.get(0).mStartIdx, highlights.get(0).mEndIdx);
                    else
                        return NAME_MIX;
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                // Falls back on the unresolved result's combined name when a span lies outside the
                // string.
                return dbRet.name1 + dbRet.name2;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    private void addToGroup(LinkedHashMap<String, ArrayList<NDB_RESULT>> groups,
            NDB_RESULT dbResult, String keyword) {
        // Results whose key came back empty are left out of every group.
        if (keyword.isEmpty())
            return;

        // Uppercasing merges keys differing only in case, so mc and MC share one group.
        keyword = keyword.toUpperCase();
        if (groups.containsKey(keyword)) {
            groups.get(keyword).add(dbResult);
        } else {
            ArrayList<NDB_RESULT> arr = new ArrayList<NDB_RESULT>();
            arr.add(dbResult);
            groups.put(keyword, arr);
        }
    }

    private LinkedHashMap<String, ArrayList<NDB_RESULT>> groupByKey(String keyword) {

        LinkedHashMap<String, ArrayList<NDB_RESULT>> dataMap = new LinkedHashMap<>();

        // Iterating in results order keeps input order within each group and puts keys in
        // first-seen order.
        for (NDB_RESULT dbResult : results) {

            String group_key = this.extractHighlight(dbResult, keyword);
            this.addToGroup(dataMap, dbResult, group_key);
        }

        return dataMap;
    }

    /**
     * Selection sort by represented count: each pass picks the key with the largest countResults,
     * removes it from groups and appends it to keys. Example: A counts 2, B counts 5, C counts 2
     * gives B, A, C.
     */
    private void orderBySize(LinkedHashMap<String, ArrayList<NDB_RESULT>> groups) {

        // new groups to sort
        LinkedHashMap<String, ArrayList<NDB_RESULT>> sortedGroups = new LinkedHashMap<>();

        // get head size
        int headerSize = groups.keySet().size();
        // ordered keys
        List<String> keys = new ArrayList<String>();

        for (int i = 0; i < headerSize; ++i) {
            String key = "";
            int headerCount = 0;
            Set<String> keySet = groups.keySet();
            for (String headKey : keySet) {
                int headCount = this.countResults(groups.get(headKey));
                // Strict comparison keeps the first key met on ties; every stored list holds at
                // least one result, so each count is at least one and a key is always picked.
                if (headerCount < headCount) {
                    headerCount = headCount;
                    key = headKey;
                }
            }
            // remove the key with the max size.
            ArrayList<NDB_RESULT> headerResults = groups.remove(key);
            keys.add(key);
            // finally, add into the sortest group collection
            sortedGroups.put(key, headerResults);
        }

        // storeSorted re-sorts by key length, so this size order survives only among keys of equal
        // length.
        this.storeSorted(sortedGroups, keys);
    }

    private void storeSorted(
            LinkedHashMap<String, ArrayList<NDB_RESULT>> sortedGroups,
            List<String> keys) {

        // sort keys.
        Collections.sort(keys, new java.util.Comparator<String>() {
            public int compare(String a, String b) {
                // Longest key first; Collections.sort is stable, so equal-length keys keep their
                // incoming order. Example: 麥當勞, 麥 and 麥當 become 麥當勞, 麥當, 麥.
                return b.length() - a.length();
            }
        });
        // get sorted headers.
        for (int i = 0; i < keys.size(); ++i) {
            String ksKey = keys.get(i);
            ArrayList<NDB_RESULT> headerResults = sortedGroups.get(ksKey);
            // Appends to the groups field; called once for multiples and then once for singles.
            this.groups.put(ksKey, headerResults);
        }
    }

    public int getGroupCount(int groupIndex) {
        // 因為同一個header的group_count都一樣，
        // 所以取出一個就是全組的group count.
        return getResults(groupIndex).get(0).group_count;
    }

    public LinkedHashMap<String, ArrayList<NDB_RESULT>> getGroups() {
        return groups;
    }

    public LinkedHashMap<String, ArrayList<NDB_RESULT>> getGroupsFrom(
            int press) {

        LinkedHashMap<String, ArrayList<NDB_RESULT>> dest = new LinkedHashMap<>();

        final int GROUP_SIZE = this.groups.keySet().size();

        // A press at or past the group count returns an empty map; each getKey and getResults call
        // walks the keys from the start.
        for (int i = press; i < GROUP_SIZE; i++) {
            // put a single group
            dest.put(this.getKey(i), this.getResults(i));
        }

        return dest;
    }

    public int getResultCount(int groupIndex) {
        return this.getResults(groupIndex).size();
    }

    /**
     * An index outside the range maps to the empty key, which addToGroup never stores, so null
     * comes back.
     */
    public ArrayList<NDB_RESULT> getResults(int groupIndex) {
        return (ArrayList<NDB_RESULT>) KeyIndex.getListAt(groups, groupIndex);
    }

    public String getKey(int groupIndex) {
        return KeyIndex.getKeyAt(getGroups(), groupIndex);
    }

    public List<NDB_RESULT> getResultList() {
        return results;
    }

    /**
     * Positional access over a LinkedHashMap, found by walking its keys in insertion order.
     */
    public static abstract class KeyIndex {
        /***
         * Give a index and return groups according to it.
         * 
         * @param groups
         *            which to give.
         * @param index
         *            index of group.
         * @return grouped results.
         */
        static ArrayList<NDB_RESULT> getListAt(LinkedHashMap<String, ArrayList<NDB_RESULT>> groups,
                int index) {
            return findListAt(groups, index);
        }

        /***
         * Give a index and get the key of group.
         * 
         * @param hashMap
         *            hashmap as type.
         * @param index
         *            index of group which want to get for.
         * @return a key of grouped header.
         */
        static String getKeyAt(LinkedHashMap<String, ArrayList<NDB_RESULT>> hashMap, int index) {
            return findKeyAt(hashMap, index);
        }

        /**
         * Give a index and return groups according to key.
         * 
         * @param hashMap
         *            hashmap to give.
         * @param index
         *            index to findKeyAt.
         * @return list finaly result.
         */
        private static ArrayList<NDB_RESULT> findListAt(
                LinkedHashMap<String, ArrayList<NDB_RESULT>> hashMap, int index) {

            String k = findKeyAt(hashMap, index);
            return hashMap.get(k);
        }

        private static String findKeyAt(LinkedHashMap<String, ArrayList<NDB_RESULT>> hashMap, int index) {
            return nthKey(hashMap.keySet(), index);
        }

        /**
         * Counts nth down once per key and returns the key where it reaches zero. Example: keys A,
         * B, C and nth 1 return B; a negative nth or one at or past the size returns the empty
         * string.
         */
        public static String nthKey(Set<String> keys, int nth) {
            for (String header : keys) {
                if (nth-- == 0) {
                    return header;
                }
            }
            return "";
        }
    }

    public static abstract class ResultSorter {

        public static List<NDB_RESULT> sortByGroup(List<NDB_RESULT> results) {

            // Sorts a copy, leaving the caller's list in its order.
            ArrayList<NDB_RESULT> sorted = new ArrayList<NDB_RESULT>(results);

            // sort ndb_Result of mixsearch. 有最前面
            Collections.sort(sorted, new Comparator() {
                @Override
                public int compare(Object object, Object object2) {
                    // The branches amount to descending group_count, positive before zero and
                    // larger before smaller, with equal counts keeping their order since the sort
                    // is stable. Example: counts 0, 3, 5, 3 become 5, 3, 3, 0.
                    int a = ((NDB_RESULT) object).group_count;
                    int b = ((NDB_RESULT) object2).group_count;

                    if (a > 0 && b == 0) {
                        return -1;
                    } else if (a == 0 && b > 0) {
                        return 1;
                    } else if (a == b) {
                        return 0;
                    } else if (a < b) {
                        return 1;
                    } else {
                        return -1;
                    }

                }
            });

            return sorted;
        }
    }
}
