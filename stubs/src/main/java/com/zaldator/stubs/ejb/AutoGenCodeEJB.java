/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Code generation settings.
 */
package com.zaldator.stubs.ejb;

import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.localinterface.AutoGenCodeLocal;
import com.zaldator.stubs.service.AutoGenCodeService;

/** AutoGenCodeLocal over the stand-in's AutoGenCodeService. */
@Stateless(name = "AutoGenCodeEJB")
public class AutoGenCodeEJB implements AutoGenCodeLocal {

    @Override
    public GenCodeSetting getGenCodeSetting(String moduleName) {
        return EjbSupport.service(AutoGenCodeService.class).getGenCodeSetting(moduleName);
    }

    @Override
    public Map<String, Long> getModuleIdMap(Set<String> moduleNames) {
        return EjbSupport.service(AutoGenCodeService.class).getModuleIdMap(moduleNames);
    }
}
