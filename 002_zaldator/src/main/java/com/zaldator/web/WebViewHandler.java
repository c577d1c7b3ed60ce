package com.zaldator.web;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.lib.StringLib;

import java.util.Locale;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.context.FacesContext;

/**
 * The web layer's view handler: views take the locale of the language the user works in (the
 * user's language, else the "language" chosen in the session), and the browser's otherwise.
 */
public class WebViewHandler extends ViewHandlerWrapper {

	public WebViewHandler(ViewHandler wrapped) {
		super(wrapped);
	}

	@Override
	public Locale calculateLocale(FacesContext context) {
		String lang = null;
		UserDto user = CawContext.getUser();
		if (user != null) {
			lang = user.getLang();
		}
		// The session map is read only when a session already exists, because getSession(false)
		// never creates one.
		if (StringLib.isEmpty(lang) && context.getExternalContext().getSession(false) != null) {
			Object sessionLang = context.getExternalContext().getSessionMap().get("language");
			lang = sessionLang == null ? null : sessionLang.toString();
		}
		// Without a language, the wrapped handler picks the locale, which per the class comment is
		// the browser's.
		if (StringLib.isEmpty(lang)) {
			return super.calculateLocale(context);
		}
		// language keys such as "zh_TW" become the locale zh-TW
		return Locale.forLanguageTag(lang.replace('_', '-'));
	}
}
