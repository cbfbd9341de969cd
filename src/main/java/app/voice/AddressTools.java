/*
 * Helpers for phone numbers, Chinese numerals and address strings. RoadAddressFormatter cuts an
 * address after each unit character and rewrites the digits before 路 or 街 as Chinese numerals
 * through ChineseNumerals.toChineseNumber. It then turns Chinese digits in 號 and 弄 segments back
 * into ASCII digits through toArabicDigits. The only data involved are static lookup arrays that
 * the shown code only reads.
 */
package app.voice;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AddressTools {
    public static final AddressTools INSTANCE = new AddressTools();

    public final boolean isValidPhoneNumber(String number) {
        Intrinsics.checkNotNullParameter(number, "number");
        // An empty number is rejected before the matcher runs; any other string must match
        // Patterns.PHONE in full, not merely contain a phone number.
        return number.length() == 0 ? false : Patterns.PHONE.matcher(number).matches();
    }

    private AddressTools() {
    }

    /**
     * Index i of DIGITS and CHINESE_DIGITS names the same digit, so one index converts in either
     * direction. UNITS gives the place within a four-digit group, and LARGE_UNITS gives the scale
     * of each group.
     */
    public static final class ChineseNumerals {
        public static final ChineseNumerals INSTANCE = new ChineseNumerals();
        private static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        private static final String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        private static final String[] LARGE_UNITS = {"", "萬", "億", "萬億"};
        private static final String[] UNITS = {"", "十", "百", "千"};

        public final boolean isDigitsOnly(String data) {
            // Returns false for null and true for the empty string, because the loop never runs.
            // Otherwise it returns true only when every character is an ASCII 0–9; other Unicode
            // digits count as non-digits.
            if (data == null) {
                return false;
            }
            char[] charArray = data.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");
            for (char c : charArray) {
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            return true;
        }

        public final boolean containsDigit(String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // The regex must match the whole input, so the surrounding .* parts let a digit
            // anywhere in it count.
            return new Regex(".*[0-9].*").matches(data);
        }

        /**
         * Swaps each ASCII digit for its Chinese digit character one for one, with no place units:
         * "2024" becomes "二零二四".
         */
        public final String toChineseDigits(String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            String result = data;
            int length = DIGITS.length;
            for (int i = 0; i < length; i++) {
                result = StringsKt.replace(result, DIGITS[i], CHINESE_DIGITS[i], false);
            }
            return result;
        }

        public final String toChineseNumber(String data) {
            String result = "";
            if (data == null) {
                return "";
            }
            if (data.length() == 0) {
                return "";
            }
            // Non-digit input, or input longer than 16 digits, gives an empty string. Sixteen
            // digits make four groups of four, one for each LARGE_UNITS entry.
            if (!isDigitsOnly(data) || data.length() > 16) {
                return "";
            }
            // skip leading zeros
            int leadingZeros = 0;
            // Leading zeros are dropped, so an all-zero input leaves no digits, zero groups and an
            // empty result.
            while (leadingZeros < data.length() && data.charAt(leadingZeros) == '0') {
                leadingZeros++;
            }
            String digits = data.substring(leadingZeros);
            Intrinsics.checkNotNullExpressionValue(digits, "this as java.lang.String).substring(startIndex)");
            // the digits are handled in groups of four, the first group may be shorter
            int remainder = digits.length() % 4;
            int quotient = digits.length() / 4;
            int groupCount = remainder > 0 ? quotient + 1 : quotient;
            int groupsLeft = groupCount;
            int groupStart = 0;
            // groupsLeft counts down, so groupsLeft - 1 indexes LARGE_UNITS: the last group gets
            // no scale word, the one before it gets 萬, then 億, then 萬億.
            while (groupsLeft > 0) {
                int groupLength = 4;
                if (groupsLeft == groupCount && remainder != 0) {
                    groupLength = remainder;
                }
                String group = digits.substring(groupStart, groupStart + groupLength);
                Intrinsics.checkNotNullExpressionValue(group, "this as java.lang.String…ing(startIndex, endIndex)");
                int groupSize = group.length();
                int digitIndex = 0;
                while (digitIndex < groupSize) {
                    String digitText = group.substring(digitIndex, digitIndex + 1);
                    Intrinsics.checkNotNullExpressionValue(digitText, "this as java.lang.String…ing(startIndex, endIndex)");
                    int digit = Integer.parseInt(digitText);
                    // A zero writes nothing itself. It adds a 零 only when a nonzero digit follows
                    // within the same group and the result does not start with 零, so 105 reads
                    // 一百零五.
                    if (digit == 0) {
                        if (digitIndex < groupSize - 1) {
                            String nextDigitText = group.substring(digitIndex + 1, digitIndex + 2);
                            Intrinsics.checkNotNullExpressionValue(nextDigitText, "this as java.lang.String…ing(startIndex, endIndex)");
                            if (Integer.parseInt(nextDigitText) > 0 && !StringsKt.startsWith(result, CHINESE_DIGITS[0], false)) {
                                result = result + CHINESE_DIGITS[0];
                            }
                        }
                    } else {
                        // A 1 is skipped only in the tens place while the result is empty or
                        // starts with 零. So 10 reads 十 rather than 一十, while 110 keeps 一百一十.
                        if (digit != 1 || !StringsKt.startsWith(result, CHINESE_DIGITS[0], false) && result.length() != 0 || digitIndex != groupSize - 2) {
                            result = result + CHINESE_DIGITS[digit];
                        }
                        // The place unit depends on the digit's distance from the end of its
                        // group: in a four-digit group, index 0 gets 千 and index 3 gets none.
                        result = result + UNITS[(groupSize - digitIndex) - 1];
                    }
                    digitIndex++;
                }
                // A group of all zeros adds no scale word, so 100000000 gives 一億 with no trailing
                // 萬.
                if (Integer.parseInt(group) != 0) {
                    result = result + LARGE_UNITS[groupsLeft - 1];
                }
                groupsLeft--;
                groupStart += groupLength;
            }
            return result;
        }

        /**
         * Reverses toChineseDigits one character at a time. Place units such as 十 are left as they
         * are, so 十五 becomes 十5.
         */
        public final String toArabicDigits(String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            String result = data;
            int length = CHINESE_DIGITS.length;
            for (int i = 0; i < length; i++) {
                result = StringsKt.replace(result, CHINESE_DIGITS[i], DIGITS[i], false);
            }
            return result;
        }

        private ChineseNumerals() {
        }
    }

    /**
     * Each method below re-splits its input with splitByUnits, processes the segments and joins
     * them back in their original order.
     */
    public static final class RoadAddressFormatter {
        public static final RoadAddressFormatter INSTANCE = new RoadAddressFormatter();

        private RoadAddressFormatter() {
        }

        /**
         * In each segment containing unit, only the first run of ASCII digits is replaced by its
         * Chinese numeral. Example: "中山10路" becomes "中山十路".
         */
        private final String convertNumbersInSegment(String address, String unit) {
            String result = "";
            for (String segment : splitByUnits(address)) {
                if (StringsKt.contains((CharSequence) segment, (CharSequence) unit, false)) {
                    // i becomes the index of the first digit and iLastIndex the first non-digit
                    // after it, so the two bound the first digit run.
                    int i = -1;
                    int iLastIndex = -1;
                    for (int index : StringsKt.getIndices(segment)) {
                        if (ChineseNumerals.INSTANCE.isDigitsOnly(String.valueOf(segment.charAt(index)))) {
                            if (i < 0) {
                                i = index;
                            }
                        } else if (i >= 0 && iLastIndex < 0) {
                            iLastIndex = index;
                        }
                    }
                    // Both indexes must be above zero, so a segment that starts with a digit, such
                    // as "10路", is left as is. Once a digit is found, iLastIndex always is too,
                    // because every segment ends with its unit character.
                    if (i > 0 && iLastIndex > 0) {
                        String digitRun = segment.substring(i, iLastIndex);
                        Intrinsics.checkNotNullExpressionValue(digitRun, "this as java.lang.String…ing(startIndex, endIndex)");
                        String chineseNumber = ChineseNumerals.INSTANCE.toChineseNumber(digitRun);
                        String before = segment.substring(0, i);
                        Intrinsics.checkNotNullExpressionValue(before, "this as java.lang.String…ing(startIndex, endIndex)");
                        String after = segment.substring(iLastIndex, segment.length());
                        Intrinsics.checkNotNullExpressionValue(after, "this as java.lang.String…ing(startIndex, endIndex)");
                        segment = before + chineseNumber + after;
                    }
                }
                result = result + segment;
            }
            return result;
        }

        private final String applyReplacements(String address, ArrayList arrayList) {
            // Runs convertNumbersInSegment once per unit in list order, each pass working on the
            // previous pass's output.
            Iterator it = arrayList.iterator();
            String result = address;
            while (it.hasNext()) {
                result = convertNumbersInSegment(result, (String) it.next());
            }
            return result;
        }

        private final String convertSegmentsContaining(String address, String unit) {
            String result = "";
            for (String segment : splitByUnits(address)) {
                if (StringsKt.contains((CharSequence) segment, (CharSequence) unit, false)) {
                    // Chinese digit characters in a matching segment go back to ASCII, so "五號"
                    // becomes "5號".
                    segment = ChineseNumerals.INSTANCE.toArabicDigits(segment);
                }
                result = result + segment;
            }
            return result;
        }

        // true when the last character of the word is one of the units
        private final boolean hasSuffixUnit(String word) {
            String[] strArr = {"路", "段", "巷", "弄", "號"};
            // Only the last character is checked, and a word of one character or less returns
            // false. 街 is not in this list, so a word ending in 街 is returned unchanged by
            // formatAddress.
            if (word.length() <= 1) {
                return false;
            }
            String strSubstring = word.substring(word.length() - 1);
            Intrinsics.checkNotNullExpressionValue(strSubstring, "this as java.lang.String…ing(startIndex, endIndex)");
            String matchedUnit = null;
            int i = 0;
            while (true) {
                if (i < 5) {
                    String unit = strArr[i];
                    if (!Intrinsics.areEqual(unit, strSubstring)) {
                        i++;
                    } else {
                        matchedUnit = unit;
                        break;
                    }
                } else {
                    break;
                }
            }
            return matchedUnit != null;
        }

        public final String formatAddress(String word) {
            Intrinsics.checkNotNullParameter(word, "word");
            // Because the word must end in a unit character, splitByUnits covers every character
            // and the passes below lose no trailing text.
            if (!hasSuffixUnit(word)) {
                return word;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add("路");
            arrayList.add("街");
            // Example: "中山10路五號" splits into "中山10路" and "五號". The 路 pass gives "中山十路", and the 號
            // pass gives "5號", so the result is "中山十路5號".
            return convertSegmentsContaining(convertSegmentsContaining(applyReplacements(word, arrayList), "號"), "弄");
        }

        public final ArrayList<String> splitByUnits(String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            String[] strArr = {"路", "段", "巷", "街", "弄", "號"};
            ArrayList arrayList = new ArrayList();
            // i marks where the current segment starts, and each unit character closes a segment
            // that includes it. Text after the last unit is never added, so "中山路5號3樓" yields "中山路"
            // and "5號", and input with no unit yields an empty list.
            int i = 0;
            for (int index = 0; index < data.length(); index++) {
                char cCharAt = data.charAt(index);
                int unitIndex = 0;
                while (true) {
                    if (unitIndex >= 6) {
                        break;
                    }
                    String unit = strArr[unitIndex];
                    if (Intrinsics.areEqual(unit, String.valueOf(cCharAt))) {
                        String strSubstring = data.substring(i, index + 1);
                        Intrinsics.checkNotNullExpressionValue(strSubstring, "this as java.lang.String…ing(startIndex, endIndex)");
                        arrayList.add(strSubstring);
                        i = index + 1;
                        break;
                    }
                    unitIndex++;
                }
            }
            return arrayList;
        }
    }
}
