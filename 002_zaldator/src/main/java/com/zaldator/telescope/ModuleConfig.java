package com.zaldator.telescope;

import com.zaldator.core.share.dto.FilterGroupDto;

import java.io.Serializable;

/**
 * A module searched by the telescope, with its description and the filter its records must meet
 * (none: all records).
 */
public class ModuleConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This name is the key in TelescopeCfgDto.getModuleMap, where a second config with the same
     * name is ignored.
     */
    private String module;
    private String desc;
    /**
     * Null means no filter, so every record of the module matches.
     */
    private FilterGroupDto cond;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public FilterGroupDto getCond() {
        return cond;
    }

    public void setCond(FilterGroupDto cond) {
        this.cond = cond;
    }
}
