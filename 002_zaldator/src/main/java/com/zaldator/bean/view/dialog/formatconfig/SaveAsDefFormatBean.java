/*
 * Saves a lookup format entity handed in by the opening dialog and closes that dialog with the new
 * id. init reads the entity from the dialog parameter "formatEntity". save sends the entity as
 * UTF-8 JSON in a PUT to entity/save/lookupformat with a SysGenCode flag. On success it closes the
 * dialog with status YES and the id from the response body. Otherwise it posts each returned check
 * message to the "messages" component.
 */
package com.zaldator.bean.view.dialog.formatconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

@ManagedBean(name = "saveAsDefFormat")
@ViewScoped
public class SaveAsDefFormatBean implements Serializable {

	private static final long serialVersionUID = 5358129154132366743L;

	private SqlEntity entity;

	@PostConstruct
	public void init() {
		DialogController dialogController = (DialogController) WebUtil.getViewController();
		entity = (SqlEntity) dialogController.getParam("formatEntity");
	}

	public void save() {
		// Without a passed entity, save does nothing and shows no message.
		if (entity != null) {
			WsParameter param = WsLib.createWsParam("entity/save/lookupformat", WsType.put);
			JSONObject extraParam = new JSONObject();
			// The flag travels as one JSON query parameter named "param", giving
			// param={"SysGenCode":true}.
			extraParam.put("SysGenCode", true);
			param.addQueryParam("param", extraParam.toJSONString());
			StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
			param.setEntity(strEntity);
			HttpResponse response = WsLib.callWs(param);
			if (WsFactory.isResponseOK(response)) {
				// The response body must be a plain number; Long.parseLong throws
				// NumberFormatException otherwise, before the dialog is closed.
				long formatId = Long.parseLong(WsFactory.resolveResponse(response));
				DialogController dialogController = (DialogController) WebUtil.getViewController();
				dialogController.closeDialog(DialogObject.DialogStatus.YES, formatId);
			} else {
				if (WsLib.getError(response) != null) {
					for (CheckMsg msg : WsLib.getError(response)) {
						FacesMessage.Severity type;
						switch (msg.getType()) {
						case Error:
							type = FacesMessage.SEVERITY_ERROR;
							break;
						case Warning:
							type = FacesMessage.SEVERITY_WARN;
							break;
						// Any type other than Error or Warning is shown with information severity.
						default:
							type = FacesMessage.SEVERITY_INFO;
						}
						MessageUtil.postMessage(WebUtil.getFacesId("messages"), type, msg.getInfo_desc());
					}
				}
			}
		}
	}

	public SqlEntity getEntity() {
		return entity;
	}

	public void setEntity(SqlEntity entity) {
		this.entity = entity;
	}

}
