/*
 * Provides a tree combo node whose displayed name is treated as a message code. The four-argument
 * constructor passes name to the superclass and also keeps it as messCode. getName then returns
 * the resolved message rather than the raw name; the no-arg constructor leaves messCode null, so
 * the inherited name is used.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.TreeComboNode;

public class MessTreeComboNode extends TreeComboNode {

    private static final long serialVersionUID = -8651429631050385851L;

    public MessTreeComboNode() {
    }

    private String messCode;

    public MessTreeComboNode(String key, String parentKey, String name, Object value) {
        super(key, parentKey, name, value);
        this.messCode = name;
    }

    @Override
    public String getName() {
        // Only null is tested here, unlike the combo and group-item variants, so an empty code is
        // still passed to getMess.
        if (messCode != null) {
            return CawGlobal.getMess(messCode);
        }
        return super.getName();
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }
}
