/*
 * Renders a toolbar component as Bootstrap-style button markup and turns its submissions back into
 * events. encodeEnd writes the markup first and then the register script. encodeMarkup opens the
 * component div, turns the icon style, label visibility, autofit and tool style into data
 * attributes and classes, and hands each rendered top-level ActionItem to the group, item, stack,
 * menu or facet encoder for its type. createOption builds an "actions" JSON option that maps the
 * command of each enabled item, nested ones included, to a function running an Ajax request.
 * decode queues an ActionItemEvent when the request names this toolbar. Icon style, label
 * visibility and autofit are cached in the component's transient state, so repeated lookups during
 * one request reuse the first value read.
 */
package com.zaldator.ui.component.toolbar;

import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.AjaxRequestBuilder;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.component.WebRenderUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * The component family and renderer type given here are what a component must declare for this
 * class to draw it.
 */
@FacesRenderer(componentFamily = "com.macfaces.component",
		rendererType = "com.zaldator.faces.toobar")
public class ToolbarRenderer extends CawCoreRenderer {

	// ---------- javax.faces.render.Renderer methods ----------

	@Override
	public boolean getRendersChildren() {
		// Returning true makes this renderer responsible for children, and encodeChildren writes
		// nothing, so the framework outputs no child components. Facets appear only through
		// encodeActionFacet.
		return true;
	}

