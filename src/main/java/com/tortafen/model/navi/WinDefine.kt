/*
 * Message codes for a window-style event loop: standard window and input message values, plus
 * app-defined codes for back, idle, zoom and quit.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
object WinDefine {
    /* ------------------------------
    * 視窗訊息，使用windows的訊息值.
    * -------------------------------*/
    const val WM_ACTIVATE = 0x0006
    const val WM_CREATE = 0x0001
    const val WM_DESTROY = 0x0002
    const val WM_SIZE = 0x0005
    const val WM_PAINT = 0x000F
    const val WM_ERASEBKGND = 0x0014
    const val WM_COMMAND = 0x0111
    const val WM_TIMER = 0x0113
    const val WM_USER = 0x0400
    const val WM_COPTYDATA = 0x004A

    /* ------------------------------
    * 按鍵與mouse click事件，使用windows的訊息.
    * -------------------------------*/
    const val WM_KEYDOWN = 0x0100
    const val WM_KEYUP = 0x0101
    const val WM_CHAR = 0x0102
    const val WM_MOUSEMOVE = 0x200
    const val WM_LBUTTONDOWN = 0x201
    const val WM_LBUTTONUP = 0x0202
    const val WM_RBUTTONDOWN = 0x204
    const val WM_RBUTTONUP = 0x205
    const val WM_MOUSEWHEEL = 0x20A

    /* ------------------------------
    * add user define code
    * -------------------------------*/
    const val AN_BACKKEY = 0x0501
    /**
     * The app codes sit in the 0x0500 range, above WM_USER at 0x0400, so they stay apart from the
     * standard message values.
     */
    const val AN_IDLE = 0x0502
    const val AN_ZOOMIN = 0x0503
    const val AN_ZOOMOUT = 0x0504
    const val AN_QUIT = 0x0505

    /**
     * SM_PLANT_POIOK uses its own 0x0600 range, apart from the AN_ codes.
     */
    const val SM_PLANT_POIOK = 0x0601
}
