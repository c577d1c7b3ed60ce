/*
 * Fills a newly added row of one edit table with values computed by formulas after the table's
 * add-row or add-before-row action fires. Callers register column/formula pairs through addSetup,
 * and afterAction runs each formula against the first row of the module entity's main data, then
 * writes the string result into the new row. Each formula's declared return type is picked from
 * the target field's SQL class type.
 */
package com.zaldator.bean.editTableListener;

import com.zaldator.bean.CawBeanUtil;
import com.zaldator.core.share.data.SqlClassType;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.udf.FormulaLib;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TemplateFooterListener implements TableActionListener, Serializable {

  private static final long serialVersionUID = -8526165265371579456L;

  private String tableName = "";
  /**
   * Column name to formula; a repeated addSetup for the same column replaces its formula, and
   * HashMap iteration gives no fixed order in which the columns are filled.
   */
  private Map<String, String> setupMap = new HashMap<>();

  public TemplateFooterListener() {
  }

  public TemplateFooterListener(String tableName) {
    this.tableName = tableName;
  }

  @Override
  public void afterAction(TableAction action) {
    if (TableAction.ActionType.addBeforeRow.equals(action.getActionType())
        || TableAction.ActionType.addRow.equals(action.getActionType())) {

      SqlEntity entity = CawBeanUtil.getModuleEntity();
      SqlTable data = entity.getData(tableName);
      // A missing or empty table leaves nothing to fill, since the new row should already be
      // counted in its size.
      if (data == null || data.size() == 0) {
        return;
      }

      int index = action.getEditTable().getNewIndex();
      // Rows are numbered from 1, so an index above the size points past the last row and the
      // action is ignored.
      if (data.size() < index) {
        return;
      }

      SqlTable mainData = entity.getMainData();
      Map<String, Object> dataMap = new HashMap<>();
      // Row 1 of the main table supplies the formula variables, keyed by field name.
      for (SqlTableField field : mainData.getFields()) {
        dataMap.put(field.getName(), mainData.getValue(1, field.getName()));
      }

      for (Map.Entry<String, String> entry : setupMap.entrySet()) {
        String column = entry.getKey();
        SqlTableField field = data.getField(column);
        // Setup columns the table does not have are skipped silently.
        if (field == null) {
          continue;
        }

        String formula = entry.getValue();
        FormulaDto formulaDto = new FormulaDto();
        formulaDto.setFormula(formula);
        formulaDto.setData(dataMap);

        // Numeric, boolean, date and datetime fields ask for the matching return type; any other
        // class type falls back to STRING.
        FormulaReturnType type = FormulaReturnType.STRING;
        SqlClassType classType = field.getClassType();
        if (SqlClassType.Boolean.equals(classType)) {
          type = FormulaReturnType.BOOLEAN;
        } else if (SqlClassType.Num.equals(classType)) {
          type = FormulaReturnType.NUMBER;
        }else if (SqlClassType.Date.equals(classType)){
          type = FormulaReturnType.DATE;
        }else if(SqlClassType.DateTime.equals(classType)) {
          type = FormulaReturnType.DATETIME;
        }
        formulaDto.setType(type);
        String val = FormulaLib.run(formulaDto);
        // The result is written as a string whatever the return type.
        data.setValue(index, column, val);
      }
    }
  }

  public void addSetup(String column, String formula) {
    setupMap.put(column, formula);
  }
}
