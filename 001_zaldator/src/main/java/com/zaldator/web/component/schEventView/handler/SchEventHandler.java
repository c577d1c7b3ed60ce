/*
 * Contract that a schedule event type implements to supply its editor page, react to clicks on the
 * calendar, validate values, and run before and after hooks around editor actions named by string.
 */
package com.zaldator.web.component.schEventView.handler;

import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.component.fullcalender.FullCalendar;

import java.util.List;

public interface SchEventHandler {

    String getEditorView();

    void eventOnClickAction(SqlEntity entity, FullCalendar fc);

    boolean editorValidateValue(SqlEntity entity, ValidateEvent ve, ViewController controller);

    boolean editorBeforeAction(SqlEntity entity, String action, ViewController controller);

    void editorAfterAction(SqlEntity entity, String action, ViewController controller);

    void editorValueChanged(SqlEntity entity, ValueChangeEvent vce, ViewController controller);

    /**
     * Returns null rather than an empty list unless overridden, so callers must handle both.
     */
    default List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity){
        return null;
    }
}
