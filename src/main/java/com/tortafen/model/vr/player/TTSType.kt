package com.tortafen.model.vr.player

/**
 * Each entry names one spoken prompt. Where a doc comment lists two wordings joined by OR, that
 * entry covers both variants.
 */
enum class TTSType {
    WHERE_TO_GO,
    NAVI_HOME,
    NAVI_OFFICE,
    CLOSE,

    /**
     * 再說一次，你想去哪裡？
     */
    REPEAT_WHERE_TO_GO,

    /**
     * 再說一次
     */
    REPEAT_WHERE_TO_GO_LAST,

    /**
     * 您可以挑選您想要的結果，或是直接重說一次您的目的地 你想去哪裡
     */
    HINT,

    /**
     * 準備就緒了吗?你可以直接说开始导航」 OR 准备就绪了吗?直接说开始导航」或是取消导航」
     */
    READY_TO_GO,

    /**
     * 抱歉，此功能尚未開放。
     */
    SORRY,

    /**
     *  改去台北101 OR 改去台北101，好嗎?
     */
    INSERT_OR_REPLACE_DEST,

    /**
     *  改去台北101，好嗎?
     */
    REPLACE_GOAL,

    /**
     *  還要去愛買嗎？ OR 您想加入備案好嗎？
     */
    EXTEND,

    /**
     *  要插在前面嗎？ OR 您想把台北101設為中間點好嗎？
     */
    INSERT,

    /**
     *  還是要離開導航？ OR 您想把愛買設為終點好嗎？
     */
    REPLACE,

    /**
     * 帶領你打造聲控天堂
     */
    INTRO,

    /**
     *  共用的negative事件
     */
    COMMON,

    HOME,
    JOKE;

}
