package com.zaldator.web.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the known tag kinds. Each kind reports its constant name as its tag and a fixed default
 * namespace unless these were overridden. getFacesType finds a kind by the key namespace + "/" +
 * tag in a map built on first use, and returns other for null arguments or unknown keys.
 */
public enum FacesType {
	inputText,
	inputNum,
	inputDate,
	lookup,
	mlookup,
	inputCheck,
	inputCombo,
	checkGroup,
	radioGroup,
	fluidPanel,
	tabView,
	tab,
	editTable,
	other;

	private String tag;
	private String namespace;

	private static volatile Map<String, FacesType> valueMap;

	private FacesType() {
	}

	private FacesType(String tag, String namespace) {
		this.tag = tag;
		this.namespace = namespace;
	}

	public String getTagName() {
		if (this.tag != null) {
			return this.tag;
		}
		return this.name();
	}

	public String getNamespace() {
		if (this.namespace != null) {
			return this.namespace;
		}
		return "http://www.cloud-at-work.com";
	}

	@Deprecated
	public void setTagName(String tag) {
		this.tag = tag;
	}

	@Deprecated
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public static FacesType getFacesType(String tag, String namespace) {
		if (tag == null || namespace == null) {
			return other;
		}

		// init is synchronized and builds the map only once. Keys are taken from the tag and
		// namespace values at that moment, so a later setTagName or setNamespace does not change
		// lookups.
		init();

		return valueMap.getOrDefault(namespace + "/" + tag, other);
	}

	private static synchronized void init() {
		if (valueMap == null) {
			valueMap = new HashMap<String, FacesType>(10);
			for (FacesType type : FacesType.values()) {
				valueMap.put(type.getNamespace() + "/" + type.getTagName(), type);
			}

			// Adds an extra key so the lookupField tag under the default namespace also resolves
			// to lookup.
			valueMap.put("http://www.cloud-at-work.com/lookupField", FacesType.lookup);
		}
	}
}
