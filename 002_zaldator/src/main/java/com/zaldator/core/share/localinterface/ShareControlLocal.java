package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.sync.ss.FmDataStatus;
import java.util.Map;
import java.util.Set;
import javax.ejb.Local;

/**
 * Share control of module data between business entities.
 */
@Local
public interface ShareControlLocal {

    /** The share status of each given module, by module name. */
    Map<String, FmDataStatus> getModuleStatus(Set<String> modules);

    /** The status with its data counts filled in. */
    FmDataStatus fetchModuleStatus(FmDataStatus status);

    /** The status with its data counts filled in, per business entity when detail is set. */
    FmDataStatus fetchModuleStatus(FmDataStatus status, boolean detail);

    /** Switches the module from its current share status (status) to the other, moving its data to beId when it becomes separate. */
    CheckMsg changeModuleStatus(FmDataStatus status, long beId);
}
