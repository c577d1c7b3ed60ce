/*
 * Serializable event carrying a lookup decorator type, a source object and the LookupAction that
 * triggered it. It also derives the short component id and lookup type from that action.
 */
package com.zaldator.web;

import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;

import java.io.Serializable;

import javax.faces.component.UINamingContainer;

public class LookupDecorateEvent implements Serializable  {
    private static final long serialVersionUID = 2486326501938158613L;
    private Object source;
    private LookupAction action;
    private LookupDecorator type = null;

    public LookupDecorateEvent(LookupDecorator type, Object source,
            LookupAction action) {
        super();
        this.source = source;
        this.type = type;
        this.action = action;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public LookupDecorator getType(){
        return type;
    }

    /**
     * Keeps only the part after the last naming-container separator. With ':' as separator,
     * "form:grid:field" gives "field"; with no separator, lastIndexOf returns -1 and +1 yields the
     * whole string. The action must be non-null.
     */
    public String getComponentId(){
        String sourceId = action.getSource();
        if(sourceId != null){
            return sourceId.substring(sourceId.lastIndexOf(UINamingContainer.getSeparatorChar(FacesUtil.getContext()))+1);
        }
        return sourceId;
    }

    /**
     * The lookup type comes straight from the action.
     */
    public String getStSearch(){
        return action.getLookupType();
    }

    public LookupAction getLookupAction() {
        return action;
    }

    public void setLookupAction(LookupAction action) {
        this.action = action;
    }

    public void setType(LookupDecorator type) {
        this.type = type;
    }

}
