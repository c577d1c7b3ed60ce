/*
 * Prepares a workflow diagram dialog or page and reacts to its buttons. initialized reads the
 * template and instance ids (and, outside a dialog, an encoded uk value) and publishes BPMN XML,
 * activity status, timeline and handler data as controller variables for the view. actionPerformed
 * later opens the approval record behind the instance, or the template itself, after an access
 * check. The instance record loaded during initialization is what the open action reads, so
 * initialized must run first.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DisplayWfGraphBean extends ViewBean {
	
	private static final long serialVersionUID = 1L;
	private long wfInsId;
	private long wfTpltId;
	private String uk;
	/**
	 * Loaded only when wfInsId is positive and stays null otherwise; actionPerformed reads it only
	 * under that same condition.
	 */
	private SqlEntity wfInstanceDb;
	
	@Override
	protected void initialized() {
		// Inside a dialog the ids come from the dialog parameters. On a plain page they come from
		// the request, and uk is present only there.
		if (controller instanceof DialogController) {
			wfTpltId = ConvertLib.toLong(getController().getParam("wfTpltId"));
			wfInsId = ConvertLib.toLong(getController().getParam("wfInsId"));
			controller.setVariable("inDialog", true);
			
			// Puts the web session's user into CawContext when none is set, so the later
			// BpmJSFUtil lookups run with a user.
			if(CawContext.getUser() == null){
				UserDto user = WebUtil.getCurrentUserInfo();
				if(user!=null){
					CawContext.setUser(user);
				}
			}
		} else {
			Map<String,String> params = FacesUtil.getRequestParamMap();
			wfTpltId = ConvertLib.toLong(params.get("wfTpltId"));
			wfInsId = ConvertLib.toLong(params.get("wfInsId"));
			if(!StringLib.isEmpty(params.get("uk"))) {
				// uk is decoded with EncryptLib.aesDeCode and then passed unchanged to every
				// BpmJSFUtil call below.
				uk = EncryptLib.aesDeCode(ConvertLib.toString(params.get("uk")));
			}
			controller.setVariable("inDialog", false);
		}
		controller.setVariable("opLevel", "B");
		// Instance-specific variables start out empty so the view always finds them defined, even
		// for a template-only display where wfInsId is 0.
		controller.setVariable("statusData", "");
		controller.setVariable("xmlData", "");
		controller.setVariable("timeLineData", "");
		controller.setVariable("handlerData", "");
		SqlEntity wfTpltDb = BpmJSFUtil.getWfTplt(wfTpltId, uk);
		controller.setVariable("xmlData", wfTpltDb.getMainData().getString(1, "bpmnXml"));
		// A positive instance id selects the "dgraph" display, which adds status, timeline and
		// handler data. Zero or a negative value selects the "tplt" display, which shows only the
		// template XML.
		if(wfInsId>0) {
			String statusData = BpmJSFUtil.getWfAtvtyStatus(wfInsId, uk);
			controller.setVariable("statusData", statusData);
			wfInstanceDb = BpmJSFUtil.getWfInstance(wfInsId, uk);
			String apvModule = wfInstanceDb.getMainData().getString(1, "apvModule");
			Long apvRecordId = wfInstanceDb.getMainData().getLong(1, "apvRecordId");
			String timelineData = BpmJSFUtil.getTimelineData(apvModule, apvRecordId, "", uk);
			controller.setVariable("timeLineData", timelineData);
			String handlerData = BpmJSFUtil.getWfHandlerInfo(wfInsId, uk);
			controller.setVariable("handlerData", handlerData);
			controller.setVariable("displayType", "dgraph");
		} else {
			controller.setVariable("displayType", "tplt");
		}
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if("cancel".equals(vae.getActionCommand())){
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if("open".equals(vae.getActionCommand())) {
			// Unlike in initialized, the session user is copied in here only when uk is empty.
			if(CawContext.getUser() == null && StringLib.isEmpty(uk)){
				UserDto user = WebUtil.getCurrentUserInfo();
				if(user!=null){
					CawContext.setUser(user);
				}
			}
			
			if(wfInsId>0) {
				Long id = wfInstanceDb.getMainData().getLong(1, "apvRecordId");
				String module = wfInstanceDb.getMainData().getString(1, "apvModule");
				String apvViewCode = wfInstanceDb.getMainData().getString(1, "apvViewCode");
				String changenoteCode = wfInstanceDb.getMainData().getString(1, "changenoteCode");
				Long beId = wfInstanceDb.getMainData().getLong(1, "beId");
				// With no apvViewCode on the instance, the approval module code is used as the
				// frame to open.
				if(StringLib.isEmpty(apvViewCode))
					apvViewCode=module;
				Map<String,Object> paras = new HashMap<>();
				paras.put("id", id);
				paras.put("fromType", "bpm");
				paras.put("changenote", changenoteCode);
				if (UserLib.isRecordAccessible(apvViewCode, id,beId)) {
					WebUtil.openFrame(apvViewCode, paras);
				} else {
					MessageUtil.postMessage(
							WebMessage.MessageType.ERROR,
							CawGlobal.getMess("msg.noRight"), false, true);
				}
			}else {
				// The template path checks access to the "wfTplt" frame with beId 0 and opens it
				// with only the template id.
				if (UserLib.isRecordAccessible("wfTplt", wfTpltId,0L)) {
					Map<String,Object> paras = new HashMap<>();
					paras.put("id", wfTpltId);
					WebUtil.openFrame("wfTplt", paras);
				} else {
					MessageUtil.postMessage(
							WebMessage.MessageType.ERROR,
							CawGlobal.getMess("msg.noRight"), false, true);
				}
			}	
		}
	}
	
	public DialogController getController() {
		return (DialogController) controller;
	}
}
