/*
 * Tracks the key field of a module record across reads and saves, and locks or unlocks the code
 * input field according to the user's rights. controllerInitialized must run first, because it
 * keeps the ModuleController, resolves the module and picks the key field that the other callbacks
 * rely on. After create, read and refresh, the current key value is snapshotted into the
 * controller variable oldPrimaryKey. beforeSave compares that snapshot and orgPrimaryKey with the
 * edited key to decide whether to clear the entity's key and system info. afterSaved resets these
 * variables and restores the pre-save key when a save fails.
 */
package com.zaldator.bean.listener;

import com.zaldator.UserDto;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleData;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.util.ModuleUtil;

public class PrintOptionsListener implements ModuleViewListener {
	
    /**
    * Current module controller
    */
    protected ModuleController controller;
    /**
     * Name of the main-data column treated as the record key; it stays empty when neither a code
     * generator field nor a code column is found, and then beforeSave does nothing.
     */
    private String primaryField; // store primary field name
    /**
     * Module metadata looked up once from the controller's module name; it can be null, which
     * setPrimaryField checks.
     */
    private Module module;

    @Override
    public void afterCreated(ModuleAction action) {
    	// Snapshots the starting key of a new record so that beforeSave can tell whether the user
    	// changed it.
    	if(controller != null){
    		 // remember the current primary key value
            setPrimarykey();
    	}
       
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        refreshCodeField();
    }

    @Override
    public void afterRead(ModuleAction action) {
        refreshCodeField();
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {

    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {

    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {

    }

    @Override
    public void controllerInitialized(ViewController controller) {
        // Only a ModuleController is kept; for any other controller type, controller, module and
        // primaryField stay unset.
        if (controller instanceof ModuleController) {
            this.controller = (ModuleController) controller;
            module = CawGlobal.getModule(this.controller.getModule());

            // set primary field, default use code generator field
            // if it is empty, use code column when it exists
            setPrimaryField();
        }
    }

    @Override
    public void beforeSave(ModuleAction action) {
        final ModuleAction.ActionType saveAction = ModuleAction.ActionType.save;

        // Only the plain save action type is handled; every other action type leaves the entity
        // untouched.
        if (!action.getActionType().equals(saveAction)) return;

        if (controller == null) return;
        if (StringLib.isEmpty(primaryField)) return;

        long uuid = controller.getEntity().getMainData().getLong(1, "id");

        // A zero id returns early, so only records that already carry an id go through the key
        // comparison.
        if (uuid == 0) return;

        String oldKey = ConvertLib.toString(controller.getVariable("oldPrimaryKey"));
        String orgKey = ConvertLib.toString(controller.getVariable("orgPrimaryKey"));

        String newKey = controller.getEntity().getMainData().getValueStr(1, primaryField);

        // Example: a failed save of key A edited to B leaves orgKey A and oldKey B. Saving B again
        // matches oldKey and clears nothing, while editing to C differs from both and clears the
        // id and revision again.
        if (!StringLib.isEmpty(orgKey) && !orgKey.equals(newKey) && !oldKey.equals(newKey)) {
            // primary key has been changed, need to clear data id and revision
            EntityLib.clearPKInfo(controller.getEntity());
            EntityLib.clearSysInfo(controller.getEntity());
        } else if (StringLib.isEmpty(orgKey) && !oldKey.equals(newKey)) {
            // primary key is empty before, need to clear data id and revision
            EntityLib.clearPKInfo(controller.getEntity());
            EntityLib.clearSysInfo(controller.getEntity());
        }
    }

    @Override
    public void afterSaved(ModuleAction action){
        // clear orgPrimaryKey
        controller.setVariable("orgPrimaryKey", "");

        // if save failed, reset primary key value
        if(Boolean.FALSE.equals(action.getData(ModuleAction.ActionParam.status))){
            // oldKey must be read before refreshCodeField overwrites oldPrimaryKey with the
            // current unsaved key. It is then kept as orgPrimaryKey, so the next beforeSave
            // compares against the key the record had before this attempt.
            String oldKey = ConvertLib.toString(controller.getVariable("oldPrimaryKey"));
            refreshCodeField();
            controller.setVariable("orgPrimaryKey", oldKey);
        }
    }

    /**
     * Copies the key field of row 1 of the main data into oldPrimaryKey; runs after create and at
     * the end of every refreshCodeField.
     */
    private void setPrimarykey() {
        controller.setVariable("oldPrimaryKey", controller.getEntity().getMainData().getValueStr(1, primaryField));
    }


    private void setPrimaryField() {
        if (module != null) {
            primaryField = module.getGenCode_Field();
        }

        // if module has no code generator field, then check code column exist or not
        if (StringLib.isEmpty(primaryField) && module != null) {
            DdTable table = CawGlobal.getDDTable(module.getMainTable());

            if (table != null && table.getColumn().get("code") != null) {
                primaryField = "code";
            }
        }

        // store primary field name in module variable
        controller.setVariable("primaryField", primaryField);
    }

    /**
     * Later steps can only disable the field. It is first enabled when the code is not
     * system-assigned. It is then disabled if either the save-as or the save-new right is missing,
     * or if the view offers save for other users and a user without that right opens someone
     * else's record. The component id is always the main table name plus _code, whatever
     * primaryField is.
     */
    private void refreshCodeField() {
        if (controller == null || controller.getEntity() == null) return;
        boolean code_sysAssign = ModuleUtil.isCodeSysAssign(module.getName(), controller.getBeId());
        if (!code_sysAssign) { //unlock if system not assign the code
            WebUtil.setDisabled(false, controller.getEntity().getMainTableName() + "_code");
        }
        
        if (!getViewData().getRight().isSaveAs() || !getViewData().getRight().isSave_new()) { //disable code field case 1
            WebUtil.setDisabled(true, controller.getEntity().getMainTableName() + "_code");
        }
        if (getViewData().withFunc(ModuleFuncRight.SAVE_OTHERUSER.getValue())) {
            UserDto user = WebUtil.getCurrentUserInfo();
            if (!getViewData().getRight().isSaveAs_other()) {
                // A record whose creator uid equals the current user's uid stays editable at this
                // step.
                if (controller.getEntity().getMainData().getLong(1, "createUid") != user.getUid()) {
                    WebUtil.setDisabled(true, controller.getEntity().getMainTableName() + "_code"); //disable code field case 2
                }
            }
        }
        setPrimarykey();
    }
    
    /**
     * Returns the view's ModuleData, kept in the controller variable com.zaldator.web.viewData,
     * which supplies the rights and function checks used by refreshCodeField.
     */
    private ModuleData getViewData(){
        return (ModuleData) controller.getVariable("com.zaldator.web.viewData");
    }
}
