package com.zaldator.core.share.handler;

import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.app.App;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.logging.CawLog;

/**
 * Makes the handlers that the installed apps name for a hook (App.getHandlers()).
 */
public final class HandlerLoader {

    private HandlerLoader() {
    }

    /** New instances of the handlers of the hook that are of the type, in app order. */
    public static <T> List<T> create(String hook, Class<T> type) {
        List<T> result = new ArrayList<>();
        // Apps are walked in AppManager's order, so handlers of earlier apps come first. An app
        // without the hook adds nothing.
        for (App app : AppManager.getAppList()) {
            List<String> names = app.getHandlers().get(hook);
            if (names == null) {
                continue;
            }
            for (String name : names) {
                try {
                    // The context class loader finds the web application's classes. The class is
                    // initialized on load.
                    Class<?> clazz = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
                    if (type.isAssignableFrom(clazz)) {
                        // Classes not of the type are skipped silently. Load or construction
                        // failures of the caught kinds are logged, and the other names still run.
                        result.add(type.cast(clazz.newInstance()));
                    }
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                    CawLog.logException(e);
                }
            }
        }
        return result;
    }
}
