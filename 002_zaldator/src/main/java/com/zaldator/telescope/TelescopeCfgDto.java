package com.zaldator.telescope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The telescope set-up of a name card: the modules whose related records it shows. Kept as JSON.
 */
public class TelescopeCfgDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ModuleConfig> moduleCfgs = new ArrayList<>();

    public List<ModuleConfig> getModuleCfgs() {
        return moduleCfgs;
    }

    public void setModuleCfgs(List<ModuleConfig> moduleCfgs) {
        this.moduleCfgs = moduleCfgs;
    }
}
