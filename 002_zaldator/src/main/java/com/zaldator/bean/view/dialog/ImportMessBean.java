/*
 * A dialog lets the user upload a file for message import and hands that file back to the opener.
 * uploadFile keeps only the latest upload, and the confirm action returns it through closeDialog
 * with OK. Confirming with nothing uploaded posts an error message and leaves the dialog open.
 * Cancel closes with a null result.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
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

/**
 * Message import
 *
 */
@ManagedBean(name = "importMess")
@ViewScoped
public class ImportMessBean extends ViewBean {
	private static final long serialVersionUID = 6001973791587934708L;
	private FileInfo importFile;

	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		final DialogController dc = (DialogController) this.controller;
		if ("confirm".equals(vae.getActionCommand())) {
			// Confirming before any upload keeps the dialog open and shows messcode.emptyFile in
			// the messages component.
			if (this.importFile == null) {
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
						CawGlobal.getMess("messcode.emptyFile"));
			} else {
				dc.closeDialog(DialogObject.DialogStatus.OK, this.importFile);
			}
		} else if ("cancel".equals(vae.getActionCommand())) {
			dc.closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public void uploadFile(final FileUploadEvent event) {
		final FileInfo[] infos = event.getFiles();
		if ((infos != null) && (infos.length > 0)) {
			// Sets the view variable checkDis to false as soon as a non-empty upload arrives.
			this.controller.setVariable("checkDis", false);
			// Only one file is held. A previous upload is deleted from disk when the new file has
			// a different absolute path, so uploading to the same path keeps the file.
			if (this.importFile != null) {
				final File oldFile = (File) this.importFile.getKey();
				final File newFile = (File) infos[0].getKey();
				if (!oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
					oldFile.delete();
				}
			}
			// Only the first file of the event is kept; any further files in the same upload are
			// ignored.
			this.importFile = infos[0];
		}
	}

	public FileInputHelper getFileHelper() {
		return CawFileReader.getInstance();
	}
}
