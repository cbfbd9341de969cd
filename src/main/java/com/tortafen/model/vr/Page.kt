/*
 * Maps page types to Chinese display labels; parse returns the entry whose label equals the given
 * text exactly, and OTHER otherwise.
 */
package com.tortafen.model.vr

enum class Page(var target: String) {
    KMPT("即時路況"),
    REAL_TIME_OIL("即時油價"),
    PARKING("停車場"),
    GAS_STATION("加油站"),
    TOILET("洗手間"),
    TRAVEL("我的行程"),
    NAVI("導航"),
    OTHER("其他");

    companion object {
        fun parse(value: String): Page {
            enumValues<Page>().forEach {
                if (it.target == value) return it
            }
            return OTHER
        }
    }
}
