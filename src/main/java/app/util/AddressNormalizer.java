/*
 * Turns a free-form address into a normalized string that starts with a city name and then a town
 * name. It uses city and town lists read from BIG5-encoded assets into static lists, which every
 * call shares. resolveAddress strips leading digits and country words, and gives up with an empty
 * string if no CJK ideograph is left. It then loads the lists if needed and finds a city and a
 * town by substring search, with resource string arrays as fallbacks. The found names are moved to
 * the front, and cleanAddress trims the tail after the last 號 and short digit runs after area
 * suffixes.
 */
package app.util;

import android.content.Context;

import app.res.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地址正規化工具
 */
public abstract class AddressNormalizer {
    /**
     * Filled by loadCities with CityEntry objects in file order; resolveAddress takes the first
     * entry whose name occurs anywhere in the input, so earlier lines win over later ones.
     */
    private static ArrayList cities = new ArrayList();
    /**
     * Both loaders parse their asset only while this map is empty.
     */
    private static HashMap cityIndex = new HashMap();
    /**
     * AreaEntry objects from TOWNLIST in file order; as with cities, the first long name found in
     * the input wins.
     */
    private static ArrayList towns = new ArrayList();

    /**
     * One list line: name with longitude from the third column and latitude from the fourth.
     */
    public static class AreaEntry {
        public String name;
        public float lng;
        public float lat;

        public AreaEntry(String name, float lng, float lat) {
            this.name = name;
            this.lng = lng;
            this.lat = lat;
        }
    }

    public static class CityEntry extends AreaEntry {
        public int code;

        public CityEntry(int code, String name, float lng, float lat) {
            super(name, lng, lat);
            this.code = code;
        }
    }

    /**
     * If the city name C is found, every occurrence of C is removed and C is put in front; the
     * same is done for the town, so the result reads city, town, then the remaining text.
     */
    public static String resolveAddress(Context context, String src) {
        String buf = src;

        // Runs before the CJK check, so an input made only of digits becomes empty and returns "".
        buf = stripLeadingDigits(buf);
        buf = removeRegionNoise(buf);

        // Only characters U+4E00 to U+9FBB count; an all-Latin or all-digit remainder returns "".
        if (!containsCjk(buf)) {
            return "";
        }

        // Lists load on first use. If an asset cannot be opened, the list stays empty and loading
        // is tried again on the next call.
        if (cities.isEmpty()) {
            loadCities(context);
        }

        if (towns.isEmpty()) {
            loadTowns(context);
        }

        int cityIdx = -1;
        String cityName = "";
        // Only whether a name is found matters here; its position is not used to choose between
        // several matching cities.
        for (int i = 0; i < cities.size(); i++) {
            int pos = buf.indexOf(((CityEntry) cities.get(i)).name);
            if (-1 < pos) {
                cityIdx = pos;
                cityName = ((CityEntry) cities.get(i)).name;
                break;
            }
        }

        // Fallback: any match at position 0 or later beats -1. The fixCity entry at the same index
        // becomes the city name, so both arrays must be index-aligned and fixCity must be at least
        // as long as mainCity. replaceAll treats the matched text as a regex.
        if (cityIdx == -1) {
            String[] mainCity = context.getResources().getStringArray(R.array.layoutItem9);
            String[] fixCity = context.getResources().getStringArray(R.array.layoutItem8);
            for (int i = 0; i < mainCity.length; i++) {
                int pos = buf.indexOf(mainCity[i]);
                if (cityIdx < pos) {
                    cityIdx = pos;
                    cityName = fixCity[i];
                    buf = buf.replaceAll(mainCity[i], "");
                    break;
                }
            }
        }

        int townIdx = -1;
        String townName = "";
        Boolean needFix = false;
        // Only names longer than two characters are searched. Meeting any shorter name only sets
        // needFix, which turns on the roads fallback below.
        for (int i = 0; i < towns.size(); i++) {
            if (((AreaEntry) towns.get(i)).name.length() > 2) {
                int pos = buf.indexOf(((AreaEntry) towns.get(i)).name);
                if (-1 < pos) {
                    townIdx = pos;
                    townName = ((AreaEntry) towns.get(i)).name;
                    break;
                }
            } else {
                needFix = true;
            }
        }
        // The first roads entry found becomes the town name; it is not removed here but by the
        // regrouping step below.
        if (townIdx == -1 && needFix) {
            String[] roads = context.getResources().getStringArray(R.array.layoutItem4);
            for (int i = 0; i < roads.length; i++) {
                int pos = buf.indexOf(roads[i]);
                if (townIdx < pos) {
                    townIdx = pos;
                    townName = roads[i];
                    break;
                }
            }
        }
        // Last fallback. The matched text is removed and its final character is swapped for 區, so
        // an entry written XY鎮 becomes XY區.
        if (townIdx == -1) {
            String[] localTown = context.getResources().getStringArray(R.array.layoutItem3);
            for (int i = 0; i < localTown.length; i++) {
                int pos = buf.indexOf(localTown[i]);
                if (townIdx < pos) {
                    townIdx = pos;
                    townName = localTown[i];
                    buf = buf.replaceAll(townName, "");
                    townName = townName.substring(0, townName.length() - 1) + "區";
                    break;
                }
            }
        }

        // Town goes in first and city second, so the city ends up leading.
        if (townIdx != -1) {
            buf = townName + buf.replaceAll(townName, "");
        }
        if (cityIdx != -1) {
            buf = cityName + buf.replaceAll(cityName, "");
        }

        buf = cleanAddress(buf);
        return buf;
    }

