package com.galrinia.util;

/**
 * Applies a mask to a value: each '#' of the mask takes the next character of the value and every
 * other mask character is copied between them, e.g. format("01310100", "##.###-###") gives
 * "01.310-100". The mask stops where the value ends (a shorter value gets no trailing literals),
 * and characters beyond the mask are kept at the end.
 */
public class StringFormat {

    public String format(String value, String mask) {
        if (value == null || mask == null) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char c : mask.toCharArray()) {
            if (i >= value.length()) {
                break;
            }
            sb.append(c == '#' ? value.charAt(i++) : c);
        }
        // Whatever the mask did not consume is appended as is. Example: "123456" with "##-##"
        // gives "12-3456".
        sb.append(value.substring(i));
        return sb.toString();
    }
}
