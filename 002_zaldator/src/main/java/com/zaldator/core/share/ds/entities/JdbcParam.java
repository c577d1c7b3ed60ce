package com.zaldator.core.share.ds.entities;

import java.io.Serializable;

/**
 * A parameter of a JDBC driver's connection (a row of "jdbcdriver_param"): its name and
 * description, its default value if it has one, whether it may be left out, and whether it is an
 * advanced parameter (shown on its own tab).
 */
public class JdbcParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String desc;
    /**
     * withDef and defValue are separate fields. Nothing here clears defValue when withDef is
     * false.
     */
    private boolean withDef;
    private String defValue;
    private boolean ignorable;
    /**
     * defIgnored is separate from ignorable. Nothing here keeps it false when ignorable is false.
     */
    private boolean defIgnored;
    /**
     * False by default, so a new parameter is not counted as advanced.
     */
    private boolean advParam;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isWithDef() {
        return withDef;
    }

    public void setWithDef(boolean withDef) {
        this.withDef = withDef;
    }

    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    public boolean isIgnorable() {
        return ignorable;
    }

    public void setIgnorable(boolean ignorable) {
        this.ignorable = ignorable;
    }

    public boolean isDefIgnored() {
        return defIgnored;
    }

    public void setDefIgnored(boolean defIgnored) {
        this.defIgnored = defIgnored;
    }

    public boolean isAdvParam() {
        return advParam;
    }

    public void setAdvParam(boolean advParam) {
        this.advParam = advParam;
    }
}
