/*
 * Renders an InputCombo either as a native select, as a select marked for a client-side picker, or
 * as static select2-styled spans when it is read-only or disabled and not native. Decoding reads
 * the request parameter named by the client id: a whole String array in multiple mode, the first
 * string otherwise. Rendering decides which options are selected by comparing options with the
 * submitted value, compared as strings, or else with the model value. The picker's settings are
 * sent as JSON under "selectOption", mostly only for attributes the page set explicitly. With
 * keepInvalid, a single-mode value that matches no option is kept as an extra disabled, selected
 * option.
 */
package com.zaldator.ui.component.form.inputcombo;

import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.render.FacesRenderer;

/**
 * Registers this renderer for the component family and renderer type below; it expects every
 * component it handles to be an InputCombo, since each method casts to it.
 */
@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.inputCombo")
public class InputComboRenderer extends CawFormInputRenderer {


	/**
	 * In multiple mode the submitted value must be the String array that decode stores; any other
	 * type fails the cast. Single mode delegates to the superclass.
	 */
	@Override
	public Object getConvertedValue(final FacesContext context,
			final UIComponent component, Object submittedValue)
			throws ConverterException {
		if (((InputCombo) component).isMultiple()) {
			return RenderUtil.convertSelectManyValue(context, component,
					(String[]) submittedValue);
		} else {
			return super.getConvertedValue(context, component, submittedValue);
		}
	}

	@Override
	public void decode(FacesContext context, UIComponent component) {
        // When shouldDecode rejects the component, neither behaviors nor the submitted value are
        // touched.
        if (!shouldDecode(component)) {
        	return;
        }

        //Ajax Behavior
        decodeBehaviors(context, component);
        
        // The parameter name is the client id because createCombo writes that id as the select's
        // name attribute.
        String submitParam = component.getClientId(context);
        Map<String, String[]> params = context.getExternalContext()
				.getRequestParameterValuesMap();
        // In single mode only the first value is kept, e.g. parameters ["a","b"] yield "a".
        if (params.containsKey(submitParam)) {
			if (((InputCombo) component).isMultiple()) {
				((InputCombo) component).setSubmittedValue(params
						.get(submitParam));
			} else {
				((InputCombo) component).setSubmittedValue(params
						.get(submitParam)[0]);
			}
		} else {//native multiple combobox will not add param when this option is not selected
			// An empty array records an explicit empty selection in multiple mode. In single mode
			// a missing parameter leaves the submitted value unchanged.
			if (((InputCombo) component).isMultiple()) {
				((InputCombo) component).setSubmittedValue(new String[0]);
			}
		}
	}

