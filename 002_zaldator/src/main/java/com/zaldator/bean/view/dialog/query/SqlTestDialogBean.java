/*
 * Backs a dialog that shows a query test result, passed in as the testResult dialog parameter, in
 * a jqGrid that uses this bean as its model. When the result has no error text, the grid gets one
 * column per table field and one JSON row per table row with every value converted to a string;
 * otherwise it gets no columns and no data.
 */
package com.zaldator.bean.view.dialog.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.query.QueryTestResult;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.web.config.JqGridColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "qSqlTestDialog")
@ViewScoped
public class SqlTestDialogBean extends ViewBean implements JqGridModel {

  private static final long serialVersionUID = -5096390488777330037L;

  private QueryTestResult testResult;

  @Override
  protected void initialized() {
    testResult = (QueryTestResult) getController().getParam("testResult");
  }

  /**
   * Returns a single page of jqGrid JSON with fixed paging fields and a rows array. Iterating the
   * table yields row indexes, which getValue takes together with a field name. An error result
   * gives an empty string.
   */
  @Override
  public String getTableData(JqGrid jqGrid) {
    if (StringLib.isEmpty(testResult.getErrorText())) {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("total", 1);
      jsonObject.put("records", 10);
      jsonObject.put("page", 1);
      JSONArray values = new JSONArray();
      SqlTable data = testResult.getTable();
      for (int i: data) {
        JSONObject value = new JSONObject();
        for (String field : data.getFieldsName()) {
          value.put(field, ConvertLib.toString(data.getValue(i, field)));
        }
        values.add(value);
      }
      jsonObject.put("rows", values);
      return jsonObject.toJSONString();
    }
    return "";
  }

  /**
   * Column name and label are both the field name, matching the keys of the rows from
   * getTableData; null when the result carries an error.
   */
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

  private DialogController getController() {
    return (DialogController) controller;
  }

  public QueryTestResult getTestResult() {
    return testResult;
  }

  /**
   * Exposes this bean as the grid's model to the view.
   */
  public JqGridModel getTableModel() {
    return this;
  }
}
