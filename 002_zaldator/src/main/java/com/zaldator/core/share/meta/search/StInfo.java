/*
 * Holds a search table: its name, label code, database table name and its columns keyed by column
 * name.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A search table: the database table a search reads and the columns it offers.
 */
public class StInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    private String table;
    /**
     * A LinkedHashMap keeps the columns in insertion order; StLookupLib finds columns here by
     * name, and its tableOf takes table for a column name without a dot.
     */
    private Map<String, StCol> cols = new LinkedHashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public Map<String, StCol> getCols() {
        return cols;
    }

    public void setCols(Map<String, StCol> cols) {
        this.cols = cols;
    }
}
