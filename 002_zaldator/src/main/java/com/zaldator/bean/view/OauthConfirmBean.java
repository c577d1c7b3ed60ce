/*
 * Backs a view-scoped OAuth consent page. On initialization it looks up the OAuth application EJB
 * and reads client_id, redirect_uri, response_type, scope and state from the request. It turns
 * each scope key into a display message, and marks the view valid only when the stored app's
 * callback equals redirect_uri. The allow or reject action then redirects back to redirect_uri
 * with a grant code, a token pair or an error. The action handler reuses the fields captured at
 * initialization, so initialization must run first.
 */
package com.zaldator.bean.view;

import com.zaldator.CawContext;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.general.OauthAppLocal;
import com.zaldator.core.share.restful.base.WsScope;
import com.zaldator.core.share.restful.base.WsScopeLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.naming.NamingException;

/**
 * Oauth consent bean.
 */
@ManagedBean
@ViewScoped
public class OauthConfirmBean extends ViewBean implements Serializable {
    /**
     * Version id
     */
    private static final long serialVersionUID = -7187078512830209545L;
    private String clientId = "";
    private String redirectUri = "";
    private String response_type = "";
    private String scope = "";
    private String state = "";
    /**
     * Stays null when the JNDI lookup fails, and both initialized and the allowAuth branch stop
     * early in that case.
     */
    private OauthAppLocal oauthEJB = null;
    /**
     * Constructor
     */
    public OauthConfirmBean() {
        super();
    }

    @Override
    protected void initialized() {
        try {
            oauthEJB = JNDILocator.getInstance().lookupEJB("oauthAppEJB", OauthAppLocal.class);
        } catch (NamingException e) {
            e.printStackTrace();
        }
        // With no EJB, this method never sets isValid, so the page stays invalid and
        // actionPerformed ignores every command.
        if (oauthEJB == null) {
            return;
        }
        // A missing parameter leaves its field null, replacing the empty-string default.
        Map<String, String> params = FacesUtil.getRequestParamMap();
        clientId = params.get("client_id");
        redirectUri = params.get("redirect_uri");
        response_type = params.get("response_type");
        scope = params.get("scope");
        state = params.get("state");
        if (!StringLib.isEmpty(scope)) {
            ArrayList<String> scopeList = new ArrayList<>();
            // Only the first matching config of each key supplies a message, and keys with no
            // config are dropped. For example, if scope splits into two keys and only the first
            // has configs, scopeList holds one message.
            List<String> tempScope = BpmShareUtil.splitModules(scope);
            for (String key : tempScope) {
                List<WsScope> configs = WsScopeLib.getScopes(key);
                if (configs != null && configs.size() > 0) {
                    scopeList.add(CawGlobal.getMess(configs.get(0).getMess()));
                }
            }
            controller.setVariable("scopeList", scopeList);
        }

        // check valid
        SqlEntity oauthApp = oauthEJB.loadOauthApp(clientId);
        // The request is valid only if the stored app has a non-empty clientId and redirectUri is
        // exactly equal to its stored callback. Any mismatch returns before isValid is set.
        if (oauthApp == null || oauthApp.getMainData() == null || StringLib.isEmpty(oauthApp.getMainData().getString(1, "clientId"))
                || StringLib.isEmpty(redirectUri) || !redirectUri.equals(oauthApp.getMainData().getString(1, "callback"))) {
            return;
        }
        controller.setVariable("isValid", true);
        controller.setVariable("appLogo", oauthApp.getMainData().getString(1, "logo"));
        controller.setVariable("appDesc", oauthApp.getMainData().getString(1, "appDesc"));
        controller.setVariable("appName", oauthApp.getMainData().getString(1, "appName"));
        // An empty scope shows the oauth.allWs message instead of the raw value.
        if (StringLib.isEmpty(scope)) {
            controller.setVariable("scope", CawGlobal.getMess("oauth.allWs"));
        } else {
            controller.setVariable("scope", scope);
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actoinCommand = vae.getActionCommand();
        // Commands take effect only after initialization has validated the client and redirect
        // URI.
        if (controller.getVariable("isValid") == null) {
            return;
        }
        if ("allowAuth".equals(actoinCommand)) {
            if (CawContext.getUser() == null || oauthEJB == null) {
                return;
            }
            Long uid = CawContext.getUser().getUid();
            String userKey = CawContext.getUser().getKey();
            // Any response_type other than code or token records nothing and does not redirect.
            if ("code".equals(response_type)) {
                String grantCode = BpmShareUtil.genUniqueId();
                oauthEJB.addNewAuthCode(clientId, redirectUri, scope, grantCode, uid, userKey);
                // The state value is echoed back only when non-empty, giving
                // redirectUri?code=ID&state=S.
                String callBackUrl = redirectUri + "?code=" + grantCode;
                if (!StringLib.isEmpty(state)) {
                    callBackUrl = callBackUrl + "&state=" + state;
                }
                redirect(callBackUrl);
            } else if ("token".equals(response_type)) {
                String accessToken = BpmShareUtil.genUniqueId();
                String refreshToken = BpmShareUtil.genUniqueId();
                oauthEJB.addNewAuthToken(accessToken, refreshToken, clientId, scope, uid, userKey, true);
                String callBackUrl = redirectUri + "?accessToken=" + accessToken + "&refreshToken=" + refreshToken;
                redirect(callBackUrl);
            }
        } else if ("rejectAuth".equals(actoinCommand)) {
            // Rejection needs neither a logged-in user nor the EJB, since nothing is stored.
            String callBackUrl = redirectUri + "?error=" + "reject_authCode" + "&error_description="
                    + "The user declined the authorization" + ".";
            redirect(callBackUrl);
        }
    }

    /**
     * An IOException is only printed, so the caller continues as if the redirect had been issued.
     */
    private void redirect(String url) {
        try {
            FacesUtil.getContext().getExternalContext().redirect(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
