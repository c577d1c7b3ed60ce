package com.zaldator.core.share.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.server.MetaReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of workflow, OAuth and cordchat: lists stored as one string, template variables,
 * token lifetimes.
 */
public class BpmShareUtil {

    /** A template placeholder: "${name}" or "${[formula]}". */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(.*?)\\}");
    /** A name in a formula that is not a function call or a quoted text. */
    private static final Pattern FORMULA_NAME = Pattern.compile("\"[^\"]*\"|'[^']*'|([A-Za-z_][\\w.]*)(\\s*\\()?");

    /** The roles of a cordchat team member; getRole() is the message code of its label. */
    public enum CordchatRole {
        owner("cordchat.role.owner"),
        admin("cordchat.role.admin"),
        member("cordchat.role.member");

        private final String role;

        CordchatRole(String role) {
            this.role = role;
        }

        public String getRole() {
            return role;
        }
    }

    public static String genUniqueId() {
        return StringLib.genUqKey();
    }

    public static boolean isEmptyStr(String str) {
        return StringLib.isEmptyStr(str);
    }

    /** The values as one string ",a,b,", so that ",a," finds a value; "" for none. */
    public static String connectStrings(Collection<String> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        // The leading and trailing commas wrap every value. ["a","b"] gives ",a,b,", so searching
        // for ",a," finds "a" but not "ab".
        StringBuilder sb = new StringBuilder(",");
        for (String value : values) {
            sb.append(value).append(',');
        }
        return sb.toString();
    }

    /** The values of a connectStrings string (or of any ","-separated text). */
    public static List<String> splitModules(String str) {
        List<String> values = new ArrayList<>();
        StringLib.split(values, str, ",");
        return values;
    }

    /** The ids as an SQL list "(1,2,3)"; "(0)" for none, which matches no record. */
    public static String genINRange(Collection<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            // A list with no ids still gives valid SQL, because "IN ()" would not parse.
            return "(0)";
        }
        StringBuilder sb = new StringBuilder("(");
        for (Long id : ids) {
            // A comma goes before every id except the first; a length above 1 means an id follows
            // "(".
            if (sb.length() > 1) {
                sb.append(',');
            }
            // A null id is written as 0.
            sb.append(id == null ? 0L : id.longValue());
        }
        return sb.append(')').toString();
    }

    /**
     * The variables that a template text uses: the name of each "${name}" and the names in each
     * "${[formula]}" (function names and quoted texts left out).
     */
    public static Set<String> getUsedVariables(String text) {
        Set<String> names = new LinkedHashSet<>();
        if (StringLib.isEmpty(text)) {
            return names;
        }
        // The lazy match ends at the first "}". "${a}${b}" gives a and b, but a "}" inside a
        // placeholder ends it early.
        Matcher m = PLACEHOLDER.matcher(text);
        while (m.find()) {
            String content = m.group(1).trim();
            // The content is trimmed before the bracket test, so "${ [price*qty] }" is read as a
            // formula too and gives price and qty.
            if (content.startsWith("[") && content.endsWith("]")) {
                names.addAll(getFormulaNames(content.substring(1, content.length() - 1)));
            } else if (!content.isEmpty()) {
                names.add(content);
            }
        }
        return names;
    }

    private static Set<String> getFormulaNames(String formula) {
        Set<String> names = new LinkedHashSet<>();
        Matcher m = FORMULA_NAME.matcher(formula);
        while (m.find()) {
            // Group 2 is set only when "(" follows a name, which marks a function. Quoted texts
            // match with group 1 null, so names inside quotes are skipped. "round(price, 2) + 'x'"
            // gives only price, and dotted names such as a.b stay whole.
            if (m.group(1) != null && m.group(2) == null && !"true".equals(m.group(1)) && !"false".equals(m.group(1))) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    /**
     * The variables that a condition group uses: the field of each condition and the variables
     * of its value and formula; added to result when one is given.
     */
    public static Set<String> getConditionUsedVariables(FilterGroupDto group, Set<String> result) {
        // The same set is passed down the recursion, so nested groups all add into the caller's
        // result, and that set is returned.
        Set<String> names = result == null ? new LinkedHashSet<String>() : result;
        if (group == null || group.getCriterias() == null) {
            return names;
        }
        for (FilterCriteria criteria : group.getCriterias()) {
            if (criteria instanceof FilterGroupDto) {
                getConditionUsedVariables((FilterGroupDto) criteria, names);
            } else if (criteria instanceof FilterCriteriaDto) {
                FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
                if (StringLib.isNotEmpty(dto.getField())) {
                    names.add(dto.getField());
                }
                // Only String values are scanned for placeholders.
                if (dto.getValue() instanceof String) {
                    names.addAll(getUsedVariables((String) dto.getValue()));
                }
                if (StringLib.isNotEmpty(dto.getFormula())) {
                    names.addAll(getFormulaNames(dto.getFormula()));
                }
            }
        }
        return names;
    }

    /**
     * The text of a workflow action log entry: a JSON object {"mess": code, "params": [...]} gives
     * the message with its "%1", "%2" ... replaced by the params; other text is a message code.
     */
    public static String handleWfActionLog(String info, String lang) {
        if (StringLib.isEmpty(info)) {
            return "";
        }
        // A text that starts with "{" but is not valid JSON makes JSON.parseObject throw.
        if (info.trim().startsWith("{")) {
            JSONObject json = JSON.parseObject(info);
            String text = mess(lang, json.getString("mess"));
            List<Object> params = json.getJSONArray("params") == null ? new ArrayList<Object>() : json.getJSONArray("params");
            // Replacement runs from the highest index down. With 10 params, going upward would let
            // "%1" eat the start of "%10", leaving param 1 followed by "0".
            for (int i = params.size(); i >= 1; i--) {
                // Each param is itself looked up as a message code.
                text = text.replace("%" + i, mess(lang, ConvertLib.toString(params.get(i - 1))));
            }
            return text;
        }
        return mess(lang, info);
    }

    private static String mess(String lang, String code) {
        // Without a language, the message is looked up without one.
        return lang == null ? CawGlobal.getMess(code) : CawGlobal.getMess(lang, code);
    }

    /**
     * The cordchat teams between two levels (GET cordchat/teams?mxLevel=&mnLevel= -> JSON object
     * team code -> team name); empty when there are none.
     */
    public static Map<String, String> getCordchatTeams(String mxLevel, String mnLevel) {
        Map<String, String> query = new HashMap<>();
        // A null level is sent as an empty parameter.
        query.put("mxLevel", mxLevel == null ? "" : mxLevel);
        query.put("mnLevel", mnLevel == null ? "" : mnLevel);
        String body = MetaReader.get("cordchat/teams", query);
        Map<String, String> teams = new LinkedHashMap<>();
        if (!StringLib.isEmptyStr(body)) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(body).entrySet()) {
                teams.put(entry.getKey(), ConvertLib.toString(entry.getValue()));
            }
        }
        return teams;
    }

    /** Hours an OAuth access token lives ("caw.oauth.accessTokenHours", 2). */
    public static int getAccessTokenLife() {
        return setting("caw.oauth.accessTokenHours", 2);
    }

    /** Minutes an OAuth authorization code lives ("caw.oauth.authCodeMinutes", 10). */
    public static int getAuthCodeLife() {
        return setting("caw.oauth.authCodeMinutes", 10);
    }

    /** Months an OAuth refresh token lives ("caw.oauth.refreshTokenMonths", 1). */
    public static int getRefreshTokenLife() {
        return setting("caw.oauth.refreshTokenMonths", 1);
    }

    private static int setting(String key, int defaultValue) {
        // A configured value of 0 or less falls back to the default. For example, 0 access-token
        // hours gives 2.
        int value = ConvertLib.toInteger(CawLib.getConfig(key));
        return value > 0 ? value : defaultValue;
    }
}
