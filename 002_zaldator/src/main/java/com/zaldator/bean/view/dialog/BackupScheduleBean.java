/*
 * A view-scoped JSF dialog bean that edits one time schedule. On initialization it takes the
 * schedule passed in under "schDto", or starts a new one, and the page edits it through the getter
 * and setter. A confirm action closes the dialog with OK and that schedule, while cancel closes it
 * with CANCEL and no result.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "backupSchedule")
@ViewScoped
public class BackupScheduleBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private TimeScheduleDto schDto = null;

    @Override
    public void initialized() {
        super.initialized();
        // The controller must be a DialogController, and any "schDto" value must be a
        // TimeScheduleDto, or these casts throw.
        schDto = (TimeScheduleDto) ((DialogController) controller).getParam("schDto");
        // Starting a new schedule here means page bindings never see a null schedule.
        if (schDto == null) {
            schDto = new TimeScheduleDto();
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, schDto);
            return;
        }
        // Any command other than confirm or cancel leaves the dialog open after the base handling
        // runs.
        if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            return;
        }
    }

    public TimeScheduleDto getSchDto() {
        return schDto;
    }

    public void setSchDto(TimeScheduleDto schDto) {
        this.schDto = schDto;
    }

}
