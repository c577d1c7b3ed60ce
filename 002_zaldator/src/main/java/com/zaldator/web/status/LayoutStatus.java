/*
 * A fixed red warning that the layout changed. The object holds no state, so the shared
 * layoutChanged instance can be reused everywhere.
 */
package com.zaldator.web.status;

import com.zaldator.web.WebUtil;
import com.zaldator.web.config.StatusObject;

public class LayoutStatus implements StatusObject {
    private static final long serialVersionUID = 647044186462976206L;
    public final static LayoutStatus layoutChanged = new LayoutStatus();

    @Override
    public String getStatusText() {
        final StringBuilder builder = new StringBuilder();
        // The span markup is part of the returned text, so the red color shows only where the
        // status is rendered as HTML.
        builder.append("<span style=\"color: red;\">");
        builder.append(WebUtil.encodeMess("layout.changedWarning"));
        builder.append("</span>");
        return builder.toString();
    }
}
