package com.zaldator.web.config;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The component configs of one tag-library namespace, keyed by tag name (and option name for the
 * configs of a tag's options).
 */
public class FacesLibrary implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String namespace;
	private String description;
	/**
	 * LinkedHashMap keeps configs in the order first added; a replaced key keeps its place.
	 */
	private final Map<String, ComponentConfig> components = new LinkedHashMap<>();

	public FacesLibrary(String namespace) {
		this.namespace = namespace;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * A later config for the same tag and option replaces the earlier one.
	 */
	public void addComponent(ComponentConfig config) {
		components.put(getKey(config.getTagName(), config.getOptionName()), config);
	}

	/**
	 * The config of the tag, or of the tag's option when option is given; null if none.
	 */
	public ComponentConfig getComponent(String tag, String option) {
		return components.get(getKey(tag, option));
	}

	/**
	 * The live map is returned, so changes to it change the library.
	 */
	public Map<String, ComponentConfig> getComponents() {
		return components;
	}

	private static String getKey(String tag, String option) {
		// Null and empty option both give the tag alone: tag "input" with option "" gives "input",
		// with option "size" it gives "input/size".
		return option == null || option.isEmpty() ? tag : tag + "/" + option;
	}
}
