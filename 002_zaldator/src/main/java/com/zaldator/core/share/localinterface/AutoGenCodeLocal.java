package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import java.util.Map;
import java.util.Set;
import javax.ejb.Local;

/**
 * Code generation settings of the modules.
 */
@Local
public interface AutoGenCodeLocal {

    /** The code generation setting of a module, or null when it has none. */
    GenCodeSetting getGenCodeSetting(String moduleName);

    /** The id of the code generation record of each given module, by module name. */
    Map<String, Long> getModuleIdMap(Set<String> moduleNames);
}
