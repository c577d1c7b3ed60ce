/*
 * Renders the navMenu component as nested HTML lists, followed by a script that registers the
 * element on the client. encodeMarkup walks the NavMenu tree from its root, passing folders to
 * encodeFolder, which recurses, and leaves to encodeItem. Both write their anchor through
 * encodeLink, which calls encodeIcon. A quickDebug request flag is stored as transient component
 * state before the walk, so encodeLink can read it during the same render.
 */
package com.zaldator.web.component.navmenu;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuIcon;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.navmenu.NavMenuType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesIcon;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.navmenu")
public class NavMenuTreeRenderer extends CawCoreRenderer {

	@Override
	public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {
		encodeMarkup(context, component);

		encodeScript(context, component);
	}

	/**
	 * Encode markup.
	 *
	 * @param context
	 *            the context
	 * @param component
	 *            the component
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	protected void encodeMarkup(final FacesContext context, final UIComponent component) throws IOException {
		final NavMenuTree navTree = (NavMenuTree) component;
		final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		createComponentDiv(builder, context, component).addClass("nav-wrapper");

		// This must be stored before any link is encoded, since encodeLink reads it with a default
		// of false; transient state is not kept in the saved view.
		component.getTransientStateHelper().putTransient("quickDebug", "true".equalsIgnoreCase(FacesUtil.getRequestParamMap(context).get("quickDebug")));

		final NavMenu menu = (NavMenu) navTree.getValue();
		// A null menu leaves only the empty wrapper div, which is closed after this block.
		if (menu != null) {
			final NavMenuItem root = menu.getRoot();
			builder.startElement("ul").addClass("nav");
			for (final NavMenuItem item : root.getChildren()) {
				if (item.isFolder()) {
					encodeFolder(context, builder, item, navTree);
				}
				else {
					encodeItem(context, builder, item, navTree);
				}
			}
			builder.endElement("ul");
		}

		builder.endElement("div");
		builder.flush();
	}

	private void encodeFolder(final FacesContext context, final CawRenderBuilder builder, final NavMenuItem folder, final NavMenuTree navTree) {
		builder.startElement("li");

		encodeLink(context, builder, folder, navTree);

		// Folders add a marker icon after their link and a nested ul of their children, so the
		// recursion depth follows the folder nesting.
		builder.startElement("i").addClass("folder-icon", FacesIcon.next.getIcon()).endElement("i");

		builder.startElement("ul");
		for (final NavMenuItem item : folder.getChildren()) {
			if (item.isFolder()) {
				encodeFolder(context, builder, item, navTree);
			}
			else {
				encodeItem(context, builder, item, navTree);
			}
		}
		builder.endElement("ul");

		builder.endElement("li");
	}

	private void encodeItem(final FacesContext context, final CawRenderBuilder builder, final NavMenuItem item, final NavMenuTree navTree) {
		builder.startElement("li");

		encodeLink(context, builder, item, navTree);

		builder.endElement("li");
	}

	private void encodeLink(final FacesContext context, final CawRenderBuilder builder, final NavMenuItem item, final NavMenuTree navTree) {
		// For example, code "sales" gives id "bookmark:sales" for a bookmark and "menuCode:sales"
		// otherwise.
		builder.startElement("a").setAttribute("id", item.isBookmark() ? "bookmark:" + item.getCode() : "menuCode:" + item.getCode());

		// Folders do not navigate: src goes to data-folder and href is the no-op "javascript:;". A
		// leaf with code "sales" and src "order.xhtml" links to "#sales/order.xhtml".
		if (item.isFolder()) {
			builder.setData("folder", item.getSrc()).setAttribute("href", "javascript:;");
		}
		else {
			builder.setAttribute("href", "#" + item.getCode() + "/" + item.getSrc());
		}

		final boolean quickDebug = (Boolean) navTree.getTransientStateHelper().getTransient("quickDebug", false);
		// In quickDebug mode the anchor is tagged with the app from the global menu configuration
		// for this code, when one exists.
		if (quickDebug) {
			final MenuItemConfig menu = CawGlobal.getNavMenu(item.getCode());
			if (menu != null) {
				builder.setData("app", menu.getApp());
			}
		}

		if (item.isBookmark()) {
			builder.addClass("bookmark");
		}

		encodeIcon(context, builder, item.getIcon(), item);

		builder.startElement("span");

		// A bookmark takes data-mess and a resolved data-menutitle from the global menu
		// configuration, while the span text below still comes from the item's own message code.
		if (item.isBookmark()) {
			final MenuItemConfig menu = CawGlobal.getNavMenu(item.getCode());
			if (menu != null) {
				builder.setData("mess", menu.getMessCode());
				builder.setData("menutitle", CawGlobal.getMess(menu.getMessCode()));
			}
		}
		else {
			builder.setData("mess", item.getMessCode());
		}

		builder.append(CawGlobal.getMess(item.getMessCode()));

		builder.endElement("span");

		builder.endElement("a");
	}

	private void encodeIcon(final FacesContext context, final CawRenderBuilder builder, final MenuIcon icon, final NavMenuItem item) {
		String iconUrl = null;
		String iconName = null;
		String iconLib = null;

		// An explicit URL wins; otherwise a resource URL is looked up from the icon's name and
		// library.
		if (icon != null) {
			iconUrl = icon.getUrl();
			iconName = icon.getName();
			iconLib = icon.getLibrary();

			if (StringLib.isEmpty(iconUrl)) {
				iconUrl = RenderUtil.getResourceURL(context, iconName, iconLib);
			}
		}

		// Only a leaf with no URL and no font icon (a non-empty name with a library starting with
		// "font/") falls back to its menu type, which must not be null here. The type's icon
		// supplies a font name and library; failing that, the type's image supplies a resource
		// URL.
		if (!item.isFolder() && StringLib.isEmpty(iconUrl) && !(!StringLib.isEmpty(iconName) && !StringLib.isEmpty(iconLib) && iconLib.startsWith("font/"))) {
			final NavMenuType menuType = item.getMenuType();
			MenuIcon typeIcon = menuType.getIcon();
			if (typeIcon != null) {
				iconName = typeIcon.getName();
				iconLib = typeIcon.getLibrary();
			}
			else {
				typeIcon = menuType.getImage();
				if (typeIcon != null) {
					iconUrl = RenderUtil.getResourceURL(context, typeIcon.getName(), typeIcon.getLibrary());
				}
			}
		}

		// Without a URL an i element is written. An item with no icon whose type icon has name
		// "doc" and library "font/base" gets class "nav-icon doc"; anything without a font icon
		// gets cicon-folder or cicon-module.
		if (StringLib.isEmpty(iconUrl)) {
			builder.startElement("i");
			if (!StringLib.isEmpty(iconName) && iconLib != null && iconLib.startsWith("font/")) {
				builder.addClass("nav-icon", iconName);
			}
			else {
				builder.addClass("nav-icon", item.isFolder() ? "cicon-folder" : "cicon-module");
			}
			builder.endElement("i");
		} else {
			builder.startElement("img").addClass("nav-icon");
			builder.setAttribute("src", iconUrl);
			builder.endElement("img");
		}
	}

	protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
		// This is skipped when isRenderAll is true. Otherwise the script waits for document ready,
		// finds the element by its escaped client id and calls registerCawFaces on it.
		if (!isRenderAll(context)) {
			final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
			final String id = component.getClientId(context);
			startScript(builder, id);
			builder.append("$(function() {");
			builder.append("$($.CawFaces.escapeClientId('" + id + "')).registerCawFaces()");
			builder.append("});");
			endScript(builder);
			builder.flush();
		}
	}

}
