/*
 * Edits a semicolon-separated list of codes in a dialog. Init puts each code on its own line for
 * editing. Confirm strips the line breaks, splits the text, removes duplicates, sorts the codes
 * and returns them joined by semicolons with the OK status.
 */
package com.zaldator.bean.view.module.sync;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "syncSkipCode")
@ViewScoped
public class SyncSkipCodeBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private String codeValueStr = "";

    @Override
    protected void initialized() {
        codeValueStr = (String) ((DialogController) controller).getParam("codeValueStr");
        // For example, "B;A" becomes "B;\r\nA", so each code shows on its own line.
        codeValueStr = codeValueStr.replace(";", ";\r\n");
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // Every CR, LF and tab is removed, including any typed inside a code. For example,
            // "B;\r\nA;\r\nB" becomes "B;A;B".
            codeValueStr = codeValueStr.replace("\r", "").replace("\n", "").replace("\t", "");
            // split drops trailing empty entries, so "A;" gives just A. An empty entry between
            // separators is kept: "A;;B" keeps "", which sorts first and yields ";A;B".
            String[] valueArray = codeValueStr.split(";");
            List<String> valueList = new ArrayList<>();
            for (String value: valueArray) {
                // Keeps the first occurrence of each code, so ["B","A","B"] becomes ["B","A"].
                if (!valueList.contains(value)) {
                    valueList.add(value);
                }
            }

            // A null comparator sorts by natural String order, which is case-sensitive, so
            // ["B","A"] becomes "A;B" after joining.
            valueList.sort(null);

            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String value: valueList) {
                if (first) {
                    first = false;
                } else {
                    sb.append(";");
                }
                sb.append(value);
            }

            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, sb.toString());
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public String getCodeValueStr() {
        return codeValueStr;
    }

    public void setCodeValueStr(String codeValueStr) {
        this.codeValueStr = codeValueStr;
    }

}
