/*
 * Decorates a ModuleController by forwarding each of its abstract methods to the wrapped instance,
 * so a subclass can override just the calls it wants to change. The interface's default methods,
 * such as saveRecord, readRecord and addActionUpdate, are not overridden here. They run in the
 * wrapper and reach the wrapped controller through the forwarding excuteModuleAction,
 * getActionUpdate and setActionUpdate.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.WebConstants;

import java.util.Set;

import javax.faces.event.FacesEvent;

public class ModuleControllerWrapper extends FrameControllerWrapper implements ModuleController {

    private static final long serialVersionUID = 813589642419857522L;

    /**
     * The wrapped controller goes to the frame wrapper and later comes back through
     * super.getWrapped().
     */
    public ModuleControllerWrapper(ModuleController moduleController) {
        super(moduleController);
    }

    @Override
    public ModuleController getWrapped() {
        // Narrows the frame wrapper's result to ModuleController so the forwarding methods below
        // can call module operations on it.
        return (ModuleController) super.getWrapped();
    }

    @Override
    public long getId() {
        return getWrapped().getId();
    }

    @Override
    public void setId(long id) {
        getWrapped().setId(id);
    }

    @Override
    public SqlEntity getEntity() {
        return getWrapped().getEntity();
    }

    @Override
    public void setEntity(SqlEntity entity) {
        getWrapped().setEntity(entity);
    }

    @Override
    public void triggerModuleAction(FacesEvent event) {
        getWrapped().triggerModuleAction(event);
    }

    @Override
    public void excuteModuleAction(ModuleAction action) {
        // Every record helper inherited from the interface ends up here, so overriding this one
        // method intercepts create, save, refresh, delete, read and draft saving together.
        getWrapped().excuteModuleAction(action);
    }

    @Override
    public void runModuleAction(ModuleAction action) {
        getWrapped().runModuleAction(action);
    }

    @Override
    public void fireModuleEvent(ModuleAction action) {
        getWrapped().fireModuleEvent(action);
    }

    @Override
    public int getiRev() {
        return getWrapped().getiRev();
    }

    @Override
    public void setiRev(int iRev) {
        getWrapped().setiRev(iRev);
    }

    @Override
    public StParameter getSearchParameter() {
        return getWrapped().getSearchParameter();
    }

    @Override
    public void setSearchParameter(StParameter parameter) {
        getWrapped().setSearchParameter(parameter);
    }

    @Override
    public Set<String> getActionUpdate(WebConstants.ModuleActionUpdate actionType) {
        return getWrapped().getActionUpdate(actionType);
    }

    @Override
    public void setActionUpdate(WebConstants.ModuleActionUpdate actionType, Set<String> updateSet) {
        getWrapped().setActionUpdate(actionType,updateSet);
    }
}
