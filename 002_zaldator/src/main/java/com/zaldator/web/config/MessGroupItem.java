/*
 * Provides a group item whose label comes from a message code. A non-empty messCode is resolved
 * through CawGlobal.getMess on each call; an empty one falls back to the inherited label.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.itemgroup.GroupItem;

public class MessGroupItem extends GroupItem {
    private static final long serialVersionUID = -8577845016280518102L;

    /**
     * Starts empty, so the no-arg constructor yields the inherited label.
     */
    private String messCode = "";

    public MessGroupItem() {

    }

    public MessGroupItem(Object value, String mess) {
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
