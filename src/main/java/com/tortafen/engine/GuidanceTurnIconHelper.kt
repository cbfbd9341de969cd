/*
 * Picks the turn-arrow icon for a guidance step from a turn code and a sound-direction code.
 * getTurnResIdInNaviMapCode first turns the sound code into a direction (-1, 0 or 1) and a freeway
 * flag, then picks by turn code, handing off to private helpers that choose a variant from the
 * direction. Two helpers get the raw sound code instead. When the turn code is zero or below, the
 * icon comes from the sound code alone.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.engine.num.RouteTurn

@Keep
object GuidanceTurnIconHelper {

    /**
     * Called with the sound code, not the turn code, so only sound code 7 gives the second bike
     * arrow.
     */
    private fun getHookTurnLeftIcon(turnCode: Int): RouteTurn {
        return if (turnCode == 7) RouteTurn.ARROW_BIKE_02 else RouteTurn.ARROW_BIKE_01
    }

    /**
     * A direction of -1 gives 01 and 1 gives 02; 0 or any other value gives 00.
     */
    private fun getSndInfoEnterBridge(turnDir: Int): RouteTurn {
        return when (turnDir) {
            -1 -> RouteTurn.ARROW_OVERPASS_01
            1 -> RouteTurn.ARROW_OVERPASS_02
            else -> RouteTurn.ARROW_OVERPASS_00
        }
    }

    /**
     * Only direction 0 ignores the freeway flag; any value other than -1 and 0 is treated as 1,
     * e.g. 1 with freeway gives ENTER_HI_04.
     */
    private fun getSndInfoEnterRamp(turnDir: Int, isFreeway: Boolean): RouteTurn {
        return when (turnDir) {
            -1 -> if (isFreeway) RouteTurn.ARROW_ENTER_HI_05 else RouteTurn.ARROW_ENTER_HI_02
            0 -> RouteTurn.ARROW_ENTER_HI_00
            else -> if (isFreeway) RouteTurn.ARROW_ENTER_HI_04 else RouteTurn.ARROW_ENTER_HI_01
        }
    }

    /**
     * Called with the sound code, so codes 19 to 25 map in order to roundabout arrows 02 to 08.
     * Those codes fall into the else branch of the direction step, so direction is 0 for them.
     */
    private fun getSndInfoEnterRotari(turnCode: Int): RouteTurn {
        return when (turnCode) {
            19 -> RouteTurn.ARROW_CIRCLE_02
            20 -> RouteTurn.ARROW_CIRCLE_03
            21 -> RouteTurn.ARROW_CIRCLE_04
            22 -> RouteTurn.ARROW_CIRCLE_05
            23 -> RouteTurn.ARROW_CIRCLE_06
            24 -> RouteTurn.ARROW_CIRCLE_07
            25 -> RouteTurn.ARROW_CIRCLE_08
            else -> RouteTurn.ARROW_CIRCLE_01
        }
    }

    /**
     * Only two outcomes here: direction 0, like -1, gives OVERPASS_01.
     */
    private fun getSndInfoToOverPass(turnDir: Int): RouteTurn {
        return if (turnDir == 1) RouteTurn.ARROW_OVERPASS_02 else RouteTurn.ARROW_OVERPASS_01
    }

    private fun getSndToUnderPass(turnDir: Int): RouteTurn {
        return when (turnDir) {
            -1 -> RouteTurn.ARROW_UNDERPASS_01
            1 -> RouteTurn.ARROW_UNDERPASS_02
            else -> RouteTurn.ARROW_UNDERPASS_00
        }
    }

    /**
     * Fallback used only when the turn code is 0 or below and the sound code is above 0, e.g.
     * sound code 15 gives ARROW1_04.
     */
    private fun getTurnResIdBySoundDirCode(soundDirCode: Int): RouteTurn {
        return when (soundDirCode) {
            26 -> RouteTurn.ARROW1_04
            27 -> RouteTurn.ARROW1_01
            0, 11 -> RouteTurn.ARROW1_00
            1, 2, 8, 12 -> RouteTurn.ARROW1_01
            3, 14 -> RouteTurn.ARROW1_03
            4, 5, 15 -> RouteTurn.ARROW1_04
            6, 17 -> RouteTurn.ARROW1_06
            7 -> RouteTurn.ARROW1_07
            9, 13 -> RouteTurn.ARROW1_02
            10, 16 -> RouteTurn.ARROW1_05
            31, 33, 34 -> RouteTurn.ARROW1_02
            32, 35, 36 -> RouteTurn.ARROW1_05
            else -> RouteTurn.ARROW1_00
        }
    }

    fun getTurnResIdInNaviMapCode(turnCode: Int, soundDirCode: Int): RouteTurn {
        // Both values are set in every branch of the when below, so no default is needed.
        var direction: Int
        var isFreeway: Boolean

        // 1. 狀態判斷：由聲音方向碼決定方向，以及是否為高速路段
        when (soundDirCode) {
            // Each branch gives a freeway flag and a side, e.g. sound code 13 gives freeway with
            // direction 1, while 12 gives direction 1 without freeway.
            9, 13 -> {
                isFreeway = true
                direction = 1
            }
            12 -> {
                isFreeway = false
                direction = 1
            }
            10, 16 -> {
                isFreeway = true
                direction = -1
            }
            6, 17 -> {
                isFreeway = true
                direction = -1
            }
            4, 5, 15 -> {
                isFreeway = false
                direction = -1
            }
            3, 14 -> {
                isFreeway = true
                direction = 1
            }
            2 -> {
                isFreeway = false
                direction = 1
            }
            1 -> {
                isFreeway = false
                direction = 1
            }
            27 -> {
                isFreeway = false
                direction = 1
            }
            26 -> {
                isFreeway = false
                direction = -1
            }
            else -> {
                // Any unlisted code, including 0 and the roundabout codes, gives a straight,
                // non-freeway direction.
                isFreeway = false
                direction = 0
            }
        }

        // 2. 圖標映射
        val icon = if (turnCode <= 0) null else when (turnCode) {
            1 -> getSndInfoToOverPass(direction)
            3 -> getSndToUnderPass(direction)
            5 -> getSndInfoEnterRamp(direction, isFreeway)
            // Exits follow the ramp rule, e.g. turn 6 with sound code 10 gives direction -1 on a
            // freeway, so ARROW_EXIT_HI_05.
            6, 27 -> when (direction) {
                -1 -> if (isFreeway) RouteTurn.ARROW_EXIT_HI_05 else RouteTurn.ARROW_EXIT_HI_02
                0 -> RouteTurn.ARROW_EXIT_HI_00
                else -> if (isFreeway) RouteTurn.ARROW_EXIT_HI_04 else RouteTurn.ARROW_EXIT_HI_01
            }
            7 -> RouteTurn.ARROW_WAYPOINT
            8 -> RouteTurn.ARROW_GOAL
            9 -> RouteTurn.ARROW_TUNNEL
            12, 13 -> RouteTurn.ARROW1_01
            14 -> getSndInfoEnterRotari(soundDirCode)
            28 -> getSndInfoEnterBridge(direction)
            // Turns 24 and 25 differ only for direction 0: 24 gives ARROW1_11 and 25 gives
            // ARROW1_10.
            24 -> if (direction == 1) RouteTurn.ARROW1_10 else RouteTurn.ARROW1_11
            25 -> if (direction == -1) RouteTurn.ARROW1_11 else RouteTurn.ARROW1_10
            31 -> getHookTurnLeftIcon(soundDirCode)
            32 -> RouteTurn.ARROW_BIKE_03
            26, 29, 30 -> getSndInfoEnterRamp(direction, isFreeway)
            else -> RouteTurn.ARROW1_00
        }

        // 3. 最終決策：優先使用轉彎建議圖標，若無則媒合聲音方向
        return icon ?: if (soundDirCode > 0) {
            getTurnResIdBySoundDirCode(soundDirCode)
        } else {
            RouteTurn.ARROW1_00
        }
    }


}
