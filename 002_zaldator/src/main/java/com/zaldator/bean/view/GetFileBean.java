/*
 * Runs when the view initializes and streams a stored file to the client. It reads id, token and
 * fileName from the request parameters and requires the token to equal FileLib.encodeToken(id). It
 * then fetches the file through the REST call "file/getFileWithToken" and passes the response body
 * to FileUtil.download. Failures do not throw; they execute a script on the page that sets
 * errorMsg and hasError.
 */
package com.zaldator.bean.view;

import com.zaldator.bean.util.FileUtil;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.rfws.WsFactory;

import java.io.Serializable;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "getFile")
@ViewScoped
public class GetFileBean extends ViewBean implements Serializable {
	private static final long serialVersionUID = -7187078512830209545L;
	
	@Override
	protected void initialized() {
		Map<String, String> params = FacesUtil.getRequestParamMap();
		// A missing id becomes "0" and a missing token becomes "", so the token check below needs
		// no null handling.
		String filedataId = params.get("id") == null ? "0" : params.get("id");
		String token = params.get("token") == null ? "" : params.get("token");
		String fileName = params.get("fileName");
		
		if(!token.equals(FileLib.encodeToken(filedataId))) {
			FacesAssistant.getCurrentInstance().execute("errorMsg = 'Wrong Token';hasError = true;");
			return;
		}
		WsParameter wp = WsLib.createWsParam("file/getFileWithToken", WsType.get);
		wp.addPathParam(filedataId);
		wp.addQueryParam("token", token);
		HttpResponse resp = WsLib.callWs(wp);
		if(!WsFactory.isResponseOK(resp)) {
			FacesAssistant.getCurrentInstance().execute("errorMsg = 'Not Allow Request';hasError = true;");
			return;
		}
		// The file name is chosen in this order: the request's fileName, then the first "filename"
		// response header, then "file".
		if((fileName == null || fileName.isEmpty()) && resp.getHeaders("filename").length > 0) {
			fileName = resp.getHeaders("filename")[0].getValue();
		}
		if(fileName == null || fileName.isEmpty()) {
			fileName = "file";
		}
		try {
			FileUtil.download(resp.getEntity().getContent(), fileName);
		} catch (Exception e) {
			// The full exception is logged, while the page gets only the message; String.valueOf
			// turns a null message into the text "null".
			CawLog.logException(e);
			// escape the message so it stays inside the script string literal
			String message = String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("'", "\\'")
					.replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3c");
			FacesAssistant.getCurrentInstance().execute("errorMsg = '" + message + "';hasError = true;");
		}
	}
}
