/*
 * Checks that a string is exactly 18 digits using Internals.isDigits, and for the stricter
 * variants that its check digit passes CheckDigit; the validate methods return whatever
 * Internals.validateFormat and CheckDigit.validate return.
 */
package com.garmetix.util.gs1;

public final class SSCC {

    public static final int LENGTH = 18;

    public static boolean isSSCC(String input) {
        return Internals.isDigits(input) && input.length() == LENGTH;
    }

    public static boolean isValid(String input) {
        return isSSCC(input) && CheckDigit.isValid(input);
    }

    public static String validateFormat(String input) {
        return Internals.validateFormat("SSCC", LENGTH, input);
    }

    public static String validateFormatAndCheckDigit(String input) {
        return CheckDigit.validate(validateFormat(input));
    }
}
