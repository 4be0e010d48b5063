package com.quataro.app.miaozhi.util;

import java.nio.charset.Charset;

/**
 * Pinyin initial of a string's first character, from the GB2312 position of level-1 hanzi (which
 * GB2312 orders by pinyin).
 */
public class ChineseCharToEn {
    /** First section-position code of each initial's block, plus the end of level 1. */
    private static final int[] BLOCK_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * The upper-case initial's character code as a decimal string ("65" for A … "90" for Z), as
     * LocationAct groups by; "" when the first character is neither a letter nor a level-1 hanzi.
     */
    public static String getFirstLetter(String chinese) {
        if (chinese == null || chinese.isEmpty()) {
            return "";
        }
        char first = chinese.charAt(0);
        if (first < 128) {
            char upper = Character.toUpperCase(first);
            return upper >= 'A' && upper <= 'Z' ? String.valueOf((int) upper) : "";
        }
        byte[] bytes = String.valueOf(first).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return "";
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= BLOCK_STARTS[i] && code < BLOCK_STARTS[i + 1]) {
                return String.valueOf((int) INITIALS[i]);
            }
        }
        return "";
    }
}
