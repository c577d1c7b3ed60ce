package com.zaldator.core.share.ebi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.group.CalcField;
import com.zaldator.core.share.data.sort.SortField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The table view of a report format: the selected columns (JSON objects with "colkey", width,
 * align ...), the sort, the group fields with their subtotals, the calculated totals, and how
 * many rows a page holds.
 */
public class EbiTableSetting extends EbiViewSetting {
    private static final long serialVersionUID = 1L;

    /** The column key of the subtotal caption column. */
    public static final String SUBTOTAL_NAME = "subTotalName";

    private JSONArray selectColumns = new JSONArray();
    private List<SortField> sortFields = new ArrayList<>();
    private List<GroupField> groupFields = new ArrayList<>();
    private List<CalcField> calcFields = new ArrayList<>();
    private boolean showSummaryOnly;
    private boolean showSubtotalName;
    private boolean grandTotal;
    /**
     * 0 or less means one page with every row (see EbiUtil.calcDataOffset); a format without
     * "rowNum" reads as 0.
     */
    private int rowNum;
    /**
     * Has no default and may be null, unlike the lists above.
     */
    private List<String> extraPageBreakFields;

    /**
     * A field the table is grouped by: with a subtotal row, a page break and its sort direction.
     */
    public static class GroupField implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String field;
        private boolean subTotal;
        private boolean pageBreak;
        /**
         * True only for a GroupField built in code; EbiUtil.parseStatisFields sets it from
         * "groupAscend", which reads false when the key is absent.
         */
        private boolean ascending = true;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public boolean isSubTotal() {
            return subTotal;
        }

        public void setSubTotal(boolean subTotal) {
            this.subTotal = subTotal;
        }

        public boolean isPageBreak() {
            return pageBreak;
        }

        public void setPageBreak(boolean pageBreak) {
            this.pageBreak = pageBreak;
        }

        public boolean isAscending() {
            return ascending;
        }

        public void setAscending(boolean ascending) {
            this.ascending = ascending;
        }
    }

    @Override
    public EbiViewType getType() {
        return EbiViewType.table;
    }

    /** Drops the selected columns and the sort. */
    public void clearColumns() {
        // The array is replaced, not cleared, so one taken earlier from getSelectColumns keeps the
        // old columns; the sort list is cleared in place.
        selectColumns = new JSONArray();
        sortFields.clear();
    }

    /** Drops the grouping and totals. */
    public void clearStatistics() {
        groupFields.clear();
        calcFields.clear();
        showSummaryOnly = false;
        showSubtotalName = false;
        grandTotal = false;
    }

    /** Whether the table is grouped. */
    public boolean isGroupEnable() {
        // Only group fields count; totals without a group field do not make the table grouped.
        return !groupFields.isEmpty();
    }

    /** The keys of the selected columns, without the subtotal caption column. */
    public List<String> getColumnKeys() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < selectColumns.size(); i++) {
            String key = selectColumns.getJSONObject(i).getString("colkey");
            // Null or empty keys are skipped along with the subtotal caption column.
            if (key != null && !key.isEmpty() && !SUBTOTAL_NAME.equals(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** The columns shown and the fields grouped, sorted or totalled. */
    @Override
    public Set<String> getDataFields() {
        // Order: columns, then group, total and sort fields; a field used in several places is
        // listed once.
        Set<String> fields = new LinkedHashSet<>(getColumnKeys());
        for (GroupField field : groupFields) {
            fields.add(field.getField());
        }
        for (CalcField field : calcFields) {
            fields.add(field.getCalcField());
        }
        for (SortField field : sortFields) {
            fields.add(field.getFieldName());
        }
        return fields;
    }

    /** A table is empty when no column is selected. */
    @Override
    public boolean isEmpty() {
        // Grouping, totals or the subtotal caption column alone still leave the table empty.
        return getColumnKeys().isEmpty();
    }

    /** The selected column object of a key, or null. */
    public JSONObject getColumn(String colKey) {
        for (int i = 0; i < selectColumns.size(); i++) {
            // colKey must not be null. The first column with that key is returned, so the others
            // with the same key are never reached.
            if (colKey.equals(selectColumns.getJSONObject(i).getString("colkey"))) {
                return selectColumns.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONArray getSelectColumns() {
        return selectColumns;
    }

    public void setSelectColumns(JSONArray selectColumns) {
        // A null array becomes an empty one, so the column loops above never meet null.
        this.selectColumns = selectColumns == null ? new JSONArray() : selectColumns;
    }

    public List<SortField> getSortFields() {
        // The three lists have no setters: callers edit them in place, as EbiUtil.checkUserRight
        // and parseStatisFields do.
        return sortFields;
    }

    public List<GroupField> getGroupFields() {
        return groupFields;
    }

    public List<CalcField> getCalcFields() {
        return calcFields;
    }

    public boolean isShowSummaryOnly() {
        return showSummaryOnly;
    }

    public void setShowSummaryOnly(boolean showSummaryOnly) {
        this.showSummaryOnly = showSummaryOnly;
    }

    public boolean isShowSubtotalName() {
        return showSubtotalName;
    }

    public void setShowSubtotalName(boolean showSubtotalName) {
        this.showSubtotalName = showSubtotalName;
    }

    public boolean isGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(boolean grandTotal) {
        this.grandTotal = grandTotal;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public List<String> getExtraPageBreakFields() {
        return extraPageBreakFields;
    }

    public void setExtraPageBreakFields(List<String> extraPageBreakFields) {
        this.extraPageBreakFields = extraPageBreakFields;
    }
}
