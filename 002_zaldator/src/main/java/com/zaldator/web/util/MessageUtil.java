/*
 * Builds UI messages and queues them on the current JSF faces context. The overloads fill in
 * defaults and all end in postMessage(String, FacesMessage), which calls addMessage with a client
 * id, or null for a message tied to no component. ActionMessage objects come from createMessage or
 * createHtmlMessage and NoticeMessage objects from createNotice; both are posted as FacesMessage.
 * CheckMsg results are converted with their field locators, and clearMessage only sets a context
 * attribute.
 */
package com.zaldator.web.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.CawFacesMessage;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.NoticeMessage;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebMessage.MessageType;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.component.UIComponent;

public class MessageUtil {

	/**
	 * Plain text with INFO type, auto-close and closable on, and no client id are the defaults
	 * these overloads fill in.
	 */
	public static void postMessage(final String message) {
		postMessage(createMessage(MessageType.INFO, message, true, true));
	}

	public static void postMessage(final MessageType type, final String message) {
		postMessage(createMessage(type, message, true, true));
	}

	public static void postMessage(final String message, final boolean autoClose, boolean closable) {
		postMessage(createMessage(MessageType.INFO, message, autoClose, closable));
	}

	public static void postMessage(final MessageType type, final String message, final boolean autoClose, boolean closable) {
		postMessage(createMessage(type, message, autoClose, closable));
	}

	/**
	 * Binds the message to the component with this client id instead of posting it globally.
	 */
	public static void postMessage(final String clientId, final MessageType type, final String message) {
		postMessage(clientId, createMessage(type, message, true, true));
	}

	public static void postHtmlMessage(final String message) {
		postMessage(createHtmlMessage(MessageType.INFO, message, true, true));
	}

	public static void postHtmlMessage(final MessageType type, final String message) {
		postMessage(createHtmlMessage(type, message, true, true));
	}

	public static void postHtmlMessage(final String message, final boolean autoClose, boolean closable) {
		postMessage(createHtmlMessage(MessageType.INFO, message, autoClose, closable));
	}

	public static void postHtmlMessage(final MessageType type, final String message, final boolean autoClose, boolean closable) {
		postMessage(createHtmlMessage(type, message, autoClose, closable));
	}

	public static void postHtmlMessage(final String clientId, final MessageType type, final String message) {
		postMessage(clientId, createHtmlMessage(type, message, true, true));
	}

	public static void postMessage(UIComponent component, MessageType type, String message) {
		postMessage(component, createMessage(type, message, true, true));
	}

	public static void postMessage(UIComponent component, WebMessage message) {
		if (message instanceof ActionMessage) {
			// For an ActionMessage, a non-empty "locator" value stored on the component is added
			// as a FieldLocator before the message is posted under the component's client id;
			// other WebMessage types pass through unchanged.
			final String locator = (String) FacesUtil.getData(component, "locator", null);
			if (!FacesUtil.isEmpty(locator)) {
				((ActionMessage) message).addLocator(new FieldLocator(locator));
			}
		}
		postMessage(component.getClientId(), message);
	}

	public static void postNotice(final String message) {
		// Notices default to plain text and a delayClose of 5000, which createNotice sets on the
		// NoticeMessage.
		postMessage(createNotice(MessageType.INFO, message, false, 5000));
	}

	public static void postNotice(final MessageType type, final String message) {
		postMessage(createNotice(type, message, false, 5000));
	}

	public static void postNotice(final MessageType type, final String message, int delayClose) {
		postMessage(createNotice(type, message, false, delayClose));
	}

	public static void postNotice(final MessageType type, final String message, boolean htmlMessage) {
		postMessage(createNotice(type, message, htmlMessage, 5000));
	}

	public static void postNotice(final MessageType type, final String message, boolean htmlMessage, int delayClose) {
		postMessage(createNotice(type, message, htmlMessage, delayClose));
	}

	public static void postMessage(FacesMessage message) {
		// A null client id makes the message global rather than bound to a component, as
		// FacesContext.addMessage defines.
		postMessage(null, message);
	}

	public static void postMessage(String clientId, FacesMessage message) {
		FacesUtil.getContext().addMessage(clientId, message);
	}

