/*
 * Handler for notice events that keeps a notice text in the controller variable notice, persisted
 * as the notice key of the entity's jsonData. It resets the variable to empty before create or
 * read, reloads it from jsonData after read, and writes it back through the inherited save hook.
 * It also reports a notice difference between two versions as a field locator.
 */
package com.zaldator.web.component.schEventView.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.annotation.SchEventHandlerConfig;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SchEventHandlerConfig(handlerType = "notice")
public class NoticeEventHandler extends AbstractSchEventHandler {

    @Override
    public String getEditorView() {
        return "/view/dialog/eventView/noticeEventDefView.xhtml";
    }

    @Override
    protected void assignJsonData(SqlEntity entity, ViewController controller){
        JSONObject jObj = new JSONObject();
        String notice = (String) controller.getVariable("notice");
        // A null variable leaves jsonData untouched, while an empty string is still written, as
        // {"notice":""}.
        if(notice != null){
            jObj.put("notice", notice);
            entity.getMainData().setString(1, "jsonData", jObj.toJSONString());
        }
    }

    @Override
    protected boolean beforeReadAction(SqlEntity entity, ViewController controller) {
        // The reset value is an empty string, not null as in the dept handler.
        controller.setVariable("notice","");
        WebUtil.update(new String[]{"notice"});
        return true;
    }

    @Override
    protected boolean beforeCreateAction(SqlEntity entity, ViewController controller) {
        controller.setVariable("notice", "");
        WebUtil.update(new String[]{"notice"});
        return true;
    }

    @Override
    protected void afterReadAction(SqlEntity entity, ViewController controller) {
        if(entity != null){
            String jsonData = entity.getMainData().getString(1, "jsonData");
            if(jsonData != null){
                JSONObject jObj = JSON.parseObject(jsonData);
                // An empty object leaves the variable as it was; a notice that is present but
                // empty is normalised to "".
                if(jObj != null && jObj.size() > 0){
                    String notice = (String) jObj.get("notice");
                    if(StringLib.isEmpty(notice)) notice = "";
                    controller.setVariable("notice", notice);
                    WebUtil.update(new String[]{"notice"});
                }
            }
        }
    }

    @Override
    public void editorValueChanged(SqlEntity entity, ValueChangeEvent vce, ViewController controller) {
    }

    @Override
    public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
        // Either jsonData value may be null; the raw values are compared null-safely.
        String jsonData = entity.getMainData().getString(1, "jsonData");
        String c_jsonData = comparedEntity.getMainData().getString(1, "jsonData");
        JSONObject jObj = JSON.parseObject(jsonData);
        JSONObject c_jObj = JSON.parseObject(c_jsonData);
        List<FieldLocator> fls = new ArrayList<>();
        // Every difference is reported against the single locator mac_sch.notice, so the list
        // holds at most one entry.
        FieldLocator fl = new FieldLocator("mac_sch.notice");
        // Identical raw strings return at once. Different strings whose notices match, for example
        // when only other keys changed, still end with an empty list.
        if(Objects.equals(jsonData, c_jsonData)) return fls;
        String notice = "";
        String c_notice = "";
        if(jObj != null){
            notice = (String) jObj.get("notice");
            if(StringLib.isEmpty(notice)) notice = "";
        }
        if(c_jObj != null){
            c_notice = (String) c_jObj.get("notice");
            if(StringLib.isEmpty(c_notice)) c_notice = "";
        }
        // The outcome depends on the compared notice. For example, current "b" against compared
        // "a" gives MOD with value "a"; current "" against "a" gives DEL with value "a"; current
        // "b" against "" gives ADD with no value set.
        if(!notice.equals(c_notice)){
            if(!StringLib.isEmpty(c_notice)){
                fl.setData("value", c_notice);
                if(notice.equals("")){
                    fl.setData("diffMode", EntityDiffDto.DiffMode.DEL.toString());
                }else {
                    fl.setData("diffMode", EntityDiffDto.DiffMode.MOD.toString());
                }
            }else {
                fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
            }
            fls.add(fl);
        }
        return fls;
    }

}
