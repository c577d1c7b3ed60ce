/*
 * Carries one audit-trail entry as a Serializable bean of plain fields, with no checks, defaults
 * or derived values. Every setter stores its argument and every getter returns it. Numeric fields
 * start at 0 and the others at null until set.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One audit-trail entry: which operation ran on which record of which menu, when and how long it
 * took (milliseconds), with details of the operation in operationInfo.
 */
public class AuditTrailData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuCode;
    private String moduleName;
    private long beId;
    private long entityId;
    private String code;
    private String desc;
    /**
     * iRev and rev are separate fields with no link kept between them, so setting one leaves the
     * other as it was.
     */
    private int iRev;
    private String rev;
    private String operation;
    private String operationDesc;
    /**
     * Stored and returned by reference, so changing the returned Date changes this entry's time
     * too.
     */
    private Date operationTime;
    /**
     * 0 until set, so an unset time reads the same as an operation that took 0 milliseconds.
     */
    private long exeTime;
    /**
     * Free text stored as given, with no length or format enforced here.
     */
    private String operationInfo;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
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

    /**
     * Named getiRev, not getIRev. JavaBeans introspection turns getiRev into the property "iRev",
     * matching the field, while getIRev would give "IRev".
     */
    public int getiRev() {
        return iRev;
    }

    public void setiRev(int iRev) {
        this.iRev = iRev;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationDesc() {
        return operationDesc;
    }

    public void setOperationDesc(String operationDesc) {
        this.operationDesc = operationDesc;
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public long getExeTime() {
        return exeTime;
    }

    public void setExeTime(long exeTime) {
        this.exeTime = exeTime;
    }

    public String getOperationInfo() {
        return operationInfo;
    }

    public void setOperationInfo(String operationInfo) {
        this.operationInfo = operationInfo;
    }
}
