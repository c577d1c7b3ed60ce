/*
 * Describes one configurable attribute of a component: its name, description, value type, editor
 * hints and a default value. The type must be set before the default value, because
 * setDefaultValue converts a string default using whatever type is in force at that moment. When
 * no type is set, getType and isString report String, but isBoolean, isInt and isDoubleOrFloat
 * read the raw field and so return false.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;

import java.io.Serializable;

public class ComponentAttribute implements Serializable {

	private static final long serialVersionUID = -7459682142081441200L;

	/**
	 * Maps each type name to its boxed Java class. setType resolves names through Enum.valueOf, so
	 * the text must match a constant exactly, such as "Integer"; an unknown name throws
	 * IllegalArgumentException.
	 */
	enum AttributeType {
		Byte(Byte.class), Boolean(Boolean.class), Character(Character.class), Short(Short.class), Integer(Integer.class),
		Long(Long.class), Float(Float.class), Double(Double.class), String(String.class);

		private Class<?> type;

		AttributeType(Class<?> type) {
			this.type = type;
		}

		public Class<?> getType() {
			return this.type;
		}
	}

	private String name;
	private String description;
	private AttributeType type;
	private String source;
	private Object defaultValue;
	private boolean visitable = true;
	private boolean editable = true;
	/**
	 * New attributes use the "text" editor unless another editor is set.
	 */
	private String editor = "text";
	private String tip;
	private String options;
	private boolean required = false;
	private String settingSrc;

	public ComponentAttribute() {
	}

	public ComponentAttribute(String name) {
		this.name = name;
	}

	public ComponentAttribute(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public AttributeType getType() {
		// A type that was never set is reported as String.
		return type == null ? AttributeType.String : type;
	}

	public void setType(String type) {
		this.type = AttributeType.valueOf(type);
	}

	public Class<?> getTypeClass() {
		return getType().getType();
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * String input is converted according to the current type, and any other object is stored as
	 * it is. If no type has been set, no branch matches and the string is not stored, so the
	 * previous default stays.
	 */
	public void setDefaultValue(Object defaultValue) {

		if (defaultValue instanceof String) {

			final String valStr = (String) defaultValue;

			if (AttributeType.Boolean.equals(this.type)) {
				this.defaultValue = ConvertLib.toBoolean(valStr);
			} else if (AttributeType.Byte.equals(this.type)) {
				// Empty text leaves the earlier default in place. Byte.parseByte throws
				// NumberFormatException for text that is not a number or lies outside -128..127.
				if (StringLib.isNotEmpty(valStr)) {
					this.defaultValue = Byte.parseByte(valStr);
				}
			} else if (AttributeType.Character.equals(this.type)) {
				if (StringLib.isNotEmpty(valStr)) {
					// Only the first character is kept; for example, "abc" becomes 'a'.
					this.defaultValue = valStr.charAt(0);
				}
			} else if (AttributeType.Double.equals(this.type)) {
				if ("NaN".equals(valStr)) {
					this.defaultValue = Double.NaN;
				} else {
					this.defaultValue = ConvertLib.toDouble(valStr);
				}
			} else if (AttributeType.Float.equals(this.type)) {
				this.defaultValue = ConvertLib.convertStringToNum(valStr, Float.class, null);
			} else if (AttributeType.Integer.equals(this.type)) {
				this.defaultValue = ConvertLib.toInteger(valStr);
			} else if (AttributeType.Long.equals(this.type)) {
				this.defaultValue = ConvertLib.toLong(valStr);
			} else if (AttributeType.Short.equals(this.type)) {
				this.defaultValue = ConvertLib.convertStringToNum(valStr, Short.class, null);
			} else if (AttributeType.String.equals(this.type)) {
				// Empty text leaves the earlier default instead of storing "".
				if (StringLib.isNotEmpty(valStr)) {
					this.defaultValue = valStr;
				}
			}
		} else {
			this.defaultValue = defaultValue;
		}
	}

	public String getSettingSrc() {
		return settingSrc;
	}

	public void setSettingSrc(String settingSrc) {
		this.settingSrc = settingSrc;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public boolean isBoolean() {
		return AttributeType.Boolean == this.type;
	}

	public boolean isNumber() {
		// Goes through getTypeClass, so Byte, Short, Integer, Long, Float and Double count as
		// numbers, while Boolean, Character and String do not.
		return Number.class.isAssignableFrom(this.getTypeClass());
	}

	public boolean isString() {
		return AttributeType.String == this.getType();
	}

	public boolean isInt() {
		// Short counts as an integer here, but Byte and Long do not.
		return AttributeType.Integer == this.type || AttributeType.Short == this.type;
	}

	public boolean isDoubleOrFloat() {
		return AttributeType.Double == this.type || AttributeType.Float == this.type;
	}

	public boolean isVisitable() {
		return visitable;
	}

	public void setVisitable(boolean visitable) {
		this.visitable = visitable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
