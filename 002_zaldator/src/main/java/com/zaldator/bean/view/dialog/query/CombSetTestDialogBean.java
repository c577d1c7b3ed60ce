/*
 * Shows the result of a query test run in a jqGrid dialog. openEditor passes the CombSetTestResult
 * as a dialog parameter, and initialized reads it back. initialized also sets the success and
 * renderdTab3 view variables from whether the error text and the ProfText are present. The bean is
 * its own grid model. getColumns builds one column per field of the result table, and getTableData
 * turns each row into a JSON object keyed by field name. Both produce grid content only when there
 * is no error text.
 */
package com.zaldator.bean.view.dialog.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.query.CombSetTestResult;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.JqGridColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "qCombSetTestDialog")
@ViewScoped
public class CombSetTestDialogBean extends ViewBean implements JqGridModel {
    private static final long serialVersionUID = -5096390488777330037L;

    private CombSetTestResult testResult;

    public static void openEditor(CombSetTestResult testResult) {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/query/CombSetTestDialog.xhtml", "CombSetTestDialog");
        dialog.addParam("testResult", testResult);
        WebUtil.showDialog(dialog);
    }

    @Override
    protected void initialized() {
        testResult = (CombSetTestResult) ((DialogController) controller).getParam("testResult");
        controller.setVariable("success", StringLib.isEmpty(testResult.getErrorText()));
        controller.setVariable("renderdTab3", StringLib.isNotEmpty(testResult.getProfText()));
    }

    @Override
    public String getTableData(JqGrid jqGrid) {
        if (StringLib.isEmpty(testResult.getErrorText())) {
            JSONObject jsonObject = new JSONObject();
            // The paging values are fixed, so the grid always sees a single page and a record
            // count of 10, whatever the table holds.
            jsonObject.put("total", 1);
            jsonObject.put("records", 10);
            jsonObject.put("page", 1);
            JSONArray values = new JSONArray();
            SqlTable data = testResult.getTable();
            // Iterating the SqlTable yields row indexes, which getValue pairs with each field
            // name. Every value is converted to a string before it goes into the row object.
            for (int i : data) {
                JSONObject value = new JSONObject();
                for(String field : data.getFieldsName()) {
                    value.put(field, ConvertLib.toString(data.getValue(i, field)));
                }
                values.add(value);
            }
            jsonObject.put("rows", values);
            return jsonObject.toJSONString();
        }
        // With error text there is no grid data: this method returns an empty string and
        // getColumns returns null.
        return "";
    }

    @Override
    public Collection<JqGridCol> getColumns() {
        if (StringLib.isEmpty(testResult.getErrorText())) {
            List<JqGridCol> cols = new ArrayList<>();
            for (String field : testResult.getTable().getFieldsName()) {
                JqGridColumn col = new JqGridColumn();
                col.setName(field);
                col.setLabel(field);
                cols.add(col);
            }
            return cols;
        }
        return null;
    }

    public CombSetTestResult getTestResult() {
        return testResult;
    }


    /**
     * Lets the page bind the grid model to this bean, which implements JqGridModel itself.
     */
    public JqGridModel getTableModel() {
        return this;
    }

}
