package com.zaldator.ui.config;

import com.zaldator.core.share.app.SpotlightPlugin;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

/**
 * CawSpotlight will include support plugin from {@link SpotlightPlugin} and add the rendered and dynamic content methods from {@link DynamicContent}
 * @see SpotlightPlugin
 * @see SpotlightHelper
 */
public class CawSpotlight implements DynamicContent {
    private static final long serialVersionUID = 1L;
    private SpotlightPlugin spotlight;
    private String searchKey;
    private SpotlightHelper helper;
    private boolean isRendered;
    private Map<String, Object> variables;
    private Map<String, Object> data = new HashMap<>();

    /**
     * Constructor for generate the spotlightPlugin and check the spotlightHelper.
     * @param spotlight
     */
    public CawSpotlight(SpotlightPlugin spotlight) {
        // A null spotlight throws NullPointerException here.
        this.spotlight = spotlight;
        if (spotlight.getHelper() != null) {
            try {
                // The helper is built only when the plugin's helper class is a SpotlightHelper. A
                // failed instantiation is printed and leaves helper null, so init and search do
                // nothing.
                if (SpotlightHelper.class.isAssignableFrom(spotlight.getHelper())) {
                    helper = (SpotlightHelper) spotlight.getHelper().newInstance();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getter method of the ID from {@link SpotlightPlugin#getName()} in DynamicContent
     * @return string
     */
    @Override
    public String getId() {
        return spotlight.getName();
    }

    /**
     * method of {@link DynamicContent#isRendered}, when spotlight is init this function should be init for return false
     * @return boolean
     */
    @Override
    public boolean isRendered() {
        // False until setRendered is called, because the field starts at false.
        return isRendered;
    }

    /**
     * setter method of the rendered in {@link DynamicContent}; true will show the spotlight, false will hide the spotlight.
     * @param rendered the boolean value for rendered
     */
    public void setRendered(boolean rendered) {
        isRendered = rendered;
    }

    /**
     * getter method of {@link SpotlightPlugin#getSrc()}
     * @return string
     */
    @Override
    public String getContent() {
        return spotlight.getSrc();
    }

    /**
     * The method for input the key:value
     * @param key the string key for input to Map
     * @param value the Object value for input to Map
     */
    public void addVariable(String key, Object value) {
        // The map is created lazily. Until the first addVariable, getVariableMap returns null.
        if (variables == null) {
            variables = new HashMap<>();
        }
        variables.put(key, value);
    }

    /**
     * getter method of variables
     * @return Map
     */
    @Override
    public Map<String, Object> getVariableMap() {
        return variables;
    }

    /**
     * getter method of {@link SpotlightPlugin}
     * @return SpotlightPlugin
     */
    public SpotlightPlugin getSpotlight() {
        return spotlight;
    }

    /**
     * setter method of the SpotlightPlugin
     * @param spotlight
     */
    public void setSpotlight(SpotlightPlugin spotlight) {
        this.spotlight = spotlight;
    }

    /**
     * GETTER method of search key
     * @return string
     */
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * setter method of search key
     * @param searchKey the search key for setting
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * getter method of {@link SpotlightHelper}
     * @return SpotlightHelper
     */
    public SpotlightHelper getHelper() {
        return helper;
    }

    /**
     * getter method of data
     * @return map
     */
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * setter method of the data
     * @param key the key value input to the data
     * @param value the data of key
     */
    public void setData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Returns true if the search key is not empty.
     *
     * @return boolean
     */
    @Override
    public boolean isIncluded() {
        // A null or empty search key excludes the spotlight. That also stops the helper's init and
        // search.
        return getSearchKey() != null && !getSearchKey().isEmpty();
    }

    /**
     * Called when the content is firstly loaded. Init method of the helper.
     *
     * @param ctx       FaceletContext
     * @param container the UI component
     */
    @Override
    public void contentInit(FaceletContext ctx, UIComponent container) {
        // The helper is skipped when no helper could be built or no search key is set.
        if (helper != null && isIncluded()) {
            helper.spotlightInit(ctx, this, container);
        }
    }

    /**
     * Called when the search text in the text field is changed to do dynamicThreadAction.
     *
     * @param context Faces context
     */
    @Override
    public void dynamicThreadAction(FacesContext context) {
        // The search runs only with a helper and a non-empty search key.
        if (helper != null && isIncluded()) {
            helper.doSearch(context, this);
        }
    }


}
