package com.zaldator.telescope;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The telescope set-up of a name card: the modules whose related records it shows. Kept as JSON.
 */
public class TelescopeCfgDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, but setModuleCfgs may store null, which getModuleMap treats as an empty list.
     */
    private List<ModuleConfig> moduleCfgs = new ArrayList<>();

    public List<ModuleConfig> getModuleCfgs() {
        return moduleCfgs;
    }

    public void setModuleCfgs(List<ModuleConfig> moduleCfgs) {
        this.moduleCfgs = moduleCfgs;
    }

    /** The module set-ups by module name; a module listed twice keeps its first set-up. */
    @JSONField(serialize = false)
    public Map<String, ModuleConfig> getModuleMap() {
        // Derived from the list and left out of the JSON. The LinkedHashMap keeps the modules in
        // list order.
        Map<String, ModuleConfig> map = new LinkedHashMap<>();
        if (moduleCfgs != null) {
            for (ModuleConfig cfg : moduleCfgs) {
                // e.g. configs for modules a, b, a give {a: the first a, b}; a null module name
                // becomes a null key.
                map.putIfAbsent(cfg.getModule(), cfg);
            }
        }
        return map;
    }
}
