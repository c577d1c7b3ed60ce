/*
 * Wraps another MessageRender and adds a link target. The summary and detail come from the wrapped
 * renderer when it returns non-empty text; otherwise they come from the message itself, encoded
 * unless it is an HTML message. The detail URL is a bookmarkable URL to toViewId, built with the
 * stored parameters.
 */
package com.zaldator.web.message;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.MessageRender;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

public class MessageCaseRender implements MessageRender {
	private static final long serialVersionUID = 1L;

	private MessageRender wrapped;
	private String toViewId;
	/**
	 * These are the query parameters for the detail URL, and each name maps to a list of values.
	 */
	private final Map<String, List<String>> parameters;

	public MessageCaseRender(MessageRender render, String toViewId, Map<String, List<String>> parameters) {
		this.wrapped = render;
		this.toViewId = toViewId;
		this.parameters = parameters;
	}

	@Override
	public String renderMessage(FacesContext context, WebMessage message) {
		String messageHtml = "";
		if(wrapped != null) {
			messageHtml = wrapped.renderMessage(context, message);
		}
		// A null or empty result, or no wrapped renderer at all, falls back to the message
		// summary.
		if(messageHtml == null || messageHtml.isEmpty()) {
			if(message.isHtmlMessage()) {
				messageHtml = message.getSummary();
			} else {
				messageHtml = WebUtil.encodeHtmlText(message.getSummary());
			}
		}
		return messageHtml;
	}

	@Override
	public String renderMessageDetail(FacesContext context, WebMessage message) {
		String messageHtml = "";
		if(wrapped != null) {
			messageHtml = wrapped.renderMessageDetail(context, message);
		}
		// The detail fallback follows the same rule with the message detail in place of the
		// summary.
		if(messageHtml == null || messageHtml.isEmpty()) {
			if(message.isHtmlMessage()) {
				messageHtml = message.getDetail();
			} else {
				messageHtml = WebUtil.encodeHtmlText(message.getDetail());
			}
		}
		return messageHtml;
	}

	@Override
	public String getDetailUrl(final FacesContext context, WebMessage message) {
		if(!StringLib.isEmpty(toViewId)) {
			// Passing true asks the view handler to include the target view's view parameters;
			// with no view id, the message gets no detail link.
			return context.getApplication().getViewHandler().getBookmarkableURL(context, toViewId, parameters, true);
		}
		return null;
	}

}
