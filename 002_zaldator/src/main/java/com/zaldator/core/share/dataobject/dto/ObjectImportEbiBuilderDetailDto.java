package com.zaldator.core.share.dataobject.dto;

import com.zaldator.core.share.data.SqlTable;

import java.io.Serializable;

/**
 * The report builders of an import and what is done with each (rows shown in the detail dialog).
 */
public class ObjectImportEbiBuilderDetailDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so a dialog built from this must handle having no rows.
     */
    private SqlTable showData;

    public SqlTable getShowData() {
        return showData;
    }

    public void setShowData(SqlTable showData) {
        this.showData = showData;
    }
}
