/*
 * Gets a login key for a user from the backend cawLogin/genNnlKey service and returns it to the
 * browser as JSON. service checks that the credentials are present, then builds a PUT request
 * carrying them as headers together with a description of the client: addresses, session,
 * operating system, user agent and language. The backend's answer becomes either a key or a joined
 * error text.
 */
package com.zaldator.web.servlet;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;

/**
 * <pre>
 * Servlet implementation class NnlKeyServlet
 * </pre>
 */
@WebServlet(name = "NnlKeyServlet", urlPatterns = "/nnlKeyServlet")
public class NnlKeyServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    public void service(final HttpServletRequest request, final HttpServletResponse response)
            throws ServletException, IOException {
        // The content type is set before the credential check, so a request missing userCode or
        // password gets an empty application/json response.
        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");

        String userCode = request.getParameter("userCode");
        String password = request.getParameter("password");
        boolean domainLogin = ConvertLib.toBoolean(request.getParameter("domainLogin"));
        if (StringLib.isEmpty(userCode) || StringLib.isEmpty(password)) {
            return;
        }

        // The global access token travels as a query parameter named Authorization, while the
        // user's credentials go in headers.
        RestfulWs ws = WsFactory.createWS("cawLogin/genNnlKey", WsType.put);
        ws.addQueryParam("Authorization", WsLib.glAccessToken);
        ws.addHeaderParam("userCode", userCode);
        ws.addHeaderParam("password", password);
        ws.addHeaderParam("domainLogin", domainLogin);

        String agent = request.getHeader("user-agent");
        String os = "";
        if (agent != null) {
            // Takes the text inside the first parentheses of the User-Agent, so Mozilla/5.0
            // (Windows NT 10.0; Win64; x64) AppleWebKit gives Windows NT 10.0; Win64; x64. Without
            // a properly ordered pair, os stays empty.
            int start = agent.indexOf('(');
            int end = agent.indexOf(')');
            if (start >= 0 && end > start) {
                os = agent.substring(start + 1, end);
            }
        }

        //client info
        ws.put("ip", WebUtil.getIp(request));
        ws.put("transferAgentIp", WebUtil.getTransferAgentIp(request));
        // getSession() creates a session when none exists, so a session id is always sent.
        ws.put("sessionId", request.getSession().getId());
        ws.put("os", os);
        ws.put("userAgent", agent);
        ws.put("acceptEncoding", request.getCharacterEncoding());
        // A missing Accept-Language header is sent as an empty string instead of null.
        ws.put("acceptLang",
                request.getHeader("accept-language") == null ? "" : request.getHeader("accept-language"));

        HttpResponse resp = ws.sendRequest();

        JSONObject returnInfo = new JSONObject();
        // The JSON reply holds either key or errorInfo, never both. Error descriptions are
        // concatenated with no separator.
        if (WsLib.isResponseOK(resp)) {
            returnInfo.put("key", WsLib.resolveResponse(resp));
        } else {
            List<CheckMsg> msgList = WsLib.getError(resp);

            // ws error message
            StringBuilder msgBuilder = new StringBuilder();
            for (CheckMsg msg : msgList) {
                msgBuilder.append(msg.getInfo_desc());
            }

            returnInfo.put("errorInfo", msgBuilder.toString());
        }
        CawClassLib.write_w(response.getWriter(), returnInfo.toJSONString());
    }
}
