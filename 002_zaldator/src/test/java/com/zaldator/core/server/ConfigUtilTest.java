/*
 * Checks start-up annotation scanning. The scan is limited to resources found at
 * /META-INF/faces-config.xml and looks for the SysAlertRenderer annotation. The test expects
 * MessageAlertRender among the classes found.
 */
package com.zaldator.core.server;

import static org.junit.Assert.assertTrue;

import com.zaldator.core.server.config.ConfigUtil;
import com.zaldator.core.server.config.ConfigurationResourceProvider;
import com.zaldator.core.server.config.PathConfigResourceProvider;
import com.zaldator.core.share.annotation.SysAlertRenderer;
import com.zaldator.web.sysalert.render.MessageAlertRender;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** Start-up scanning of annotated classes. */
public class ConfigUtilTest {

    @Test
    public void scanFindsTheAlertRenderersOfTheJarsWithFacesConfig() {
        // There is a single provider, so only locations holding that faces-config path take part
        // in the scan.
        List<ConfigurationResourceProvider> providers = Collections
                .<ConfigurationResourceProvider>singletonList(new PathConfigResourceProvider("/META-INF/faces-config.xml"));
        // The result maps each annotation that was asked for to the set of classes found carrying
        // it.
        Map<Class<? extends Annotation>, Set<Class<?>>> found = ConfigUtil.scanAnnotation(null,
                Collections.<Class<? extends Annotation>>singleton(SysAlertRenderer.class), providers, true);

        assertTrue(found.get(SysAlertRenderer.class).contains(MessageAlertRender.class));
    }
}
