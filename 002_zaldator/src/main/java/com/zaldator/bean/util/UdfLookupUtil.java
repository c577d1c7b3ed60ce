/*
 * Builds and reads back the pick list models of a lookup format dialog: the source of available
 * fields, and the chosen display columns, sort columns and keyword search columns. initPickModel
 * must fill a model's source first. Each init...Target method looks up source nodes by key, and it
 * returns without setting a target when the source is null. Each target node is made with
 * ClassLib.copyObject from a source node and then given its own width, sort or search settings.
 * The get...Setting methods turn a model's target back into FormatCol, FormatSort or KeySearchCol
 * lists, in target order.
 */
package com.zaldator.bean.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.dialog.formatconfig.FormatPickNode;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.KeySearchCol;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.pickList.PicklistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UdfLookupUtil {

    /**
     * Returns early on null or empty fields, leaving the model's current source as it was.
     * Non-folder fields come first, in input order, followed by folders, and a folder is kept only
     * if some kept field names it as its parent.
     */
    public static void initPickModel(List<SearchField> fields, PicklistModel<FormatPickNode> pickModel, boolean keyWordModel) {
        if (fields == null || fields.isEmpty()) return;

        List<FormatPickNode> source = new ArrayList<>();
        Map<String, Boolean> withChild = new HashMap<>();
        List<FormatPickNode> folder = ListLib.newList();

        for (SearchField field : fields) {
            // In keyword mode a non-folder field is kept only if its pattern exists, is a
            // TextPattern or an OptionsPattern, and has a code other than imgCode or time; folders
            // skip this test.
            if (keyWordModel && !field.isFolder()) {
                CawPattern pattern = CawGlobal.getPattern(field.getPattern());
                if (pattern == null
                        || (!(pattern instanceof TextPattern) && !(pattern instanceof OptionsPattern))
                        || "imgCode".equals(pattern.getCode())
                        || "time".equals(pattern.getCode())
                        ) {
                    continue;
                }
            }
            // withChild records the parent key of every kept field, folders included, so a folder
            // whose only child is another folder still stays. For example, field A under g1,
            // folder g1 and an empty folder g2 give the source [A, g1].
            String pKey = field.getParentKey();
            if (!withChild.containsKey(pKey)) {
                withChild.put(pKey, true);
            }

            FormatPickNode showNode = new FormatPickNode(field.getKey(), pKey, CawGlobal.getMess(field.getMess()));
            // The original and the current message codes start equal. getShowSetting later saves
            // messCode, which initColsPickModelTarget may overwrite.
            showNode.setOrgMessCode(field.getMess());
            showNode.setMessCode(field.getMess());

            if (field.isFolder()) {
                folder.add(showNode);
            } else {
                source.add(showNode);
            }
        }

        for (FormatPickNode node : folder) {
            if (withChild.containsKey(node.getKey())) {
                source.add(node);
            }
        }
        pickModel.setSource(source);
    }

    /**
     * Saved columns in row 1's cols JSON come first. When that is empty, the system format from
     * the cached search (getI18nSysFormats(-1)) supplies them, and with neither the target is
     * empty.
     */
    public static void initColsPickModelTarget(SqlTable mData, String stSearch, PicklistModel<FormatPickNode> colsPickModel) {
        List<FormatPickNode> target = new ArrayList<>();

        List<FormatPickNode> source = colsPickModel.getSource();
        if (source == null) return;
        Map<String, FormatPickNode> sourceMap = new HashMap<>();
        for (FormatPickNode node : source) {
            sourceMap.put(node.getKey(), node);
        }

        String showSettingJson = mData.getString(1, "cols");
        List<FormatCol> showCols = null;

        if (StringLib.isEmpty(showSettingJson)) {
            StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, stSearch);
            if (search != null) {
                Format format = search.getI18nSysFormats(-1);
                if (format != null) {
                    showCols = format.getCols();
                }
            }
        } else {
            showCols = JSON.parseArray(showSettingJson, FormatCol.class);
        }

        if (showCols != null && !showCols.isEmpty()) {
            for (FormatCol col : showCols) {
                FormatPickNode node = sourceMap.get(col.getColName());
                // Saved columns that are no longer in the source are dropped, so the target holds
                // only columns that can still be picked.
                if (node == null) continue;

                FormatPickNode copyNode = ClassLib.copyObject(node);
                // A width of 0 or less falls back to 150; for example, a saved width of 0 shows as
                // 150, and getShowSetting then saves 150.
                copyNode.setWidth(col.getWidth() > 0 ? col.getWidth() : 150);
                copyNode.setUseNamecard(col.isUseNamecard());
                copyNode.setMessCode(col.getColMess());
                target.add(copyNode);
            }
        }
        colsPickModel.setTarget(target);
    }

    /**
     * Follows initColsPickModelTarget, but with row 1's sort JSON and the system format's sorts,
     * and stores the direction on each node as asc or desc.
     */
    public static void initSortPickModelTarget(SqlTable mData, String stSearch, PicklistModel<FormatPickNode> sortPickModel) {
        List<FormatPickNode> target = new ArrayList<>();

        List<FormatPickNode> source = sortPickModel.getSource();
        if (source == null) return;
        Map<String, FormatPickNode> sourceMap = new HashMap<>();
        for (FormatPickNode node : source) {
            sourceMap.put(node.getKey(), node);
        }

        String sortSettingJson = mData.getString(1, "sort");
        List<FormatSort> sortCols = null;

        if (StringLib.isEmpty(sortSettingJson)) {
            StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, stSearch);
            if (search != null) {
                Format format = search.getI18nSysFormats(-1);
                if (format != null) {
                    sortCols = format.getSorts();
                }
            }
        } else {
            sortCols = JSON.parseArray(sortSettingJson, FormatSort.class);
        }

        if (sortCols != null && !sortCols.isEmpty()) {
            for (FormatSort sort : sortCols) {
                FormatPickNode node = sourceMap.get(sort.getColName());
                if (node == null) continue;

                FormatPickNode copyNode = ClassLib.copyObject(node);
                copyNode.setSort(sort.isAscending() ? "asc" : "desc");
                target.add(copyNode);
            }
        }
        sortPickModel.setTarget(target);
    }

    /**
     * Returns an empty list for a null model or an empty target. Each column takes the node's
     * current message code, width and name card flag.
     */
    public static List<FormatCol> getShowSetting(PicklistModel<FormatPickNode> colsPickModel) {
        List<FormatCol> showSetting = new ArrayList<>();

        if (colsPickModel != null) {
            List<FormatPickNode> selectedFields = colsPickModel.getTarget();

            if (selectedFields != null && !selectedFields.isEmpty()) {
                for (FormatPickNode node : selectedFields) {
                    FormatCol col = new FormatCol();
                    col.setColMess(node.getMessCode());
                    col.setColName(node.getKey());
                    col.setWidth(node.getWidth());
                    col.setUseNamecard(node.isUseNamecard());

                    showSetting.add(col);
                }
            }
        }

        return showSetting;
    }

    public static List<FormatSort> getSortSetting(PicklistModel<FormatPickNode> sortPickModel) {
        List<FormatSort> sortSetting = new ArrayList<>();

        if (sortPickModel != null) {
            List<FormatPickNode> selectedFields = sortPickModel.getTarget();

            if (selectedFields != null && !selectedFields.isEmpty()) {
                for (FormatPickNode node : selectedFields) {
                    FormatSort sort = new FormatSort();
                    sort.setColName(node.getKey());
                    // Only an exact asc gives ascending; any other value, null included, is saved
                    // as descending.
                    sort.setAscending(StringLib.isEqual("asc", node.getSort()));

                    sortSetting.add(sort);
                }
            }
        }

        return sortSetting;
    }

    /**
     * Returns without setting the target when the source is null or the search is not in the
     * cache, even for a saved record.
     */
    public static void initKeyColsPickModelTarget(SqlTable mData, String stSearch, PicklistModel<FormatPickNode> keyColsPickModel) {
        List<FormatPickNode> target = new ArrayList<>();

        List<FormatPickNode> source = keyColsPickModel.getSource();
        if (source == null) return;
        Map<String, FormatPickNode> sourceMap = new HashMap<>();
        for (FormatPickNode node : source) {
            sourceMap.put(node.getKey(), node);
        }

        // An id above 0 marks a saved record, which uses its own keySearchCols JSON. Otherwise the
        // defaults come from the search's keyword map, in that map's value order. A saved record
        // with empty keySearchCols gets no chosen columns from either.
        long id = mData.getLong(1, "id");
        boolean containCode = false;

        // get ST search Info
        StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, stSearch);
        if (search == null) return;

        if (id > 0) {
            String keySearchColJson = mData.getString(1, "keySearchCols");
            if (StringLib.isNotEmpty(keySearchColJson)) {
                List<KeySearchCol> showCols = JSON.parseArray(keySearchColJson, KeySearchCol.class);
                if (showCols != null && !showCols.isEmpty()) {
                    for (KeySearchCol col : showCols) {
                        FormatPickNode sourceNode = sourceMap.get(col.getColName());
                        if (sourceNode == null) continue;

                        // containCode notes that code was already chosen, so the step after the
                        // loops does not add it a second time.
                        if ("code".equals(col.getColName())) containCode = true;

                        FormatPickNode copyNode = ClassLib.copyObject(sourceNode);
                        copyNode.setKeySearchType(col.getKeySearchType());
                        copyNode.setCaseSensitive(col.isCaseSensitive());
                        target.add(copyNode);
                    }
                }
            }
        } else {
            for (KeySearchCol kw : search.getKeyWordMap().values()) {
                String colName = kw.getColName();
                FormatPickNode sourceNode = sourceMap.get(colName);
                if (sourceNode == null) continue;

                if ("code".equals(colName)) containCode = true;

                FormatPickNode copyNode = ClassLib.copyObject(sourceNode);
                copyNode.setKeySearchType(kw.getKeySearchType());
                copyNode.setCaseSensitive(kw.isCaseSensitive());
                target.add(copyNode);
            }
        }

        // The code column always ends up in the target when the source has it; if it was not
        // chosen, it is appended as a disabled node with the disable-node style.
        if (!containCode) {
            FormatPickNode sourceNode = sourceMap.get("code");
            if (sourceNode != null) {
                FormatPickNode copyNode = ClassLib.copyObject(sourceNode);
                copyNode.setStyleClass("disable-node");
                copyNode.setIsDisabled(true);
                target.add(copyNode);
            }
        }

        // A description column is added automatically only for new records (id 0 or less) whose
        // search has isSearchKeywordWithDesc set.
        if (id <= 0 && search.isSearchKeywordWithDesc()) {
            FormatPickNode sourceNode = null;
            boolean needAddDesc = false;
            String descName = "desc";

            //1. check keyword use desc or desc__lang
            StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(stSearch);
            if (stSearchInfo != null) {
                StInfo stInfo = CawGlobal.getStInfo(stSearchInfo.getSrcSt());
                if (stInfo != null && stInfo.getCols().containsKey("desc")) {
                    needAddDesc = true;
                    if (WebUtil.isUseI18n(stInfo.getTable(), "desc")) {
                        descName = "desc__lang";
                        sourceNode = sourceMap.get("desc__lang");
                    } else {
                        sourceNode = sourceMap.get("desc");
                    }
                }
            }

            //2. check keyword if contains desc or desc__lang col
            checkDesc:
            if (needAddDesc) {
                for (FormatPickNode node : target) {
                    if (descName.equals(node.getKey())) {
                        needAddDesc = false;
                        break checkDesc;
                    }
                }
            }

            //3. add to pick node
            if (needAddDesc && sourceNode != null) {
                FormatPickNode copyNode = ClassLib.copyObject(sourceNode);
                target.add(copyNode);
            }
        }

        keyColsPickModel.setTarget(target);
    }

    /**
     * Converts the target back for saving. The node search type sub is stored as substring, and
     * any other type passes through unchanged, null included.
     */
    public static List<KeySearchCol> getKeyColsSetting(PicklistModel<FormatPickNode> keyColsPickModel) {
        List<KeySearchCol> keyColsSetting = new ArrayList<>();

        if (keyColsPickModel != null) {
            List<FormatPickNode> selectedFields = keyColsPickModel.getTarget();

            if (selectedFields != null && !selectedFields.isEmpty()) {
                for (FormatPickNode node : selectedFields) {
                    KeySearchCol col = new KeySearchCol();
                    col.setColMess(node.getMessCode());
                    col.setColName(node.getKey());
                    if ("sub".equals(node.getKeySearchType())) {
                        col.setKeySearchType("substring");
                    } else {
                        col.setKeySearchType(node.getKeySearchType());
                    }
                    col.setCaseSensitive(node.isCaseSensitive());

                    keyColsSetting.add(col);
                }
            }
        }

        return keyColsSetting;
    }

}
