/*
 * Renders a ButtonSelect as a Bootstrap button-group dropdown and decodes its submitted value.
 * encodeEnd first resolves which option matches the current value, falling back to a shared empty
 * option. It writes the toggle button showing that option's icon and label. For editable
 * components it then adds a hidden input carrying the value and the menu of item anchors. decode
 * reads the request parameter named by the client id, which is the name of that hidden input. A
 * readonly or disabled component therefore renders no menu and submits nothing.
 */
package com.zaldator.ui.component.buttonselect;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily="com.macfaces.component", rendererType="com.zaldator.faces.buttonSelect")
public class ButtonSelectRenderer extends CawCoreRenderer {

	/**
	 * EmptyButtonSelect holds no fields besides serialVersionUID, so one instance serves every
	 * render.
	 */
	private static final EmptyButtonSelect emptySelect = new EmptyButtonSelect();

	@Override
	public void decode(javax.faces.context.FacesContext context, javax.faces.component.UIComponent component) { 
		rendererParamsNotNull(context, component); 

		if (!(shouldDecode(component))) { 
			return; 
		} 

		decodeBehaviors(context, component); 

		// When the component is readonly or disabled no hidden input is rendered. The parameter is
		// then absent, and the submitted value stays unset.
		String submitParam = component.getClientId(context);
		Map<String, String> params = context.getExternalContext().getRequestParameterMap();

		if (params.containsKey(submitParam)) {
			((ButtonSelect)component).setSubmittedValue(params.get(submitParam));
		}
	} 

	/**
	 * Only validates the arguments; all markup is written in encodeEnd.
	 */
	public void encodeBegin(javax.faces.context.FacesContext context, javax.faces.component.UIComponent component) throws IOException {
		rendererParamsNotNull(context, component); 
	}

	public void encodeEnd(javax.faces.context.FacesContext context, javax.faces.component.UIComponent component) throws IOException {
		encodeMarkup(context, component);
		encodeRegisterScript(context, component);
	}

	protected void encodeMarkup(javax.faces.context.FacesContext context, javax.faces.component.UIComponent component) throws IOException {
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

		ButtonSelect btnSelect = (ButtonSelect)component;
		Object value = btnSelect.getValue();
		BtnSelectOption defaultOption = null;
		boolean readonly = isReadonly(btnSelect);
		boolean disabled = isDisabled(btnSelect);
		boolean readonlyOrDisabled = (readonly || disabled);

		// Each option value is compared with equals, and the loop does not break, so with
		// duplicate values the last match wins. A type mismatch such as Integer 2 against "2"
		// finds nothing and falls back to the empty option.
		List<BtnSelectOption> options = btnSelect.getAllOptions();
		if (value == null) {
			defaultOption = emptySelect;
		}else {
			for (BtnSelectOption option : options) {
				if (value.equals(option.getValue())) {
					defaultOption = option;
				}
			}
			if (defaultOption == null) {
				defaultOption = emptySelect;
			}
		}

		// All three flags are true only when the component is neither readonly nor disabled.
		createComponentDiv(builder, context, btnSelect, (readonlyOrDisabled?false:true), (readonlyOrDisabled?false:true), (readonlyOrDisabled?false:true))
		.addClass(new String[] { "btn-group", "buttonSelect" });

		builder.startElement("button").setAttribute("type", "button").markPart("button");
		builder.addClass(new String[] { "btn", RenderUtil.getColorStyle(CawUI.BootstrapElement.button, (BootstrapColorable)component), getStyleClass(component, "button") });
		builder.addStyle(getStyle(component, "button"));
		builder.addClass(new String[] { RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, (BootstrapSizable)component) });
		if(disabled) {
			builder.setAttribute("disabled", "disabled");
		}
		if(readonly) {
			builder.setAttribute("readonly", "readonly");
		}
		builder.addClass(new String[] { "dropdown-toggle" });
		// The Bootstrap dropdown data attribute makes this button open the menu div written by
		// encodePulldown.
		builder.setData("toggle", "dropdown");
		builder.appendAttribute("aria-haspopup");


		if (btnSelect.getIconPos().equals("left")) {
			encodeIcon(context, builder, defaultOption.getIcon(), "item-icon icon-left", null);
		}
		// With a null value the button shows no text at all. A non-null value that matches no
		// option shows the empty option's fixed text.
		if (value != null) {
			builder.append(defaultOption.getDescription());
		}
		if (btnSelect.getIconPos().equals("right")) {
			encodeIcon(context, builder, defaultOption.getIcon(), "item-icon icon-right", null);			
		}
		builder.endElement("button");

