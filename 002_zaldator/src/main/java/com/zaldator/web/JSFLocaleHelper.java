/*
 * Supplies localized text for a language and key by looking it up through CawGlobal.getMess.
 */
package com.zaldator.web;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.LocaleHelper;

public class JSFLocaleHelper implements LocaleHelper {
    @Override
    public String localeText(String language, String key) {
        return CawGlobal.getMess(language, key);
    }
}
