package com.zaldator.ui.component.file;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.config.FileInputHelper;
import com.zaldator.ui.event.FileUploadListener;
import com.zaldator.ui.util.RenderUtil;
import com.sun.faces.util.ReflectionUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.el.ValueExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

/**
 * The type File input.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "fileinput.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "fileDownload.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(value = "com.zaldator.faces.fileInput", name = "inputFile", rendererType = "com.zaldator.faces.fileInput", category = "Form Elements")
public class FileInput extends UIInput implements CawFormComponent, CawCompListener {

    /**
     * The type Property keys.
     */
    protected enum PropertyKeys {
        /**
         * Language property key.
         */
        language,
        /**
         * Brief style property key.
         */
        briefStyle,
        /**
         * Multiple property key.
         */
        multiple,
        /**
         * Download property key.
         */
        download,
        /**
         * Reloadable property key.
         */
        reloadable,
        /**
         * Helper property key.
         */
        helper,
        /**
         * Style class property key.
         */
        styleClass,
        /**
         * Style property key.
         */
        style, disabled, readonly, instantUpload, dropZone,
        caption, keepData, uploadListener, minCount, maxCount,
        maxFileSize, removeable, fileType, fileExtension;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        @Override
        public String toString() {
            // Every constant uses the no-arg constructor, so toString falls back to the enum name,
            // which is also the state key and the attribute name.
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    /**
     * Sets language.
     *
     * @param language the Language
     */
    public void setLanguage(final String language) {
        getStateHelper().put(PropertyKeys.language, language);
    }

    /**
     * Gets language.
     *
     * @return the Language
     */
    public String getLanguage() {
        // Falls back to the language from RenderUtil when no language is set.
        return (String) getStateHelper().eval(PropertyKeys.language, RenderUtil.getLanguage());
    }

    /**
     * Sets label.
     *
     * @param label the label
     */
    public void setLabel(final String label)
    {
        getStateHelper().put(CawInputPropertyKeys.label, label);
    }

    @Override
    public String getLabel()
    {
        return (String) getStateHelper().eval(CawInputPropertyKeys.label);
    }

    /**
     * Sets helper.
     *
     * @param helper the helper
     */
    public void setHelper(final FileInputHelper helper) {
        getStateHelper().put(PropertyKeys.helper, helper);
    }

    /**
     * Gets helper.
     *
     * @return the helper
     */
    public FileInputHelper getHelper() {
        return (FileInputHelper) getStateHelper().eval(PropertyKeys.helper);
    }

    /**
     * Is input boolean.
     *
     * @return the boolean
     */
    protected boolean isInput() {
        return getValueExpression("value") != null;
    }

    /**
     * Sets style class.
     *
     * @param styleClass the style class
     */
    public void setStyleClass(final String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    /**
     * Sets style.
     *
     * @param style the style
     */
    public void setStyle(final String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    /**
     * Sets multiple.
     *
     * @param multiple the multiple
     */
    public void setMultiple(final boolean multiple) {
        getStateHelper().put(PropertyKeys.multiple, multiple);
    }

    /**
     * Is multiple boolean.
     *
     * @return the boolean
     */
    public boolean isMultiple() {
        return (boolean) getStateHelper().eval(PropertyKeys.multiple, false);
    }

    /**
     * Sets brief style.
     *
     * @param briefStyle the brief style
     */
    public void setBriefStyle(final boolean briefStyle) {
        getStateHelper().put(PropertyKeys.briefStyle, briefStyle);
    }

    /**
     * Is brief style boolean.
     *
     * @return the boolean
     */
    public boolean isBriefStyle() {
        // When not set, the brief style defaults to true only when a value expression is bound.
        Boolean brief = (Boolean)getStateHelper().eval(PropertyKeys.briefStyle);
        if (brief == null) {
            if(isInput()) {
                brief = true;
            } else {
                brief = false;
            }
        }
        return brief;
    }

    /**
     * Sets disabled.
     *
     * @param disabled the disabled
     */
    public void setDisabled(final boolean disabled) {
        getStateHelper().put(PropertyKeys.disabled, disabled);
    }

    /**
     * Is disabled boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean isDisabled() {
        return (boolean) getStateHelper().eval(PropertyKeys.disabled, false);
    }

    /**
     * Sets readonly.
     *
     * @param readonly the readonly
     */
    public void setReadonly(final boolean readonly) {
        getStateHelper().put(PropertyKeys.readonly, readonly);
    }

    /**
     * Is readonly boolean.
     *
     * @return the boolean
     */
    public boolean isReadonly() {
        return (boolean) getStateHelper().eval(PropertyKeys.readonly, false);
    }

    /**
     * Sets instant upload.
     *
     * @param upload the upload
     */
    public void setInstantUpload(final boolean upload) {
        getStateHelper().put(PropertyKeys.instantUpload, upload);
    }

    /**
     * Is instant upload boolean.
     *
     * @return the boolean
     */
    public boolean isInstantUpload() {
        return (boolean) getStateHelper().eval(PropertyKeys.instantUpload, false);
    }

    /**
     * Sets drop zone.
     *
     * @param dropZone the drop zone
     */
    public void setDropZone(final boolean dropZone) {
        getStateHelper().put(PropertyKeys.dropZone, dropZone);
    }

    /**
     * Is drop zone boolean.
     *
     * @return the boolean
     */
    public boolean isDropZone() {
        return (boolean) getStateHelper().eval(PropertyKeys.dropZone, false);
    }

    /**
     * Sets reloadable.
     *
     * @param reload the reload
     */
    public void setReloadable(final boolean reload) {
        getStateHelper().put(PropertyKeys.reloadable, reload);
    }

    /**
     * Is reloadable boolean.
     *
     * @return the boolean
     */
    public boolean isReloadable() {
        return (boolean) getStateHelper().eval(PropertyKeys.reloadable, false);
    }

    /**
     * Sets caption.
     *
     * @param caption the caption
     */
    public void setCaption(final boolean caption) {
        getStateHelper().put(PropertyKeys.caption, caption);
    }

    /**
     * Is caption boolean.
     *
     * @return the boolean
     */
    public boolean isCaption() {
        return (boolean) getStateHelper().eval(PropertyKeys.caption, true);
    }

    /**
     * Sets download.
     *
     * @param download the download
     */
    public void setDownload(final boolean download) {
        getStateHelper().put(PropertyKeys.download, download);
    }

    /**
     * Is download boolean.
     *
     * @return the boolean
     */
    public boolean isDownload() {
        return (boolean) getStateHelper().eval(PropertyKeys.download, true);
    }

    /**
     * Sets keep data.
     *
     * @param keepData the keep data
     */
    public void setKeepData(final boolean keepData) {
        getStateHelper().put(PropertyKeys.keepData, keepData);
    }

    /**
     * Is keep data boolean.
     *
     * @return the boolean
     */
    public boolean isKeepData() {
        return (boolean) getStateHelper().eval(PropertyKeys.keepData, false);
    }

    /**
     * Sets removeable.
     *
     * @param remove the remove
     */
    public void setRemoveable(final boolean remove) {
        getStateHelper().put(PropertyKeys.removeable, remove);
    }

    /**
     * Is removeable boolean.
     *
     * @return the boolean
     */
    public boolean isRemoveable() {
        return (boolean) getStateHelper().eval(PropertyKeys.removeable, true);
    }

    /**
     * Sets file type.
     *
     * @param fileType the file type
     */
    public void setFileType(final String fileType) {
        getStateHelper().put(PropertyKeys.fileType, fileType);
    }

    /**
     * Gets file type.
     *
     * @return the file type
     */
    public String getFileType() {
        return (String) getStateHelper().eval(PropertyKeys.fileType);
    }

    /**
     * Sets file extension.
     *
     * @param fileExtension the file extension
     */
    public void setFileExtension(final String fileExtension) {
        getStateHelper().put(PropertyKeys.fileExtension, fileExtension);
    }

    /**
     * Gets file extension.
     *
     * @return the file extension
     */
    public String getFileExtension() {
        return (String) getStateHelper().eval(PropertyKeys.fileExtension);
    }

    /**
     * Sets max file size.
     *
     * @param size the size
     */
    public void setMaxFileSize(final double size) {
        getStateHelper().put(PropertyKeys.maxFileSize, size);
    }

    /**
     * Gets max file size.
     *
     * @return the max file size
     */
    public double getMaxFileSize() {
        // 0.0 is the default when no limit is set; this class does not enforce it.
        return (double) getStateHelper().eval(PropertyKeys.maxFileSize, 0.0);
    }

    /**
     * Sets max count.
     *
     * @param count the count
     */
    public void setMaxCount(final int count) {
        getStateHelper().put(PropertyKeys.maxCount, count);
    }

    /**
     * Gets max count.
     *
     * @return the max count
     */
    public int getMaxCount() {
        // 0 is the default; this class does not enforce minCount or maxCount.
        return (int) getStateHelper().eval(PropertyKeys.maxCount, 0);
    }

    /**
     * Sets min count.
     *
     * @param count the count
     */
    public void setMinCount(final int count) {
        getStateHelper().put(PropertyKeys.minCount, count);
    }

    /**
     * Gets min count.
     *
     * @return the min count
     */
    public int getMinCount() {
        return (int) getStateHelper().eval(PropertyKeys.minCount, 0);
    }


    @Override
    public String getRole() {
        return "fileinput";
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(PropertyKeys.styleClass);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style);
    }

    @Override
    public String getCawObj() {
        return null;
    }

    /**
     * Add upload listener.
     *
     * @param listener the listener
     */
    public void addUploadListener(final FileUploadListener listener) {
        addFacesListener(listener);
    }

    // Returns true when the value counts as changed, which drives value-change events. Null
    // against null is unchanged. Comparable values that are not equal are compared again with
    // compareTo, so values that compare equal count as unchanged. A ClassCastException from
    // compareTo counts as a change.
    protected boolean compareValues(final Object previous, final Object value) {
        boolean result;
        if (previous == null) {
            result = (value != null);
        } else if (value == null) {
            result = true; /* new != old */
        } else {
            final boolean previousEqualsValue = previous.equals(value);
            if (!previousEqualsValue && ((previous instanceof Comparable) && (value instanceof Comparable))) {
                try {
                    result = 0 != ((Comparable)previous).compareTo(value);
                } catch (final ClassCastException cce) {
                    result = true; /* new != old */
                }
            } else {
                result = !previousEqualsValue;
            }
            // Applies only in multiple mode with two collections that were judged equal.
            if (!result && isMultiple() && previous instanceof Collection && value instanceof Collection) {
                // for multiple values, a different collection size also counts as a change
                result = ((Collection)previous).size() != ((Collection)value).size();
            }
        }
        return result;
    }

    @Override
    protected Object getConvertedValue(final FacesContext context, final Object newSubmittedValue) throws ConverterException {
        FileSubmitValue submitValue = (FileSubmitValue) newSubmittedValue;
        if (isMultiple()) {
            //如果多选
            final ValueExpression valueExpression = getValueExpression("value");
            final Object orgValue = getValue(); //获取原来的选项
            Object newValue = null;

            // Without a "value" expression the model type is unknown and the runtime class of the
            // current value is used below.
            Class modelType = valueExpression == null ? null : valueExpression.getType(context.getELContext());

            if (modelType != null) {
                newValue = createMultipleValue(context, modelType, orgValue, submitValue);
            }
            // If the declared type is neither an array nor a Collection, for example Object, the
            // runtime class of the current value is used instead. This can still yield null.
            if (newValue == null && orgValue != null) {
                newValue =
                        createMultipleValue(context, orgValue.getClass(), orgValue, submitValue);
            }
            return newValue;
        }
        return submitValue.getValue();
    }

    // Arrays and Collections are the only supported shapes; any other type gives null.
    private Object createMultipleValue(final FacesContext context, Class<?> type, final Object orgValue, final FileSubmitValue submitValue) {
        Object newValue = null;
        if (type.isArray()) {
            newValue = createArrayValue(context, type, orgValue, submitValue);
        } else if (Collection.class.isAssignableFrom(type)) {
            newValue = createCollectionValue(context, type, orgValue, submitValue);
        }
        return newValue;
    }

    private Object createCollectionValue(final FacesContext context, Class<?> modelType, final Object orgValue, final FileSubmitValue submitValue) {
        // Without an existing collection there is nothing to clone or copy, so a new collection
        // is created from the declared model type below.
        Collection newCollection = null;
        // With keepData the bound collection itself is changed in place and returned, so the model
        // sees the change even if later conversion or validation fails.
        if (isKeepData() && orgValue != null) {
            newCollection = (Collection) orgValue;
            switch (submitValue.getMode()) {
                case add:
                    newCollection.addAll((List) submitValue.getValue());
                    break;
                // Only the keepData branch handles clear; in the copying branch below a clear
                // submission leaves the fresh collection empty, which gives the same result.
                case clear:
                    newCollection.clear();
                    break;
                case remove:
                    newCollection.remove(submitValue.getValue());
                    break;
            }
        } else {
            // Without keepData a new collection is built so the old value stays untouched and
            // compareValues can see the difference between old and new.
            if (orgValue instanceof Cloneable) {
                Method clone = ReflectionUtils.lookupMethod(orgValue.getClass(), "clone");
                if (clone != null) {
                    try {
                        Collection cloned = (Collection) clone.invoke(orgValue);
                        // start from an empty copy; the original elements are added below
                        cloned.clear();
                        newCollection = cloned;
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }

            if (newCollection == null && orgValue != null) {
                // check type of old collection and create a new one
                Class<?> lookupClass = orgValue.getClass();
                // Only a concrete class can be instantiated reflectively; a failure is logged and
                // the type-based fallback below takes over.
                if (!lookupClass.isInterface() && !Modifier.isAbstract(lookupClass.getModifiers())) {
                    try {
                        newCollection = (Collection) lookupClass.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The last fallback picks a collection by the declared model type: SortedSet gives a
            // TreeSet, Queue a LinkedList, Set a HashSet, anything else an ArrayList.
            if (newCollection == null) {
                if (SortedSet.class.isAssignableFrom(modelType)) {
                    newCollection = new TreeSet();
                } else if (Queue.class.isAssignableFrom(modelType)) {
                    newCollection = new LinkedList();
                } else if (Set.class.isAssignableFrom(modelType)) {
                    newCollection = new HashSet();
                } else {
                    newCollection = new ArrayList();
                }
            }

            if (null != newCollection) {
                switch (submitValue.getMode()) {
                    case add:
                        if (orgValue != null) {
                            newCollection.addAll((Collection) orgValue);
                        }
                        newCollection.addAll((List) submitValue.getValue());
                        break;
                    case remove:
                        if (orgValue != null) {
                            newCollection.addAll((Collection) orgValue);
                        }
                        newCollection.remove(submitValue.getValue());
                        break;
                }
            }
        }
        return newCollection;
    }

    /**
     * Clone value collection.
     *
     * @param value the value
     * @return the collection
     */
    protected static Collection cloneValue(final Object value) {
        Collection c;
        if (value instanceof Cloneable) {
            Method clone = ReflectionUtils.lookupMethod(value.getClass(),
                    "clone");
            if (clone != null) {
                try {
                    c = (Collection) clone.invoke(value);
                    // Clear the cloned collection
                    c.clear();
                    return c;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private Object createArrayValue(final FacesContext context, final Class<?> arrayClass, final Object orgValue, final FileSubmitValue submitValue) {
        final int orgLen = orgValue == null ? 0 : Array.getLength(orgValue);
        Class elementType = arrayClass.getComponentType();
        Object newArray = null;

        switch (submitValue.getMode()) {
            case add:
                List<Object> addObjects = (List) submitValue.getValue();
                // For an original of length 2 and 3 added files, the new array has length 5; the
                // old elements keep indexes 0 and 1 and the new ones go to 2, 3 and 4. Elements
                // must fit the array's component type, or Array.set throws
                // IllegalArgumentException.
                newArray = Array.newInstance(elementType, orgLen + addObjects.size());
                if (orgValue != null) {
                    System.arraycopy(orgValue, 0, newArray, 0, orgLen);
                }
                for (int i = 0; i < addObjects.size(); i++) {
                    Array.set(newArray, orgLen + i, addObjects.get(i));
                }
                break;
            case clear:
                newArray = Array.newInstance(elementType, 0);
                break;
            case remove:
                // The new array is shorter than the old one by the number of elements equal to
                // removeObj, and every such element is dropped. If nothing matches, all elements
                // are kept.
                Object removeObj = submitValue.getValue();
                int removeCount = 0;
                for (int i = 0; i < orgLen; i++) {
                    if (removeObj.equals(Array.get(orgValue, i))) {
                        removeCount++;
                    }
                }
                newArray = Array.newInstance(elementType, orgLen - removeCount);
                int index = 0;
                for (int i = 0; i < orgLen; i++) {
                    if (!removeObj.equals(Array.get(orgValue, i))) {
                        Array.set(newArray, index++, Array.get(orgValue, i));
                    }
                }
                break;
        }

        return newArray;
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

    }

    @Override
    public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
        // Adds FileInputRule to the Facelets attribute rules for this tag.
        metaRule.addRule(FileInputRule.instance);
        return metaRule;
    }

    @Override
    public boolean isLabelVisible() {
        // Visibility depends only on whether a label is set, so the value stored by
        // setLabelVisible is never read here.
        return getLabel() != null;
    }

    public void setLabelVisible(boolean visible) {
        getStateHelper().put(CawInputPropertyKeys.labelVisible, visible);
    }

    @Override
    public String getInfo() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.info);
    }

    public void setInfo(String info) {
        getStateHelper().put(CawInputPropertyKeys.info, info);
    }
}
