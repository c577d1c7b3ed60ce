/*
 * Builds the JSON data behind an EBI builder's field tree and filter tree, and adds helpers for
 * user-defined date formula rows. genOutputColTreeData walks the output columns and creates folder
 * nodes (query, query table, ext-lookup, udf, udf formula, i18n) plus one field node per column
 * from genOutputField. All nodes go into one map keyed by id and are linked only through each
 * node's "pId". sortTreeData then orders that flat list by display name and puts main-query nodes
 * first, and prepareFilterTreeNode turns such a node array into FilterField entries and groups.
 * getUdfFormulas fetches formula metadata from a web service, and addDateFormula appends one
 * derived date formula row to such a table.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.ebi.EbiFieldType;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.query.sql.QueryTableColumn;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.http.HttpResponse;

public class EbiWebUtil {

    /**
     * Message code for the label of the top-level folder that holds udf columns; getUdfFolder
     * resolves it through CawGlobal.getMess.
     */
    private static final String UDFFIELDFOLDERMESS = "ebi.udfFields";
    /**
     * Message code for the label of the top-level folder that holds udf formula columns;
     * getUdfFormulaFolder resolves it the same way.
     */
    private static final String UDFFORMULAFOLDERMESS = "ebi.udfFormulaFields";

    /**
     * retrieve the udf formula field meta data from the web service
     *
     * @param userId the client id of user
     * @param ebiBuilderCode the ebi builder code
     * @return sqltable of the udf formula field meta data
     */
    public static SqlTable getUdfFormulas(long userId, String ebiBuilderCode) {
        // Starts as an empty table, so callers get a non-null result even when the service replies
        // with a non-OK status.
        SqlTable sqlTable = new SqlTable();
        RestfulWs ws = WsFactory.createWS("ebiUdfFormula/getEbiUdfFormula", WsType.get);
        ws.addQueryParam("userId", String.valueOf(userId));
        ws.addQueryParam("ebiBuilderCode", ebiBuilderCode);

        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            // The response body is parsed as JSON straight into a SqlTable; on a non-OK response
            // the empty table created above is returned instead.
            sqlTable = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
        }
        return sqlTable;
    }

    /**
     * generate the tree data for ebi builder jsp display
     *
     * @param outputCols map of output columns
     * @param fieldPatternMap field pattern map
     * @param fieldRightMap field right map
     * @param outputFieldMess output field mess map
     * @param skipId whether id fields are skipped
     * @return output field tree data with sorted by mess and custom sorting
     */
    public static JSONArray genOutputColTreeData(Map<String, EbiOutputColumn> outputCols, Map<String, CawPattern> fieldPatternMap,
                                                 Map<String, FieldRight> fieldRightMap, JSONObject outputFieldMess, boolean skipId) {
        // Holds every tree node by its id. Putting an existing id replaces the node, so the
        // containsKey checks below create each folder only once.
        Map<String, JSONObject> nodeMap = new HashMap<>();
        // Set on the first udf or udf formula column; the matching shared top-level folders are
        // added only after the loop, and only if a flag was set.
        boolean hasUdf = false;
        boolean hasUdfFormula = false;
        // Key is the i18n folder id without its "_i18nFields" suffix; the value is the first
        // column seen for that key, and it supplies the folder's label and parent.
        Map<String, EbiOutputColumn> i18nFolderMap = new HashMap<>();
        // Caches the show-field map for each ext-lookup type, so StLookupLib.getFormatSrc runs
        // once per type instead of once per column.
        Map<String, Map<String, SearchField>> extLookupSearchFieldMap = new HashMap<>();

        for (EbiOutputColumn col : outputCols.values()) {
            // A skipped id column adds neither a node nor any folder, so a folder that would only
            // hold id fields is not created.
            if (skipId && col.isIdField()) {
                continue;
            }

            String parentId;
            // Plain columns (no ext-lookup type) hang under a udf folder, the query folder, or a
            // query-table folder, as chosen by getParentId.
            if (StringLib.isEmpty(col.getExtLookupType())) {
                parentId = getParentId(col);
                // The query folder is added the first time any column of that query alias shows
                // up.
                if (StringLib.isNotEmpty(col.getQueryAlias()) && !nodeMap.containsKey(col.getQueryAlias())) {
                    nodeMap.put(col.getQueryAlias(), getQueryFolder(col));
                }

                // The table folder id joins the query and table aliases, e.g. query "MAIN" and
                // table "t2" give "MAIN_t2". This is the same id getParentId returns for a
                // non-main-table column, so the field lands inside it.
                if (StringLib.isNotEmpty(col.getTableAlias()) && !col.isQueryMainTable()) {
                    String queryTableFolderId = col.getQueryAlias() + "_" + col.getTableAlias();
                    if (!nodeMap.containsKey(queryTableFolderId)) {
                        nodeMap.put(queryTableFolderId, getQueryTableFolder(queryTableFolderId, col));
                    }
                }

                // Because of the else-if, one column sets at most one flag; each flag needs only a
                // single matching column.
                if (!hasUdf && col.getFieldType() == EbiFieldType.udf) {
                    hasUdf = true;
                } else if (!hasUdfFormula && col.getFieldType() == EbiFieldType.udfFormula) {
                    hasUdfFormula = true;
                }

                // i18n columns whose code lacks "__lang" are grouped per field. For example,
                // parent "MAIN" and column "descr" give key "MAIN_descr", which getI18nFolder
                // turns into id "MAIN_descr_i18nFields". genOutputField builds the same id as the
                // column's pId.
                if (col.isI18n() && !col.getCode().contains("__lang")) {
                    String folderId = parentId + "_" + col.getColName();
                    if (!i18nFolderMap.containsKey(folderId)) {
                        i18nFolderMap.put(folderId, col);
                    }
                }
            } else {
                // ext-lookup column, display sub field accordingly with parent field first
                String searchFieldKey = col.getCode().substring((col.getQueryAlias() + "_").length());
                Map<String, SearchField> searchFieldMap = extLookupSearchFieldMap.get(col.getExtLookupType());
                if (searchFieldMap == null) {
                    // Builds a key-to-show-field map for this lookup type. Collectors.toMap throws
                    // on duplicate keys, so the show-field keys must be unique per lookup type.
                    SearchFormatSrc searchFormatSrc = StLookupLib.getFormatSrc(col.getExtLookupType(), true);
                    searchFieldMap = searchFormatSrc.getShowFields().stream()
                            .collect(Collectors.toMap(field -> field.getKey(), field -> field));
                    extLookupSearchFieldMap.put(col.getExtLookupType(), searchFieldMap);
                }
                SearchField searchField = searchFieldMap.get(searchFieldKey);
                // A column whose key is not a show field of its lookup is left out of the tree
                // entirely, with no field node.
                if (searchField == null) {
                    continue;
                }

                // If the show field's parent key is itself a show field, the column goes into a
                // folder for that parent, and the loop below creates the whole chain of ancestor
                // folders.
                if (!StringLib.isEmpty(searchField.getParentKey()) && searchFieldMap.containsKey(searchField.getParentKey())) {
                    parentId = col.getQueryAlias() + "_" + searchField.getParentKey();
                    SearchField folderField = searchFieldMap.get(searchField.getParentKey());
                    // Walks up the parent keys, giving each folder the next ancestor's folder id
                    // as pId, or the query alias at the top. Example with alias "Q1": field "c"
                    // has parent "b", and "b" has parent "a" with no parent. The column gets pId
                    // "Q1_b", folder "Q1_b" gets pId "Q1_a", and "Q1_a" gets pId "Q1".
                    while (folderField != null) {
                        String parentFolderId;
                        if (!StringLib.isEmpty(folderField.getParentKey()) && searchFieldMap.containsKey(folderField.getParentKey())) {
                            parentFolderId = col.getQueryAlias() + "_" + folderField.getParentKey();
                        } else {
                            parentFolderId = col.getQueryAlias();
                        }
                        String folderId = col.getQueryAlias() + "_" + folderField.getKey();
                        if (!nodeMap.containsKey(folderId)) {
                            JSONObject folder = getExtLookupFolder(folderId, parentFolderId, col.getQueryMess(), folderField.getMess());
                            nodeMap.put(folderId, folder);
                        }

                        // The walk stops at a folder with no parent key. If a parent key is set
                        // but missing from the map, get returns null and also ends it.
                        if (StringLib.isEmpty(folderField.getParentKey())) {
                            folderField = null;
                        } else {
                            folderField = searchFieldMap.get(folderField.getParentKey());
                        }
                    }
                } else {
                    // With no known parent show field, the column sits directly under its query
                    // folder, which is created here if no earlier column made it.
                    parentId = col.getQueryAlias();
                    if (!nodeMap.containsKey(col.getQueryAlias())) {
                        nodeMap.put(col.getQueryAlias(), getQueryFolder(col));
                    }
                }
            }
            // The field node's id is the column code, so it is stored under that key next to the
            // folders.
            JSONObject field = genOutputField(col, parentId, outputCols, fieldPatternMap, fieldRightMap, outputFieldMess);
            nodeMap.put(field.getString("id"), field);
        }

        // The udf and udf formula folders are top-level nodes whose ids equal the field-type
        // strings that getParentId returns for such columns.
        if (hasUdf) {
            JSONObject udfFolder = getUdfFolder();
            nodeMap.put(udfFolder.getString("id"), udfFolder);
        }
        if (hasUdfFormula) {
            JSONObject udfFormulaFolder = getUdfFormulaFolder();
            nodeMap.put(udfFormulaFolder.getString("id"), udfFormulaFolder);
        }
        // i18n folders are built after the loop from the first column recorded for each key.
        for (Map.Entry<String, EbiOutputColumn> entry : i18nFolderMap.entrySet()) {
            JSONObject i18nFieldFolder = getI18nFolder(entry.getKey(), entry.getValue());
            nodeMap.put(i18nFieldFolder.getString("id"), i18nFieldFolder);
        }

        // With no current user the collator stays null, and sortTreeData falls back to
        // String.compareTo on names.
        Collator collator = null;
        if (CawContext.getUser() != null) {
            collator = MessLib.getLangCollator(CawContext.getUser().getLang());
        }

        return sortTreeData(nodeMap.values(), collator);
    }

    /**
     * generate the tree data a output filed
     *
     * @param col the ebi output column
     * @param parentId the parent folder id of the field
     * @param outputCols map of output columns
     * @param fieldPatternMap field pattern map
     * @param fieldRightMap field right map
     * @param outputFieldMess output field mess map
     * @return the json object of the field which contain the tree node info
     */
    public static JSONObject genOutputField(EbiOutputColumn col, String parentId, Map<String, EbiOutputColumn> outputCols,
                                            Map<String, CawPattern> fieldPatternMap, Map<String, FieldRight> fieldRightMap,
                                            JSONObject outputFieldMess) {
        // Builds one leaf node. "id" and "fieldName" both hold the column code, which is also the
        // key written into the caller's maps below.
        JSONObject result = new JSONObject();
        result.put("id", col.getCode());
        result.put("fieldName", col.getCode());
        result.put("fieldType", col.getFieldType().getFieldType());

        // Id fields are flagged and hidden; prepareFilterTreeNode reads "isIdField" when asked to
        // skip id fields.
        if (col.isIdField()) {
            result.put("isIdField", true);
            result.put("isHidden", true);
        }
        if ("MAIN".equals(col.getQueryAlias())) {
            result.put("isMainQueryNode", true);
        }

        // The label falls back to the column code when no mess code is set; "name" holds the
        // resolved text.
        String messCode = col.getMessCode();
        if (StringLib.isEmpty(messCode)) {
            messCode = col.getCode();
        }
        result.put("messCode", messCode);
        result.put("name", CawGlobal.getMess(messCode));

        // Censored columns only get a style class here; they still appear in the tree.
        if (FieldRight.censored.equals(col.getFieldRight())) {
            result.put("styleClass", "censoredField");
        }

        // An empty parentId lets callers outside the tree builder get the default parent from
        // getParentId.
        if (StringLib.isEmpty(parentId)) {
            parentId = getParentId(col);
        }
        result.put("pId", parentId);

        // i18n columns without "__lang" in their code move under their i18n folder. The suffix
        // matches the folder id built in genOutputColTreeData and getI18nFolder.
        if (col.isI18n() && !col.getCode().contains("__lang")) {
            result.put("pId", result.getString("pId") + "_" + col.getColName() + "_i18nFields");
        }

        // An explicit "iconSkin" attribute sets the icon and a data type: "numeric" gives Num,
        // "date" gives DateTime, "string" gives String. Any other value keeps the icon and leaves
        // the data type to the pattern below.
        if (col.getAttrMap().containsKey("iconSkin")) {
            String iconSkin = (String) col.getAttrMap().get("iconSkin");
            result.put("iconSkin", iconSkin);
            if ("numeric".equals(iconSkin)) {
                result.put("dataType", "Num");
            } else if ("date".equals(iconSkin)) {
                result.put("dataType", "DateTime");
            } else if ("string".equals(iconSkin)) {
                result.put("dataType", "String");
            }
        }

        // "pattern" stores the column's pattern code, but only when EbiUtil resolves a pattern
        // object for the column.
        CawPattern pattern = EbiUtil.getEbiColPattern(col);
        if (pattern != null) {
            result.put("pattern", col.getPatternCode());
        }

        // Derived from the pattern when no icon attribute set it, e.g. a DatePattern with code
        // "datetime" gives "DateTime", which in turn gives icon "date".
        if (!result.containsKey("dataType")) {
            result.put("dataType", getFieldDataType(pattern));
        }

        if (!result.containsKey("iconSkin")) {
            result.put("iconSkin", getFieldIconSkin(result.getString("dataType")));
        }

        // Always present; it is an empty object when there is no pattern.
        result.put("formatSetting", getFieldFormatSetting(pattern));

        // hideZero is only set for numeric columns, whether Num came from the icon attribute or
        // from the pattern.
        if ("Num".equals(result.getString("dataType")) && col.isHideZero()) {
            result.put("hideZero", true);
        }

        if (StringLib.isNotEmpty(col.getHideZeroField())) {
            result.put("hideZeroField", col.getHideZeroField());
        }

        // The three maps are optional outputs filled as side effects; a null pattern is stored as
        // well.
        if (fieldPatternMap != null) {
            fieldPatternMap.put(col.getCode(), pattern);
        }

        if (outputFieldMess != null) {
            outputFieldMess.put(col.getCode(), result.getString("name"));
        }

        // Namecard and KPI settings are computed only when field rights are supplied, because both
        // are dropped if any involved field is hidden or censored.
        if (fieldRightMap != null) {
            JSONObject defNamecard = getNCSetting(col, outputCols, fieldRightMap);
            if (defNamecard != null) {
                // A namecard without a lookup type is kept as is; one with a lookup type is kept
                // only if that type's search info exists and supports namecards.
                String lookupType = defNamecard.getString("lookupType");
                if (StringLib.isEmpty(lookupType)) {
                    result.put("namecardSetting", defNamecard);
                } else {
                    StSearchInfo searchInfo = CawGlobal.getSearchInfo(lookupType);
                    if (searchInfo != null && searchInfo.isNameCardSupport()) {
                        result.put("namecardSetting", defNamecard);
                    }
                }
            }

            JSONObject kpiSetting = getKPISetting(col, fieldRightMap);
            if (kpiSetting != null) {
                result.put("kpiSetting", kpiSetting);
            }
        }
        return result;
    }

    /**
     * get the query folder json for display
     *
     * @param col EbiOutputColumn
     * @return json object for the query tree node
     */
    private static JSONObject getQueryFolder(EbiOutputColumn col) {
        // A top-level folder (empty pId) whose id is the query alias, the same value getParentId
        // returns for main-table columns.
        JSONObject queryFolder = new JSONObject();
        queryFolder.put("pId", "");
        queryFolder.put("isParent", true);
        queryFolder.put("fieldType", "folder");
        queryFolder.put("id", col.getQueryAlias());
        queryFolder.put("fieldName", col.getQueryAlias());

        // Without a query mess, the alias itself becomes the label.
        if (StringLib.isEmpty(col.getQueryMess())) {
            queryFolder.put("name", col.getQueryAlias());
        } else {
            String langKey = null;
            // The language falls back to MessLib.sys_en when there is no user. The mess codes
            // parsed from the query mess are joined by EbiUtil.concatMess for that language, and
            // the result is resolved to the label.
            if (CawContext.getUser() == null) {
                langKey = MessLib.sys_en;
            } else {
                langKey = CawContext.getUser().getLang();
            }
            queryFolder.put("messCode", EbiUtil.concatMess(MessLib.getMessCodes(col.getQueryMess(), false), MessLib.getMessInfo().getLang(langKey)));
            queryFolder.put("name", CawGlobal.getMess(queryFolder.getString("messCode")));
        }
        // Main-query nodes are flagged so sortTreeData lists them before all others.
        if ("MAIN".equals(col.getQueryAlias())) {
            queryFolder.put("isMainQueryNode", true);
        }
        return queryFolder;
    }

    /**
     * get the query table folder json for display
     *
     * @param queryTableFolderId query table folder id
     * @param col EbiOutputColumn
     * @return json object for the query table node
     */
    private static JSONObject getQueryTableFolder(String queryTableFolderId, EbiOutputColumn col) {
        // A child of the query folder, using the id the caller built as
        // "<queryAlias>_<tableAlias>"; the label comes from the table mess, or else the table
        // alias.
        JSONObject queryTableFolder = new JSONObject();
        queryTableFolder.put("pId", col.getQueryAlias());
        queryTableFolder.put("isParent", true);
        queryTableFolder.put("fieldType", "folder");
        queryTableFolder.put("id", queryTableFolderId);
        queryTableFolder.put("fieldName", queryTableFolderId);
        if (StringLib.isEmpty(col.getQueryTableMess())) {
            queryTableFolder.put("name", col.getTableAlias());
        } else {
            queryTableFolder.put("messCode", col.getQueryTableMess());
            queryTableFolder.put("name", CawGlobal.getMess(col.getQueryTableMess()));
        }
        if ("MAIN".equals(col.getQueryAlias())) {
            queryTableFolder.put("isMainQueryNode", true);
        }
        return queryTableFolder;
    }

    /**
     * get the ext-lookup folder json for display
     *
     * @param folderId String
     * @param parentId String
     * @param extLookupMess ext lookup mess
     * @param folderMess folder mess
     * @return json object for the ext-lookup node
     */
    private static JSONObject getExtLookupFolder(String folderId, String parentId, String extLookupMess, String folderMess) {
        // pId is either another ext-lookup folder or the query alias, as chosen by the caller's
        // walk up the parent keys.
        JSONObject folder = new JSONObject();
        folder.put("pId", parentId);
        folder.put("isParent", true);
        folder.put("fieldType", "folder");
        folder.put("id", folderId);
        folder.put("fieldName", folder.getString("id"));
        // The list holds the lookup's mess codes first and then the folder field's. concatMess
        // joins them for the user's language, or sys_en when there is no user.
        List<String> messCodes = MessLib.getMessCodes(extLookupMess, false);
        messCodes.addAll(MessLib.getMessCodes(folderMess, false));
        String langKey = null;
        if (CawContext.getUser() == null) {
            langKey = MessLib.sys_en;
        } else {
            langKey = CawContext.getUser().getLang();
        }
        folder.put("messCode", EbiUtil.concatMess(messCodes, MessLib.getMessInfo().getLang(langKey)));
        folder.put("name", CawGlobal.getMess(folder.getString("messCode")));
        return folder;
    }


    /**
     * get the udf node json for display
     *
     * @return json object for the udf folder node
     */
    private static JSONObject getUdfFolder() {
        // A top-level folder whose id is the udf field-type string; getParentId returns the same
        // string for udf columns, so they attach here.
        JSONObject udfFolder = new JSONObject();
        udfFolder.put("pId", "");
        udfFolder.put("isParent", true);
        udfFolder.put("fieldType", "folder");
        udfFolder.put("id", EbiFieldType.udf.getFieldType());
        udfFolder.put("fieldName", EbiFieldType.udf.getFieldType());
        udfFolder.put("messCode", UDFFIELDFOLDERMESS);
        udfFolder.put("name", CawGlobal.getMess(UDFFIELDFOLDERMESS));
        return udfFolder;
    }

    /**
     * get the udf formula folder json for display
     *
     * @return json object for the udf folder node
     */
    private static JSONObject getUdfFormulaFolder() {
        // A top-level folder whose id is the udf formula field-type string, which getParentId
        // returns for udf formula columns.
        JSONObject udfFormulaFolder = new JSONObject();
        udfFormulaFolder.put("pId", "");
        udfFormulaFolder.put("isParent", true);
        udfFormulaFolder.put("fieldType", "folder");
        udfFormulaFolder.put("id", EbiFieldType.udfFormula.getFieldType());
        udfFormulaFolder.put("fieldName", EbiFieldType.udfFormula.getFieldType());
        udfFormulaFolder.put("messCode", UDFFORMULAFOLDERMESS);
        udfFormulaFolder.put("name", CawGlobal.getMess(UDFFORMULAFOLDERMESS));
        return udfFormulaFolder;
    }

    /**
     * get the i18n label folder json for display
     *
     * @param i18nField the i18n field name without suffix
     * @param col EbiOutputColumn
     * @return json object for the i18n label node
     */
    private static JSONObject getI18nFolder(String i18nField, EbiOutputColumn col) {
        // The pId comes from getParentId, so the folder sits where the grouped columns would sit
        // without i18n grouping.
        JSONObject i18nFieldFolder = new JSONObject();
        i18nFieldFolder.put("pId", getParentId(col));
        i18nFieldFolder.put("isParent", true);
        i18nFieldFolder.put("fieldType", "folder");
        i18nFieldFolder.put("id", i18nField + "_i18nFields");
        i18nFieldFolder.put("fieldName", i18nFieldFolder.getString("id"));

        // Removes the last occurrence of the first "(<language desc>)" found, checking languages
        // in list order. For example, "descr(English)" with desc "English" becomes "descr"; a mess
        // with no such suffix stays unchanged.
        String messCode = col.getMessCode();
        String langSuffix = "";
        for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
            langSuffix = "(" + lang.getDesc() + ")";
            int index = messCode.lastIndexOf(langSuffix);
            if (index >= 0) {
                messCode = messCode.substring(0, index) + messCode.substring(index + langSuffix.length());
                break;
            }
        }

        i18nFieldFolder.put("messCode", messCode);
        i18nFieldFolder.put("name", CawGlobal.getMess(messCode));
        if ("MAIN".equals(col.getQueryAlias())) {
            i18nFieldFolder.put("isMainQueryNode", true);
        }
        return i18nFieldFolder;
    }

    /**
     * retrieve parent id of the field
     *
     * @param col EbiOutputColumn
     * @return the parent id of the column
     */
    private static String getParentId(EbiOutputColumn col) {
        // Order matters: the udf and udf formula types are checked before the table aliases, so
        // such columns always go to their shared top-level folders.
        if (EbiFieldType.udf.equals(col.getFieldType())) {
            return EbiFieldType.udf.getFieldType();
        } else if (EbiFieldType.udfFormula.equals(col.getFieldType())) {
            return EbiFieldType.udfFormula.getFieldType();
        } else if (col.isQueryMainTable() || StringLib.isEmpty(col.getTableAlias())) {
            return col.getQueryAlias();
        } else {
            return col.getQueryAlias() + "_" + col.getTableAlias();
        }
    }

    /**
     * sort the list of tree node to proper order (alphabetical order) display on the tree
     *
     * @param treeNodeList list of tree node (json object)
     * @param collator Collator
     * @return the json string array of the sorted tree node according to the mess
     */
    public static JSONArray sortTreeData(Collection<JSONObject> treeNodeList, Collator collator) {
        // Sorts ascending by "name", using the collator when one is given; every node is expected
        // to carry a non-null name.
        List<JSONObject> sortedList = treeNodeList.stream().sorted(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                int compareResult;
                if (collator == null) {
                    compareResult = o1.getString("name").compareTo(o2.getString("name"));
                } else {
                    compareResult = collator.compare(o1.getString("name"), o2.getString("name"));
                }
                return compareResult;
            }
        }).collect(Collectors.toList());

        // Two filtered passes over the sorted list keep name order within each group, with
        // main-query nodes first and then the rest. getBooleanValue treats a missing flag as
        // false.
        JSONArray result = new JSONArray();
        result.addAll(sortedList.stream().filter(node -> node.getBooleanValue("isMainQueryNode")).collect(Collectors.toList()));
        result.addAll(sortedList.stream().filter(node -> {
            return !node.getBooleanValue("isMainQueryNode");
        }).collect(Collectors.toList()));
        return result;
    }

    /**
     * get the namecard setting for the given column
     *
     * @param col EbiOutputColumn
     * @param outputCols map of EbiOutputColumn
     * @param fieldRightMap Map of FieldRight
     * @return json object of the namecard setting
     */
    private static JSONObject getNCSetting(EbiOutputColumn col, Map<String, EbiOutputColumn> outputCols,
                                           Map<String, FieldRight> fieldRightMap) {
        // Returns null when the column has no namecard field configured.
        String ncField = col.getNcField();
        if (StringLib.isEmpty(ncField)) {
            return null;
        }

        // Checks the column, its namecard field and the optional lookup-type field together. If
        // EbiUtil.checkFieldRight reports any of them as hidden or censored, no namecard is
        // offered.
        Set<String> checkFields = new HashSet<>();
        checkFields.add(ncField);
        checkFields.add(col.getCode());
        String ncLookupTypeField = col.getNcLookupTypeField();
        if (StringLib.isNotEmpty(ncLookupTypeField)) {
            checkFields.add(ncLookupTypeField);
        }
        if (EbiUtil.checkFieldRight(checkFields, FieldRight.hidden, fieldRightMap)
                || EbiUtil.checkFieldRight(checkFields, FieldRight.censored, fieldRightMap)) {
            return null;
        }

        JSONObject defNamecard = new JSONObject();
        defNamecard.put("field", ncField);
        String lookupType = "";
        // lookupType comes from the data-mask pattern of the namecard field's column, and only
        // when that pattern's type is "lookup". If the namecard field is not an output column, no
        // lookupType is set, and genOutputField then keeps the setting without a search-info
        // check.
        EbiOutputColumn ncFieldCol = outputCols.get(ncField);
        if (ncFieldCol != null) {
            CawPattern pattern = DataMaskLib.getPattern(ncFieldCol.getDsId(), ncFieldCol.getTableName(), ncFieldCol.getColName());
            if (pattern != null && "lookup".equals(pattern.getType())) {
                lookupType = pattern.getCode();
                defNamecard.put("lookupType", lookupType);
            }
        }
        if (StringLib.isNotEmpty(ncLookupTypeField)) {
            defNamecard.put("lookupTypeField", ncLookupTypeField);
        }

        return defNamecard;
    }

    /**
     * Returns null when the column has no KPI string. Otherwise it parses the string, marks it
     * builtin, and returns null if any field it depends on is hidden or censored.
     */
    private static JSONObject getKPISetting(EbiOutputColumn col, Map<String, FieldRight> fieldRightMap) {
        String kpiStr = col.getKpiSetting();
        if (StringLib.isEmpty(kpiStr)) {
            return null;
        }

        Set<String> checkFields = new HashSet<>();
        checkFields.add(col.getCode());

        JSONObject kpiSetting = JSON.parseObject(kpiStr);
        kpiSetting.put("builtin", true);
        String calcField = kpiSetting.getString("calcField");
        if (StringLib.isNotEmpty(calcField)) {
            checkFields.add(calcField);
        }
        // With method 1, a target or worst value whose fixed_ flag is false is treated as a field
        // code and checked as well.
        if (kpiSetting.getIntValue("method") == 1) {
            if (!kpiSetting.getBooleanValue("fixed_targetValue")) {
                String targetValue = kpiSetting.getString("targetValue");
                checkFields.add(targetValue);
            }
            if (!kpiSetting.getBooleanValue("fixed_worstValue")) {
                String worstValue = kpiSetting.getString("worstValue");
                checkFields.add(worstValue);
            }
        }
        if (EbiUtil.checkFieldRight(checkFields, FieldRight.hidden, fieldRightMap)
                || EbiUtil.checkFieldRight(checkFields, FieldRight.censored, fieldRightMap)) {
            return null;
        }

        return kpiSetting;
    }

    /**
     * generate FilterField list based on the filed json
     *
     * @param outputFields json of the output field
     * @return a FilterFieldData object with filter fields and groups added
     */
    public static FilterFieldData prepareFilterTreeNode(JSONArray outputFields) {
        // Delegates with skipId false, so id fields are kept.
        return prepareFilterTreeNode(outputFields, false);
    }

    /**
     * generate FilterField list based on the filed json
     *
     * @param outputFields json of the output field
     * @param skipId whether id fields without a lookup pattern are skipped
     * @return a FilterFieldData object with filter fields and groups added
     */
    public static FilterFieldData prepareFilterTreeNode(JSONArray outputFields, boolean skipId) {
        // fieldGroupMap records group node ids already added, so each group is created only once.
        FilterFieldData filterFields = new FilterFieldData();
        Map<String, String> fieldGroupMap = new HashMap<>();

        // Names of skipped id fields are collected here and logged as a single line after the
        // loop.
        boolean skip_id_field = false;
        StringBuffer skip_idSb = new StringBuffer();
        skip_idSb.append("skip adding id fields to normal filter: ");

        for (int i=0; i<outputFields.size(); i++) {
            JSONObject fieldJson = outputFields.getJSONObject(i);

            // With skipId set, an id field is kept only if its pattern code resolves to a pattern
            // of type "lookup"; all others are skipped and their names logged.
            if (skipId && fieldJson.getBooleanValue("isIdField")) {
                String fieldPattern = fieldJson.getString("pattern");
                if(fieldPattern == null){
                    skip_id_field = true;
                    skip_idSb.append(fieldJson.getString("name")).append(",");
                    continue;
                }

                CawPattern pattern = CawGlobal.getPattern(fieldPattern);
                if(pattern == null || !pattern.getType().equals("lookup")){
                    skip_id_field = true;
                    skip_idSb.append(fieldJson.getString("name")).append(",");
                    continue;
                }
            }

            FilterField field = null;
            // The mess code falls back to the display name for creating the field, while the
            // "messCode" option set later keeps the raw value.
            String messCode = fieldJson.getString("messCode");
            if (StringLib.isEmpty(messCode)) {
                messCode = fieldJson.getString("name");
            }
            // Leaf nodes become fields; nodes flagged isParent become groups, once per id.
            if (!fieldJson.getBooleanValue("isParent")) {
                field = FilterField.createField(fieldJson.getString("fieldName"), fieldJson.getString("pId"), messCode, fieldJson.getString("pattern") == null ? "" : fieldJson.getString("pattern"));
                // Only when FilterField.createField picked the "text" type is it refined by data
                // type. Num becomes "number"; Date and DateTime become "date" with the global web
                // date format, and DateTime also sets isDatetime.
                if ("text".equals(field.getOption("type"))) {
                    if ("Num".equals(fieldJson.getString("dataType"))) {
                        field.setOption("type", "number");
                    } else if ("Date".equals(fieldJson.getString("dataType")) || "DateTime".equals(fieldJson.getString("dataType"))) {
                        GlobalSetting gs = CawGlobal.getGlobalOption();
                        field.setOption("format", gs.getWebDateFormat());
                        if ("DateTime".equals(fieldJson.getString("dataType"))) {
                            field.setOption("isDatetime", true);
                        }
                        field.setOption("type", "date");
                    }
                }
            } else if (!fieldGroupMap.containsKey(fieldJson.getString("id"))) {
                fieldGroupMap.put(fieldJson.getString("id"), fieldJson.getString("name"));
                field = FilterField.createGroup(fieldJson.getString("id"), fieldJson.getString("pId"), messCode);
            }
            // field stays null for a repeated group id, which is then not added again.
            if (field != null) {
                field.setOption("messCode", fieldJson.getString("messCode"));
                filterFields.addField(field);
            }
        }

        // Logged once after the loop; the trailing comma after the last name is left in.
        if(skip_id_field)
            CawLog.info(skip_idSb);

        return filterFields;
    }

    /**
     * add date formula based on the input info
     *
     * @param table SqlTable for udf formula field metas
     * @param fieldName field name
     * @param fieldMess field label mess code
     * @param formulaType the types of the date formula to be used (supported : year, quart, month, week and day)
     * @param userId client id of the user
     * @param ebiBuilderCode ebi builder code
     */
    public static void addDateFormula(SqlTable table, String fieldName, String fieldMess, String formulaType,
                                      long userId, String ebiBuilderCode) {
        // The row is added before the type is checked, so an unsupported formulaType leaves a row
        // with an empty formula and no label suffix.
        int index = table.addRow();
        //set formula
        String formula = "";
        // The quarter formula adds 2 to the month and divides by 3, so months 1, 4, 7 and 10 give
        // exactly 1, 2, 3 and 4.
        if (formulaType.equals("year")) {
            formula = "YEAR(\"" + fieldName + "\")";
        } else if (formulaType.equals("quart")) {
            formula = "(MONTH(\"" + fieldName + "\") + 2) / 3";
        } else if (formulaType.equals("month")) {
            formula = "MONTH(\"" + fieldName + "\")";
        } else if (formulaType.equals("week")) {
            formula = "REPORTWEEK(\"" + fieldName + "\")";
        } else if (formulaType.equals("day")) {
            formula = "DAY(\"" + fieldName + "\")";
        }
        table.setString(index, "formula", formula);
        //set fieldMess
        Pattern innerP = Pattern.compile("#([^#';:,()\"]*)#");
        if (!innerP.matcher(fieldMess).find()) {
            fieldMess = "#" + fieldMess + "#";
        }

        if (formulaType.equals("year")) {
            fieldMess += "(#ebi.formula.year#)";
        } else if (formulaType.equals("quart")) {
            fieldMess += "(#ebi.formula.quarter#)";
        } else if (formulaType.equals("month")) {
            fieldMess += "(#ebi.formula.month#)";
        } else if (formulaType.equals("week")) {
            fieldMess += "(#ebi.formula.week#)";
        } else if (formulaType.equals("day")) {
            fieldMess += "(#ebi.formula.day#)";
        }
        //set fieldName
        String fName = fieldName + "_" + formulaType + "_formula";
        table.setString(index, "fieldName", fName);

        // The expression JSON names the new field and records the source field, with an empty
        // table, as its only dependency.
        SqlExpression sqlExp = new SqlExpression();
        QueryTableColumn col = new QueryTableColumn();
        col.setColumn(fieldName);
        col.setTable("");
        sqlExp.getDeps().add(col);
        sqlExp.setName(fName);
        sqlExp.setExpression(formula);
        table.setString(index, "expJson", JSON.toJSONString(sqlExp));
        table.setString(index, "messCode", fieldMess);

        // Every generated row is viewable and editable by all, with a numeric icon and pattern
        // "ebiYear", whatever the formula type.
        table.setBoolean(index, "viewByAll",true);
        table.setBoolean(index, "editByAll",true);
        table.setString(index, "iconSkin", "numeric");
        table.setString(index, "pattern", "ebiYear");

        // One timestamp serves as both the create and modify date, and userId is stored as both
        // the creator and the last modifier.
        Date curTime = DateLib.getCurTime();
        table.setObject(index, "lastModifyDate",curTime);
        table.setObject(index, "createDate",curTime);
        table.setLong(index, "lastModifyUid",userId);
        table.setLong(index, "createUid",userId);
        table.setString(index, "ebiCode", ebiBuilderCode);

    }

    // <<< functions to gen ebi output field setting ->>>
    private static String getFieldDataType(CawPattern pattern) {
        // Number and lookup patterns both map to "Num". A DatePattern gives "DateTime" only for
        // code "datetime", and "Date" otherwise. Other patterns are matched by code (time, html,
        // imgCode), and anything else, or no pattern, gives "String".
        if (pattern != null) {
            if (pattern instanceof NumberPattern || pattern instanceof LookupPattern) {
                return "Num";
            } else if (pattern instanceof DatePattern) {
                if ("datetime".equals(pattern.getCode())) {
                    return "DateTime";
                }
                return "Date";
            } else if ("time".equals(pattern.getCode())) {
                return "Time";
            } else if("html".equals(pattern.getCode())) {
                return "Html";
            } else if("imgCode".equals(pattern.getCode())) {
                return "Image";
            }
        }
        return "String";
    }

    /**
     * Time and Html data types fall through to the "string" icon.
     */
    private static String getFieldIconSkin(String dataType) {
        if ("Num".equals(dataType)) {
            return "numeric";
        } else if ("Date".equals(dataType) || "DateTime".equals(dataType)) {
            return "date";
        } else if ("Image".equals(dataType)) {
            return "image";
        } else {
            return "string";
        }
    }

    /**
     * A pattern with an empty type gives an empty object, and lookup patterns get a fixed length
     * of 20. The casts rely on type "number" meaning a NumberPattern and type "text" meaning a
     * TextPattern; any other pairing would throw ClassCastException.
     */
    private static JSONObject getFieldFormatSetting(CawPattern pattern) {
        JSONObject formatSetting = new JSONObject();
        if (pattern != null) {
            String type = pattern.getType();
            if (StringLib.isEmpty(type)) {
                return formatSetting;
            }

            if ("lookup".equals(type)) {
                formatSetting.put("length", 20);
            } else if ("number".equals(type)) {
                NumberPattern nPattern = (NumberPattern) pattern;
                formatSetting.put("max", nPattern.getMax());
                formatSetting.put("min", nPattern.getMin());
                formatSetting.put("length", nPattern.getLength());
                formatSetting.put("decimal", nPattern.getDecimal());
                formatSetting.put("mask", nPattern.getMask());
                formatSetting.put("noSep", nPattern.isNoSep());
            } else if ("text".equals(type)) {
                TextPattern tPattern = (TextPattern) pattern;
                formatSetting.put("lookup", tPattern.getLookup());
                formatSetting.put("mask", tPattern.getMask());
                formatSetting.put("regex", tPattern.getRegex());
                formatSetting.put("length", tPattern.getLength());
                formatSetting.put("trim", tPattern.isTrim());
                formatSetting.put("upperCase", tPattern.isUpperCase());
            }
        }
        return formatSetting;
    }
    // <<< <<< functions to gen ebi output field setting

}
