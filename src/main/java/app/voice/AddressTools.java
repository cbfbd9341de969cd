package app.voice;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AddressTools {
    public static final AddressTools INSTANCE = new AddressTools();

    /**
     * An empty string returns false without running the pattern.
     */
    public final boolean isValidPhoneNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "number");
        return str.length() == 0 ? false : Patterns.PHONE.matcher(str).matches();
    }

    private AddressTools() {
    }

    public static final class ChineseNumerals {
        public static final ChineseNumerals INSTANCE = new ChineseNumerals();
        /**
         * Index equals digit value, parallel to DIGITS, so the same index maps in either
         * direction.
         */
        private static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        private static final String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        /**
         * One entry per group of four digits counted from the right, which caps input at 16
         * digits.
         */
        private static final String[] LARGE_UNITS = {"", "萬", "億", "萬億"};
        private static final String[] UNITS = {"", "十", "百", "千"};

        public final boolean isDigitsOnly(String str) {
            if (str == null) {
                return false;
            }
            char[] charArray = str.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");
            for (char c : charArray) {
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            return true;
        }

        public final boolean containsDigit(String str) {
            Intrinsics.checkNotNullParameter(str, "data");
            return new Regex(".*[0-9].*").matches(str);
        }

        /**
         * Replaces each ASCII digit character on its own, with no place units; "105" becomes
         * "一零五".
         */
        public final String toChineseDigits(String str) {
            Intrinsics.checkNotNullParameter(str, "data");
            String strSubstring = str;
            int length = DIGITS.length;
            for (int i = 0; i < length; i++) {
                strSubstring = StringsKt.replace(strSubstring, DIGITS[i], CHINESE_DIGITS[i], false);
            }
            return strSubstring;
        }

        /**
         * Returns "" for null, empty, non-digit or over-16-digit input. An all-zero string such as
         * "000" also gives "", because nothing is left after the leading zeros are dropped.
         */
        public final String toChineseNumber(String str) {
            String strSubstring = "";
            if (str == null) {
                return "";
            }
            if (str.length() == 0) {
                return "";
            }
            if (!isDigitsOnly(str) || str.length() > 16) {
                return "";
            }
            // skip leading zeros
            int length = 0;
            while (length < str.length() && str.charAt(length) == '0') {
                length++;
            }
            String strSubstring2 = str.substring(length);
            Intrinsics.checkNotNullExpressionValue(strSubstring2, "this as java.lang.String).substring(startIndex)");
            // the digits are handled in groups of four, the first group may be shorter
            int length2 = strSubstring2.length() % 4;
            int length3 = strSubstring2.length() / 4;
            // Example: "12345" has remainder 1 and quotient 1, giving two groups, "1" then "2345".
            int i3 = length2 > 0 ? length3 + 1 : length3;
            int i4 = i3;
            int i5 = 0;
            while (i4 > 0) {
                int i6 = 4;
                // Only the leftmost group takes the short remainder.
                if (i4 == i3 && length2 != 0) {
                    i6 = length2;
                }
                String strSubstring3 = strSubstring2.substring(i5, i5 + i6);
                Intrinsics.checkNotNullExpressionValue(strSubstring3, "this as java.lang.String…ing(startIndex, endIndex)");
                int length4 = strSubstring3.length();
                int i7 = 0;
                while (i7 < length4) {
                    String strSubstring4 = strSubstring3.substring(i7, i7 + 1);
                    Intrinsics.checkNotNullExpressionValue(strSubstring4, "this as java.lang.String…ing(startIndex, endIndex)");
                    int iParseInt2 = Integer.parseInt(strSubstring4);
                    // A zero adds 零 only when the next digit in the same group is non-zero and the
                    // result does not start with 零. Runs of zeros therefore collapse, and a
                    // trailing zero adds nothing.
                    if (iParseInt2 == 0) {
                        if (i7 < length4 - 1) {
                            String strSubstring5 = strSubstring3.substring(i7 + 1, i7 + 2);
                            Intrinsics.checkNotNullExpressionValue(strSubstring5, "this as java.lang.String…ing(startIndex, endIndex)");
                            if (Integer.parseInt(strSubstring5) > 0 && !StringsKt.startsWith(strSubstring, CHINESE_DIGITS[0], false)) {
                                strSubstring = strSubstring + CHINESE_DIGITS[0];
                            }
                        }
                    } else {
                        // The digit 1 is dropped in the tens place when the result is still empty
                        // or starts with 零. So "12" gives "十二", not "一十二".
                        if (iParseInt2 != 1 || !StringsKt.startsWith(strSubstring, CHINESE_DIGITS[0], false) && strSubstring.length() != 0 || i7 != length4 - 2) {
                            strSubstring = strSubstring + CHINESE_DIGITS[iParseInt2];
                        }
                        // The unit depends on the digit's position from the right inside the
                        // group. Example: index 0 of a four-digit group takes 千.
                        strSubstring = strSubstring + UNITS[(length4 - i7) - 1];
                    }
                    i7++;
                }
                // A group of all zeros gets no large unit. Example: "10005" gives "一萬零五".
                if (Integer.parseInt(strSubstring3) != 0) {
                    strSubstring = strSubstring + LARGE_UNITS[i4 - 1];
                }
                i4--;
                i5 += i6;
            }
            return strSubstring;
        }

        /**
         * Only the ten digit characters are mapped back; unit characters such as 十 stay, so "十二"
         * becomes "十2".
         */
        public final String toArabicDigits(String str) {
            Intrinsics.checkNotNullParameter(str, "data");
            String strSubstring = str;
            int length = CHINESE_DIGITS.length;
            for (int i = 0; i < length; i++) {
                strSubstring = StringsKt.replace(strSubstring, CHINESE_DIGITS[i], DIGITS[i], false);
            }
            return strSubstring;
        }

        private ChineseNumerals() {
        }
    }

    public static final class RoadAddressFormatter {
        public static final RoadAddressFormatter INSTANCE = new RoadAddressFormatter();

        private RoadAddressFormatter() {
        }

        /**
         * In each segment containing str2, only the first run of ASCII digits is replaced by its
         * Chinese numeral. Example: "中山10路" becomes "中山十路".
         */
        private final String convertNumbersInSegment(String str, String str2) {
            String str3 = "";
            for (String str4 : splitByUnits(str)) {
                if (StringsKt.contains((CharSequence) str4, (CharSequence) str2, false)) {
                    int i = -1;
                    int iLastIndex = -1;
                    for (int i2 : StringsKt.getIndices(str4)) {
                        // Checks one character at a time, so only 0-9 count as digits.
                        if (ChineseNumerals.INSTANCE.isDigitsOnly(String.valueOf(str4.charAt(i2)))) {
                            if (i < 0) {
                                i = i2;
                            }
                        } else if (i >= 0 && iLastIndex < 0) {
                            iLastIndex = i2;
                        }
                    }
                    // A digit run starting at index 0 of the segment is left unchanged.
                    if (i > 0 && iLastIndex > 0) {
                        String strSubstring = str4.substring(i, iLastIndex);
                        Intrinsics.checkNotNullExpressionValue(strSubstring, "this as java.lang.String…ing(startIndex, endIndex)");
                        String chineseNumber = ChineseNumerals.INSTANCE.toChineseNumber(strSubstring);
                        String strSubstring2 = str4.substring(0, i);
                        Intrinsics.checkNotNullExpressionValue(strSubstring2, "this as java.lang.String…ing(startIndex, endIndex)");
                        String strSubstring3 = str4.substring(iLastIndex, str4.length());
                        Intrinsics.checkNotNullExpressionValue(strSubstring3, "this as java.lang.String…ing(startIndex, endIndex)");
                        str4 = strSubstring2 + chineseNumber + strSubstring3;
                    }
                }
                str3 = str3 + str4;
            }
            return str3;
        }

        /**
         * Runs once per marker in list order, each pass working on the previous result.
         */
        private final String applyReplacements(String str, ArrayList arrayList) {
            Iterator it = arrayList.iterator();
            String strConvertNumbersInSegment = str;
            while (it.hasNext()) {
                strConvertNumbersInSegment = convertNumbersInSegment(strConvertNumbersInSegment, (String) it.next());
            }
            return strConvertNumbersInSegment;
        }

        private final String convertSegmentsContaining(String str, String str2) {
            String str3 = "";
            for (String str4 : splitByUnits(str)) {
                if (StringsKt.contains((CharSequence) str4, (CharSequence) str2, false)) {
                    str4 = ChineseNumerals.INSTANCE.toArabicDigits(str4);
                }
                str3 = str3 + str4;
            }
            return str3;
        }

        // true when the last character of the word is one of the units
        private final boolean hasSuffixUnit(String str) {
            String[] strArr = {"路", "段", "巷", "弄", "號"};
            // Empty and one-character words are never treated as having a unit.
            if (str.length() <= 1) {
                return false;
            }
            String strSubstring = str.substring(str.length() - 1);
            Intrinsics.checkNotNullExpressionValue(strSubstring, "this as java.lang.String…ing(startIndex, endIndex)");
            String str2 = null;
            int i = 0;
            while (true) {
                if (i < 5) {
                    String str3 = strArr[i];
                    if (!Intrinsics.areEqual(str3, strSubstring)) {
                        i++;
                    } else {
                        str2 = str3;
                        break;
                    }
                } else {
                    break;
                }
            }
            return str2 != null;
        }

        public final String formatAddress(String str) {
            Intrinsics.checkNotNullParameter(str, "word");
            if (!hasSuffixUnit(str)) {
                return str;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add("路");
            arrayList.add("街");
            // Order matters: 路 and 街 segments are converted to Chinese numerals first. After that,
            // 號 and 弄 segments are converted back to Arabic digits.
            return convertSegmentsContaining(convertSegmentsContaining(applyReplacements(str, arrayList), "號"), "弄");
        }

        /**
         * Each piece ends with a unit character. Example: "中正路100巷" gives "中正路" and "100巷".
         */
        public final ArrayList<String> splitByUnits(String str) {
            Intrinsics.checkNotNullParameter(str, "data");
            String[] strArr = {"路", "段", "巷", "街", "弄", "號"};
            ArrayList arrayList = new ArrayList();
            int i = 0;
            for (int i2 = 0; i2 < str.length(); i2++) {
                char cCharAt = str.charAt(i2);
                int i3 = 0;
                while (true) {
                    if (i3 >= 6) {
                        break;
                    }
                    String str2 = strArr[i3];
                    if (Intrinsics.areEqual(str2, String.valueOf(cCharAt))) {
                        String strSubstring = str.substring(i, i2 + 1);
                        Intrinsics.checkNotNullExpressionValue(strSubstring, "this as java.lang.String…ing(startIndex, endIndex)");
                        arrayList.add(strSubstring);
                        i = i2 + 1;
                        break;
                    }
                    i3++;
                }
            }
            return arrayList;
        }
    }
}
