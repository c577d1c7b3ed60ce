/*
 * Carries one user-defined field: where it lives (tableName, columnName), how it is shown (seq,
 * fieldName, desc, required), its column format (colType, textLength, numPoint, numDecimal) and a
 * value slot for each kind of data. The class only stores what its setters receive; it converts
 * nothing between the value members and checks none of them against colType or textLength.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A user-defined field of a schedule event type as the event editor shows it, with its value in
 * the member that fits its colType (string, text, number, lookup, date, boolean, time, color,
 * image).
 */
public class SchUdfTypeField implements Serializable {

    /**
     * Keeping serialVersionUID fixed at 1L lets Java serialization read instances written before a
     * compatible field change; a new value would make older serialized forms fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int seq;
    private String fieldName;
    private String tableName;
    private String columnName;
    private String desc;
    private boolean required;
    private long attTypeId;
    private String colType;
    private int textLength;
    private int numPoint;
    private int numDecimal;
    /**
     * textValue and dateValue stay null until set, while numValue, fieldValue and booleanValue are
     * primitives and read 0, 0 or false when never set, the same as an explicit zero or false.
     */
    private String textValue;
    private double numValue;
    private long fieldValue;
    private Date dateValue;
    private boolean booleanValue;

    /**
     * Leaves every member at its default, so colType is null and all value members are empty until
     * the setters fill them.
     */
    public SchUdfTypeField() {
    }

    /**
     * Sets only the identity and display members; attTypeId, colType, the size members and every
     * value member keep their defaults (0, null or false) until their setters run.
     */
    public SchUdfTypeField(int seq, String fieldName, String tableName, String columnName, String desc,
            boolean required) {
        this.seq = seq;
        this.fieldName = fieldName;
        this.tableName = tableName;
        this.columnName = columnName;
        this.desc = desc;
        this.required = required;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public long getAttTypeId() {
        return attTypeId;
    }

    public void setAttTypeId(long attTypeId) {
        this.attTypeId = attTypeId;
    }

    public String getColType() {
        return colType;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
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

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public double getNumValue() {
        return numValue;
    }

    public void setNumValue(double numValue) {
        this.numValue = numValue;
    }

    public long getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(long fieldValue) {
        this.fieldValue = fieldValue;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }
}
