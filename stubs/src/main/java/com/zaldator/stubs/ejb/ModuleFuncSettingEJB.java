/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The roles' module function rights.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.modules.ModuleFuncSettingLocal;
import com.zaldator.stubs.service.RightService;

/** ModuleFuncSettingLocal over the stand-in's RightService. */
@Stateless(name = "ModuleFuncSettingEJB")
public class ModuleFuncSettingEJB implements ModuleFuncSettingLocal {

    @Override
    public SqlTable getModuleFuncSetting(long roleId, int iRev) {
        return EjbSupport.service(RightService.class).getModuleFuncSetting(roleId, iRev);
    }

    @Override
    public SqlTable getModuleFuncInfo(long roleId, int iRev) {
        return EjbSupport.service(RightService.class).getModuleFuncInfo(roleId, iRev);
    }

    @Override
    public SqlTable getOldVersion(long id) {
        return EjbSupport.service(RightService.class).getOldVersion(id);
    }
}
