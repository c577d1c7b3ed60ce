/*
 * Maps each table name to a map of its columns' MappingDto entries, plus one flag for the foot
 * table.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The columns of each sheet of a workbook by table name, then column.
 */
public class WorkbookMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The outer map starts empty, and the caller must create and put each inner map before columns
     * can be added to it.
     */
    private Map<String, Map<String, MappingDto>> mapping = new HashMap<>();
    private boolean footTableUseMainSheet;

    public Map<String, Map<String, MappingDto>> getMapping() {
        return mapping;
    }

    public void setMapping(Map<String, Map<String, MappingDto>> mapping) {
        this.mapping = mapping;
    }

    public boolean isFootTableUseMainSheet() {
        return footTableUseMainSheet;
    }

    public void setFootTableUseMainSheet(boolean footTableUseMainSheet) {
        this.footTableUseMainSheet = footTableUseMainSheet;
    }
}
