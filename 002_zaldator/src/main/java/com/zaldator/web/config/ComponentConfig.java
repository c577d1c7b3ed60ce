/*
 * Holds the configuration of one tag, identified by namespace and tag name. It collects named
 * attributes in insertion order, default attribute values, message configs, read-only and disable
 * controllers, renderer types per name, and UDF display settings. Most add and set helpers ignore
 * null input. The attribute map stays null until the first addAttribute call.
 */
package com.zaldator.web.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentConfig implements Serializable {
	private static final long serialVersionUID = 3818608119108837798L;
	private String namespace;
	private String tagName;
	private String type;
	private String rendererType;
	private String optionName;
	private String descriptionAttribute;
	private String description;
	/**
	 * The UDF type and setting URL start as empty strings, not null.
	 */
	private String udfType = "";

	private String settingUrl = "";
	private boolean supportUdf = false;
	private UdfHelper udfHelper;
	private int udfWidth = 0;
	private int udfHeight = 0;

	private Map<String, ComponentAttribute> attributes;
	private AttributeController readonlyControl;
	private AttributeController disableControl;
	private ShortcutConfig shortcutConfig;
	/**
	 * Keeps renderer types by name, separate from the single rendererType field; the two
	 * setRendererType overloads write to different places.
	 */
	private Map<String, String> render = new HashMap<String, String>();

	List<MessConfig> messConfig = new ArrayList<>();

	Map<String, Object> defaultAttribute = new HashMap<>();

	public ComponentConfig(String namespace, String tagName) {
		this(namespace, tagName, null);
	}

	public ComponentConfig(String namespace, String tagName, String optionName) {
		this.namespace = namespace;
		this.tagName = tagName;
		this.optionName = optionName;
	}

	/**
	 * A null config is ignored, so the list holds only non-null entries.
	 */
	public void addMessConfig(MessConfig config) {
		if (config != null) {
			messConfig.add(config);
		}
	}

	/**
	 * The value is stored only when both arguments are non-null; a later call with the same key
	 * replaces the earlier value.
	 */
	public void setDefaultAttribute(String attribute, Object defaultValue) {
		if (attribute != null && defaultValue != null) {
			defaultAttribute.put(attribute, defaultValue);
		}
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public List<MessConfig> getMessConfig() {
		return messConfig;
	}

	/**
	 * This replaces the list itself, and addMessConfig then appends to whatever list was passed,
	 * so it must be non-null for adding to keep working.
	 */
	public void setMessConfig(List<MessConfig> messConfig) {
		this.messConfig = messConfig;
	}

	public Map<String, Object> getDefaultAttribute() {
		return defaultAttribute;
	}

	public void setDefaultAttribute(Map<String, Object> defaultAttribute) {
		this.defaultAttribute = defaultAttribute;
	}

	public boolean isReadonlyControl() {
		// Read-only control counts as enabled whenever a controller object is present.
		return readonlyControl != null;
	}

	public void setReadonlyControl(AttributeController readonlyControl) {
		this.readonlyControl = readonlyControl;
	}

	public AttributeController getReadonlyControl() {
		return readonlyControl;
	}

	public boolean isDisableControl() {
		return disableControl != null;
	}

	public void setDisableControl(AttributeController disableControl) {
		this.disableControl = disableControl;
	}

	public AttributeController getDisableControl() {
		return disableControl;
	}

	public ShortcutConfig getShortcutConfig() {
		return shortcutConfig;
	}

	public void setShortcutConfig(ShortcutConfig shortcutConfig) {
		this.shortcutConfig = shortcutConfig;
	}

	public String getDescriptionAttribute() {
		return descriptionAttribute;
	}

	public void setDescriptionAttribute(String descriptionAttribute) {
		this.descriptionAttribute = descriptionAttribute;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRendererType(String name, String rendererType) {
		this.render.put(name, rendererType);
	}

	public String getRendererType(String name) {
		return this.render.get(name);
	}

	public String getUdfType() {
		return udfType;
	}

	public void setUdfType(String udfType) {
		this.udfType = udfType;
	}

	public UdfHelper getUdfHelper() {
		return udfHelper;
	}

	public void setUdfHelper(UdfHelper udfHelper) {
		this.udfHelper = udfHelper;
	}

	public int getUdfWidth() {
		return udfWidth;
	}

	public void setUdfWidth(int udfWidth) {
		this.udfWidth = udfWidth;
	}

	public int getUdfHeight() {
		return udfHeight;
	}

	public void setUdfHeight(int udfHeight) {
		this.udfHeight = udfHeight;
	}

	public boolean isOption() {
		// Returns true when no option name was given, as happens with the two-argument
		// constructor, or when the option name is empty.
		return this.optionName == null || this.optionName.isEmpty();
	}

	public boolean isSupportUdf() {
		return supportUdf;
	}

	public void setSupportUdf(boolean udf) {
		supportUdf = udf;
	}

	public String getSettingUrl() {
		return settingUrl;
	}

	public void setSettingUrl(String settingUrl) {
		this.settingUrl = settingUrl;
	}

	/**
	 * The map is created on first use as a LinkedHashMap, so iteration follows insertion order.
	 * Adding another attribute with the same name replaces the value but keeps its original
	 * position. The attribute must be non-null.
	 */
	public void addAttribute(ComponentAttribute attribute) {
		if (this.attributes == null) {
			this.attributes = new LinkedHashMap<String, ComponentAttribute>();
		}
		this.attributes.put(attribute.getName(), attribute);
	}

	public Map<String, ComponentAttribute> getAttributes() {
		// Returns the live map, or null if no attribute has been added.
		return this.attributes;
	}

	public ComponentAttribute getAttribute(String name) {
		// Returns null both when no attributes exist and when the name is unknown.
		if (attributes != null) {
			return this.attributes.get(name);
		}
		return null;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRendererType() {
		return rendererType;
	}

	public void setRendererType(String rendererType) {
		this.rendererType = rendererType;
	}
}
