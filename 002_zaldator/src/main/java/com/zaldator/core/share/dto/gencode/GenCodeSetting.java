package com.zaldator.core.share.dto.gencode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.data.SqlTable;

/**
 * The code generation setting of a module: whether codes are generated, whether only the system
 * may assign them (in the listed business entities, or all when none is listed), and the rules.
 */
public class GenCodeSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The cache that holds the settings by module name. */
    public static final String CACHE_KEY = "genCodeSettingCache";

    private String module;
    private boolean useAutoGen;
    private boolean sysAssignOnly;
    /**
     * Empty rather than null on a new setting. The setters keep the given list itself, so a
     * caller's later changes to it show here.
     */
    private List<Long> sysAssignBeList = new ArrayList<>();
    private List<GenCodeRule> rules = new ArrayList<>();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isUseAutoGen() {
        return useAutoGen;
    }

    public void setUseAutoGen(boolean useAutoGen) {
        this.useAutoGen = useAutoGen;
    }

    public boolean isSysAssignOnly() {
        return sysAssignOnly;
    }

    public void setSysAssignOnly(boolean sysAssignOnly) {
        this.sysAssignOnly = sysAssignOnly;
    }

    public List<Long> getSysAssignBeList() {
        return sysAssignBeList;
    }

    public void setSysAssignBeList(List<Long> sysAssignBeList) {
        this.sysAssignBeList = sysAssignBeList;
    }

    public List<GenCodeRule> getRules() {
        return rules;
    }

    public void setRules(List<GenCodeRule> rules) {
        this.rules = rules;
    }

    /**
     * The key under which the serial numbers of a setting are kept: the setting's code, followed
     * by "|" and the frequency at which serial numbers restart when one is set.
     */
    public static String getSearchKey(SqlTable mainData) {
        // Both values are read from row 1 of mainData.
        String code = mainData.getString(1, "code");
        // serialNoFrequency is optional in the table; without that field the key is the code
        // alone.
        String frequency = mainData.isFieldExist("serialNoFrequency")
                ? mainData.getString(1, "serialNoFrequency") : "";
        // For example, code "SO" with frequency "M" gives "SO|M"; an empty frequency gives "SO".
        return frequency.isEmpty() ? code : code + "|" + frequency;
    }
}
