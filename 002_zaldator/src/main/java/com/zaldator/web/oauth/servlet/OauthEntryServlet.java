/*
 * Entry point of an OAuth authorization request. It checks response_type, client_id and
 * redirect_uri, then fetches the client's configuration through a REST call. It also checks that
 * the registered callback matches exactly and that the client is approved and not expired. Each
 * failed check stops processing and writes a JSON error with status 400 through failed. On
 * success, it redirects within the same application, to the login page when the session holds no
 * active user and to the confirmation page otherwise. The redirect forwards scope, client id,
 * redirect URI, response type and any state.
 */
package com.zaldator.web.oauth.servlet;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawClassLib;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.http.HttpResponse;

@WebServlet(name = "OauthEntryServlet", urlPatterns = "/rfws/oauth/entry")
public class OauthEntryServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Handles both get and post method request
	 * 
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/html;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");

		StringBuffer requestUrl = request.getRequestURL();  
		// The prefix is the request URL up to the first "rfws", that is, the application base: a
		// request to .../app/rfws/oauth/entry gives .../app/. The servlet mapping puts "rfws" in
		// every request URL.
		String prefix = requestUrl.toString().substring(0, requestUrl.toString().indexOf("rfws")); 

		String respType = request.getParameter("response_type");
		
		String clientId = request.getParameter("client_id");
		String redirectUri = request.getParameter("redirect_uri");
		String state  = request.getParameter("state");

		// Only the code and token response types are accepted, and this is checked before the
		// other parameters.
		if(!"code".equals(respType) && !"token".equals(respType)) {
			failed(response, "unsupported_response_type", "Unsupported response type");
			return;
		}
		
		if(StringLib.isEmpty(clientId) || StringLib.isEmpty(redirectUri)) {
			failed(response, "invalid_request", "Missing the required parameters");
			return;
		}

		RestfulWs ws = WsFactory.createWS("oauth/getClientConfig/"+clientId, WsType.get);
		HttpResponse resp = ws.sendRequest();
		// Any non-OK response from the configuration service is reported as an unrecognized
		// client.
		if(!WsLib.isResponseOK(resp)) {
			failed(response, "invalid_client", "Unrecognized clientId");
			return;
		}

		SqlEntity oauthApp = WsFactory.resolveResponseAsEntity(resp);

		// Values are read from row 1 of the returned main data; a missing entity, missing main
		// data or an empty clientId there all count as an unrecognized client.
		if(oauthApp == null || oauthApp.getMainData() == null || StringLib.isEmpty(oauthApp.getMainData().getString(1, "clientId"))) {
			failed(response, "invalid_client", "Unrecognized clientId");
			return;
		}

		String callBackUrl = oauthApp.getMainData().getString(1, "callback");

		// The redirect URI must equal the registered callback exactly; no prefix or pattern
		// matching is done.
		if(StringLib.isEmpty(callBackUrl) || !callBackUrl.equals(redirectUri)) {
			failed(response, "redirect_uri_mismatch", "Invalid redirectUrl");
			return;
		}
		
		String status = oauthApp.getMainData().getString(1, "status");
		if(!ApvStatus.Approved.getValue().equals(status)) {
			failed(response, "nonapproved_oauthapp", "[Oauth Applications] must be approved and not expired");
			return;
		}
		boolean expired = oauthApp.getMainData().getBoolean(1, "expired");
		if(expired) {
			failed(response, "expired_oauthapp", "[Oauth Applications] must be approved and not expired");
			return;
		}

		UserDto user = null;
		// getSession(false) creates no session; a user counts as logged in only if the session
		// holds a userController whose checkStatus returns true.
		HttpSession session = request.getSession(false);
		if(session != null) {
			UserController userController = (UserController) session.getAttribute("userController");
			if(userController != null && userController.checkStatus(session, response)) {
				user = userController.getUserInfo();
			}
		}

		StringBuilder sb = new StringBuilder();  
		sb.append(prefix);

		// The login branch puts out=oauth first; in both branches, the remaining parameters are
		// appended with a leading &.
		if(user == null) {
			sb.append("login.faces?");
			sb.append("out=oauth");
		} else {
			sb.append("oauthConfirm.faces?");
		}

		sb.append("&scope=").append(WsLib.encode(oauthApp.getMainData().getString(1, "scope")));
		sb.append("&client_id=").append(WsLib.encode(clientId));
		sb.append("&redirect_uri=").append(WsLib.encode(redirectUri));
		// response_type is appended unencoded because it was already checked to be code or token.
		sb.append("&response_type=").append(respType);
		// state is forwarded only when it is present and non-empty.
		if(!StringLib.isEmpty(state)) {
			sb.append("&state=").append(WsLib.encode(state));
		}

		CawClassLib.sendRedirect(response, sb.toString());
	}
	
	/**
	 * Writes the error as a JSON object with error and error_description fields and status 400; an
	 * IOException while writing is only printed, so the caller returns normally either way.
	 */
	private void failed(HttpServletResponse resp, String errCode, String errDesc){
		try {
			PrintWriter out = resp.getWriter();
			resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			JSONObject obj = new JSONObject();
			obj.put("error", errCode);
			obj.put("error_description", errDesc);
			CawClassLib.write_w(out, obj.toJSONString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

}
