/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view.module.ebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.StandInPage;
import com.zaldator.web.ActionMessage;

/**
 * The report page against a core server without a report engine (the stand-in answers q/* with
 * 501 "noEngine"): the refusal to prepare the report is shown as an error, and selecting its data
 * gives no rows instead of breaking the page.
 */
public class EbiBeanStandInTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
    }

    @Test
    public void refusedReportShowsErrorAndNoRows() {
        final List<FacesMessage> shown = new ArrayList<>();
        FacesContext page = new StandInPage(new HashMap<>()) {
            @Override
            public void addMessage(String clientId, FacesMessage message) {
                shown.add(message);
            }
        };
        try {
            EbiBean ebi = new EbiBean();

            assertNull(ebi.initContext(new PrepareDto()));
            assertEquals(1, shown.size());
            assertEquals("noEngine", ((ActionMessage) shown.get(0)).getMessageKey());
            assertEquals(FacesMessage.SEVERITY_ERROR, shown.get(0).getSeverity());

            FilterGroupDto filter = new FilterGroupDto(FilterGroupDto.FilterMode.and);
            assertEquals(0, EbiUtil.getDataCount(ebi, 7, filter, null));
            assertEquals(0, EbiUtil.loadTableData(ebi, 7, filter, null, 0, 50, new EbiTableSetting()).size());
        } finally {
            page.release();
        }
    }
}
