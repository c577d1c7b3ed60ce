/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Lookup searches over
 * the records that it keeps.
 */
package com.zaldator.stubs.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * PUT search/searchData and search/autoComplete with a search parameter (StParameter JSON) as the
 * body: the main-table rows of the lookup's module (the lookup type names the module), or the rows
 * of a row lookup ({@link #ROW_LOOKUPS}), that pass the quick search text and the conditions (see
 * {@link #match}), one page of them
 * (startRow..endRow, 1 based) with st_id, st_code and st_desc added; the header totalRows holds the
 * count before paging. search/loadFirstOrLast and search/loadPreOrNext answer a record id.
 */
public class SearchService extends ServiceBase {

    private static final Pattern COND_TEXT = Pattern.compile(
            "\\s*(?:#\\w+#\\.)?(\\w+)\\s*(=|!=|<>|>=|<=|>|<|\\s+in\\s*|\\s+not\\s+in\\s*)\\s*(\\(.*\\)|'[^']*'|[\\w.-]+)\\s*",
            Pattern.CASE_INSENSITIVE);

    /**
     * The lookups of stored rows (the store's collection of that name) beside those of the modules,
     * with the fields that their system format shows: the audit trail (auditTrail/add).
     */
    public static final Map<String, List<String>> ROW_LOOKUPS = Collections.singletonMap("auditTrail", Arrays.asList(
            "operationTime", "menuCode", "code", "desc", "operation", "operationDesc", "operationInfo", "uid"));

    public SearchService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("search/searchData", req -> search(req.bodyJson()));
        routes.add("search/autoComplete", req -> search(req.bodyJson()));
        routes.add("search/loadFirstOrLast", req -> firstOrLast(req));
        routes.add("search/loadPreOrNext", req -> preOrNext(req));
    }

    /** Runs a search; the answer's body is the result table, its header totalRows the count. */
    public CoreAnswer search(JSONObject param) {
        String lookup = param.getString("stSearch");
        Module module = store.module(lookup);
        if (module == null && !ROW_LOOKUPS.containsKey(lookup)) {
            return CoreAnswer.notFound("No lookup " + lookup);
        }
        List<JSONObject> found;
        try {
            found = match(module, param);
        } catch (IllegalArgumentException e) {
            return CoreAnswer.bad(e.getMessage());
        }
        int total = found.size();
        int start = Math.max(1, param.getIntValue("startRow"));
        int end = param.getIntValue("endRow") > 0 ? Math.min(total, param.getIntValue("endRow")) : total;
        List<JSONObject> page = start > end ? new ArrayList<JSONObject>() : found.subList(start - 1, end);
        if (module == null) {
            return CoreAnswer.ok(table(lookup, page)).header("totalRows", total);
        }
        SqlTable result = store.emptyTable(module.getMainTable());
        result.setName(lookup);
        result.addField(new SqlTableField("st_id", Long.class));
        result.addField(new SqlTableField("st_code", String.class));
        result.addField(new SqlTableField("st_desc", String.class));
        for (JSONObject row : page) {
            int r = result.addRow();
            for (SqlTableField f : result.getFields()) {
                result.setValue(r, f.getName(), row.get(f.getName()));
            }
        }
        return CoreAnswer.ok(result).header("totalRows", total);
    }

    /**
     * The main-table rows of the module (of its deleted records with viewDeleted) that pass the
     * parameter's filters, in the order of the format's sorts (else by id). The conditions are the
     * format's dyConds (unless formatCondSkip), appendConds, apBindConds, userConds and footerConds:
     * a row passes each list (within a list each condition joins those before it by its andOr), as
     * a where clause joins the lists' bracketed conditions. Without a module, the rows of the row
     * lookup's collection.
     */
    List<JSONObject> match(Module module, JSONObject param) {
        String quick = param.getString("quickSearchStr");
        long beId = param.getLongValue("beId");
        JSONObject format = param.getJSONObject("format");
        List<List<JSONObject>> condLists = new ArrayList<>();
        condLists.add(conds(format == null || param.getBooleanValue("formatCondSkip") ? null : format.getJSONArray("dyConds")));
        for (String key : Arrays.asList("appendConds", "apBindConds", "userConds", "footerConds")) {
            condLists.add(conds(param.getJSONArray(key)));
        }
        List<JSONObject> candidates = new ArrayList<>();
        if (module == null) {
            for (JSONObject stored : store.find(param.getString("stSearch"), r -> true)) {
                candidates.add(stored.clone());
            }
        } else {
            for (SqlEntity entity : param.getBooleanValue("viewDeleted") ? store.listDeleted(module.getName()) : store.listRecords(module.getName())) {
                candidates.add(rows(entity.getMainData()).get(0));
            }
        }
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject row : candidates) {
            row.put("st_id", row.get("id"));
            row.put("st_code", row.containsKey("code") ? row.getString("code") : "");
            row.put("st_desc", row.containsKey("desc") ? row.getString("desc") : "");
            if (quick != null && !quick.trim().isEmpty()
                    && !contains(row.getString("st_code"), quick) && !contains(row.getString("st_desc"), quick)) {
                continue;
            }
            if (beId > 0 && row.getLongValue("beId") > 0 && row.getLongValue("beId") != beId) {
                continue;
            }
            boolean pass = true;
            for (List<JSONObject> conds : condLists) {
                boolean listPass = true;
                for (int i = 0; i < conds.size(); i++) {
                    JSONObject cond = conds.get(i);
                    boolean or = i > 0 && "or".equalsIgnoreCase(cond.getString("andOr"));
                    listPass = or ? listPass || test(row, cond) : listPass && test(row, cond);
                }
                pass &= listPass;
            }
            if (pass) {
                result.add(row);
            }
        }
        JSONArray sorts = format == null ? null : format.getJSONArray("sorts");
        if (sorts != null && !sorts.isEmpty()) {
            Comparator<JSONObject> order = null;
            for (Object o : sorts) {
                JSONObject sort = (JSONObject) JSON.toJSON(o);
                String col = sort.getString("colName");
                Comparator<JSONObject> by = (a, b) -> compareValues(a.get(col), b.get(col));
                by = sort.containsKey("ascending") && !sort.getBooleanValue("ascending") ? by.reversed() : by;
                order = order == null ? by : order.thenComparing(by);
            }
            result.sort(order);
        }
        return result;
    }

    private static List<JSONObject> conds(JSONArray list) {
        List<JSONObject> conds = new ArrayList<>();
        if (list != null) {
            for (Object c : list) {
                conds.add((JSONObject) JSON.toJSON(c));
            }
        }
        return conds;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase().contains(part.trim().toLowerCase());
    }

    /**
     * One condition: leftField, operator (an Operators value) and rightField; or a condString of
     * the plain forms "field op value", "field in (a,b)" and "1!=1". Other condition text is refused.
     */
    private static boolean test(JSONObject row, JSONObject cond) {
        String text = cond.getString("condString");
        if (text != null && !text.trim().isEmpty()) {
            return testText(row, text);
        }
        String field = cond.getString("leftField");
        if (field == null || field.isEmpty()) {
            return true;
        }
        field = field.replaceAll("^#\\w+#\\.", "");
        if (!row.containsKey(field)) {
            throw new IllegalArgumentException("No field " + field + " to search on");
        }
        Operators op = Operators.getOperator(cond.getString("operator"));
        if (op == null) {
            throw new IllegalArgumentException("No search operator " + cond.getString("operator"));
        }
        return test(row.get(field), op, cond.getString("rightField"));
    }

    /**
     * A condition text of the plain forms "field op value", "[#table#.]field in (a,b)", "1!=1" and
     * "1=1", joined by "and" (a leading "and" is dropped), as a where clause holds it; other text is
     * refused with IllegalArgumentException.
     */
    static boolean testText(JSONObject row, String text) {
        text = text.replaceFirst("^(?i)\\s*and\\s+", "");
        String[] parts = text.split("(?i)\\s+and\\s+");
        if (parts.length > 1) {
            for (String part : parts) {
                if (!testText(row, part)) {
                    return false;
                }
            }
            return true;
        }
        String t = text.replace(" ", "");
        if (t.equals("1!=1") || t.equals("1=0") || t.equals("1<>1")) {
            return false;
        }
        if (t.equals("1=1")) {
            return true;
        }
        Matcher m = COND_TEXT.matcher(text);
        if (!m.matches()) {
            throw new IllegalArgumentException("The stand-in core server cannot run the condition " + text);
        }
        String op = m.group(2).trim().toLowerCase().replaceAll("\\s+", " ");
        String value = m.group(3).replaceAll("^[('\\s]+|[)'\\s]+$", "");
        Operators operator = op.equals("=") ? Operators.EQUAL : op.equals("!=") || op.equals("<>") ? Operators.UNEQUAL
                : op.equals(">") ? Operators.LARGERTHAN : op.equals(">=") ? Operators.LARGEROREQUAL
                : op.equals("<") ? Operators.LESSTHAN : op.equals("<=") ? Operators.LESSOREQUAL
                : op.equals("in") ? Operators.IN : Operators.NOTIN;
        return test(row.get(m.group(1)), operator, value);
    }

    private static boolean test(Object value, Operators op, String right) {
        String text = value == null ? "" : value instanceof Date ? String.valueOf(((Date) value).getTime()) : String.valueOf(value);
        String r = right == null ? "" : right;
        int cmp = compare(value, r);
        String pattern = r.replace("%", "");
        switch (op) {
            case EQUAL:
                return cmp == 0;
            case UNEQUAL:
                return cmp != 0;
            case CONTAINS:
                return text.toLowerCase().contains(pattern.toLowerCase());
            case DOSENOTCONTAIN:
                return !text.toLowerCase().contains(pattern.toLowerCase());
            case STARTWITH:
                return text.toLowerCase().startsWith(pattern.toLowerCase());
            case NOTSTARTWITH:
                return !text.toLowerCase().startsWith(pattern.toLowerCase());
            case ENDWITH:
                return text.toLowerCase().endsWith(pattern.toLowerCase());
            case NOTENDWITH:
                return !text.toLowerCase().endsWith(pattern.toLowerCase());
            case IN:
            case NOTIN:
                boolean in = false;
                for (String part : r.replaceAll("^\\s*\\(|\\)\\s*$", "").split(",")) {
                    in |= compare(value, part.trim().replace("'", "")) == 0;
                }
                return op == Operators.IN ? in : !in;
            case LARGERTHAN:
                return cmp > 0;
            case LARGEROREQUAL:
                return cmp >= 0;
            case LESSTHAN:
                return cmp < 0;
            case LESSOREQUAL:
                return cmp <= 0;
            default:
                throw new IllegalArgumentException("The stand-in core server cannot search with " + op);
        }
    }

    /** Numbers and dates compare by value, everything else as text ignoring case. */
    private static int compare(Object value, String right) {
        try {
            if (value instanceof Number) {
                return new BigDecimal(value.toString()).compareTo(new BigDecimal(right.trim()));
            }
            if (value instanceof Date) {
                return ((Date) value).compareTo(TypeUtils.castToDate(right));
            }
            if (value instanceof Boolean) {
                return value.equals(Boolean.valueOf(right.trim())) ? 0 : 1;
            }
        } catch (RuntimeException e) {
            return String.valueOf(value).compareToIgnoreCase(right);
        }
        return (value == null ? "" : value.toString()).compareToIgnoreCase(right);
    }

    /** The id of the first or last record that the search parameter finds. */
    private CoreAnswer firstOrLast(CoreRequest req) {
        JSONObject param = json(req.q("paramJson"));
        Module module = store.module(param.getString("stSearch"));
        if (module == null) {
            return CoreAnswer.notFound("No lookup " + param.getString("stSearch"));
        }
        List<JSONObject> found = match(module, param);
        if (found.isEmpty()) {
            return CoreAnswer.ok(0L);
        }
        return CoreAnswer.ok(found.get(req.qBool("firstRecord") ? 0 : found.size() - 1).getLongValue("id"));
    }

    /** The id of the record before or after currentId among those the search parameter finds. */
    private CoreAnswer preOrNext(CoreRequest req) {
        JSONObject param = json(req.q("paramJson"));
        Module module = store.module(param.getString("stSearch"));
        if (module == null) {
            return CoreAnswer.notFound("No lookup " + param.getString("stSearch"));
        }
        List<JSONObject> found = match(module, param);
        long current = req.qLong("currentId");
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i).getLongValue("id") == current) {
                int j = req.qBool("preRecord") ? Math.max(0, i - 1) : Math.min(found.size() - 1, i + 1);
                return CoreAnswer.ok(found.get(j).getLongValue("id"));
            }
        }
        return CoreAnswer.ok(found.isEmpty() ? 0L : found.get(0).getLongValue("id"));
    }
}
