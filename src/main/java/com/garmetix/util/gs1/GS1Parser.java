package com.garmetix.util.gs1;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a scanned GS1 element string (GS1 DataMatrix, GS1-128, GS1 QR) into its application
 * identifiers (AI) and values. "(01)05901234123457(17)251231(10)AB12(21)S001", as printed under
 * the code, and the raw form "0105901234123457" + "17251231" + "10AB12" + GS + "21S001" both give
 * 01=05901234123457, 17=251231, 10=AB12, 21=S001. Raw strings may start with a symbology
 * identifier ("]d2", "]C1", "]Q3", "]e0") and end a variable-length value with the GS character
 * (FNC1). GTIN (01) and SSCC (00) values must carry a valid check digit.
 */
public final class GS1Parser {

    /** AI 00: serial shipping container code. */
    public static final String SSCC = "00";
    /** AI 01: GTIN of the trade item. */
    public static final String GTIN = "01";
    /** AI 10: batch or lot number. */
    public static final String BATCH = "10";
    /** AI 17: expiry date, YYMMDD. */
    public static final String EXPIRY = "17";
    /** AI 21: serial number. */
    public static final String SERIAL = "21";

    /**
     * ASCII 29 (group separator), which scanners send in place of FNC1 to end a variable-length
     * value.
     */
    private static final char GS = '\u001d';

    private GS1Parser() {
    }

    /**
     * The AIs of the input in order of appearance, mapped to their values. Throws an
     * IllegalArgumentException when the input is not a GS1 element string (unknown AI, short
     * fixed-length value, bad check digit).
     */
    public static Map<String, String> parse(String code) {
        if (code == null)
            throw new IllegalArgumentException("No code");
        String s = code.trim();
        // A symbology identifier is ']' plus two characters. A string holding nothing but one is
        // not stripped and then fails as an unknown AI.
        if (s.length() > 3 && s.charAt(0) == ']')
            s = s.substring(3);
        Map<String, String> fields = new LinkedHashMap<>();
        // The form is decided by the first character only; a mix of bracketed and raw AIs is not
        // parsed.
        if (s.startsWith("("))
            parseBracketed(s, fields);
        else
            parseRaw(s, fields);
        if (fields.isEmpty())
            throw new IllegalArgumentException("Not a GS1 element string: " + code);
        // Check digits are tested after all AIs are read, so GTIN and SSCC may appear in any
        // position.
        if (fields.containsKey(GTIN))
            CheckDigit.validate(fields.get(GTIN));
        if (fields.containsKey(SSCC))
            com.garmetix.util.gs1.SSCC.validateFormatAndCheckDigit(fields.get(SSCC));
        return fields;
    }

    /** "(AI)value(AI)value..." as printed under the barcode. */
    private static void parseBracketed(String s, Map<String, String> fields) {
        int i = 0;
        while (i < s.length()) {
            if (s.charAt(i) != '(')
                throw new IllegalArgumentException("Expected '(' at " + i + ": " + s);
            int close = s.indexOf(')', i);
            if (close < 0)
                throw new IllegalArgumentException("Unclosed AI: " + s);
            String ai = s.substring(i + 1, close);
            // A value runs up to the next '(', so in this form a value cannot contain '('.
            int next = s.indexOf('(', close);
            String value = next < 0 ? s.substring(close + 1) : s.substring(close + 1, next);
            checkValue(ai, value);
            // A repeated AI overwrites the earlier value. LinkedHashMap keeps the position of the
            // first occurrence.
            fields.put(ai, value);
            i = next < 0 ? s.length() : next;
        }
    }

    /** AIs and values run together; a variable-length value ends at GS or at the end. */
    private static void parseRaw(String s, Map<String, String> fields) {
        int i = 0;
        while (i < s.length()) {
            // Skips every GS, including a leading or doubled one.
            if (s.charAt(i) == GS) {
                i++;
                continue;
            }
            String ai = aiAt(s, i);
            int start = i + ai.length();
            // A fixed-length value ends by its length alone and needs no GS after it.
            int fixed = fixedLength(ai);
            String value;
            if (fixed > 0) {
                if (start + fixed > s.length())
                    throw new IllegalArgumentException("AI " + ai + " needs " + fixed + " characters: " + s);
                value = s.substring(start, start + fixed);
                i = start + fixed;
            } else {
                // Without a GS, the variable-length value takes the rest of the string, including
                // any AIs after it.
                int end = s.indexOf(GS, start);
                if (end < 0)
                    end = s.length();
                value = s.substring(start, end);
                i = end;
            }
            checkValue(ai, value);
            fields.put(ai, value);
        }
    }

    /** The known AI that starts at position i. */
    private static String aiAt(String s, int i) {
        // Lengths are tried shortest first, so a known two-digit AI wins over any longer AI that
        // starts with it. "3103" is found only because "31" and "310" are unknown.
        for (int len = 2; len <= 4 && i + len <= s.length(); len++) {
            String ai = s.substring(i, i + len);
            if (fixedLength(ai) >= 0)
                return ai;
        }
        throw new IllegalArgumentException("Unknown AI at " + i + ": " + s);
    }

    /**
     * Value length of a fixed-length AI, 0 for a variable-length AI, -1 for an unknown one.
     */
    private static int fixedLength(String ai) {
        // Lengths count the value only, not the AI digits.
        switch (ai) {
            case "00":
                return 18;
            case "01":
            case "02":
                return 14;
            case "11":
            case "12":
            case "13":
            case "15":
            case "16":
            case "17":
                return 6;
            case "20":
                return 2;
            case "10":
            case "21":
            case "22":
            case "240":
            case "241":
            case "250":
            case "251":
            case "400":
            case "401":
            case "403":
                return 0;
            default:
                // 310n-369n: trade measures with 6 digits.
                if (ai.length() == 4 && Internals.isDigits(ai) && ai.charAt(0) == '3'
                        && ai.charAt(1) >= '1' && ai.charAt(1) <= '6')
                    return 6;
                // Unknown AIs make both aiAt and checkValue reject the input.
                return -1;
        }
    }

    private static void checkValue(String ai, String value) {
        int fixed = fixedLength(ai);
        if (fixed < 0)
            throw new IllegalArgumentException("Unknown AI: " + ai);
        // Fixed-length values must be all digits of exactly that length. A date such as AI 17 is
        // checked only as six digits, not as a calendar date.
        if (fixed > 0)
            Internals.validateFormat("AI " + ai, fixed, value);
        else if (value.isEmpty() || value.length() > 30)
            throw new IllegalArgumentException("Bad value for AI " + ai + ": " + value);
    }
}
