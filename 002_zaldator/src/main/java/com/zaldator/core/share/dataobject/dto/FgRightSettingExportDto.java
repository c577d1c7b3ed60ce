package com.zaldator.core.share.dataobject.dto;

import java.io.Serializable;

/**
 * The export options of field group rights: whether the rights of single users go with them.
 * Kept as JSON.
 */
public class FgRightSettingExportDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to true, so options built without setting this still carry the rights of single
     * users.
     */
    private boolean withUserRight = true;

    public boolean isWithUserRight() {
        return withUserRight;
    }

    public void setWithUserRight(boolean withUserRight) {
        this.withUserRight = withUserRight;
    }
}
