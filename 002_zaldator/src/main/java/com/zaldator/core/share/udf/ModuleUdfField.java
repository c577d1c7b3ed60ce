/*
 * Pairs a module name and a table name with the UdfField list that belongs to that table.
 */
package com.zaldator.core.share.udf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user-defined fields of a table of a module.
 */
public class ModuleUdfField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String module;
    private String table;
    /**
     * Starts empty, so a new instance never returns null, but setFields stores whatever it gets,
     * null included, and getFields returns the live list.
     */
    private List<UdfField> fields = new ArrayList<>();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public List<UdfField> getFields() {
        return fields;
    }

    public void setFields(List<UdfField> fields) {
        this.fields = fields;
    }
}
