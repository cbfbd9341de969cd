/*
 * Carries six LTE signal readings, built directly or parsed from space-separated key=value text by
 * CREATOR.create, and maps them to Gson and Room names. toString and toValue both omit rssnr.
 */
package com.tortafen.sdk.networkInfoCollection.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Entity
class HideCellLteSignalStrength(
    signalStrength: Int,
    rsrp: Int,
    rsrq: Int,
    rssnr: Int,
    cqi: Int,
    timingAdvance: Int,
) {
    @SerializedName("signal_strength")
    @ColumnInfo
    var signalStrength: Int = 0

    @SerializedName("lteEsrp")
    @ColumnInfo
    var rsrp: Int = 0

    @SerializedName("rsrq")
    @ColumnInfo
    var rsrq: Int = 0

    @SerializedName("rssnr")
    @ColumnInfo
    var rssnr: Int = 0

    @SerializedName("cqi")
    @ColumnInfo
    var cqi: Int = 0

    @SerializedName("timing_advance")
    @ColumnInfo
    var timingAdvance: Int = 0

    /**
     * Runs after the property initializers, so the arguments replace the 0 defaults.
     */
    init {
        this.signalStrength = signalStrength
        this.rsrp = rsrp
        this.rsrq = rsrq
        this.rssnr = rssnr
        this.cqi = cqi
        this.timingAdvance = timingAdvance
    }

    override fun toString(): String {
        return "SS=" + signalStrength + ",Rsrp=" + rsrp +
                ",Rsrq=" + rsrq + ",mCqi=" + cqi +
                ",Time=" + timingAdvance
    }

    /**
     * Five values, e.g. -90,-110,-12,10,4; rssnr is skipped.
     */
    fun toValue(): String {
        val values = arrayOf(
            signalStrength.toString(),
            rsrp.toString(),
            rsrq.toString(),
            cqi.toString(),
            timingAdvance.toString()
        )
        return values.joinToString(separator = ",")
    }

    object CREATOR {
        /**
         * Token 0 is ignored and tokens 1 to 6 are read by position, keys unchecked: "h a=-90
         * b=-110 c=-12 d=30 e=10 f=4" gives signalStrength -90, timingAdvance 4. Null returns
         * null; under seven tokens or a non-numeric value throws.
         */
        fun create(data: String?): HideCellLteSignalStrength? {
            if (data == null) return null
            // Repeated spaces create empty tokens that shift positions; only trailing empties are
            // dropped.
            val ss = data.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val signalStrength: Int = Integer.valueOf(getSplitData(ss[1]))
            val rsrp: Int = Integer.valueOf(getSplitData(ss[2]))
            val rsrq: Int = Integer.valueOf(getSplitData(ss[3]))
            val rssnr: Int = Integer.valueOf(getSplitData(ss[4]))
            val cqi: Int = Integer.valueOf(getSplitData(ss[5]))
            val timingAdvance: Int = Integer.valueOf(getSplitData(ss[6]))
            return HideCellLteSignalStrength(
                signalStrength,
                rsrp,
                rsrq,
                rssnr,
                cqi,
                timingAdvance
            )
        }

        fun createEmpty(): HideCellLteSignalStrength {
            return HideCellLteSignalStrength(
                0,
                0,
                0,
                0,
                0,
                0
            )
        }

        // Returns the text after the first "=" in a "key=value" token
        fun getSplitData(data: String): String {
            // Without "=", indexOf gives -1, so the whole token is returned.
            return data.substring(data.indexOf("=") + 1, data.length)
        }
    }
}
