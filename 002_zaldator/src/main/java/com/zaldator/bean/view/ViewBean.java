/*
 * Gives view beans empty handlers for every listener callback, so a subclass overrides only the
 * events it cares about.
 */
package com.zaldator.bean.view;

import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;

/**
 * Represents the view bean, which implement the listener internal interface.
 */
public class ViewBean extends ViewListenerBase {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public ViewBean() {
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        // Accepting every value means validation never fails unless a subclass overrides this.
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

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
    }

    @Override
    public void lookupData(LookupDecorateEvent event) {
    }

}
