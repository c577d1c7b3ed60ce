package com.zaldator.core.share.sync;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A synchronisation that updates records: the mapping of the main table's columns and the
 * footer tables by name.
 */
public class SyncUpdateDto extends SyncBaseDto {

    private static final long serialVersionUID = 1L;

    /**
     * Both start empty and keep insertion order; a row whose mapping column is empty leaves them
     * so.
     */
    private Map<String, String> mainMapping = new LinkedHashMap<>();
    private Map<String, FooterSyncDto> footMap = new LinkedHashMap<>();

    public Map<String, String> getMainMapping() {
        return mainMapping;
    }

    public void setMainMapping(Map<String, String> mainMapping) {
        this.mainMapping = mainMapping;
    }

    public Map<String, FooterSyncDto> getFootMap() {
        return footMap;
    }

    public void setFootMap(Map<String, FooterSyncDto> footMap) {
        this.footMap = footMap;
    }
}
