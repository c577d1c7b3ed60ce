/*
 * Backs a dialog for editing the per-language texts of one message code, or of several codes found
 * in the messCode request parameter. initialized splits the parameter into valid codes and chooses
 * single or multi mode. initMessInfo builds one MessItem per non-expired language, and valueChange
 * calls it again when the code changes. On save, actionPerformed fetches the stored rows from a
 * web service, writes the edited texts into them, stamps audit columns and saves them to the
 * mymess table. It then asks the server to renew its cached messages and closes the dialog.
 */
package com.zaldator.bean.view.dialog.editMess;

import com.zaldator.CawContext;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "editMessBean")
@ViewScoped
public class EditMessBean extends ViewBean implements Serializable {

	private static final long serialVersionUID = 6006211215023454538L;

	/**
	 * Code currently shown; in multi mode it is the combo selection and the key into messInfoMap.
	 */
	private String messCode = "";

	private String orgMessCode = "";

	/**
	 * Used only in multi mode: one item list per code, so switching codes in the combo keeps
	 * earlier edits.
	 */
	private Map<String, LinkedList<MessItem>> messInfoMap = null;

	/**
	 * Item list used only in single mode.
	 */
	LinkedList<MessItem> messInfo = null;

	private List<ComboOption> messCodeOptions = null;

	private boolean multiMessCode = false;

	/**
	 * Whether the last single-mode load was for a code not yet stored; initMessInfo uses it to
	 * keep typed text while the user moves between new codes.
	 */
	private boolean lastMessIsNew = false;

	@Override
	protected void initialized() {
		orgMessCode = FacesUtil.getRequestParamMap().get("messCode");
		//check multi messCode
		List<String> messCodes = new ArrayList<>();
		// Keeps only non-empty, distinct codes that match messCodePattern, in the order
		// getMessCodes returns them.
		for (String code : MessLib.getMessCodes(orgMessCode)) {
			if (!StringLib.isEmpty(code) && !messCodes.contains(code)) {
				Matcher m = MessLib.messCodePattern.matcher(code);
				if (!m.find()) {
					continue;
				}
				messCodes.add(code);	
			}
		}
		// Single mode applies when no code was found, or exactly one that equals the whole
		// parameter; a single code embedded in a longer parameter still gives multi mode with one
		// combo entry.
		if (messCodes.size() <= 1 && !(messCodes.size() == 1 && !StringLib.isEqual(messCodes.get(0), orgMessCode))) {
			// An invalid parameter is dropped, so the user starts with an empty code.
			if (StringLib.isNotEmpty(orgMessCode) && !MessLib.messCodePattern.matcher(orgMessCode).find()) {
				orgMessCode = "";
			}
			//not multi messCode
			messCode = orgMessCode;
			messInfo = new LinkedList<MessItem>();
		} else {
			//multi messCode
			multiMessCode = true;
			messCodeOptions = new ArrayList<ComboOption>();
			messInfoMap = new HashMap<>();
			String tempMessCodes = "";
			for (String code : messCodes) {
				ComboOption op = new ComboOption();
				op.setLabel(code);
				op.setValue(code);
				messCodeOptions.add(op);
				// The first code becomes the initial selection.
				if (StringLib.isEmpty(messCode)) {
					messCode = code;
				}
				if (StringLib.isNotEmpty(tempMessCodes)) {
					tempMessCodes += ";";
				}
				tempMessCodes += code;
			}
			// The joined list (codes A and B give "A;B") is kept on the controller and later sent
			// to both web services in one request.
			controller.setVariable("tempMessCodes", tempMessCodes);
		}
		initMessInfo();
	}

