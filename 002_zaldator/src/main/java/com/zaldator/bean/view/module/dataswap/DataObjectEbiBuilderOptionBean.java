/*
 * Options dialog for an EBI builder export. It exchanges the export settings with its caller as a
 * JSON string parsed by fastjson. init() loads the "infoMess" message list. initialized() turns
 * the "jsonValue" parameter into an EbiBuilderExportDto, which the page edits through
 * getExportDto. Confirm serializes that object back to JSON and returns it with OK status, while
 * cancel returns null.
 */
package com.zaldator.bean.view.module.dataswap;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dataobject.dto.EbiBuilderExportDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectEbiBuilderOption")
@ViewScoped
public class DataObjectEbiBuilderOptionBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    private List<String> infoMessList;
    private EbiBuilderExportDto exportDto;

    @PostConstruct
    public void init() {
        // Gets the controller through WebUtil instead of the inherited controller field used by
        // the other methods.
        final DialogController myController = (DialogController) WebUtil.getViewController();
        infoMessList = (List<String>) myController.getParam("infoMess");
        // A missing list is replaced by an empty one, so the page can iterate it without a null
        // check.
        if (infoMessList == null) {
            infoMessList = new ArrayList<>();
        }
    }

    @Override
    protected void initialized() {
        super.initialized();
        String jsonValue = (String) ((DialogController) controller).getParam("jsonValue");
        // A null or empty jsonValue gives a default EbiBuilderExportDto, so exportDto is never
        // null after initialization.
        if (!StringLib.isEmpty(jsonValue)) {
            exportDto = JSON.parseObject(jsonValue, EbiBuilderExportDto.class);
        } else {
            exportDto = new EbiBuilderExportDto();
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        final String actionCommand = vae.getActionCommand();
        // The result is a JSON string rather than the object, so the caller must parse it. It
        // includes every change bound through getExportDto.
        if ("confirm".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, JSON.toJSONString(exportDto));
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public List<String> getInfoMessList() {
        return infoMessList;
    }

    public void setInfoMessList(List<String> infoMessList) {
        this.infoMessList = infoMessList;
    }

    public EbiBuilderExportDto getExportDto() {
        return exportDto;
    }

    public void setExportDto(EbiBuilderExportDto exportDto) {
        this.exportDto = exportDto;
    }
}
