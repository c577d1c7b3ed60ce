package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the web layer and the core server.
 */
public class StringLib {

    /** A formula variable: "@" followed by letters, digits and '_'. */
    private static final Pattern FORMULA_VAR = Pattern.compile("@([A-Za-z_][A-Za-z0-9_]*)");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+'-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /**
     * A tag ends at the first '>'. A lone '<' with no '>' after it is left in place.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Also true for text that holds only white space.
     */
    public static boolean isEmptyStr(String str) {
        // trim() drops every char up to ' ', so text made only of control characters also counts
        // as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null and "" count as the same value.
     */
    public static boolean isEqual(String str1, String str2) {
        // Only null and "" are treated alike. " " still differs from "".
        if (isEmpty(str1)) {
            return isEmpty(str2);
        }
        return str1.equals(str2);
    }

    public static String objToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /** A new unique key: 32 hex digits. */
    public static String genUqKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String padl(String str, int len, char ch) {
        StringBuilder sb = new StringBuilder();
        String s = str == null ? "" : str;
        // Starting at the text's length means longer text is kept whole, never cut. For example,
        // padl("7", 3, '0') gives "007" and padl("1234", 3, '0') gives "1234".
        for (int i = s.length(); i < len; i++) {
            sb.append(ch);
        }
        return sb.append(s).toString();
    }

    public static String padr(String str, int len, char ch) {
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        // Like padl, text already len or longer comes back unchanged.
        while (sb.length() < len) {
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * The number with the given decimals (half-up), left-padded with spaces to at least len.
     */
    public static String tran(double value, int decimals, int len) {
        // valueOf goes through Double.toString, so 2.675 rounds to "2.68" and not to the binary
        // 2.67499... toPlainString keeps "1E+3" out. NaN and infinity throw NumberFormatException.
        String str = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        return padl(str, len, ' ');
    }

    public static String genUnionString(String separator, Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                // The separator goes only between values, and a null value is written as "null".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /** The values joined by ",", e.g. "1,2,3"; "" for none. */
    public static String getCollectionString(Collection<?> values) {
        return genUnionString(",", values);
    }

    public static String concat(Collection<String> values, String separator) {
        return genUnionString(separator, values);
    }

    public static String concatLong(Collection<Long> values, String separator) {
        return genUnionString(separator, values);
    }

    /**
     * Adds the non-empty trimmed parts of str, split by separator, to target.
     */
    public static void split(Collection<String> target, String str, String separator) {
        if (isEmpty(str)) {
            return;
        }
        // Quoting makes the separator literal, so "." or "|" split as written. Blank parts are
        // skipped, and duplicates are added as often as they occur.
        for (String part : str.split(Pattern.quote(separator))) {
            if (part.trim().length() > 0) {
                target.add(part.trim());
            }
        }
    }

    /** The values as a JavaScript array literal, e.g. ["a","b"]. */
    public static String toJsArray(String[] values) {
        return JSON.toJSONString(values == null ? new String[0] : values);
    }

    /** A pattern that matches the text literally. */
    public static String getRegex(String text) {
        // A null text gives a pattern for the empty text, which find() matches anywhere.
        return Pattern.quote(text == null ? "" : text);
    }

    /**
     * A pattern that finds the search text anywhere in a value; "*" in the text stands for any
     * characters. Empty search text gives null (no filter).
     */
    public static Pattern getSearchPattern(String searchText, boolean ignoreCase) {
        if (isEmptyStr(searchText)) {
            return null;
        }
        StringBuilder regex = new StringBuilder();
        // Limit -1 keeps the empty parts at either end. For example, "a*b" gives \Qa\E.*\Qb\E,
        // "ab*" gives \Qab\E.*, and "*" alone gives ".*", which matches any value.
        String[] parts = searchText.trim().split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append(".*");
            }
            if (parts[i].length() > 0) {
                regex.append(Pattern.quote(parts[i]));
            }
        }
        // UNICODE_CASE makes case folding cover non-ASCII letters too.
        return ignoreCase ? Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                : Pattern.compile(regex.toString());
    }

    public static boolean isContainValue(Pattern pattern, String value) {
        if (pattern == null) {
            // No pattern means no filter, so even a null value is accepted.
            return true;
        }
        return value != null && pattern.matcher(value).find();
    }

    public static boolean isContainValue(Pattern pattern, String[] values) {
        // A null array is false even when there is no pattern.
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (isContainValue(pattern, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A message expression: the message code (wrapped as "#code#" unless it already holds '#')
     * followed by the suffix, which is wrapped the same way when wrapSuffix is set.
     */
    public static String getMessCode(String messCode, String suffix, boolean wrapSuffix) {
        String mess = messCode == null ? "" : messCode;
        // A '#' anywhere counts as already wrapped. "abc" gives "#abc#", "x#y" stays as is, and
        // null gives "##".
        if (!mess.contains("#")) {
            mess = "#" + mess + "#";
        }
        if (isEmpty(suffix)) {
            return mess;
        }
        return mess + " " + (wrapSuffix ? "#" + suffix + "#" : suffix);
    }

    public static boolean isValidEmailAddress(String email) {
        return !isEmptyStr(email) && EMAIL.matcher(email.trim()).matches();
    }

    /** Doubles single quotes, for a value put inside '...' in SQL text. */
    public static String replaceSqlStr(String str) {
        return str == null ? "" : str.replace("'", "''");
    }

    /** Plain text as HTML: special characters escaped and line breaks as &lt;br&gt;. */
    public static String applyHTML(String str) {
        if (str == null) {
            return "";
        }
        // '&' must go first, or the '&' of the entities added after it would be escaped again.
        // "\r\n" goes before "\n" so that a Windows line break gives one <br> and no stray '\r'.
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;").replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** The text without HTML tags. */
    public static String removeHtmlTags(String str) {
        return str == null ? null : HTML_TAG.matcher(str).replaceAll("");
    }

    /** The text without markup: tags dropped and any left-over markup characters removed. */
    public static String removeHtml(String str) {
        if (str == null) {
            return null;
        }
        // This also strips these characters from plain text. "a < b" gives "a  b" and "Tom's"
        // gives "Toms".
        return removeHtmlTags(str).replaceAll("[<>\"'&]", "");
    }

    /** An IPv4 address "a.b.c.d" as a number; -1 when the text is not one. */
    public static long getIpv4Value(String ip) {
        if (isEmptyStr(ip)) {
            return -1;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            try {
                int n = Integer.parseInt(part.trim());
                if (n < 0 || n > 255) {
                    return -1;
                }
                value = value * 256 + n;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return value;
    }

    /** The variable names (without "@") that a formula uses. */
    public static Set<String> getVarsOfFormula(String formula) {
        // The set drops repeated variables and keeps the order of first use.
        return new LinkedHashSet<>(parseFormula(formula).getVarIndexMap().values());
    }

    public static FormulaInfo parseFormula(String formula) {
        FormulaInfo info = new FormulaInfo();
        if (formula != null) {
            Matcher m = FORMULA_VAR.matcher(formula);
            while (m.find()) {
                // The key is the index of the name, one after '@'. "a+@x*@y" gives {3=x, 6=y}.
                // "@1" is not a variable.
                info.varIndexMap.put(m.start(1), m.group(1));
            }
        }
        return info;
    }

    /**
     * The variables of a formula: the index just after each "@" mapped to the variable name, in
     * text order.
     */
    public static class FormulaInfo {
        /**
         * The TreeMap keeps the entries ordered by position in the text.
         */
        private final Map<Integer, String> varIndexMap = new TreeMap<>();

        public Map<Integer, String> getVarIndexMap() {
            return varIndexMap;
        }
    }
}