		// The hidden input and the menu exist only for editable components, so a readonly or
		// disabled select renders as the button alone.
		if (!readonly && !disabled) {
			builder.createInput("", btnSelect.getClientId(context), "hidden")
			.setAttribute("value", getValueToRender(context, component));
			encodePulldown(builder, context, btnSelect, defaultOption);
		}
		builder.endElement("div");

		builder.flush();
	}

	@Override
	protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
		// Readonly or disabled components get no options or behavior scripts. Otherwise the base
		// options are followed by the attached client behaviors.
		if (isReadonlyOrDisabled(component)) {
			return;
		}
		super.createOption(builder, context, component);
		buildClientBehavior(builder, context, (ClientBehaviorHolder)component);
	}

	protected void encodePulldown(CawRenderBuilder builder, FacesContext context, ButtonSelect btnSelect, BtnSelectOption defaultOption) throws IOException {
		List<BtnSelectOption> options = btnSelect.getAllOptions();

		builder.startElement("div").addClass("dropdown-menu").setAttribute("role", "menu");
		if ("right".equalsIgnoreCase(btnSelect.getMenuAlign())) {
			builder.addClass("dropdown-menu-right");
		}
		builder.addClass(getStyleClass(btnSelect,"menu")).addStyle(getStyle(btnSelect,"menu"));

		if (btnSelect.isWithArrow()) {
			builder.addClass("with-arrow");
		}
		// Live search adds a text input whose placeholder is the localized "search" message.
		if (btnSelect.isLiveSearch()) {
			builder.startElement("div").addClass("searchDiv");
			builder.startElement("input").addClass("form-control searchInput")
			.setAttribute("type", "text").setAttribute("placeholder", CawGlobal.getMess("search")).endElement("input");
			builder.endElement("div");
		}
		builder.startElement("div").addClass("sizeDiv");
		for (BtnSelectOption option : options) {
			encodeSelectItem(builder, context, btnSelect, option, defaultOption);
		}
		builder.endElement("div");
		builder.endElement("div");
	}

	protected void encodeSelectItem(CawRenderBuilder builder, FacesContext context, 
			ButtonSelect btnSelect, BtnSelectOption option, BtnSelectOption defaultOption) {
		// The javascript:; href keeps a click on an item from navigating away.
		builder.startElement("a").setAttribute("href", "javascript:;")
		.addClass("dropdown-item").addClass(option.getStyleClass()).addStyle(option.getStyle());
		if (option.isDisabled()) {
			builder.addClass("disabled");
		}
		builder.setData("value", getValueToRender(context, option.getValue(), btnSelect));

		// Uses equals, not value comparison. Unless an option class overrides equals, only the
		// instance picked in encodeMarkup gets the selected class.
		if (option.equals(defaultOption)) {
			builder.addClass("selected");
		}

		if (btnSelect.getIconPos().equals("left")) {
			encodeIcon(context, builder, option.getIcon(), "item-icon icon-left", null);
		}

		builder.startElement("span");
		// withIcon is added only when isValidIcon accepts the option's icon.
		if (isValidIcon(option.getIcon(), context)) {
			builder.addClass("withIcon");
		}
		builder.append(option.getDescription()).endElement("span");

		if (btnSelect.getIconPos().equals("right")) {
			encodeIcon(context, builder, option.getIcon(), "item-icon icon-right", null);
		}
		builder.endElement("a");
	}

	/**
	 * Accepts an icon in order: by a non-empty URL, by a "font/" library prefix, and finally by
	 * resolving its name and library to a non-empty resource URL.
	 */
	private boolean isValidIcon(ImageObject icon, FacesContext context) {
		if (icon == null) {
			return false;
		}
		if (icon.getUrl() != null && !icon.getUrl().isEmpty()) {
			return true;
		}
		if (icon.getLibrary() != null && icon.getLibrary().startsWith("font/")) {
			return true;
		}
		String url = RenderUtil.getResourceURL(context, icon.getName(), icon.getLibrary());
		if (url != null && !url.isEmpty()) {
			return true;
		}
		return false;
	}
}
