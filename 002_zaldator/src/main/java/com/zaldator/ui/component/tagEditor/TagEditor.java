/*
 * Declares a JSF form input for entering a list of tags, bound to TagEditorRenderer through the
 * tagEditor renderer type. Its options (delimiter, tag and character limits, trimming, duplicates)
 * are kept in the component's StateHelper, so they persist with the component's state. Each getter
 * supplies a default when nothing was set. The resource annotations bring in jQuery, Bootstrap 4
 * and the bootstrap-tagsinput script and styles for pages that use it. The renderer reads these
 * getters both to draw the read-only tag list and to build the client-side option object.
 */
package com.zaldator.ui.component.tagEditor;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-tagsinput.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "bootstrap-tagsinput.css")
})
@CawFacesComponent(value = "com.zaldator.web.tagEditor", names = "tagEditor",
        rendererType = "com.zaldator.web.tagEditor", category = "Form Elements")
public class TagEditor extends CawFormInput implements CawFormComponent, EncodeValueComponent {
    /**
     * <p>
     * The standard attributes for the <code>TagEditor</code>.
     * </p>
     */
    protected enum TagEditorPropertyKeys implements OptionEnum {
        /**
         * Every constant uses the no-argument constructor, so its key stays null and getKey
         * returns the constant's own name, e.g. maxTags.
         */
        maxTags,
        maxChars,
        trimValue,
        allowDuplicates,
        delimiter;
        String key;
        TagEditorPropertyKeys(String key) {
            this.key = key;
        }
        TagEditorPropertyKeys() {
        }
        @Override
        public String getKey() {
            // An empty or absent key falls back to super.toString(), which for an enum that does
            // not override it is the constant name.
            if (key != null && !key.isEmpty()) {
                return key;
            }
            return super.toString();
        }
    }

    public void setDelimiter(String delimiter) {
        getStateHelper().put(TagEditorPropertyKeys.delimiter, delimiter);
    }
    public String getDelimiter() {
        // Defaults to a comma. The renderer splits the stored value on this literal string.
        return (String) getStateHelper().eval(TagEditorPropertyKeys.delimiter, ",");
    }
    public void setMaxTags(int maxTags) {
        getStateHelper().put(TagEditorPropertyKeys.maxTags, maxTags);
    }
    public int getMaxTags() {
        // Zero means no limit was set, because the renderer leaves maxTags out of the client
        // options unless it is positive.
        return (int) getStateHelper().eval(TagEditorPropertyKeys.maxTags, 0);
    }
    public void setMaxChars(int maxChars) {
        getStateHelper().put(TagEditorPropertyKeys.maxChars, maxChars);
    }
    public int getMaxChars() {
        // Same rule as maxTags: zero is treated as unset.
        return (int) getStateHelper().eval(TagEditorPropertyKeys.maxChars, 0);
    }
    public void setTrimValue(boolean trimValue) {
        getStateHelper().put(TagEditorPropertyKeys.trimValue, trimValue);
    }
    public boolean isTrimValue() {
        // Trimming is on unless turned off, so the renderer only sends trimValue when it is false.
        return (boolean) getStateHelper().eval(TagEditorPropertyKeys.trimValue, true);
    }
    public void setAllowDuplicates(boolean allowDuplicates) {
        getStateHelper().put(TagEditorPropertyKeys.allowDuplicates, allowDuplicates);
    }
    public boolean isAllowDuplicates() {
        // Duplicates are refused by default, so only a true value is sent to the client.
        return (boolean) getStateHelper().eval(TagEditorPropertyKeys.allowDuplicates, false);
    }

    public String getFamily() {
        // Must equal the componentFamily on TagEditorRenderer's FacesRenderer annotation, or JSF
        // will not pair this component with that renderer.
        return "com.macfaces.component";
    }
    public String getRole() {
        return "tagEditor";
    }
    // Only change is reported as a supported event name.
    private static final Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(Arrays.asList(
            "change"));
    // Attributes the renderer copies straight onto the editable text input as pass-through
    // attributes.
    private static final String[] INPUT_ATTRS = {"placeholder"};
    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }
    protected String[] getInputAttrs() {
        return INPUT_ATTRS;
    }

}
