package l4

import androidx.annotation.Keep
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Converts between WGS84 degrees and TWD97 TM2 metres (GRS80 ellipsoid, central meridian 121°E,
 * scale 0.9999, false easting 250000 m), the transverse Mercator series to the sixth order.
 */
@Keep
object CoordinateConverter {
    private const val A = 6378137.0
    private const val B = 6356752.314245
    private const val LON0 = 121.0 * Math.PI / 180
    private const val K0 = 0.9999
    private const val DX = 250000.0
    private val E = sqrt(1 - (B / A).pow(2))
    private val E2 = E * E / (1 - E * E)

    fun toTwd97(wgs84: Wgs84): Twd97 {
        val lat = Math.toRadians(wgs84.lat)
        val lon = Math.toRadians(wgs84.lon)
        val n = (A - B) / (A + B)
        val nu = A / sqrt(1 - E * E * sin(lat).pow(2))
        val p = lon - LON0
        val a0 = A * (1 - n + (5.0 / 4) * (n.pow(2) - n.pow(3)) + (81.0 / 64) * (n.pow(4) - n.pow(5)))
        val b0 = (3 * A * n / 2.0) * (1 - n + (7.0 / 8) * (n.pow(2) - n.pow(3)) + (55.0 / 64) * (n.pow(4) - n.pow(5)))
        val c0 = (15 * A * n.pow(2) / 16.0) * (1 - n + (3.0 / 4) * (n.pow(2) - n.pow(3)))
        val d0 = (35 * A * n.pow(3) / 48.0) * (1 - n + (11.0 / 16) * (n.pow(2) - n.pow(3)))
        val e0 = (315 * A * n.pow(4) / 512.0) * (1 - n)
        val s = a0 * lat - b0 * sin(2 * lat) + c0 * sin(4 * lat) - d0 * sin(6 * lat) + e0 * sin(8 * lat)
        val k1 = s * K0
        val k2 = K0 * nu * sin(2 * lat) / 4
        val k3 = (K0 * nu * sin(lat) * cos(lat).pow(3) / 24) *
            (5 - tan(lat).pow(2) + 9 * E2 * cos(lat).pow(2) + 4 * E2.pow(2) * cos(lat).pow(4))
        val y = k1 + k2 * p.pow(2) + k3 * p.pow(4)
        val k4 = K0 * nu * cos(lat)
        val k5 = (K0 * nu * cos(lat).pow(3) / 6) * (1 - tan(lat).pow(2) + E2 * cos(lat).pow(2))
        val x = k4 * p + k5 * p.pow(3) + DX
        return Twd97(x, y)
    }

    fun toWgs84(twd97: Twd97): Wgs84 {
        val x = twd97.x - DX
        val y = twd97.y
        val m = y / K0
        val mu = m / (A * (1.0 - E.pow(2) / 4.0 - 3 * E.pow(4) / 64.0 - 5 * E.pow(6) / 256.0))
        val e1 = (1.0 - sqrt(1.0 - E.pow(2))) / (1.0 + sqrt(1.0 - E.pow(2)))
        val j1 = 3 * e1 / 2 - 27 * e1.pow(3) / 32.0
        val j2 = 21 * e1.pow(2) / 16 - 55 * e1.pow(4) / 32.0
        val j3 = 151 * e1.pow(3) / 96.0
        val j4 = 1097 * e1.pow(4) / 512.0
        val fp = mu + j1 * sin(2 * mu) + j2 * sin(4 * mu) + j3 * sin(6 * mu) + j4 * sin(8 * mu)
        val c1 = E2 * cos(fp).pow(2)
        val t1 = tan(fp).pow(2)
        val r1 = A * (1 - E.pow(2)) / (1 - E.pow(2) * sin(fp).pow(2)).pow(1.5)
        val n1 = A / sqrt(1 - E.pow(2) * sin(fp).pow(2))
        val d = x / (n1 * K0)
        val q1 = n1 * tan(fp) / r1
        val q2 = d.pow(2) / 2.0
        val q3 = (5 + 3 * t1 + 10 * c1 - 4 * c1.pow(2) - 9 * E2) * d.pow(4) / 24.0
        val q4 = (61 + 90 * t1 + 298 * c1 + 45 * t1.pow(2) - 3 * c1.pow(2) - 252 * E2) * d.pow(6) / 720.0
        val lat = fp - q1 * (q2 - q3 + q4)
        val q6 = (1 + 2 * t1 + c1) * d.pow(3) / 6
        val q7 = (5 - 2 * c1 + 28 * t1 - 3 * c1.pow(2) + 8 * E2 + 24 * t1.pow(2)) * d.pow(5) / 120.0
        val lon = LON0 + (d - q6 + q7) / cos(fp)
        return Wgs84(Math.toDegrees(lat), Math.toDegrees(lon))
    }
}
