/*
 * Backs a dialog that lists schedule events, each flagged isConflict, and lets the user choose
 * which ones to keep. The caller passes the table as JSON in the value parameter. initialized
 * parses it and adds an isPartialSave checkbox column, which starts ticked and can be edited only
 * on rows without a conflict. The table is then wrapped in a TableData model for the page.
 * SAVEEXIT drops the unticked rows and returns the rest, while BACK returns nothing.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogViewListener;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "schEventConflict")
@ViewScoped
public class SchEventConflictBean extends ViewBean implements DialogViewListener {

    private static final long serialVersionUID = 1L;
    /**
     * Parsed event table, indexed from row 1; it stays null when no value parameter was given.
     */
    private SqlTable conflictEvents;
    /**
     * Editable-table model over conflictEvents that the page renders.
     */
    private TableData conflictEventModel;

    public DialogController getController() {
        return (DialogController) this.controller;
    }

    /**
     * Never blocks the dialog from closing.
     */
    @Override
    public boolean beforeClose(DialogObject returnObject) {
        return true;
    }

    @Override
    public void initialized() {
        super.initialized();
        String preSetValue = (String) this.getController().getParam("value");
        if (preSetValue != null) {
            SqlTable tbl = JSON.parseObject(preSetValue, SqlTable.class);
            if (tbl != null) {
                // Adds the choice column that SAVEEXIT later filters on.
                tbl.addField(new SqlTableField("isPartialSave", Boolean.class));
                conflictEvents = tbl;
                conflictEventModel = new TableData(conflictEvents);
                conflictEventModel.addListener(new TableActionListener() {
                    @Override
                    public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
                        // Conflicting rows are locked so they can never be ticked for saving, and
                        // every other column is read-only.
                        if ("isPartialSave".equals(columnName)) {
                            boolean isConflict = conflictEvents.getBoolean(rowIndex, "isConflict");
                            return !isConflict;
                        } else {
                            return false;
                        }
                    }
                });
                // Sets the default choice: each conflict-free row is kept and each conflicting row
                // is dropped, so isConflict [true, false] gives isPartialSave [false, true].
                for (int i = 1; i <= tbl.size(); i++) {
                    boolean isConflict = tbl.getBoolean(i, "isConflict");
                    tbl.setBoolean(i, "isPartialSave", !isConflict);
                }
            }
        }
        // Refreshes the page areas so they show the parsed rows and the save state.
        WebUtil.update("mainView", "footer");
    }


    public void actionPerformed(ViewActionEvent vae) {
        String id = vae.getComponent().getId();
        String action = vae.getActionCommand();
        if ("BACK".equals(action)) {
            this.getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("SAVEEXIT".equals(action)) {
            if (conflictEvents != null) {
                for (int i = 1; i <= conflictEvents.size(); i++) {
                    // Unticked rows are removed in place, so the table handed to closeDialog holds
                    // only the rows to save.
                    if (!conflictEvents.getBoolean(i, "isPartialSave")) {
                        conflictEvents.deleteRow(i);
                        // step back so the row that moved into this index is checked too
                        i--;
                    }
                }
            }
            this.getController().closeDialog(DialogObject.DialogStatus.OK, conflictEvents);
        }
    }

    public SqlTable getConflictEvents() {
        return conflictEvents;
    }

    public void setConflictEvents(SqlTable conflictEvents) {
        this.conflictEvents = conflictEvents;
    }

    public TableData getConflictEventModel() {
        return conflictEventModel;
    }

    public void setConflictEventModel(TableData conflictEventModel) {
        this.conflictEventModel = conflictEventModel;
    }

    /**
     * Returns true as soon as one row is free of conflict, since only such rows can be ticked;
     * when every row conflicts there is nothing to save.
     */
    public boolean canSave() {
        boolean canSave = false;
        for (int i = 1; i <= conflictEvents.size(); i++) {
            if (!conflictEvents.getBoolean(i, "isConflict")) {
                canSave = true;
                break;
            }
        }
        return canSave;
    }
}
