/*
 * Plain data holder for one value change rule: a source table and column, a target table and
 * column, a condition rule, and fields that say how the target value is produced, together with
 * flags that say when the rule applies. It has only fields with matching getters and setters and
 * contains no logic of its own. The field numColculation starts as "notCol", and every other field
 * starts at its Java default of 0, false or null.
 */
package com.zaldator.bean.view.module.udflogic;

/**
 * Setters store values as given, with no checks, so null strings and negative ids or priorities
 * are all accepted.
 */
public class UlValuechange {
    /**
     * Primitive id, so an unset rule reads as 0 rather than null.
     */
    private long id;
    /**
     * Priority is just stored here; no ordering based on it happens in this class.
     */
    private int priority;
    private String condRule;
    private String desc;

    /**
     * Source and target are each kept as a separate table name and column name rather than a
     * joined table.column key.
     */
    private String srcTable;
    private String srcColumn;

    private String tarTable;
    private String tarColumn;

    /**
     * Every boolean flag starts false, so each one has to be set explicitly to take effect.
     */
    private boolean inactive;
    private boolean useChangeInWeb;
    private boolean useChangeInRule;

    private boolean updateWhenEmpty;

    private boolean useInCreate;
    private boolean updateAfterRead;

    private boolean useInSave;
    private boolean updateAfterSave;

    /**
     * The footer flag and its two condition strings are independent fields; nothing here requires
     * the strings to be set when the flag is true.
     */
    private boolean tarFooter;
    private String tarFooterCondRule;
    private String tarFooterCondInfo;

    private boolean mainTableKeyId;

    /**
     * The value fields are free strings with no enumeration or format check; which of them matters
     * is decided by code that reads this bean.
     */
    private String valueType;
    private String setValue;
    private String filedTable;
    private String filedColumn;
    private String filedLookupColumn;
    private String formula;
    /**
     * This is the only field with an explicit initializer, so a new instance already carries
     * "notCol" here.
     */
    private String numColculation = "notCol";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSrcTable() {
        return srcTable;
    }

    public void setSrcTable(String srcTable) {
        this.srcTable = srcTable;
    }

    public String getSrcColumn() {
        return srcColumn;
    }

    public void setSrcColumn(String srcColumn) {
        this.srcColumn = srcColumn;
    }

    public String getCondRule() {
        return condRule;
    }

    public void setCondRule(String condRule) {
        this.condRule = condRule;
    }

    public String getTarTable() {
        return tarTable;
    }

    public void setTarTable(String tarTable) {
        this.tarTable = tarTable;
    }

    public String getTarColumn() {
        return tarColumn;
    }

    public void setTarColumn(String tarColumn) {
        this.tarColumn = tarColumn;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getSetValue() {
        return setValue;
    }

    public void setSetValue(String setValue) {
        this.setValue = setValue;
    }

    public String getFiledTable() {
        return filedTable;
    }

    public void setFiledTable(String filedTable) {
        this.filedTable = filedTable;
    }

    public String getFiledColumn() {
        return filedColumn;
    }

    public void setFiledColumn(String filedColumn) {
        this.filedColumn = filedColumn;
    }

    public String getFiledLookupColumn() {
        return filedLookupColumn;
    }

    public void setFiledLookupColumn(String filedLookupColumn) {
        this.filedLookupColumn = filedLookupColumn;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public boolean isUseChangeInWeb() {
        return useChangeInWeb;
    }

    public void setUseChangeInWeb(boolean useChangeInWeb) {
        this.useChangeInWeb = useChangeInWeb;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getNumColculation() {
        return numColculation;
    }

    public void setNumColculation(String numColculation) {
        // Overwrites the "notCol" default, including with null.
        this.numColculation = numColculation;
    }

    public boolean isUseInCreate() {
        return useInCreate;
    }

    public void setUseInCreate(boolean useInCreate) {
        this.useInCreate = useInCreate;
    }

    public boolean isUseInSave() {
        return useInSave;
    }

    public void setUseInSave(boolean useInSave) {
        this.useInSave = useInSave;
    }

    public boolean isUpdateWhenEmpty() {
        return updateWhenEmpty;
    }

    public void setUpdateWhenEmpty(boolean updateWhenEmpty) {
        this.updateWhenEmpty = updateWhenEmpty;
    }

    public boolean isUpdateAfterRead() {
        return updateAfterRead;
    }

    public void setUpdateAfterRead(boolean updateAfterRead) {
        this.updateAfterRead = updateAfterRead;
    }

    public boolean isTarFooter() {
        return tarFooter;
    }

    public void setTarFooter(boolean tarFooter) {
        this.tarFooter = tarFooter;
    }

    public String getTarFooterCondRule() {
        return tarFooterCondRule;
    }

    public void setTarFooterCondRule(String tarFooterCondRule) {
        this.tarFooterCondRule = tarFooterCondRule;
    }

    public String getTarFooterCondInfo() {
        return tarFooterCondInfo;
    }

    public void setTarFooterCondInfo(String tarFooterCondInfo) {
        this.tarFooterCondInfo = tarFooterCondInfo;
    }

    public boolean isUseChangeInRule() {
        return useChangeInRule;
    }

    public void setUseChangeInRule(boolean useChangeInRule) {
        this.useChangeInRule = useChangeInRule;
    }

    public boolean isMainTableKeyId() {
        return mainTableKeyId;
    }

    public void setMainTableKeyId(boolean mainTableKeyId) {
        this.mainTableKeyId = mainTableKeyId;
    }

    public boolean isUpdateAfterSave() {
        return updateAfterSave;
    }

    public void setUpdateAfterSave(boolean updateAfterSave) {
        this.updateAfterSave = updateAfterSave;
    }
}
