package com.zaldator.core.share.meta.mess;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.server.MetaReader;

/**
 * The messages (texts by message code) in each language. A message text or code may be
 * "nested": it holds message codes between '#' ("#core.code# - #core.desc#"), each of which is
 * replaced by its text.
 * <p>
 * Caches: "messCache" (language key -> Properties of code -> text, from the core server's
 * "cawGlobal/mess?lang=..."), "messInfoCache" ("messInfo" -> MessInfo, from "cawGlobal/messInfo").
 */
public class MessLib {

    public static final String sys_en = "en";

    /** The column that tables with translated (i18n) fields have. */
    public static final String i18nField = "i18nField";

    /** What a valid message code looks like. */
    public static final Pattern messCodePattern = Pattern.compile("^[A-Za-z][\\w.\\-]*$");

    /**
     * A code between '#' may hold no '#' and no whitespace, so "# a #" or a lone '#' in text is
     * not read as a code.
     */
    private static final Pattern nestedPattern = Pattern.compile("#([^#\\s]+)#");

    /** The languages (none when the core server reports none; that answer is kept too). */
    public static MessInfo getMessInfo() {
        return MetaReader.cached("messInfoCache", "messInfo", new MetaReader.Loader<MessInfo>() {
            @Override
            public MessInfo load() {
                MessInfo info = MetaReader.read(MessInfo.class, "cawGlobal/messInfo");
                // Null means there was no answer. An empty MessInfo is kept in its place, so
                // callers never get null here.
                return info == null ? new MessInfo() : info;
            }
        });
    }

    /**
     * The messages of a language (code -> text); empty when the core server has none, which is
     * kept too, so that a language without messages is not asked for again at every text.
     */
    static Properties getMessProperties(final String lang) {
        return MetaReader.cached("messCache", lang, new MetaReader.Loader<Properties>() {
            @Override
            public Properties load() {
                Properties p = new Properties();
                String body = MetaReader.get("cawGlobal/mess", Collections.singletonMap("lang", lang));
                // A null body (no answer) leaves the Properties empty.
                if (body != null) {
                    p.putAll(JSON.parseObject(body, new TypeReference<Map<String, String>>() {
                    }));
                }
                return p;
            }
        });
    }

    /**
     * The text of a message code, or of each code of a nested message, in the language. A code
     * without a text in the language falls back to English, then to the code itself.
     */
    public static String getMess(String lang, String code) {
        // A null code gives empty text, not the text "null".
        if (code == null) {
            return "";
        }
        if (!isNested(code)) {
            return lookup(lang, code);
        }
        Matcher m = nestedPattern.matcher(code);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps '$' and '\' in texts literal, because appendReplacement would
            // otherwise read them as group references. The inserted text is not searched again, so
            // a text that holds "#code#" stays as it is.
            m.appendReplacement(sb, Matcher.quoteReplacement(lookup(lang, m.group(1))));
        }
        // Copies the text after the last code. Text before and between codes was copied by
        // appendReplacement.
        m.appendTail(sb);
        return sb.toString();
    }

    private static String lookup(String lang, String code) {
        // A null language reads the English messages. The fallback order is the language, then
        // English, then the code itself, so a code found in neither is returned unchanged.
        String text = getMessProperties(lang == null ? sys_en : lang).getProperty(code);
        if (text == null && !sys_en.equals(lang)) {
            text = getMessProperties(sys_en).getProperty(code);
        }
        return text == null ? code : text;
    }

    public static boolean isNested(String mess) {
        return mess != null && nestedPattern.matcher(mess).find();
    }

    public static List<String> getMessCodes(String mess) {
        return getMessCodes(mess, false);
    }

    /**
     * The message codes in a message: those between '#' of a nested message, else the message
     * itself. With distinct, each code is listed once.
     */
    public static List<String> getMessCodes(String mess, boolean distinct) {
        List<String> codes = new ArrayList<>();
        // Null or empty text has no codes.
        if (mess == null || mess.isEmpty()) {
            return codes;
        }
        if (isNested(mess)) {
            Matcher m = nestedPattern.matcher(mess);
            while (m.find()) {
                // With distinct, the first occurrence keeps its place. For example, "#a##b##a#"
                // gives a, b, while without distinct it gives a, b, a.
                if (!distinct || !codes.contains(m.group(1))) {
                    codes.add(m.group(1));
                }
            }
        } else {
            // Text without a "#code#" is returned whole as a single code, even when it does not
            // match messCodePattern.
            codes.add(mess);
        }
        return codes;
    }

    /** The codes as one nested message ("#a##b#"). */
    public static String concat(String[] codes) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes) {
            // An empty array gives "". Codes are not checked, so a code holding '#' or whitespace
            // gives text that getMessCodes does not split back the same way.
            sb.append('#').append(code).append('#');
        }
        return sb.toString();
    }

    /** Whether a message of that code exists (the English messages hold every code). */
    public static boolean messCodeIsExist(String code) {
        return code != null && getMessProperties(sys_en).containsKey(code);
    }

    /** Whether the code is one of the program's own messages, not one that users defined. */
    public static boolean isSysMess(String code) {
        return messCodeIsExist(code) && !getMessInfo().getUdfMessCodes().contains(code);
    }

    /**
     * Whether the column of the table is shown per i18n language: the column is translatable,
     * the table has the i18n field, and i18n languages are in use.
     */
    public static boolean isUseI18n(String tableName, String column) {
        // This is checked first, so the dictionary is not read when no i18n language is in use.
        if (getMessInfo().getI18nLangList().isEmpty()) {
            return false;
        }
        DdTable table = CawGlobal.getDDTable(tableName);
        // A table without the i18nField column gives false even for a column flagged i18nField.
        if (table == null || !table.getColumn().containsKey(i18nField)) {
            return false;
        }
        DdColumn col = table.getColumn().get(column);
        return col != null && col.isI18nField();
    }

    public static boolean isUseI18n(String tableName, DdColumn column) {
        return column != null && isUseI18n(tableName, column.getName());
    }

    /** The key of a language from its code: its letters and digits ("zh-TW" -> "zhTW"). */
    public static String getKey(String langCode) {
        // Non-ASCII letters are dropped as well, and a null code gives "".
        return langCode == null ? "" : langCode.replaceAll("[^A-Za-z0-9]", "");
    }

    /** The collator that sorts text in the language. */
    public static Collator getLangCollator(String lang) {
        // A null language sorts as English. Locale.forLanguageTag drops an ill-formed tag part and
        // everything after it, giving a more general locale rather than an error.
        return Collator.getInstance(lang == null ? Locale.ENGLISH : Locale.forLanguageTag(lang));
    }
}
