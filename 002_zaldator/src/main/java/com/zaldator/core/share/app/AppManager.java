package com.zaldator.core.share.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.server.MetaReader;

/**
 * The installed apps, as the core server reports them (GET cawGlobal/app, kept in "appCache"
 * under "apps"). Loading them also puts their view extensions into "extensionCache" (extension
 * code -> List of ViewExtension), where the view controller factory looks them up.
 */
public class AppManager {

    public static List<App> getAppList() {
        // An empty list from the server becomes null here, and getAppList turns null into an empty
        // list.
        List<App> apps = MetaReader.cached("appCache", "apps", new MetaReader.Loader<List<App>>() {
            @Override
            public List<App> load() {
                List<App> list = MetaReader.readList(App.class, "cawGlobal/app");
                if (list.isEmpty()) {
                    return null;
                }
                // Extensions are registered only when the list is loaded, not when it comes from
                // the cache.
                registerExtensions(list);
                return list;
            }
        });
        return apps == null ? new ArrayList<App>() : apps;
    }

    /** The app of that name, null when it is not installed. */
    public static App getApp(String name) {
        for (App app : getAppList()) {
            // When names repeat, the first app in list order wins.
            if (app.getName().equals(name)) {
                return app;
            }
        }
        return null;
    }

    private static void registerExtensions(List<App> apps) {
        // Sorted by code. The extensions of one code keep the order of the apps.
        Map<String, List<ViewExtension>> byCode = new TreeMap<>();
        for (App app : apps) {
            for (ViewExtension extension : app.getExtensions()) {
                List<ViewExtension> list = byCode.get(extension.getCode());
                if (list == null) {
                    list = new ArrayList<>();
                    byCode.put(extension.getCode(), list);
                }
                list.add(extension);
            }
        }
        for (Map.Entry<String, List<ViewExtension>> entry : byCode.entrySet()) {
            // Each code's list is stored whole under that code.
            CawCache.putObject("extensionCache", entry.getKey(), entry.getValue());
        }
    }
}
