/*
 * Edits the value formulas of one query criterion, with an input layout chosen by its operator.
 * openEditor passes the criterion through ClassLib.deepCopyObject, and initialized unpacks its
 * value formulas in one of three ways. For In and NotIn they go into a one-column formula table;
 * for Between into formulaFrom and formulaTo; for other supported operators into formula.
 * refreshUI enables the inputs that match the operator. Each edit button opens the formula editor
 * and writes back only on OK. onSave rebuilds the formula list from the same fields and closes
 * with the edited criterion as the OK result.
 */
package com.zaldator.bean.view.dialog.query;

import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.query.DefCriteriaInputDto;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.query.CriteriaOperator;
import com.zaldator.core.share.query.CriteriaType;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.ModuleUtil;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ValueChangeEvent;

/**
 * An editor of the defined query criteria, it supports editing of simple criteria formulas. This class can only be used in web project
 */
@ManagedBean(name = "qCriteriaEditor")
@ViewScoped
public class CriteriaEditorBean extends ViewBean {
    private static final long serialVersionUID = -6618680942561242000L;

    private DefCriteriaInputDto criteriaData = null;
    private CriteriaType criteriaType = null;
    /**
     * Holds the single value for operators other than In, NotIn, Between and Unsupported.
     */
    private String formula = null;
    /**
     * Lower bound for Between; formulaTo is the upper bound. Each stays null when the criterion
     * has too few stored formulas.
     */
    private String formulaFrom = null;
    private String formulaTo = null;
    /**
     * Backs the formulaList edit table with one String column named formula. onSave reads it only
     * for In and NotIn.
     */
    private TableData formulaTable = null;

    /**
     * Open the criteria editor dialog, you should provide a DefCriteriaInputDto and DialogCallback
     *
     * @param criteriaData data of the criteria
     * @param criteriaType type of the criteria
     * @param callback     dialog callback defined by yourself
     */
    public static void openEditor(DefCriteriaInputDto criteriaData, CriteriaType criteriaType, DialogCallback callback) {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/query/CriteriaEditor.xhtml");
        dialog.setCallback(callback);
        dialog.setDialogName("CriteriaEditor");
        // The dialog later returns this same parameter object, edited, as its OK result.
        dialog.addParam("criteriaData", ClassLib.deepCopyObject(criteriaData, DefCriteriaInputDto.class));
        dialog.addParam("criteriaType", criteriaType);
        WebUtil.showDialog(dialog);
    }

    @Override
    protected void initialized() {
        super.initialized();
        criteriaData = (DefCriteriaInputDto)((DialogController) controller).getParam("criteriaData");
        setCriteriaType((CriteriaType) ((DialogController) controller).getParam("criteriaType"));

        SqlTable formulas = new SqlTable();
        formulas.addField(new SqlTableField("formula",String.class));
        formulaTable = new TableData(formulas);
        
        // The count is read once before the branches. For Between, a size of 1 fills only
        // formulaFrom and leaves formulaTo null.
        final int size = criteriaData.getValueFormulas().size();
        if (criteriaData.getOperator() == CriteriaOperator.In || criteriaData.getOperator() == CriteriaOperator.NotIn) {
            for (int i = 0; i < criteriaData.getValueFormulas().size(); i++) {
                // addRow returns the index of the new row, which setString needs to place the
                // formula.
                int r = formulas.addRow();
                formulas.setString(r, "formula", criteriaData.getValueFormulas().get(i));
            }
        } else if (criteriaData.getOperator() == CriteriaOperator.Between) {
            if (size > 0) {
                formulaFrom = criteriaData.getValueFormulas().get(0);
            }
            if (size > 1) {
                formulaTo = criteriaData.getValueFormulas().get(1);
            }
        } else if (criteriaData.getOperator() != CriteriaOperator.Unsupported) {
            if (size > 0) {
                formula = criteriaData.getValueFormulas().get(0);
            }
        }

        // The UI first follows the operator stored at open time; later changes come through
        // onOperatorChange.
        refreshUI(criteriaData.getOperator());
    }

    /**
     * When criteria operator is changed, call this method to setup the input components.
     *
     * @param event event of inputSelect
     */
    public void onOperatorChange(ValueChangeEvent event) {
        // The select value must be an enum constant name for valueOf; any other text makes valueOf
        // throw IllegalArgumentException. Only the UI is refreshed here, while onSave reads the
        // operator from criteriaData.
        String op = ConvertLib.toString(event.getNewValue());
        refreshUI(CriteriaOperator.valueOf(op));
    }

