package com.zaldator.bean.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.dto.SchModuleSourceConfiguration;
import com.zaldator.core.share.dto.FilterGroupDto;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The schedule's module source dialog, opened on the configurations that the calendar holds. */
public class SchModuleSourceConfigurationBeanTest {

    @BeforeClass
    public static void noCoreServer() {
        // the dialog's combo asks the core server; none answers here
        System.setProperty("zaldator.ws.url", "http://localhost:1/core/");
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("zaldator.ws.url");
    }

    @Test
    public void cancelledEditsLeaveTheCallersConfigurations() {
        SchModuleSourceConfiguration saved = new SchModuleSourceConfiguration(5);
        FilterGroupDto filter = new FilterGroupDto();
        saved.setFilter(filter);
        saved.getModuleFilters().put(7L, new FilterGroupDto());
        Map<Long, SchModuleSourceConfiguration> callers = new HashMap<>();
        callers.put(5L, saved);

        SchModuleSourceConfigurationBean bean = new SchModuleSourceConfigurationBean();
        bean.controllerInitialized((DialogController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DialogController.class}, (p, m, a) -> "getParam".equals(m.getName()) && "configs".equals(a[0]) ? callers : null));
        // the user shows group 5 and sets a new filter, then switches group (which stores group 5's state)
        bean.setShow(true);
        bean.setGroupFilterData(new FilterGroupDto());
        bean.getDataManager().pushConfigData(5);

        assertFalse(saved.isShow());
        assertSame(filter, saved.getFilter());
        assertEquals(1, saved.getModuleFilters().size());
        assertEquals(true, bean.getConfigs().get(5L).isShow());
    }
}
