/*
 * Backs a dialog that edits a filter condition and, when footer fields exist, a separate footer
 * condition. initialized reads the dialog parameters once. It parses the condRule JSON into the
 * filterData variable and picks the field definitions from either a search lookup type or a
 * module. It builds footerCond only when footer fields were found. The page edits these objects in
 * place, and confirm serializes both back to JSON and returns them to the caller as the OK result,
 * together with desc and rowIndex.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.web.LookupViewUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "conditionSetting")
@ViewScoped
public class ConditionSettingBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Created in initialized only when showFooterFilter is true; otherwise it stays null and
     * confirm sends it as the JSON null literal.
     */
    private FilterGroupDto footerCond = null;
    /**
     * Field definitions for the footer filter; whether they exist decides if the footer filter is
     * shown at all.
     */
    private FilterFieldData footerCondFields = null;
    /**
     * Holds a message key rather than display text; getTitle resolves it through
     * CawGlobal.getMess.
     */
    private String titleMess;

    @Override
    public void initialized() {
        // showDesc tells the page whether to show the description; it is false only when no desc
        // parameter was passed.
        String desc = (String) getController().getParam("desc");
        if (desc != null) {
            controller.setVariable("desc", (String) getController().getParam("desc"));
            controller.setVariable("showDesc", true);
        } else {
            controller.setVariable("showDesc", false);
        }
        String conditionJsonString = (String) getController().getParam("condRule");
        FilterGroupDto filterData = null;
        // An empty or missing condRule starts the editor with an empty group rather than null, so
        // the page always has an object to bind to.
        if (!StringLib.isEmpty(conditionJsonString)) {
            filterData = JSON.parseObject(conditionJsonString, FilterGroupDto.class);
        } else {
            filterData = new FilterGroupDto();
        }
        controller.setVariable("filterData", filterData);
        FilterFieldData filterField = null;
        // Field definitions come from one of two sources: a search lookup type when useSearchField
        // is true, otherwise a module name.
        if (ConvertLib.toBoolean(getController().getParam("useSearchField"))) {
            String lookupType = (String) getController().getParam("lookupType");
            filterField = FilterFieldUtil.getFilterFieldsByStSearch(lookupType);
            if (LookupViewUtil.isShowFooterFilter(lookupType)) {
                footerCondFields = FilterFieldUtil.getFooterFilterFieldsByStSearch(lookupType);
            }
        } else {
            String moduleName = (String) getController().getParam("module");
            String moduleFooter = (String) getController().getParam("moduleFooter");
            // With a moduleFooter, the main fields come from that footer definition and no footer
            // fields are loaded, so the footer filter stays hidden. Without one, the module
            // supplies both sets.
            if (StringLib.isEmpty(moduleFooter)) {
                filterField = FilterFieldUtil.getFilterField(moduleName);
            } else {
                filterField = FilterFieldUtil.getFooterFilterField(moduleName, moduleFooter);
            }
            if (StringLib.isEmpty(moduleFooter)) {
                footerCondFields = FilterFieldUtil.getFooterFilterField(moduleName);
            }
        }

        if (filterField == null) {
            CawLog.info("filterField is null");
        }
        controller.setVariable("filterField", filterField);

        // Must run after footerCondFields is assigned above, because showFooterFilter reads it.
        if (this.showFooterFilter()) {
            String footerCondJson = (String) getController().getParam("footerCond");
            if (StringLib.isEmpty(footerCondJson)) {
                footerCond = new FilterGroupDto();
            } else {
                footerCond = JSON.parseObject(footerCondJson, FilterGroupDto.class);
            }
        }
        titleMess = (String) getController().getParam("titleMess");
        if (StringLib.isEmpty(titleMess)) {
            titleMess = "core.enterCondition";
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        final String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            JSONObject conditionData = new JSONObject();
            conditionData.put("condRule", JSON.toJSONString(controller.getVariable("filterData")));
            conditionData.put("footerCond", JSON.toJSONString(footerCond));

            String desc = (String) controller.getVariable("desc");
            if (desc != null) {
                conditionData.put("desc", desc);
            }

            // rowIndex is echoed back exactly as it was passed in, alongside the serialized
            // conditions.
            conditionData.put("rowIndex", getController().getParam("rowIndex"));

            getController().closeDialog(DialogObject.DialogStatus.OK, conditionData);
        } else if ("cancel".equals(actionCommand)) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public boolean showFooterFilter() {
        // False when no footer fields were loaded or when the loaded set has no nodes.
        return footerCondFields != null && !footerCondFields.getNode().isEmpty();
    }

    public FilterGroupDto getFooterCond() {
        return footerCond;
    }

    public void setFooterCond(FilterGroupDto footerCond) {
        this.footerCond = footerCond;
    }

    public FilterFieldData getFooterCondFields() {
        return footerCondFields;
    }

    public String getTitle() {
        return CawGlobal.getMess(titleMess);
    }

    private DialogController getController() {
        return (DialogController) controller;
    }


}
