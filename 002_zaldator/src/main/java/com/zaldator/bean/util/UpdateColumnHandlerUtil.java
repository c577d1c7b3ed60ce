/*
 * Picks the column update handler for a pattern name. Handlers are looked up by name in the web
 * faces configuration of the current faces context. getHandlerFromPattern matches the names time
 * and color first. Otherwise it resolves the pattern from CawGlobal and chooses a handler by the
 * pattern's type. It falls back to the default text handler when the pattern is unknown, when the
 * type matches no branch, or when a lookup yields null.
 */
package com.zaldator.bean.util;

import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.handler.UpdateColumnHandler;

/**
 * A util class for UpdateColumnHandler
 *
 */
public class UpdateColumnHandlerUtil {

	/**
	 * Fallback handler name, used for unknown patterns and whenever a chosen lookup returns null.
	 */
	public static final String defHandlerClassName = "textColumnHandler";

	/**
	 * Get UpdateColumnHandler by name
	 *
	 * @param handlerName
	 * @return UpdateColumnHandler.
	 */
	public static UpdateColumnHandler getHandler(String handlerName)  {
		// The configuration is fetched anew on each call; nothing is cached here.
		WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(FacesUtil.getContext());
		UpdateColumnHandler handler = facesConfig.getUpdateColumnHandler(handlerName);

		return handler;
	}

	/**
	 * @param patternName
	 * @return handler
	 */
	public static UpdateColumnHandler getHandlerFromPattern(String patternName) {

		UpdateColumnHandler handler = null;

		// patternName must not be null, since equals is called on it. Time and color are matched
		// by name before any pattern lookup, so a registered pattern with either name is never
		// consulted.
		if (patternName.equals("time")) {
			handler = getHandler("timeColumnHandler");
		}

		else if (patternName.equals("color")) {
			handler = getHandler("colorColumnHandler");
		}

		else {
			CawPattern pattern = CawGlobal.getPattern(patternName);

			if (pattern == null) {
				handler = getHandler(UpdateColumnHandlerUtil.defHandlerClassName);
				return handler;
			}

			String type = pattern.getType();

			// getType must return non-null here because equals is called on the result.
			if (type.equals("lookup")) {
				handler = getHandler("lookUpColumnHandler");
			} else if (type.equals("boolean")) {
				handler = getHandler("checkColumnHandler");
			} else if (type.equals("date")) {
				handler = getHandler("dateColumnHandler");
			} else if (type.equals("options")) {
				handler = getHandler("comboColumnHandler");
			} else if (type.equals("number")) {
				handler = getHandler("numericColumnHandler");
			} else if (type.equals("text")) {

				// HTML wins over memo: a TextPattern that is HTML and has length -1 gets the html
				// handler. Length -1 alone selects memo. A text pattern that is not a TextPattern
				// gets the plain text handler.
				if (pattern instanceof TextPattern && ((TextPattern) pattern).isHtml())
					handler = getHandler("htmlColumnHandler");
				else if (pattern instanceof TextPattern && ((TextPattern) pattern).getLength() == -1)
					handler = getHandler("memoColumnHandler");
				else
					handler = getHandler("textColumnHandler");
			}
		}

		// Covers types with no branch, such as a type named image that leaves handler null, as
		// well as any lookup above that returned null.
		if (handler == null)
			handler = getHandler(UpdateColumnHandlerUtil.defHandlerClassName);

		return handler;
	}

}
