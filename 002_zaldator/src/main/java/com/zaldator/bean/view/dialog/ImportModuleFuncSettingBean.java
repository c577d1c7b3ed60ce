/*
 * A dialog accepts one uploaded Excel file for importing module function settings and hands it
 * back to the opener. uploadFile keeps only the latest upload. Confirm posts an error message and
 * keeps the dialog open when no file was uploaded or when the size check fails. Otherwise it
 * closes with OK and the file. Cancel closes with a null result.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.config.FileInputHelper;
import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawFileReader;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.File;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "importModuleFuncSetting")
@ViewScoped
public class ImportModuleFuncSettingBean extends ViewBean {
	private static final long serialVersionUID = 1L;
	private FileInfo importFile;

	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		final DialogController dc = (DialogController) this.controller;
		if ("confirm".equals(vae.getActionCommand())) {
			if (this.importFile == null) {
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("messcode.emptyFile"));
			} else {
				// ExcelLib.checkExcelFileSize judges the upload by its size. A null result counts
				// as a pass, and only a non-null result that does not pass posts its description
				// and returns before the dialog closes.
				final CheckMsg msg = ExcelLib.checkExcelFileSize(importFile.getSize());
				if (msg != null && !msg.isPass()) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
							msg.getInfo_desc());
					return;
				}
				dc.closeDialog(DialogObject.DialogStatus.OK, this.importFile);
			}
		} else if ("cancel".equals(vae.getActionCommand())) {
			dc.closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public void uploadFile(final FileUploadEvent event) {
		final FileInfo[] infos = event.getFiles();
		if (infos != null && infos.length > 0) {
			// Sets the view variable checkDis to false whenever a non-empty upload arrives.
			this.controller.setVariable("checkDis", false);
			// The previously held file is deleted from disk when the new upload has a different
			// absolute path, so at most one uploaded file remains. A re-upload to the same path
			// keeps it.
			if (this.importFile != null) {
				final File oldFile = (File) this.importFile.getKey();
				final File newFile = (File) infos[0].getKey();
				if (!oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
					oldFile.delete();
				}
			}
			// Only infos[0] is kept; extra files in one event are dropped.
			this.importFile = infos[0];
		}
	}

	public FileInputHelper getFileHelper() {
		return CawFileReader.getInstance();
	}
}
