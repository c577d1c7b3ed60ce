/*
 * Backs a dialog that edits an existing reuse entry for a serial number. initialized copies the
 * dialog parameters into view variables the page binds to. Confirm validates serialNo, sends the
 * record with its original id to autoGenCode/saveReuse and closes with OK; cancel closes with no
 * result. The save path matches the add dialog apart from where id and the source fields come
 * from.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "reuseEdit")
@ViewScoped
public class ReuseEditBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	@Override
	protected void initialized() {
		Object serialNo = ((DialogController) controller).getParam("serialNo");
		controller.setVariable("serialNo", (Serializable) serialNo);
		// numberNs is set only when the serial number converts to a positive long, for example
		// "15". For any other value it is left unset rather than set to false.
		if (ConvertLib.toLong(serialNo) > 0) {
			controller.setVariable("numberNs", true);
		}
		controller.setVariable("srcEvent", (Serializable) ((DialogController) controller).getParam("srcEvent"));
		controller.setVariable("srcDocno", (Serializable) ((DialogController) controller).getParam("srcDocno"));
		controller.setVariable("canUse", (Serializable) ((DialogController) controller).getParam("canUse"));
		controller.setVariable("reuseInfo", (Serializable) ((DialogController) controller).getParam("reuseInfo"));
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		final String actionCommand = vae.getActionCommand();
		if ("confirm".equals(actionCommand)) {
			// Same blank-or-"0" rule as the add dialog; the error is posted to the reuseEditFrom
			// form and the dialog stays open.
			if (StringLib.isEmpty(ConvertLib.toString(controller.getVariable("serialNo")))
					|| "0".equals(ConvertLib.toString(controller.getVariable("serialNo")))) {
				MessageUtil.postMessage(WebUtil.getFacesId("reuseEditFrom"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("core.serialNoisEmpty"));
				return;
			} else {
				JSONObject json = new JSONObject();
				// id and snId come straight from the opening parameters, while the remaining
				// fields are read from view variables the page may have changed.
				json.put("id", ((DialogController) controller).getParam("id"));
				json.put("sn", controller.getVariable("serialNo"));
				json.put("canUse", controller.getVariable("canUse"));
				json.put("reuseInfo", controller.getVariable("reuseInfo"));
				json.put("snId", ((DialogController) controller).getParam("snId"));
				// srcDocno is sent under the key srcCode.
				json.put("srcEvent", controller.getVariable("srcEvent"));
				json.put("srcCode", controller.getVariable("srcDocno"));
				WsParameter wsParam = WsLib.createWsParam("autoGenCode/saveReuse", WsType.post);
				wsParam.addQueryParam("reuseJson", json.toJSONString());
				// As in the add dialog, the response is not read before the dialog closes with OK.
				WsLib.callWs(wsParam);
				((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, "");
				return;
			}
		} else if ("cancel".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
			return;
		}
	}
}