	private void initMessInfo() {
		if (multiMessCode) {
			// A code that is already loaded is not reloaded, so its unsaved edits survive.
			if (messInfoMap.containsKey(messCode)) {
				return;
			} else {
				messInfoMap.put(messCode, new LinkedList<MessItem>());
			}
		}
		boolean newMess = true;
		if (!StringLib.isEmpty(messCode)) {
			newMess = !MessLib.messCodeIsExist(messCode);
		}
		// In single mode, moving from one unstored code to another keeps the texts already typed;
		// any other change clears and reloads the list.
		if (!multiMessCode && !messInfo.isEmpty()) {
			if (newMess && lastMessIsNew) {
				return;
			} else {
				messInfo.clear();
			}
		}
		lastMessIsNew = newMess;
		for (MyMessLang lang : WebUtil.getMessLang().values()) {
			if (lang.isExpired()) continue;
			MessItem messItem = null;
			if (newMess) {
				messItem = new MessItem(lang.getKey(), lang.getDesc(), "", true);
			} else {
				// An existing text is read-only only when both the code and the language are
				// system messages.
				messItem = new MessItem(lang.getKey(), lang.getDesc(), MessLib.getMess(lang.getKey(), messCode), 
						(!MessLib.isSysMess(messCode) || !lang.isSysMess()) ? true : false);
			}
			if (multiMessCode) {
				messInfoMap.get(messCode).add(messItem);
			} else {
				messInfo.add(messItem);
			}
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		String id = vce.getComponent().getId();
		// Changing the code field or the combo reloads the item list for the new code and redraws
		// the panel.
		if ("messCode".equals(id) || "messCombo".equals(id)) {
			initMessInfo();
			WebUtil.update("messCodePanel");
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();
		if ("save".equals(action)) {
			// Only single mode validates the code, because multi-mode codes were already filtered
			// by the pattern in initialized.
			if (!multiMessCode) {
				if (StringLib.isEmpty(messCode)) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("messcode.empty"), "");
					return;
				} else {
					Matcher m = MessLib.messCodePattern.matcher(messCode);
					if (!m.find()) {
						MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("udfMess.codeIsInvalid"), "");
						return;
					}
				}
			}
			RestfulWs ws = WsFactory.createWS("mess/getMessInfo/", WsType.get);
			if (multiMessCode) {
				ws.addQueryParam("messCode", (String) controller.getVariable("tempMessCodes"));
			} else {
				ws.addQueryParam("messCode", messCode);
			}
			HttpResponse response = ws.sendRequest();
			List<CheckMsg> errors = new ArrayList<CheckMsg>();
			if (WsFactory.isResponseOK(response)) {
				SqlTable data = WsFactory.resolveResponseAsSqlTable(response);
				if (data != null && data.size() > 0) {
					if (multiMessCode) {
						// Rows whose code was never shown in the combo have no item list and keep
						// their stored texts.
						for (int i : data) {
							String code = data.getString(i, "code");
							LinkedList<MessItem> tempMessInfo = messInfoMap.get(code);
							if (tempMessInfo == null) {
								continue;
							}
							for (MessItem mess : tempMessInfo) {
								data.setString(i, mess.getLangKey(), mess.getMess());
							}
						}
					} else {
						for (MessItem mess : messInfo) {
							// Single mode writes every language text into row 1 only; each
							// language key names a column of that row.
							data.setString(1, mess.getLangKey(), mess.getMess());
						}
					}
					Date curTime = DateLib.getCurTime();
					for (int i : data) {
						// Rows with id 0 are not yet stored, so they also get a creator, a
						// creation date and sysUse false; every row gets the last-modify stamp.
						if (data.getLong(i, "id") == 0) {
							data.setLong(i, "createUid", CawContext.getUser().getUid());
							data.setObject(i, "createDate", curTime);
							data.setBoolean(i, "sysUse", false);
						}
						data.setObject(i, "lastModifyDate", curTime);
						data.setLong(i, "lastModifyUid", CawContext.getUser().getUid());
					}	
					// Save errors are collected and posted below, and the dialog stays open.
					List<CheckMsg> err = SqlTableDataUtil.save("mymess", data);
					if (err != null) {
						errors.addAll(err);
					}
				}
			} else {
				errors.addAll(WsLib.getError(response));
			}		
			// With no errors, including when the service returned no rows and nothing was saved,
			// the cache is renewed and the dialog closes.
			if (errors.size() > 0) {
				for (CheckMsg msg : errors) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc(), msg.getInfo());
				}
				return;
			} else {
				//renew the cached messages
				ws = WsFactory.createWS("mess/renewalMess", WsType.post);
				if (multiMessCode) {
					ws.addQueryParam("messCode", (String) controller.getVariable("tempMessCodes"));
				} else {
					ws.addQueryParam("messCode", messCode);
				}
				ws.sendRequest();
				// Multi mode closes as CANCEL with no result; single mode closes OK and returns
				// the saved code.
				if (multiMessCode) {
					((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
				} else {
					((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, messCode, messCode);
				}
			}
		} else if ("cancel".equals(action)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public String getMessCode() {
		return messCode;
	}

	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}

	/**
	 * Returns the list for the selected code in multi mode, or the single-mode list otherwise.
	 */
	public LinkedList<MessItem> getMessInfo() {
		if (multiMessCode) {
			return messInfoMap.get(messCode);
		}
		return messInfo;
	}

	public void setMessInfo(LinkedList<MessItem> messInfo) {
		if (multiMessCode) {
			messInfoMap.put(messCode, messInfo);
		} else {
			this.messInfo = messInfo;
		}
	}

	public boolean isMultiMessCode() {
		return multiMessCode;
	}

	public List<ComboOption> getMessCodeOptions() {
		return messCodeOptions;
	}
}
