/*
 * Gathers static JSF helpers that read and write request, session, view and FacesContext state,
 * build EL expressions and resource URLs, and search or walk the component tree. Two static
 * initializers resolve protected UIComponent members through reflection once per class load, and
 * addFacesListener and eraseLiteralProperty rely on them. Component attributes hold the shared
 * state: a list of explicitly set attribute names, and a two-level "data option" map keyed by
 * part, with a parallel set of methods that apply the same scheme to Option objects. Property
 * descriptors are cached per class in a map stored in the application map. Several lookups go
 * through Mojarra internals: the bean manager, the server-side logical view map and active view
 * maps in the session, and UIRepeat.
 */
package com.zaldator.ui.util;

import com.zaldator.CawClassLib;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.DynamicResource;
import com.zaldator.ui.config.Option;
import com.sun.faces.application.ApplicationAssociate;
import com.sun.faces.facelets.component.UIRepeat;
import com.sun.faces.facelets.tag.IterationStatus;
import com.sun.faces.mgbean.BeanManager;
import com.sun.faces.util.RequestStateManager;
import com.sun.faces.util.Util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.component.StateHelper;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitHint;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;
import javax.faces.view.facelets.FaceletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class FacesUtil {

    // The key set holds one Mojarra key and these two MyFaces keys, and
    // removeResourceDependencyState deletes all three from the context attributes.
    private static final String MYFACES_RENDERED_SCRIPT_RESOURCES_KEY = "org.apache.myfaces.RENDERED_SCRIPT_RESOURCES_SET";
    private static final String MYFACES_RENDERED_STYLESHEET_RESOURCES_KEY = "org.apache.myfaces.RENDERED_STYLESHEET_RESOURCES_SET";
    private static final Set<String> MOJARRA_MYFACES_RESOURCE_DEPENDENCY_KEYS =
            unmodifiableSet("com.sun.faces.PROCESSED_RESOURCE_DEPENDENCIES",
                    MYFACES_RENDERED_SCRIPT_RESOURCES_KEY,
                    MYFACES_RENDERED_STYLESHEET_RESOURCES_KEY);

    // Holds an accessible handle on the protected UIComponent.addFacesListener, which
    // addFacesListener invokes; the field stays null if the lookup below fails.
    private static Method addListener;

    static {
        // A SecurityException is ignored and a missing method is only printed, so in either case
        // the class still loads with addListener left null.
        try {
            addListener = UIComponent.class.getDeclaredMethod("addFacesListener", FacesListener.class);
            addListener.setAccessible(true);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    // The reflective getStateHelper getter and the defaultMap field of ComponentStateHelper;
    // eraseLiteralProperty needs both to clear primitive-typed properties.
    private static Method stateHelper;
    private static Field stateMap;
    // Passed as the argument array when invoking the no-argument getStateHelper.
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    static {
        // The steps run in sequence, so a failure at an early step leaves every later field null
        // as well; each failure is printed, not rethrown.
        try {
            stateHelper = UIComponent.class.getDeclaredMethod("getStateHelper");
            stateHelper.setAccessible(true);
            stateMap = ClassLib.forName("javax.faces.component.ComponentStateHelper").getDeclaredField("defaultMap");
            stateMap.setAccessible(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Returns the first non-null argument, or null when there are none or all are null; for
    // example coalesce(null, ".xhtml") yields ".xhtml".
    @SafeVarargs
    public static <T> T coalesce(T... objects) {
        for (T object : objects) {
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    // The cast is unchecked, so a wrong type only fails where the caller assigns the result.
    @SuppressWarnings("unchecked")
    public static <T> T getContextAttribute(FacesContext context, final String name) {
        return (T) context.getAttributes().get(name);
    }

    public static void setContextAttribute(FacesContext context, final String name, final Object value) {
        context.getAttributes().put(name, value);
    }

    // Puts the data in the session map and records its key in a list on the view root, so the view
    // keeps track of which session entries it stored. A null or empty key or null data is ignored,
    // and so is any call made with no view root. Storing the same key twice overwrites the session
    // value but appends the key to the list a second time.
    @SuppressWarnings("unchecked")
    public static void storeViewDataInSession(FacesContext context, final String key, final Object data) {
        if (key == null || key.isEmpty() || data == null) {
            return;
        }
        UIViewRoot root = context.getViewRoot();
        if (root != null) {
            List<String> sessionKeys = (List<String>) root.getAttributes().get("com.zaldator.faces.VIEW_IN_SESSION");
            if (sessionKeys == null) {
                sessionKeys = new ArrayList<>();
                root.getAttributes().put("com.zaldator.faces.VIEW_IN_SESSION", sessionKeys);
            }
            sessionKeys.add(key);
            context.getExternalContext().getSessionMap().put(key, data);
        }
    }

    // Derives the Faces servlet mapping. When path info is null the request was matched by
    // extension, and the suffix from the last dot is returned. When path info is present the
    // mapping is a prefix, and the servlet path itself is returned.
    public static String getMapping(FacesContext context) {
        ExternalContext externalContext = context.getExternalContext();
        if (externalContext.getRequestPathInfo() == null) {
            String path = externalContext.getRequestServletPath();
            // For example "/pages/home.faces" yields ".faces".
            return path.substring(path.lastIndexOf('.'));
        } else {
            return externalContext.getRequestServletPath();
        }
    }

    public static boolean isPrefixMapping() {
        return isPrefixMapping(getMapping(FacesContext.getCurrentInstance()));
    }

    // Prefix mappings start with '/' and extension mappings start with '.'; the mapping must be
    // non-empty.
    public static boolean isPrefixMapping(String mapping) {
        return mapping.charAt(0) == '/';
    }

    // Turns a request path into a view id. Under prefix "/faces", "/faces/home.xhtml" becomes
    // "/home.xhtml". Under suffix ".faces", "/home.faces" becomes "/home" plus the configured
    // Facelets suffix, or ".xhtml" when none is set. Any other path is returned unchanged.
    public static String normalizeViewId(FacesContext context, String path) {
        String mapping = getMapping(context);
        if (isPrefixMapping(mapping)) {
            if (path.startsWith(mapping)) {
                return path.substring(mapping.length());
            }
        } else {
            if (path.endsWith(mapping)) {
                return path.substring(0, path.lastIndexOf('.')) +
                        coalesce(context.getExternalContext().getInitParameter("javax.faces.FACELETS_SUFFIX"), ".xhtml");
            }
        }
        return path;
    }

    public static String getViewId(FacesContext context) {
        UIViewRoot viewRoot = context.getViewRoot();
        return viewRoot != null ? viewRoot.getViewId() : null;
    }

    public static UIViewRoot getViewRoot() {
        return getViewRoot(getContext());
    }

    public static UIViewRoot getViewRoot(FacesContext context) {
        return context.getViewRoot();
    }

    // Passes false to getViewMap so that reading does not create a view map; returns null when
    // there is no view root or no view map.
    public static Object getViewScopeObject(final String key) {
        UIViewRoot root = getViewRoot();
        if (root == null) {
            return null;
        }
        Map<String, Object> viewMap = root.getViewMap(false);
        if (viewMap == null) {
            return null;
        } else {
            return viewMap.get(key);
        }
    }

    public static void setContextAttribute(final String name, final Object value) {
        setContextAttribute(FacesContext.getCurrentInstance(), name, value);
    }

    public static FacesContext getContext() {
        return FacesContext.getCurrentInstance();
    }

    // getSession(false) returns null instead of creating a session when none exists.
    public static HttpSession getSession() {
        return ((HttpSession) getContext().getExternalContext().getSession(false));
    }

    public static FacesAssistant getAssistant() {
        return FacesAssistant.getCurrentInstance();
    }

    public static String getViewState() {
        return getViewState(getContext());
    }

    // The string comes from the state manager; under server-side saving, getViewMap can take it in
    // the form "logicalId:actualId".
    public static String getViewState(FacesContext context) {
        return context.getApplication().getStateManager().getViewState(context);
    }

    public static HttpServletRequest getRequest(FacesContext context) {
        return (HttpServletRequest) context.getExternalContext().getRequest();
    }

    public static HttpServletResponse getResponse(FacesContext context) {
        return (HttpServletResponse) context.getExternalContext().getResponse();
    }

    // Returns the first cookie whose name matches exactly (case-sensitive), or null when the
    // request has no cookies or none matches.
    public static Cookie getRequestCookie(FacesContext context, final String name) {
        HttpServletRequest request = getRequest(context);
        Cookie[] cookies = request.getCookies();
        if (cookies == null || cookies.length == 0) {
            return null;
        }
        for (final Cookie cookie : cookies) {
            if (cookie.getName().equals(name)) {
                return cookie;
            }
        }
        return null;
    }

    // Same search as getRequestCookie, but returns the matching cookie's value.
    public static String getRequestCookieValue(FacesContext context, final String name) {
        HttpServletRequest request = getRequest(context);
        Cookie[] cookies = request.getCookies();
        if (cookies == null || cookies.length == 0) {
            return null;
        }
        for (final Cookie cookie : cookies) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    public static String getContextPath(FacesContext context) {
        return context.getExternalContext().getRequestContextPath();
    }

    // Strips FacesException wrappers first, then ELException wrappers.
    // FacesException(ELException(IOException)) unwraps to the IOException.
    // ELException(FacesException(X)) stops at the FacesException, because the first pass does not
    // match an outer ELException.
    public static Throwable unwrap(final Throwable exception) {
        return unwrap(unwrap(exception, FacesException.class), ELException.class);
    }

    // Walks down causes while the current exception is of the given type; it stops at the first
    // exception of another type, or at one that has no cause.
    public static <T extends Throwable> Throwable unwrap(final Throwable exception, final Class<T> type) {
        Throwable unwrappedException = exception;
        while (type.isInstance(unwrappedException) && unwrappedException.getCause() != null) {
            unwrappedException = unwrappedException.getCause();
        }
        return unwrappedException;
    }

    public static Map<String, Object> getRequestMap() {
        return getRequestMap(getContext());
    }

    public static Map<String, Object> getRequestMap(FacesContext context) {
        return context.getExternalContext().getRequestMap();
    }

    public static Map<String, Object> getSessionMap() {
        return getSessionMap(getContext());
    }

    public static Map<String, Object> getSessionMap(FacesContext context) {
        return context.getExternalContext().getSessionMap();
    }

    public static Map<String, String> getRequestParamMap() {
        return getRequestParamMap(getContext());
    }

    public static Map<String, String> getRequestParamMap(FacesContext context) {
        return context.getExternalContext().getRequestParameterMap();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getRequestAttribute(FacesContext context, final String name) {
        return (T) getRequestMap(context).get(name);
    }

    public static void setRequestAttribute(FacesContext context, final String name, final Object value) {
        getRequestMap(context).put(name, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T removeRequestAttribute(FacesContext context, final String name) {
        return (T) getRequestMap(context).remove(name);
    }

    // Returns a fixed page name whatever the request.
    public static String getFormLoginPage() {
        return "app.faces";
    }

    // Returns a fixed error page and ignores both the context and the exception.
    public static String findErrorPageLocation(FacesContext context, final Throwable exception) {
        return "/sys/error/500.faces";
    }

    public static boolean isResponseCommitted(FacesContext context) {
        return context.getExternalContext().isResponseCommitted();
    }

    @SuppressWarnings("WeakerAccess")
    public static void responseReset() {
        responseReset(getContext());
    }

    @SuppressWarnings("WeakerAccess")
    public static void responseReset(FacesContext context) {
        context.getExternalContext().responseReset();
    }

    public static boolean isRenderResponse() {
        return isRenderResponse(getContext());
    }

    // True only while the lifecycle is in the render-response phase.
    public static boolean isRenderResponse(FacesContext context) {
        return context.getCurrentPhaseId() == PhaseId.RENDER_RESPONSE;
    }

    // Deletes the resource-dependency bookkeeping for this request, then removes every context
    // attribute whose value is Boolean true, including any unrelated attribute that happens to
    // hold true.
    public static void removeResourceDependencyState(FacesContext context) {
        //Remove dependency state.
        context.getAttributes().keySet().removeAll(MOJARRA_MYFACES_RESOURCE_DEPENDENCY_KEYS);
        //Remove marked flags.
        context.getAttributes().values().removeAll(Collections.singleton(true));
    }

    // Flattens its arguments one level: arrays and collections add their elements, any other value
    // adds itself. For example ("a", new String[]{"b","c"}, List.of("a")) yields {"a","b","c"}. A
    // null argument adds null, and the result is a read-only view over a new HashSet.
    @SuppressWarnings("unchecked")
    public static <E> Set<E> unmodifiableSet(final Object... values) {
        Set<E> set = new HashSet<>();
        for (Object value : values) {
            if (value instanceof Object[]) {
                for (Object obj : (Object[]) value) {
                    set.add((E) obj);
                }
            } else if (value instanceof Collection) {
                for (Object obj : (Collection<?>) value) {
                    set.add((E) obj);
                }
            } else {
                set.add((E) value);
            }
        }
        return Collections.unmodifiableSet(set);
    }

    /**
     * Deprecated caw bean
     * find userController directly
     * */
    @Deprecated
    public static UserDto getCurrentUserInfo() {
        // Reads the session attribute "userController"; returns null with no current FacesContext
        // or no such attribute.
        FacesContext context = getContext();
        if (context != null) {
            UserController userController = (UserController) getSessionMap(context).get("userController");
            if (userController != null) {
                return userController.getUserInfo();
            }
        }
        return null;
    }

    // Uses the Facelet's own expression factory and passes the FaceletContext as the EL context;
    // the work itself is done by CawClassLib.
    public static MethodExpression createMethodExpression(FaceletContext ctx, String expression, final Class<?> returnType, final Class<?>[] paramType) {
        ExpressionFactory f = ctx.getExpressionFactory();
        return CawClassLib.createMethodExpression(f, ctx, expression, returnType, paramType);
    }

    public static ValueExpression createValueExpression(final FaceletContext ctx, String expression, final Class<?> expectedType) {
        ExpressionFactory f = ctx.getExpressionFactory();
        return CawClassLib.createValueExpression(f, ctx, expression, expectedType);
    }

    // Unlike the Facelet variants, this uses the application's expression factory and the current
    // FacesContext's EL context, so a FacesContext must be current.
    public static MethodExpression createMethodExpression(final String expression, final Class<?> returnType, final Class<?>[] paramType) {
        ExpressionFactory f = ApplicationAssociate.getCurrentInstance().getExpressionFactory();
        return CawClassLib.createMethodExpression(f, getContext().getELContext(), expression, returnType, paramType);
    }

    public static ValueExpression createValueExpression(final String expression, final Class<?> expectedType) {
        ExpressionFactory f = ApplicationAssociate.getCurrentInstance().getExpressionFactory();
        return CawClassLib.createValueExpression(f, getContext().getELContext(), expression, expectedType);
    }

    // Wraps a fixed object as a value expression; nothing is parsed.
    public static ValueExpression createObjectValueExpression(Object value, Class<?> expectedType) {
        ExpressionFactory expressionFactory = ApplicationAssociate.getCurrentInstance().getExpressionFactory();
        return expressionFactory.createValueExpression(value, expectedType);
    }

    public static void addResource(FacesContext ctx, String name, String library, String target) {
        addResource(ctx, name, library, target, -1);
    }

    // Builds a javax.faces.Output component whose renderer type the resource handler picks from
    // the resource name, then adds it to the view root's resources for the given target.
    public static void addResource(FacesContext ctx, String name, String library, String target, int index) {
        Application app = ctx.getApplication();
        UIComponent resource = app.createComponent("javax.faces.Output");
        resource.setRendererType(app.getResourceHandler().getRendererTypeForResourceName(name));
        Map<String, Object> attributes = resource.getAttributes();
        attributes.put("target", target);
        attributes.put("name", name);
        attributes.put("library", library);

        if (index < 0) {
            // A negative index means append through the normal addComponentResource path.
            ctx.getViewRoot().addComponentResource(ctx, resource, target);
        } else {
            // An index inside the current list inserts directly into that list. For example, with
            // three resources index 1 goes in second place, while index 5 or an empty list falls
            // back to appending.
            List<UIComponent> resources = ctx.getViewRoot().getComponentResources(ctx, target);
            if (!resources.isEmpty() && index < resources.size()) {
                resources.add(index, resource);
            } else {
                ctx.getViewRoot().addComponentResource(ctx, resource, target);
            }
        }
    }

    // Calls the protected addFacesListener through the handle resolved at class load, so that
    // handle must be non-null. Reflective failures are printed and not rethrown.
    public static void addFacesListener(UIComponent component, FacesListener listener) {
        try {
            addListener.invoke(component, listener);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // Null and "" both count as empty; whitespace-only strings do not.
    public static boolean isEmpty(final String str) {
        return str == null || str.isEmpty();
    }

    public static void addDynamicResource(final String library, final String name) {
        addDynamicResource(getContext(), library, name);
    }

    @SuppressWarnings("unchecked")
    public static void addDynamicResource(final FacesContext ctx, final String library, final String name) {
        DynamicResource resource = new DynamicResource(library, name);
        List<DynamicResource> resources = (List<DynamicResource>) ctx.getAttributes().get("com.zaldator.faces.dynamic.RESOURCE");
        if (resources == null) {
            resources = new ArrayList<>();
            ctx.getAttributes().put("com.zaldator.faces.dynamic.RESOURCE", resources);
        }
        if (!resources.contains(resource)) {
            resources.add(resource);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<DynamicResource> getDynamicResources(final FacesContext ctx) {
        return (List<DynamicResource>) ctx.getAttributes().get("com.zaldator.faces.dynamic.RESOURCE");
    }

    // Both variants read the Facelets mark id stored under the same attribute key.
    public static String getTagId(Option option) {
        return (String) option.get("com.sun.faces.facelets.MARK_ID");
    }

    public static String getTagId(UIComponent component) {
        return (String) component.getAttributes().get("com.sun.faces.facelets.MARK_ID");
    }

    // Checks the name list that attributeSet maintains; a component that never had an attribute
    // set through setAttribute reports false for every name.
    public static boolean isAttributeSet(UIComponent component, String attribute) {
        @SuppressWarnings("unchecked")
        List<String> attributesSet = (List<String>) component.getAttributes().get("com.zaldator.faces.ATTRIBUTES.SET");
        if (attributesSet == null) {
            return false;
        }
        return attributesSet.contains(attribute);
    }

    @SuppressWarnings("unchecked")
    public static List<String> getAttributeSet(UIComponent component) {
        return (List<String>) component.getAttributes().get("com.zaldator.faces.ATTRIBUTES.SET");
    }

    // A null value is ignored and not recorded. A ValueExpression is bound as an expression and
    // evaluated later, while any other value goes straight into the attribute map. Either way, the
    // name is then added to the explicitly-set list.
    public static void setAttribute(UIComponent component, String attribute, Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof ValueExpression) {
            component.setValueExpression(attribute, (ValueExpression) value);
        } else {
            component.getAttributes().put(attribute, value);
        }
        attributeSet(component, attribute);
    }

    public static void setAttribute(Option option, final String attribute, final Object value) {
        option.addAttribute(attribute, value);
    }

    // Stores values in a two-level map held in the facesDataOption attribute: with no part, at the
    // top level; with a part, in a nested map created on demand. For example setData(c, "size",
    // 10, "grid") gives {"grid": {"size": 10}}. A null value removes the key, and an empty key
    // does nothing.
    @SuppressWarnings("unchecked")
    public static void setData(UIComponent component, final String key, final Object value, final String part) {
        if (isEmpty(key)) {
            return;
        }

        Map<String, Object> dataOption = (Map<String, Object>) component.getAttributes().get(CawUI.CawFacesPropertyKeys.facesDataOption.name());
        if (dataOption == null) {
            dataOption = new HashMap<>(5);
            component.getAttributes().put(CawUI.CawFacesPropertyKeys.facesDataOption.name(), dataOption);
        }

        Map<String, Object> target = dataOption;
        if (!isEmpty(part)) {
            target = (Map<String, Object>) dataOption.get(part);
            if (target == null) {
                target = new HashMap<>(5);
                dataOption.put(part, target);
            }
        }

        if (value != null) {
            target.put(key, value);
        } else {
            target.remove(key);
        }
    }

    @SuppressWarnings("unchecked")
    public static Object getData(FacesContext context, UIComponent component, final String key, final String part) {
        if (isEmpty(key)) {
            return null;
        }

        Map<String, Object> dataOption = (Map<String, Object>) component.getAttributes().get(CawUI.CawFacesPropertyKeys.facesDataOption.name());
        if (dataOption == null) {
            return null;
        }

        Object value;
        if (isEmpty(part)) {
            value = dataOption.get(key);
        } else {
            Map<String, Object> target = (Map<String, Object>) dataOption.get(part);
            if (target == null) {
                return null;
            }
            value = target.get(key);
        }

        // The null check is already covered by instanceof; only expressions are evaluated, and
        // literals pass through.
        if (value != null && value instanceof ValueExpression) {
            value = ((ValueExpression) value).getValue(context.getELContext());
        }
        return value;
    }

    public static Object getData(UIComponent component, final String key, final String part) {
        return getData(getContext(), component, key, part);
    }

    public static Map<String, Object> getData(FacesContext context, UIComponent component) {
        return getData(context, component, null);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getData(FacesContext context, UIComponent component, final String part) {
        Map<String, Object> dataOption = (Map<String, Object>) component.getAttributes().get(CawUI.CawFacesPropertyKeys.facesDataOption.name());
        if (dataOption == null) {
            return null;
        }

        Map<String, Object> mapValue = new HashMap<>();
        Map<String, Object> target = dataOption;
        if (!isEmpty(part)) {
            target = (Map<String, Object>) dataOption.get(part);
        }

        if (target != null) {
            for (Map.Entry<String, Object> entry : target.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Map) {
                    continue;
                }
                if (value instanceof ValueExpression) {
                    value = ((ValueExpression) value).getValue(context.getELContext());
                }
                if (value != null) {
                    mapValue.put(entry.getKey(), value);
                }
            }
        }
        return mapValue;
    }

    // Same two-level scheme as setData, with the Option used as the map that holds
    // facesDataOption.
    @SuppressWarnings("unchecked")
    public static void setOptionData(Option option, final String key, final Object value, final String part) {
        if (isEmpty(key)) {
            return;
        }

        Map<String, Object> dataOption = (Map<String, Object>) option.get(CawUI.CawFacesPropertyKeys.facesDataOption.name());
        if (dataOption == null) {
            dataOption = new HashMap<>(5);
            option.put(CawUI.CawFacesPropertyKeys.facesDataOption.name(), dataOption);
        }

        Map<String, Object> target = dataOption;
        if (!isEmpty(part)) {
            target = (Map<String, Object>) dataOption.get(part);
            if (target == null) {
                target = new HashMap<>(5);
                dataOption.put(part, target);
            }
        }

        if (value != null) {
            target.put(key, value);
        } else {
            target.remove(key);
        }
    }

    @SuppressWarnings("unchecked")
    public static Object getOptionData(FacesContext context, Option option, final String key, final String part) {
        if (isEmpty(key)) {
            return null;
        }

        Map<String, Object> dataOption = (Map<String, Object>) option.get(CawUI.CawFacesPropertyKeys.facesDataOption.name());
        if (dataOption == null) {
            return null;
        }

        Object value;
        if (isEmpty(part)) {
            value = dataOption.get(key);
        } else {
            Map<String, Object> target = (Map<String, Object>) dataOption.get(part);
            if (target == null) {
                return null;
            }
            value = target.get(key);
        }

        if (value != null && value instanceof ValueExpression) {
            value = ((ValueExpression) value).getValue(context.getELContext());
        }
        return value;
    }

    public static Object getOptionData(Option option, final String key, final String part) {
        return getOptionData(getContext(), option, key, part);
    }

    public static Map<String, Object> getOptionData(FacesContext context, Option option) {
        return getOptionData(context, option, null);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getOptionData(FacesContext context, Option option, final String part) {
        Map<String, Object> dataOption = (Map<String, Object>) option.get(CawUI.CawFacesPropertyKeys.facesDataOption.name());
        if (dataOption == null) {
            return null;
        }

        Map<String, Object> mapValue = new HashMap<>();
        Map<String, Object> target = dataOption;
        if (!isEmpty(part)) {
            target = (Map<String, Object>) dataOption.get(part);
        }

        if (target != null) {
            for (Map.Entry<String, Object> entry : target.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Map) {
                    continue;
                }
                if (value instanceof ValueExpression) {
                    value = ((ValueExpression) value).getValue(context.getELContext());
                }
                if (value != null) {
                    mapValue.put(entry.getKey(), value);
                }
            }
        }
        return mapValue;
    }

    // Creates the name list on first use and keeps each name only once, because of the contains
    // check.
    public static void attributeSet(UIComponent component, String attribute) {
        List<String> attributesSet = getAttributeSet(component);
        if (attributesSet == null) {
            attributesSet = new ArrayList<>();
            component.getAttributes().put("com.zaldator.faces.ATTRIBUTES.SET", attributesSet);
        }
        if (!attributesSet.contains(attribute)) {
            attributesSet.add(attribute);
        }
    }

    // Clears a property's stored value. With no bean property of that name, the attribute is
    // removed. With a one-argument setter, the setter is called with null for a reference type. A
    // primitive type cannot take null, so its entry is removed from the component's StateHelper
    // instead. With any other setter shape, the attribute is removed.
    public static void eraseLiteralProperty(FacesContext context, UIComponent component, final String property) {
        PropertyDescriptor pd = getPropertyDescriptor(context, component, property);
        if (pd == null) {
            component.getAttributes().remove(property);
        } else {
            Method method = pd.getWriteMethod();
            if (method != null && method.getParameterCount() == 1) {
                try {
                    Class<?> parameterType = method.getParameterTypes()[0];
                    if (parameterType.isPrimitive()) {
                        // Reaches the protected StateHelper through the handle resolved in the
                        // static initializer.
                        StateHelper compState = (StateHelper) stateHelper.invoke(component, EMPTY_OBJECT_ARRAY);
                        if (compState != null) {
                            Object val = compState.remove(property);
                            // A null result means no entry was found under the String key, or the
                            // stored value was null; only the ComponentStateHelper class is then
                            // searched through its backing map.
                            if (val == null && compState.getClass().getName().equals("javax.faces.component.ComponentStateHelper")) {
                                // the key may be stored as a non-String Serializable, so match by its string form
                                @SuppressWarnings("unchecked")
                                Map<Serializable, Object> mapValue = (Map<Serializable, Object>) stateMap.get(compState);
                                if (mapValue != null) {
                                    for (Serializable key : mapValue.keySet()) {
                                        // Removes only the first key whose string form matches.
                                        if (key.toString().equals(property)) {
                                            compState.remove(key);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Passing null through the setter clears the value the component holds for
                        // this property.
                        method.invoke(component, new Object[]{null});
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                component.getAttributes().remove(property);
            }
        }
    }

    // Returns null when the component's class has no bean property with that name.
    public static PropertyDescriptor getPropertyDescriptor(FacesContext facesContext, UIComponent component, final String property) {
        return getPropertyDescriptor(facesContext, component.getClass(), property);
    }

    public static PropertyDescriptor getPropertyDescriptor(FacesContext facesContext, Class<?> clazz, final String property) {
        Map<String, PropertyDescriptor> pdMap = getPropertyDescriptorMap(facesContext, clazz);
        if (pdMap != null) {
            return pdMap.get(property);
        } else {
            return null;
        }
    }

    public static Map<String, PropertyDescriptor> getPropertyDescriptorMap(FacesContext facesContext, UIComponent component) {
        return getPropertyDescriptorMap(facesContext, component.getClass());
    }

    @SuppressWarnings("unchecked")
    public static Map<String, PropertyDescriptor> getPropertyDescriptorMap(FacesContext facesContext, Class<?> clazz) {
        Map<String, PropertyDescriptor> pdMap = null;
        Map<Class<?>, Map<String, PropertyDescriptor>> descriptors = null;

        if (facesContext != null && facesContext.getExternalContext() != null
                && facesContext.getExternalContext().getApplicationMap() != null) {

            Map<String, Object> applicationMap = facesContext.getExternalContext().getApplicationMap();
            if (!applicationMap.containsKey("com.sun.faces.compnent.COMPONENT_DESCRIPTORS_MAP")) {
                applicationMap.put("com.sun.faces.compnent.COMPONENT_DESCRIPTORS_MAP", new ConcurrentHashMap<>());
            }
            descriptors = (Map<Class<?>, Map<String, PropertyDescriptor>>) applicationMap.get("com.sun.faces.compnent.COMPONENT_DESCRIPTORS_MAP");
            pdMap = descriptors.get(clazz);
        }
        if (pdMap == null) {
            PropertyDescriptor pd[];
            try {
                pd = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
            } catch (IntrospectionException e) {
                throw new FacesException(e);
            }
            if (pd != null) {
                // A capacity of the descriptor count with a load factor of 1 fits every entry
                // without a resize.
                pdMap = new HashMap<>(pd.length, 1);
                for (PropertyDescriptor aPd : pd) {
                    pdMap.put(aPd.getName(), aPd);
                }

                // Only the first map computed for a class is stored; later calls read it from the
                // cache.
                if (descriptors != null && !descriptors.containsKey(clazz)) {
                    descriptors.put(clazz, pdMap);
                }
            }
        }
        return pdMap;
    }

    // Destroys a view-scoped bean only if it is in the view map and the bean manager manages it,
    // and only then removes it from the map. Calling getViewMap() with no argument creates an
    // empty view map if none exists.
    public static void destroyViewBean(FacesContext context, final String beanName) {
        ApplicationAssociate applicationAssociate = ApplicationAssociate.getInstance(context.getExternalContext());
        if (applicationAssociate != null) {
            UIViewRoot root = context.getViewRoot();
            if (root != null) {
                Map<String, Object> viewMap = root.getViewMap();
                if (viewMap != null) {
                    Object bean = viewMap.get(beanName);
                    if (bean != null) {
                        BeanManager beanManager = applicationAssociate.getBeanManager();
                        if (beanManager != null && beanManager.isManaged(beanName)) {
                            beanManager.destroy(beanName, bean);
                            viewMap.remove(beanName);
                        }
                    }
                }
            }
        }
    }

    private static Field defaultMap;

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getViewMap(final FacesContext ctx, final String viewState) {
        String compoundId = viewState;
        if (compoundId == null) {
            return null;
        }
        if ("stateless".equals(compoundId)) {
            return null;
        }
        int sep = compoundId.indexOf(':');
        // The asserts only run when assertions are enabled; otherwise an id without ':' makes
        // substring(0, -1) throw.
        assert (-1 != sep);
        assert (sep < compoundId.length());
        String idInLogicalMap = compoundId.substring(0, sep);
        String idInActualMap = compoundId.substring(sep + 1);

        ExternalContext externalCtx = ctx.getExternalContext();

        Object sessionObj = externalCtx.getSession(false);
        if (sessionObj == null) {
            return null;
        }

        // Holds the session's lock for the whole walk through the nested session maps.
        synchronized (sessionObj) {
            Map<String, Object> logicalMap = (Map<String, Object>) externalCtx.getSessionMap().get("com.sun.faces.renderkit.ServerSideStateHelper.LogicalViewMap");
            if (logicalMap != null) {
                Map<String, Object[]> actualMap = (Map<String, Object[]>) logicalMap.get(idInLogicalMap);
                if (actualMap != null) {
                    // Records the logical id in the request state under Mojarra's logicalViewMap
                    // key before reading the saved state.
                    RequestStateManager.set(ctx,
                            "com.sun.faces.logicalViewMap", idInLogicalMap);
                    Object[] state = actualMap.get(idInActualMap);
                    // Expects the saved state to hold a tree array at index 1; the tree's first
                    // element is itself an array whose element 1 is the view map id.
                    if (state != null && state.length > 1) {
                        Object tree[] = (Object[]) state[1];
                        if (tree.length > 0) {
                            tree = (Object[]) tree[0];
                            if (tree.length > 1) {
                                // The view map id is looked up in the session's active view maps.
                                String viewMapId = (String) tree[1];
                                Map<String, Object> viewMaps = (Map<String, Object>) externalCtx.getSessionMap().get("com.sun.faces.application.view.activeViewMaps");
                                return (Map<String, Object>) viewMaps.get(viewMapId);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // Matches the first component whose class is the target class or a subclass of it.
    public static UIComponent findComponent(Class<? extends UIComponent> targetClass) {
        return findComponent(getContext(), targetClass);
    }

    public static UIComponent findComponent(FacesContext context, final Class<? extends UIComponent> targetClass) {
        return findComponent(context, (facesContext, target) -> targetClass.isAssignableFrom(target.getClass()));
    }

    // Matches on an exact client id, computed for each visited component.
    public static UIComponent findComponent(FacesContext context, final String clientId) {
        return findComponent(context, (facesContext, target) -> target.getClientId(facesContext).equals(clientId));
    }

    // A ready-made hint set for visits that should not iterate over the rows of iterating
    // components.
    public static final Set<VisitHint> SKIP_ITERATION_VISIT = EnumSet.of(VisitHint.SKIP_ITERATION);

    // Visits the view tree with the default hints, and the view root must be non-null. On the
    // first match the callback stores the component in the FacesContext attributes and returns
    // COMPLETE to stop the visit. Removing that attribute afterwards both returns the match and
    // clears it; the result is null when nothing matched.
    public static UIComponent findComponent(FacesContext context, final ComponentFinder finder) {
        VisitContext visitContext = VisitContext.createVisitContext(context);
        final String findKey = "caw.faces.findComponent.key";
        context.getViewRoot().visitTree(visitContext, new VisitCallback() {
            @Override
            public VisitResult visit(VisitContext context, UIComponent target) {
                VisitResult result = VisitResult.ACCEPT;
                if (finder.matches(context.getFacesContext(), target)) {
                    context.getFacesContext().getAttributes().put(findKey, target);
                    result = VisitResult.COMPLETE;
                }
                return result;
            }
        });

        return (UIComponent) context.getAttributes().remove(findKey);
    }

    // Asks the servlet container for the MIME type by file name; the result is null for an unknown
    // type.
    public static String getContentType(FacesContext ctx, final String resourceName) {
        return ctx.getExternalContext().getMimeType(resourceName);
    }

    // Builds a Faces resource path and then passes it through the view handler to get the final
    // URL. Returns null for a null or empty name.
    public static String getResourceURL(FacesContext context, final String name, final String library, final Map<String, String> params) {
        String uri;

        if (name == null || name.isEmpty()) {
            return null;
        }


        String facesServletMapping = Util.getFacesMapping(context);

        if (Util.isPrefixMapped(facesServletMapping)) {
            // Prefix mapping, for example "/faces" with "app.js", gives
            // "/faces/javax.faces.resource/app.js".
            uri = facesServletMapping +
                    "/javax.faces.resource" +
                    '/' + name;
        } else {
            // Extension mapping, for example ".faces" with "app.js", gives
            // "/javax.faces.resource/app.js.faces".
            uri = "/javax.faces.resource/" + name +
                    facesServletMapping;
        }

        boolean hasParam = false;
        if (null != library) {
            hasParam = true;
            uri += "?ln=" + library;
        }
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The library comes first as "ln", and each parameter after it is joined with '?'
                // first and '&' after, in the map's iteration order; for example library "lib" and
                // {v=1} give "?ln=lib&v=1".
                if (!hasParam) {
                    uri += "?";
                    hasParam = true;
                } else {
                    uri += "&";
                }
                uri += entry.getKey() + "=" + entry.getValue();
            }
        }
        return context.getApplication().getViewHandler().getResourceURL(context, uri);
    }

    // Checks ancestors only, not the component itself, for a UIData or UIRepeat.
    public static boolean isInIterator(UIComponent component) {
        UIComponent parent = component.getParent();
        while (parent != null) {
            if (isIteratorComponent(parent)) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public static UIComponent findParent(UIComponent component, final ComponentFinder finder) {
        return findParent(getContext(), component, finder);
    }

    // Returns the nearest ancestor the finder accepts, never the component itself, or null once
    // the root is passed.
    public static UIComponent findParent(FacesContext context, UIComponent component, final ComponentFinder finder) {
        UIComponent parent = component.getParent();
        while (parent != null) {
            if (finder.matches(context, parent)) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    // Returns the nearest enclosing UIData or UIRepeat, or null.
    public static UIComponent findIteratorParent(UIComponent component) {
        UIComponent parent = component.getParent();
        while (parent != null) {
            if (isIteratorComponent(parent)) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    // Counts UIData, such as data tables, and the Facelets UIRepeat as iterating components.
    public static boolean isIteratorComponent(UIComponent component) {
        return component instanceof UIData || component instanceof UIRepeat;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInteratorVar(UIComponent component) {
        String var = null;
        if (component instanceof UIData) {
            var = ((UIData) component).getVar();
        } else if (component instanceof UIRepeat) {
            var = ((UIRepeat) component).getVar();
        }

        if (var != null) {
            return (T) getContext().getExternalContext().getRequestMap().get(var);
        } else {
            component = findIteratorParent(component);
            if (component == null) {
                return null;
            }
            return getInteratorVar(component);
        }
    }

    // UIData reports its row index, which is -1 when no row is selected. UIRepeat reads the index
    // from its status object, and any other component climbs to the nearest iterator. Returns -1
    // when nothing applies.
    public static int getInteratorIndex(UIComponent component) {
        int index = -1;
        if (component instanceof UIData) {
            return ((UIData) component).getRowIndex();
        } else if (component instanceof UIRepeat) {
            // When this repeat has no varStatus, the status may come from an enclosing repeat that
            // has one.
            IterationStatus status = (IterationStatus) getInteratorVarStatus(component);
            if (status != null) {
                index = status.getIndex();
            }
            return index;
        } else {
            component = findIteratorParent(component);
            if (component == null) {
                return index;
            }
            return getInteratorIndex(component);
        }
    }

    // An empty marker stands for UIData, which has no status variable, so the result is null
    // without climbing further. A UIRepeat with a varStatus name returns the request-map value
    // under that name. A repeat with an empty name returns null, and one with a null name, or a
    // non-iterator, climbs to the enclosing iterator.
    public static Object getInteratorVarStatus(UIComponent component) {
        String varStatus = null;
        if (component instanceof UIData) {
            varStatus = "";
        } else if (component instanceof UIRepeat) {
            varStatus = ((UIRepeat) component).getVarStatus();
        }

        if (varStatus != null) {
            if (isEmpty(varStatus)) {
                return null;
            } else {
                return getContext().getExternalContext().getRequestMap().get(varStatus);
            }
        } else {
            component = findIteratorParent(component);
            if (component == null) {
                return null;
            }
            return getInteratorVarStatus(component);
        }
    }

    // Setting the same id again makes the component drop its cached client id, so the next
    // getClientId computes it anew.
    public static void resetClientId(UIComponent component) {
        component.setId(component.getId());
    }
}
