/*
 * Dialog that receives a list of group dtos under the "groups" dialog parameter, exposes it to the
 * page through getGroups and setGroups, and closes with OK carrying the list or with CANCEL
 * carrying null.
 */
package com.zaldator.bean.view.module.moduleFuncSetting;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "moduleFuncFilterSetting")
@ViewScoped
public class ModuleFuncFilterSettingBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private List<StLookupDto> groups;

    @Override
    public void initialized() {
        groups = (List<StLookupDto>) getController().getParam("groups");
        // A missing parameter becomes an empty list, so the page and the OK result never receive
        // null from here.
        if (groups == null) {
            groups = new ArrayList<>();
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("OK".equals(vae.getActionCommand())) {
            // Returns the same list object held in groups, with any changes the page made to it.
            getController().closeDialog(DialogObject.DialogStatus.OK, groups);
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public DialogController getController() {
        return ((DialogController) controller);
    }

    public List<StLookupDto> getGroups() {
        return groups;
    }

    public void setGroups(List<StLookupDto> groups) {
        this.groups = groups;
    }
}
