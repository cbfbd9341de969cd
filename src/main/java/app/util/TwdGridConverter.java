/*
 * Converts Taiwan map grid codes, or raw TWD67 TM easting and northing values, into WGS84
 * coordinates stored as micro-degrees. parseGridToCoordinate checks the code length. parseGridCode
 * checks each character and builds a TM easting and northing from a base block chosen by the first
 * letter plus cell, letter and digit offsets. tmToGeodetic then inverts the transverse Mercator
 * projection on the TWD67 ellipsoid around the 121° meridian, and helmertToGeodetic moves the
 * result to WGS84 through geocentric XYZ. Only static constants are shared, and no method keeps
 * state between calls.
 */
package app.util;

import com.tortafen.jni.Coordinate;

/**
 * 格網代碼 → WGS84 座標轉換器.
 *
 * 輸入格式 (9 至 11 碼):
 *   - 第 0 碼: A-Z
 *   - 第 1-4 碼: 數字
 *   - 第 5-6 碼: A-H
 *   - 第 7-8 碼: 數字
 *   - 第 9-10 碼: 數字, 僅在 11 碼時計入
 *
 * 座標系統: TWD67 TM → Helmert → WGS84 → 輸出十進位度數
 */
public abstract class TwdGridConverter
{
    // Constants
    static double SIN_22_5 = 0.3826834323650898;
    static double PI            = 3.141592653589793;
    static double HALF_PI       = 1.5707963267948966;
    static double DEG_TO_RAD    = 0.017453292519943295;
    static double RAD_TO_DEG    = 57.29577951308232;
    /**
     * Scales z before the first latitude estimate in helmertToGeodetic.
     */
    static double K_SCALE       = 1.0026;

    // TWD67 ellipsoid
    static double SEMI_MAJOR_INTL      = 6378160.0;
    static double ECC_SQ_INTL          = 0.00669454185458;
    static double ECC2_PRIME_INTL      = 0.00673966079586;

    // TWD67 Helmert datum params
    static double DATUM_DX            = -752.32;
    static double DATUM_DY            = -361.32;
    static double DATUM_DZ            = -180.51;
    static double DATUM_ROT_X         = -1.17e-6;
    static double DATUM_ROT_Y         = 1.84e-6;
    static double DATUM_ROT_Z         = 9.8e-7;
    static double DATUM_SCALE_PPM     = 2.329e-5;

    // WGS84 ellipsoid and TWD67 TM projection params
    static double SEMI_MAJOR_WGS84    = 6378137.0;
    static double SEMI_MINOR_WGS84    = 6356752.3141;
    static double ECC_SQ_WGS84        = 0.00669438002290;
    static double ECC2_PRIME_WGS84    = 0.00673949677556;
    static double TM_SCALE_FACTOR     = 0.9999;

    /**
     * lon and lat are in degrees. height holds the ellipsoidal height that helmertToGeodetic
     * computes.
     */
    static class GeoPoint { double lon, lat, height;
        public GeoPoint(double lon, double lat) { this.lon = lon; this.lat = lat; }
        public GeoPoint(double lon, double lat, double height) { this.lon = lon; this.lat = lat; this.height = height; }
    }

    /** TWD grid code → WGS84 Coordinate (micro-degrees), or null. */
    static Coordinate parseGridToCoordinate(String code)
    {
        // Only codes of 9 to 11 characters pass. A 10-character code has its tenth character
        // checked as a digit, but the value is never used. A null code throws
        // NullPointerException.
        int len = code.length();
        if (len < 9 || len > 11) return null;
        GeoPoint p = parseGridCode(code.toCharArray());
        if (p == null) return null;
        // The int cast truncates toward zero, so 121.5123459° becomes 121512345.
        return new Coordinate((int)(p.lon * 1000000.0), (int)(p.lat * 1000000.0));
    }

    static Coordinate twdToCoordinate(int twdEasting, int twdNorthing)
    {
        // Subtracting 250000 makes easting relative to the central meridian. For example, an input
        // easting of 250000 gives 0, which puts the TWD67 longitude exactly at 121° before the
        // datum shift.
        double easting  = twdEasting - 250000;
        double northing = twdNorthing;
        GeoPoint coord67 = tmToGeodetic(SEMI_MAJOR_INTL, ECC_SQ_INTL, ECC2_PRIME_INTL,
            0.0, 121.0, TM_SCALE_FACTOR, easting, northing);
        GeoPoint coordWgs84 = helmertToGeodetic(coord67.lon, coord67.lat, 0.0);
        return new Coordinate(
            (int)(coordWgs84.lon * 1000000.0),
            (int)(coordWgs84.lat * 1000000.0));
    }

