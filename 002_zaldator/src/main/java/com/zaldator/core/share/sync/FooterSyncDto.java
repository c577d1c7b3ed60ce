package com.zaldator.core.share.sync;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The synchronisation of one footer table: its key and the mapping of its columns.
 */
public class FooterSyncDto extends SyncBaseDto {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the key of the footer table this row synchronises.
     */
    private String footKey;
    /**
     * Starts empty rather than null and keeps the order its entries were put in. The setter
     * replaces the whole map.
     */
    private Map<String, String> mapping = new LinkedHashMap<>();

    public String getFootKey() {
        return footKey;
    }

    public void setFootKey(String footKey) {
        this.footKey = footKey;
    }

    public Map<String, String> getMapping() {
        return mapping;
    }

    public void setMapping(Map<String, String> mapping) {
        this.mapping = mapping;
    }
}
