/*
 * Wraps one NDB_RESULT together with optional admin, POI body and kind records and display strings
 * that callers set after construction. The opening-type, charger and adapter lists and the parking
 * height limit are recomputed on every read from the wrapped result's poiAnnotationInfoArrayList.
 * When that list is null, the list getters fall back to an empty list. ubcode is read through the
 * POI body record.
 */
package com.tortafen.model

import androidx.annotation.Keep
import com.tortafen.engine.extension.asAdapterType
import com.tortafen.engine.extension.asChargerType
import com.tortafen.engine.extension.asLimitHeight
import com.tortafen.engine.extension.asOpenType
import com.tortafen.engine.struct.NDB_ADMIN_INFO
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_POI_BODY_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.AnnoChargerType
import com.tortafen.enums.AnnoOpenType

@Keep
data class NDB_RESULT_MIX(
    @JvmField
    var dbResult: NDB_RESULT,
) {

    /**
     * Fields declared in the class body sit outside the primary constructor, so the generated
     * equals, hashCode, toString and copy cover only dbResult.
     */
    @JvmField
    var mAdminInfo: NDB_ADMIN_INFO? = null

    @JvmField
    var mPOIBodyInfo: NDB_POI_BODY_INFO? = null

    @JvmField
    var mKindInfo: NDB_KIND_INFO? = null

    @JvmField
    var name: String? = null

    @JvmField
    var distance: String? = null

    @JvmField
    var kindName: String? = null

    @JvmField
    var address: String? = null

    @JvmField
    var telephone: String? = null

    @JvmField
    var admin_name: String? = null

    val openType: List<AnnoOpenType>
        get() = dbResult.poiAnnotationInfoArrayList?.asOpenType() ?: emptyList()

    val annoChargerType: List<AnnoChargerType>
        get() = dbResult.poiAnnotationInfoArrayList?.asChargerType() ?: emptyList()

    val adapterType: List<AnnoAdapterEnum>
        get() = dbResult.poiAnnotationInfoArrayList?.asAdapterType() ?: emptyList()

    val ubcode: String?
        get() = mPOIBodyInfo?.ubcode

    /**
     * Unlike the list getters, this gives null rather than a default when the annotation list is
     * absent.
     */
    val parkLimitHeight: Int?
        get() = dbResult.poiAnnotationInfoArrayList?.asLimitHeight()
}
