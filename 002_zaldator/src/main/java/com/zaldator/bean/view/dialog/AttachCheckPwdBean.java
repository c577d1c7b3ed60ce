/*
 * Gates the download of an attachment behind an optional password check in a dialog. `initialized`
 * reads the title from the request, and the stored encoded password and file id from the dialog
 * parameters. If no password is set, `initialized` downloads the file at once. Otherwise the
 * "confirm" action compares the encoded input with the stored value before downloading. A
 * successful download always closes the dialog with `OK`.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.util.FileUtil;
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
import com.zaldator.web.util.MessageUtil;

import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name="attachCheckPwd")
@ViewScoped
public class AttachCheckPwdBean extends ViewBean {
	private static final long serialVersionUID = 1L;
	private Long filedataId;
    private String title;
    private String inputPwd;
    /**
     * Stored password in encoded form; empty means the attachment is unprotected.
     */
    private String pwd;

	@Override
    protected void initialized() {
        super.initialized();

        Map<String, String> requestMap = FacesUtil.getRequestParamMap();
        // A missing title parameter becomes an empty string, so `downloadFile` never passes null
        // as the name.
        setTitle(requestMap.get("title") == null ? "" : requestMap.get("title"));
        pwd = ConvertLib.toString(((DialogController) controller).getParam("password"));
        filedataId = ConvertLib.toLong(((DialogController) controller).getParam("filedataId"));
        // With no password the user is never asked for input; the file is sent straight away.
        if (StringLib.isEmpty(pwd)) {
        	downloadFile();
        }
    }

    private void downloadFile() {
    	// A null, zero or negative id skips both the download and the close, so the dialog stays
    	// open.
    	if (filedataId != null && filedataId > 0) {
    		FileUtil.downloadFile(filedataId, getTitle());
    		((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
    	}
    }
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();

        if ("confirm".equals(actionCommand)) {
        	// The empty check comes first, which stops `pwd.equals` from being called on a null
        	// password; otherwise the typed input is encoded and compared with the stored value.
        	if (StringLib.isEmpty(pwd) || pwd.equals(EncryptLib.encodeAttachPwd(inputPwd))) {
        		downloadFile();
        	} else {
        		// A wrong password only posts an error on `mainForm`; the dialog stays open so the
        		// user can try again.
        		MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("pwd.error"), null);
        	}
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } 
    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputPwd() {
		return inputPwd;
	}

	public void setInputPwd(String inputPwd) {
		this.inputPwd = inputPwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