	public static void postMessage(String summary, String detail) {
		postMessage(null, new CawFacesMessage(FacesMessage.SEVERITY_INFO, summary, detail));
	}

	public static void postMessage(String clientId, Severity severity, String message) {
		postMessage(clientId, new CawFacesMessage(severity, message));
	}

	public static void postMessage(Severity severity, String message) {
		postMessage(null, new CawFacesMessage(severity, message));
	}

	public static void postMessage(Severity severity, String summary, String detail) {
		postMessage(null, new CawFacesMessage(severity, summary, detail));
	}

	public static void postMessage(String clientId, Severity severity, String summary, String detail) {
		postMessage(clientId, new CawFacesMessage(severity, summary, detail));
	}

	/**
	 * Same as the four-argument postMessage, except that the CawFacesMessage is flagged as HTML
	 * before it is queued.
	 */
	public static void postHtmlMessage(String clientId, Severity severity, String summary, String detail) {
		final CawFacesMessage message = new CawFacesMessage(severity, summary, detail);
		message.setHtmlMessage(true);
		postMessage(clientId, message);
	}

	public static ActionMessage createMessage(CheckMsg msg) {
		// Error, Info and Warning map to the matching MessageType; any other CheckMsg type becomes
		// INFO.
		MessageType type = MessageType.INFO;
		switch (msg.getType()) {
			case Error:
				type = MessageType.ERROR;
				break;
			case Info:
				type = MessageType.INFO;
				break;
			case Warning:
				type = MessageType.WARNING;
				break;
			default:
				type = MessageType.INFO;
				break;
		}

		// The text comes from getInfo_desc, and the CheckMsg itself, its key and its HTML flag are
		// set on the ActionMessage.
		final ActionMessage message = new ActionMessage(type, msg.getInfo_desc());
		message.setMessageData(msg);
		message.setMessageKey(msg.getKey());
		message.setHtmlMessage(msg.isHtmlMessage());

		// Each MsgLocator becomes a FieldLocator under the same locator key, carrying tableName,
		// colName and row as data; a null list adds no locators.
		List<MsgLocator> locators = msg.getLocators();
		if (locators != null) {
			for (MsgLocator locator : locators) {
				String tableName = locator.getTableName();
				String colName = locator.getColName();
				int row = locator.getRow();
				FieldLocator fl = new FieldLocator(locator.getLocatorKey());
				fl.setData("tableName", tableName);
				fl.setData("colName", colName);
				fl.setData("row", row);
				message.addLocator(fl);
			}
		}
		// Every converted message is logged at info level as JSON, locators included.
		CawLog.info("message info : \n" + JSON.toJSONString(message));
		return message;
	}

	/**
	 * Builds a plain-text ActionMessage without posting it; the post overloads call it with true,
	 * true unless flags are given.
	 */
	public static ActionMessage createMessage(MessageType type, String message, boolean autoClose, boolean closable) {
		final ActionMessage msg = new ActionMessage(type, message);
		msg.setAutoClose(autoClose);
		msg.setClosable(closable);

		return msg;
	}

	/**
	 * Differs from createMessage only by marking the text as HTML.
	 */
	private static ActionMessage createHtmlMessage(MessageType type, String message, boolean autoClose, boolean closable) {
		final ActionMessage msg = new ActionMessage(type, message);
		msg.setAutoClose(autoClose);
		msg.setClosable(closable);
		msg.setHtmlMessage(true);

		return msg;
	}

	private static NoticeMessage createNotice(MessageType type, String message, boolean htmlMessage, int delayClose) {
		final NoticeMessage notice = new NoticeMessage(type, message);
		notice.setHtmlMessage(htmlMessage);
		notice.setDelayClose(delayClose);
		// The notice text is logged at info level each time one is built, before it is posted.
		CawLog.info(message);
		return notice;
	}

	/**
	 * Sets the "clearMessage" flag on the current faces context.
	 */
	public static void clearMessage() {
		// Queued messages are not removed here; the flag lives in the FacesContext attributes,
		// which last only for the current request.
		FacesUtil.getContext().getAttributes().put("clearMessage", true);
	}
}