    /**
     * In and NotIn enable only the formula list. Between enables only the from/to fields and
     * buttons. Other supported operators enable only the single formula field and button.
     * Unsupported enables none of them.
     */
    private void refreshUI(CriteriaOperator operator) {
        EditTable formulaList = (EditTable) WebUtil.findComponent("formulaList");
        if (operator == CriteriaOperator.In || operator == CriteriaOperator.NotIn) {
            WebUtil.setDisabled(true, "formulaText", "formulaBtn", "formulaFromText", "formulaFromBtn", "formulaToText", "formulaToBtn");
            formulaList.setEditable(true);
            formulaList.setReadonly(false);
        } else if (operator == CriteriaOperator.Between) {
            WebUtil.setDisabled(true, "formulaText", "formulaBtn");
            formulaList.setEditable(false);
            formulaList.setReadonly(true);
            WebUtil.setDisabled(false, "formulaFromText", "formulaFromBtn", "formulaToText", "formulaToBtn");
        } else if (operator != CriteriaOperator.Unsupported) {
            WebUtil.setDisabled(true, "formulaFromText", "formulaFromBtn", "formulaToText", "formulaToBtn");
            formulaList.setEditable(false);
            formulaList.setReadonly(true);
            WebUtil.setDisabled(false, "formulaText", "formulaBtn");
        } else {
            WebUtil.setDisabled(true, "formulaText", "formulaBtn", "formulaFromText", "formulaFromBtn", "formulaToText", "formulaToBtn");
            formulaList.setEditable(false);
            formulaList.setReadonly(true);
        }
        // All seven components are re-rendered together so the enabled and editable changes above
        // reach the page.
        WebUtil.update("formulaText", "formulaBtn", "formulaFromText", "formulaFromBtn", "formulaToText", "formulaToBtn", "formulaList");

    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        if ("OK".equals(vae.getActionCommand())) {
            onSave();
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("editFormulaButton".equals(vae.getActionCommand())) {
            // The edit button sits inside the edit table, so the event source is the table, and
            // getCellRow gives the row being edited.
            EditTable eTable = (EditTable) vae.getSource();
            final int rec = eTable.getCellRow();
            String formula = formulaTable.getTable().getString(rec, "formula");
            // The callback runs when the formula editor closes. rec is captured for it, so an OK
            // close writes the new formula into that row and refreshes just that row.
            FormulaUtil.openEditor(formula, d -> {
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    String newFormula = (String) d.getReturn().getResult();
                    formulaTable.getTable().setString(rec, "formula", newFormula);
                    ModuleUtil.updateEditTableRow(eTable,rec);
                }
            });
        } else if ("editMainFormula".equals(vae.getActionCommand())) {
            // Each of the three single-field editors works the same way: it opens with the current
            // value and, on OK, stores the result and re-renders only its own text field.
            FormulaUtil.openEditor(formula, d -> {
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    formula = (String) d.getReturn().getResult();
                    WebUtil.update("formulaText");
                }
            });
        } else if ("editFromFormula".equals(vae.getActionCommand())) {
            FormulaUtil.openEditor(formulaFrom, d -> {
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    formulaFrom = (String) d.getReturn().getResult();
                    WebUtil.update("formulaFromText");
                }
            });
        } else if ("editToFormula".equals(vae.getActionCommand())) {
            FormulaUtil.openEditor(formulaTo, d -> {
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    formulaTo = (String) d.getReturn().getResult();
                    WebUtil.update("formulaToText");
                }
            });
        }
    }

    private void onSave() {
        // Clearing first means the saved formulas come only from the inputs of the current
        // operator.
        criteriaData.getValueFormulas().clear();
        if (criteriaData.getOperator() == CriteriaOperator.In || criteriaData.getOperator() == CriteriaOperator.NotIn) {
            // Blank rows are dropped before copying, so rows "a", "", "b" save two formulas.
            formulaTable.deleteEmptyRow("formula");
            SqlTable formulas = formulaTable.getTable();
            // The loop runs from 1 to size inclusive, treating row indexes as starting at 1.
            for (int i = 1; i <= formulas.size(); i++) {
                criteriaData.getValueFormulas().add(formulas.getString(i, "formula"));
            }
        } else if (criteriaData.getOperator() == CriteriaOperator.Between) {
            // Between always saves two entries, even when a bound is still null.
            criteriaData.getValueFormulas().add(formulaFrom);
            criteriaData.getValueFormulas().add(formulaTo);
        } else if (criteriaData.getOperator() != CriteriaOperator.Unsupported) {
            // A null formula is added as is when no value was stored or entered.
            criteriaData.getValueFormulas().add(formula);
        }
        ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, criteriaData);
    }

    public DefCriteriaInputDto getCriteriaData() {
        return criteriaData;
    }

    public void setCriteriaData(DefCriteriaInputDto criteriaData) {
        this.criteriaData = criteriaData;
    }

    public CriteriaType getCriteriaType() {
        return criteriaType;
    }

    public void setCriteriaType(CriteriaType criteriaType) {
        this.criteriaType = criteriaType;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getFormulaFrom() {
        return formulaFrom;
    }

    public void setFormulaFrom(String formulaFrom) {
        this.formulaFrom = formulaFrom;
    }

    public String getFormulaTo() {
        return formulaTo;
    }

    public void setFormulaTo(String formulaTo) {
        this.formulaTo = formulaTo;
    }

    public TableData getFormulaTable() {
        return formulaTable;
    }

    public void setFormulaTable(TableData formulaTable) {
        this.formulaTable = formulaTable;
    }
}