	/**
	 * The first flag is false only when there is no info text and the combo is read-only or
	 * disabled. The other two flags are false exactly when it is read-only or disabled.
	 */
	@Override
	protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder,
			FacesContext context, UIComponent component) {
		boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
		boolean disabled = isReadonlyOrDisabled(component);
		createComponentDiv(builder, context, component, !emptyInfo || !disabled, !disabled, !disabled);
		return builder;
	}

	/**
	 * The type and submit arguments are ignored; the input is always the combo markup.
	 */
	@Override
	protected void createInputContext(FacesContext context,
			CawRenderBuilder builder, UIComponent component, String type, boolean submit)
			throws IOException {
		createCombo(context, builder, component);
	}

	/**
	 * Adds the picker's JSON settings after the superclass's options. An attribute not listed in
	 * the ATTRIBUTES.SET entry is omitted from the JSON.
	 */
	@Override
	protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
		InputCombo combo = (InputCombo) component;
		super.createOption(builder, context, component);
		
		JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();
		@SuppressWarnings("unchecked")
		List<String> attributesSet = (List<String>) component.getAttributes().get("com.zaldator.faces.ATTRIBUTES.SET");
		jsonBuilder.option();
		
		// Live search forces minimumResultsForSearch to 0 and overrides any minSearchable that was
		// set.
		if (combo.isLiveSearch()) {
			jsonBuilder.attr("minimumResultsForSearch", 0);
		} else if (attributesSet.contains("minSearchable")){
			jsonBuilder.attr("minimumResultsForSearch", combo.getMinSearchable());
		}
		if (attributesSet.contains("placeholder")) {
			jsonBuilder.attr("placeholder", combo.getPlaceholder());
		}
		if (attributesSet.contains("maxSelection")) {
			jsonBuilder.attr("maximumSelectionLength", combo.getMaxSelection());
		}
		if (attributesSet.contains("matcher")) {
			// Unlike the other settings, the matcher goes through nativeAttr.
			jsonBuilder.nativeAttr("matcher", combo.getMatcher());
		}	
		if (attributesSet.contains("dropdownAutoWidth")) {
			jsonBuilder.attr("dropdownAutoWidth", combo.isDropdownAutoWidth());
		}
		
		// An explicit allowClear always wins. Otherwise multiple combos get true, and single
		// combos leave the setting out.
		if (attributesSet.contains("allowClear")) {
			jsonBuilder.attr("allowClear", combo.isAllowClear());
		} else if (combo.isMultiple()){
			jsonBuilder.attr("allowClear", true);
		}

		// A zIndex of 0 counts as unset and is not emitted.
		int zIndex = combo.getzIndex();
		if (zIndex != 0) {
			jsonBuilder.attr("zIndex", zIndex);
		}

		// Style, class and language are emitted whether or not they were set explicitly.
		jsonBuilder.attr("comboStyle", getStyle(component, "combo"));
		jsonBuilder.attr("comboClass", getStyleClass(component, "combo"));
		jsonBuilder.attr("language", combo.getLanguage());
		
		jsonBuilder.endOption();
		
		builder.addOption("selectOption", jsonBuilder.build(), true);
	}

	/**
	 * Joins the user's onchange and the change behaviors, each followed by ";": "a()" and "b()"
	 * give "a();b();", and neither gives "".
	 */
	private String buildOnchange(FacesContext context, InputCombo combo) {
		String userOnChange = combo.getOnchange();
		StringBuilder onchange = new StringBuilder();
		if (userOnChange != null) {
			onchange.append(userOnChange).append(";");
		}
		
		String onclickBehaviors = getOnchangeBehaviors(context, combo);
		if (onclickBehaviors != null) {
			onchange.append(onclickBehaviors).append(";");
		}
		
		return onchange.toString();
	}

	/**
	 * Change behaviors are kept out of the generic behavior handling; buildOnchange writes them
	 * into the onchange attribute instead.
	 */
	@Override
	protected List<String> getExcludeBehavior(){
		return Arrays.asList("change");
	}

	/**
	 * Read-only or disabled single combos are drawn as spans that imitate a disabled select2
	 * container, with no select element.
	 */
	protected void encodeSingleDisableCombo(FacesContext context,
			CawRenderBuilder builder, InputCombo component) {
		builder.startElement("span").addClass("select2", "select2-container", "select2-container--bootstrap", "select2-container--disabled");
		builder.addClass(getStyleClass(component, "combo")).addStyle(getStyle(component, "combo"));
			builder.startElement("span").addClass("selection");
			// Only a read-only combo that is not disabled gets tabindex 0, so it can still take
			// focus.
			if (!component.isDisabled()){
				builder.setAttribute("tabindex", 0);
			}
				builder.startElement("span").addClass("select2-selection", "select2-selection--single");
					builder.startElement("span").addClass("select2-selection__rendered");
						// Shows the selected option's label, the placeholder, or the raw value, as
						// chosen by getValueToRender.
						builder.append(getValueToRender(context, component));
					builder.endElement("span");
				builder.endElement("span");
			builder.endElement("span");
		builder.endElement("span");
	}
	
	/**
	 * Lists each selected option as an li choice inside a disabled select2 multiple container.
	 */
	protected void encodeMultipleDisableCombo(FacesContext context,
			CawRenderBuilder builder, InputCombo component) {
		builder.startElement("span").addClass("select2", "select2-container", "select2-container--bootstrap", "select2-container--disabled");
		builder.addClass(getStyleClass(component, "combo")).addStyle(getStyle(component, "combo"));
			builder.startElement("span").addClass("selection");
			if (!component.isDisabled()){
				builder.setAttribute("tabindex", 0);
			}
				builder.startElement("span").addClass("select2-selection", "select2-selection--multiple");
					builder.startElement("ul").addClass("select2-selection__rendered");

					List<OptionItem> options = component.getSelectItems();
					Object value = getValue(component);
					Object submittedValue = component.getSubmittedValue();
					// A submitted value takes precedence over the model value. With neither, the
					// list stays empty.
					if (value != null || submittedValue != null) {
						Object valuesArray;
				        if (submittedValue != null) {
				            valuesArray = submittedValue;
				        } else {
				            valuesArray = value;
				        }

				        Converter converter = component.getConverter();

				        // Only top-level entries of type "option" are checked; entries inside
				        // groups are not listed here.
				        for (OptionItem item : options) {
				        	ComboOption op = (ComboOption) item;
				        	if(!op.isRendered()) {
				        		continue;
				        	}
				        	String type = op.getType();
				        	if ("option".equals(type)) {
								String valueString = getOptionAsString(
										context, component, converter,
										item.getValue());
								Object itemValue;
								// Submitted values are strings, so in that case each option is
								// compared by its converted string form.
								if (submittedValue != null) {
									itemValue = valueString;
								} else {
									itemValue = item.getValue();
								}
					        	boolean isSelected = RenderUtil.isSelected(context,
					        			component, itemValue, valuesArray, converter);
					        	if (isSelected) {
					        		builder.startElement("li").addClass("select2-selection__choice").setAttribute("title", op.getLabel());
					        			builder.append(op.getLabel());
					        		builder.endElement("li");
					        	}
				        	}
				        }
					}
					builder.endElement("ul");
				builder.endElement("span");
			builder.endElement("span");
		builder.endElement("span");
	}
	
	/**
	 * The empty check looks at the model value only, even when a submitted value exists.
	 */
	@Override
	protected String getValueToRender(FacesContext context, UIComponent component) {
		InputCombo combo = (InputCombo) component;
        List<OptionItem> options = combo.getSelectItems();
        Object value = combo.getValue();
        if (isEmptyValue(context, (InputCombo) component, value)){
        	String placeholder = ((InputCombo) component).getPlaceholder();
        	// Without a placeholder the text is "--".
        	if (placeholder == null){
        		placeholder = "--";
        	}
        	return placeholder;
        }
        Object submittedValue = combo.getSubmittedValue();
        Converter converter = combo.getConverter();
        
        // Returns the label of the first rendered option that matches.
        for (OptionItem item : options) {
        	ComboOption op = (ComboOption) item;
        	if(!op.isRendered()) {
        		continue;
        	}
        	String type = op.getType();
        	if ("option".equals(type)) {
				String valueString = getOptionAsString(
						context, combo, converter,
						item.getValue());
				Object valuesArray, itemValue;
		        if (submittedValue != null) {
		            valuesArray = submittedValue;
		            itemValue = valueString;
		        } else {
		        	valuesArray = value;
		        	itemValue = item.getValue();
		        }
	        	boolean isSelected = RenderUtil.isSelected(context,
	        			combo, itemValue, valuesArray, converter);
	        	if (isSelected) {
	        		return op.getLabel();
	        	}
        	}
        }
        // When no option matches, the raw value is shown, e.g. a value "X" missing from the
        // options renders "X".
        if (submittedValue != null){
        	return submittedValue.toString();
        } else if (value != null){
        	return value.toString();
        }else{
        	return "";
        }
	}
	
	/**
	 * Non-native read-only or disabled combos become spans and return early. Every other case
	 * writes a select named by the client id.
	 */
	protected void createCombo(final FacesContext context,
			final CawRenderBuilder builder, final UIComponent component)
			throws java.io.IOException {

		InputCombo combo = (InputCombo) component;

		// disabled render as span
		if (!combo.isNative() && (combo.isReadonly() || combo.isDisabled())) {
			if (combo.isMultiple()) {
				encodeMultipleDisableCombo(context, builder, combo);
			} else {
				encodeSingleDisableCombo(context, builder, combo);
			}
			return;
		}
		//Standard Select Component

		builder.startElement("select").setAttribute("name", component.getClientId(context))
		.markPart("combo");
		
		//Pass through attribute
		builder.renderPassThruAttributes(component, CawUI.SELECT_ATTRS, CawUI.CHANGE_EVENTS);
		// The onchange attribute is always written, possibly as an empty string.
		builder.setAttribute("onchange", buildOnchange(context, combo));

		
		if (combo.isMultiple()) {
			builder.setAttribute("multiple","multiple");
		}
		
		// A read-only combo that is not disabled gets a bare disabled attribute, so the browser
		// blocks changes to it.
		if (!isDisabled(combo) && isReadonly(combo)) {
			builder.appendAttribute("disabled");
		}
		
		// Native selects take the combo style and class plus an optional size. The others get the
		// selectpicker class and a data-live-search flag instead.
		boolean isNative = combo.isNative();
		if (isNative) {
			builder.setAttribute("id", getClientId(context, component, "combo"));
			builder.addClass("form-control");
			builder.addClass(getStyleClass(component, "combo"));
			builder.addStyle(getStyle(component, "combo"));
			//size
			String size = combo.getSelectSize();
			if (size != null){
				builder.setAttribute("size", size);
			}
		}else {
			builder.setAttribute("id", getClientId(context, component, "combo"));
			if (combo.isLiveSearch()) {
				builder.setData("live-search", "true");
			} else {
				builder.setData("live-search", "false");
			}
			builder.addClass("selectpicker");
		}

		// getValue turns a collection model value into an array before the options are matched.
		buildOption(context, builder, combo, combo.getSelectItems(), isNative, combo.getSubmittedValue(), getValue(combo), combo.getConverter());
		builder.endElement("select");
	}

	/**
	 * Public entry point; it always renders as the top level.
	 */
	protected void buildOption(final FacesContext context,
			final CawRenderBuilder builder, final InputCombo combo, List<OptionItem> options,
			boolean isNative, Object submittedValue, Object value, Converter converter) {
		buildOption(context, builder, combo, options, isNative, submittedValue, value, converter, true);
	}

	/**
	 * Recursive worker. It returns the negation of the keepInvalid flag, so it returns true when a
	 * selected option was found in this list or its groups, and also whenever keepInvalid was off
	 * from the start.
	 */
	private boolean buildOption(final FacesContext context,
			final CawRenderBuilder builder, final InputCombo combo, List<OptionItem> options,
			boolean isNative, Object submittedValue, Object value, Converter converter, boolean topLevel) {
		// Cleared by any selected option in this list or in its nested groups.
		boolean keepInValid = combo.isKeepInvalid();
		//Option List
		//Single mode
		if (topLevel && !combo.isMultiple() && !combo.isNative()){
			//first blank option
			builder.startElement("option");
			// Only top-level, single, non-native combos start with an empty, valueless option.
			builder.endElement("option");
		}
		
		// Uses the model value, not the submitted one, and only decides whether the invalid option
		// may be added.
		boolean emptyValue = isEmptyValue(context, combo, value);
		
		for (OptionItem item : options) {
			ComboOption op = (ComboOption) item;
			if(!op.isRendered()) {
        		continue;
        	}
			String type = op.getType();
			if ("option".equals(type)) {
				
				// The value attribute is the raw item value, while selection uses the converted
				// string when a submitted value exists.
				builder.startElement("option").setAttribute("value", op.getValue());

				if (op.isDisabled()) {
					builder.setAttribute("disabled", "disabled");
				}

				String valueString = getOptionAsString(
						context, combo, converter,
						item.getValue());

		        Object valuesArray, itemValue;
		        if (submittedValue != null) {
		            valuesArray = submittedValue;
		            itemValue = valueString;
		        } else {
		        	valuesArray = value;
		        	itemValue = item.getValue();
		        }
				
		        boolean isSelected = RenderUtil.isSelected(context, combo,
		        		itemValue, valuesArray, converter);

		        if (isSelected) {
		        	builder.setAttribute("selected", true);
		        	// a matching option exists, so no invalid placeholder option is needed
		        	keepInValid = false;
		        }

				// Each entry of the option's data map becomes a data attribute.
				Map<String, Object> data = op.getData(null);
				if (data != null && !data.isEmpty()){
					for (Map.Entry<String, Object> entry : data.entrySet()) {
						builder.setData(entry.getKey(), entry.getValue());
		            }
				}
				
				builder.addClass(op.getStyleClass());
				builder.addStyle(op.getStyle());
				
				// Subtext and icon data are written only for non-native combos.
				if (!isNative) {
					String subText = op.getDescription();
					if (!RenderUtil.isEmpty(subText)) {
						builder.setData("subtext", subText);
					}
					
					ImageObject image = op.getIcon();
					if (image != null) {
						// A URL takes precedence. Otherwise a library starting with "font/" gives
						// a font icon by name, and any other library resolves to a resource URL.
						if (!FacesUtil.isEmpty(image.getUrl())) {
							builder.setData("img", image.getUrl());
						} else {
							String library = image.getLibrary();
							String name = image.getName();
							if (library != null && library.startsWith("font/")) {
								builder.setData("fontIcon",
										name);
							} else {// common image
								builder.setData("img", RenderUtil
										.getResourceURL(context,
												name,
												library));
							}
						}
						builder.setData("iconStyle", image.getStyle());
						builder.setData("iconClass", image.getStyleClass());
					}
				}
				builder.append(op.getLabel());
				builder.endElement("option");
				
			} else if ("group".equals(type)) {
				builder.startElement("optgroup").setAttribute("label",
						op.getLabel());
				if (op.isDisabled()) {
					builder.setAttribute("disabled", "disabled");
				}
				
				List<OptionItem> subOption = op.getItems();
				if (subOption != null) {
					// Nested groups render with topLevel false, so they get no blank or invalid
					// option. A selection inside them still clears the flag.
					if (buildOption(context, builder, combo, subOption,
							isNative, submittedValue, value, converter, false)) {
						keepInValid = false;
					}
				}

				builder.endElement("optgroup");
			} else if ("divider".equals(type)){
				// A divider is an empty option, and only non-native combos mark it with
				// data-divider.
				builder.startElement("option");
					if (!isNative) {
						builder.setData("divider", "true");
					}
				builder.endElement("option");
			}
		}
		// Example: keepInvalid on, single mode, model value "Z" that matches no option. The output
		// ends with a disabled, selected option of class option-invalid and text "Z".
		if (topLevel && keepInValid && !combo.isMultiple() && !emptyValue){
			builder.startElement("option").setAttribute("value", value)
			.appendAttribute("disabled")
			.setAttribute("selected", true)
			.addClass("option-invalid");
			builder.append(value.toString());
			builder.endElement("option");
		} 
		return !keepInValid;
	}
	
	@Override
	protected void encodeScript(FacesContext context, UIComponent component)
			throws IOException {
		// Native combos need no script; only the others delegate to the superclass.
		if (!((InputCombo)component).isNative()){
			super.encodeScript(context, component);
		}
	}
	
	/**
	 * In multiple mode a null value or an empty array returns null, a collection becomes an array,
	 * and any other non-array throws a FacesException. Single-mode values pass through unchanged.
	 */
	protected Object getValue(InputCombo component) {

        Object value = component.getValue();

        if (component.isMultiple()) {
            if (value == null) {
                return null;
            } else if (value instanceof Collection) {
                return ((Collection<?>) value).toArray();
            } else if (!value.getClass().isArray()) {
                throw new FacesException("Value of '" + component.getClientId() + "'must be an array or a collection");
            } else if (Array.getLength(value) == 0) {
                return null;
            }
        }

        return value;
    }
	
	/**
	 * Null is always empty. A null emptyValue means no other value counts as empty.
	 */
	private boolean isEmptyValue(FacesContext context, InputCombo combo, Object value) {
        if (value == null) {
            return true;
        }

        // when emptyValue is null we ignore it
        Object emptyValue = combo.getEmptyValue();
        if (emptyValue == null) {
            return false;
        }

        // check if value was provided by a ValueExpression pointing on
		// a backing-bean property.

        ValueExpression expression = combo.getValueExpression("value");

        // if yes, we evaluate emptyValue to its expected class in order to have
        // the same type for equality test.
        if (expression != null) {
            // Conversion makes the types match for equals, e.g. emptyValue "0" with an expected
            // type of Integer becomes 0 and so equals a model value of 0.
            emptyValue = context.getELContext().convertToType(emptyValue, expression.getExpectedType());
        }
        
        return emptyValue.equals(value);
    }
}
