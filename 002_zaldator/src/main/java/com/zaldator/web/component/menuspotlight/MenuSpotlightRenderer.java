/*
 * Renders the component's value, a list of NavMenuItem, as a grid of links inside a list-group
 * container, three items per row. encodeEnd writes the markup and then calls encodeScript, which
 * writes nothing here. Each item becomes a span column holding an anchor with an icon and the text
 * CawGlobal.getMess returns for the item's message code. encodeIcon takes that icon from the item,
 * then from its menu type, then from fixed font classes.
 */
package com.zaldator.web.component.menuspotlight;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuIcon;
import com.zaldator.core.share.meta.navmenu.NavMenuType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.config.NavMenuItem;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.menuSpotlight")
public class MenuSpotlightRenderer extends CawCoreRenderer {


    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
        encodeScript(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component)
            throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        builder.startElement("div").addClass("container", "list-group", "menuSpotlight");
        // Unchecked cast: the value must be a List of NavMenuItem, or a ClassCastException is
        // thrown when an item is read.
        final List<NavMenuItem> menuList = (List<NavMenuItem>) ((MenuSpotlight) component).getValue();

        // A null or empty list yields just the empty outer container.
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {

                NavMenuItem item = menuList.get(i);
                // three items per row
                if (i % 3 == 0) {
                    // A new row closes the previous one first. With 7 items, i=0 opens row one,
                    // i=3 closes it and opens row two, i=6 does the same for row three, and the
                    // endElement after the loop closes that last row.
                    if (i > 0) {
                        builder.endElement("div");
                    }
                    builder.startElement("div").addClass("row");
                }
                encodeItem(context, builder, item);
            }
            builder.endElement("div");
        }

        builder.endElement("div");

        builder.flush();
    }

    private void encodeItem(FacesContext context, CawRenderBuilder builder, NavMenuItem item) {
        builder.startElement("span").addClass("col-sm-4");

        encodeLink(context, builder, item);
        
        builder.endElement("span");
    }

    private void encodeLink(FacesContext context, CawRenderBuilder builder, NavMenuItem item) {
        builder.startElement("a").addClass("list-group-item");
        // Folders carry their src in a folder data attribute with a dummy href instead of a real
        // link; other items link to the fragment code/src.
        if (item.isFolder()) {
            builder.setData("folder", item.getSrc())
                    .setAttribute("href", "#");
        } else {
            builder.setAttribute("href", "#" + item.getCode() + "/" + item.getSrc());
        }

        encodeIcon(context, builder, item.getIcon(), item);

        builder.startElement("span");
        builder.append(CawGlobal.getMess(item.getMessCode()));
        builder.endElement("span");
        
        builder.endElement("a");
    }

    private void encodeIcon(FacesContext context, CawRenderBuilder builder, MenuIcon icon, NavMenuItem item) {

        // A URL set on the icon wins; otherwise one is resolved from the icon's name and library,
        // which may still leave it empty.
        String iconUrl = null, iconName = null, iconLib = null;
        if (icon != null) {
            iconUrl = icon.getUrl();
            iconName = icon.getName();
            iconLib = icon.getLibrary();
            if (StringLib.isEmpty(iconUrl)) {
                iconUrl = RenderUtil.getResourceURL(context, iconName, iconLib);
            }
        }

        // fall back to the menu type's icon when the item has no usable one
        if (!item.isFolder() && StringLib.isEmpty(iconUrl)
                && (StringLib.isEmpty(iconName) || StringLib.isEmpty(iconLib) || !iconLib.startsWith("font/"))) {
            // Usable means a URL or a font icon, that is a name plus a library starting with
            // "font/". A type icon replaces name and library; only when the type has no icon is
            // its image resolved to a URL. Folders skip this.
            NavMenuType menuType = item.getMenuType();
            MenuIcon typeIcon = menuType.getIcon();
            if (typeIcon != null) {
                iconName = typeIcon.getName();
                iconLib = typeIcon.getLibrary();
            } else {
                typeIcon = menuType.getImage();
                if (typeIcon != null) {
                    iconUrl = RenderUtil.getResourceURL(context, typeIcon.getName(), typeIcon.getLibrary());
                }
            }
        }

        if (StringLib.isEmpty(iconUrl)) {
            builder.startElement("i");
            // A type icon whose library does not start with "font/" ends here as well and falls
            // back to cicon-module.
            if (!StringLib.isEmpty(iconName) && iconLib != null && iconLib.startsWith("font/")) {
                builder.addClass("nav-icon", iconName);
            } else {
                builder.addClass("nav-icon", item.isFolder() ? "cicon-folder" : "cicon-module");
            }
            
            builder.endElement("i");
        } else {
            builder.startElement("img").addClass("nav-icon");
            builder.setAttribute("src", iconUrl);
            builder.endElement("img");
        }
    }

    protected void encodeScript(FacesContext context, UIComponent component)
            throws IOException {
    }

}
