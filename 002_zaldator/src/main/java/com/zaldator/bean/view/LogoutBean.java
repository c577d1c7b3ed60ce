/*
 * Supplies redirectUrl for after logout, which defaults to login.faces under the context path.
 * When the request has a userCode parameter, LoginHandlerLib.afterNnlKeyLogout may return another
 * URL, and nnlRedirect=true is appended to it.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.handler.LoginHandlerLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.util.FacesUtil;

import java.io.Serializable;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean(name="logoutBean")
@ViewScoped
public class LogoutBean extends ViewBean implements Serializable {
	private static final long serialVersionUID = -6851203049680215407L;

	/**
	 * This is evaluated at construction, so a current FacesContext must exist then.
	 */
	private String redirectUrl = FacesUtil.getContextPath(FacesContext.getCurrentInstance()) + "/login.faces";
	
	@Override
	protected void initialized() {
		super.initialized();
		
		// check nnl dispatch
		Map<String, String> paramMap = FacesUtil.getRequestParamMap();
		if(!paramMap.isEmpty() && paramMap.containsKey("userCode")) {
			String url = LoginHandlerLib.afterNnlKeyLogout(paramMap.get("userCode"));
			if(StringLib.isNotEmpty(url)) {
				// Uses & if the URL already has a query string and ? otherwise; for example,
				// "x?a=1" becomes "x?a=1&nnlRedirect=true".
				if(url.contains("?")) {
					redirectUrl = url + "&nnlRedirect=true";
				} else {
					redirectUrl = url + "?nnlRedirect=true";
				}
			}
		}
	}
	
	public String getRedirectUrl() {
		return redirectUrl;
	}
}
