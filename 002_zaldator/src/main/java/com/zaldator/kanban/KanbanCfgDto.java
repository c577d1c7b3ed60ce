/*
 * Holds a lookup's kanban board set-up as a bean that fastjson writes and reads through its
 * getters and setters, while isSetup and getUsedFields are marked not to be serialized and are
 * only derived from the stored values. Columns, card fields and move fields are appended by the
 * add methods to whichever lists are current, so a rebuild calls ReInit first and then adds each
 * entry in display order. getUsedFields walks the title fields, the card fields and each card's
 * KPI JSON to collect the record fields a board query must read.
 */
package com.zaldator.kanban;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.lib.StringLib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The kanban set-up of a lookup: the status field whose values are the columns, the fields shown
 * on each card, the fields asked for when a card moves, and the look of the board. Kept as JSON.
 */
public class KanbanCfgDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String statusField;
    private String titleField;
    private String subTitleField;
    private String imgCode;
    /**
     * A new instance starts at 200 cards and auto-fitted columns, and keeps these values when the
     * JSON it is read from lacks those keys.
     */
    private int maxItem = 200;
    private boolean autoFitCol = true;
    private int colWidth;
    private String colAlign;
    private boolean showProgress;
    private boolean showOther;
    private String otherColColor;
    private String otherFontColor;
    /**
     * The lists start empty rather than null, so the add methods work on a new instance; isSetup
     * and getUsedFields still allow a null list set through a setter.
     */
    private List<StatusOrder> statusOrders = new ArrayList<>();
    private List<BlockContentField> blockContentFields = new ArrayList<>();
    private List<BlockMoveField> blockMoveFields = new ArrayList<>();

    /**
     * Empties the columns, card fields and move fields, before they are built again.
     */
    public void ReInit() {
        // Fresh lists are assigned instead of clearing the old ones, so a list handed out earlier
        // by a getter keeps its entries.
        statusOrders = new ArrayList<>();
        blockContentFields = new ArrayList<>();
        blockMoveFields = new ArrayList<>();
    }

    public void addStatusOrder(StatusOrder statusOrder) {
        statusOrders.add(statusOrder);
    }

    public void addBlockContentField(BlockContentField field) {
        blockContentFields.add(field);
    }

    public void addBlockMoveField(BlockMoveField field) {
        blockMoveFields.add(field);
    }

    /**
     * A board can be shown once it has a status field and at least one column.
     */
    @JSONField(serialize = false)
    public boolean isSetup() {
        // For example, statusField "status" with no columns yet gives false, as does an empty
        // status field with three columns.
        return !StringLib.isEmpty(statusField) && statusOrders != null && !statusOrders.isEmpty();
    }

    /**
     * The fields the board reads from each record: status, title, sub-title and image fields, the
     * card fields, and the fields a card KPI is calculated from (its calculated field, and its
     * target and worst values unless they are fixed numbers).
     */
    @JSONField(serialize = false)
    public Set<String> getUsedFields() {
        // Insertion order is kept and repeats are dropped: when titleField equals statusField,
        // that name appears once, in the status position.
        Set<String> fields = new LinkedHashSet<>();
        addField(fields, statusField);
        addField(fields, titleField);
        addField(fields, subTitleField);
        addField(fields, imgCode);
        if (blockContentFields != null) {
            for (BlockContentField field : blockContentFields) {
                addField(fields, field.getFieldName());
                // KPI settings are read only for cards shown as a KPI that have a setting;
                // calcField is then always added.
                if (field.isShowAsKPI() && !StringLib.isEmpty(field.getKpiConfig())) {
                    JSONObject kpi = JSON.parseObject(field.getKpiConfig());
                    addField(fields, kpi.getString("calcField"));
                    // getBooleanValue yields false for a missing key, so targetValue is taken as a
                    // field name unless fixed_targetValue is true; for
                    // {"calcField":"amt","targetValue":"100","fixed_targetValue":true,"worstValue":"minAmt"}
                    // this adds amt and minAmt but not 100.
                    if (!kpi.getBooleanValue("fixed_targetValue")) {
                        addField(fields, kpi.getString("targetValue"));
                    }
                    if (!kpi.getBooleanValue("fixed_worstValue")) {
                        addField(fields, kpi.getString("worstValue"));
                    }
                }
            }
        }
        return fields;
    }

    /**
     * Names that StringLib.isEmpty rejects are skipped, so unset optional fields such as a missing
     * imgCode never enter the set.
     */
    private static void addField(Set<String> fields, String field) {
        if (!StringLib.isEmpty(field)) {
            fields.add(field);
        }
    }

    public String getStatusField() {
        return statusField;
    }

    public void setStatusField(String statusField) {
        this.statusField = statusField;
    }

    public String getTitleField() {
        return titleField;
    }

    public void setTitleField(String titleField) {
        this.titleField = titleField;
    }

    public String getSubTitleField() {
        return subTitleField;
    }

    public void setSubTitleField(String subTitleField) {
        this.subTitleField = subTitleField;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public int getMaxItem() {
        return maxItem;
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public boolean isAutoFitCol() {
        return autoFitCol;
    }

    public void setAutoFitCol(boolean autoFitCol) {
        this.autoFitCol = autoFitCol;
    }

    public int getColWidth() {
        return colWidth;
    }

    public void setColWidth(int colWidth) {
        this.colWidth = colWidth;
    }

    public String getColAlign() {
        return colAlign;
    }

    public void setColAlign(String colAlign) {
        this.colAlign = colAlign;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowOther() {
        return showOther;
    }

    public void setShowOther(boolean showOther) {
        this.showOther = showOther;
    }

    public String getOtherColColor() {
        return otherColColor;
    }

    public void setOtherColColor(String otherColColor) {
        this.otherColColor = otherColColor;
    }

    public String getOtherFontColor() {
        return otherFontColor;
    }

    public void setOtherFontColor(String otherFontColor) {
        this.otherFontColor = otherFontColor;
    }

    public List<StatusOrder> getStatusOrders() {
        return statusOrders;
    }

    public void setStatusOrders(List<StatusOrder> statusOrders) {
        this.statusOrders = statusOrders;
    }

    public List<BlockContentField> getBlockContentFields() {
        return blockContentFields;
    }

    public void setBlockContentFields(List<BlockContentField> blockContentFields) {
        this.blockContentFields = blockContentFields;
    }

    public List<BlockMoveField> getBlockMoveFields() {
        return blockMoveFields;
    }

    public void setBlockMoveFields(List<BlockMoveField> blockMoveFields) {
        this.blockMoveFields = blockMoveFields;
    }
}
