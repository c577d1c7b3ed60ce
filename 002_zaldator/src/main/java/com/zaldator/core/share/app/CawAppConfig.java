package com.zaldator.core.share.app;

import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.meta.navmenu.MenuHelper;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.logging.CawLog;

/**
 * The settings that the installed apps bring: view templates, and the helpers that build the
 * parameters of menus by menu type.
 */
public class CawAppConfig {

    /** The codes of every app's templates. */
    public static List<String> getTemplates() {
        // Codes come in app order, and duplicates are kept.
        List<String> codes = new ArrayList<>();
        for (App app : AppManager.getAppList()) {
            for (ViewTemplate template : app.getTemplates()) {
                codes.add(template.getCode());
            }
        }
        return codes;
    }

    /** The template with the code, null when no app has it. */
    public static ViewTemplate getTemplate(String code) {
        // When two apps share a code, the first in app order wins.
        for (App app : AppManager.getAppList()) {
            for (ViewTemplate template : app.getTemplates()) {
                if (template.getCode().equals(code)) {
                    return template;
                }
            }
        }
        return null;
    }

    /** New instances of the helpers that the apps name for the menu's type. */
    public static List<MenuHelper> getMenuHelper(MenuItemConfig menuItem) {
        List<MenuHelper> helpers = new ArrayList<>();
        // No menu or no menu type gives an empty list.
        if (menuItem == null || menuItem.getmType() == null) {
            return helpers;
        }
        for (App app : AppManager.getAppList()) {
            for (Class<?> clazz : PluginClasses.loadAll(app.getMenuHelpers().get(menuItem.getmType()))) {
                // Classes that are not MenuHelpers are skipped.
                if (MenuHelper.class.isAssignableFrom(clazz)) {
                    try {
                        // A new instance on each call. Instantiation needs an accessible
                        // no-argument constructor. A failure is logged, and the other helpers are
                        // still returned.
                        helpers.add((MenuHelper) clazz.newInstance());
                    } catch (InstantiationException | IllegalAccessException e) {
                        CawLog.logException(e);
                    }
                }
            }
        }
        return helpers;
    }
}
