package com.zaldator.core.share.dataobject.dto;

import java.io.Serializable;

/**
 * One data object of an import as the page lists it: its handler name and caption, whether its
 * details can be opened, and the outcome of installing it (counts and text).
 */
public class ObjectImportDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    /**
     * Defaults to true, so details can be opened unless a caller turns this off.
     */
    private boolean showDetail = true;
    /**
     * Defaults to false, so an object whose install never ran reads as failed.
     */
    private boolean success;
    private String installInfo;
    /**
     * The counts start at 0 and are kept apart from success. Nothing here derives one from the
     * other.
     */
    private int successNo;
    private int failedNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getInstallInfo() {
        return installInfo;
    }

    public void setInstallInfo(String installInfo) {
        this.installInfo = installInfo;
    }

    public int getSuccessNo() {
        return successNo;
    }

    public void setSuccessNo(int successNo) {
        this.successNo = successNo;
    }

    public int getFailedNo() {
        return failedNo;
    }

    public void setFailedNo(int failedNo) {
        this.failedNo = failedNo;
    }
}
