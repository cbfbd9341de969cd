/*
 * Enumerates wake-up phrases, each holding its spoken text. VoiceWakeAdapter maps an engine word
 * index to a constant by declaration order, so reordering or inserting constants changes which
 * phrase an index yields.
 */
package com.velvalia.model;

import org.jetbrains.annotations.NotNull;

public enum WakeUpWord {
    HI_SHUAKIM("嗨小金"),
    LUKUNIHO("樂客您好"),
    OPEN_360_VIEW("打開環景"),
    CLOSE_360_VIEW("關閉環景"),
    OPEN_360_VIEW_FRONT("打開前視"),
    OPEN_360_VIEW_REAR("打開後視"),
    OPEN_360_VIEW_LEFT("打開左視"),
    OPEN_360_VIEW_RIGHT("打開右視"),
    OK_GOOGLE("Ok Google"),
    OPEN_SCREEN("螢幕打開"),
    CLOSE_SCREEN("螢幕關閉"),
    HI_SHUAKIM2("嗨小金");

    @NotNull
    private String word;

    WakeUpWord(String word) {
        this.word = word;
    }

    @NotNull
    public final String getWord() {
        return word;
    }

    /**
     * Changes the text for every holder of this constant, since enum constants are single shared
     * instances.
     */
    public final void setWord(@NotNull String word) {
        this.word = word;
    }
}
