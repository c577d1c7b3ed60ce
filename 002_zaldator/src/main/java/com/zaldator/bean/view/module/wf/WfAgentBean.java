/*
 * Edits a workflow agent record: a main row, always read at index 1, holding fromUid, startDate,
 * endDate and the agentAllWf flag, plus a "wfagentdetail" child table of per-user or per-template
 * rows. afterCreated fills defaults, validateValue keeps the start no later than the end,
 * lookupParameter narrows lookups, valueChange turns a multi-template pick into extra detail rows,
 * and beforeSave normalises the record just before it is saved.
 */
package com.zaldator.bean.view.module.wf;

import com.zaldator.CawContext;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;

import java.io.Serializable;
import java.util.Date;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

@ManagedBean
@ViewScoped
public class WfAgentBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initialized() {
        super.initialized();
    }

    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);

        // An empty end date is replaced with DateLib's maximum date, so a record saved without an
        // end is stored as open-ended rather than blank.
        final Date d = (Date) getEntity().getMainData().getObject(1, "endDate");
        if (DateLib.isEmptyDate(d)) {
            getEntity().getMainData().setObject(1, "endDate", DateLib.getMaxDate());
        }

        // When the agent covers all workflows, every detail row is discarded before the blank-row
        // check below runs.
        if (isAgentAll()) {
            getEntity().getData("wfagentdetail").clear();
        }

        final SqlTable wfagentdetail = getEntity().getData("wfagentdetail");

        // Removes detail rows where toUid and wfTpltId both read as 0; a row with either value set
        // is kept. condition() is tested against srcRow, the row the adapter is examining.
        final ITableDelete delete = new TableDeleteAdapter(wfagentdetail) {
            @Override
            public boolean condition() {
                return wfagentdetail.getLong(srcRow, "toUid") == 0 && wfagentdetail.getLong(srcRow, "wfTpltId") == 0;
            }
        };

        delete.action();
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        // A new record starts today and belongs to the logged-in user as fromUid, which the user
        // lookups then exclude.
        getEntity().getMainData().setObject(1, "startDate", DateLib.getCurDate());
        getEntity().getMainData().setLong(1, "fromUid", CawContext.getUser().getUid());
    }

    public boolean isAgentAll() {
        final SqlEntity entity = getEntity();
        return entity.getMainData().getBoolean(1, "agentAllWf");
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        final UIComponent component = ve.getComponent();
        final String compId = component.getId();
        if (compId.equals("startDate")) {
            final Date start = (Date) ve.getNewValue();
            final Date end = (Date) getEntity().getMainData().getObject(1, "endDate");
            // A start date after the end date is rejected before the default validation runs. An
            // unset end date imposes no limit here.
            if (end != null && start.after(end)) {
                return false;
            }
        } else if (compId.equals("endDate")) {
            // Mirrors the startDate check: a new end earlier than the stored start is rejected,
            // while clearing the end passes on to the default validation.
            final Date start = (Date) getEntity().getMainData().getObject(1, "startDate");
            final Date end = (Date) ve.getNewValue();
            if (end != null && start.after(end)) {
                return false;
            }
        }
        return super.validateValue(ve);
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        final StParameter param = (StParameter) event.getSource();
        final String compId = event.getComponentId();
        // Both user lookups append id != fromUid, so the delegating user never appears as a
        // candidate; e.g. with fromUid 42 every user except id 42 is listed.
        if (compId.equals("agentToUid")) {
            final Long fromUid = getEntity().getMainData().getLong(1, "fromUid");
            final FormatCond cond2 = new FormatCond();
            cond2.setLeftField("id");
            cond2.setOperator(Operators.UNEQUAL.getValue());
            cond2.setRightField(fromUid.toString());
            param.getAppendConds().add(cond2);
        } else if (compId.equals("wfagentDetail")) {
            if (event.getLookupAction().getFrom().equals("toUid")) {
                final Long fromUid = getEntity().getMainData().getLong(1, "fromUid");
                final FormatCond cond2 = new FormatCond();
                cond2.setLeftField("id");
                cond2.setOperator(Operators.UNEQUAL.getValue());
                cond2.setRightField(fromUid.toString());
                param.getAppendConds().add(cond2);
            } else if ("wfTpltId".equals(event.getLookupAction().getFrom())) {
                final FormatCond cond = new FormatCond();
                cond.setLeftField("published");
                cond.setRightField("true");
                param.getAppendConds().add(cond);
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        final String id = vce.getComponent().getId();
        if ("wfagentDetail".equals(id)) {
            final EditTable editTable = (EditTable) vce.getComponent();
            // When one wfTpltId pick returns several templates, each result from index 2 onwards
            // adds a detail row and writes that template id at getNewIndex(), but only if addRow
            // succeeded; result 1 adds no row. E.g. three picked templates trigger two addRow
            // calls.
            if ("wfTpltId".equals(editTable.getCellColumnName())) {
                final SqlTable lookupTable = editTable.getLookupResult();
                for (int i = 1; i <= lookupTable.size(); i++) {
                    if (i > 1) {
                        final boolean flag = getTableModel("wfagentdetail").triggerTableEvent(editTable, TableAction.ActionType.addRow);
                        if (flag) {
                            getEntity().getData("wfagentdetail").setValue(editTable.getNewIndex(), "wfTpltId", lookupTable.getLong(i, "id"));
                        }
                    }
                }
            }
        }
    }
}
