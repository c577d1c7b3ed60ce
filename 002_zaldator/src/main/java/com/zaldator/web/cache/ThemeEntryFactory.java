/*
 * Builds theme cache entries: the Long key is a theme id, the theme is fetched from the FrameEJB
 * bean, and its JSON token is parsed into a ThemeObject stamped with the stored last-modified
 * value. Null is returned when the bean cannot be found or no theme exists for the id.
 */
package com.zaldator.web.cache;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.dto.ThemeInfo;
import com.zaldator.core.share.restful.FrameRestful;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;
import com.zaldator.web.theme.ThemeObject;
import com.zaldator.web.util.MessageUtil;

import net.sf.ehcache.constructs.blocking.CacheEntryFactory;

public class ThemeEntryFactory implements CacheEntryFactory {

    private FrameRestful frameEJB = null;

    /* (non-Javadoc)
     * @see net.sf.ehcache.constructs.blocking.CacheEntryFactory#createEntry(java.lang.Object)
     */
    @Override
    public Object createEntry(Object key) throws Exception {
        // A key that is not a Long fails here with a ClassCastException, and a null key with a
        // NullPointerException on unboxing.
        long themeId = (Long) key;
        MessageUtil.clearMessage();
        if (frameEJB == null) {
            try {
                frameEJB = JNDILocator.getInstance()
                        .lookupEJB("FrameEJB", FrameRestful.class);
            } catch (Exception e) {
                CawLog.logException(e);
            }
        }
        if (frameEJB == null) {
            CawLog.error("this is error");
            return null;
        }
        ThemeInfo ti = frameEJB.getTheme(themeId);
        if (ti != null) {
            String themeToken = ti.getThemeToken();
            ThemeObject themeObj = JSON.parseObject(themeToken,
                    ThemeObject.class);
            themeObj.setLastModified(ti.getLastModified());
            return themeObj;
        }
        return null;
    }

}
