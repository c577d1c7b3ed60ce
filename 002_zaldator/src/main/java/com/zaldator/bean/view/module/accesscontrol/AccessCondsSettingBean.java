/*
 * Edits one filter condition in a dialog. It reads a JSON rule, a description and a module name
 * from the dialog parameters, and exposes a parsed filter group and that module's filter fields as
 * view variables. On confirm it returns the rule, the description and the passed row index to the
 * opener. initialized must run before any action, since confirm reads the variables it sets.
 */
package com.zaldator.bean.view.module.accesscontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "accessCondsSetting")
@ViewScoped
public class AccessCondsSettingBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    @Override
    public void initialized() {
        super.initialized();
        // The rule arrives as a JSON string of a FilterGroupDto and is parsed below.
        String conditionJsonString = (String) ((DialogController) controller).getParam("condRule");
        controller.setVariable("desc", (String) ((DialogController) controller).getParam("desc"));
        String module = (String) ((DialogController) controller).getParam("module");

        FilterGroupDto filterData = null;
        // An empty or missing rule starts a blank filter group, so the dialog can create a
        // condition as well as edit one.
        if (!StringLib.isEmpty(conditionJsonString))
            filterData = JSON.parseObject(conditionJsonString, FilterGroupDto.class);
        else
            filterData = new FilterGroupDto();

        controller.setVariable("filterData", filterData);
        controller.setVariable("filterField", FilterFieldUtil.getFilterField(module));
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            String desc = (String) controller.getVariable("desc");
            JSONObject conditionData = new JSONObject();
            // The filter group, as changed through the view, is serialized back to JSON, so
            // condRule returns in the same form it arrived in.
            conditionData.put("condRule", JSON.toJSONString(controller.getVariable("filterData")));
            conditionData.put("desc", desc);
            // rowIndex is passed back unchanged so the opener can tell which of its rows the
            // result belongs to.
            conditionData.put("rowIndex", ((DialogController) controller).getParam("rowIndex"));

            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, conditionData);
            return;
        }

        if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            return;
        }
    }
}
