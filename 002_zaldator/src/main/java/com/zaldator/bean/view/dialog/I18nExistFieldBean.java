/*
 * A dialog lists the rows it receives as the "data" parameter and closes with YES or NO. When the
 * language changes, it refills each row's display texts from the message codes stored in that row.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "i18nExistField")
@ViewScoped
public class I18nExistFieldBean extends ViewBean {
	private static final long serialVersionUID = 7463737595064873503L;
	/**
	 * Holds the rows handed in by the opening controller. It stays null until initialized runs,
	 * and the langChanged branch iterates it, so that branch depends on the param having been set.
	 */
	private SqlTable data = null;
	
	@Override
	protected void initialized() {
		data = (SqlTable) this.getDlgController().getParam("data");
	}

	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		final String action = vae.getActionCommand();
		if ("yes".equals(action)) {
			this.getDlgController().closeDialog(DialogObject.DialogStatus.YES, null);
		} else if ("no".equals(action)) {
			this.getDlgController().closeDialog(DialogObject.DialogStatus.NO, null);
		} else if ("langChanged".equals(action)) {
			// Iterating the SqlTable yields row indexes. For each row, moduleName, tableMess and
			// colMess are resolved again through CawGlobal.getMess from the matching ...Code
			// column, so the labels follow the newly chosen language.
			for (int i : data) {
				data.setString(i, "moduleName", CawGlobal.getMess(data.getString(i, "moduleMessCode")));
				data.setString(i, "tableMess", CawGlobal.getMess(data.getString(i, "tableMessCode")));
				data.setString(i, "colMess", CawGlobal.getMess(data.getString(i, "colMessCode")));
			}
		}
	}

	public SqlTable getData() {
		return data;
	}

	private DialogController getDlgController() {
		return (DialogController) this.controller;
	}
}
