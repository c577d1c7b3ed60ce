/*
 * Describes one record status shown as a watermark, as a serializable bean. It holds the status
 * text, an expired flag and a list of WatermarkInfo, one per language. The list starts empty, and
 * the flag starts false.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A record status shown as a watermark, with its picture in each language.
 */
public class GrWatermarkDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statusDesc;
    /**
     * Separate from the expired flag of each WatermarkInfo in the list, and nothing here keeps the
     * two in step.
     */
    private boolean expired;
    /**
     * ArrayList in insertion order, created on construction.
     */
    private List<WatermarkInfo> langWaterList = new ArrayList<>();

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public List<WatermarkInfo> getLangWaterList() {
        return langWaterList;
    }

    public void setLangWaterList(List<WatermarkInfo> langWaterList) {
        this.langWaterList = langWaterList;
    }
}
