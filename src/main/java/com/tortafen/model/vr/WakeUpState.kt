package com.tortafen.model.vr

/**
 * VR 喚醒狀態 Enum Class
 * */
enum class WakeUpState {
    // 離線
    OFFLINE,

    // 線上
    ONLINE,

    // 錯誤
    FAIL,

    // 關閉喚醒
    DISABLE;
}
