/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The installed apps; it keeps no trial period and refuses to set one.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.AppInfoLocal;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.ServiceBase;

/** AppInfoLocal: the app rows that were recorded ("appInfo"); no trial end date. */
@Stateless(name = "AppInfoEJB")
public class AppInfoEJB implements AppInfoLocal {

    @Override
    public SqlTable getAppInfo() {
        return ServiceBase.table("appInfo", CoreStore.get().find("appInfo", r -> true),
                "name", "desc", "newversion", "createTime", "updateTime");
    }

    /** No trial is recorded: "". */
    @Override
    public String getTrialEndDate() {
        return "";
    }

    /** A trial date is a licence matter: the stand-in refuses it. */
    @Override
    public void updateTrialEndDate(String trialEndDate) {
        throw new IllegalStateException(M18RegEJB.REFUSED);
    }
}
