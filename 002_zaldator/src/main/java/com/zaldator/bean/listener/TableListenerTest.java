/*
 * Hooks into an edit table once the view controller is ready. It finds the component whose client
 * id matches "test1" by walking the component tree depth-first, keeps that table's TableData and
 * adds an inner action listener to it. After a row is added to the table named "test", the new
 * row's "bbb" column is filled with the current date. Validation always passes, and the other view
 * callbacks do nothing.
 */
package com.zaldator.bean.listener;

import com.zaldator.bean.view.ViewController;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.Date;

import javax.faces.component.UIComponent;

public class TableListenerTest implements ViewListener, Serializable{
    /**
     * Set only in controllerInitialized, and it stays null when no component matches the client
     * id.
     */
    TableData tableData;

    @Override
    public void controllerInitialized(ViewController rootController) {
        // The short id is first resolved to a full client id, because the tree search compares
        // full client ids.
        String clientId = WebUtil.getClientId("test1");
        UIComponent component = getComponent(FacesUtil.getViewRoot(), clientId);
        if(component != null){
            EditTable eTable = (EditTable) component;
            if(eTable != null){
                tableData = (TableData) eTable.getModel();
                tableData.addListener(new ActionListener());
            }
        }
    }

    /**
     * A pre-order depth-first search: each child is compared before its own subtree is searched,
     * the first match wins, and null means no component matched.
     */
    public UIComponent getComponent(UIComponent root, String clientId){
        for(UIComponent component : root.getChildren()){
            if(component.getClientId().equals(clientId)){
                return component;
            }
            UIComponent children = getComponent(component, clientId);
            if(children != null){
                return children;
            }
        }
        return null;
    }

    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public void afterAction(TableAction action) {
            // Only addRow actions are handled; every other action type is ignored.
            if(action.getActionType().equals(TableAction.ActionType.addRow)) {
                // The table's new index is the position of the inserted row.
                rowInsert(action.getEditTable().getTableName(), action.getEditTable().getNewIndex());
            }
        }
    }

    public void rowInsert(String tableName, int rowIndex){
        if(tableName.equals("test")) {
            // Sets column "bbb" of the new row to the current time.
            tableData.getTable().setValue(rowIndex, "bbb", new Date());
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {

    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {

    }
}
