package com.zaldator.core.share.dataobject.dto;

import java.io.Serializable;

/**
 * The export options of print count settings: whether the counts printed so far go with them.
 * Kept as JSON.
 */
public class PrintCountSettingExportDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the other export options, this defaults to false. The counts printed so far are left
     * out unless asked for.
     */
    private boolean withCount;

    public boolean isWithCount() {
        return withCount;
    }

    public void setWithCount(boolean withCount) {
        this.withCount = withCount;
    }
}