    static GeoPoint parseGridCode(char[] code)
    {
        // Positions 0, 5 and 6 must be uppercase letters and every other position must be a digit.
        // This check lets the later parseInt calls run without NumberFormatException.
        for (int t = 0; t < code.length; t++) {
            // positions 0,5,6: uppercase A-Z; all other positions: digits 0-9
            if (t == 0 || t == 5 || t == 6) {
                if (code[t] < 'A' || code[t] > 'Z') return null;
            } else {
                if (code[t] < '0' || code[t] > '9') return null;
            }
        }
        String codeStr = String.valueOf(code);
        char[] prefix = { code[0] };
        
        int cellEast = Integer.parseInt(codeStr.substring(1, 3));
        int cellNorth = Integer.parseInt(codeStr.substring(3, 5));
        
        // Subtracting 'A' turns a letter into 0 to 7. 'H' gives 7, and any letter after 'H' is
        // rejected.
        int letterEast = code[5] - 65;
        int letterNorth = code[6] - 65;
        
        // Strict validation
        if (letterEast > 7 || letterNorth > 7) return null;
        
        int tensEast = Integer.parseInt(String.valueOf(code[7]));
        int tensNorth = Integer.parseInt(String.valueOf(code[8]));
        int unitsEast = 0;
        int unitsNorth = 0;
        
        // An 11-character code adds unit digits for 1-metre steps. A 9-character code leaves them
        // at 0.
        if (code.length >= 11)
        {
            unitsEast = Integer.parseInt(String.valueOf(code[9]));
            unitsNorth = Integer.parseInt(String.valueOf(code[10]));
        }
        
        // First letters with no case here (I, S, X, Y, Z) return null. Each letter accepted here
        // also has a northing case below, so baseNorthing is always set.
        int baseEasting = 0; // dE
        switch (prefix[0])
        {
            case 'A': case 'D': case 'G': case 'K':
            case 'N': case 'Q': case 'T': case 'V':
                baseEasting = 170000;
                break;
            case 'B': case 'E': case 'H': case 'L':
            case 'O': case 'R': case 'U': case 'W':
                baseEasting = 250000;
                break;
            case 'C': case 'F':
                baseEasting = 330000;
                break;
            case 'J': case 'M': case 'P':
                baseEasting = 90000;
                break;
            default:
                return null;
        }
        
        int baseNorthing = 0; // dN
        switch (prefix[0])
        {
            case 'G': case 'H':
                baseNorthing = 2650000; break;
            case 'D': case 'E': case 'F':
                baseNorthing = 2700000; break;
            case 'A': case 'B': case 'C':
                baseNorthing = 2750000; break;
            case 'J': case 'K': case 'L':
                baseNorthing = 2600000; break;
            case 'M': case 'N': case 'O':
                baseNorthing = 2550000; break;
            case 'P': case 'Q': case 'R':
                baseNorthing = 2500000; break;
            case 'T': case 'U':
                baseNorthing = 2450000; break;
            case 'V': case 'W':
                baseNorthing = 2400000; break;
        }
        
        // TM easting (relative to the central meridian) and northing
        double e = (baseEasting + cellEast * 800 + letterEast * 100 + tensEast * 10 + unitsEast) - 250000.0;
        double n = baseNorthing + cellNorth * 500 + letterNorth * 100 + tensNorth * 10 + unitsNorth;
        
        GeoPoint coord67 = tmToGeodetic(SEMI_MAJOR_INTL, ECC_SQ_INTL, ECC2_PRIME_INTL,
                                           0.0, 121.0, TM_SCALE_FACTOR, e, n);
        GeoPoint coordWgs84 = helmertToGeodetic(coord67.lon, coord67.lat, 0.0);
        return coordWgs84;
    }

    // ======================= COORDINATE CALCULATION =====================

