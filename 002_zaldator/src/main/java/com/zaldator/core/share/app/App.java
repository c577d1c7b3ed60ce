package com.zaldator.core.share.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * An app installed in the program (the program itself is the app "caw"): who made it (with the developer's
 * logo), its version, and the plug-ins it brings: widgets, spotlights, view templates, view extensions and
 * the helpers that build the parameters of its menus (class names by menu type), and the
 * handlers it hooks into modules and logins.
 */
public class App implements Serializable {

    /**
     * Fixed, so that serialized apps still match the class after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    private String description;
    private String version;
    /** The name of the ear file the app is deployed in. */
    private String ear;
    private String developer;
    private String developerLogoName;
    private String developerLogoLib;
    /**
     * Linked maps keep plug-ins and helpers in the order they were given.
     */
    private Map<String, WidgetPlugin> widgets = new LinkedHashMap<>();
    private Map<String, SpotlightPlugin> spotlights = new LinkedHashMap<>();
    private List<ViewTemplate> templates = new ArrayList<>();
    private List<ViewExtension> extensions = new ArrayList<>();
    /**
     * Menu type mapped to helper class names; CawAppConfig.getMenuHelper reads this map.
     */
    private Map<String, List<String>> menuHelpers = new LinkedHashMap<>();
    /** Class names of the handlers the app adds, by hook ("entity:" + module, "login" ...). */
    private Map<String, List<String>> handlers = new LinkedHashMap<>();

    /** Templates as JSON: those of type "namecard" become NamecardTemplates. */
    public void setTemplates(List<JSONObject> templates) {
        // Replaces the list, and null gives an empty one. The JSON "type" picks the class:
        // "namecard" gives NamecardTemplate, and any other or missing type gives ViewTemplate.
        this.templates = new ArrayList<>();
        if (templates != null) {
            for (JSONObject json : templates) {
                this.templates.add(json.toJavaObject(
                        ViewType.namecard.name().equals(json.getString("type")) ? NamecardTemplate.class : ViewTemplate.class));
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEar() {
        return ear;
    }

    public void setEar(String ear) {
        this.ear = ear;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getDeveloperLogoName() {
        return developerLogoName;
    }

    public void setDeveloperLogoName(String developerLogoName) {
        this.developerLogoName = developerLogoName;
    }

    public String getDeveloperLogoLib() {
        return developerLogoLib;
    }

    public void setDeveloperLogoLib(String developerLogoLib) {
        this.developerLogoLib = developerLogoLib;
    }

    public Map<String, WidgetPlugin> getWidgets() {
        return widgets;
    }

    /**
     * The setters store the given collection itself, not a copy, and null replaces the empty
     * default. The getters return the live collections.
     */
    public void setWidgets(Map<String, WidgetPlugin> widgets) {
        this.widgets = widgets;
    }

    public Map<String, SpotlightPlugin> getSpotlights() {
        return spotlights;
    }

    public void setSpotlights(Map<String, SpotlightPlugin> spotlights) {
        this.spotlights = spotlights;
    }

    public List<ViewTemplate> getTemplates() {
        return templates;
    }

    public List<ViewExtension> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<ViewExtension> extensions) {
        this.extensions = extensions;
    }

    public Map<String, List<String>> getMenuHelpers() {
        return menuHelpers;
    }

    public void setMenuHelpers(Map<String, List<String>> menuHelpers) {
        this.menuHelpers = menuHelpers;
    }

    public Map<String, List<String>> getHandlers() {
        return handlers;
    }

    public void setHandlers(Map<String, List<String>> handlers) {
        this.handlers = handlers;
    }
}
