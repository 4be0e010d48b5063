/*
 * Checks the format of mainland mobile numbers and resident ID numbers against fixed patterns. For
 * the 18-character ID form it also verifies a weighted checksum.
 */
package com.quataro.app.miaozhi.util;

import java.util.regex.Pattern;

public class RegexUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_18 =
            Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final Pattern ID_15 =
            Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /**
     * These weights apply to the first 17 digits. The expected check character is the entry of
     * ID_CHECK_CODES at index sum mod 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** Mainland mobile number: 11 digits starting 13-19. */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** Mainland ID card number: 15 digits, or 18 characters whose last one is the ISO 7064 check code. */
    public static boolean isIDNumber(String id) {
        if (id == null) {
            return false;
        }
        // A 15-digit number passes on its pattern alone, since it has no check character.
        if (ID_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        // The pattern guarantees the first 17 characters are digits, so each character minus '0'
        // is 0 to 9.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a remainder of 2 requires X. A lower-case x is also accepted because of
        // toUpperCase.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
