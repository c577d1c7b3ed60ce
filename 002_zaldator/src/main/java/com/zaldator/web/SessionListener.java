/*
 * Keeps a session counter in step with the container's session lifecycle. When a session that
 * holds a user ends, it makes two web-service calls with that user's key, to updateLogoutTime and
 * loginout.
 */
package com.zaldator.web;

import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {

  @Override
  public void sessionCreated(HttpSessionEvent se) {
    CawLib.addSeesionCount();
    HttpSession session = se.getSession();
    session.setAttribute("com.sun.faces.application.view.activeViewMapsSize", 200);
  }

  @Override
  public void sessionDestroyed(HttpSessionEvent se) {
    // The counter is lowered before the early returns, so each destroyed session is counted down
    // even when it has no user controller or no user info.
    CawLib.reduceSeesionCount();
    HttpSession session = se.getSession();
    UserController userController = (UserController) session.getAttribute("userController");
    if(userController == null) {
      return;
    }
    UserDto userDto = userController.getUserInfo();
    if(userDto == null) {
      return;
    }
    WsParameter param = WsLib.createWsParam("onlineUser/updateLogoutTime", WsType.put);
    param.addQueryParam("userKey", userDto.getKey());
    WsLib.callWs(param);
    
    // The second call builds a fresh parameter, and the user key is added as a header only when
    // the created header map lacks a userkey entry.
    param = WsLib.createWsParam("cawLogin/loginout", WsType.put);
    if (param.getHeaderParam() == null
        || param.getHeaderParam().get("userkey") == null) {
      param.addHeaderParam("userKey", userDto.getKey());
    }
    WsLib.callWs(param);
  }

}