    /** TM inverse projection → (lon, lat) in degrees */
    static GeoPoint tmToGeodetic(double A, double E2, double FS, double D, double C, double B, double NS, double ES)
    {
        // The parameters are: A is the semi-major axis, E2 the eccentricity squared, FS the second
        // eccentricity squared, D the origin latitude and C the central meridian (both in
        // degrees), B the scale factor, NS the easting offset and ES the northing. With D = 0 the
        // meridian arc is 0, so M is simply the northing divided by the scale factor.
        double lon0 = C * DEG_TO_RAD;
        double M = meridianArc(DEG_TO_RAD * D, A, E2) + ES / B;
        double oneMinusE2 = 1.0 - E2;
        double e1 = (1.0 - Math.sqrt(oneMinusE2)) / (Math.sqrt(oneMinusE2) + 1.0);
        double mu = M / ((1.0 - E2 / 4.0 - E2 * 3.0 * E2 / 64.0 - E2 * 5.0 * E2 * E2 / 256.0) * A);
        // footpoint latitude
        double PHIP = (e1 * 3.0 / 2.0 - Math.pow(e1, 3.0) * 27.0 / 32.0) * Math.sin(mu * 2.0) + mu
                + (21.0 * e1 * e1 / 16.0 - Math.pow(e1, 4.0) * 55.0 / 32.0) * Math.sin(mu * 4.0)
                + Math.pow(e1, 3.0) * 151.0 / 96.0 * Math.sin(mu * 6.0)
                + Math.pow(e1, 4.0) * 1097.0 / 512.0 * Math.sin(mu * 8.0);
        // These are terms at the footpoint latitude: ET2 is e'²cos²φ, T is tan²φ, N is the
        // prime-vertical radius and R the meridian radius. x is the easting in units of N·k0.
        double ET2 = Math.pow(Math.cos(PHIP), 2.0) * FS;
        double T = Math.pow(Math.tan(PHIP), 2.0);
        double N = A / Math.sqrt(1.0 - Math.pow(Math.sin(PHIP), 2.0) * E2);
        double R = oneMinusE2 * A / Math.pow(1.0 - Math.pow(Math.sin(PHIP), 2.0) * E2, 1.5);
        double x = NS / (N * B);
        double lonTerm = x - (T * 2.0 + 1.0 + ET2) * Math.pow(x, 3.0) / 6.0;
        double threeET2sq = ET2 * 3.0 * ET2;
        // Longitude uses series terms up to x⁵ and latitude up to x⁶. The longitude result adds
        // the central meridian and is returned in degrees.
        double lon = (lon0 + (lonTerm
                + (5.0 - ET2 * 2.0 + 28.0 * T - threeET2sq + FS * 8.0 + T * 24.0 * T) * Math.pow(x, 5.0) / 120.0)
                / Math.cos(PHIP)) * RAD_TO_DEG;
        double lat = (PHIP - N * Math.tan(PHIP) / R * (x * x / 2.0
                - (3.0 * T + 5.0 + 10.0 * ET2 - ET2 * 4.0 * ET2 - 9.0 * FS) * Math.pow(x, 4.0) / 24.0
                + (90.0 * T + 61.0 + ET2 * 298.0 + 45.0 * T * T - 252.0 * FS - threeET2sq) * Math.pow(x, 6.0) / 720.0))
                * RAD_TO_DEG;
        return new GeoPoint(lon, lat);
    }

    static double meridianArc(double x, double a, double e2)
    {
        // At zero latitude the arc is 0, which is the case every caller here hits through the
        // origin latitude of 0.
        if (x == 0.0)
            return 0.0;
        double e2x3 = 3.0 * e2;
        double e4x3 = e2x3 * e2;
        double EP2 = 45.0 * e2 * e2 * e2 / 1024.0;
        return ((1.0 - e2 / 4.0 - e4x3 / 64.0 - 5.0 * e2 * e2 * e2 / 256.0) * x
                - (e2x3 / 8.0 + e4x3 / 32.0 + EP2) * Math.sin(2.0 * x) + (15.0 * e2 * e2 / 256.0 + EP2) * Math.sin(4.0 * x)
                - 35.0 * e2 * e2 * e2 / 3072.0 * Math.sin(6.0 * x)) * a;
    }

