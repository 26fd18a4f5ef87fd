package com.garmetix.util.gs1;

/**
 * Format checks shared by the GS1 key classes (such as {@link SSCC}): digit-only tests and a
 * length/format validation that names the key in its error message.
 */
final class Internals {

    private Internals() {
    }

    /**
     * True when the input is non-empty and holds only the ASCII digits 0-9.
     */
    static boolean isDigits(String input) {
        // Null and empty both give false, so callers need no separate null check.
        if (input == null || input.isEmpty())
            return false;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only ASCII digits pass. Character.isDigit would also accept digits of other scripts,
            // such as Persian ones.
            if (c < '0' || c > '9')
                return false;
        }
        return true;
    }

    /**
     * Returns the input unchanged when it is exactly {@code length} digits; otherwise throws an
     * IllegalArgumentException that names the key, e.g. "SSCC must be 18 digits".
     */
    static String validateFormat(String name, int length, String input) {
        // A null input fails here too and appears as "null" in the message.
        if (!isDigits(input) || input.length() != length)
            throw new IllegalArgumentException(name + " must be " + length + " digits: " + input);
        return input;
    }
}
