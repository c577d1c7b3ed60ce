/*
 * Base for schedule event handlers that maps editor action names onto overridable before and after
 * hooks, each of which accepts or does nothing by default. editorBeforeAction returns whatever the
 * matching before hook returns, and save-like actions call assignJsonData first so subclasses can
 * write their extra fields into the entity before the save goes on. Clicking an event opens it for
 * editing through CalendarUtil, using the id from the main data.
 */
package com.zaldator.web.component.schEventView.handler;

import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.component.fullcalender.FullCalendar;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;

public abstract class AbstractSchEventHandler implements SchEventHandler {

    /**
     * Null by default, so a subclass that does not override getEditorView supplies no editor page.
     */
    protected static final String DEFAULT_EVENT_VIEW = null;

    public String getEditorView() {
        return DEFAULT_EVENT_VIEW;
    }

    public void eventOnClickAction(SqlEntity entity, FullCalendar fc) {
        // Reads the id from row 1 of the main data; the remaining arguments are fixed for every
        // handler that does not override this method.
        CalendarUtil.editSchEvents(fc, entity.getMainData().getLong(1,"id"), false, null, null, null);
    }

    @Override
    public boolean editorBeforeAction(SqlEntity entity, String action, ViewController controller) {
        // Unknown action names fall through to true, so they are allowed until a case is added
        // here. Save, saveAs, rename and saveAsDraft share one hook; for example, "rename" runs
        // beforeSaveAction and therefore also assignJsonData.
        switch (action) {
            case "create":
                return beforeCreateAction(entity, controller);
            case "save":
            case "saveAs":
            case "rename":
            case "saveAsDraft":
                return beforeSaveAction(entity, controller);
            case "delete":
                return beforeDeleteAction(entity, controller);
            case "refresh":
                return beforeRefreshAction(entity, controller);
            case "read":
                return beforeReadAction(entity, controller);
            case "saveAsTemplate":
                return beforeSaveAsTemplateAction(entity, controller);
            case "print":
                return beforePrintAction(entity, controller);
        }
        return true;
    }

    protected boolean beforePrintAction(SqlEntity entity, ViewController controller) {
        return true;
    }

    protected boolean beforeRefreshAction(SqlEntity entity, ViewController controller) {
        return true;
    }

    protected boolean beforeReadAction(SqlEntity entity, ViewController controller) {
        return true;
    }

    protected boolean beforeDeleteAction(SqlEntity entity, ViewController controller) {
        return true;
    }

    protected boolean beforeCreateAction(SqlEntity entity, ViewController controller) {
        return true;
    }

    protected boolean beforeSaveAsTemplateAction(SqlEntity entity, ViewController controller) {
        return true;
    }

    /**
     * An override that skips super loses the jsonData step.
     */
    protected boolean beforeSaveAction(SqlEntity entity, ViewController controller) {
        assignJsonData(entity, controller);
        return true;
    }

    /**
     * Empty here; the dept and notice handlers override it to write their controller variable into
     * the entity's jsonData.
     */
    protected void assignJsonData(SqlEntity entity, ViewController controller){}

    @Override
    public void editorAfterAction(SqlEntity entity, String action, ViewController controller) {
        // Unlike the before side, saveAsDraft has its own after hook, print has no after hook, and
        // unknown actions do nothing.
        switch (action) {
            case "create":
                afterCreateAction(entity, controller);
                break;
            case "save":
            case "saveAs":
            case "rename":
                afterSaveAction(entity, controller);
                break;
            case "saveAsDraft":
                afterSaveAsDraftAction(entity, controller);
                break;
            case "delete":
                afterDeleteAction(entity, controller);
                break;
            case "refresh":
                afterRefreshAction(entity, controller);
                break;
            case "read":
                afterReadAction(entity, controller);
                break;
            case "saveAsTemplate":
                afterSaveAsTemplateAction(entity, controller);
                break;
        }
    }

    protected void afterRefreshAction(SqlEntity entity, ViewController controller) {
    }

    protected void afterReadAction(SqlEntity entity, ViewController controller) {
    }

    protected void afterDeleteAction(SqlEntity entity, ViewController controller) {
    }

    protected void afterCreateAction(SqlEntity entity, ViewController controller) {}

    protected void afterSaveAsTemplateAction(SqlEntity entity, ViewController controller) {}

    protected void afterSaveAsDraftAction(SqlEntity entity, ViewController controller) {}

    protected void afterSaveAction(SqlEntity entity, ViewController controller) {}

    @Override
    public void editorValueChanged(SqlEntity entity, ValueChangeEvent vce, ViewController controller) {
    }

	/**
	 * Accepts every value by default.
	 */
	@Override
	public boolean editorValidateValue(SqlEntity entity, ValidateEvent ve, ViewController controller) {
		return true;
	}
}
