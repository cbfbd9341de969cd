package app.search;

import static org.junit.Assert.assertEquals;

import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.HightLight;
import com.tortafen.model.NDB_RESULT_MIX;

import org.junit.Test;

import java.util.ArrayList;

/** The keyword ranges that the search result list colours. */
public class HighlightBuilderTest {

    private static NDB_RESULT_MIX result(String name, String admin1) {
        NDB_RESULT_MIX item = new NDB_RESULT_MIX(new NDB_RESULT());
        item.name = name;
        item.mAdminInfo = new NDB_ADMIN_INFO();
        item.mAdminInfo.admin1_name = admin1;
        return item;
    }

    private static HightLight only(ArrayList highlights) {
        assertEquals(1, highlights.size());
        return (HightLight) highlights.get(0);
    }

    @Test
    public void keywordInsideTheNameIsMarkedFromItsPosition() {
        NDB_RESULT_MIX item = result("Taipei Main Station", "Kaohsiung");
        item.dbResult.ch_seq = 7;
        HightLight h = only(HighlightBuilder.buildHighlights(item, "Main"));
        assertEquals(7, h.mStartIdx);
        assertEquals(11, h.mEndIdx);
    }

    @Test
    public void matchingCityMarksTheKeywordFromTheStart() {
        NDB_RESULT_MIX item = result("Taipei City Hall", "Taipei");
        item.dbResult.ch_seq = 5;
        HightLight h = only(HighlightBuilder.buildHighlights(item, "Taipei"));
        assertEquals(0, h.mStartIdx);
        assertEquals(6, h.mEndIdx);
    }

    @Test
    public void crossCountryResultStartsAfterTheFirstName() {
        NDB_RESULT_MIX item = result("Banqiao Station", "Taipei");
        item.dbResult.addr_search_info3 = 2;
        item.dbResult.name1_len = 9;
        HightLight h = only(HighlightBuilder.buildHighlights(item, "Sta"));
        assertEquals(7, h.mStartIdx);
        assertEquals(10, h.mEndIdx);
    }

    @Test
    public void emptyKeywordMarksNothing() {
        NDB_RESULT_MIX item = result("Taipei Main Station", "Kaohsiung");
        assertEquals(0, HighlightBuilder.buildHighlights(item, "").size());
    }

    @Test
    public void resultWithoutAdminInfoIsMarkedFromItsPosition() {
        NDB_RESULT_MIX item = new NDB_RESULT_MIX(new NDB_RESULT());
        item.name = "Taipei Main Station";
        item.dbResult.ch_seq = 7;
        HightLight h = only(HighlightBuilder.buildHighlights(item, "Main"));
        assertEquals(7, h.mStartIdx);
        assertEquals(11, h.mEndIdx);
    }
}
