/*
 * Dialog bean for editing a print-count setting export object. init reads the "infoMess" dialog
 * parameter, falling back to an empty list when it is absent. initialized parses the "jsonValue"
 * parameter into the object, or starts a new one when the parameter is empty. Confirm closes the
 * dialog with OK and the object serialized back to JSON, and cancel closes it with no result.
 */
package com.zaldator.bean.view.module.dataswap;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dataobject.dto.PrintCountSettingExportDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectPrintCountSettingOption")
@ViewScoped
public class DataObjectPrintCountSettingOptionBean extends ViewBean {
	
	private static final long serialVersionUID = 1L;

	private List<String> infoMessList;

	private PrintCountSettingExportDto exportDto;
	
	@PostConstruct
	public void init() {
		// The dialog controller carries the parameters given by the caller, such as the handler's
		// info messages from the import detail dialog.
		DialogController myController = (DialogController) WebUtil.getViewController();
		infoMessList = (List<String>) myController.getParam("infoMess");
		if (infoMessList == null) {
			infoMessList = new ArrayList<String>();
		}
	}

	@Override
	protected void initialized() {
		super.initialized();
		// An empty or missing value gives a fresh object, so the confirm action always has
		// something to serialize.
		String jsonValue = (String) ((DialogController) controller).getParam("jsonValue");
		if (!StringLib.isEmpty(jsonValue)) {
			this.exportDto = JSON.parseObject(jsonValue, PrintCountSettingExportDto.class);
		} else {
			this.exportDto = new PrintCountSettingExportDto();
		}

	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);

		String actionCommand = vae.getActionCommand();

		if ("confirm".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, JSON.toJSONString(exportDto));
			return;
		} else if ("cancel".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
			return;
		}

	}

	public List<String> getInfoMessList() {
		return infoMessList;
	}

	public void setInfoMessList(List<String> infoMessList) {
		this.infoMessList = infoMessList;
	}

	public PrintCountSettingExportDto getExportDto() {
		return exportDto;
	}

	public void setExportDto(PrintCountSettingExportDto exportDto) {
		this.exportDto = exportDto;
	}
}
