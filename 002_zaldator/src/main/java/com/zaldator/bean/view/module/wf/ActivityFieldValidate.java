/*
 * Keeps an editable list of validation conditions in a one-table grid and tracks the condition
 * currently shown in the "checkCfg" area as curPojo. importData turns each ConditionPojo into a
 * row holding its description, the object itself and its key, and exportData collects the row
 * objects back into a new pojo. The grid listener creates a fresh condition when a row is added
 * and clears the selection when one is deleted. rowSelect switches curPojo, and valueChange copies
 * an edited description back into the row whose key matches.
 */
package com.zaldator.bean.view.module.wf;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.workflow.data.ActivityFieldValidatePojo;
import com.zaldator.workflow.data.ConditionPojo;

public class ActivityFieldValidate implements WfWebDataConverter<ActivityFieldValidatePojo> {

    private FilterFieldData fields;

    /**
     * Columns are desc, pojo and key; rows are addressed from 1 to size(), as the loops below
     * show.
     */
    private SqlTable checkTable;

    private TableData checkTableModal;

    /**
     * Condition whose details are shown in "checkCfg"; null when nothing is selected.
     */
    private ConditionPojo curPojo;

    @Override
    public void importData(ActivityFieldValidatePojo pojo) {
        if (pojo == null) {
            return;
        }
        // Clearing first makes a second import replace the rows rather than append to them, and
        // resetting curPojo drops a selection from the earlier data.
        checkTable.clear();
        curPojo = null;
        boolean first = true;
        for (ConditionPojo cond : pojo.getConPojos()) {
            int recno = checkTable.addRow();
            checkTable.setString(recno, "desc", cond.getDesc());
            checkTable.setObject(recno, "pojo", cond);
            // The key is stored so valueChange can find this row again from curPojo.
            checkTable.setString(recno, "key", cond.getKey());
            // The first imported condition becomes the one shown; with no conditions, curPojo
            // stays null.
            if (first) {
                curPojo = cond;
                first = false;
            }
        }
    }

    @Override
    public ActivityFieldValidatePojo exportData() {
        ActivityFieldValidatePojo pojo = new ActivityFieldValidatePojo();
        for (int i = 1; i <= checkTable.size(); i++) {
            // Rows whose pojo cell is empty are left out of the exported list.
            if (checkTable.getObject(i, "pojo") != null) {
                pojo.getConPojos().add((ConditionPojo) checkTable.getObject(i, "pojo"));
            }
        }
        return pojo;
    }

    public ActivityFieldValidate(FilterFieldData fields) {
        this.fields = fields;
        // create Table
        checkTable = new SqlTable();
        checkTable.setName("checkTable");
        checkTable.addField(new SqlTableField("desc", String.class));
        checkTable.addField(new SqlTableField("pojo", Object.class));
        checkTable.addField(new SqlTableField("key", String.class));

        checkTableModal = new TableData(checkTable);
        checkTableModal.addListener(new TableActionListener() {
            @Override
            public void afterAction(TableAction action) {
                EditTable eTable = action.getEditTable();
                if (TableAction.ActionType.addRow.equals(action.getActionType()) || TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
                    ConditionPojo pojo = new ConditionPojo();
                    // getNewIndex is the row just inserted by either add action; it gets a new
                    // ConditionPojo and its key, so valueChange can match it later.
                    checkTable.setObject(eTable.getNewIndex(), "pojo", pojo);
                    checkTable.setString(eTable.getNewIndex(), "key", pojo.getKey());
                    curPojo = pojo;
                    WebUtil.update("checkCfg");
                } else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
                    // Deleting any row clears the selection, even when a different row was
                    // deleted.
                    curPojo = null;
                    WebUtil.update("checkCfg");
                }
            }

            @Override
            public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
                // Every grid cell is read-only; the description is changed through the "checkDesc"
                // component that valueChange handles.
                return false;
            }
        });
    }

    public FilterFieldData getFields() {
        return fields;
    }

    public void setFields(FilterFieldData fields) {
        this.fields = fields;
    }

    public SqlTable getCheckTable() {
        return checkTable;
    }

    public void setCheckTable(SqlTable checkTable) {
        this.checkTable = checkTable;
    }

    public TableData getCheckTableModal() {
        return checkTableModal;
    }

    public void setCheckTableModal(TableData checkTableModal) {
        this.checkTableModal = checkTableModal;
    }

    public ConditionPojo getCurPojo() {
        return curPojo;
    }

    public void setCurPojo(ConditionPojo curPojo) {
        this.curPojo = curPojo;
    }

    public void rowSelect(String table, String rowId) {
        if ("checkTable".equals(table)) {
            // The model maps the client row id to the 1-based row index used by checkTable.
            int index = checkTableModal.getRowIndex(rowId);
            curPojo = (ConditionPojo) checkTable.getObject(index, "pojo");
            WebUtil.update("checkCfg");
        }
    }

    public void valueChange(String compId) {
        // Acts only for "checkDesc" while a condition is selected; the scan stops at the first row
        // whose key equals curPojo's key and copies its description into that row.
        if (compId.equals("checkDesc") && curPojo != null) {
            for (int i = 1; i <= checkTable.size(); i++) {
                if (checkTable.getString(i, "key").equals(curPojo.getKey())) {
                    checkTable.setString(i, "desc", curPojo.getDesc());
                    break;
                }
            }
        }
    }
}
