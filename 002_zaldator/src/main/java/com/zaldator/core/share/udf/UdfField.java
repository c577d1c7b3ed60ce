/*
 * Holds the definition of one user-defined field and derives its type and numeric range from it.
 * colType stays a raw string. getType maps it through UdfColType.getType, and getMax builds a
 * decimal string of nines from numPoint and numDecimal and parses it, with getMin negating that.
 * The three derived getters carry JSONField(serialize = false), so fastjson writes only the stored
 * fields.
 */
package com.zaldator.core.share.udf;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.meta.search.StLookupDto;

/**
 * A user-defined field of a table: its type (colType, see UdfColType), label, size and source.
 * numPoint is the number of digits before the decimal point, numDecimal the number after it.
 */
public class UdfField implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private int irev;
    private String code;
    private String desc;
    private String tableSrc;
    /**
     * Defaults to the Str value so a new field already has a type. setColType accepts any string
     * unchecked.
     */
    private String colType = UdfColType.Str.getValue();
    private String labelMess;
    private boolean colReq;
    private int textLength;
    private boolean textChar;
    /**
     * numPoint and numDecimal both default to 0, which makes getMax and getMin give a range of
     * just zero.
     */
    private int numPoint;
    private int numDecimal;
    private String stSearchType;
    private long searchTypeId;
    /**
     * Stored as given; nothing here keeps it in step with searchTypeId or stSearchType.
     */
    private StLookupDto searchTypeDto;
    private boolean enableFk;
    private long comSrcId;
    private boolean allowNull;
    private boolean i18nField;
    private String i18nSrc;
    private boolean withIndex;
    private String faceOption;
    private boolean expandMore;
    /**
     * A plain flag that nothing in this class sets, so whatever marks a field as changed must call
     * setUpdated itself.
     */
    private boolean updated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIrev() {
        return irev;
    }

    public void setIrev(int irev) {
        this.irev = irev;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTableSrc() {
        return tableSrc;
    }

    public void setTableSrc(String tableSrc) {
        this.tableSrc = tableSrc;
    }

    public String getColType() {
        return colType;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public String getLabelMess() {
        return labelMess;
    }

    public void setLabelMess(String labelMess) {
        this.labelMess = labelMess;
    }

    public boolean isColReq() {
        return colReq;
    }

    public void setColReq(boolean colReq) {
        this.colReq = colReq;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public boolean isTextChar() {
        return textChar;
    }

    public void setTextChar(boolean textChar) {
        this.textChar = textChar;
    }

    public int getNumPoint() {
        return numPoint;
    }

    public void setNumPoint(int numPoint) {
        this.numPoint = numPoint;
    }

    public int getNumDecimal() {
        return numDecimal;
    }

    public void setNumDecimal(int numDecimal) {
        this.numDecimal = numDecimal;
    }

    public String getStSearchType() {
        return stSearchType;
    }

    public void setStSearchType(String stSearchType) {
        this.stSearchType = stSearchType;
    }

    public long getSearchTypeId() {
        return searchTypeId;
    }

    public void setSearchTypeId(long searchTypeId) {
        this.searchTypeId = searchTypeId;
    }

    public StLookupDto getSearchTypeDto() {
        return searchTypeDto;
    }

    public void setSearchTypeDto(StLookupDto searchTypeDto) {
        this.searchTypeDto = searchTypeDto;
    }

    public boolean isEnableFk() {
        return enableFk;
    }

    public void setEnableFk(boolean enableFk) {
        this.enableFk = enableFk;
    }

    public long getComSrcId() {
        return comSrcId;
    }

    public void setComSrcId(long comSrcId) {
        this.comSrcId = comSrcId;
    }

    public boolean isAllowNull() {
        return allowNull;
    }

    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    public boolean isI18nField() {
        return i18nField;
    }

    public void setI18nField(boolean i18nField) {
        this.i18nField = i18nField;
    }

    public String getI18nSrc() {
        return i18nSrc;
    }

    public void setI18nSrc(String i18nSrc) {
        this.i18nSrc = i18nSrc;
    }

    public boolean isWithIndex() {
        return withIndex;
    }

    public void setWithIndex(boolean withIndex) {
        this.withIndex = withIndex;
    }

    public String getFaceOption() {
        return faceOption;
    }

    public void setFaceOption(String faceOption) {
        this.faceOption = faceOption;
    }

    public boolean isExpandMore() {
        return expandMore;
    }

    public void setExpandMore(boolean expandMore) {
        this.expandMore = expandMore;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /** The type of the field; a field without a known colType is a string field. */
    @JSONField(serialize = false)
    public UdfColType getType() {
        // UdfColType.getType matches with an exact, case-sensitive equals, so "Num" or a null
        // colType yields null here.
        UdfColType type = UdfColType.getType(colType);
        // Mapping that null to Str lets callers switch on the result without a null check.
        return type == null ? UdfColType.Str : type;
    }

    /** The largest number the field holds: numPoint nines, then numDecimal nines after the point. */
    @JSONField(serialize = false)
    public double getMax() {
        // The leading "0" keeps the string parseable when numPoint is 0, e.g. numPoint 0 and
        // numDecimal 2 give "0.99".
        StringBuilder nines = new StringBuilder("0");
        // A zero or negative numPoint appends no digit.
        for (int i = 0; i < numPoint; i++) {
            nines.append('9');
        }
        // The point is added only when there are decimals, so numPoint 3 and numDecimal 0 give
        // "0999", parsed as 999.0.
        if (numDecimal > 0) {
            nines.append('.');
            for (int i = 0; i < numDecimal; i++) {
                nines.append('9');
            }
        }
        // For example, numPoint 5 and numDecimal 2 give "099999.99", that is 99999.99. A very long
        // run of nines comes back rounded to the nearest double.
        return Double.parseDouble(nines.toString());
    }

    /** The smallest number the field holds, the negative of {@link #getMax()}. */
    @JSONField(serialize = false)
    public double getMin() {
        // numPoint 2 and numDecimal 1 give a max of 99.9 and a min of -99.9. With both counts at 0
        // the result is -0.0.
        return -getMax();
    }
}
