package com.tortafen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A group search's rows mark where the keyword stands in the name. */
public class HightLightTest {

    @Test
    public void keywordRangeInName() {
        HightLight h = new HightLight("台北車站", "車站");
        assertEquals(2, h.mStartIdx);
        assertEquals(4, h.mEndIdx);

        assertTrue(new HightLight("台北車站", "高雄").isEmpty());
        assertTrue(new HightLight("台北車站", "").isEmpty());
    }
}
