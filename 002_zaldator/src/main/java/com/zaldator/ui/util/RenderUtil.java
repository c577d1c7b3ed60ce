package com.zaldator.ui.util;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.application.LocaleHelper;
import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.OptionItem;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.el.ELException;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.component.UIViewRoot;
import javax.faces.component.ValueHolder;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Static helpers shared by the CAWFACES renderers and components: language and localized text,
 * Bootstrap class names, client ids, resource URLs, select value matching and behavior decoding.
 */
public class RenderUtil {

    private RenderUtil() {
    }

    /**
     * The language of the current user, such as "en", "zh-CN" or "zh-TW". Without a user the
     * language the session chose ("language") is used, then the language of the view's locale,
     * and "en" last.
     */
    public static String getLanguage() {
        // The user's language comes before the session and the view. An empty string counts as
        // unset at every step.
        UserDto user = CawContext.getUser();
        if (user != null && !isEmpty(user.getLang())) {
            return user.getLang();
        }
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            Object lang = context.getExternalContext().getSessionMap().get("language");
            if (lang instanceof String && !isEmpty((String) lang)) {
                return (String) lang;
            }
            UIViewRoot viewRoot = context.getViewRoot();
            if (viewRoot != null && viewRoot.getLocale() != null) {
                // toLanguageTag gives the hyphen form, so the locale zh_TW yields "zh-TW".
                return viewRoot.getLocale().toLanguageTag();
            }
        }
        return "en";
    }

    /**
     * The text of the key in the current language, from the configured LocaleHelper; the default
     * text when there is no helper or no text for the key.
     */
    public static String localeText(String key, String defaultText) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null) {
            return defaultText;
        }
        // The language is looked up only when a helper exists.
        LocaleHelper helper = JSFConfiguration.getInstance(context).getLocaleHelper();
        String text = helper == null ? null : helper.localeText(getLanguage(), key);
        return isEmpty(text) ? defaultText : text;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The URL of a JSF resource, for example an image of a library.
     */
    public static String getResourceURL(FacesContext context, String name, String library) {
        return FacesUtil.getResourceURL(context, name, library, null);
    }

    /**
     * The component's client id followed by each suffix after the naming container separator,
     * e.g. "form:tv" with "tab", "t1" gives "form:tv:tab:t1".
     */
    public static String getClientId(FacesContext context, UIComponent component, String... suffixes) {
        StringBuilder id = new StringBuilder(component.getClientId(context));
        // The separator is read from the context, not written as ':', because a JSF application
        // may configure another character.
        char separator = UINamingContainer.getSeparatorChar(context);
        // With no suffixes the client id is returned unchanged.
        for (String suffix : suffixes) {
            id.append(separator).append(suffix);
        }
        return id.toString();
    }

    /**
     * The colour class of a Bootstrap element, e.g. "btn-primary" or "btn-info-outline"; null when
     * no colour is set or the colour is undefined. A name that is no BootstrapColor is used as it
     * is.
     */
    public static String getColorStyle(CawUI.BootstrapElement element, BootstrapColorable colorable) {
        String color = colorable.getColorStyle();
        if (isEmpty(color)) {
            return null;
        }
        // Names must match a constant exactly, case included. Any other text falls through and is
        // used raw below.
        for (CawUI.BootstrapColor bootstrapColor : CawUI.BootstrapColor.values()) {
            if (bootstrapColor.name().equals(color)) {
                return getColorStyle(element, bootstrapColor);
            }
        }
        // For example, element class "btn" with the colour "brand" gives "btn-brand".
        return element.getStyleClass() + "-" + color;
    }

    public static String getColorStyle(CawUI.BootstrapElement element, CawUI.BootstrapColor color) {
        // undefined means no colour, the same as null.
        if (color == null || color == CawUI.BootstrapColor.undefined) {
            return null;
        }
        return element.getStyleClass() + "-" + color.getStyleClass();
    }

    /**
     * The size class of a Bootstrap element, e.g. "btn-sm" or "input-group-lg"; null for no size
     * or the normal size.
     */
    public static String getSizeStyle(CawUI.BootstrapElement element, BootstrapSizable sizable) {
        CawUI.BootstrapSize size = getSize(sizable);
        // normal is the default size and needs no class.
        if (size == null || size == CawUI.BootstrapSize.normal) {
            return null;
        }
        return element.getStyleClass() + "-" + size.getStyleClass();
    }

    /**
     * The size name of the component ("small", "large" ...), as size plugins take it; null when
     * no known size is set.
     */
    public static String getSizeCode(BootstrapSizable sizable) {
        CawUI.BootstrapSize size = getSize(sizable);
        return size == null ? null : size.name();
    }

    private static CawUI.BootstrapSize getSize(BootstrapSizable sizable) {
        String size = sizable.getSizeStyle();
        if (!isEmpty(size)) {
            for (CawUI.BootstrapSize bootstrapSize : CawUI.BootstrapSize.values()) {
                if (bootstrapSize.name().equals(size)) {
                    return bootstrapSize;
                }
            }
        }
        return null;
    }

    /**
     * A request parameter that the page sent Base64 encoded (UTF-8 text), decoded; null stays null.
     */
    public static String decodeReqParamBase64(String value) {
        if (value == null) {
            return null;
        }
        // Surrounding whitespace is trimmed before decoding. Text that is not valid Base64 makes
        // the decoder throw IllegalArgumentException.
        return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }

    /**
     * A regular expression that matches the text literally, e.g. for a "." separator.
     */
    public static String genRegexString(String text) {
        // Pattern.quote wraps the text in \Q...\E, so "." matches a dot and not any character.
        return Pattern.quote(text);
    }

    /**
     * Whether the item value is one of the selected values. The selected values may be an array,
     * a collection or a single value; string item values are converted with the converter, other
     * values are coerced to the type of the selected value before they are compared.
     */
    public static boolean isSelected(FacesContext context, UIComponent component, Object itemValue,
            Object selectedValues, Converter converter) {
        // When nothing is selected, only a null item value matches.
        if (selectedValues == null) {
            return itemValue == null;
        }
        // Collections and primitive arrays become Object[], so one loop covers both. Any other
        // value is compared as a single value.
        Object values = toObjectArray(selectedValues);
        if (!(values instanceof Object[])) {
            return valueEquals(context, component, itemValue, values, converter);
        }
        for (Object value : (Object[]) values) {
            if (valueEquals(context, component, itemValue, value, converter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the value is the value of one of the items, the items of groups included.
     */
    public static boolean matchValue(FacesContext context, UIComponent component, Object value,
            List<OptionItem> items, Converter converter) {
        if (items == null) {
            return false;
        }
        for (OptionItem item : items) {
            if (item.isGroup()) {
                if (matchValue(context, component, value, item.getItems(), converter)) {
                    return true;
                }
            } else if (valueEquals(context, component, item.getValue(), value, converter)) {
                return true;
            }
        }
        return false;
    }

    private static boolean valueEquals(FacesContext context, UIComponent component, Object itemValue,
            Object value, Converter converter) {
        // Null is equal only to null.
        if (itemValue == null || value == null) {
            return itemValue == value;
        }
        // Plain equality is tried first, which avoids a conversion when the types already match.
        if (value.equals(itemValue)) {
            return true;
        }
        Object compareValue;
        try {
            // The converter is used only for a string item compared with a non-string value. For
            // example, item "3" is converted before it is compared with Integer 3.
            if (converter != null && itemValue instanceof String && !(value instanceof String)) {
                compareValue = converter.getAsObject(context, component, (String) itemValue);
            } else {
                compareValue = context.getApplication().getExpressionFactory().coerceToType(itemValue,
                        value.getClass());
            }
        } catch (ELException | IllegalArgumentException e) {
            // A value that cannot be coerced counts as no match instead of failing the render.
            return false;
        }
        return value.equals(compareValue);
    }

    /**
     * Converts the submitted strings of a multiple select to the type of the value binding: an
     * array of its component type, a collection of its type, or an Object array when the type is
     * not known. Each string goes through the component's converter, or the converter of the
     * array's component type.
     */
    @SuppressWarnings("unchecked")
    public static Object convertSelectManyValue(FacesContext context, UIComponent component, String[] newValues) {
        if (newValues == null) {
            return null;
        }
        Converter converter = component instanceof ValueHolder ? ((ValueHolder) component).getConverter() : null;
        ValueExpression ve = component.getValueExpression("value");
        // Without a value expression the type is unknown, and the Object array path at the end is
        // taken.
        Class<?> type = ve == null ? null : ve.getType(context.getELContext());

        if (type != null && type.isArray()) {
            Class<?> componentType = type.getComponentType();
            // String and Object elements need no conversion. For other element types a converter
            // is looked up by type.
            if (converter == null && componentType != String.class && componentType != Object.class) {
                converter = context.getApplication().createConverter(componentType);
            }
            // Array.newInstance also builds primitive arrays. For int[], each converted Integer is
            // unboxed as it is set.
            Object result = Array.newInstance(componentType, newValues.length);
            for (int i = 0; i < newValues.length; i++) {
                Array.set(result, i, convert(context, component, converter, newValues[i]));
            }
            return result;
        }

        if (type != null && Collection.class.isAssignableFrom(type)) {
            Collection<Object> collection;
            // SortedSet is tested before Set, because every SortedSet is also a Set.
            if (SortedSet.class.isAssignableFrom(type)) {
                collection = new TreeSet<>();
            } else if (java.util.Set.class.isAssignableFrom(type)) {
                collection = new HashSet<>();
            } else {
                collection = new ArrayList<>(newValues.length);
            }
            // A concrete collection type is created as itself and replaces the default chosen
            // above.
            if (!type.isInterface() && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                try {
                    collection = (Collection<Object>) type.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // no public no-argument constructor: keep the collection chosen above
                }
            }
            // A set drops duplicate submitted values, and a TreeSet needs values that are
            // comparable with each other.
            for (String newValue : newValues) {
                collection.add(convert(context, component, converter, newValue));
            }
            return collection;
        }

        Object[] result = new Object[newValues.length];
        for (int i = 0; i < newValues.length; i++) {
            result[i] = convert(context, component, converter, newValues[i]);
        }
        return result;
    }

    private static Object convert(FacesContext context, UIComponent component, Converter converter, String value) {
        return converter == null ? value : converter.getAsObject(context, component, value);
    }

    /**
     * A collection or an array of primitives as an Object array; any other value is returned as it
     * is.
     */
    public static Object toObjectArray(Object value) {
        if (value instanceof Collection) {
            return ((Collection<?>) value).toArray();
        }
        // Only primitive arrays are copied, into boxed values: int[]{1,2} becomes Object[]{1,2}.
        // An Object[] is returned as the same array.
        if (value != null && value.getClass().isArray() && !(value instanceof Object[])) {
            Object[] result = new Object[Array.getLength(value)];
            for (int i = 0; i < result.length; i++) {
                result[i] = Array.get(value, i);
            }
            return result;
        }
        return value;
    }

    /**
     * Decodes the client behaviors of the event named by the request when the request comes from
     * this component. Returns whether a behavior was decoded.
     */
    public static boolean decodeBehaviors(FacesContext context, UIComponent component) {
        if (!(component instanceof ClientBehaviorHolder)) {
            return false;
        }
        Map<String, List<ClientBehavior>> behaviors = ((ClientBehaviorHolder) component).getClientBehaviors();
        if (behaviors.isEmpty()) {
            return false;
        }
        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        // These are the standard JSF ajax parameters: the event name and the client id of the
        // component that sent the request.
        String behaviorEvent = params.get("javax.faces.behavior.event");
        String behaviorSource = params.get("javax.faces.source");
        // Only the component whose client id equals the source decodes. Other holders on the page
        // ignore the event.
        if (behaviorEvent == null || behaviorSource == null || !behaviorSource.equals(component.getClientId(context))) {
            return false;
        }
        List<ClientBehavior> eventBehaviors = behaviors.get(behaviorEvent);
        if (eventBehaviors == null || eventBehaviors.isEmpty()) {
            return false;
        }
        for (ClientBehavior behavior : eventBehaviors) {
            // Every behavior attached to the event decodes, in list order.
            behavior.decode(context, component);
        }
        return true;
    }
}
