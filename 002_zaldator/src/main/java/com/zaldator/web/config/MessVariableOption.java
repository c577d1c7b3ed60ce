/*
 * Provides a formula variable option where a non-empty messCode makes both the sub text and the
 * description resolve to the same message through CawGlobal.getMess. With a null or empty code,
 * each getter falls back to its own inherited value.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.component.formula.VariableOption;

public class MessVariableOption extends VariableOption {
    
    private static final long serialVersionUID = -1127115337779688225L;
    
    /**
     * Starts null, so both getters use the inherited texts until a code is set.
     */
    private String messCode;

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    @Override
    public String getSubText() {
        if (StringLib.isEmpty(messCode)) {
            return super.getSubText();
        }
        return CawGlobal.getMess(messCode);
    }

    @Override
    public String getDescription() {
        if (StringLib.isEmpty(messCode)) {
            return super.getDescription();
        }
        return CawGlobal.getMess(messCode);
    }
}
