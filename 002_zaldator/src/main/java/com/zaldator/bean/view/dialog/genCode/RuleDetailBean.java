package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.dto.gencode.GenCodeDataType;
import com.zaldator.core.share.dto.gencode.GenCodeRule;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ruleDetail")
@ViewScoped
public class RuleDetailBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Working list of rules shown in the table; row actions find their rule through the table's
     * iteration variable, and reordering uses list positions.
     */
    private List<GenCodeRule> rules = new ArrayList<>();
    /**
     * Field tree supplied by the caller; entityField rules default to its first node, and
     * showFormula builds formula variables from it.
     */
    private TreeComboData items = null;
    /**
     * Fallback date-field choices; getDefaultGenCodeDate uses the first one when the module's date
     * field is not a date column.
     */
    private List<ComboOption> genCodeDateOptions = null;

    @Override
    protected void initialized() {
        super.initialized();
        JSONObject settingData = (JSONObject) ((DialogController) controller).getParam("settingData");
        items = (TreeComboData) ((DialogController) controller).getParam("items");
        genCodeDateOptions = (List<ComboOption>) ((DialogController) controller).getParam("genCodeDateOptions");
        controller.setVariable("moduleName", (String) ((DialogController) controller).getParam("module"));
        // codeUpper and codeLen are kept as view variables because later events cast them back
        // from the controller; a missing key reads as false or 0.
        boolean codeUpper = settingData.getBooleanValue("codeUpper");
        controller.setVariable("codeUpper", codeUpper);
        controller.setVariable("codeLen", settingData.getIntValue("codeLen"));

        String settingJsonString = settingData.getString("settings");

        if (!StringLib.isEmpty(settingJsonString)) {
            rules = JSON.parseArray(settingJsonString, GenCodeRule.class);
            // With codeUpper set, serialNo rules get case value 0 and every other rule gets 1.
            // These are the same values valueChange and addRule assign, so loaded rules match
            // newly edited ones.
            if (codeUpper) {
                for (GenCodeRule rule : rules) {
                    if ("serialNo".equals(rule.getType())) {
                        rule.setUperLower(0);
                    } else {
                        rule.setUperLower(1);
                    }
                }
            }
        } else {
            // With no saved settings, the list starts with one rule: the year, 2 characters taken
            // from the right and padded with "0". Its ruleStr is the text before the first '-' of
            // the formatted current date.
            GenCodeRule rule = new GenCodeRule();
            rule.setType("year_gcDate");
            rule.setItcDir("right");
            rule.setLength(2);
            rule.setReplenish("0");
            rule.setUperLower(codeUpper ? 1 : 0);
            String dateStr = DateFormatLib.getDateFormat(DateLib.getCurDate());
            rule.setRuleStr(dateStr.substring(0, dateStr.indexOf('-')));
            rules.add(rule);
        }

        boolean dynamicSerialNo = ConvertLib.toBoolean(
            ((DialogController) controller).getParam("dynamicSerialNo"));

        // When serial numbers are dynamic, padding is cleared on every rule whose data type is
        // serialNo.
        if (dynamicSerialNo && rules != null) {
            for (GenCodeRule rule: rules) {
                if (rule.getDt().equals(GenCodeDataType.serialNo)) {
                    rule.setReplenish("");
                }
            }
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        final String compId = ve.getComponent().getId();
        // Only the replenish field of a serialNo rule is checked, and an empty value always
        // passes. A number serial accepts only "0" and an alphabet serial only "@", so "X" on a
        // number rule returns false and is rejected.
        if ("replenish".equals(compId)) {
            final GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(ve.getComponent());
            if (rule != null && rule.getDt().equals(GenCodeDataType.serialNo)) {
                String replenish = ve.getNewValue().toString();
                if (StringLib.isNotEmpty(replenish)) {
                    if (rule.getSerialNoType().equals("number") && !replenish.equals("0")) {
                        return false;
                    }
                    if (rule.getSerialNoType().equals("alphabet") && !replenish.equals("@")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        if ("type".equals(vce.getComponent().getId())) {
            final GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(vce.getComponent());
            if (rule != null) {
                // Changing the type resets the rule's content. Date types get the module's default
                // date field, and entityField takes the first item's value, or null when there are
                // no items. serialNo goes back to a number serial padded with "0" with case 0, and
                // any other type gets an empty ruleStr.
                switch (rule.getType()) {
                    case "year_gcDate":
                    case "month_gcDate":
                    case "day_gcDate":
                        rule.setRuleStr(getDefaultGenCodeDate());
                        break;
                    case "entityField" : {
                        TreeComboData data = getItems();
                        if (data.getNode().size() > 0) {
                            String value = (String) ((TreeComboNode) data.getNode().get(0)).getValue();
                            rule.setRuleStr(value);
                        } else {
                            rule.setRuleStr(null);
                        }
                        break;
                    }
                    case "serialNo" :
                        rule.setSerialNoType("number");
                        rule.setReplenish("0");
                        rule.setUperLower(0);
                        break;
                    default:
                        rule.setRuleStr("");
                        break;
                }
                // Runs after the switch, so codeUpper overrides the case reset for every type
                // except serialNo.
                if ((boolean) controller.getVariable("codeUpper") && !"serialNo".equals(rule.getType())) {
                    rule.setUperLower(1);
                }
            }
        } else if ("serialNoCombo".equals(vce.getComponent().getId())) {
            // Switching the serial type resets padding to the one value validateValue accepts for
            // that type.
            GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(vce.getComponent());
            if (rule != null) {
                if ("number".equals(rule.getSerialNoType())) {
                    rule.setReplenish("0");
                } else if ("alphabet".equals(rule.getSerialNoType())) {
                    rule.setReplenish("@");
                }
            }
        }
    }

    /**
     * Picks the date source for a new date rule. It uses the module's configured field, otherwise
     * tDate when the main table has it, otherwise createDate. A date or datetime column is
     * returned table-qualified: main table orders with a date column tDate gives "orders.tDate".
     * Any other column type falls back to the first genCodeDateOptions value.
     */
    private String getDefaultGenCodeDate() {
        Module module = CawGlobal.getModule((String) controller.getVariable("moduleName"));
        DdTable ddTable = CawGlobal.getDDTable(module.getMainTable());
        String defGenCode = module.getGenCode_Date();
        if (StringLib.isEmpty(defGenCode)) {
            if (ddTable.getColumn().containsKey("tDate")) {
                defGenCode = "tDate";
            } else {
                defGenCode = "createDate";
            }
        }
        DdColumn column = ddTable.getColumn().get(defGenCode);
        if ("date".equals(column.getType()) || "datetime".equals(column.getType())) {
            defGenCode = module.getMainTable() + "." + defGenCode;
        } else {
            defGenCode = (String) genCodeDateOptions.get(0).getValue();
        }

        return defGenCode;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);

        final String actionCommand = vae.getActionCommand();

        if ("confirm".equals(actionCommand)) {
            if (!checkGenCodeRule()) {
                return;
            }
            // settingData is fetched again from the parameters, and only its length and settings
            // keys are overwritten before it is returned.
            JSONObject settingData = (JSONObject) ((DialogController) controller).getParam("settingData");
            // length is the sum of the rule lengths, for example 2 + 4 = 6 for a 2-character year
            // rule and a 4-character serial.
            settingData.put("length", getLength());
            settingData.put("settings", JSON.toJSONString(rules));
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, settingData);
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("rulePreview".equals(actionCommand)) {
            // JSON.toJSONString turns the preview into a quoted JavaScript string literal, which
            // the page script writes into #preValue.
            FacesAssistant.getCurrentInstance().execute("$('#preValue').html(" + JSON.toJSONString(getPreviewString()) + ")");
        } else if ("deleteRule".equals(actionCommand) || "addRule".equals(actionCommand)) {
            GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(vae.getComponent());
            if (rule != null) {
                boolean update = true;
                if ("deleteRule".equals(actionCommand)) {
                    // The last remaining rule cannot be deleted, and in that case the table is not
                    // refreshed.
                    if (rules.size() > 1) {
                        rules.remove(rule);
                    } else {
                        update = false;
                    }
                } else {
                    int index = FacesUtil.getInteratorIndex(vae.getComponent());
                    GenCodeRule newRule = new GenCodeRule();
                    if ((boolean) controller.getVariable("codeUpper")) {
                        newRule.setUperLower(1);
                    }
                    // The new rule is inserted directly after the row whose button was pressed.
                    rules.add(index + 1, newRule);
                }
                if (update) {
                    WebUtil.update("rulesTable");
                }
            }
        } else if ("orderRulesTable".equals(actionCommand)) {
            String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
            String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
            if (StringLib.isEmpty(reqOrgIndex) || StringLib.isEmpty(reqNewIndex)) {
                return;
            }
            int orgIndex = ConvertLib.toInteger(reqOrgIndex);
            int newIndex = ConvertLib.toInteger(reqNewIndex);
            // Both positions must lie within the current list; otherwise the request is ignored.
            if (orgIndex < 0 || orgIndex >= rules.size() || newIndex < 0 || newIndex >= rules.size()) {
                return;
            }
            // Works as remove-then-insert. With A, B, C, moving 0 to 2 removes A to leave B, C,
            // then inserts it at 2, giving B, C, A.
            GenCodeRule data = rules.remove(orgIndex);
            if (data != null) {
                rules.add(newIndex, data);
            }
            WebUtil.update("rulesTable");
        }
    }

    /**
     * Returns false as soon as a second serialNo rule is found, before lengths are compared.
     * Otherwise the summed lengths must not exceed codeLen: lengths 2, 3 and 5 against codeLen 8
     * total 10 and fail with the message followed by " : 8". Each failure sets errorInfo and
     * refreshes it on the page.
     */
    private boolean checkGenCodeRule() {
        int totalLength = 0;
        int count = 0;
        for (GenCodeRule rule: rules) {
            if ("serialNo".equals(rule.getType())) {
                count += 1;
            }
            if (count > 1) {
                controller.setVariable("errorInfo", CawGlobal.getMess("multiSerialNo"));
                WebUtil.update("errorInfo");
                return false;
            }
            totalLength += rule.getLength();
        }

        int codeLen = (int) controller.getVariable("codeLen");
        if (totalLength > codeLen) {
            controller.setVariable("errorInfo", CawGlobal.getMess("overMaxCodeLen") + " : " + codeLen);
            WebUtil.update("errorInfo");
            return false;
        }
        return true;
    }

    /**
     * Defaults the return type to string and opens the formula editor with the item tree as
     * variables. On OK it copies the formula and return type back into the rule; any other close
     * leaves the rule unchanged.
     */
    public void showFormula(GenCodeRule dto) {
        if (StringLib.isEmpty(dto.getReturnType())) {
            dto.setReturnType(FormulaReturnType.STRING.getValue());
        }
        final List<VariableOption> var = FormulaUtil.getFormulaVarList(items.getNode());
        FormulaUtil.openEditor(dto.getRuleStr(), var, null, dto.getReturnType(), false, d -> {
            if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                final JSONObject ob = (JSONObject) d.getReturn().getResult();
                dto.setRuleStr(ob.getString("formula"));
                dto.setReturnType(ob.getString("returnType"));
                WebUtil.update("rulesbody");
            }
        });
    }

    private int getLength() {
        int length = 0;
        for (GenCodeRule rule: rules) {
            length += rule.getLength();
        }
        return length;
    }

    /**
     * Asks the service to render the current rules as HTML; a response that is not OK yields an
     * empty preview.
     */
    private String getPreviewString() {
        WsParameter wsParam = WsLib.createWsParam("autoGenCode/previewCode", WsType.get);
        wsParam.addQueryParam("ruleDetailStr", JSON.toJSONString(rules));
        wsParam.addQueryParam("html", ConvertLib.toString(true));
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            return WsFactory.resolveResponse(response);
        }
        return "";
    }

    public List<GenCodeRule> getRules() {
        return rules;
    }

    public void setRules(List<GenCodeRule> rules) {
        this.rules = rules;
    }

    public TreeComboData getItems() {
        return items;
    }

    public void setItems(TreeComboData items) {
        this.items = items;
    }

    public List<ComboOption> getGenCodeDateOptions() {
        return genCodeDateOptions;
    }

    public void setGenCodeDateOptions(List<ComboOption> genCodeDateOptions) {
        this.genCodeDateOptions = genCodeDateOptions;
    }
}
