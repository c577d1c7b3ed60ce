/*
 * Stores edit-table models by key and, on every lookup, makes adapter entries refresh their table
 * data before returning them.
 */
package com.zaldator.web.adapter;

import com.zaldator.web.component.edittable.EditTableModel;

import java.util.HashMap;

public class ModelMap extends HashMap<String, EditTableModel> {

    private static final long serialVersionUID = 1L;

    @Override
    public EditTableModel get(final Object key) {
        EditTableModel model = super.get(key);
        // A missing key gives null, which fails this check, so it is returned as is.
        if (model instanceof TableModelAdapter) {
            TableModelAdapter adapter = (TableModelAdapter) model;
            adapter.updateModel();
        }
        return model;
    }

}
