package com.zaldator.bean.view.dialog.query;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.query.entities.CombInputParam;
import com.zaldator.core.share.query.entities.CombQuerySet;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Editor of the arguments that a combined query passes to one of its query sets: each row gives
 * an input of the query set (code) the expression it gets, made from the combined query's inputs.
 */
@ManagedBean(name = "qSetArgEditor")
@ViewScoped
public class SetArgEditorBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    private TableData argTable = null;
    private InputSelectInfo codeInfos = new InputSelectInfo();
    private InputSelectInfo inputInfos = new InputSelectInfo();

    /**
     * Opens the editor for a copy of the arguments; on OK the callback gets the new argument list
     * (List of CombQuerySet.Arg) as the dialog result.
     *
     * @param args          the current arguments
     * @param setInputNames the inputs of the query set, which an argument may fill
     * @param combInputs    the inputs of the combined query, usable in the expressions
     * @param callback      dialog callback
     */
    public static void openEditor(List<CombQuerySet.Arg> args, Collection<String> setInputNames,
                                  List<CombInputParam> combInputs, DialogCallback callback) {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/query/SetArgEditor.xhtml");
        dialog.setCallback(callback);
        dialog.setDialogName("SetArgEditor");
        // The arguments are passed as a table, which initialized() wraps for editing.
        dialog.addParam("argsTable", SqlTableLib.toTable(args, CombQuerySet.Arg.class));
        // Copied into an ArrayList because initialized() casts this parameter to ArrayList;
        // another Collection would fail there.
        dialog.addParam("setInputNames", new ArrayList<>(setInputNames));
        // Only the codes of the combined inputs are offered. This list is also built as an
        // ArrayList for the same cast.
        ArrayList<String> inputCodes = new ArrayList<>();
        for (CombInputParam input : combInputs) {
            inputCodes.add(input.getCode());
        }
        dialog.addParam("combInputNames", inputCodes);
        WebUtil.showDialog(dialog);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initialized() {
        super.initialized();
        argTable = new TableData((SqlTable) getController().getParam("argsTable"));
        codeInfos.setInfos((ArrayList<String>) getController().getParam("setInputNames"));
        inputInfos.setInfos((ArrayList<String>) getController().getParam("combInputNames"));
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("OK".equals(vae.getActionCommand())) {
            // Rows empty in both code and exp are dropped before the conversion.
            argTable.deleteEmptyRow("code;exp");
            // The result is a list built from the table, not the caller's args list.
            getController().closeDialog(DialogObject.DialogStatus.OK,
                    SqlTableLib.toObjectList(argTable.getTable(), CombQuerySet.Arg.class));
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    /**
     * An argument must name an input of the query set.
     */
    @Override
    public boolean validateValue(ValidateEvent ve) {
        // Only the argument table is checked here; every other component goes straight to the
        // default validation.
        if ("argList".equals(ve.getComponent().getId())) {
            EditTable editTable = (EditTable) ve.getComponent();
            // A code that is not an input of the query set is rejected. For example, "dept" fails
            // when the set has only "year" and "month". The exp column is not checked here.
            if ("code".equals(editTable.getCellColumnName()) && !codeInfos.getInfos().contains(ve.getNewValue())) {
                return false;
            }
        }
        return super.validateValue(ve);
    }

    private DialogController getController() {
        // This throws ClassCastException if the view was not opened as a dialog.
        return (DialogController) controller;
    }

    public TableData getArgTable() {
        return argTable;
    }

    public InputSelectInfo getCodeInfos() {
        return codeInfos;
    }

    public InputSelectInfo getInputInfos() {
        return inputInfos;
    }
}
