package com.zaldator.ui.util;

/**
 * Json Builder for scripting function that receive json-like Object as parameter like
 * <p>
 * $.method(options);<br>
 * options = {attribute : value , attribute : value, ..........}<br>
 * </p>
 */
public class JsonOptionBuilder {

    protected StringBuilder buffer;

    private int count = 0;

    /**
     * Each slot saves the attribute count of an enclosing option while a nested one is open. Only
     * 10 slots exist, so opening an 11th nested level throws ArrayIndexOutOfBoundsException.
     */
    private int[] storeCount = new int[10];

    /**
     * Counts attributes in the current option so that a comma goes before every attribute except
     * the first.
     */
    private int optionCount = 0;

    private int paramCount = 0;

    /** JsonOptionBuilder empty constructor */
    public JsonOptionBuilder() {
        buffer = new StringBuilder();
    }

    /**
     * New option for method parameter
     *
     * @return this instance for function chaining
     */
    public JsonOptionBuilder option() {
        // Save the enclosing option's count so endOption can restore it and later attributes still
        // get their commas.
        if (count > 0) {
            storeCount[count - 1] = optionCount;
        }
        count++;
        buffer.append("{");
        optionCount = 0;
        return this;
    }

    /**
     * New option for method parameter
     *
     * @return this instance for function chaining
     */
    public JsonOptionBuilder paramterOption() {
        // Only a comma is written between parameters. No "(" is ever written here, so the caller
        // must append it, while close() adds the ")".
        if (paramCount > 0) {
            buffer.append(", ");
        }
        paramCount++;
        return this.option();
    }

    /**
     * Close the current option and restore the enclosing one
     *
     * @return this instance for function chaining
     */
    public JsonOptionBuilder endOption() {
        buffer.append("}");
        count--;
        if (count > 0) {
            // Restore the count of the enclosing option and clear its slot so the slot starts at
            // zero when reused.
            optionCount = storeCount[count - 1];
            storeCount[count - 1] = 0;
        }
        return this;
    }

    /** append a string value to script */
    public JsonOptionBuilder append(String str) {
        buffer.append(str);
        return this;
    }

    /**
     * Close the unclosed character in script<br>
     * Very useful on adding complex data object for parameter
     *
     * @return this instance for function chaining
     */
    public JsonOptionBuilder close() {
        // Closes every open option but does not reset optionCount. A later option() starts it
        // again at zero.
        while (count > 0) {
            buffer.append("}");
            count--;
        }
        // The ")" is added only if some parameter was written.
        if (paramCount > 0) {
            buffer.append(")");
        }
        paramCount = 0;
        return this;
    }

    /**
     * add a String type parameter for javascript method
     *
     * @return this instance for function chaining
     */
    public JsonOptionBuilder paramter(String param) {
        return paramter(param, false);
    }

    /**
     * add a Object type parameter for javascript method
     *
     * @param nativeParam if true is pass, value will not be add quotation mark
     * @return this instance for function chaining
     */
    public JsonOptionBuilder paramter(String param, boolean nativeParam) {
        if (paramCount > 0) {
            buffer.append(", ");
        }

        if (nativeParam) {
            buffer.append(param);
        } else {
            // The quoted value is not escaped, so a '"' inside param ends the string early.
            buffer.append('"').append(param).append('"');
        }

        paramCount++;
        return this;
    }

    /** add an attribute for option */
    public JsonOptionBuilder attr(String name, String value) {
        return attr(name, value, "");
    }

    /** add an attribute for option with default value */
    public JsonOptionBuilder attr(String name, String value, String defValue) {
        // By default an empty string is treated like null and writes nothing.
        if (value == null || value.equals(defValue)) {
            return this;
        }
        buffer.append(optionCount++ > 0 ? "," : "").append(name).append(":'")
                .append(value.replaceAll("'", "\\\\'")).append("'");
        return this;
    }

    /** add a native attribute for option (Without single quote) */
    public JsonOptionBuilder nativeAttr(String name, String value) {
        return nativeAttr(name, value, "");
    }

    /** add a native attribute for option (Without single quote) */
    public JsonOptionBuilder nativeAttr(String name, String value, String defValue) {
        if (value == null || value.equals(defValue)) {
            return this;
        }
        // The value is written as it is, so it must already be a valid script expression such as a
        // function or a number.
        buffer.append(optionCount++ > 0 ? "," : "").append(name).append(":").append(value);
        return this;
    }

    /** add a boolean attribute for option */
    public JsonOptionBuilder attr(String name, Boolean value) {
        return attr(name, value, null);
    }

    /** Input value with default value */
    public JsonOptionBuilder attr(String name, Boolean value, Boolean defValue) {
        // With a null default only a null value is skipped, so both true and false are written.
        if (value == null || value.equals(defValue)) {
            return this;
        }
        buffer.append(optionCount++ > 0 ? "," : "").append(name).append(":").append(value);
        return this;
    }

    /** add an name for option without any definition */
    public JsonOptionBuilder attrName(String name) {
        // Writes only "name:", so the caller must append the value right after it, for example
        // with option() or append().
        buffer.append(optionCount++ > 0 ? "," : "").append(name).append(":");
        return this;
    }

    /** add a number attribute for option */
    public JsonOptionBuilder attr(String name, Number value) {
        return attr(name, value, null);
    }

    /** Input value with default value */
    public JsonOptionBuilder attr(String name, Number value, Number defValue) {
        if (value == null || value.equals(defValue)) {
            return this;
        }
        buffer.append(optionCount++ > 0 ? "," : "").append(name).append(":").append(value);
        return this;
    }

    /** Build script */
    public String build() {
        // Closes everything still open, then resets, so the builder can be used again for the next
        // script.
        close();
        String script = buffer.toString();
        reset();
        return script;
    }

    /** reset Option Builder */
    public void reset() {
        // storeCount is not cleared here; endOption zeroes each slot it reads, and option()
        // overwrites a slot before it is read.
        buffer.setLength(0);
        optionCount = 0;
        count = 0;
        paramCount = 0;
    }
}
