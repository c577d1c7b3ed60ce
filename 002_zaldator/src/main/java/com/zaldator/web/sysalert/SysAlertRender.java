/*
 * Contract for rendering one alert type: its list entry, its detail view and its response to a
 * user action. The default title and content HTML-encode the alert object's message and detail
 * text.
 */
package com.zaldator.web.sysalert;

import com.zaldator.web.WebUtil;

import javax.faces.context.FacesContext;

public interface SysAlertRender {
	
	void encodeAlert(FacesContext context, SysAlertItem alert);
	
	void decodeAlert(FacesContext context, SysAlertItem alert, String action);
	
	void encodeAlertView(FacesContext context, SysAlertItem alert);
	
	/**
	 * Needs a non-null alert object on the item.
	 */
	default String encodeAlertTitle(FacesContext context, SysAlertItem alert) {
		return WebUtil.encodeHtmlText(alert.getAlertObj().getMessageText());
	}
	
	default String encodeAlertContent(FacesContext context, SysAlertItem alert) {
		return WebUtil.encodeHtmlText(alert.getAlertObj().getDetailText());
	}
}
