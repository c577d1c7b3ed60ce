/*
 * Issues OAuth access and refresh tokens as JSON for three grant types: authorization code,
 * refresh token and password. service checks the common parameters, then validCheck loads and vets
 * the client application, and one grant-specific method writes either a token body or, through
 * failed, an error body with status 400. validCheck also looks up the EJB into the oauthEJB field,
 * so it must run before any grant method that uses that field. After a grant, if the app has its
 * ipRange flag set and CawContext holds a user, that user's key is appended to a shared cached
 * list.
 */
package com.zaldator.web.oauth.servlet;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawClassLib;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.general.OauthAppLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Overriding service rather than doGet or doPost sends every HTTP method to the same token logic,
 * and getParameter reads values from either the query string or a form body.
 */
@WebServlet(name = "OauthTokenServlet", urlPatterns = { "/rfws/oauth/token" })
public class OauthTokenServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	// Set by validCheck through a JNDI lookup on each request and null until a lookup succeeds, so
	// the grant methods rely on validCheck having run first.
	private OauthAppLocal oauthEJB = null;
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The no-store and no-cache headers keep issued tokens out of any cache.
		response.setContentType("application/json;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		String grantType = request.getParameter("grant_type");
		String authCode = request.getParameter("code");
		String refreshToken = request.getParameter("refresh_token");
		String clientId = request.getParameter("client_id");
		String clientSecret = request.getParameter("client_secret");
		String redirectUri = request.getParameter("redirect_uri");
		String mfaNum = request.getParameter("mfaNum");
		// Only set from an app that passed validCheck, so it stays false whenever a check fails
		// and service returns early.
		boolean checkIpRange = false;

		//用于密码模式
		String userName = request.getParameter("username");
		String password = request.getParameter("password");

		// grant_type and client_id are needed by every grant; the other parameters are checked per
		// grant below.
		if(StringLib.isEmpty(grantType) || StringLib.isEmpty(clientId)){
			failed(response, "invalid_request", "Missing the required parameters");
			return;
		}

		if(!(grantType.equals("authorization_code") || grantType.equals("refresh_token") || grantType.equals("password"))){
			failed(response, "unsupported_grant_type", "Unsupported grant type");
			return;
		}

		if(grantType.equals("authorization_code")){
			if(StringLib.isEmpty(authCode) || StringLib.isEmpty(redirectUri)){
				failed(response, "invalid_request", "Missing the required parameters");
				return;
			}
			// Only this grant passes a redirect URI, so only here is it compared with the app's
			// registered callback.
			SqlEntity oauthapp = validCheck(response, clientId, redirectUri, clientSecret, grantType);
			if(oauthapp == null){
				return;
			}
			checkIpRange = oauthapp.getMainData().getBoolean(1, "ipRange");
			getAccessTokenByAuthCode(response, authCode, clientId, redirectUri);
		} else if(grantType.equals("refresh_token")){
			if(StringLib.isEmpty(refreshToken)){
				failed(response, "invalid_request", "Missing the required parameters");
				return;
			}
			SqlEntity oauthapp = validCheck(response, clientId, "", clientSecret, grantType);
			if(oauthapp == null){
				return;
			}
			checkIpRange = oauthapp.getMainData().getBoolean(1, "ipRange");
			getAccessTokenByRefreshToken(response, refreshToken, clientId);
		} else if(grantType.equals("password")){
			if(StringLib.isEmpty(userName) || StringLib.isEmpty(password)){
				failed(response, "invalid_request", "Missing the required parameters");
				return;
			}
			SqlEntity oauthapp = validCheck(response, clientId, "", clientSecret, grantType);
			if(oauthapp == null){
				return;
			}

			checkIpRange = oauthapp.getMainData().getBoolean(1, "ipRange");
			boolean skipPwdEncode = ConvertLib.toBoolean(request.getParameter("skippwdencode"));

			// The password grant has no code to carry a scope, so the scope stored on the app is
			// used for the token.
			String scope = oauthapp.getMainData().getString(1, "scope");
			String regKey = ConvertLib.toString(request.getParameter("login_regKey"));

			getAccessTokenByPassword(response, request, userName, password, clientId, scope, skipPwdEncode, regKey, mfaNum);

		}

		// Runs after the reply has been written, so it never changes the response; in the password
		// grant CawContext holds the user set after login.
		if(checkIpRange) {
			UserDto user = CawContext.getUser();
			if (user != null) {
				userCheckIpRange(clientId, user.getKey());
			}
		}

	}
	
	private void getAccessTokenByPassword(HttpServletResponse resp, HttpServletRequest request, String username, String password,
			String clientId, String scope, boolean skipPwdEncode, String regKey, String mfaNum) {
		// Delegates the credential check to the login web service: credentials go into a header
		// map named loginInfos, client details are added through put.
		RestfulWs ws = WsFactory.createWS("cawLogin/checkLoginUser", WsType.put);
		Map<String, String> param = ws.addHeaderMapParam("loginInfos");
		param.put("username", username);
		param.put("password", password);
		param.put("lang", request.getParameter("lang"));
		param.put("skipPwdEncode", Boolean.toString(skipPwdEncode));
		if(StringLib.isNotEmpty(regKey)) {
			param.put("login_regKey", regKey);
		}

		String agent = request.getHeader("user-agent");
		String os = "";
		// Takes the text between the first '(' and the first ')' as the OS, e.g. 'Mozilla/5.0
		// (Windows NT 10.0; Win64) ...' gives 'Windows NT 10.0; Win64'; an empty agent or one
		// without both parentheses is passed whole.
		if (StringLib.isEmpty(agent) || !agent.contains("(") || !agent.contains(")")) {
			os = agent;
		} else {
			int start = agent.indexOf('(');
			int end = agent.indexOf(')');
			os = agent.substring(start + 1, end);
		}

		ws.put("ip", WebUtil.getIp(request));
		ws.put("transferAgentIp", WebUtil.getTransferAgentIp(request));
		ws.put("sessionId", request.getSession().getId());
		ws.put("os", os);
		ws.put("userAgent", agent);
		ws.put("acceptEncoding", request.getCharacterEncoding());
		ws.put("acceptLang", request.getHeader("accept-language") == null ? "" : request.getHeader("accept-language"));
		// One fixed client id gets login type M18APP; every other client logs in as WS.
		if("ZWUwN2E0NmItYjUzMC00YjRlLTlkYWMtZTY3YmExMDdkYzE0".equals(clientId)) {
            ws.put("loginType", "M18APP");
		} else {
            ws.put("loginType", "WS");
		}
		ws.put("clientId", clientId);
		ws.put("mfaNum", mfaNum);

		HttpResponse response = ws.sendRequest();
		if (WsLib.isResponseOK(response)) {
			Map<String, String> responseMap = WsFactory.resolveResponseAsMap(response);
			// The key returned by the login service resolves to the user, who is then kept in
			// CawContext for the rest of the request.
			UserDto user = CawGlobal.getUser(responseMap.get("key"));
			CawContext.setUser(user);

			//生成唯一的Token
			String token = BpmShareUtil.genUniqueId();
			String refreshToken = BpmShareUtil.genUniqueId();
			// The new pair is stored with the app's scope and the user's uid and key before the
			// JSON body is written.
			oauthEJB.addNewAuthToken(token, refreshToken, clientId, scope, user.getUid(), user.getKey(), false);

			//封装Json结果
			JSONObject result = new JSONObject();
			result.put("access_token", token);
			result.put("token_type", "Bearer");
			result.put("refresh_token", refreshToken);
			result.put("uid", user.getUid());

			try {
				PrintWriter out = resp.getWriter();
				CawClassLib.write_w(out, result.toJSONString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The login service's error descriptions are joined, each followed by a space, into
			// one error_description.
			List<CheckMsg> msgs = WsLib.getError(response);
			String info = "";
			for (CheckMsg msg : msgs) {
				info += msg.getInfo_desc() + " ";
			}
			failed(resp, "access_denied", info);
			// failed has already set 400; an unauthorized answer from the login service replaces
			// it with 401.
			if(response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			}
		}
	}
	
	/**
	 * 更新token
	 */
	private void getAccessTokenByRefreshToken(HttpServletResponse resp, String refreshToken, String clientId) {
		// Row 1 of the loaded table holds the client id, the access token this refresh token
		// belongs to, the user key and the refresh date.
		SqlTable token = oauthEJB.loadOauthRefreshToken(refreshToken);
		if(token == null || token.size() == 0){
			failed(resp, "invalid_grant", "Refresh token is useless");
			return;
		}else if(!clientId.equals(token.getString(1, "clientId"))){
			failed(resp, "invalid_grant", "Wrong clientId");
			return;
		}else{
			// Age is counted in months and must be below BpmShareUtil.getRefreshTokenLife(); e.g.
			// with a life of 3, a 2-month-old token passes and a 3-month-old one is rejected.
			if(DateLib.dateDiff((Date)token.getObject(1, "refreshDate"), new Date(), DatePart.Month) < BpmShareUtil.getRefreshTokenLife()){

				// The user counts as active if CawGlobal knows the key or, failing that, the
				// online user table has it; otherwise both tokens are reported as expired.
				boolean active = false;
				String userKey = token.getString(1, "userKey");
				UserDto checkUser = CawGlobal.getUser(userKey);
				if(checkUser == null) {
					UserDto user = UserLib.readTableOnlineUser(userKey);
					if (user != null) {
						active = true;
					}
				} else {
					active = true;
				}
				if (!active) {
					failed(resp, "access_and_refresh_expired", "AccessToken and refreshToken are expired.Please try to get the tokens again");
					return;
				}

				//refreshToken有效，重新生成accessToken
				String newToken = BpmShareUtil.genUniqueId();
				String oldToken = token.getString(1, "accessToken");
				// Only the access token is replaced; the refresh token stays as stored, so the
				// reply carries just access_token.
				oauthEJB.updateToken(newToken, oldToken);

				JSONObject result = new JSONObject();
				result.put("access_token", newToken);

				try {
					PrintWriter out = resp.getWriter();
					CawClassLib.write_w(out, result.toJSONString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				failed(resp, "expired_token", "Refresh token is expired");
				return;
			}
		}
	}
	
	private SqlEntity validCheck(HttpServletResponse resp, String clientId, String redirectUri, String clientSecret, String grantType) {
		try {
			// Repeated on every request and overwrites the shared field; a NamingException is only
			// printed, so the field keeps whatever value it had before.
			oauthEJB = JNDILocator.getInstance().lookupEJB("oauthAppEJB", OauthAppLocal.class);
		} catch (NamingException e) {
			e.printStackTrace();
		}
		if(oauthEJB == null){
			failed(resp, "invalid_request", "program exception");
			return null;
		}
		SqlEntity oauthApp = oauthEJB.loadOauthApp(clientId);
		// An app counts as unrecognized if it is missing, has no main data, or its row has an
		// empty clientId.
		if(oauthApp == null || oauthApp.getMainData() == null || StringLib.isEmpty(oauthApp.getMainData().getString(1, "clientId"))){
			failed(resp, "invalid_client", "Unrecognized clientId");
			return null;
		}
		String redUrl = oauthApp.getMainData().getString(1, "callback");
		String cSecret = oauthApp.getMainData().getString(1, "clientSecret");
		// An empty redirectUri skips this comparison, which is how the refresh and password grants
		// avoid it.
		if(!StringLib.isEmpty(redirectUri) && !redirectUri.equals(redUrl)){
			failed(resp, "redirect_uri_mismatch", "Invalid redirectUrl");
			return null;
		}
		// The secret is required and must match the stored one exactly for all three grants.
		if(StringLib.isEmpty(clientSecret) || !clientSecret.equals(cSecret)){
			failed(resp, "client_secret_mismatch", "Invalid clientSecret");
			return null;
		}

		// Checks run in fixed order (client, redirect, secret, password permission, approval,
		// expiry), so the first one that fails decides the error code.
		boolean allowAutoLogin = oauthApp.getMainData().getBoolean(1, "allowAutoLogin");
		if(grantType.equals("password") && !allowAutoLogin){
			failed(resp, "unsupported_grant_type", "[Allow Auto Login] is forbidden in [Oauth Applications]");
			return null;
		}

		String status = oauthApp.getMainData().getString(1, "status");
		if(!ApvStatus.Approved.getValue().equals(status)){
			failed(resp, "nonapproved_oauthapp", "[Oauth Applications] must be approved and not expired");
			return null;
		}

		boolean expired = oauthApp.getMainData().getBoolean(1, "expired");
		if(expired){
			failed(resp, "expired_oauthapp", "[Oauth Applications] must be approved and not expired");
			return null;
		}

		return oauthApp;
	}
	
	private void getAccessTokenByAuthCode(HttpServletResponse resp, String authCode, String clientId, String redirectUri){
		// The code must exist, be unused, be younger than the code life in minutes, and match both
		// client id and callback, checked in that order.
		SqlTable oauthcode = oauthEJB.loadOauthCode(authCode);
		if(oauthcode == null || oauthcode.size() <= 0){
			failed(resp, "invalid_grant", "Wrong authorization code");
			return;
		}
		if(oauthcode.getBoolean(1, "used")){
			failed(resp, "invalid_grant", "Authorization code has bean used");
			return;
		}
		// Age in minutes is compared with >=, e.g. with a life of 10, a code made 9 minutes ago
		// passes and one made 10 minutes ago is rejected.
		if(DateLib.dateDiff((Date)oauthcode.getObject(1, "createDate"), new Date(), DatePart.Minute) >= BpmShareUtil.getAuthCodeLife()){
			failed(resp, "invalid_grant", "Authorization code has bean expired");
			return;
		}
		if(!clientId.equals(oauthcode.getString(1, "clientId")) || !redirectUri.equals(oauthcode.getString(1, "callback"))){
			failed(resp, "invalid_grant", "Wrong clientId or redirectUrl");
			return;
		}
		String scope = oauthcode.getString(1, "scope");
		long uid = oauthcode.getLong(1, "userId");
		String userKey = oauthcode.getString(1, "userKey");
		//生成唯一的Token
		String token = BpmShareUtil.genUniqueId();
		String refreshToken = BpmShareUtil.genUniqueId();
		// Marking the code used before storing the token makes a second exchange of the same code
		// fail the used check.
		oauthEJB.markCodeUsed(authCode);
		oauthEJB.addNewAuthToken(token, refreshToken, clientId, scope, uid, userKey, true);
		
		//封装Json结果
		JSONObject result = new JSONObject();
		result.put("access_token", token);
		result.put("token_type", "Bearer");
		result.put("scope", scope);
		result.put("refresh_token", refreshToken);
		result.put("uid", String.valueOf(oauthcode.getLong(1, "userId")));
		
		try {
			PrintWriter out = resp.getWriter();
			CawClassLib.write_w(out, result.toJSONString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Writes an error object with error and error_description; the status is set to 400 after the
	// writer is obtained but before any text is written.
	private void failed(HttpServletResponse resp, String errCode, String errDesc) {
		try {
			PrintWriter out = resp.getWriter();
			resp.setStatus(HttpStatus.SC_BAD_REQUEST);
			//封装Json结果
			JSONObject result = new JSONObject();
			result.put("error", errCode);
			result.put("error_description", errDesc);

			CawClassLib.write_w(out, result.toJSONString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Appends the user key to one list stored under the key checkIpRangeUser in a cache of the
	// same name; repeated keys are added again, not merged.
	private void userCheckIpRange(String clientId, String onlineUserKey) {
		String cacheName = "checkIpRangeUser";
		if(!CawCache.isCacheExist(cacheName)) {
			// 1.5 days in seconds: 1.5 × 24 × 3600 = 129600.
			int timeOutInS = (int) (1.5 * 24 * 3600);
			int maxLimit = 0;
			CawCache.addBlockingCache(cacheName, maxLimit, maxLimit, timeOutInS);
		}
		// Reads the whole list, starts a new one if none is cached, then stores the updated list
		// back under the same key.
		ArrayList<String> keyList = (ArrayList<String>) CawCache.getObject( cacheName, cacheName);
		if(keyList == null) {
			keyList = new ArrayList<>();
		}
		keyList.add(onlineUserKey);
		CawCache.putObject(cacheName, cacheName, keyList);
	}
}
