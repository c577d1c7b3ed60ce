/*
 * Edits join column pairs held in a table with extCol and mainCol columns. initialized takes the
 * allowed extension and main column lists and the join table from dialog parameters. The
 * joinColumnList edit table shows the join table, and validateValue rejects any cell value that is
 * not in its column's list. OK removes blank rows and returns the table as the dialog result;
 * CANCEL returns nothing.
 */
package com.zaldator.bean.view.dialog.query;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "qExtJoinEditor")
@ViewScoped
public class ExtJoinEditorBean extends ViewBean {
    private static final long serialVersionUID = -4874927031629567356L;

    /**
     * These empty defaults are replaced in initialized by the dialog parameters.
     */
    private InputSelectInfo mainColInfos = new InputSelectInfo();
    private InputSelectInfo extColInfos = new InputSelectInfo();
    private TableData joinColumnTable = null;

    @Override
    protected void initialized() {
        mainColInfos = (InputSelectInfo) getController().getParam("mainColInfos");
        extColInfos = (InputSelectInfo) getController().getParam("extColInfos");
        joinColumnTable = new TableData((SqlTable) getController().getParam("joinFieldsTable"));
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("OK".equals(vae.getActionCommand())) {
            // Blank rows are removed using both extCol and mainCol before the table becomes the OK
            // result.
            joinColumnTable.deleteEmptyRow("extCol;mainCol");
            getController().closeDialog(DialogObject.DialogStatus.OK, joinColumnTable.getTable());
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        // Only cells of joinColumnList are checked here. Other components, and values that pass,
        // fall through to the base validation.
        if ("joinColumnList".equals(ve.getComponent().getId())) {
            EditTable editTable = (EditTable) ve.getComponent();
            if ("extCol".equals(editTable.getCellColumnName())) {
                // Each column is checked against its own list, so a value found only in
                // mainColInfos is still rejected in an extCol cell.
                if (!extColInfos.getInfos().contains(ve.getNewValue())) {
                    return false;
                }
            } else if ("mainCol".equals(editTable.getCellColumnName())) {
                if (!mainColInfos.getInfos().contains(ve.getNewValue())) {
                    return false;
                }
            }
        }
        return super.validateValue(ve);
    }

    private DialogController getController() {
        return (DialogController) controller;
    }

    public InputSelectInfo getMainColInfos() {
        return mainColInfos;
    }

    public InputSelectInfo getExtColInfos() {
        return extColInfos;
    }

    public TableData getJoinColumnTable() {
        return joinColumnTable;
    }
}
