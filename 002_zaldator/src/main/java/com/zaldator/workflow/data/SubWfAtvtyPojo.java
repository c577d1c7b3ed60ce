package com.zaldator.workflow.data;

import com.zaldator.core.share.lib.StringLib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sub-workflow activity: the module whose workflow is started, and the field mappings between
 * the two records.
 */
public class SubWfAtvtyPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String targetModule;
    /**
     * Starts empty rather than null, so it can be iterated without a check unless setFieldMaps
     * passes null.
     */
    private List<SubWfField> fieldMaps = new ArrayList<>();

    /** True when a target module is set. */
    public boolean hasModule() {
        // Check this before starting a sub-workflow; a new instance has no module.
        return !StringLib.isEmpty(targetModule);
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(String targetModule) {
        this.targetModule = targetModule;
    }

    public List<SubWfField> getFieldMaps() {
        return fieldMaps;
    }

    public void setFieldMaps(List<SubWfField> fieldMaps) {
        this.fieldMaps = fieldMaps;
    }
}
