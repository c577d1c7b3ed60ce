package com.zaldator.core.share.dto.ge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The record watermarks set in the global setting, one per status and language.
 */
public class Grwm implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a global setting with no watermarks holds an empty list rather than null.
     */
    private List<WatermarkInfo> watermarks = new ArrayList<>();

    public List<WatermarkInfo> getWatermarks() {
        return watermarks;
    }

    public void setWatermarks(List<WatermarkInfo> watermarks) {
        this.watermarks = watermarks;
    }
}
