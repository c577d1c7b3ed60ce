/*
 * Provides a combo option whose label comes from a message code. When messCode is non-empty, the
 * label is resolved through CawGlobal.getMess on every call; otherwise the inherited label is
 * used.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;

public class MessComboOption extends ComboOption {

    private static final long serialVersionUID = -7452330411049834955L;

    /**
     * Starts empty, so an option built with the no-arg constructor shows the inherited label.
     */
    private String messCode = "";

    public MessComboOption() {

    }

    /**
     * The value goes through the inherited setValue, while the code is kept here for getLabel.
     */
    public MessComboOption(Object value, String mess) {
        this.messCode = mess;
        setValue(value);
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    @Override
    public String getLabel() {
        if (StringLib.isEmpty(messCode)) {
            return super.getLabel();
        }
        return CawGlobal.getMess(messCode);
    }
}
