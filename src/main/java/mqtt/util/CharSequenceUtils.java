package mqtt.util;

/**
 * Static helpers that return false or 0 on null or empty input instead of throwing.
 */
public final class CharSequenceUtils {
    /**
     * 如果给定的 CharSequence 包含 searchSeq 中的任意字符，则返回 true。
     * <pre>
     * CharSequenceUtils.contains(null, *) = false
     * CharSequenceUtils.contains(*, null) = false
     * CharSequenceUtils.contains("", *) = false
     * CharSequenceUtils.contains(*, "") = false
     * CharSequenceUtils.contains("abc", "a") = true
     * CharSequenceUtils.contains("abc", "z") = false
     * </pre>
     *
     * @param seq       要检查的 CharSequence，可能为空
     * @param searchSeq 要搜索的字符组成的 CharSequence，可能为空
     * @return 如果在 {@code seq} 中找到 {@code searchSeq} 的任意字符，则为 {@code true}，如果找不到则为 {@code false}
     */
    public static boolean contains(final CharSequence seq, final CharSequence searchSeq) {
        if (searchSeq == null) {
            return false;
        }
        // searchSeq is split into single characters. This tests for any one character, not for a
        // substring.
        return containsAny(seq, toCharArray(searchSeq));
    }

    /**
     * <p>
     *  检查CharSequence是否包含搜索字符数组的任何字符
     * </p>
     *
     * <p>
     *  空{@code CharSequence}返回{@code false}
     * </p>
     *
     * <pre>
     * CharSequenceUtils.containsAny(null, *)            = false
     * CharSequenceUtils.containsAny("", *)              = false
     * CharSequenceUtils.containsAny(*, null)            = false
     * CharSequenceUtils.containsAny(*, [])              = false
     * CharSequenceUtils.containsAny("zzabyycdxx",['z','a'] ) = true
     * CharSequenceUtils.containsAny("zzabyycdxx",['b','y'] ) = true
     * CharSequenceUtils.containsAny("aba", ['z'] )      = false
     * </pre>
     *
     * @param cs
     *            要检查的CharSequence，可能为null
     * @param searchChars
     *            要在cs中查找的字符，可能为null
     * @return 如果检查的代码包含搜索代码的任何字符，则为{@code true}，如果找不到，则为{@code false}
     */
    public static boolean containsAny(final CharSequence cs, final char[] searchChars) {
        if (isEmpty(cs) || isEmptyArray(searchChars)) {
            return false;
        }
        final int csLength = cs.length();
        final int searchLength = searchChars.length;
        final int csLast = csLength - 1;
        final int searchLast = searchLength - 1;
        for (int i = 0; i < csLength; i++) {

            final char ch = cs.charAt(i);
            for (int j = 0; j < searchLength; j++) {

                if (searchChars[j] == ch) {
                    // A matched high surrogate counts only when the next search character matches
                    // the next character of cs. This keeps supplementary characters matched as
                    // whole pairs.
                    if (isHighSurrogate(ch)) {
                        // A high surrogate at the end of the search array matches on its own.
                        if (j == searchLast) {
                            // missing low surrogate, fine, like String.indexOf(String)
                            return true;
                        }

                        // i < csLast keeps charAt(i + 1) inside cs.
                        if (i < csLast && searchChars[j + 1] == cs.charAt(i + 1)) {
                            return true;
                        }
                    } else {
                        // ch is in the Basic Multilingual Plane
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A String is converted by toCharArray; other types are copied one char at a time.
     */
    private static char[] toCharArray(final CharSequence cs) {
        if (cs instanceof String) {
            return ((String) cs).toCharArray();
        }
        final int sz = cs.length();
        final char[] array = new char[cs.length()];
        for (int i = 0; i < sz; i++) {
            array[i] = cs.charAt(i);
        }
        return array;
    }

    /**
     * <p>
     * 计算在 {@code CharSequence} 中找到 {@code CharSequence} 的非重叠出现次数。
     * </p>
     *
     * <p>
     * 空字符串序列将导致该方法返回 {@code 0}。
     * </p>
     *
     * <pre>
     * CharSequenceUtils.countOccurrences(null, *)    = 0
     * CharSequenceUtils.countOccurrences(*, null)    = 0
     * CharSequenceUtils.countOccurrences("", *)      = 0
     * CharSequenceUtils.countOccurrences("abba", null)  = 0
     * CharSequenceUtils.countOccurrences("abba", "")    = 0
     * CharSequenceUtils.countOccurrences("abba", "a")   = 2
     * CharSequenceUtils.countOccurrences("abba", "ab")  = 1
     * CharSequenceUtils.countOccurrences("abba", "xxx") = 0
     * </pre>
     *
     * @param str
     *            要检查的 CharSequence，可以为null
     * @param sub
     *            在 {@code str} 中搜索的 {@code CharSequence}，可以为null
     * @return 在 {@code str} 中找到 {@code sub} 的非重叠出现次数，如果任一参数为 {@code null} 或空，则为 {@code 0}
     */
    public static int countOccurrences(final CharSequence str, final CharSequence sub) {
        if (isEmpty(str) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        while ((idx = indexOf(str, sub, idx)) != -1) {
            count++;
            // Skipping past the whole match keeps counts non-overlapping, so "aaa" with "aa" gives
            // 1.
            idx += sub.length();
        }
        return count;
    }

    /**
     * 检查给定的 CharSequence 是否等于任何 CharSequence
     * @param cs    第一个 CharSequence 或 null
     * @param searchCharSequences 其他 CharSequences 或 null
     * @return {@code true} 如果 cs 与其他 CharSequences 中的任何一个相同，则为 {@code true}
     */
    public static boolean equalsAny(final CharSequence cs, final CharSequence[] searchCharSequences) {
        // Both arguments null gives true. A null cs against a non-null array gives false.
        boolean result = false;
        if (cs == null && searchCharSequences == null) {
            return true;
        }
        if (searchCharSequences != null) {
            for (int i = 0; i < searchCharSequences.length; i++) {
                // Once true, later elements are not compared. Elements must be non-null, and each
                // element's equals is called with cs, so types with different equals rules may not
                // match.
                result = result ? true : searchCharSequences[i].equals(cs);
            }
        }
        return result;
    }

    private static int indexOf(final CharSequence cs, final CharSequence searchChar, final int start) {
        // Both arguments are converted to String on every call.
        return cs.toString().indexOf(searchChar.toString(), start);
    }

    /**
     * 检查CharSequence是否为空（{@code null}）或长度为0
     *
     * <pre>
     * CharSequenceUtils.isEmpty(null)      = true
     * CharSequenceUtils.isEmpty("")        = true
     * CharSequenceUtils.isEmpty(" ")       = false
     * CharSequenceUtils.isEmpty("bob")     = false
     * CharSequenceUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs 要检查的CharSequence，可能为null
     * @return 如果 CharSequence 为 {@code null} 或长度为0，则为{@code true}
     */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    private static boolean isEmptyArray(final char[] array) {
        return array == null || array.length == 0;
    }

    private static boolean isHighSurrogate(final char value) {
        // True for chars from U+D800 up to, but not including, U+DC00.
        return value >= Character.MIN_HIGH_SURROGATE && value < Character.MIN_LOW_SURROGATE;
    }

}
