package com.zaldator.core.share.dataobject.dto;

import com.zaldator.core.share.datashare.DsExportDto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The records of one data object in a data share file (by record id in the file), with the
 * export options (JSON) they were written with.
 */
public class DataObjectBaseDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dataObjectName;
    /**
     * The LinkedHashMap keeps records in the order they were added, so they come back in that
     * order. The setter stores any map as given, null included.
     */
    private Map<Long, DsExportDto> keys = new LinkedHashMap<>();
    /**
     * This is a plain string. Nothing here parses it into one of the export option classes.
     */
    private String jsonValue;

    public String getDataObjectName() {
        return dataObjectName;
    }

    public void setDataObjectName(String dataObjectName) {
        this.dataObjectName = dataObjectName;
    }

    public Map<Long, DsExportDto> getKeys() {
        return keys;
    }

    public void setKeys(Map<Long, DsExportDto> keys) {
        this.keys = keys;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
    }
}
