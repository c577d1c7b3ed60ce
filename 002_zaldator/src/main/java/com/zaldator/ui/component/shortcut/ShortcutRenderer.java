/*
 * Renders ShortcutHandler as an inline script that, once the page is ready, passes an array of
 * shortcut descriptors to window.shortcut.registerShortcutData and then writes the removal script.
 * decode runs behavior decoding only when shouldDecode allows it. encodeEnd writes the script, and
 * nested children produce no output because this renderer claims them and encodeChildren is empty.
 * Each descriptor combines an event name with the option's key and text, the behavior's request
 * script and its disabled flag.
 */
package com.zaldator.ui.component.shortcut;

import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorContext;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component",
		rendererType = ShortcutHandler.RENDER_TYPE)
public class ShortcutRenderer extends CawCoreRenderer {

	@Override
	public void decode(FacesContext context, UIComponent component) {
		rendererParamsNotNull(context, component);

		if (!shouldDecode(component)) {
			return;
		}

		decodeBehaviors(context, component);
	}


	@Override
	public boolean getRendersChildren() {
		// Claiming child rendering while leaving encodeChildren empty keeps any nested components
		// out of the page.
		return true;
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		
	}
	
	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		rendererParamsNotNull(context, component);

		if (!shouldEncode(component)) {
			return;
		}

		encodeShortcut(context, component);
	}
	
	private void encodeShortcut(FacesContext context, UIComponent component) throws IOException {
		ShortcutHandler handler = (ShortcutHandler) component;
		Map<String, List<ClientBehavior>> behaviors = handler.getClientBehaviors();
		// With no behaviors registered, no script element is written at all.
		if(behaviors == null || behaviors.isEmpty()) {
			return;
		}

		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		startScript(builder, component.getClientId(context));
		builder.append("$(function() {");
		builder.append("window.shortcut.registerShortcutData([");
		
		// The behavior scripts get no extra request parameters.
		List<ClientBehaviorContext.Parameter> params = Collections.emptyList();
		String clientId = component.getClientId(context);
		
		// append keyEvent from option
		boolean needSep = false;
		// needSep is set after the first descriptor is written, so commas appear only between
		// entries; codes A and B both yielding scripts give [{...},{...}] with a single comma.
		for(String code : behaviors.keySet()) {
			// Only the first behavior under each event name is looked at, and it is skipped unless
			// it is an OptionAjaxBehavior.
			ClientBehavior behavior = behaviors.get(code).get(0);
			if(!(behavior instanceof OptionAjaxBehavior)) continue;
			
			OptionAjaxBehavior keyEvent = (OptionAjaxBehavior) behavior;
			Option option = keyEvent.getOption();
			ClientBehaviorContext cbc = ClientBehaviorContext.createClientBehaviorContext(
					context, component, keyEvent.getEvent(), clientId, params);
			String request = keyEvent.getScript(cbc);
			// A null script skips the entry without writing a separator, so the array stays
			// well-formed.
			if(request != null) {
				if(needSep) builder.append(",");
				
				builder.append("{");
				// Values are escaped before being placed inside single quotes.
				builder.append("code: '").append(escapeJs(code)).append("'");
				builder.append(", key : '").append(escapeJs(option.eval("key"))).append("'");
				// The request script goes in as a function body without escaping, unlike the
				// quoted string values around it.
				builder.append(", handler : ").append("function() {").append(request).append("}");
				builder.append(", mess : '").append(escapeJs(option.eval("text", code))).append("'");
				// The disabled flag is written as a bare true or false literal.
				builder.append(", disabled : ").append(keyEvent.isDisabled());
				builder.append("}");
				
				needSep = true;
			}
		}
		
		builder.append("]);");
		// Removal script output sits inside the same ready callback, after registration.
		encodeRemoveScript(builder, context, component);
		builder.append("});");
		endScript(builder);
		builder.flush();
	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		// The extra 16 only pre-sizes the buffer for escapes; the result does not depend on it.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '&': sb.append("\\u0026"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
