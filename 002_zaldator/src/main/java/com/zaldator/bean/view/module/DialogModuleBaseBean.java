/*
 * Base bean for a dialog that edits one module record through the REST entity service. initialized
 * reads the module name and record id from the dialog controller, then loads a blank entity when
 * the id is 0 or the stored record otherwise. Saving sends the entity as JSON, stores the returned
 * id and reads the record again; deleting loads a fresh blank entity. beforeAction and afterAction
 * are empty hooks around these calls for subclasses, and all results are posted as messages on
 * "mainForm".
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

public class DialogModuleBaseBean extends ViewBean {
	private static final long serialVersionUID = 4210466302479736919L;

	/**
	 * Sent as the menuCode query parameter on every request.
	 */
	private String menuCode = "";

	private String module = "";

	/**
	 * 0 means the record is new and not yet saved.
	 */
	private long id = 0L;

	protected SqlEntity entity;

	@Override
	public void initialized() {
		if (getController().getParam("dialogModule") != null) {
			setModule(getController().getParam("dialogModule").toString());
		}
		if (getController().getParam("dialogModuleId") != null) {
			// Long.parseLong throws NumberFormatException if the parameter isn't numeric.
			setId(Long.parseLong(getController().getParam("dialogModuleId").toString()));
		}
		// Without a module name no request is sent and entity stays unset.
		if (getModule() == null || getModule().isEmpty())
			return;

		if (id == 0L) {
			createRecordAction();
		} else {
			readRecordAction();
		}
	}

	public DialogController getController() {
		return (DialogController) controller;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public SqlEntity getEntity() {
		return entity;
	}

	public void setEntity(SqlEntity entity) {
		this.entity = entity;
	}

	/**
	 * POSTs to the create endpoint; on failure or an empty body the previous entity is kept, and
	 * afterAction(create) runs in every case.
	 */
	public void createRecordAction() {
		RestfulWs ws = WsFactory.createWS(
				"entity/create/" + getModule(), WsType.post);
		ws.addQueryParam("menuCode", getMenuCode());

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			String entryJson = WsFactory.resolveResponse(response);
			if (!FacesUtil.isEmpty(entryJson)) {
				entity = JSON.parseObject(entryJson, SqlEntity.class);
			}
		} else {

			MessageUtil.postMessage(WebUtil.getFacesId("mainForm"),
					FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("readFail"));
		}
		afterAction(DialogModuleAction.DialogActionType.create);
	}

	/**
	 * GETs the record for the current id; afterAction(read) runs whether or not it loaded.
	 */
	public void readRecordAction() {
		RestfulWs ws = WsFactory.createWS(
				"entity/read/" + getModule(), WsType.get);
		ws.addQueryParam("menuCode", getMenuCode());
		ws.addQueryParam("id", String.valueOf(getId()));

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			String entryJson = WsFactory.resolveResponse(response);
			if (!FacesUtil.isEmpty(entryJson)) {
				entity = JSON.parseObject(entryJson, SqlEntity.class);
			}
		} else {
			MessageUtil.postMessage(WebUtil.getFacesId("mainForm"),
					FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("readFail"));
		}
		afterAction(DialogModuleAction.DialogActionType.read);
	}

	/**
	 * beforeAction(save) runs first so a subclass can finish the entity before it is serialized.
	 * On success the body is the record id, written into row 1 of the main data before
	 * afterAction(save) and a re-read.
	 */
	public boolean saveRecordAction() {
		beforeAction(DialogModuleAction.DialogActionType.save);

		RestfulWs ws = WsFactory.createWS(
				"entity/save/" + getModule(), WsType.put);
		ws.addQueryParam("menuCode", getMenuCode());

		StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
		ws.setEntity(strEntity);

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			// Long.parseLong throws if the response body is not a number.
			id = Long.parseLong(WsFactory.resolveResponse(response));
			entity.getMainData().setLong(1, "id", id);
			afterAction(DialogModuleAction.DialogActionType.save);
			readRecordAction();

			MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"),
					FacesMessage.SEVERITY_INFO, CawGlobal.getMess("saveSuccess"), null);
			return true;
		}
		// Each error description becomes one line of the HTML detail, ended by "<br/>".
		StringBuilder message = new StringBuilder();
		List<CheckMsg> msgs = WsLib.getError(response);
		if (msgs != null && msgs.size() > 0) {
			for (CheckMsg msg : msgs) {
				String detail = msg.getInfo_desc();
				if (msg.getId() == CawError.REQUIRED_FIELD.getErrorId()) {
					List<MsgLocator> locators = msg.getLocators();
					if (locators != null) {
						List<String> emptyField = new ArrayList<>();
						for (MsgLocator locator : locators) {
							// Locators whose column can't be found are skipped; if none resolve,
							// the server's description is kept. Two resolved columns give their
							// labels joined as "A, B" inside the core.requiredEmpty text.
							DdColumn col = WebUtil.getColumn(locator.getTableName(), locator.getColName());
							if (col != null) {
								emptyField.add(CawGlobal.getMess(col.getMess()));
							}
						}
						if (!emptyField.isEmpty()) {
							detail = String.format(
									CawGlobal.getMess("core.requiredEmpty"),
									StringLib.genUnionString(", ", emptyField));
						}
					}
				}
				message.append(detail).append("<br/>");
			}
		}

		// The summary is the missing-field text only when the single error is a required-field
		// error; otherwise it is the general save failure.
		MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"),
				FacesMessage.SEVERITY_ERROR,
				msgs != null && msgs.size() == 1 && msgs.get(0).getId() == CawError.REQUIRED_FIELD.getErrorId()
						? CawGlobal.getMess("msg.requiredFieldMiss") : CawGlobal.getMess("saveFail"),
				message.toString());
		return false;
	}

	/**
	 * Sends module both in the path and as a query parameter; on success createRecordAction
	 * replaces the entity with a blank one.
	 */
	public void deleteRecordAction() {
		RestfulWs ws = WsFactory.createWS(
				"entity/delete/" + getModule(), WsType.delete);
		ws.addQueryParam("module", getModule());
		ws.addQueryParam("menuCode", getMenuCode());
		ws.addQueryParam("id", String.valueOf(id));

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			createRecordAction();
			MessageUtil.postMessage(WebUtil.getFacesId("mainForm"),
					FacesMessage.SEVERITY_INFO, CawGlobal.getMess("deleteSuccess"));
		} else {
			MessageUtil.postMessage(WebUtil.getFacesId("mainForm"),
					FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("deleteFail"));
		}
	}

	/**
	 * Empty hooks; overriding them is how subclasses add work around create, read and save.
	 */
	public void beforeAction(DialogModuleAction.DialogActionType action) {

	}

	public void afterAction(DialogModuleAction.DialogActionType action) {
		
	}
}
