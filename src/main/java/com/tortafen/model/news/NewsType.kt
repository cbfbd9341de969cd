/*
 * Pairs each news category with a string code and a display title, and resolves either value back
 * to its constant by searching all entries in order, yielding null when nothing matches.
 */
package com.tortafen.model.news

enum class NewsType(val type: String, val title: String) {

    INTERNATIONAL("002", "國際新聞"),
    FINANCE("001", "財經新聞"),
    TECHNOLOGY("003", "科技新聞"),
    NBA("005", "NBA新聞"),

    ROAD_CONDITION("004", "全台路況資訊"),
    YILAN_HUALIEN_TAITUNG_ROAD_CONDITION("0046", "宜花東路況資訊"),
    KAOHSIUNG_PINGTUNG_ROAD_CONDITION("0045", "高屏路況資訊"),
    YUNLIN_CHIAYI_TAIZHONG_ROAD_CONDITION("0044", "雲嘉南路況資訊"),
    ZHONG_JIANG_TOU_ROAD_CONDITION("0043", "中彰投路況資訊"),
    ZHU_MIAO_ROAD_CONDITION("0042", "桃竹苗路況資訊"),
    TAIPEI_NEW_TAIPEI_KEELUNG_ROAD_CONDITION("0041", "北北基路況資訊");

    companion object {
        /**
         * The match is exact, so "004" finds only ROAD_CONDITION and never a regional code such as
         * "0041".
         */
        fun fromType(type:String) : NewsType? = values().find {
            it.type == type
        }

        fun fromTitle(title:String) : NewsType? = values().find {
            it.title == title
        }
    }
}
