/*
 * Computes character ranges to highlight in a search result's display name. buildHighlights
 * chooses between a single offset-based range and per-admin-level matches. When no admin range has
 * content, it falls back to a range starting at the result's ch_seq value. highlightSplitName
 * handles names of the form "first - second". Each range is a HightLight holding start and end
 * indices, and the caller receives them in a raw ArrayList.
 */
package app.search;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.HightLight;
import com.tortafen.model.NDB_RESULT_MIX;

import java.util.ArrayList;

public abstract class HighlightBuilder {
    /**
     * Finds seg inside field and marks a span starting there whose length is the keyword's,
     * clamped to the end of field. For example, field "North Park", seg "Park" and keyword "Parks"
     * give 6..10 rather than 6..11. If seg is null, empty or absent, the returned HightLight keeps
     * its default indices.
     */
    static HightLight highlightSegment(NDB_RESULT_MIX item, String seg, String field, String keyword) {
        HightLight h = new HightLight();
        if (seg != null && seg.length() > 0) {
            int idx = field.indexOf(seg);
            if (idx >= 0) {
                h.mStartIdx = idx;
                h.mEndIdx = idx + keyword.length();
                if (h.mEndIdx < h.mStartIdx) h.mEndIdx = h.mStartIdx;
                if (h.mEndIdx > field.length()) {
                    h.mEndIdx = field.length();
                }
            }
        }
        return h;
    }

    public static ArrayList buildHighlights(NDB_RESULT_MIX item, String keyword) {
        ArrayList result = new ArrayList();
        int keyLen = keyword != null ? keyword.length() : 0;
        // A positive addr_search_info3 takes the offset branch and skips admin matching entirely.
        boolean isCrossCountry = item.dbResult.addr_search_info3 > 0;
        if (isCrossCountry) {
            HightLight h = highlightFromStart(item, item.name, keyLen);
            if (h != null && h.isNotEmpty()) result.add(h);
        } else {
            HightLight h1 = highlightAdmin1(item, item.name, keyword);
            if (h1 != null && h1.isNotEmpty()) result.add(h1);

            HightLight h2 = highlightAdmin2(item, item.name, keyword);
            if (h2 != null && h2.isNotEmpty()) result.add(h2);

            HightLight h3 = highlightAdmin3(item, item.name, keyword);
            if (h3 != null && h3.isNotEmpty()) result.add(h3);

            // h2 and h3 come from highlightSegment, which never returns null, so only h1 needs the
            // null check. The plain range is added only when no admin level produced a range.
            if ((h1 == null || h1.isEmpty()) && h2.isEmpty() && h3.isEmpty()) {
                int len = item.dbResult.ch_seq;
                HightLight h = highlightPlain(item, item.name, keyLen, len);
                if (h != null && h.isNotEmpty()) result.add(h);
            }
        }
        return result;
    }

    /**
     * Marks from index 0 through the length of displayString when the name contains the admin1
     * name. A null item, name or admin info returns null instead of an empty range.
     */
    static HightLight highlightAdmin1(NDB_RESULT_MIX item, String admin1Name, String displayString) {
        if (item == null || admin1Name == null || item.mAdminInfo == null) return null;

        HightLight h1 = new HightLight();
        String admin1 = item.mAdminInfo.admin1_name;
        if (admin1 != null) {
            try {
                if (admin1Name.contains(admin1)) {
                    h1.mStartIdx = 0;
                    h1.mEndIdx = displayString.length();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return h1;
    }

    static HightLight highlightAdmin2(NDB_RESULT_MIX item, String admin2Name, String displayString) {
        String admin2 = item.mAdminInfo != null ? item.mAdminInfo.admin2_name : null;
        return highlightSegment(item, admin2, admin2Name, displayString);
    }

    static HightLight highlightAdmin3(NDB_RESULT_MIX item, String admin3Name, String displayString) {
        String admin3 = item.mAdminInfo != null ? item.mAdminInfo.admin3_name : null;
        return highlightSegment(item, admin3, admin3Name, displayString);
    }

    static HightLight highlightFromStart(NDB_RESULT_MIX item, String buildingName, int keyLen) {
        return highlightWithOffset(item, buildingName, keyLen, 0);
    }

    /**
     * keyLen is reduced by addr_search_info0 and addr_search_info1 when either is positive. For
     * example, pos 2, keyLen 6, info0 1 and info1 2 give range 2..5. The info3 flag does not
     * change the result here.
     */
    static HightLight highlightPlain(NDB_RESULT_MIX item, String buildingName, int keyLen, int pos) {
        HightLight h1 = new HightLight();
        boolean hasInfo0 = item.dbResult.addr_search_info0 > 0;
        boolean hasInfo1 = item.dbResult.addr_search_info1 > 0;
        boolean hasInfo3 = item.dbResult.addr_search_info3 > 0;
        if (hasInfo3 || (hasInfo0 || hasInfo1)) {
            if (hasInfo0 || hasInfo1) {
                keyLen = keyLen - item.dbResult.addr_search_info0 - item.dbResult.addr_search_info1;
            }
        }
        h1.mStartIdx = pos;
        h1.mEndIdx = pos + keyLen;
        return h1;
    }

    static HightLight highlightWithOffset(NDB_RESULT_MIX item, String buildingName, int keyLen, int offset) {
        HightLight h1 = new HightLight();
        boolean hasInfo0 = item.dbResult.addr_search_info0 > 0;
        boolean hasInfo1 = item.dbResult.addr_search_info1 > 0;
        boolean hasInfo3 = item.dbResult.addr_search_info3 > 0;
        if (hasInfo3 || (hasInfo0 || hasInfo1)) {
            if (hasInfo0 || hasInfo1) {
                keyLen = keyLen - item.dbResult.addr_search_info0 - item.dbResult.addr_search_info1;
            }
        }
        int position = 0;
        // The start is name1_len minus addr_search_info3 when that difference is positive,
        // otherwise 0. For example, name1_len 10 and info3 4 give start 6, and with keyLen 3 the
        // end is 9.
        if (item.dbResult.name1_len > Integer.valueOf(item.dbResult.addr_search_info3)) {
            position = item.dbResult.name1_len - Integer.valueOf(item.dbResult.addr_search_info3);
        }
        h1.mStartIdx = position;
        h1.mEndIdx = h1.mStartIdx + keyLen;
        return h1;
    }

    public static ArrayList highlightSplitName(NDB_RESULT_MIX dbResult_mix, String keyword1, String keyword2) {
        ArrayList result = new ArrayList();
        int keyLen1 = keyword1 != null ? keyword1.length() : 0;
        int keyLen2 = keyword2 != null ? keyword2.length() : 0;
        // Only names that split into exactly two parts on " - " get ranges; any other shape
        // returns null rather than an empty list.
        String[] tempString = dbResult_mix.name.split(" - ");
        if (tempString != null && tempString.length == 2) {
            final HightLight h1 = new HightLight();
            int len = dbResult_mix.dbResult.ch_seq;
            // The first range starts at ch_seq rather than at a position found by searching the
            // name.
            h1.mStartIdx = len;
            h1.mEndIdx = len + keyLen1;
            result.add(h1);
            final HightLight h2 = new HightLight();
            // Adding 3 skips the " - " separator, so the second range starts at the first
            // character after it; "Main - Oak" gives start 7.
            h2.mStartIdx = tempString[0].length() + 3;
            h2.mEndIdx = h2.mStartIdx + keyLen2;
            result.add(h2);
        } else {
            return null;
        }
        return result;
    }
}
