/*
 * Builds layout cache entries from the second '+'-separated part of a String key: "template"
 * returns layout info from the FrameEJB bean, "appFrame" a new AppLayout, and any other value
 * null.
 */
package com.zaldator.web.cache;

import com.zaldator.core.share.restful.FrameRestful;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;
import com.zaldator.web.config.AppLayout;

import net.sf.ehcache.constructs.blocking.CacheEntryFactory;

public class LayoutEntryFactory implements CacheEntryFactory {

    private FrameRestful frameEJB = null;

    /* (non-Javadoc)
     * @see net.sf.ehcache.constructs.blocking.CacheEntryFactory#createEntry(java.lang.Object)
     */
    @Override
    public Object createEntry(Object key) throws Exception {
        String[] variables = ((String) key).split("\\+");
        if (variables[1].equals("template")) {

            // The bean is looked up once and kept; a failed lookup leaves the field null, so this
            // call logs and returns null and the next call tries again.
            if (frameEJB == null) {
                try {
                    frameEJB = JNDILocator.getInstance()
                            .lookupEJB("FrameEJB", FrameRestful.class);
                } catch (Exception e) {

                }
            }
            if (frameEJB == null) {
                CawLog.info("this is error");
                return null;
            }
            return frameEJB.getLayoutInfo();

        } else if (variables[1].equals("appFrame")) {
            return new AppLayout();
        }
        return null;
    }

}
