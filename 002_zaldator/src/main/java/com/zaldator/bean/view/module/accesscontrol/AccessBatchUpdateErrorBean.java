/*
 * Shows the failed rows of an update as a paged table, with a summary line giving the total and
 * success counts. The dialog opener supplies the failed rows, a search parameter and both counts
 * as dialog parameters. initialized must run first: it stores the error table, hands the parameter
 * to a SearchTableModel and registers this bean as the model's listener. dataDecorator then slices
 * each page out of the stored table instead of querying. The close command cancels the dialog.
 */
package com.zaldator.bean.view.module.accesscontrol;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "accessBatchUpdateError")
@ViewScoped
public class AccessBatchUpdateErrorBean extends ViewBean implements SearchListener {

    private static final long serialVersionUID = 1L;

    private SqlTable errorInfoData;
    private SearchTableModel model;

    @Override
    public void initialized() {
        // The opener must pass errorInfoData, since dataDecorator reads its size and rows for
        // every page.
        errorInfoData = (SqlTable) ((DialogController) controller).getParam("errorInfoData");
        model = new SearchTableModel();
        StParameter param = (StParameter) ((DialogController) controller).getParam("previewParam");
        model.setParam(param);
        model.addListener(this);
        model.initParameter();
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("close".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public String getInfo() {
        // Both counts are cast to Integer and unboxed, so the opener must pass them as Integer
        // values; a missing one throws on unboxing.
        int totalCount = (Integer) ((DialogController) controller).getParam("totalCount");
        int successCount = (Integer) ((DialogController) controller).getParam("successCount");
        // Each message's %1 placeholder is replaced by its count; with total 10 and success 7 the
        // result is the failure text, the total text carrying 10, then the success text carrying
        // 7, joined by single spaces.
        return CawGlobal.getMess("updateFailed") + " " +
                CawGlobal.getMess("accessCtrl.update.total").replace("%1", "" + totalCount)
                + " " + CawGlobal.getMess("accessCtrl.update.successNum").replace("%1", "" + successCount);
    }


    public SearchTableModel getModel() {
        return model;
    }

    @Override
    public StParameter paramDecorator(StParameter param) {
        return param;
    }

    @Override
    public SqlTable dataDecorator(SqlTable data, StParameter param) {
        // The stored error table is the whole result: its size becomes the total row count, and
        // only the requested page is copied into an empty table of the same shape.
        param.setResultTotalRow(errorInfoData.size());
        data = errorInfoData.genEmptyTable();
        // The returned pair holds the page's first and last row indexes, both included, which is
        // why the loop runs with <=.
        int[] rowLimit = StLookupLib.getStartEndRow(param, errorInfoData.size());

        for (int i = rowLimit[0]; i <= rowLimit[1]; i++)
            SqlTableLib.copyRow(i, errorInfoData, data);

        return data;
    }

}
