package com.zaldator.core.share.localinterface.modules;

import com.zaldator.core.share.data.SqlTable;
import javax.ejb.Local;

/**
 * Module function settings of the roles.
 */
@Local
public interface ModuleFuncSettingLocal {

    /** The settings of a role at a revision (0 = latest). */
    SqlTable getModuleFuncSetting(long roleId, int iRev);

    /** The header info of a role's settings at a revision (0 = latest). */
    SqlTable getModuleFuncInfo(long roleId, int iRev);

    /** The saved revisions of a setting record. */
    SqlTable getOldVersion(long id);
}
