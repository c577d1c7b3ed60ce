package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * How the version (rev) of a module's records is kept: its type, e.g. "ManualUpdate" when users
 * update it themselves, or a sequence ("NumSequence", "CharSequence") that counts up.
 */
public class VersionType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The version after the given one. "NumSequence" adds one and keeps the width, so "09" gives
     * "10". Any other type counts like an odometer over the letters and digits from the right,
     * skipping other characters: "A" gives "B", "Z" gives "AA", "az" gives "ba", "A9" gives "B0"
     * and "1.9" gives "2.0". An empty version starts at "1" or "A".
     */
    public static String getNextSequence(String version, String versionType) {
        // Surrounding spaces are dropped, so " 9 " is treated as "9".
        String old = version == null ? "" : version.trim();
        if ("NumSequence".equals(versionType)) {
            if (old.isEmpty()) {
                return "1";
            }
            // Long.parseLong throws NumberFormatException for a version that is not a whole
            // number, such as "A1" or "1.5".
            StringBuilder next = new StringBuilder(String.valueOf(Long.parseLong(old) + 1));
            // Padding only restores the old width. A longer result is kept, so "99" gives "100".
            while (next.length() < old.length()) {
                next.insert(0, '0');
            }
            return next.toString();
        }
        if (old.isEmpty()) {
            return "A";
        }
        char[] chars = old.toCharArray();
        // lead holds the carry of the leftmost wrapped character: '1' for a digit, 'a' or 'A' for
        // a letter. So "zz" gives "aaa".
        char lead = 0;
        for (int i = chars.length - 1; i >= 0; i--) {
            char c = chars[i];
            if (c == '9' || c == 'z' || c == 'Z') {
                chars[i] = c == '9' ? '0' : (char) (c - 25);
                lead = c == '9' ? '1' : (char) (c - 25);
            } else if (Character.isDigit(c) || (c >= 'a' && c < 'z') || (c >= 'A' && c < 'Z')) {
                chars[i] = (char) (c + 1);
                return new String(chars);
            }
        }
        // lead stays 0 only when no letter or digit was found, so "-" gives "-A".
        return lead == 0 ? old + "A" : lead + new String(chars);
    }
}
