/*
 * The web layer's /rfws resources against the stand-in for the core server (see README.md, "stubs"): not
 * the real server.
 */
package com.zaldator.web.rfws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.web.cache.JsfCache;

/** RfwsApplication's resources: menu/getMenuExcel and jsfCache/clean. */
public class RfwsResourcesTest {

    @ClassRule
    public static final TemporaryFolder dataDir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("zaldator.data.dir", dataDir.getRoot().getPath());
        CoreHttpServer.start();
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
        System.clearProperty("zaldator.data.dir");
    }

    private static Sheet menuSheet(boolean autoGenCode) throws Exception {
        Response resp = new CawMenuRestful().getMenuExcel(autoGenCode);
        assertEquals(200, resp.getStatus());
        try (XSSFWorkbook wb = new XSSFWorkbook((File) resp.getEntity())) {
            return wb.getSheet("menu");
        }
    }

    /** The menu tree, a folder row before its menus' rows, which are indented and outlined one level down. */
    @Test
    public void menuExcelListsTheMenuTree() throws Exception {
        Sheet sheet = menuSheet(false);
        List<String> codes = new ArrayList<>();
        for (Row row : sheet) {
            codes.add(row.getCell(1).getStringCellValue());
        }
        assertEquals("Menu Code", codes.get(0));
        int folder = codes.indexOf("core.basicData");
        assertEquals("        customer", codes.get(folder + 1));
        assertEquals("        user", codes.get(folder + 3));
        assertEquals("        customer", sheet.getRow(folder + 1).getCell(4).getStringCellValue());
        assertEquals(1, sheet.getRow(folder + 1).getOutlineLevel());

        // with autoGenCode only the menus of modules that make their codes by rule; a folder left empty goes
        boolean byRule = false;
        for (String module : new String[] {"customer", "product", "user"}) {
            byRule |= CawGlobal.getModule(module).isUseAutoGenCode();
        }
        List<String> autoCodes = new ArrayList<>();
        for (Row row : menuSheet(true)) {
            autoCodes.add(row.getCell(1).getStringCellValue());
        }
        assertEquals(byRule, autoCodes.contains("core.basicData"));
    }

    /** jsfCache/clean drops the menus and the frame entries ("uid+...") of the users named, and no others. */
    @Test
    public void cleanDropsTheNamedUsersEntries() {
        CawCache.putObject(JsfCache.navMenu, 5L, "menu of 5");
        CawCache.putObject(JsfCache.frameRole, "5+customer+en", "frame of 5");
        CawCache.putObject(JsfCache.frameRole, "55+customer+en", "frame of 55");
        assertEquals(200, new ModuleFRChangeRestful().clean("5;x").getStatus());
        // (read by key presence: once JsfCache.initialized ran, a read of a missing key fills it again)
        assertFalse(CawCache.getCache(JsfCache.navMenu).isKeyInCache(5L));
        assertFalse(CawCache.getCache(JsfCache.frameRole).isKeyInCache("5+customer+en"));
        assertEquals("frame of 55", CawCache.getObject(JsfCache.frameRole, "55+customer+en"));
        CawCache.remove(JsfCache.frameRole, "55+customer+en");
    }
}
