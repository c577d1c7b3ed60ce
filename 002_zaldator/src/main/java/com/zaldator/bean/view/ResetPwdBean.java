/*
 * Drives the reset-password page opened from a link carrying a key. When the view is created, it
 * asks the web service for the application behind that key. It stores the user code and records in
 * controller variables whether the link is still usable and for which user id. On the confirm
 * action it checks the two entered passwords against each other and against the password rules,
 * then sends the hashed and encoded password back to the service.
 */
package com.zaldator.bean.view;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.encrypt.SysEncryptor;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.util.MessageUtil;

import java.util.Date;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Represents the bean of Reset Password view.
 *
 */
@ManagedBean(name = "resetPwd")
@ViewScoped
public class ResetPwdBean extends ViewBean {

    /**
     * Version id
     */
    private static final long serialVersionUID = 4740237190485726925L;
    // User Code
    private String userCode = "";
    // New Password
    private String pwd = "";
    // Confirm Password
    private String confirmPwd = "";
    // Login language
    private String lang = "";

    /**
     * Constructor
     */
    public ResetPwdBean() {
        super();
    }

    public String getUserCode() {
        return userCode;
    }

    public String getConfirmPwd() {
        return confirmPwd;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getLang() {
        return lang;
    }

    @Override
    protected void initialized() {
        // Defaults are written first, so an unknown key, a failed call or an expired application
        // leaves valid at false and uid at 0.
        controller.setVariable("valid", false);
        controller.setVariable("uid", 0L);
        Map<String, String> paramMap = FacesUtil.getRequestParamMap();
        // Kept for the whole view because every message posted later is looked up in this
        // language.
        lang = paramMap.get("lang");
        WsParameter wsParam = WsLib.createWsParam("resetPwd/getApplyInfo", "get");
        wsParam.addQueryParam("key", paramMap.get("key"));
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsLib.isResponseOK(response)) {
            SqlTable data = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
            if (data != null && data.size() > 0) {
                userCode = data.getString(1, "code");
                // The link counts as usable only while fewer than 3600 seconds have passed since
                // applyDate; for example 3599 seconds passes and 3600 does not.
                boolean isvalid = DateLib.dateDiff((Date) data.getObject(1, "applyDate"), new Date(), "second") < 3600;
                if (isvalid) {
                    controller.setVariable("valid", true);
                    controller.setVariable("uid", data.getLong(1, "userId"));
                }
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            boolean checkSuccess = true;
            // The uid is read back from the controller variable set in initialized, so it stays 0
            // when the link was not valid.
            long uid = ConvertLib.toLong(controller.getVariable("uid"));
            if (!StringLib.isEqual(pwd, confirmPwd)) {
                checkSuccess = false;
                MessageUtil.postMessage(WebUtil.getFacesId("messages"),
                        FacesMessage.SEVERITY_ERROR,
                        CawGlobal.getMess(lang, "msg.changePwd.newNotSame"), "");
            } else {
                // Only reached when both entries match; the rule check gets the user code and id
                // alongside the new password.
                CheckMsg msg = UserLib.checkPasswordRequired(pwd, userCode, uid);
                if (msg != null && !msg.isPass()) {
                    checkSuccess = false;
                    String msgInfo = msg.getInfo_desc();
                    // A message code, when present, wins over the plain description, so the text
                    // follows the page language.
                    if (StringLib.isNotEmpty(msg.getInfoMessCode())) {
                        msgInfo = CawGlobal.getMess(lang, msg.getInfoMessCode());
                    }
                    MessageUtil.postMessage(WebUtil.getFacesId("messages"),
                            FacesMessage.SEVERITY_ERROR, msgInfo, "");
                }
            }
            if (checkSuccess) {
                WsParameter wsParam = WsLib.createWsParam("resetPwd/resetPwd", "put");
                wsParam.addQueryParam("uid", ConvertLib.toString(uid));
                // The password is first hashed with SHA and then passed with the user code through
                // EncryptLib before it leaves the bean.
                wsParam.addQueryParam("pwd", EncryptLib.encodeUserPwd(userCode, SysEncryptor.encodeString("SHA", pwd)));
                HttpResponse response = WsLib.callWs(wsParam);
                // A success message is posted only on an OK response; any other response posts
                // nothing.
                if (WsLib.isResponseOK(response)) {
                    MessageUtil.postMessage(WebUtil.getFacesId("messages"),
                            FacesMessage.SEVERITY_INFO,
                            CawGlobal.getMess(lang, "resetPwd.success"), "");
                }
            }
        }
    }

}
