package com.zaldator.ui.util;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/** An interface use to find specify type of {@link UIComponent} */
public interface ComponentFinder {

    /**
     * Query function for finding specify type of {@link UIComponent}.
     * Returns <code>true</code> if argument <code>ui</code> matches search criteria.
     *
     * @param context runtime application FacesContext
     * @param ui Component to check against search criteria
     * @return <code>true</code> if argument <code>ui</code> matches search criteria, or
     *         <code>false</code> if it does not match
     */
    boolean matches(FacesContext context, UIComponent ui);
}
