/*
 * Handles a GraphicalMenu's toolbar commands "backward", "forward" and "home". Each command moves
 * the component's index within its stack of diagram ids, sets the target diagram, and asks WebUtil
 * to update the component. The target is loaded from the "entity/read/graphMenu" service.
 * isListenTo accepts any command starting with "toolbar:", but processAction acts only on these
 * three, so a command such as "toolbar:zoomIn" does nothing here. Backward and forward change the
 * index only after a diagram was read, so a failed read leaves the menu where it was.
 */
package com.zaldator.web.component.diagram;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.WebUtil;
import com.zaldator.web.diagram.DiagramObject;

import org.apache.http.HttpResponse;

public class ToolListener implements DiagramActionListener {
    @Override
    public void processAction(DiagramActionEvent event) {
        String actionCommand = event.getActionCommand();
        if (actionCommand.equals("toolbar:backward")) {
            backward(event);
        } else if (actionCommand.equals("toolbar:forward")) {
            forward(event);
        } else if (actionCommand.equals("toolbar:home")) {
            home(event);
        }
    }

    private void backward(DiagramActionEvent event) {
        GraphicalMenu gmComp = (GraphicalMenu) event.getComponent();
        int index = gmComp.getStackIndex();
        int size = gmComp.getStackSize();

        // Index must be inside the stack and not at its start. With index 2 and size 3, entry 1 is
        // read and becomes current.
        if (index > 0 && index < size) {
            index--;
            long id = gmComp.getStackDiagram(index);
            if (id > 0) {
                DiagramObject diagram = readDiagram(id);
                if (diagram != null) {
                    gmComp.setStackIndex(index);
                    gmComp.setTargetDiagram(diagram);
                    WebUtil.update(gmComp);
                }
            } else {
                gmComp.setStackIndex(0);
                gmComp.setTargetDiagram(null);
                WebUtil.update(gmComp);
            }
        }
    }

    private void forward(DiagramActionEvent event) {
        GraphicalMenu gmComp = (GraphicalMenu) event.getComponent();
        int index = gmComp.getStackIndex();
        int size = gmComp.getStackSize();

        // Like backward, this checks that index+1 is still below size before reading
        // that entry.
        if (index >= 0 && index + 1 < size) {
            // For example, with index 0 and size 3, entry 1 is read; with index 2 and size 3,
            // nothing happens.
            index++;
            long id = gmComp.getStackDiagram(index);
            // Unlike backward, a non-positive id here leaves the state unchanged.
            if (id > 0) {
                DiagramObject diagram = readDiagram(id);
                if (diagram != null) {
                    gmComp.setStackIndex(index);
                    gmComp.setTargetDiagram(diagram);
                    WebUtil.update(gmComp);
                }
            }
        }
    }

    private void home(DiagramActionEvent event) {
        GraphicalMenu gmComp = (GraphicalMenu) event.getComponent();
        // Home needs no service call: index 0 with a null target is how the menu marks its start.
        gmComp.setStackIndex(0);
        gmComp.setTargetDiagram(null);
        WebUtil.update(gmComp);
    }

    /**
     * Returns null for a non-positive id, a failed response, an empty body, or an empty "diagram"
     * column.
     */
    private DiagramObject readDiagram(long id) {
        if (id <= 0) {
            return null;
        }
        WsParameter param = WsLib.createWsParam("entity/read/graphMenu", WsType.get);
        param.addQueryParam("id", String.valueOf(id));
        HttpResponse response = WsLib.callWs(param);
        DiagramObject diagram = null;
        if (WsLib.isResponseOK(response)) {
            String entryJson = WsLib.resolveResponse(response);
            if (!StringLib.isEmpty(entryJson)) {
                SqlEntity entity = JSON.parseObject(entryJson, SqlEntity.class);
                SqlTable mainData = entity.getMainData();

                // The diagram JSON is read from the "diagram" column of row 1 of the entity's main
                // table.
                String diagramJson = mainData.getString(1, "diagram");
                if (!StringLib.isEmpty(diagramJson)) {
                    diagram = JSON.parseObject(diagramJson, DiagramObject.class);
                }
            }
        }
        return diagram;
    }

    @Override
    public boolean isListenTo(String actionCommand) {
        // A null command is rejected rather than throwing.
        return actionCommand != null && actionCommand.startsWith("toolbar:");
    }
}
