/*
 * Dialog bean for the delete kind of sync setting. It reuses all of SyncBaseBean's setup, events
 * and validation, returns the DTO as a SyncDeleteDto and supplies synDeleteHeader as its title
 * key.
 */
package com.zaldator.bean.view.module.sync;

import com.zaldator.core.share.sync.SyncDeleteDto;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "syncDelete")
@ViewScoped
public class SyncDeleteBean extends SyncBaseBean {

    private static final long serialVersionUID = 1L;

    @Override
    public SyncDeleteDto getSynDto() {
        // Throws ClassCastException if the dialog was opened with a DTO of another type.
        return (SyncDeleteDto) super.getSynDto();
    }

    @Override
    protected String getTitleMess() {
        return "synDeleteHeader";
    }

    @Override
    protected void initialized() {
        super.initialized();
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
    }

}
