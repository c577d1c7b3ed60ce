/*
 * Handles the "element:menu" command by opening a frame for the view code in request parameter
 * "action:menu", with optional format parameters; an empty view code does nothing.
 */
package com.zaldator.web.component.diagram;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;

import java.util.HashMap;
import java.util.Map;

public class FrameElementListener implements DiagramActionListener {

    @Override
    public void processAction(DiagramActionEvent actionEvent) {
        String viewCode = FacesUtil.getRequestParamMap().get("action:menu");
        if (!StringLib.isEmpty(viewCode)) {
            Map<String, Object> params = new HashMap<>();

            long ebiFormatId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("action:ebiFormatId"));
            // formatId is passed only when positive, and autoLoad is read only then and passed
            // only when true; for example, ebiFormatId 12 with autoLoad false gives {formatId=12}.
            if (ebiFormatId > 0) {
                params.put("formatId", ebiFormatId);

                boolean autoLoad = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("action:ebiAutoLoad"));
                if (autoLoad) {
                    params.put("autoLoad", autoLoad);
                }
            }

            WebUtil.openFrame(viewCode, params);
        }
    }

    @Override
    public boolean isListenTo(String actionCommand) {
        return "element:menu".equalsIgnoreCase(actionCommand);
    }
}
