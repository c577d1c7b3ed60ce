package com.zaldator.ui.config;

import com.zaldator.core.share.app.WidgetPlugin;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

/**
 * CawWidgetContent is the class of widget content, it will pass the helper, widget and options to include the widget content.
 * @see WidgetHelper
 * @see WidgetPlugin
 */
public class CawWidgetContent implements DynamicContent {

    private static final long serialVersionUID = 1L;
    /**
     * This page is served when no widget is set.
     */
    private static final String widgetNull = "/widget/nullWidget.xhtml";

    private Map<String, Object> variables;
    private boolean isRendered = true;
    private WidgetPlugin widget;
    private WidgetHelper helper;
    private Object option;
    private Map<String, Object> data = new HashMap<>();

    /**
     * Constructor of the CawWidgetContent
     * @param widget define by {@link WidgetPlugin}
     * @param option the option object of the widget
     */
    public CawWidgetContent(WidgetPlugin widget, Object option) {
        // A null widget throws NullPointerException here, even though getContent and getId handle
        // null.
        this.widget = widget;
        this.option = option;
        if (widget.getHelper() != null) {
            try {
                // The helper is built only for a WidgetHelper subtype. Instantiation failures are
                // printed and leave helper null.
                if (WidgetHelper.class.isAssignableFrom(widget.getHelper())) {
                    helper = (WidgetHelper) widget.getHelper().newInstance();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getter method of {@link DynamicContent#isRendered()}
     * @return boolean
     */
    @Override
    public boolean isRendered() {
        return isRendered;
    }

    /**
     * getter method of {@link DynamicContent#getContent()}
     * @return string
     * @see DynamicContent
     */
    @Override
    public String getContent() {
        // Falls back to the placeholder page, so content is never null for a missing widget.
        if (widget == null) {
            return widgetNull;
        }
        return widget.getSrc();
    }

    /**
     * setter method of the rendered flag
     * @param isRendered
     * @see DynamicContent
     */
    public void setRendered(boolean isRendered) {
        this.isRendered = isRendered;
    }

    /**
     * method of adding Variables, store the variable by key:value
     * @param key add string key
     * @param value the Object value
     * @see #variables
     */
    public void addVariable(String key, Object value) {
        // Created on first use. Until then getVariableMap returns null.
        if (variables == null) {
            variables = new HashMap<>();
        }
        variables.put(key, value);
    }

    /**
     * getter method of Variables which added by {@link #addVariable(String, Object)}
     * @return map
     * @see #variables
     */
    @Override
    public Map<String, Object> getVariableMap() {
        return variables;
    }

    /**
     * getter method of ID
     * @return string
     */
    @Override
    public String getId() {
        // An empty string stands for the id when no widget is set.
        if (widget != null) {
            return widget.getName();
        }
        return "";
    }

    /**
     * This map is for the user save the object data.
     * The data can be retrieved in the {@link WidgetHelper}.
     * @return
     */
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * This method is for the user to set the object data to the data map.
     * @param key to save the data
     * @param value object data
     */
    public void setData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Returns true if the content is not null.
     *
     * @return boolean
     */
    @Override
    public boolean isIncluded() {
        // True whenever the widget is missing, because of the placeholder. Otherwise it follows
        // the widget's source.
        return getContent() != null;
    }

    /**
     * Called when the content is firstly loaded. Init method of the helper.
     *
     * @param ctx       FaceletContext
     * @param container the UI component
     */
    @Override
    public void contentInit(FaceletContext ctx, UIComponent container) {
        if (helper != null) {
            helper.widgetInit(ctx, this, container);
        }
    }

    /**
     * Lets the helper prepare the widget.
     *
     * @param context Faces context
     */
    @Override
    public void dynamicThreadAction(FacesContext context) {
        if (helper != null) {
            helper.prepareWidget(context, this);
        }
    }

    public WidgetHelper getHelper() {
        return helper;
    }

    /**
     * Return the option object which was passed into this widget.
     * @return Object option {@link CawWidgetContent#option}
     */
    public Object getOption() {
        return option;
    }
}
