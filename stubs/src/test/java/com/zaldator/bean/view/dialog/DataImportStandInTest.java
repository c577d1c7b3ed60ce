/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zaldator.CawContext;
import com.zaldator.core.share.dataTran.ConvertEntityInfo;
import com.zaldator.core.share.dataTran.DataImportConfig;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;

/**
 * The records converted from a workbook are first checked, then imported, through the module's
 * save on the core server: a check stores nothing, a row whose code another record holds fails,
 * and only the rows that passed the check are imported.
 */
public class DataImportStandInTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    private static SqlEntity customer(String code) {
        SqlEntity entity = CoreStore.get().newEntity("customer");
        entity.getMainData().setValue(1, "code", code);
        entity.getMainData().setValue(1, "desc", "Imported " + code);
        return entity;
    }

    private static Object field(DataImportDialogBean bean, String name, Object value) throws Exception {
        Field f = DataImportDialogBean.class.getDeclaredField(name);
        f.setAccessible(true);
        if (value != null) {
            f.set(bean, value);
        }
        return f.get(bean);
    }

    private static Set<String> codes() {
        Set<String> codes = new HashSet<>();
        for (SqlEntity entity : CoreStore.get().listRecords("customer")) {
            codes.add(entity.getMainData().getString(1, "code"));
        }
        return codes;
    }

    @Test
    public void checkedRowsAreImported() throws Exception {
        CoreStore.get().saveRecord("customer", customer("IMP0"), 0);
        ConvertEntityInfo info = new ConvertEntityInfo();
        for (String code : new String[] {"IMP1", "imp0", "IMP2"}) {
            info.getEntityMap().put(code, customer(code));
        }
        DataImportDialogBean dialog = new DataImportDialogBean();
        field(dialog, "convertInfo", info);
        field(dialog, "dataImportConfig", new DataImportConfig());
        field(dialog, "moduleName", "customer");
        field(dialog, "menuCode", "customer");
        Method handle = DataImportDialogBean.class.getDeclaredMethod("handleEntities", boolean.class, Set.class, Set.class);
        handle.setAccessible(true);

        Set<?> checkPass = (Set<?>) field(dialog, "checkPassRecords", null);
        handle.invoke(dialog, false, checkPass, field(dialog, "checkNotPassRecords", null));
        assertEquals(new HashSet<>(Arrays.asList("IMP1", "IMP2")), checkPass);
        assertEquals(new HashSet<>(Arrays.asList("imp0")), field(dialog, "checkNotPassRecords", null));
        assertFalse(codes().contains("IMP1"));

        Set<?> importPass = (Set<?>) field(dialog, "importPassRecords", null);
        handle.invoke(dialog, true, importPass, field(dialog, "importNotPassRecords", null));
        assertEquals(checkPass, importPass);
        assertTrue(codes().containsAll(Arrays.asList("IMP1", "IMP2")));
        assertFalse(codes().contains("imp0"));
    }
}
