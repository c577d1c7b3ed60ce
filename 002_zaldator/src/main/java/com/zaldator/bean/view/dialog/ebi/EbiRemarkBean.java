/*
 * Loads a set of remark texts passed to the dialog and replaces formula{...} placeholders in them
 * with the result of evaluating each formula. It then serves the text that matches the current
 * user's language. initialized fills remarkInfo once, and getRemark only reads it.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiRemark")
@ViewScoped
public class EbiRemarkBean extends ViewBean {
    private static final long serialVersionUID = -8833093275549962305L;

    private JSONObject remarkInfo = new JSONObject();

    @Override
    protected void initialized() {
        // The remarkInfo parameter must be present; its keys are the language codes that getRemark
        // later looks up.
        JSONObject oRemarkInfo = (JSONObject) ((DialogController) controller).getParam("remarkInfo");
        // parse and evaluate the formulas in every remark
        Pattern pattern = Pattern.compile("formula\\{(.+?)\\}", Pattern.CASE_INSENSITIVE);
        for (String attr : oRemarkInfo.keySet()) {
            String remark = oRemarkInfo.getString(attr);
            Matcher matcher = pattern.matcher(remark);
            // The lazy group stops at the first closing brace, so in formula{a}b} the extracted
            // formula is just a.
            while (matcher.find()) {
                String formula = matcher.group(1);
                if (StringLib.isNotEmpty(formula)) {
                    String formulaResult = FormulaUtil.execFormula(formula);
                    if (StringLib.isNotEmpty(formulaResult)) {
                        // A non-empty result is parsed as JSON into a String, which turns a quoted
                        // JSON string into its bare text.
                        formulaResult = JSON.parseObject(formulaResult, String.class);
                    }
                    remark = remark.replace("formula{" + formula + "}", formulaResult);
                }
            }
            remarkInfo.put(attr, remark);
        }
    }

    public String getRemark() {
        if (remarkInfo == null) {
            return "";
        }

        // Falls back to the en entry when no user is logged in.
        String lang = "en";
        final UserDto user = CawContext.getUser();
        if (user != null) {
            lang = user.getLang();
        }
        return remarkInfo.getString(lang);
    }
}
