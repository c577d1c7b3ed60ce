/*
 * A module bean that sets the "ttlAmt" view variable to 100 on initialization and reports field
 * rights as censored when the module controller's beId is 0, otherwise as editable.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.logging.CawLog;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean(name = "testPicType")
@ViewScoped
public class TestPicTypeBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1l;

    @Override
    protected void initialized() {
        super.initialized();
        controller.setVariable("ttlAmt", 100);
    }

    public String getFieldRight(String tableName, String columnName) {
        String key = "Rendered_" + tableName + "_" + columnName;
        ViewData viewData = (ViewData) FacesContext.getCurrentInstance().getELContext().getLambdaArgument("viewData");

        // Without a module controller, every field is reported editable.
        if (getModuleController() != null) {
            if (getModuleController().getBeId() == 0) {
                CawLog.info(getModuleController().getBeId());
                return FieldRight.censored.name();
            }
        }

        return FieldRight.editable.name();
    }
}
