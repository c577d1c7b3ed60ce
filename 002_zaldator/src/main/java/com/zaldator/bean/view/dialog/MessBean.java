/*
 * Drives a message-editing dialog. The codes to edit arrive in the request parameter "messCodes",
 * and their per-language texts come from the mess/getMessInfo web service as a SqlTable. save
 * writes posted edits back through SqlTableDataUtil, then asks the mess/renewalMess service and
 * the cluster to refresh those codes. The bean is application scoped, but getMessInfo and isSysUse
 * keep their results in FacesContext attributes, so they share them only within one request. The
 * dialog controller is closed with OK or CANCEL to hand control back to the caller.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.core.server.cluster.CawClusterLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.apache.http.HttpResponse;

@ManagedBean(name = "messBean")
@ApplicationScoped
public class MessBean implements Serializable {

	private static final long serialVersionUID = 6006211215023454538L;

	public Map<String, String> getMessInfo() {
		final FacesContext context = FacesUtil.getContext();
		@SuppressWarnings("unchecked")
		Map<String, String> messInfo = (Map<String, String>)context.getAttributes().get("messInfo");
		if (messInfo == null) {
			List<String> messArray = getMessCodes();
			if (!messArray.isEmpty()) {
				messInfo = new LinkedHashMap<>();
				SqlTable data = getMessTable(messArray.get(0));
				if (data != null) {
					for (MyMessLang lang : getLangs().values()) {
						// Expired languages are left out, and the map keeps the order in which
						// getLangs yields languages.
						if (!lang.isExpired()) {
							messInfo.put(lang.getKey(), data.getString(1, lang.getKey()));
						}
					}
					context.getAttributes().put("isSysUse", data.getBoolean(1, "sysUse"));
					context.getAttributes().put("messInfo", messInfo);
				}
			}
		}
		return messInfo;
	}

	public boolean isSysUse() {
		final Object sysUse = FacesUtil.getContext().getAttributes().get("isSysUse");
		if (sysUse instanceof Boolean) {
			return (boolean) sysUse;
		}
		// Defaults to true when getMessInfo has stored no flag in this request.
		return true;
	}

	public void save(ActionEvent event) {
		List<String> messArray = getMessCodes();
		JSONObject closeArgs = new JSONObject();
		if (!messArray.isEmpty()) {
			final StringBuilder messCodes = new StringBuilder();
			// Codes are joined with ';', so ["A","B"] becomes "A;B" for both the lookup and the
			// refresh calls.
			for (String messCode : messArray) {
				if (messCodes.length() > 0) {
					messCodes.append(";");
				}
				messCodes.append(messCode);
			}
			SqlTable data = getMessTable(messCodes.toString());
			if (data != null) {
				for (MyMessLang lang : getLangs().values()) {
					String langkey = lang.getKey();
					JSONObject modifiedMess = new JSONObject();
					// Rows are 1-based. Each edited field is posted as "<code>-<language key>".
					// Only languages not flagged as system ones are reported back to the caller in
					// closeArgs, keyed by language.
					for (int i = 1; i <= data.size(); i++) {
						String messCode = data.getString(i, "code");
						String messValue = FacesUtil.getRequestParamMap().get(messCode + "-" + langkey);
						if (messValue != null) {
							data.setString(i, langkey, messValue);
							if (!lang.isSysMess()) {
								modifiedMess.put(messCode, messValue);
							}
						}
					}
					if (modifiedMess.size() > 0) {
						closeArgs.put(langkey, modifiedMess);
					}
				}

				// save mess to DB
				List<CheckMsg> messages = SqlTableDataUtil.save("mymess", data);
				// When check messages come back they are shown and the method returns, leaving the
				// dialog open. Otherwise the dialog closes with OK, even when no codes or data
				// were loaded, in which case closeArgs is empty.
				if (messages != null) {
					handleCheckMsg(messages);
					return;
				} else {
					RestfulWs ws = WsFactory.createWS("mess/renewalMess/", WsType.post);
					ws.addQueryParam("messCode", messCodes.toString());
					ws.sendRequest();
					// notify the cluster to update the mess
					CawClusterLib.callClusterEvent("updateMess", messCodes.toString());
				}
			}
		}
		DialogController controller = (DialogController)WebUtil.getViewController();
		controller.closeDialog(DialogObject.DialogStatus.OK, closeArgs);
	}

	public void cancel(ActionEvent event) {
		DialogController controller = (DialogController)WebUtil.getViewController();
		controller.closeDialog(DialogObject.DialogStatus.CANCEL, null);
	}

	private SqlTable getMessTable(String messCode) {
		RestfulWs ws = WsFactory.createWS("mess/getMessInfo/", WsType.get);
		ws.addQueryParam("messCode", messCode);
		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			return WsFactory.resolveResponseAsSqlTable(response);
		} else {
			// On a failed response the service errors are posted as faces messages and null is
			// returned, which callers treat as nothing to edit.
			List<CheckMsg> messages = WsLib.getError(response);
			handleCheckMsg(messages);
		}
		return null;
	}

	private void handleCheckMsg(List<CheckMsg> messages) {
		if (messages != null) {
			for (CheckMsg msg : messages) {
				MessageUtil.postMessage(MessageUtil.createMessage(msg));
			}
		}
	}

	public boolean isSysLang(String langKey) {
		MyMessLang lang = getLangs().get(langKey);
		if (lang != null) {
			return lang.isSysMess();
		}
		return false;
	}

	public String getLangDesc(String langKey) {
		MyMessLang lang = getLangs().get(langKey);
		if (lang != null) {
			return lang.getDesc();
		}
		return null;
	}

	public List<String> getMessCodes() {
		List<String> messCodeList = new ArrayList<>();
		String messCodes = FacesUtil.getRequestParamMap().get("messCodes");
		if (messCodes != null && !messCodes.isEmpty()) {
			for (String code : MessLib.getMessCodes(messCodes)) {
				// Blank and repeated codes are dropped, and a code is kept only if
				// MessLib.messCodePattern finds a match in it. For example "A", "A", "" yields
				// ["A"] when "A" matches.
				if (!StringLib.isEmpty(code) && !messCodeList.contains(code)) {
					Matcher m = MessLib.messCodePattern.matcher(code);
					if (!m.find()) {
						continue;
					}
					messCodeList.add(code);
				}
			}
		}
		return messCodeList;
	}

	public boolean isNoMessCode() {
		return getMessCodes().size() == 0;
	}

	/**
	 * Like isNoMessCode, this re-reads and re-filters the request parameter on every call.
	 */
	public boolean isMulti() {
		return getMessCodes().size() > 1;
	}

	private Map<String, MyMessLang> getLangs() {
		return WebUtil.getMessLang();
	}
}
