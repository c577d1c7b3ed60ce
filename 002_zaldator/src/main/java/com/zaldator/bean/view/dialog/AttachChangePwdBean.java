/*
 * Lets a user change an attachment's password inside a dialog and hands the encoded new password
 * back to the opener. The opener passes the current encoded password and a row index as dialog
 * parameters, which `initialized` reads before the form fields are reset. On "confirm",
 * `actionPerformed` checks the original password (only when one exists) and checks that the new
 * password and its confirmation match. Only when both pass does it close the dialog with `OK` and
 * a JSON result; otherwise it shows error labels and leaves the dialog open.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="attachChangePwd")
@ViewScoped
public class AttachChangePwdBean extends ViewBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Current password in its encoded form; empty means the attachment has no password, so
	 * `isHasPwd` is false and no original password is asked for.
	 */
	private String initPwd = "";
	/**
	 * Returned unchanged in the result JSON so the opener can tell which row the new password
	 * belongs to.
	 */
	private int rowIndex;

	@Override
    protected void initialized() {
        super.initialized();

        this.initPwd = ConvertLib.toString(((DialogController) controller).getParam("initPwd"));
        this.rowIndex = ConvertLib.toInteger(((DialogController) controller).getParam("rowIndex"));
        // Clears the three input fields so each opening of the dialog starts blank.
        controller.setVariable("originalPwd", "");
        controller.setVariable("confirmPwd", "");
        controller.setVariable("newPwd", "");
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();

        if ("confirm".equals(actionCommand)) {
            // check password
            boolean checkSuccess = true;
            // The two checks below each clear `checkSuccess` on their own, so a wrong original
            // password and a mismatched confirmation can both be flagged in one click.
            if (isHasPwd()) {
            	String originalPwd = (String) controller.getVariable("originalPwd");
            	// The typed original is encoded and compared with the stored encoded value;
            	// nothing is decoded.
            	if (!StringLib.isEqual(initPwd, EncryptLib.encodeAttachPwd(originalPwd))) {
            		checkSuccess = false;
                	controller.setVariable("originalLabel", CawGlobal.getMess("msg.changePwd.originalPwdError"));
            		controller.setVariable("originalIcon", "cf-cross");
                	WebUtil.update("originalLabel");
                	// The colour is set by running jQuery in the browser, after the label text has
                	// been refreshed by the update above.
                	FacesUtil.getAssistant().execute("$('.originalLabel').css('color','red');");
            	}
            }
            String newPwd = (String) controller.getVariable("newPwd");
            String comfirmPassword = (String) controller.getVariable("confirmPwd");
            // Any difference between the two entries blocks the save, and the message is shown on
            // both password labels.
            if (!StringLib.isEqual(newPwd, comfirmPassword)) {
            	checkSuccess = false;
            	controller.setVariable("passwordLabel", CawGlobal.getMess("msg.changePwd.newNotSame"));
        		controller.setVariable("labelIcon", "cf-cross");
            	WebUtil.update("newLabel", "confirmLabel");
            	FacesUtil.getAssistant().execute("$('.passwordLabel').css('color','red');");
            }
            if (checkSuccess) {
            	JSONObject json = new JSONObject();
            	// Only the encoded form of the new password leaves the dialog, alongside the row
            	// index.
            	json.put("newPwd", EncryptLib.encodeAttachPwd(newPwd));
            	json.put("rowIndex", rowIndex);
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, json);
            } 
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("langChanged".equals(actionCommand)) {
        	// Removes error texts and icons left by a failed confirm; those texts were fetched
        	// through `getMess` before the language changed.
        	controller.setVariable("originalLabel", "");
    		controller.setVariable("originalIcon", "");
    		controller.setVariable("passwordLabel", "");
    		controller.setVariable("labelIcon", "");
        }
    }

    public boolean isHasPwd() {
    	return !StringLib.isEmpty(initPwd);
    }
}
