package com.zaldator.web.component.fullcalender.util;

import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.annotation.SchEventHandlerConfig;
import com.zaldator.core.share.schevent.SchEvent;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.web.component.schEventView.handler.DeptEventHandler;
import com.zaldator.web.component.schEventView.handler.NoticeEventHandler;
import com.zaldator.web.component.schEventView.handler.SchEventHandler;

import org.junit.Test;

/**
 * The schedule editors find the handler of an event by its type, among the handlers that the add-on's start
 * (SchSystemEventListener) registers under their @SchEventHandlerConfig type; "notice" serves any other.
 */
public class CalendarUtilTest {

    private static void register(SchEventHandler handler) {
        CalendarUtil.addSchEventHandler(handler.getClass().getAnnotation(SchEventHandlerConfig.class).handlerType(), handler);
    }

    @Test
    public void eventTypeChoosesItsHandlerElseTheNoticeHandler() {
        // Both handlers must be registered before the lookups below.
        register(new NoticeEventHandler());
        register(new DeptEventHandler());
        assertTrue(CalendarUtil.getSchEventHandler(SchEventUtil.createSchEvent("dept", null)) instanceof DeptEventHandler);
        // A type with no registered handler falls back to the notice handler, whatever JSON the
        // event carries.
        assertTrue(CalendarUtil.getSchEventHandler(SchEventUtil.createSchEvent("meeting", "{\"notice\":\"Room 2\"}")) instanceof NoticeEventHandler);
        // A null event also gets the notice handler rather than throwing.
        assertTrue(CalendarUtil.getSchEventHandler((SchEvent) null) instanceof NoticeEventHandler);
    }
}
