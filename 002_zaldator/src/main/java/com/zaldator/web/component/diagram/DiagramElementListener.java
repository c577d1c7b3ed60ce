/*
 * Handles the "element:diagram" command by loading a linked diagram and showing it in the menu.
 * The id from request parameter "action:id" is sent to the "entity/read/graphMenu" web service.
 * The diagram JSON is taken from the "diagram" field of the returned entity's main data, and the
 * parsed diagram is pushed onto the GraphicalMenu that raised the event.
 */
package com.zaldator.web.component.diagram;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.diagram.DiagramObject;

import org.apache.http.HttpResponse;

public class DiagramElementListener implements DiagramActionListener {

    @Override
    public void processAction(DiagramActionEvent actionEvent) {
        long diagramId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("action:id"));
        // Ids of zero or less end here, with no service call.
        if (diagramId <= 0) {
            return;
        }
        WsParameter param = WsLib.createWsParam("entity/read/graphMenu", WsType.get);
        param.addQueryParam("id", String.valueOf(diagramId));

        HttpResponse response = WsLib.callWs(param);

        DiagramObject diagram = null;
        if (WsLib.isResponseOK(response)) {
            String entryJson = WsLib.resolveResponse(response);
            if (!StringLib.isEmpty(entryJson)) {
                SqlEntity entity = JSON.parseObject(entryJson, SqlEntity.class);

                SqlTable mainData = entity.getMainData();
                String diagramJson = mainData.getString(1, "diagram");
                if (!StringLib.isEmpty(diagramJson)) {
                    diagram = JSON.parseObject(diagramJson, DiagramObject.class);
                }
            }
        }
        // The diagram stays null, and the menu unchanged, when the response is not OK, the body is
        // empty or the diagram field is empty.
        if (diagram != null) {
            GraphicalMenu graphComp = (GraphicalMenu) actionEvent.getComponent();
            graphComp.pushDiagram(diagramId, diagram);
            WebUtil.update(graphComp);
        }
    }

    @Override
    public boolean isListenTo(String actionCommand) {
        // Case is ignored, so "Element:Diagram" also matches.
        return "element:diagram".equalsIgnoreCase(actionCommand);
    }
}
