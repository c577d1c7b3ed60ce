/*
 * Ties numeric input attributes to the column definition. initAttribute copies the column's length
 * and decimal places and derives max and min from them. validateAttribute rejects attribute values
 * beyond those limits and posts an error message. applyAttribute writes the resulting "min->max"
 * range into the component's tooltip title, either in a literal title or through a
 * TooltipAttributeDecorator on a title expression.
 */
package com.zaldator.web.udf;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.NumberFormatLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.converter.NumberFormatConverter;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.TooltipAttributeDecorator;
import com.zaldator.web.WebMessage;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.util.MessageUtil;

import java.text.NumberFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

public class InputNumHelper extends FormInputHelper {

	/**
	 * Matches a bracketed range such as "[-10.5->10.5]" inside a title.
	 */
	private static Pattern rangePattern = Pattern.compile("(\\[[\\d-\\.,]+->[\\d-\\.,]+\\])");

	public InputNumHelper(ComponentConfig config) {
		super(config);
	}

	@Override
	public void initAttribute(DdColumn dd, Map<String, Object> attributes) {
		if(dd != null) {
			int length = dd.getLength();
			int decimal = dd.getDecimal();
			attributes.put("length", length);
			attributes.put("decimal", decimal);

			// The integer digits are length minus decimal places, and min is the negative of max.
			// For example, length 5 with decimal 2 uses getMax(3, 2).
			attributes.put("max", NumberFormatLib.getMax(length - decimal, decimal));
			attributes.put("min", -NumberFormatLib.getMax(length - decimal, decimal));
		}
	}

	@Override
	public boolean validateAttribute(String name, Object value, DdColumn dd, Map<String,Object> attributes, String messageTarget) {
		// Without a column there is nothing to compare against, so every value passes.
		if(dd == null) {
			return true;
		}
		boolean valid = true;
		String errorMsg = null;

		if(value != null) {
			if(name.equals("length")) {
				// The cast needs an Integer value; any other type throws ClassCastException.
				if((int)value > dd.getLength()) {
					errorMsg = "caw.faces.inputNum.lengthError";
					valid = false;
				}
			}else if(name.equals("decimal")) {
				if((int)value > dd.getDecimal()) {
					errorMsg = "caw.faces.inputNum.decimalError";
					valid = false;
				}
			}else if(name.equals("max") || name.equals("min")) {
				int length = dd.getLength();
				int decimal = dd.getDecimal();
				double max = NumberFormatLib.getMax(length - decimal, decimal);
				if(name.equals("max")) {
					// The bound checks need Double values for the same reason.
					if((double)value > max) {
						errorMsg = "caw.faces.inputNum.maxError";
						valid = false;
					}
				}else if(name.equals("min")) {
					if((double)value < -max) {
						errorMsg = "caw.faces.inputNum.minError";
						valid = false;
					}
				}
			}
		}

		if(errorMsg != null) {
			MessageUtil.postMessage(messageTarget, WebMessage.MessageType.ERROR, CawGlobal.getMess(errorMsg));
		}
		return valid;
	}

	@Override
	public void applyTag(FaceletContext ctx, UIComponent component, Tag tag) {
	}

	@Override
	public void applyAttribute(FacesContext context, UIComponent component, Map<String, Object> attributes) {
		// The tooltip is rebuilt only when a range-related attribute is present.
		if(attributes.containsKey("max") || attributes.containsKey("min") || attributes.containsKey("length") || attributes.containsKey("decimal")) {
			String patternTitle = getPatternTitle(component);
			ValueExpression expression = component.getValueExpression("title");
			if(expression == null) {
				String orgTitle = ConvertLib.toString(component.getAttributes().get("title"));
				if(StringLib.isEmpty(orgTitle)) {
					// An empty title gets the bare range text, without brackets.
					component.getAttributes().put("title", patternTitle);
				}else {
					Matcher matcher = rangePattern.matcher(orgTitle);
					int start =-1, end = -1;
					// The loop keeps the last match, so only the last bracketed range is replaced.
					// For example, "Amount [0->10]" becomes "Amount [" plus the new range plus
					// "]". A title with no range is left unchanged.
					while(matcher.find()) {
						start = matcher.start();
						end = matcher.end();
					}
					if(start >= 0 && end > 0) {
						component.getAttributes().put("title", orgTitle.substring(0, start)+"["+patternTitle+"]"+orgTitle.substring(end));
					}
				}
			}else {
				// An existing decorator is updated in place, so applying twice does not wrap the
				// expression twice.
				if(expression instanceof TooltipAttributeDecorator) {
					((TooltipAttributeDecorator) expression).setPatternText(patternTitle);
				}else {
					TooltipAttributeDecorator tooltipAttributeDecorator =
							new TooltipAttributeDecorator(expression);
					tooltipAttributeDecorator.setPatternText(patternTitle);
					component.setValueExpression("title", tooltipAttributeDecorator);
				}
			}
		}
	}

	public static String getPatternTitle(UIComponent component) {
		StringBuilder result = new StringBuilder();
		// Defaults to length 11 and decimal 2 when the component has none; stored values must be
		// Integers for the cast.
		int length = (int)component.getAttributes().getOrDefault("length", 11);
		int decimal = (int)component.getAttributes().getOrDefault("decimal", 2);
		Object min = component.getAttributes().get("min");
		Object max = component.getAttributes().get("max");

		NumberFormat numberFormat = NumberFormatConverter.getNumberFormat(null,FacesUtil.getContext(), component);



		// A missing or NaN min is shown as the negative of the maximum that length and decimal
		// allow; a stored min must be a Double for the cast.
		if(min == null || Double.isNaN((double)min)) {
			result.append('-').append(numberFormat.format(NumberFormatLib.getMax(length - decimal, decimal)));
		}else {
			result.append(numberFormat.format(min));
		}
		result.append("->");
		if(max == null || Double.isNaN((double)max)) {
			max = NumberFormatLib.getMax(length - decimal, decimal);
		}
		result.append(numberFormat.format(max));

		return result.toString();
	}
}
