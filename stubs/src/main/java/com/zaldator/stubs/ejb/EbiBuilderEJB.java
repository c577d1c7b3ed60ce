/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Built-in EBI reports.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.EbiBuilderLocal;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.ServiceBase;

/** EbiBuilderLocal over the rows "ebiBuilder" (id, code, desc, app, builtIn) and the installed apps ("appInfo"). */
@Stateless(name = "EbiBuilderEJB")
public class EbiBuilderEJB implements EbiBuilderLocal {

    @Override
    public SqlTable getBuildInEbiWithoutApp() {
        CoreStore store = CoreStore.get();
        return ServiceBase.table("ebiBuilder", store.find("ebiBuilder", r -> r.getBooleanValue("builtIn")
                && store.findOne("appInfo", a -> a.getString("name").equals(r.getString("app"))) == null), "id", "code", "desc", "app");
    }

    @Override
    public boolean deleteBuildInEbiWithoutApp(String id) {
        return CoreStore.get().remove("ebiBuilder", r -> r.getString("id").equals(id) && r.getBooleanValue("builtIn")) > 0;
    }
}
