/*
 * Finds navigation menu entries for the spotlight search box. The public doSearch turns the search
 * key into a case-insensitive pattern. It then walks the session user's menu tree with the private
 * recursive doSearch, collecting leaf items whose message text in any non-expired language, or any
 * comma-separated tag, matches. The hits are sorted by message text and stored on the spotlight as
 * "searchResult", and the spotlight renders only when that list is non-empty.
 */
package com.zaldator.web.spotlight;

import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.CawSpotlight;
import com.zaldator.ui.config.SpotlightHelper;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

public class MenuSpotlight implements SpotlightHelper {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing is prepared at init; all the work happens in doSearch on each search.
     */
    @Override
    public void spotlightInit(final FaceletContext ctx, final CawSpotlight spotlight, final UIComponent container) {

    }

    @Override
    public void doSearch(final FacesContext context, final CawSpotlight spotlight) {
        final UserController userController = (UserController) FacesUtil.getSessionMap(context).get("userController");
        final String searchKey = spotlight.getSearchKey();
        // Each whitespace-separated word adds ".*" plus its StringLib.getRegex form, so the words
        // must appear in the given order with anything between them. Two words w1 w2 give
        // ".*w1.*w2.*" (each wi in its getRegex form). A blank key splits to a single empty word
        // that is skipped, leaving ".*", which matches every leaf.
        String patternStr = "";
        for (final String word : searchKey.split("\\s+")) {
            if (StringLib.isNotEmpty(word.trim())) {
                patternStr += ".*" + StringLib.getRegex(word.trim());
            }
        }
        patternStr += ".*";
        final Pattern searchPattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        final List<NavMenuItem> items = new ArrayList<>();
        // With no userController in the session map the tree is not searched, so the result stays
        // empty and the spotlight is hidden.
        if (userController != null) {
            final NavMenu userMenu = WebUtil.getUserConfig().getNavMenu();
            doSearch(items, userMenu.getRoot(), searchPattern);
            // Items are ordered by the text CawGlobal.getMess returns for each message code,
            // compared with String.compareTo, so case decides the order.
            if (items.size() > 1) {
                items.sort(new Comparator<NavMenuItem>() {
                    @Override
                    public int compare(final NavMenuItem first, final NavMenuItem second) {
                        final String firstMess = CawGlobal.getMess(first.getMessCode());
                        return firstMess.compareTo(CawGlobal.getMess(second.getMessCode()));
                    }
                });
            }
        }
        spotlight.setData("searchResult", items);
        spotlight.setRendered(items.size() > 0);
    }

    /**
     * Folders contribute only through their children, and null items or folders with null children
     * add nothing. A leaf is added at most once because each match returns at once.
     */
    private void doSearch(final List<NavMenuItem> result, final NavMenuItem menuItem, final Pattern searchPattern) {
        if (menuItem == null) {
            return;
        }
        if (!menuItem.isFolder()) {
            // A leaf matches if its message text in any non-expired language matches, so a search
            // in one language can find items shown in another.
            for (final MyMessLang lang : MessLib.getMessInfo().getLangList()) {
                if (lang.isExpired()) {
                    continue;
                }
                if (searchPattern.matcher(CawGlobal.getMess(lang.getKey(), menuItem.getMessCode())).find()) {
                    result.add(menuItem);
                    return;
                }
            }
            // Tags are checked only when no language text matched. They are split on commas
            // without trimming, so spaces around a tag stay part of the matched text.
            final MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(menuItem.getCode());
            final String tagParam = (String) menuItemConfig.getParam().get("tags");
            if (StringLib.isNotEmpty(tagParam)) {
                String[] tags = tagParam.split(",");
                for (int i = 0; i < tags.length; i++) {
                    if (searchPattern.matcher(tags[i]).find()) {
                        result.add(menuItem);
                        return;
                    }
                }
            }
        } else if (menuItem.getChildren() != null) {
            for (final NavMenuItem child : menuItem.getChildren()) {
                doSearch(result, child, searchPattern);
            }
        }
    }

}
