/*
 * Gives ViewListener implementations no-op defaults, with validateValue accepting every value.
 * controllerInitialized stores the controller before running the initialized hook, so subclasses
 * can use controller there. getTableModel and getViewData read controller variables and throw
 * NullPointerException if called before that.
 */
package com.zaldator.bean.view;

import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.ViewListener;
import com.zaldator.web.component.edittable.EditTableModel;

import java.io.Serializable;
import java.util.Map;

public abstract class ViewListenerBase implements ViewListener, Serializable {
	private static final long serialVersionUID = -8034266055585722345L;
	protected ViewController controller;
	
	@Override
	public void controllerInitialized(ViewController controller) {
		this.controller = controller;
		initialized();
	}

    protected void initialized(){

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

    public EditTableModel getTableModel(String tableName) {
    	@SuppressWarnings("unchecked")
		Map<String, EditTableModel> map = (Map<String, EditTableModel>)controller.getVariable("cawTableModel");
        // Null is returned both when the "cawTableModel" variable is absent and when no model is
        // stored under tableName.
        if (map == null)
            return null;
        return map.get(tableName);
    }

	protected ViewData getViewData() {
		return (ViewData)controller.getVariable("com.zaldator.web.viewData");
	}

}