    /** Helmert seven-parameter: TWD67 → WGS84 */
    static GeoPoint helmertToGeodetic(double lon67, double lat67, double h)
    {
        // h goes through the same degree-to-radian factor as the angles. Both callers pass 0, so
        // h2 is 0.
        double lon = lon67 * DEG_TO_RAD, lat = lat67 * DEG_TO_RAD, h2 = h * DEG_TO_RAD;
        // Latitudes just past ±90°, within 0.1%, are clamped to the pole.
        if (lat < -HALF_PI && lat > -1.001 * HALF_PI) lat = -HALF_PI;
        else if (lat > HALF_PI && lat < 1.001 * HALF_PI) lat = HALF_PI;
        else if (lat < -HALF_PI || lat > HALF_PI) new GeoPoint(lon67, lat67, h);
        // Longitudes above π are moved into the negative range. 121° is below π and stays
        // unchanged.
        if (lon > PI) lon -= 2.0 * PI;

        // Converts the TWD67 geodetic point to geocentric X, Y, Z on the international ellipsoid.
        double sl = Math.sin(lat), cl = Math.cos(lat);
        double rn = SEMI_MAJOR_INTL / Math.sqrt(1.0 - ECC_SQ_INTL * sl * sl);
        double rc = (rn + h2) * cl;
        double xo = rc * Math.cos(lon), yo = rc * Math.sin(lon);
        double zo = (rn * (1.0 - ECC_SQ_INTL) + h2) * sl;
        // Each axis adds its translation plus DATUM_SCALE_PPM times the point with the small
        // rotation terms applied.
        double xe = xo + DATUM_DX + DATUM_SCALE_PPM * (xo + DATUM_ROT_Z * yo - DATUM_ROT_Y * zo);
        double ye = yo + DATUM_DY + DATUM_SCALE_PPM * (-DATUM_ROT_Z * xo + yo + DATUM_ROT_X * zo);
        double ze = zo + DATUM_DZ + DATUM_SCALE_PPM * (DATUM_ROT_Y * xo - DATUM_ROT_X * yo + zo);

        double lw, len, pin, phi;
        // Longitude comes from atan2. len is 1 only on the polar axis, where latitude is set
        // directly instead of being computed.
        if (xe != 0.0) { lw = Math.atan2(ye, xe); len = 0.0; }
        else if (ye > 0.0) { lw = HALF_PI; len = 0.0; }
        else if (ye < 0.0) { lw = -HALF_PI; len = 0.0; }
        else {
            // on the polar axis: latitude follows the sign of z
            if (ze > 0.0) lat = HALF_PI;
            else if (ze < 0.0) lat = -HALF_PI;
            else { lat = HALF_PI; new GeoPoint(RAD_TO_DEG * 0.0, lat * RAD_TO_DEG, -SEMI_MINOR_WGS84); }
            lw = 0.0; len = 1.0;
        }

        // Closed-form latitude: z is scaled by K_SCALE to get an auxiliary angle, and its cubes
        // correct z and the equatorial distance, giving sin and cos of the WGS84 latitude.
        double es2 = xe * xe + ye * ye;
        double es = Math.sqrt(es2);
        double z0s = K_SCALE * ze;
        double r0 = Math.sqrt(z0s * z0s + es2);
        double sint = z0s / r0;
        double cost = es / r0;
        double zbar = ze + SEMI_MINOR_WGS84 * ECC2_PRIME_WGS84 * sint * sint * sint;
        double pbar = es - SEMI_MAJOR_WGS84 * ECC_SQ_WGS84 * cost * cost * cost;
        double rbar = Math.sqrt(zbar * zbar + pbar * pbar);
        double sini = zbar / rbar;
        double cosi = pbar / rbar;
        double an = SEMI_MAJOR_WGS84 / Math.sqrt(1.0 - ECC_SQ_WGS84 * sini * sini);

        // Height uses p/cos when |cos φ| is at least sin 22.5° and z/sin otherwise, so it never
        // divides by a cosine near zero close to the poles.
        if (cosi >= SIN_22_5) pin = es / cosi - an;
        else if (cosi <= -SIN_22_5) pin = es / -cosi - an;
        else pin = ze / sini + an * (ECC_SQ_WGS84 - 1.0);

        // Outside the polar case, phi is atan(sin/cos). The result holds longitude and latitude in
        // degrees and the height in metres.
        if (len == 0.0) phi = Math.atan(sini / cosi);
        else phi = lat;
        return new GeoPoint(lw * RAD_TO_DEG, phi * RAD_TO_DEG, pin);
    }

}
