/*
 * Handler for dept events that keeps a department id in the controller variable dept and stores it
 * in the entity's jsonData as a JSON object with a dept key. Before create or read it clears the
 * variable and refreshes the dept field. After read it restores the value from jsonData, and on
 * save the inherited hook writes it back.
 */
package com.zaldator.web.component.schEventView.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.annotation.SchEventHandlerConfig;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;

@SchEventHandlerConfig(handlerType = "dept")
public class DeptEventHandler extends AbstractSchEventHandler {
    private static final String EVENT_VIEW = "/view/dialog/eventView/deptEvent.xhtml";

    @Override
    public String getEditorView() {
        return EVENT_VIEW;
    }

    @Override
    protected void assignJsonData(SqlEntity entity, ViewController controller){
        JSONObject jObj = new JSONObject();
        String dept = (String) controller.getVariable("dept");
        // When no dept was chosen, jsonData is left as it was rather than being overwritten with
        // an empty object.
        if(dept != null){
            jObj.put("dept",dept);
            entity.getMainData().setString(1, "jsonData", jObj.toJSONString());
        }
    }

    @Override
    protected boolean beforeReadAction(SqlEntity entity, ViewController controller) {
        controller.setVariable("dept",null);
        WebUtil.update(new String[]{"dept"});
        return true;
    }

    @Override
    protected boolean beforeCreateAction(SqlEntity entity, ViewController controller) {
        controller.setVariable("dept", null);
        WebUtil.update(new String[]{"dept"});
        return true;
    }

    @Override
    protected void afterReadAction(SqlEntity entity, ViewController controller) {
        if(entity != null){
            String jsonData = entity.getMainData().getString(1, "jsonData");
            if(jsonData != null){
                JSONObject jObj = JSON.parseObject(jsonData);
                if(jObj != null && jObj.size() > 0){
                    String dept = (String) jObj.get("dept");
                    // A missing or empty dept becomes "0", and text that is not a number also
                    // leaves deptId at 0. Only a positive id is put back: for example,
                    // {"dept":"12"} sets the variable to "12", while {"dept":"x"} does not set it
                    // at all.
                    if(StringLib.isEmpty(dept)) dept = "0";
                    long deptId = 0;
                    try{
                        deptId = Long.parseLong(dept);
                    }catch (Exception e){
                    }
                    if(deptId > 0){
                        StLookupLib.getDto("dept",deptId);
                        controller.setVariable("dept", dept);
                        WebUtil.update(new String[]{"dept"});
                    }
                }
            }
        }
    }

    @Override
    public void editorValueChanged(SqlEntity entity, ValueChangeEvent vce, ViewController controller) {
    }
}
