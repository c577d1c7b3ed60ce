package com.zaldator.core.share.data;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A typed column of a {@link SqlTable}: its name and the Java class of its values.
 */
public class SqlTableField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Object means untyped: SqlTable stores any value in such a field as it is.
     */
    private Class<?> fieldClass = Object.class;

    public SqlTableField() {
    }

    public SqlTableField(String name, Class<?> fieldClass) {
        this.name = name;
        setFieldClass(fieldClass);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<?> getFieldClass() {
        return fieldClass;
    }

    public void setFieldClass(Class<?> fieldClass) {
        // Null falls back to Object, so the field class is never null.
        this.fieldClass = fieldClass == null ? Object.class : fieldClass;
    }

    /**
     * The kind of value the field holds, derived from its class.
     */
    @JSONField(serialize = false)
    public SqlClassType getClassType() {
        return SqlClassType.of(fieldClass);
    }
}
