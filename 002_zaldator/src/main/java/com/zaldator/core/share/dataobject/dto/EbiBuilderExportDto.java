package com.zaldator.core.share.dataobject.dto;

import java.io.Serializable;

/**
 * The export options of report builders: whether their report formats go with them. Kept as JSON.
 */
public class EbiBuilderExportDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to true, so options built without setting this still carry the report formats.
     */
    private boolean withFormat = true;

    public boolean isWithFormat() {
        return withFormat;
    }

    public void setWithFormat(boolean withFormat) {
        this.withFormat = withFormat;
    }
}
