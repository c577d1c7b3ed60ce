/*
 * Checks that a row action event from the grid reaches the TableData listeners as a TableAction,
 * and that a false return from beforeAction cancels the action.
 */
package com.zaldator.web.component.edittable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.event.TableActionEvent;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TableActionVetoTest {

    /**
     * A row action posted by the grid reaches the listeners as a TableAction of that type, with
     * the grid and the request parameters; a listener that refuses it in beforeAction cancels it,
     * so no row is deleted and afterAction is not called.
     */
    @Test
    public void listenerRefusingBeforeActionCancelsTheRowAction() {
        // One row with code "A", so a completed delete would leave the table empty.
        SqlTable lines = new SqlTable("line");
        lines.addField(new SqlTableField("code", String.class));
        lines.setValue(lines.addRow(), "code", "A");
        TableData model = new TableData(lines);
        // Records each listener call as "eventType:actionType", in order.
        List<String> calls = new ArrayList<>();
        List<TableAction> seen = new ArrayList<>();
        model.addListener(new TableActionListener() {
            @Override
            public boolean beforeAction(TableAction action) {
                calls.add(action.getEventType() + ":" + action.getActionType());
                seen.add(action);
                // Refuses only row deletion and allows any other action.
                return action.getActionType() != TableAction.ActionType.delRow;
            }

            @Override
            public void afterAction(TableAction action) {
                calls.add(action.getEventType() + ":" + action.getActionType());
            }
        });
        EditTable grid = new EditTable();
        // The request parameters, which the listener must see as this same map.
        Map<String, String> params = Collections.singletonMap("rowid", "1");

        // The event names the grid, the event type "RowAction" and the action "delRow".
        boolean done = model.processActionEvent(new TableActionEvent(grid, "RowAction", "delRow", params));

        // processActionEvent reports the refusal as false.
        assertFalse(done);
        // Only beforeAction ran. afterAction was never called for the cancelled delete.
        assertEquals(Collections.singletonList("beforeAction:delRow"), calls);
        assertSame(grid, seen.get(0).getEditTable());
        assertSame(params, seen.get(0).getRequestMap());
        // The row is still there.
        assertEquals(1, lines.size());
    }
}
