package com.zaldator.core.share.localinterface.general;

import java.util.List;
import java.util.Set;
import javax.ejb.Local;

/**
 * Workflow overview.
 */
@Local
public interface WfOverViewLocal {

    /** Modules with outstanding workflow instances. */
    Set<String> getOutStandingModules();

    /** Business entities holding outstanding instances of a module. */
    Set<Long> getWithDataBe(String module);

    /** Business entities that the given menus may use. */
    Set<Long> getAvailableBe(List<String> menus);
}