	/**
	 * Writes nothing because the whole toolbar, items included, is produced in encodeEnd from
	 * getAction().
	 */
	@Override
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		// do nothing
	}

	@Override
	public void decode(FacesContext context, UIComponent component) {
		rendererParamsNotNull(context, component);

		if (!shouldDecode(component)) {
			return;
		}

		final Map<String, String> requestParameterMap = context.getExternalContext()
				.getRequestParameterMap();

		// The toolbar's client id is present as a request parameter key only when this toolbar is
		// the submitting source. The command travels separately under cawfaces.actionCommand.
		if(requestParameterMap.containsKey(component.getClientId(context))) {
			// If the command parameter is absent, the event is still queued, carrying a null
			// command.
			final String actionCommand = requestParameterMap.get("cawfaces.actionCommand");

			final ActionItemEvent event = new ActionItemEvent(actionCommand, component);
			component.queueEvent(event);

			if (logger.isLoggable(Level.FINE)) {
				logger.fine("This command resulted in form submission  ActionEvent queued.");
				logger.log(Level.FINE, "End decoding component {0}", component.getId());
			}
		}

		// This runs on every decode that passes shouldDecode, whether or not this toolbar
		// submitted the request.
		WebRenderUtil.decodeDialogReturn(context, component);
	}


	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

		// The markup must be written before the script, since the script is written after the
		// toolbar's div in the response.
		encodeMarkup(context, component);

		encodeScript(context, component);

	}

	protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
		encodeRegisterScript(context, component);
	}

	/**
	 * Reads the style once per request and caches it under "iconStyle". A null style is not
	 * cached, so it is read again from the component on each call.
	 */
	private String getIconStyle(Toolbar toolbar) {
		String iconStyle = (String) toolbar.getTransientStateHelper()
				.getTransient("iconStyle");

		if(iconStyle == null) {
			iconStyle = toolbar.getIconStyle();
			toolbar.getTransientStateHelper().putTransient("iconStyle", iconStyle);
		}

		return iconStyle;
	}

	private boolean isLabelVisible(Toolbar toolbar) {
		Boolean visible = (Boolean) toolbar.getTransientStateHelper()
				.getTransient("labelVisible");

		if(visible == null) {
			// Labels are forced on when icons are hidden, so an item is never drawn with neither.
			// For example, labelVisible=false with iconStyle "hide" gives true.
			visible = (toolbar.isLabelVisible() ||  "hide".equals(getIconStyle(toolbar)));

			toolbar.getTransientStateHelper().putTransient("labelVisible", visible);
		}

		return visible;
	}

	/**
	 * Cached the same way as the icon style, so isIconRequired and encodeMarkup read the same
	 * value during one render.
	 */
	private boolean isAutoFit(Toolbar toolbar) {
		Boolean autoFit = (Boolean) toolbar.getTransientStateHelper()
				.getTransient("autoFit");

		if(autoFit == null) {
			autoFit = toolbar.isAutoFit();

			toolbar.getTransientStateHelper().putTransient("autoFit", autoFit);
		}

		return autoFit;
	}

	protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
		rendererParamsNotNull(context, component);

		if (!shouldEncode(component)) {
			return;
		}

		final Toolbar toolbar = (Toolbar) component;

		final List<ActionItem> actionItems = toolbar.getAction();

		// With no actions nothing at all is written, not even the container div or the more
		// button.
		if(actionItems == null || actionItems.isEmpty()) {
			return;
		}

		final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

		// This opens the container div that the endElement("div") at the end of this method
		// closes.
		createComponentDiv(builder, context, component);

		// container
		builder.setData("container", true);

		// icon style
		final String iconStyle = getIconStyle(toolbar);

		// An icon style of "small", for example, adds the class icon-small.
		builder.setData("icon", iconStyle)
				.addClass("icon-" + iconStyle);

		// label visible
		final boolean labelVisible = isLabelVisible(toolbar);
		builder.setData("label", labelVisible);

		if (!labelVisible) {
			builder.addClass("label-hide");
		}

		// autofit
		final boolean autofit = isAutoFit(toolbar);

		if(autofit) {
			builder.setData("autofit", true)
					.addClass("autofit");
		}

		// tool style
		final String toolStyle = toolbar.getToolStyle();

		// A tool style of "flat", for example, adds the class toolbar-flat. A blank tool style
		// adds nothing.
		if(!FacesUtil.isEmpty(toolStyle)) {
			builder.addClass("toolbar-" + toolStyle);
		}

		builder.addClass("caw-tool btn-toolbar");

		// Only top level items get the tool-cell class. Containers pass nest=true to their
		// children, which leaves it off.
		for (ActionItem item : actionItems) {
			if (item.isRendered()) {
				switch (item.getType()) {
					case actionGroup :
						encodeActionGroup(builder, context, toolbar, item);
						break;
					case actionItem :
						encodeActionItem(builder, context, toolbar, item, false);
						break;
					case actionStack :
						encodeActionStack(builder, context, toolbar, item, false);
						break;
					case actionMenu :
						encodeActionMenu(builder, context, toolbar, item, false);
						break;
					case actionFacet :
						encodeActionFacet(builder, context, toolbar, item, false);
						break;
					// Item types not listed here are skipped without output.
					default :

						break;
				}

			}
		}

		// The more dropdown always comes after every regular item, so it is the last cell in the
		// toolbar.
		if(autofit) {
			encodeMoreItem(builder, context, toolbar);
		}

		builder.endElement("div");
		// Flushing pushes the buffered markup out so it reaches the response in order.
		builder.flush();

	}

	/**
	 * Builds the client-side request script for one item. The toolbar's client id is the source,
	 * the item supplies the command, process and update targets and the callbacks, and params are
	 * taken from the toolbar.
	 */
	private String getActionScript(FacesContext context, UIComponent toolbar,
			ActionItem item) {
		AjaxRequestBuilder builder = AjaxRequestBuilder.getBuilder(context);

		return builder.init()
				.source(toolbar.getClientId(context))
				.actionCommand(item.getActionCommand())
				.process(toolbar, item.getProcess())
				.update(toolbar, item.getUpdate())
				.async(item.isAsync())
				.global(item.isGlobal())
				.partialSubmit(item.isPartialSubmit(), item.isPartialSubmitSet())
				.onstart(item.getOnstart())
				.onerror(item.getOnerror())
				.onsuccess(item.getOnsuccess())
				.oncomplete(item.getOncomplete())
				.params(toolbar)
				.build();
	}

	@Override
	protected void createOption(CawRenderBuilder builder, FacesContext context,
			UIComponent component) {
		super.createOption(builder, context, component);

		// One JSON object collects the entries for every item. Nested items are flattened into
		// this same object by the recursion in buildItemOption.
		JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();
		jsonBuilder.option();

		final List<ActionItem> actionItems = ((Toolbar)component).getAction();

		if(actionItems != null && !actionItems.isEmpty()) {
			for(ActionItem item : actionItems) {
				if(item.isRendered()) {
					buildItemOption(jsonBuilder, context, component, item);
				}
			}
		}

		jsonBuilder.endOption();
		builder.addOption("actions", jsonBuilder.build(), true);
	}

	/**
	 * Each key is the command wrapped in single quotes, and its value is a raw function wrapping
	 * getActionScript. A disabled item, or one with a blank command, adds no entry, but its
	 * rendered children are still visited.
	 */
	private void buildItemOption(JsonOptionBuilder jsonBuilder, FacesContext context,
			UIComponent toolbar, ActionItem item) {
		final String actionCommand = item.getActionCommand();

		if(!item.isDisabled() && actionCommand != null && !actionCommand.isEmpty()) {
			// action
			jsonBuilder.nativeAttr("'" + item.getActionCommand() + "'",
					"function(event) {" + getActionScript(context, toolbar, item) + "}");
		}

		final List<ActionItem> children = item.getChild();

		if(children != null && children.size() > 0) {
			for(ActionItem child : children) {
				if(child.isRendered()) {
					buildItemOption(jsonBuilder, context, toolbar, child);
				}
			}
		}

	}

	/**
	 * Letter icons are needed for the "large" style, or for "small" when autofit is on. For
	 * example, "small" with autofit off gives false.
	 */
	private boolean isIconRequired(Toolbar toolbar) {
		return ("small".equals(getIconStyle(toolbar)) && isAutoFit(toolbar)
				|| "large".equals(getIconStyle(toolbar)));
	}

	private boolean isIconHide(Toolbar toolbar) {
		return ("hide".equals(getIconStyle(toolbar)));
	}

	/**
	 * Writes one button. With nest=false it is a standalone cell. Disabled applies when either the
	 * toolbar or the item is disabled.
	 */
	private void encodeActionItem(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar, ActionItem item, boolean nest) {
		builder.startElement("button")
				.setAttribute("type", "button")
				.addClass("btn", RenderUtil.getColorStyle(CawUI.BootstrapElement.button, item),
						item.getStyleClass())
				.addStyle(item.getStyle());

		if(toolbar.isDisabled() || item.isDisabled()) {
			builder.appendAttribute("disabled");
		}

		if(!nest) {
			builder.addClass("tool-cell");
		}

		String title = item.getTitle();
		final String label = item.getLabel();

		// The title falls back to the label. For example, a blank title with label "Save" gives
		// title="Save".
		if(FacesUtil.isEmpty(title)) {
			title = label;
		}

		if(!FacesUtil.isEmpty(title)) {
			builder.setAttribute("title", title);
		}

		createHtmlData(builder, context, item.getData("label"));

		builder.addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, toolbar));

		final String actionCommand = item.getActionCommand();

		if (actionCommand != null && !actionCommand.isEmpty()) {
			builder.setData("action", actionCommand);
		}

		// id
		builder.setAttribute("id", getActionId(context, toolbar, item));

		if(!isIconHide(toolbar)) {
			final ImageObject icon = item.getIcon();

			encodeIcon(context, builder, icon, "toolbar-icon", null);

			// Used when no image icon exists but the style needs one. The first character of
			// iconText is shown, or else of the upper-cased label. For example, label "Save" with
			// no iconText shows "S".
			if(icon == null && isIconRequired(toolbar)) {
				// pure character icon
				builder.startElement("i").addClass("toolbar-icon");

				String iconText = (String) item.getOption().getAttributeValue("iconText");

				if(FacesUtil.isEmpty(iconText)) {
					iconText = label.toUpperCase();
				}

				builder.append(iconText.charAt(0));

				builder.endElement("i");
			}
		}

		// label
		if(!FacesUtil.isEmpty(item.getLabel()) && isLabelVisible(toolbar)) {
			builder.startElement("span").addClass("toolbar-label");

			builder.append(item.getLabel());

			builder.endElement("span");
		}

		encodeMarkText(builder, context, toolbar, item);

		builder.endElement("button");
	}

	/**
	 * Returns null for a blank id. Otherwise the id is resolved under the toolbar through
	 * getClientId.
	 */
	private String getActionId(FacesContext context, Toolbar toolbar, ActionItem item) {
		final String id = item.getId();

		if(FacesUtil.isEmpty(id)) {
			return null;
		}

		return getClientId(context, toolbar, id);
	}

	/**
	 * Adds a "toolbar-mark" span only when the item has non-blank mark text. It is used by both
	 * buttons and dropdown links.
	 */
	private void encodeMarkText(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar, ActionItem item) {
		final String markText = item.getMarkText();

		if(!FacesUtil.isEmpty(markText)) {
			builder.startElement("span").addClass("toolbar-mark");

			builder.append(markText);

			builder.endElement("span");
		}
	}

	private void encodeActionFacet(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar, ActionItem item, boolean nest) throws IOException {
		// The facet is looked up by the item's "name" option. If the toolbar has no facet with
		// that name, nothing is written.
		final String facetName = (String) item.getOption().getAttributeValue("name");

		UIComponent facetComponent = toolbar.getFacet(facetName);

		if(facetComponent != null) {
			builder.startElement("span")
					.addClass("toolbar-facet", item.getStyleClass())
					.addStyle(item.getStyle());

			if(!nest) {
				builder.addClass("tool-cell");
			}

			// id
			builder.setAttribute("id", getActionId(context, toolbar, item));

			// The builder is flushed so the opening span reaches the response before the facet
			// writes its own output directly.
			builder.flush();

			facetComponent.encodeAll(context);

			builder.endElement("span");
		}
	}

	/**
	 * A group always carries tool-cell, because groups are encoded only from the top level. Its
	 * children are encoded with nest=true, and a nested actionGroup falls into default and is
	 * dropped.
	 */
	private void encodeActionGroup(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar, ActionItem group) throws IOException {
		final List<ActionItem> children = group.getChild();

		if(children == null || children.isEmpty()) {
			return;
		}

		// isRendered also requires at least one child that would render, so an empty-looking group
		// writes no div.
		if(!isRendered(group)) {
			return;
		}

		builder.startElement("div")
				.addClass("btn-group tool-cell", group.getStyleClass())
				.setAttribute("role", "group")
				.addStyle(group.getStyle());

		// id
		builder.setAttribute("id", getActionId(context, toolbar, group));

		for(ActionItem item : children) {
			if(item.isRendered()) {
				switch (item.getType()) {
					case actionItem :
						encodeActionItem(builder, context, toolbar, item, true);
						break;
					case actionStack :
						encodeActionStack(builder, context, toolbar, item, true);
						break;
					case actionMenu :
						encodeActionMenu(builder, context, toolbar, item, true);
						break;
					case actionFacet :
						encodeActionFacet(builder, context, toolbar, item, true);
						break;
					default :

						break;
				}

			}
		}

		builder.endElement("div");
	}

	/**
	 * The first rendered child becomes the main button. When more than one child is rendered, a
	 * dropdown toggle follows, and the remaining children appear as links in a menu.
	 */
	private void encodeActionStack(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar, ActionItem group, boolean nest) {
		final List<ActionItem> children = group.getChild();

		if(children == null || children.isEmpty()) {
			return;
		}

		if(!isRendered(group)) {
			return;
		}

		builder.startElement("div").addClass("btn-group")
				.setAttribute("role", "group")
				.addClass(group.getStyleClass())
				.addStyle(group.getStyle());

		if(!nest) {
			builder.addClass("tool-cell");
		}

		// id
		builder.setAttribute("id", getActionId(context, toolbar, group));

		// renderCount decides whether the toggle and menu exist, enableCount decides whether the
		// toggle is disabled, and dropDown marks that the main button has been written.
		int renderCount = 0;
		int enableCount = 0;
		boolean dropDown = false;

		// With the toolbar disabled enableCount stays 0, so the toggle is written disabled.
		for(ActionItem item : children) {
			if(item.isRendered()) {
				renderCount++;
			}

			if(!toolbar.isDisabled() && !item.isDisabled()) {
				enableCount++;
			}
		}

		// For example, three rendered children give one button, a toggle and two menu links. One
		// rendered child gives just the button, with no toggle or menu.
		for(ActionItem item : children) {
			if(!isRendered(item)) {
				continue;
			}

			if(!dropDown) {
				// encode item
				encodeActionItem(builder, context, toolbar, item, true);

				// encode dropdown button
				if(renderCount > 1) {
					builder.startElement("button")
						.setAttribute("type", "button")
						.addClass("btn")
						.addClass(RenderUtil.getColorStyle(CawUI.BootstrapElement.button, item))
						.addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, toolbar))
						.addClass("dropdown-toggle")
						.setData("toggle", "dropdown")
						.setAttribute("aria-haspopup", "true")
						.setAttribute("aria-expanded", "false");

					// The toggle is disabled only when no child is enabled, even if the main
					// button itself is enabled.
					if(enableCount == 0) {
						builder.appendAttribute("disabled");
					}

					builder.startElement("span").addClass("sr-only").endElement("span");
					builder.endElement("button");

					// create tool menu
					builder.startElement("div").addClass("dropdown-menu", "tool-menu");
				}

				dropDown = true;
			} else {
				encodeActionLink(builder, context, toolbar, item);
			}
		}

		// This uses the same condition that opened the menu div, so the div is closed only when it
		// was opened.
		if(renderCount > 1) {
			// close tool menu
			builder.endElement("div");
		}

		builder.endElement("div");
	}

	/**
	 * Writes a toggle button showing the group's icon and label, followed by a menu holding every
	 * rendered child as a link. Unlike a stack, no child becomes a standalone button.
	 */
	private void encodeActionMenu(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar, ActionItem group, boolean nest) {
		final List<ActionItem> children = group.getChild();

		if(children == null || children.isEmpty()) {
			return;
		}

		if(!isRendered(group)) {
			return;
		}

		builder.startElement("div")
				.addClass("btn-group")
				.setAttribute("role", "group");

		if(!nest) {
			builder.addClass("tool-cell");
		}

		// id
		builder.setAttribute("id", getActionId(context, toolbar, group));

		builder.startElement("button")
				.setAttribute("type", "button")
				.addClass("btn", RenderUtil.getColorStyle(CawUI.BootstrapElement.button, group));

		if(toolbar.isDisabled() || group.isDisabled()) {
			// Unlike the bare appendAttribute used for item buttons, disabled is written here as
			// an attribute with a value.
			builder.setAttribute("disabled", true);
		}

		createHtmlData(builder, context, group.getData("label"));

		builder.addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.button, toolbar),
				"dropdown-toggle");
		builder.setData("toggle", "dropdown")
				.setAttribute("aria-haspopup", "true")
				.setAttribute("aria-expanded", "false");

		if(!isIconHide(toolbar)) {
			final ImageObject icon = group.getIcon();

			encodeIcon(context, builder, icon, "toolbar-icon", null);

			if(icon == null && isIconRequired(toolbar)) {
				// pure character icon
				builder.startElement("i").addClass("toolbar-icon");

				String iconText = (String) group.getOption().getAttributeValue("iconText");

				if(FacesUtil.isEmpty(iconText)) {
					iconText = group.getLabel().toUpperCase();
				}

				builder.append(iconText.charAt(0));

				builder.endElement("i");
			}
		}

		// The label is appended as bare text inside the button, without the toolbar-label span, so
		// it is shown even when labels are hidden.
		builder.append(group.getLabel());

		builder.endElement("button");

		// create tool menu
		builder.startElement("div").addClass("dropdown-menu", "tool-menu");

		for(ActionItem item : children) {
			if(isRendered(item)) {
				encodeActionLink(builder, context, toolbar, item);
			}
		}

		builder.endElement("div");

		builder.endElement("div");
	}

	/**
	 * One shared icon instance is used for every more button rendered by any toolbar.
	 */
	private static final ImageObject moreIcon = new ImageImpl("font/cawFaces", "cf-more");

	/**
	 * Written only for autofit toolbars. The button id is resolved from "moreTool" under the
	 * toolbar, and its data action carries the same name. The menu div is written empty, and
	 * nothing in this renderer fills it.
	 */
	private void encodeMoreItem(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar) {
		builder.startElement("div").addClass("btn-group more-group")
				.setAttribute("role", "group");

		// getMoreStyle() must exactly match a BootstrapColor constant name, or valueOf throws
		// IllegalArgumentException, or NullPointerException for null.
		builder.startElement("button")
				.setAttribute("type", "button")
				.addClass("btn", "dropdown-toggle",
						RenderUtil.getColorStyle(CawUI.BootstrapElement.button,
								CawUI.BootstrapColor.valueOf(
										toolbar.getMoreStyle())),
						getStyleClass(toolbar, "more"))
				.addStyle(getStyle(toolbar, "more"));

		// setup id
		builder.setAttribute("id", getClientId(context, toolbar, "moreTool"));

		builder.setAttribute("title",
				RenderUtil.localeText("core.more", "More"));
		builder.setData("toggle", "dropdown")
				.setAttribute("aria-haspopup", "true")
				.setAttribute("aria-expanded", "false");

		createHtmlData(builder, context, toolbar, "more");

		// handle action command
		builder.setData("action", "moreTool");

		encodeIcon(context, builder, moreIcon, "toolbar-icon", null);

		builder.endElement("button");

		builder.startElement("div").addClass("dropdown-menu", "tool-menu more-menu");

		builder.endElement("div");

		builder.endElement("div");
	}

	/**
	 * A dropdown entry written as an anchor. The href "javascript:;" keeps a click from
	 * navigating, and the command is carried in the action data attribute.
	 */
	private void encodeActionLink(CawRenderBuilder builder, FacesContext context,
			Toolbar toolbar, ActionItem item) {
		builder.startElement("a")
				.addClass("dropdown-item")
				.setAttribute("href", "javascript:;");

		if(toolbar.isDisabled() || item.isDisabled()) {
			builder.addClass("disabled").appendAttribute("disabled");
		}

		final String title = item.getTitle();

		if(!FacesUtil.isEmpty(title)) {
			builder.setAttribute("title", title);
		}

		// setup id
		builder.setAttribute("id", getClientId(context, toolbar, item.getId()));

		createHtmlData(builder, context, item.getData("label"));

		final String actionCommand = item.getActionCommand();

		if (actionCommand != null && !actionCommand.isEmpty()) {
			builder.setData("action", actionCommand);
		}

		if(!isIconHide(toolbar)) {
			final ImageObject icon = item.getIcon();

			encodeIcon(context, builder, icon, "toolbar-icon", null);
		}

		builder.append(item.getLabel());

		encodeMarkText(builder, context, toolbar, item);

		builder.endElement("a");
	}

	/**
	 * Leaf types use only their own flag. A container is rendered when its own flag is true and at
	 * least one child is rendered, checked recursively. For example, a stack whose two children
	 * are both not rendered returns false. Unknown types count as rendered.
	 */
	private boolean isRendered(ActionItem item) {
		switch(item.getType()) {
			case actionFacet :
			case actionItem :
				return item.isRendered();
			case actionGroup :
			case actionStack :
			case actionMenu :
				final List<ActionItem> children = item.getChild();

				if(children == null || children.isEmpty()) {
					return false;
				}

				boolean rendered = item.isRendered();

				if(rendered) {
					rendered = false;

					for(ActionItem child : children) {
						if(isRendered(child)) {
							rendered = true;
							break;
						}
					}
				}

				return rendered;

			default :
				return true;
		}
	}
}
