/*
 * Shows a UDF layout import table and returns it on confirm. init reads the "infoMess" list from
 * the current view controller. initialized takes the two DTOs and the handler from the dialog
 * parameters and uses the "detail" table if the opener supplied one. Otherwise it builds a fresh
 * table from the keys of the data object DTO. The dialog title comes from the handler. Confirm
 * closes the dialog with OK and the table, whether supplied or built; cancel closes it with CANCEL
 * and no result.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dataobject.DataObjectHandler;
import com.zaldator.core.share.dataobject.dto.DataObjectBaseDto;
import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
import com.zaldator.core.share.datashare.DsExportDto;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "objectImportUdfLayoutDetail")
@ViewScoped
public class ObjectImportUdfLayoutDetailBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private SqlTable showData;
    private DataShareObjectDto dsDto;
    private DataObjectBaseDto dsInfoDto;
    private DataObjectHandler handler;
    private List<String> infoMessList;

    @PostConstruct
    public void init() {
        DialogController myController = (DialogController) WebUtil.getViewController();

        // An absent parameter gives null, which is replaced with an empty list so the getter
        // returns a list rather than null after init.
        infoMessList = (List<String>) myController.getParam("infoMess");
        if (infoMessList == null) {
            infoMessList = new ArrayList<>();
        }
    }

    @Override
    protected void initialized() {
        super.initialized();

        this.dsDto = (DataShareObjectDto) ((DialogController)controller).getParam("dataShareObjectDto");
        this.dsInfoDto = (DataObjectBaseDto)((DialogController)controller).getParam("dataObjectBaseDto");
        this.handler = (DataObjectHandler)((DialogController)controller).getParam("dataObjectHandler");

        // This is read after dsInfoDto is set because building the table on null needs dsInfoDto's
        // keys.
        this.showData = (SqlTable) ((DialogController) controller).getParam("detail");
        if (showData == null) {
            initShowData();
        }

        // The handler parameter must be present here, since its message is dereferenced for the
        // title.
        controller.setVariable("title", handler.getMess());

    }

    /**
     * Adds the four columns first and then one row per value in dsInfoDto.getKeys(), in that
     * collection's iteration order. srcId, srcCode and desc are copied from each entry's key;
     * "info" is left unset. For example, two keys give rows 0 and 1, using the indexes returned by
     * addRow. With no keys, the table has its columns but no rows.
     */
    private void initShowData() {
        showData = new SqlTable();

        showData.addField(new SqlTableField("srcId", Long.class));
        showData.addField(new SqlTableField("srcCode", String.class));
        showData.addField(new SqlTableField("desc", String.class));
        showData.addField(new SqlTableField("info", String.class));

        for(DsExportDto dto : dsInfoDto.getKeys().values()) {
            int index = showData.addRow();
            showData.setLong(index, "srcId", dto.getKey().getId());
            showData.setString(index, "srcCode", dto.getKey().getCode());
            showData.setString(index, "desc", dto.getKey().getDesc());
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // Returns showData as it stands, including any edits the view made through setShowData.
        if("confirm".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, showData);
        } else if("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public SqlTable getShowData() {
        return showData;
    }

    public void setShowData(SqlTable showData) {
        this.showData = showData;
    }

    public DataObjectBaseDto getDsInfoDto() {
        return dsInfoDto;
    }

    public void setDsInfoDto(DataObjectBaseDto dsInfoDto) {
        this.dsInfoDto = dsInfoDto;
    }

    public DataShareObjectDto getDsDto() {
        return dsDto;
    }

    public void setDsDto(DataShareObjectDto dsDto) {
        this.dsDto = dsDto;
    }

    public DataObjectHandler getHandler() {
        return handler;
    }

    public void setHandler(DataObjectHandler handler) {
        this.handler = handler;
    }

    public List<String> getInfoMessList() {
        return infoMessList;
    }

    public void setInfoMessList(List<String> infoMessList) {
        this.infoMessList = infoMessList;
    }

}
