package com.zaldator.core.share.ds.entities;

import java.io.Serializable;

/**
 * The value a data source gives to one parameter of its JDBC driver (a row of
 * "datasource_arg"): the driver's default, no value (ignored), or its own value, plainly or
 * encrypted.
 */
public class DataSourceArg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * A new arg has useDef and argIgnored false and no value. Nothing here keeps the two flags
     * from both being true.
     */
    private boolean useDef;
    private boolean argIgnored;
    /**
     * The plain and encrypted values are separate fields. Nothing here keeps them in step or says
     * which one applies.
     */
    private String argValue;
    private String argEncryptValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUseDef() {
        return useDef;
    }

    public void setUseDef(boolean useDef) {
        this.useDef = useDef;
    }

    public boolean isArgIgnored() {
        return argIgnored;
    }

    public void setArgIgnored(boolean argIgnored) {
        this.argIgnored = argIgnored;
    }

    public String getArgValue() {
        return argValue;
    }

    public void setArgValue(String argValue) {
        this.argValue = argValue;
    }

    public String getArgEncryptValue() {
        return argEncryptValue;
    }

    public void setArgEncryptValue(String argEncryptValue) {
        this.argEncryptValue = argEncryptValue;
    }
}
