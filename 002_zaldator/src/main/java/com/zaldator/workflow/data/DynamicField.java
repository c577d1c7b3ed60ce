package com.zaldator.workflow.data;

import java.io.Serializable;

/**
 * A field that an entity handler adds to a module's workflow fields: its name, message code and
 * data pattern.
 */
public class DynamicField implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fieldName;
    /**
     * A message code, not display text.
     */
    private String mess;
    /**
     * Names the data pattern; the value is not checked here.
     */
    private String patternKey;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getPatternKey() {
        return patternKey;
    }

    public void setPatternKey(String patternKey) {
        this.patternKey = patternKey;
    }
}
