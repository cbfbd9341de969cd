/*
 * Holds one network measurement record (operator and serving-cell identifiers, LTE signal
 * readings, throughput, latency, location and capture time) and maps it to a Room table and to
 * Gson names. The LTE readings arrive in an embedded HideCellLteSignalStrength that Gson skips as
 * transient, so setCellInfo must copy them into the flat lte fields before serializing or
 * exporting. toValue flattens the record into one comma-separated line with fixed column order.
 */
package com.tortafen.sdk.networkInfoCollection.table

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.Locale
import kotlin.jvm.Transient

@Entity
class CollectionNetworkInfo {
    /**
     * Identifiers become empty strings, codes 0 and the signal object all zeros; measurement
     * fields keep their -1 defaults.
     */
    constructor() : this("", "", 0, "", "", 0, HideCellLteSignalStrength(0, 0, 0, 0, 0, 0), "")

    constructor(
        mmc: String,
        operatorName: String,
        networkType: Int,
        connectedCellId: String,
        connectedLac: String,
        connectedType: Int,
        hideCellLteSignalStrength: HideCellLteSignalStrength,
        deviceId: String = "",
    ) {
        this.mmc = mmc
        this.operatorName = operatorName
        this.networkType = networkType
        this.connectedCellId = connectedCellId
        this.connectedLac = connectedLac
        this.connectedType = connectedType
        this.hideCellLteSignalStrength = hideCellLteSignalStrength
        this.deviceId = deviceId
    }

    /**
     * Call after assigning hideCellLteSignalStrength and before Gson serialization or toValue, or
     * the lte fields stay 0; rsrp lands in lteEsrp.
     */
    fun setCellInfo() {
        lteSignalStrength = hideCellLteSignalStrength.signalStrength
        lteEsrp = hideCellLteSignalStrength.rsrp
        lteRsrq = hideCellLteSignalStrength.rsrq
        lteRssnr = hideCellLteSignalStrength.rssnr
        lteCqi = hideCellLteSignalStrength.cqi
        lteTimingAdvance = hideCellLteSignalStrength.timingAdvance
    }

    /**
     * Covers only identifiers and the signal object; measurements, location and timestamps are
     * left out.
     */
    override fun toString(): String {
        return "CollectionNetworkInfo{" +
                "id=" + id +
                ", mmc='" + mmc + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkType='" + networkType + '\'' +
                ", connectedCellId='" + connectedCellId + '\'' +
                ", connectedLac='" + connectedLac + '\'' +
                ", hideCellLteSignalStrength=" + hideCellLteSignalStrength +
                '}'
    }

    fun toValue(): String {
        // Gives 14 digits, year through seconds, in the JVM default time zone.
        val df = java.text.SimpleDateFormat("yyyyMMddHHmmss")
        val format = df.format(currentTimeMillis)
        // Columns are positional, accuracy first and uploadSpeed last with a literal 3 eighth;
        // unset nullable fields print as null, defaults as -1. Locale.US keeps a dot decimal
        // separator apart from the comma delimiter, and six decimals round, e.g. 35.1234567
        // becomes 35.123457.
        val values = arrayOf(
            accuracy.toString(),
            connectedCellId,
            connectedLac,
            connectedType.toString(),
            format,
            deviceId,
            downloadSpeed.toString(),
            "3",
            String.format(Locale.US, "%.6f", lat),
            latency.toString(),
            String.format(Locale.US, "%.6f", lon),
            lteCqi.toString(),
            lteEsrp.toString(),
            lteRsrq.toString(),
            lteRssnr.toString(),
            lteSignalStrength.toString(),
            lteTimingAdvance.toString(),
            mmc,
            networkType.toString(),
            operatorName,
            successRate.toString(),
            uploadSpeed.toString()
        )
        return values.joinToString(separator = ",")
    }

    @SerializedName("id")
    @PrimaryKey
    var id: Int? = null

    @SerializedName("mmc")
    @ColumnInfo
    var mmc: String = ""

    @SerializedName("operator_name")
    @ColumnInfo
    var operatorName: String = ""

    @SerializedName("network_type")
    @ColumnInfo
    var networkType = 0

    @SerializedName("connected_cell_id")
    @ColumnInfo
    var connectedCellId: String = ""

    @SerializedName("connected_lac")
    @ColumnInfo
    var connectedLac: String = ""

    @SerializedName("connected_type")
    @ColumnInfo
    var connectedType = 0

    @SerializedName("lte_signal_strength")
    var lteSignalStrength = 0

    @SerializedName("lte_esrp")
    var lteEsrp = 0

    @SerializedName("lte_rsrq")
    var lteRsrq = 0

    @SerializedName("lte_rssnr")
    var lteRssnr = 0

    @SerializedName("lte_cqi")
    var lteCqi = 0

    @SerializedName("lte_timing_advance")
    var lteTimingAdvance = 0

    /**
     * Transient hides this object from Gson, so its values reach JSON only through the lte fields;
     * Embedded marks it for Room to flatten into this entity's columns.
     */
    @Transient
    @Embedded
    var hideCellLteSignalStrength: HideCellLteSignalStrength = HideCellLteSignalStrength(0, 0, 0, 0, 0, 0)

    @SerializedName("device_id")
    var deviceId: String = ""

    @SerializedName("upload_speed")
    @ColumnInfo
    var uploadSpeed: Int? = -1

    @SerializedName("download_speed")
    @ColumnInfo
    var downloadSpeed: Int? = -1

    @SerializedName("success_rate")
    @ColumnInfo
    var successRate: Float? = -1F

    @SerializedName("latency")
    @ColumnInfo
    var latency: Float? = -1F

    @SerializedName("lat")
    @ColumnInfo
    var lat: Double? = -1.0

    @SerializedName("lon")
    @ColumnInfo
    var lon: Double? = -1.0

    @SerializedName("accuracy")
    @ColumnInfo
    var accuracy: Float? = -1F

    /**
     * Set when the object is constructed, not when stored.
     */
    @SerializedName("current_time_millis")
    @ColumnInfo
    var currentTimeMillis: Long = System.currentTimeMillis()

    /**
     * Also set at construction; toValue leaves it out.
     */
    @SerializedName("date")
    @ColumnInfo
    var date: String = Date().toString()

    /**
     * Neither toValue nor toString includes it.
     */
    @SerializedName("bearing")
    @ColumnInfo
    var bearing = -1F
}
