/*
 * Registers the memory alert renderer with its own view page; clicks are ignored because
 * decodeAlert does nothing, and rendering is otherwise inherited from AbstractAlertRender.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.web.sysalert.SysAlertItem;

import javax.faces.context.FacesContext;

@SysAlertRenderer(rendererType = "com.zaldator.alert.memory")
public class MemoryAlertRenderer extends AbstractAlertRender {
    @Override
    public void decodeAlert(FacesContext context, SysAlertItem alert, String action) {

    }

    @Override
    protected String getViewUrl(SysAlertItem item) {
        return "/view/alert/memoryAlert.faces";
    }
}
