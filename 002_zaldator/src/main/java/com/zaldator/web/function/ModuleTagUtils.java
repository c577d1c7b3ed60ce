/*
 * Decides, per module code, whether access, expired, print-count and locked features apply to a
 * module. It uses module metadata from CawGlobal and the columns of the module's main
 * data-dictionary table.
 */
package com.zaldator.web.function;

import com.zaldator.core.share.dto.ge.AccessControl;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.CawFunctionLib;
import com.zaldator.ui.config.CawFunctionTag;
import com.zaldator.web.util.ModuleUtil;

import java.util.List;

@CawFunctionLib
public class ModuleTagUtils {

  @CawFunctionTag
  public static boolean showAccess(String module) {
    // An empty module code counts as shown here, as it does in showExpired and showLocked, but
    // showPrintCount returns false for it.
    if (StringLib.isEmpty(module)) {
      return true;
    }

    AccessControl ac = ModuleUtil.getAccessControl(module);
    if (ac.isUseAccess()) {
      return true;
    }
    return false;
  }

  @CawFunctionTag
  public static boolean showExpired(String module) {
    if (StringLib.isEmpty(module)) {
      return true;
    }

    Module moduleInfo = CawGlobal.getModule(module);
    if (moduleInfo == null) {
      return false;
    }

    // An unknown module or a missing main table both give false; the result is true only when that
    // table defines an "expired" column.
    DdTable table = CawGlobal.getDDTable(moduleInfo.getMainTable());
    if (table == null) {
      return false;
    }

    if (table.getColumn().containsKey("expired")) {
      return true;
    }

    return false;
  }

  @CawFunctionTag
  public static boolean showPrintCount(String module) {
    if (StringLib.isEmpty(module)) {
      return false;
    }

    // True only when at least one provider code is registered for the module; a null list counts
    // as none.
    List<String> moduleList = CawGlobal.getProviderCodeByModule(module);
    if (moduleList != null && !moduleList.isEmpty()) {
      return true;
    }
    return false;
  }

  @CawFunctionTag
  public static boolean showLocked(String module) {
    if (StringLib.isEmpty(module)) {
      return true;
    }

    Module moduleInfo = CawGlobal.getModule(module);
    if (moduleInfo == null) {
      return false;
    }

    // Locked also requires the module to use change notes, and this is checked before the "locked"
    // column is looked up.
    if (!moduleInfo.isUseChangenote()) {
      return false;
    }

    DdTable table = CawGlobal.getDDTable(moduleInfo.getMainTable());
    if (table == null) {
      return false;
    }

    if (table.getColumn().containsKey("locked")) {
      return true;
    }

    return false;
  }
}
