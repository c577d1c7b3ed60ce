/*
 * Backs a dialog that shows the sub-matches of one map in a table. The map code and map JSON come
 * from the caller and are passed as parameters to the table's "mapKey" lookup. Both buttons just
 * close the dialog without returning data.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiMapMatchDetail")
@ViewScoped
public class EbiMapMatchDetailBean extends ViewBean {

    private static final long serialVersionUID = 7741462143030032595L;

    private String mapCode;
    private String mapJson;
    private TableData subMatchsData;

    @Override
    protected void initialized() {
        // Kept for the lookups below. When no subMatchs parameter is given, the table starts from
        // an empty SqlTable.
        mapCode = (String) getController().getParam("mapCode");
        mapJson = (String) getController().getParam("mapJson");
        SqlTable subMatchs = new SqlTable();
        if (getController().getParam("subMatchs") != null) {
            subMatchs = (SqlTable) getController().getParam("subMatchs");
        }
        subMatchsData = new TableData(subMatchs);
    }

    /**
     * Casts the shared controller, so this bean must be opened through a DialogController.
     */
    public DialogController getController() {
        return (DialogController) controller;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Confirm and cancel both close with a null payload and differ only in status.
        if ("confirm".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.OK, null);
        } else if ("cancel".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public TableData getSubMatchsData() {
        return subMatchsData;
    }

    public void setSubMatchsData(TableData subMatchsData) {
        this.subMatchsData = subMatchsData;
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        // Runs the inherited handling first, then adds mapCode and mapJson as named parameters,
        // but only for the "mapKey" lookup of the subMatchsData table.
        super.lookupParameter(event);
        String compId = event.getComponentId();
        if ("subMatchsData".equals(compId)) {
            if ("mapKey".equals(event.getLookupAction().getLookupType())) {
                StParameter stParam = (StParameter)event.getSource();
                stParam.addParam("mapCode", mapCode);
                stParam.addParam("mapJson", mapJson);
            }
        }
    }
}
