/*
 * Builds HTML markup for renderers, holding one instance per FacesContext. Elements, attributes
 * and text go through a CawHtmlBuilder into an in-memory FastStringWriter. CSS classes, styles and
 * JSON-like options are collected separately while a start tag is open and written as class, style
 * and data-options attributes just before the tag is closed by the next element, text, end tag or
 * flush. flush copies the buffered markup to the response writer and clears the buffer. Callers
 * are expected to call startElement first, add attributes and classes, then write content, then
 * endElement, and finally build or flush.
 */
package com.zaldator.ui.util;

import com.zaldator.logging.CawLog;
import com.sun.faces.config.WebConfiguration;
import com.sun.faces.io.FastStringWriter;

import java.io.IOException;

import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class CawRenderBuilder {

	/**
	 * Returns the builder cached in the context attributes, creating it on first use, so all
	 * renderers in one request share its buffer and pending class, style and option state.
	 */
	public static CawRenderBuilder getBuilder(final FacesContext ctx) {
		CawRenderBuilder builder = (CawRenderBuilder) ctx.getAttributes()
				.get("com.zaldator.ui.util.CawRenderBuilder");
		// The configuration flags are read only on creation, and the response writer captured here
		// is the one flush writes to for as long as this builder stays cached.
		if (builder == null) {
			final ResponseWriter writer = ctx.getResponseWriter();
			final WebConfiguration webConfig =
					WebConfiguration.getInstance(ctx.getExternalContext());
			final boolean scriptHiding =
					webConfig.isOptionEnabled(WebConfiguration.BooleanWebContextInitParameter.EnableJSStyleHiding);
			boolean scriptInAttributes = webConfig.isOptionEnabled(
					WebConfiguration.BooleanWebContextInitParameter.EnableScriptInAttributeValue);

			WebConfiguration.DisableUnicodeEscaping escaping = WebConfiguration.DisableUnicodeEscaping
					.getByValue(webConfig.getOptionValue(
							WebConfiguration.WebContextInitParameter.DisableUnicodeEscaping));


			builder = new CawRenderBuilder(writer, scriptHiding, scriptInAttributes, escaping,
					ctx.getPartialViewContext().isPartialRequest());
			// Debug mode follows the Development project stage and controls whether markPart
			// writes anything.
			builder.isDebug = ctx.isProjectStage(ProjectStage.Development);
			ctx.getAttributes().put("com.zaldator.ui.util.CawRenderBuilder", builder);
		}
		return builder;
	}

	/**
	 * Collects inline style declarations for the open start tag until
	 * beforeCloseElementIfNecessary writes them.
	 */
	private StringBuilder styleBuilder;
	private StringBuilder classBuilder;
	/**
	 * Receives all markup from the delegate; flush moves its contents to the response.
	 */
	private FastStringWriter htmlWriter;
	/**
	 * Collects options for the open tag as text that starts with "{", with the closing "}" added
	 * only when it is written out.
	 */
	private StringBuilder jsonBuilder;
	private CawHtmlBuilder delegateBuilder;
	private ResponseWriter responseWriter;

	private CawRenderBuilder(final ResponseWriter writer, final Boolean isScriptHidingEnabled,
			final Boolean isScriptInAttributeValueEnabled,
			final WebConfiguration.DisableUnicodeEscaping disableUnicodeEscaping, final boolean isPartial) {
		this.responseWriter = writer;
		this.htmlWriter = new FastStringWriter();
		this.styleBuilder = new StringBuilder();
		this.classBuilder = new StringBuilder();
		this.jsonBuilder = new StringBuilder();
		this.delegateBuilder = new CawHtmlBuilder(this.htmlWriter, writer.getContentType(),
				writer.getCharacterEncoding(), isScriptHidingEnabled, isScriptInAttributeValueEnabled,
				disableUnicodeEscaping, isPartial);
	}

	private void reset() {
		this.htmlWriter.reset();
	}

	/**
	 * Null names or values are skipped, so an absent value leaves no data attribute at all.
	 */
	public CawRenderBuilder setData(String attribute, Object value) {
		if (attribute != null && value != null) {
			this.setAttribute("data-" + attribute, value.toString());
		}
		return this;
	}

	public CawRenderBuilder setData(String attribute, String value) {
		if (attribute != null && value != null) {
			this.setAttribute("data-" + attribute, value);
		}
		return this;
	}

	/**
	 * Calls toString first, so the value must not be null; the result is quoted as a string.
	 */
	public CawRenderBuilder addOption(String attribute, Object value) {
		return this.addOption(attribute, value.toString(), false);
	}

	/**
	 * Numbers and booleans are written without quotes, for example width: 100 or enabled: true.
	 */
	public CawRenderBuilder addOption(String attribute, Number value) {
		return this.addOption(attribute, value.toString(), true);
	}

	public CawRenderBuilder addOption(String attribute, boolean value) {
		return this.addOption(attribute, String.valueOf(value), true);
	}

	public CawRenderBuilder addOption(String attribute, String value) {
		return this.addOption(attribute, value, false);
	}

	/**
	 * Null or empty values are skipped. For example, addOption("width", 100) followed by
	 * addOption("title", "It's") leaves "{width: 100, title: 'It\'s'", which closes as
	 * data-options="{width: 100, title: 'It\'s'}".
	 */
	public CawRenderBuilder addOption(String attribute, String value, boolean isNotStr) {
		if (value != null && !value.isEmpty()) {
			if (this.jsonBuilder.length() > 0) {
				this.jsonBuilder.append(", ");
			} else {
				this.jsonBuilder.append("{");
			}
			// Backslashes are escaped before quotes, so the backslash added in front of a quote is
			// not doubled.
			this.jsonBuilder
					.append(attribute + ": " + (isNotStr ? value
							: ("'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'")));
		}
		return this;
	}

	public CawRenderBuilder addStyle(String attribute, String value) {
		if (this.styleBuilder.length() > 0) {
			this.styleBuilder.append(" ");
		}
		this.styleBuilder.append(attribute + ": " + value + ";");
		return this;
	}

	public CawRenderBuilder addStyle(String styleString) {
		if (styleString != null && !styleString.isEmpty()) {
			if (this.styleBuilder.length() > 0) {
				this.styleBuilder.append(" ");
			}
			this.styleBuilder.append(styleString);
		}
		return this;
	}

	/**
	 * Null and empty entries are ignored, and a single space is inserted only between real class
	 * names.
	 */
	public CawRenderBuilder addClass(String... classString) {
		if (classString != null) {
			for (String css : classString) {
				if (css != null && !css.isEmpty()) {
					if (this.classBuilder.length() > 0) {
						this.classBuilder.append(" ");
					}
					this.classBuilder.append(css);
				}
			}
		}
		return this;
	}

	/**
	 * The id is the component's client id plus the suffix, for example "form:pick" and "list" give
	 * "form:pick:list" with a ':' separator.
	 */
	public CawRenderBuilder createDiv(FacesContext ctx, UIComponent uiComponent, String suffix) {
		this.startElement("div").setAttribute("id", getClientId(ctx, uiComponent, suffix));
		return this;
	}

	public CawRenderBuilder createSpan(FacesContext ctx, UIComponent uiComponent, String suffix) {
		this.startElement("span").setAttribute("id", getClientId(ctx, uiComponent, suffix));
		return this;
	}

	/**
	 * Adds a "cp" attribute naming the part only in the Development stage, and does nothing
	 * otherwise.
	 */
	public CawRenderBuilder markPart(String partName) {
		if (this.isDebug) {
			this.setAttribute("cp", partName);
		}
		return this;
	}

	/**
	 * Passes an empty name, so the created input gets an id and type but no name attribute.
	 */
	public CawRenderBuilder createInput(FacesContext ctx, UIComponent uiComponent, String suffix,
			String type) {
		return this.createInput(getClientId(ctx, uiComponent, suffix), "", type);
	}

	public CawRenderBuilder createInput(String id, String name, String type) {
		this.startElement("input").setAttribute("type", type);
		if (id != null && !id.isEmpty()) {
			this.setAttribute("id", id);
		}
		if (name != null && !name.isEmpty()) {
			this.setAttribute("name", name);
		}
		return this;
	}

	/**
	 * Each extra id is appended after the naming-container separator in the order given.
	 */
	private String getClientId(FacesContext ctx, UIComponent uiComponent, String... ids) {
		StringBuilder idBuilder = new StringBuilder(uiComponent.getClientId(ctx));
		if (ids != null && ids.length > 0) {
			char separator = UINamingContainer.getSeparatorChar(ctx);
			for (String id : ids) {
				idBuilder.append(separator).append(id);
			}
		}
		return idBuilder.toString();
	}

	/**
	 * Any pending class, style or options are written onto the previous open tag first, and only
	 * then is the new element started.
	 */
	public CawRenderBuilder startElement(String elementType) {
		this.beforeCloseElementIfNecessary();
		try {
			this.delegateBuilder.startElement(elementType, null);
			startElement = true;
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	public CawRenderBuilder endElement(String elementType) {
		this.beforeCloseElementIfNecessary();
		try {
			this.delegateBuilder.endElement(elementType);
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	/**
	 * This does not close pending state, so attributes set here on an open tag appear before the
	 * collected class, style and data-options.
	 */
	public CawRenderBuilder setAttribute(String attributeName, Object attributeValue) {
		try {
			this.delegateBuilder.writeAttribute(attributeName, attributeValue, null);
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	/**
	 * Writes the attribute with an empty value, for flags such as disabled.
	 */
	public CawRenderBuilder appendAttribute(String attributeName) {
		try {
			this.delegateBuilder.writeAttribute(attributeName, "", null);
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	public CawRenderBuilder setURIAttribute(String attributeName, Object attributeValue) {
		try {
			this.delegateBuilder.writeURIAttribute(attributeName, attributeValue, null);
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	/**
	 * Closes any open start tag first so the text lands in the element body, and null text is
	 * skipped.
	 */
	public CawRenderBuilder append(Object text) {
		this.beforeCloseElementIfNecessary();
		try {
			if (text != null) {
				this.delegateBuilder.writeText(text, null);
			}
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	/**
	 * Writes the string through the delegate's write method instead of writeText, unlike append.
	 */
	public CawRenderBuilder write(String str) {
		this.beforeCloseElementIfNecessary();
		try {
			if (str != null) {
				this.delegateBuilder.write(str);
			}
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	public CawRenderBuilder append(char text) {
		this.beforeCloseElementIfNecessary();
		try {
			this.delegateBuilder.writeText(text);
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	public CawRenderBuilder append(char[] text) {
		this.beforeCloseElementIfNecessary();
		try {
			this.delegateBuilder.writeText(text);
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	public CawRenderBuilder appendComment(Object comment) {
		this.beforeCloseElementIfNecessary();
		try {
			this.delegateBuilder.writeComment(comment);
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	public CawRenderBuilder startCDATA() {
		this.beforeCloseElementIfNecessary();
		try {
			this.delegateBuilder.startCDATA();
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}

	/**
	 * Unlike startCDATA, this does not close a pending start tag.
	 */
	public CawRenderBuilder endCDATA() {
		try {
			this.delegateBuilder.endCDATA();
		} catch (IOException e) {
			CawLog.logException(e);
		}
		return this;
	}
	
	/**
	 * Copies each listed component attribute whose value passes shouldRenderAttribute, writing it
	 * as a string.
	 */
	public CawRenderBuilder renderPassThruAttributes(UIComponent component, String[] attrs) throws IOException {
		for (String attribute : attrs) {
			Object value = component.getAttributes().get(attribute);
			if (this.shouldRenderAttribute(value)) {
				setAttribute(attribute,value.toString());
			}
		}
		return this;
	}

	/**
	 * Same as the other overload, except that names found in ignoredAttrs are skipped before their
	 * values are read.
	 */
	public CawRenderBuilder renderPassThruAttributes(UIComponent component, String[] attrs, String[] ignoredAttrs) throws IOException {
		for (String attribute : attrs) {
			if (isIgnoredAttribute(attribute, ignoredAttrs))
				continue;

			Object value = component.getAttributes().get(attribute);
			if (this.shouldRenderAttribute(value)) {
				setAttribute(attribute,value.toString());
			}
		}
		return this;
	}

	private boolean isIgnoredAttribute(String attribute, String[] ignoredAttrs) {
		for (String ignoredAttribute : ignoredAttrs) {
			if (attribute.equals(ignoredAttribute))
				return true;
		}

		return false;
	}

	/**
	 * <p>
	 * Determines whether this value should be rendered as an HTML attribute.
	 * </p>
	 */
	protected boolean shouldRenderAttribute(Object value) {
		// Null and Boolean false are not written, and other non-number types always are.
		if (value == null)
			return false;

		if (value instanceof Boolean) {
			return (Boolean) value;
		} else if (value instanceof Number) {
			Number number = (Number) value;
			if (value instanceof Integer) {
				// The MIN_VALUE of each wrapper type counts as unset. For Double and Float,
				// MIN_VALUE is the smallest positive value, so only that exact value is
				// suppressed.
				return number.intValue() != Integer.MIN_VALUE;
			} else if (value instanceof Double) {
				return number.doubleValue() != Double.MIN_VALUE;
			} else if (value instanceof Long) {
				return number.longValue() != Long.MIN_VALUE;
			} else if (value instanceof Byte) {
				return number.byteValue() != Byte.MIN_VALUE;
			} else if (value instanceof Float) {
				return number.floatValue() != Float.MIN_VALUE;
			} else if (value instanceof Short) {
				return number.shortValue() != Short.MIN_VALUE;
			}
		}

		return true;
	}

	/**
	 * Same as flush, for callers that end a build sequence.
	 */
	public void build() {
		this.flush();
	}

	/**
	 * Scratch array for copying buffered markup to the response in chunks of 1028 chars.
	 */
	private char[] buffer = new char[1028];

	/**
	 * Closes any open start tag and flushes the delegate so that all markup is in htmlWriter
	 * before the copy.
	 */
	public void flush() {
		this.beforeCloseElementIfNecessary();
		try {
			this.delegateBuilder.flush();
		} catch (IOException e) {
			CawLog.logException(e);
		}
		final StringBuilder b = this.htmlWriter.getBuffer();
		final int totalLength = b.length();
		if (totalLength != 0) {
			int curIdx = 0;
			while (curIdx < totalLength) {
				// Full chunks go out as the whole array and the remainder goes out with its
				// length; for example, 2500 chars are written as 1028, 1028 and 444.
				if ((totalLength - curIdx) > this.buffer.length) {
					final int end = curIdx + this.buffer.length;
					b.getChars(curIdx, end, this.buffer, 0);
					try {
						this.responseWriter.write(this.buffer);
					} catch (IOException e) {
						CawLog.logException(e);
					}
					curIdx += this.buffer.length;
				} else {
					final int len = totalLength - curIdx;
					b.getChars(curIdx, (curIdx + len), buffer, 0);
					try {
						this.responseWriter.write(buffer, 0, len);
					} catch (IOException e) {
						CawLog.logException(e);
					}
					curIdx += len;
				}
			}
			// The buffer is cleared only after it has been written, so a later flush does not send
			// the same markup twice.
			this.reset();
		}
	}

	/**
	 * Writes the collected class, style and options onto the open tag and empties them. It does
	 * this only while startElement is set, so once a tag has been closed, nothing collected
	 * afterwards is written until the next startElement.
	 */
	private void beforeCloseElementIfNecessary() {
		if (startElement) {
			if (this.classBuilder.length() > 0) {
				this.setAttribute("class", classBuilder.toString());
				this.classBuilder.setLength(0);
			}
			if (this.styleBuilder.length() > 0) {
				this.setAttribute("style", styleBuilder.toString());
				this.styleBuilder.setLength(0);
			}
			if (this.jsonBuilder.length() > 0) {
				// The closing brace completes the object text that addOption opened.
				this.jsonBuilder.append("}");
				this.setAttribute("data-options", jsonBuilder.toString());
				this.jsonBuilder.setLength(0);
			}
			startElement = false;
		}
	}

	/**
	 * True from startElement until the pending attributes have been written.
	 */
	private boolean startElement = false;
	private boolean isDebug = false;

	/**
	 * Returns markup that has been buffered but not yet flushed; after a flush it holds only what
	 * was written since.
	 */
	@Override
	public String toString() {
		return this.htmlWriter.toString();
	}
}
