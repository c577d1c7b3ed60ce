/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Workflow overview: the stand-in runs no workflows, so its instances rows stay empty.
 */
package com.zaldator.stubs.ejb;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.Stateless;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.localinterface.general.WfOverViewLocal;
import com.zaldator.stubs.CoreStore;

/** WfOverViewLocal over the rows "wfInstance" (apvModule, beId, insState). */
@Stateless(name = "WfOverViewEJB")
public class WfOverViewEJB implements WfOverViewLocal {

    @Override
    public Set<String> getOutStandingModules() {
        Set<String> modules = new LinkedHashSet<>();
        for (JSONObject ins : CoreStore.get().find("wfInstance", r -> "starting".equals(r.getString("insState")))) {
            modules.add(ins.getString("apvModule"));
        }
        return modules;
    }

    @Override
    public Set<Long> getWithDataBe(String module) {
        Set<Long> bes = new LinkedHashSet<>();
        for (JSONObject ins : CoreStore.get().find("wfInstance", r -> "starting".equals(r.getString("insState"))
                && module.equals(r.getString("apvModule")))) {
            bes.add(ins.getLong("beId"));
        }
        return bes;
    }

    /** The business entities of the seed (every menu is open in each). */
    @Override
    public Set<Long> getAvailableBe(List<String> menus) {
        Set<Long> bes = new LinkedHashSet<>();
        for (Object o : CoreStore.get().seedArray("businessEntities")) {
            bes.add(((JSONObject) o).getLong("id"));
        }
        return bes;
    }
}
