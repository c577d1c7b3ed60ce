/*
 * A view-scoped JSF bean that edits one saved filter record for schedule users. The record holds a
 * filter group plus two picklists, one choosing the display columns and one choosing the sort
 * columns. On init it loads the search fields and both picklist models from CalendarUtil. Before
 * save it writes the filter, the chosen columns and the sort order as JSON strings into the
 * "condition", "cols" and "sort" fields of row 1 of the entity's main data. After a read it parses
 * those strings back, rebuilds both picklist targets from their source nodes and refreshes the
 * "condition" component.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.dialog.formatconfig.FormatPickNode;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.config.FilterFieldData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "schEventUserFilterBean")
@ViewScoped
public class SchEventUserFilterBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private FilterFieldData fieldInfo;
    /**
     * Starts as an empty group, so a save before any read or create still has a filter to
     * serialize.
     */
    private FilterGroupDto filterData = new FilterGroupDto();
    ////////For picklist//////////
    private PicklistModel<FormatPickNode> colsPickModel = null;
    private PicklistModel<FormatPickNode> sortPickModel = null;

    @Override
    protected void initialized() {
        super.initialized();
        // Runs after the parent's initialization, so the field info and picklist models are ready
        // before any read or create callback uses them.
        initFilter();
    }

    private void initFilter() {
        fieldInfo = CalendarUtil.getSchUserSearchFields();
        colsPickModel = CalendarUtil.getSchUserColsPickModel();
        sortPickModel = CalendarUtil.getSchUserSortPickModel();
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        // Only the source lists are relabeled, using each node's message code in the current
        // language; target nodes keep their existing names.
        if ("langChanged".equals(vae.getActionCommand())) {
            if (this.colsPickModel != null) {
                for (FormatPickNode node : colsPickModel.getSource()) {
                    node.setOrgName(CawGlobal.getMess(node.getOrgMessCode()));
                }
            }
            if (this.sortPickModel != null) {
                for (FormatPickNode node : sortPickModel.getSource()) {
                    node.setOrgName(CawGlobal.getMess(node.getOrgMessCode()));
                }
            }
            WebUtil.update("condition");
        }

    }

    /**
     * Always returns true, so the save is never blocked here. With no entity nothing is written. A
     * null filter leaves "condition" unchanged.
     */
    public boolean beforeSaveAction(ModuleAction action) {

        SqlEntity entity = this.getEntity();
        if (entity != null) {
            if (this.filterData != null) {
                String filterDataStr = JSON.toJSONString(this.filterData);
                entity.getMainData().setString(1, "condition", filterDataStr);
            }

            // An empty selection is stored as "" rather than JSON, which afterRead reads back as
            // "no setting" and replaces with defaults.
            List<FormatCol> showSetting = this.getShowSetting();
            if (showSetting == null) {
                entity.getMainData().setString(1, "cols", "");
            } else
                entity.getMainData().setString(1, "cols", JSON.toJSONString(showSetting));

            List<FormatSort> sortSetting = this.getSortSetting();
            if (sortSetting == null) {
                entity.getMainData().setString(1, "sort", "");
            } else
                entity.getMainData().setString(1, "sort", JSON.toJSONString(sortSetting));
        }
        return true;
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        SqlEntity myEntity = this.getEntity();
        if (myEntity == null)
            return;
        String filterDataStr = myEntity.getMainData().getString(1, "condition");
        // An empty "condition" starts with an empty filter, so nothing carries over from an
        // earlier record in this view.
        if (!StringLib.isEmpty(filterDataStr)) {
            // The parsed group replaces the current filter outright, so no earlier filter state is
            // merged in.
            this.filterData = JSON.parseObject(filterDataStr, FilterGroupDto.class);
        } else {
            this.filterData = new FilterGroupDto();
        }

        String filterCols = myEntity.getMainData().getString(1, "cols");
        List<FormatCol> showSetting = null;
        if (!StringLib.isEmpty(filterCols)) {
            showSetting = JSON.parseArray(filterCols, FormatCol.class);
        }
        // A null list here makes restoreShowCols fall back to its default column.
        this.restoreShowCols(showSetting);

        String sortCols = myEntity.getMainData().getString(1, "sort");
        List<FormatSort> sortSetting = null;
        if (!StringLib.isEmpty(sortCols)) {
            sortSetting = JSON.parseArray(sortCols, FormatSort.class);
        }
        // A null list gives an empty sort target, because restoreSortCols has no default.
        this.restoreSortCols(sortSetting);
        WebUtil.update("condition");
    }

    /**
     * Resets only the filter. The picklist targets keep whatever the previous record left in them.
     */
    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        this.filterData = new FilterGroupDto();
        WebUtil.update("condition");
    }

    public FilterFieldData getFieldInfo() { return fieldInfo; }

    public void setFieldInfo(FilterFieldData fieldInfo) { this.fieldInfo = fieldInfo; }

    public FilterGroupDto getFilterData() { return filterData; }

    public void setFilterData(FilterGroupDto filterData) { this.filterData = filterData; }

    public PicklistModel<FormatPickNode> getColsPickModel() { return colsPickModel; }

    public void setColsPickModel(PicklistModel<FormatPickNode> colsPickModel) { this.colsPickModel = colsPickModel; }

    public PicklistModel<FormatPickNode> getSortPickModel() { return sortPickModel; }

    public void setSortPickModel(PicklistModel<FormatPickNode> sortPickModel) { this.sortPickModel = sortPickModel; }

    /**
     * Builds one FormatCol per non-null target node, in target order. Returns null, never an empty
     * list, when the model or its target is null or empty, or when every node is null.
     */
    private List<FormatCol> getShowSetting() {
        List<FormatCol> showSetting = null;
        if (colsPickModel != null) {
            List<FormatPickNode> selectedFields = colsPickModel.getTarget();
            if (selectedFields != null && !selectedFields.isEmpty()) {
                for (FormatPickNode node : selectedFields) {
                    if (node == null) continue;
                    if (showSetting == null) {
                        showSetting = new ArrayList<>();
                    }
                    FormatCol col = new FormatCol();
                    col.setColMess(node.getMessCode());
                    col.setColName(node.getKey());
                    col.setWidth(node.getWidth());
                    col.setUseNamecard(node.isUseNamecard());
                    showSetting.add(col);
                }
                return showSetting;
            }
        }
        return showSetting;
    }

    private List<FormatSort> getSortSetting() {
        List<FormatSort> sortSetting = null;
        if (sortPickModel != null) {
            List<FormatPickNode> selectedFields = sortPickModel.getTarget();
            if (selectedFields != null && !selectedFields.isEmpty()) {
                for (FormatPickNode node : selectedFields) {
                    if (node == null) continue;
                    if (sortSetting == null) {
                        sortSetting = new ArrayList<>();
                    }
                    FormatSort sort = new FormatSort();
                    sort.setColName(node.getKey());
                    // Only a node whose sort equals "asc" saves ascending; any other value saves
                    // descending.
                    sort.setAscending(StringLib.isEqual("asc", node.getSort()));
                    sortSetting.add(sort);
                }
                return sortSetting;
            }
        }
        return sortSetting;
    }

    /**
     * Turns saved columns back into target nodes by matching column names against source node
     * keys. The target is set to copies of the source nodes, never to the source nodes themselves.
     */
    private void restoreShowCols(List<FormatCol> cols) {
        // With nothing saved, a single "desc" column with namecard on is used as the default
        // request.
        if (cols == null || cols.size() <= 0) {
            cols = new ArrayList<>();
            FormatCol descCol = new FormatCol();
            descCol.setColName("desc");
            descCol.setUseNamecard(true);
            cols.add(descCol);
        }
        List<FormatPickNode> target = new ArrayList<>();
        List<FormatPickNode> source = this.colsPickModel.getSource();
        Map<String, FormatPickNode> sourceMap = new HashMap<>();
        // A null source returns early, leaving the previous target in place.
        if (source == null)
            return;
        for (FormatPickNode node : source) {
            // If two source nodes share a key, the later one wins.
            sourceMap.put(node.getKey(), node);
        }
        for (FormatCol col : cols) {
            FormatPickNode node = sourceMap.get(col.getColName());
            // Saved columns whose key is no longer among the source nodes are dropped silently.
            if (node == null) continue;
            FormatPickNode copyNode = ClassLib.copyObject(node);
            // A saved width of 0 or less becomes 150, while a saved 200 stays 200.
            copyNode.setWidth(col.getWidth() > 0 ? col.getWidth() : 150);
            copyNode.setUseNamecard(col.isUseNamecard());
            copyNode.setMessCode(col.getColMess());

            target.add(copyNode);
        }
        // If nothing matched, for example when no source node has the key "desc", the "desc__lang"
        // node is used instead, with width 150, namecard on and a fixed message code. If that node
        // is missing too, the target ends up empty.
        if (target.size() == 0) {
            String defcol = "desc__lang";
            FormatPickNode node = sourceMap.get(defcol);
            if (node != null) {
                FormatPickNode copyNode = ClassLib.copyObject(node);
                copyNode.setWidth(150);
                copyNode.setUseNamecard(true);
                copyNode.setMessCode("#userName#(#thisLang#)");

                target.add(copyNode);
            }
        }
        this.colsPickModel.setTarget(target);
    }

    private void restoreSortCols(List<FormatSort> sorts) {
        if (sorts == null || sorts.size() <= 0) {
            sorts = new ArrayList<>();
        }
        List<FormatPickNode> target = new ArrayList<>();
        // Unlike restoreShowCols, the source is read before the key map is built, but a null
        // source still returns early with the old target kept.
        List<FormatPickNode> source = this.sortPickModel.getSource();
        if (source == null)
            return;
        Map<String, FormatPickNode> sourceMap = new HashMap<>();
        for (FormatPickNode node : source) {
            sourceMap.put(node.getKey(), node);
        }
        // No saved sorts leaves the new target empty, which clears any previous sort selection.
        if (sorts == null || sorts.isEmpty()) {

        } else
            for (FormatSort sort : sorts) {
                FormatPickNode node = sourceMap.get(sort.getColName());
                if (node == null) continue;
                FormatPickNode copyNode = ClassLib.copyObject(node);
                // Maps the saved flag back to "asc" or "desc", which getSortSetting reads on the
                // next save.
                copyNode.setSort(sort.isAscending() ? "asc" : "desc");
                target.add(copyNode);
            }
        this.sortPickModel.setTarget(target);
    }
}
