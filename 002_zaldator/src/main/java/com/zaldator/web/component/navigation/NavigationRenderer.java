/*
 * Renders the navigation component in two parts: HTML for a sidebar whose links are the root
 * menu's top-level folders, and script options carrying the language and every item under those
 * folders as JSON. Both parts read the component value as a NavMenu and add nothing menu-related
 * when it is null. encodeIcon, for the markup, and createData, for the JSON, resolve icons by the
 * same rules. They try the item's own URL or resource first, then for non-folder items the menu
 * type's font icon or image, then a default folder or module class.
 */
package com.zaldator.web.component.navigation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.navmenu.MenuIcon;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.navmenu.NavMenuType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawIcon;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.navigation")
public class NavigationRenderer extends CawCoreRenderer {

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // Markup is written before the inherited registration script.
        encodeMarkup(context, component);
        encodeRegisterScript(context, component);
    }

    private void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        createComponentDiv(builder, context, component);
        encodeCategory(context, builder, (Navigation) component);
        builder.endElement("div");

        builder.flush();
    }

    /**
     * Nesting produced: sidebar, category, scrollbar, track, thumb, end, each inside the one
     * before; folder-list then sits beside scrollbar inside category.
     */
    private void encodeCategory(FacesContext context, CawRenderBuilder builder, Navigation navigation) {
        NavMenu menu = (NavMenu) navigation.getValue();
        if (menu != null) {
            NavMenuItem root = menu.getRoot();
            //build left div
            builder.startElement("div").addClass("col-sm-3 sidebar");
            //build category div
            builder.startElement("div").addClass("category");
            //build scrollbar div
            builder.startElement("div").addClass("scrollbar");
            //build track div
            builder.startElement("div").addClass("track");
            //build thumb div
            builder.startElement("div").addClass("thumb");
            //build end div
            builder.startElement("div").addClass("end");
            // These four close end, thumb, track and scrollbar, leaving sidebar and category open
            // for the folder list.
            builder.endElement("div");
            builder.endElement("div");
            builder.endElement("div");
            builder.endElement("div");
            //build folder div
            builder.startElement("div").addClass("folder-list");
            // Only direct folder children of the root become links; non-folder children of the
            // root are skipped here and in createOption.
            for (NavMenuItem item : root.getChildren()) {
                if (item.isFolder()) {
                    //build folder name text
                    builder.startElement("a").addClass("top-folder").setAttribute("href", "#")
                            .setAttribute("menucode", item.getCode());
                    encodeIcon(context, builder, item.getIcon(), item);//build icon
                    builder.append(CawGlobal.getMess(item.getMessCode()));
                    builder.startElement("i").addClass(CawIcon.right.getIcon());
                    builder.endElement("i");
                    builder.endElement("a");
                }
            }
            // Closes folder-list, category and sidebar in that order.
            builder.endElement("div");
            builder.endElement("div");
            builder.endElement("div");
        }
    }

    /**
     * Example: a non-folder item with no icon, whose menu type has an icon named n in library
     * font/x, ends with iconName n and gets an i element with n as its icon class. Had the type
     * offered only an image, its resource URL would render an img instead.
     */
    private void encodeIcon(FacesContext context, CawRenderBuilder builder, MenuIcon icon, NavMenuItem item) {
        String iconUrl = null;
        String iconName = null;
        String iconLib = null;

        if (icon != null) {
            iconUrl = icon.getUrl();
            iconName = icon.getName();
            iconLib = icon.getLibrary();

            // A blank URL is filled from the resource named by the icon's name and library.
            if (StringLib.isEmpty(iconUrl))
                iconUrl = RenderUtil.getResourceURL(context, iconName, iconLib);
        }

        // The fallback runs only for non-folder items that still have no URL and lack a name
        // paired with a library starting with font/; by operator precedence the ternary first
        // tests whether the name or the library is empty.
        if (!item.isFolder() && (StringLib.isEmpty(iconUrl)
                && (StringLib.isEmpty(iconName) || StringLib.isEmpty(iconLib) ? true : !iconLib.startsWith("font/")))) { // no icon specified, but image or icon should be applied from others, for folder, it is fixed icon

            NavMenuType menuType = item.getMenuType();
            MenuIcon typeIcon = menuType.getIcon();
            if (typeIcon != null) {
                iconName = typeIcon.getName();
                iconLib = typeIcon.getLibrary();
            } else if ((typeIcon = menuType.getImage()) != null) {
                iconUrl = RenderUtil.getResourceURL(context, typeIcon.getName(), typeIcon.getLibrary());
            }
        }

        if (StringLib.isEmpty(iconUrl)) {
            builder.startElement("i");
            // The item's own icon name is used only when it is set and its library starts with
            // font/; otherwise folders get cicon-folder and other items cicon-module.
            builder.addClass("nav-icon", (StringLib.isEmpty(iconName) || iconLib == null ? true : !iconLib.startsWith("font/"))
                    ? item.isFolder() ? "cicon-folder" : "cicon-module" : iconName);
            builder.endElement("i");

        } else {
            builder.startElement("img").addClass("nav-icon");
            builder.setAttribute("src", iconUrl);
            builder.endElement("img");
        }
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        // Adds language and, when a menu is present, the data option on top of whatever the
        // superclass options hold.
        builder.addOption("language", ((Navigation) component).getLanguage());

        NavMenu menu = (NavMenu) ((Navigation) component).getValue();
        if (menu != null) {
            NavMenuItem root = menu.getRoot();
            List<NavMenuItem> topFolders = new ArrayList<>();
            for (NavMenuItem item : root.getChildren()) {
                if (item.isFolder()) {
                    topFolders.add(item);
                }
            }
            createData(context, builder, topFolders);
        }
    }

    /**
     * Builds one JSON object keyed by each top folder's code, whose value is an array of entries
     * for that folder's subtree.
     */
    private void createData(FacesContext context, CawRenderBuilder builder, List<NavMenuItem> topFolders) {
        JSONObject allMenus = new JSONObject();//set all data
        //set every top folder data
        for (NavMenuItem topFolder : topFolders) {
            List<NavMenuItem> editorList = new ArrayList<>();
            List<NavMenuItem> folderList = new ArrayList<>();
            for (NavMenuItem item : topFolder.getChildren()) {
                if (item.isFolder()) {
                    folderList.add(item);
                } else {
                    editorList.add(item);
                }
            }
            // Order per top folder: its direct non-folder items first, then each sub-folder
            // followed by every leaf below it at any depth. Example: top T with item E1 and folder
            // F holding folder G (with item E2) and item E3 gives E1, F, E2, E3.
            for (NavMenuItem item : folderList) {
                editorList.add(item);
                getItemList(item, editorList);
            }
            // Tracks the latest folder entry in the ordered list, which leaves use as their
            // parent. In the example E1 gets T while E2 and E3 both get F, and G never appears.
            NavMenuItem parentFolder = null;
            JSONArray menus = new JSONArray();
            for (NavMenuItem item : editorList) {
                JSONObject menu = new JSONObject();
                menu.put("menucode", item.getCode());
                menu.put("mess", CawGlobal.getMess(item.getMessCode()));

                JSONArray messArray = new JSONArray();
                // One message per language that is not expired, in the order getLangList returns
                // them.
                for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
                    if (lang.isExpired()) continue;
                    messArray.add(CawGlobal.getMess(lang.getKey(), item.getMessCode()));
                }
                menu.put("messArray", messArray);
                MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(item.getCode());
                if (menuItemConfig != null) {
                    String tagParam = (String) menuItemConfig.getParam().get("tags");
                    if (StringLib.isNotEmpty(tagParam)) {
                        JSONArray tagArray = new JSONArray();
                        // Tags are split on commas without trimming, so spaces around a tag stay
                        // part of it.
                        String[] tags = tagParam.split(",");
                        for (String tag : tags) {
                            tagArray.add(tag);
                        }
                        menu.put("tags", tagArray);
                    }
                }
                // Folder entries get isFolder and no mType or parent.
                if (item.isFolder()) {
                    menu.put("isFolder", true);
                    parentFolder = item;
                } else {
                    menu.put("mType", item.getmType());
                    if (parentFolder != null) {
                        menu.put("parent", parentFolder.getCode());
                    } else {
                        menu.put("parent", topFolder.getCode());
                    }
                }

                String iconUrl = null;
                String iconName = null;
                String iconLib = null;

                MenuIcon icon = item.getIcon();
                if (icon != null) {
                    iconUrl = icon.getUrl();
                    iconName = icon.getName();
                    iconLib = icon.getLibrary();

                    if (StringLib.isEmpty(iconUrl))
                        iconUrl = RenderUtil.getResourceURL(context, iconName, iconLib);
                }

                // Same icon fallback as in encodeIcon, but the result goes to the iconName or
                // iconSrc key instead of markup.
                if (!item.isFolder() && (StringLib.isEmpty(iconUrl)
                        && (StringLib.isEmpty(iconName) || StringLib.isEmpty(iconLib) ? true : !iconLib.startsWith("font/")))) { // no icon specified, but image or icon should be applied from others, for folder, it is fixed icon

                    NavMenuType menuType = item.getMenuType();
                    MenuIcon typeIcon = menuType.getIcon();
                    if (typeIcon != null) {
                        iconName = typeIcon.getName();
                        iconLib = typeIcon.getLibrary();
                    } else if ((typeIcon = menuType.getImage()) != null) {
                        iconUrl = RenderUtil.getResourceURL(context, typeIcon.getName(), typeIcon.getLibrary());
                    }
                }

                if (StringLib.isEmpty(iconUrl)) {
                    menu.put("iconName", (StringLib.isEmpty(iconName) || iconLib == null ? true : !iconLib.startsWith("font/"))
                            ? item.isFolder() ? "cicon-folder" : "cicon-module" : iconName);
                } else {
                    menu.put("iconSrc", iconUrl);
                }
                menus.add(menu);
            }
            allMenus.put(topFolder.getCode(), menus);
        }
        // The whole map is serialized into a single data option string.
        builder.addOption("data", allMenus.toJSONString(), true);
    }

    /**
     * Depth-first walk that appends only leaf items in child order; folders themselves are never
     * added.
     */
    private void getItemList(NavMenuItem folder, List<NavMenuItem> editorList) {
        for (NavMenuItem item : folder.getChildren()) {
            if (item.isFolder()) {
                getItemList(item, editorList);
            } else {
                editorList.add(item);
            }
        }
    }

}
