/*
 * Holds integer codes in two families: SND_DIR codes for turn directions, lane changes, main-line
 * sides and roundabout exits, and SND_INFO codes for road notices such as tolls, tunnels, ramps,
 * lanes and arrivals. The two families reuse the same numbers, so a value only has meaning
 * together with the family it is read as. For example, 14 is both SND_DIR_RIGHT_5 and
 * SND_INFO_ENTER_ROTARI.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
object TurnInfo {
    /**
     * SND_DIR_0 and SND_DIR_STRAIGHT share 0, so a lookup from the value back to a name cannot
     * tell them apart.
     */
    const val SND_DIR_0 = 0
    const val SND_DIR_STRAIGHT = 0    // 直行
    /**
     * The numbered suffixes do not follow value order: right 1 to 5 are 1, 12, 13, 3 and 14, and
     * left 7 to 11 are 17, 6, 16, 15 and 4. A range check on values therefore does not group turns
     * by side.
     */
    const val SND_DIR_RIGHT_1 = 1    // 往右
    const val SND_DIR_RIGHT_2 = 12   // 靠右
    const val SND_DIR_RIGHT_3 = 13   // 右前方
    const val SND_DIR_RIGHT_4 = 3    // 右轉
    const val SND_DIR_RIGHT_5 = 14   // 右後方
    const val SND_DIR_LEFT_7 = 17    // 左後方
    const val SND_DIR_LEFT_8 = 6     // 左轉
    const val SND_DIR_LEFT_9 = 16    // 左前方
    const val SND_DIR_LEFT_10 = 15   // 靠左
    const val SND_DIR_LEFT_11 = 4    // 往左
    const val SND_DIR_LEFT = 5
    const val SND_DIR_RIGHT = 2
    const val SND_DIR_UTURN = 7       // 迴轉
    const val SND_DIR_PTURN = 8       // 掉頭
    const val SND_DIR_RTURN = 9
    const val SND_DIR_LTURN = 10
    const val SND_DIR_GO_12 = 11

    /**
     * These follow-up action and lane-change codes fill the values 31 to 40.
     */
    const val SND_DIR_ACT_AFTER_RTURN = 31 //執行右轉
    const val SND_DIR_ACT_AFTER_LTURN = 32 //執行左轉
    const val SND_DIR_ACT_AFTER_LCHANGE = 38
    const val SND_DIR_ACT_AFTER_RCHANGE = 37
    const val SND_DIR_RACT_AFTER_RTURN = 33
    const val SND_DIR_LACT_AFTER_RTURN = 34
    const val SND_DIR_RACT_AFTER_LTURN = 35
    const val SND_DIR_LACT_AFTER_LTURN = 36
    const val SND_DIR_RCHANGE = 39
    const val SND_DIR_LCHANGE = 40
    const val SND_DIR_MAX = 29

    //主線
    const val SND_DIR_M_SIDE = 28
    const val SND_DIR_R_SIDE = 27
    const val SND_DIR_L_SIDE = 26

    //環島
    const val SND_DIR_ROUNDABOUT_0 = 18
    /**
     * The roundabout direction codes run without gaps from 18 to 25, even though their suffixes
     * skip numbers.
     */
    const val SND_DIR_ROUNDABOUT_1 = 19
    const val SND_DIR_ROUNDABOUT_3 = 20
    const val SND_DIR_ROUNDABOUT_5 = 21
    const val SND_DIR_ROUNDABOUT_6 = 22
    const val SND_DIR_ROUNDABOUT_8 = 23
    const val SND_DIR_ROUNDABOUT_9 = 24
    const val SND_DIR_ROUNDABOUT_11 = 25

    const val SND_INFO_ENTER_ROTARI = 14              // 進入環島方向
    const val SND_INFO_TOLL = 15                       // 收費站

    /**
     * An exit count n from 1 to 5 maps to 16 plus n, so 3 exits gives 19. The U-turn case takes
     * 16, just below the counted exits.
     */
    const val SND_INFO_ROUNDABOUT_1 = 17               // 環島口數：1
    const val SND_INFO_ROUNDABOUT_2 = 18               // 環島口數：2
    const val SND_INFO_ROUNDABOUT_3 = 19               // 環島口數：3
    const val SND_INFO_ROUNDABOUT_4 = 20               // 環島口數：4
    const val SND_INFO_ROUNDABOUT_5 = 21               // 環島口數：5
    const val SND_INFO_ROUNDABOUT_U = 16               // 環島口數：掉頭

    const val SND_INFO_TO_OVERPASS = 1                 // 高架
    const val SND_INFO_TO_UNDERPASS = 3                // 地下道
    const val SND_INFO_TO_TUNNEL = 9                   // 隧道
    const val SND_INFO_HIGHWAY_DIR_IC = 12             // 交流道方向 IC
    const val SND_INFO_HIGHWAY_DIR_JC = 13             // 交流道方向 JC

    /**
     * Enter and exit codes come in pairs: 5 and 6 for the main-line changes, and 26 and 27 for the
     * general-road changes.
     */
    const val SND_INFO_ENTER_HIWAY = 5                 // 系統道換到主線道
    const val SND_INFO_ENTER_EXPRESS = 26             // 一般道路換到系統道
    const val SND_INFO_ENTER_IC = 29                 // 交流道入口
    const val SND_INFO_ENTER_BRIDGE = 28
    const val SND_INFO_EXIT_HIWAY = 6                 // 主線道換到系統道
    const val SND_INFO_EXIT_EXPRESS = 27              // 系統道換到一般道路
    const val SND_INFO_ENTER_RAMP = 30               // 聯絡道方向

    const val SND_INFO_LANE_FAST = 24                 // 快車道
    const val SND_INFO_LANE_SLOW = 25                 // 慢車道

    const val SND_INFO_HOOK_TURN_RIGHT = 32           // 待轉區
    const val SND_INFO_HOOK_TURN_LEFT = 31

    const val SND_INFO_DEST_OK = 8                     // 你已經到達您的目的地
    const val SND_INFO_MID_OK = 7                      // 你已經到達中繼點

    const val SND_INFO_FERRY = 23                      // 渡船
    const val SND_INFO_VMID_OK = 22

    const val SND_INFO_GO_STRAIGHT = 11
}