    /**
     * Example: "X區12345Y": 區 sits at index 1 and the length 8 exceeds 5, so "123" is removed,
     * giving "X區45Y". The second test then removes "45", giving "X區Y". Only the first occurrence
     * of each suffix is checked, in the order 鄉, 鎮, 區, 市.
     */
    private static String cleanAddress(String src) {
        StringBuilder sb = new StringBuilder(src);
        int pos = sb.lastIndexOf("號");
        // Cuts only when 號 is not already the last character, e.g. "A路5號3樓" becomes "A路5號".
        if (pos >= 0 && pos < sb.length() - 1) {
            sb = sb.delete(pos + 1, sb.length());
        }

        String[] suffixes = {"鄉", "鎮", "區", "市"};
        for (int i = 0; i < suffixes.length; i++) {
            String s = suffixes[i];
            int p = sb.indexOf(s);
            // Needs at least one character after the three digits, so a digit run at the very end
            // of the string is kept.
            if (sb.length() > p + 4 && p >= 0
                    && isAllDigits(sb.substring(p + 1, p + 4))) {
                sb = sb.replace(p + 1, p + 4, "");
            }
            p = sb.indexOf(s);
            if (sb.length() > p + 3 && p >= 0
                    && isAllDigits(sb.substring(p + 1, p + 3))) {
                sb = sb.replace(p + 1, p + 3, "");
            }
        }
        return sb.toString();
    }

    /**
     * Each line is "key,name,lng,lat". For each key character the code is multiplied by 10, then
     * the raw char value is added for A to Z, or the digit value for 0 to 9; other characters only
     * multiply. For example, "A1" gives 65, then 651. Long keys overflow int without notice.
     */
    private static void loadCities(Context context) {
        if (cityIndex.isEmpty()) {
            BufferedReader bufReader;
            try {
                InputStreamReader inputReader = new InputStreamReader(
                        context.getAssets().open("CITYLIST"), "BIG5");
                bufReader = new BufferedReader(inputReader);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                String line;
                while ((line = bufReader.readLine()) != null) {
                    // A line with fewer than four fields, or with coordinates that are not
                    // numbers, throws a runtime exception that the IOException handler does not
                    // catch.
                    String tokens[] = line.split(",");
                    int code = 0;
                    for (int i = 0; i < tokens[0].toCharArray().length; i++) {
                        code *= 10;
                        int x = tokens[0].toCharArray()[i];
                        if (x >= 65 && x <= 90) {
                            code += x;
                        } else if (x >= 48 && x <= 57) {
                            code += (x - 48);
                        }
                    }
                    CityEntry city = new CityEntry(code, tokens[1],
                            Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
                    cities.add(city);
                }
                bufReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same line format as CITYLIST; only the name and coordinates are stored.
     */
    private static void loadTowns(Context context) {
        if (cityIndex.isEmpty()) {
            BufferedReader bufReader;
            try {
                InputStreamReader inputReader = new InputStreamReader(
                        context.getAssets().open("TOWNLIST"), "BIG5");
                bufReader = new BufferedReader(inputReader);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                String line;
                while ((line = bufReader.readLine()) != null) {
                    String tokens[] = line.split(",");
                    AreaEntry town = new AreaEntry(tokens[1],
                            Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
                    char[] chars = tokens[0].toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        char ch = chars[i];
                    }
                    towns.add(town);
                }
                bufReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at the first ideograph found; null gives false.
     */
    private static boolean containsCjk(String s) {
        if (s == null) {
            return false;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            if (ch >= '\u4e00' && ch <= '\u9fbb') {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the country name in Chinese and in two Latin casings, and rewrites one combined
     * place name into its other form. replaceAll takes regex patterns, but these contain no
     * special characters.
     */
    private static String removeRegionNoise(String src) {
        src = src.replaceAll("台灣", "");
        src = src.replaceAll("Taiwan", "");
        src = src.replaceAll("taiwan", "");
        src = src.replaceAll("桃園縣桃園市", "桃園市桃園區");
        return src;
    }

    /**
     * The prefix grows while Integer.parseInt accepts it. For "123路", "123" parses and "123路"
     * fails, so "路" is returned. A leading sign alone fails, so "-5X" is left as is. Parsing also
     * stops once the prefix exceeds the int range, so very long digit runs are only partly
     * stripped.
     */
    private static String stripLeadingDigits(String src) {
        int notDigits = 0;
        int i;
        for (i = 0; i < src.length(); ++i) {
            try {
                String value = src.substring(0, i + 1);
                Integer.parseInt(value);
                notDigits = i + 1;
            } catch (NumberFormatException e) {
                break;
            }
        }
        return src.substring(notDigits, src.length());
    }

    /**
     * An empty string gives true; cleanAddress always passes two or three characters.
     */
    private static Boolean isAllDigits(String src) {
        Boolean result = true;
        for (int i = 0; i < src.length(); i++) {
            if (src.charAt(i) < '0' || src.charAt(i) > '9') {
                result = false;
                break;
            }
        }
        return result;
    }
}
