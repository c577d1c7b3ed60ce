/*
 * Shows import detail rows handed in by the dialog's opener and returns them to the opener. init
 * reads the "infoMess" list from the current view controller. initialized pulls the detail table,
 * the two DTOs and the handler from the dialog parameters, sets the dialog title from the handler,
 * and registers a table listener. That listener shows the "exist" column only when the handler's
 * flag allows it. Confirm closes the dialog with OK and the same table; cancel closes it with
 * CANCEL and no result.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dataobject.DataObjectHandler;
import com.zaldator.core.share.dataobject.dto.DataObjectBaseDto;
import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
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

@ManagedBean(name = "objectImportDetail")
@ViewScoped
public class ObjectImportDetailBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Comes from the "detail" dialog parameter, backs the "showData" table model, and is passed
     * back as the OK result on confirm.
     */
    private SqlTable showData;
    private DataShareObjectDto dsDto;
    private DataObjectBaseDto dsInfoDto;
    private DataObjectHandler handler;
    private List<String> infoMessList;
    /**
     * Copied from the handler once in initialized, then read by ActionListener on every visibility
     * check of the "exist" column.
     */
    private boolean showExist;

    @PostConstruct
    public void init() {
        DialogController myController = (DialogController) WebUtil.getViewController();

        // The cast is unchecked, so a parameter of another element type is not caught here; an
        // absent parameter gives null, which is replaced below so that the getter returns an empty
        // list instead.
        infoMessList = (List<String>) myController.getParam("infoMess");
        if (infoMessList == null) {
            infoMessList = new ArrayList<>();
        }
    }

    @Override
    protected void initialized() {
        super.initialized();

        // Each cast throws ClassCastException if the opener stored a different type; the handler
        // must be present because it is dereferenced just below.
        this.showData = (SqlTable) ((DialogController) controller).getParam("detail");
        this.dsDto = (DataShareObjectDto) ((DialogController)controller).getParam("dataShareObjectDto");
        this.dsInfoDto = (DataObjectBaseDto)((DialogController)controller).getParam("dataObjectBaseDto");
        this.handler = (DataObjectHandler)((DialogController)controller).getParam("dataObjectHandler");

        controller.setVariable("title", handler.getMess());

        showExist = handler.isShowExist();

        getTableModel("showData").addListener(new ActionListener());
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // The base class handles every event first; any command other than confirm or cancel gets
        // only that handling and leaves the dialog open.
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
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

    /**
     * As a non-static inner class it reads showExist from the enclosing bean, and serializing it
     * also serializes that bean.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellVisible(String tableName, String columnName) {

            // Only the "exist" column depends on the flag. For example, with showExist false the
            // column is hidden, while every other column returns true.
            if (columnName.equals("exist")) {
                return showExist;
            }

            return true;
        }

    }
}
