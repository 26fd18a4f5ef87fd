package com.garmetix.util.gs1;

/**
 * The GS1 modulo-10 check digit used by GTIN, SSCC and the other GS1 numeric keys: counting from
 * the digit left of the check digit, digits are weighted 3, 1, 3, 1 ... and the check digit
 * brings the weighted sum up to a multiple of ten.
 */
final class CheckDigit {

    private CheckDigit() {
    }

    /**
     * The check digit for the given digits (which do not include a check digit).
     */
    private static int compute(String digitsWithoutCheck) {
        int sum = 0;
        // The rightmost data digit, next to the check digit, has weight 3.
        int weight = 3;
        for (int i = digitsWithoutCheck.length() - 1; i >= 0; i--) {
            sum += (digitsWithoutCheck.charAt(i) - '0') * weight;
            weight = (weight == 3) ? 1 : 3;
        }
        // The outer % 10 turns a sum that is already a multiple of ten into 0, not 10. For
        // "0590123412345" the weighted sum is 83, so 10 - 3 = 7, as in GTIN 05901234123457.
        return (10 - (sum % 10)) % 10;
    }

    /**
     * True when the input is at least two digits long and its last digit is the check digit of
     * the digits before it.
     */
    static boolean isValid(String input) {
        // isDigits rejects null and empty input. A single digit has no data digits to check
        // against.
        if (!Internals.isDigits(input) || input.length() < 2)
            return false;
        int last = input.charAt(input.length() - 1) - '0';
        return compute(input.substring(0, input.length() - 1)) == last;
    }

    /**
     * Returns the input unchanged when its check digit is right; otherwise throws an
     * IllegalArgumentException.
     */
    static String validate(String input) {
        if (!isValid(input))
            throw new IllegalArgumentException("Invalid check digit: " + input);
        return input;
    }
}
