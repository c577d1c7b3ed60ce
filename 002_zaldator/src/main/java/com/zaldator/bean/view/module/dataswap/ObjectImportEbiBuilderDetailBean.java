/*
 * Shows import detail rows for the builder variant, keeping the table inside an
 * ObjectImportEbiBuilderDetailDto rather than as a bare SqlTable. init reads the "infoMess" list
 * and the detail DTO from the current view controller. initialized takes the remaining DTOs and
 * the handler from the dialog parameters, sets the title from the handler, and registers a
 * listener that shows the "exist" column only when the handler allows it. Confirm closes the
 * dialog with OK and returns the whole detail DTO; cancel closes it with CANCEL and no result.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dataobject.DataObjectHandler;
import com.zaldator.core.share.dataobject.dto.DataObjectBaseDto;
import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
import com.zaldator.core.share.dataobject.dto.ObjectImportEbiBuilderDetailDto;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "objectImportEbiBuilderDetail")
@ViewScoped
public class ObjectImportEbiBuilderDetailBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Transient fields are skipped by Java serialization, so only infoMessList and showExist
     * survive a serialize/deserialize round trip of this bean.
     */
    private transient DataShareObjectDto dsDto;
    private transient DataObjectBaseDto dsInfoDto;
    private transient DataObjectHandler handler;
    private List<String> infoMessList;
    private boolean showExist;

    private transient ObjectImportEbiBuilderDetailDto detailDto;

    @PostConstruct
    public void init() {
        DialogController myController = (DialogController) WebUtil.getViewController();

        // An absent parameter gives null, which is replaced with an empty list so the getter
        // returns a list rather than null after init.
        infoMessList = (List<String>) myController.getParam("infoMess");
        if (infoMessList == null) {
            infoMessList = new ArrayList<>();
        }

        // Unlike the other parameters, the detail is read here in init, and it is a DTO wrapping
        // the table rather than a SqlTable.
        detailDto = (ObjectImportEbiBuilderDetailDto) myController.getParam("detail");
    }

    @Override
    protected void initialized() {
        super.initialized();

        this.dsDto = (DataShareObjectDto) ((DialogController)controller).getParam("dataShareObjectDto");
        this.dsInfoDto = (DataObjectBaseDto)((DialogController)controller).getParam("dataObjectBaseDto");
        this.handler = (DataObjectHandler)((DialogController)controller).getParam("dataObjectHandler");

        // The handler parameter must be present, since its message becomes the dialog title.
        controller.setVariable("title", handler.getMess());

        showExist = handler.isShowExist();

        getTableModel("showData").addListener(new ActionListener());
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // The OK result is the detail DTO, so any table edits made through setShowData travel back
        // inside it.
        if("confirm".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, detailDto);
        } else if("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    /**
     * The showData property delegates to detailDto, so both get and set require detailDto to be
     * non-null.
     */
    public SqlTable getShowData() {
        return detailDto.getShowData();
    }

    public void setShowData(SqlTable showData) {
        detailDto.setShowData(showData);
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

    public ObjectImportEbiBuilderDetailDto getDetailDto() {
        return detailDto;
    }

    public void setDetailDto(ObjectImportEbiBuilderDetailDto detailDto) {
        this.detailDto = detailDto;
    }

    /**
     * Reads showExist from the enclosing bean; because it is non-static, serializing it also
     * serializes that bean.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellVisible(String tableName, String columnName) {

            // Only the "exist" column follows the handler's flag; with showExist false it is
            // hidden, and all other columns stay visible.
            if (columnName.equals("exist")) {
                return showExist;
            }

            return true;
        }

    }
}
