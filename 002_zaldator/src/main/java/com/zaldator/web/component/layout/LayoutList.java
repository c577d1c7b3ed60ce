/*
 * Defines a layout panel whose onChange attribute names a method that takes a LayoutChangeEvent,
 * plus an optional LayoutFilter, and both are held in the state helper. The Facelet rule below
 * binds onChange as a method expression, and on creation the component registers a
 * LayoutChangeListener built from it.
 */
package com.zaldator.web.component.layout;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.LayoutFilter;
import com.sun.faces.facelets.tag.MethodRule;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@CawFacesComponent(value = "com.zaldator.web.layoutList", names = "layoutList",
    rendererType = "com.zaldator.web.layoutList")
public class LayoutList extends UIPanel implements CawCompListener {

    /**
     * Makes the Facelet handler treat onChange as a method expression with no return value and one
     * LayoutChangeEvent parameter, instead of a plain value.
     */
    private static final MethodRule actionRule = new MethodRule("onChange", Void.class,
            new Class[] {LayoutChangeEvent.class});

    protected static enum LayoutProperty {
        onChange, filter
    }
    
    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    public void setOnChange(MethodExpression methodExpression) {
        getStateHelper().put(LayoutProperty.onChange, methodExpression);
    }

    public MethodExpression getOnChange() {
        return (MethodExpression) getStateHelper().eval(LayoutProperty.onChange);
    }

    @Override
    public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
        metaRule.addRule(actionRule);
        return metaRule;
    }
    
    public void setFilter(LayoutFilter filter) {
        getStateHelper().put(LayoutProperty.filter, filter);
    }
    
    public LayoutFilter getFilter() {
        return (LayoutFilter) getStateHelper().eval(LayoutProperty.filter);
    }
    

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        MethodExpression me = getOnChange();
        // No listener is added when onChange is absent. Otherwise a second, no-argument expression
        // is built from the same expression string, and both expressions are handed to the
        // listener.
        if (me != null) {
            MethodExpression meNoArg = FacesUtil.createMethodExpression(ctx,
                    me.getExpressionString(), Void.class, new Class[0]);
            addFacesListener(new LayoutChangeListener(me, meNoArg));
        }
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
        
    }


}
