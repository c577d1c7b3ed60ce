/*
 * Registers the CAW annotation-driven components, behaviors, functions, tag handlers and
 * converters with a JSF Application at startup. It then installs factories, wrapping resource and
 * view handlers, a view-destroy listener, optional listeners named by servlet init parameters, and
 * extra resolvers. The public register method either takes a ready map from annotation type to
 * annotated classes or scans for the six annotations itself, then hands the map to
 * registerAnnotaion, which fills one tag library and adds it to the Facelet compiler. Most library
 * calls go through a private static wrapper that links a ConstantCallSite on first use via the Vv
 * bootstrap and a base-32 key, caching the linked site or its LinkageError in a shared 67-slot
 * array at a fixed cell number. Later calls reuse the cached site, so each wrapper's cell, key and
 * method type must stay in step with the exact static signature of its invokeExact call.
 */
package com.zaldator.ui.application;

import com.zaldator.core.server.config.ConfigurationResourceProvider;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacesComponents;
import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.component.ComponentHandlerListener;
import com.zaldator.ui.config.CawConverter;
import com.zaldator.ui.config.CawFacesBehavior;
import com.zaldator.ui.config.CawFunctionLib;
import com.zaldator.ui.config.CawTagHandler;
import com.zaldator.ui.resource.CaptchaImageResolver;
import com.zaldator.ui.resource.LocalesResolver;
import com.zaldator.ui.resource.PrimefacesCompatibleResolver;
import com.sun.faces.application.ApplicationAssociate;

import java.lang.annotation.Annotation;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.Application;
import javax.faces.application.ResourceHandler;
import javax.faces.application.ViewHandler;
import javax.faces.component.FacesComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.component.behavior.FacesBehavior;
import javax.faces.event.PreDestroyViewMapEvent;
import javax.faces.view.facelets.FaceletHandler;
import javax.servlet.ServletContext;

/**
 * Holds only static members. The first call of each private wrapper links its call site, so the
 * first register run pays the linking cost and later calls reuse the cached sites in
 * CallSiteLinkage.cells.
 */
public class JSFRegister {

    /**
     * Runs the whole startup registration in a fixed order: annotations, factories, handlers, view
     * listener, configuration listeners, resolvers. A null map triggers a scan. A non-null map,
     * even an empty one, is used as given, so an empty map registers no annotated classes but
     * still installs everything after registerAnnotaion. Linkage errors and target exceptions from
     * the wrappers propagate out, except for the three checked exceptions caught around each
     * listener.
     */
    public static void register(final ServletContext ctx,
                                final Application application,
                                final Map<Class<? extends Annotation>, Set<Class<?>>> classesWithAnnotations) {

        // Holds either the caller's map or the scan result; being final, each branch must assign
        // it exactly once before registerAnnotaion reads it.
        final Map<Class<? extends Annotation>, Set<Class<?>>> newClassesWithAnnotations;
        // Null means the caller has not scanned yet, so the six CAW annotation types are collected
        // here and scanned for.
        if (classesWithAnnotations == null) {
            final Set<Class<?>> classes = new HashSet<>(4, 1.0f);
            // These six annotation types match, in the same order, those returned by
            // getScanAnnotaion, so adding a new CAW annotation needs both places changed.
            addAll(classes, new Class[]{CawFacesComponents.class, CawFacesComponent.class, CawFacesBehavior.class,
                    CawFunctionLib.class, CawTagHandler.class, CawConverter.class});
            // Scans with the servlet context, the annotation set, the META-INF and web config
            // providers from getFacesConfigResourceProviders, and a true flag. The returned raw
            // Map is assigned unchecked to the generic type, so its keys must be the annotation
            // classes that registerAnnotaion looks up.
            newClassesWithAnnotations = scanAnnotations(ctx, classes, getFacesConfigResourceProviders(), true);
        } else {
            newClassesWithAnnotations = classesWithAnnotations;
        }

        // Runs before everything else. A failure here, whether a cached LinkageError or a target
        // exception passed through unchanged, aborts all later steps: no factories, handlers,
        // listeners or resolvers are installed.
        registerAnnotaion(application, newClassesWithAnnotations);

        // Initialize the CAW factories
        setFacesContextFactory("javax.faces.context.FacesContextFactory", "com.zaldator.ui.application.CawFacesContextFactory");
        // The five factory setters pass the same call-site key and the two-Object void method
        // type. They differ only in the factory name and implementation class name passed as
        // strings, and each still links its own cell, 3 to 7.
        setPartialViewContextFactory("javax.faces.context.PartialViewContextFactory", "com.zaldator.ui.application.CawPartialViewContextFactory");
        setExceptionHandlerFactory("javax.faces.context.ExceptionHandlerFactory", "com.zaldator.ui.application.CawAjaxExceptionHandlerFactory");
        setTagHandlerDelegateFactory("javax.faces.view.facelets.TagHandlerDelegateFactory", "com.zaldator.ui.application.CawTagHandlerDelegateFactory");
        // The implementation classes are given only by name, so a renamed or moved CAW factory
        // class is not caught at compile time.
        setLifecycleFactory("javax.faces.lifecycle.LifecycleFactory", "com.zaldator.ui.application.CawLifecycleFactory");

        // Register custom handlers
        setResourceHandler(application, new CawResourceHandler(getResourceHandler(application)));
        // getViewHandler is evaluated before setViewHandler runs, so CawViewHandler wraps the
        // handler that was current until now. The same get-then-set order on the line above lets
        // CawResourceHandler wrap the previous resource handler.
        setViewHandler(application, new CawViewHandler(getViewHandler(application)));

        // Register the ViewDestroyListener
        subscribeToViewEvent(application, PreDestroyViewMapEvent.class, UIViewRoot.class, new ViewDestroyListener());

        // Get the JSFconfiguration
        JSFConfiguration config = getConfiguration(ctx);

        // Register the faces listeners
        String componentDelegateListener = ctx.getInitParameter("com.zaldator.faces.componentDelegateListener");
        // The listener is optional: without the init parameter this block is skipped and no
        // component delegate listener is set on the configuration.
        if (componentDelegateListener != null) {
            try {
                // Loads the named class with the servlet context, creates an instance through the
                // instantiate wrapper and casts it. The wrappers rethrow checked exceptions from
                // their targets unchanged through CallSiteLinkage.pass, which is how the catch
                // clauses below receive them. An instance of another type fails the cast with a
                // ClassCastException that is not caught here.
                ComponentDelegateListener compDel = (ComponentDelegateListener) instantiate(loadComponentDelegateListenerClass(componentDelegateListener, ctx));
                // A null instance is tolerated and leaves the configuration without this listener.
                if (compDel != null)
                    setComponentDelegateListener(config, compDel);
            } catch (InstantiationException e) {
                // Each of the three failures is logged through its own wrapper and startup
                // continues. The remaining steps, including the handler listener and the
                // resolvers, still run.
                logInstantiationException(e);
            } catch (IllegalAccessException e) {
                logAccessException(e);
            } catch (ClassNotFoundException e) {
                logClassNotFoundException(e);
            }
        }

        // Same pattern as the delegate listener, but through separate wrappers in cells 20 to 25,
        // so a linkage failure cached for one listener's wrappers does not affect the other's.
        String componentHandlerListener = ctx.getInitParameter("com.zaldator.faces.componentHandlerListener");
        if (componentHandlerListener != null) {
            try {
                // Loading and instantiation use the same keys as the delegate-listener path.
                // Besides the cast target, the class name read from the init parameter is the only
                // input that differs.
                ComponentHandlerListener m = (ComponentHandlerListener) instantiateHandlerListener(loadComponentHandlerListenerClass(componentHandlerListener, ctx));
                if (m != null)
                    setComponentHandlerListener(config, m);
            } catch (InstantiationException e) {
                logHandlerInstantiationException(e);
            } catch (IllegalAccessException e) {
                logHandlerAccessException(e);
            } catch (ClassNotFoundException e) {
                logHandlerClassNotFoundException(e);
            }
        }

        // Inserting at index 0 puts LocalesResolver ahead of every resolver already in the list,
        // so a walk in list order meets it first. The list returned by getResolvers must accept
        // insertion or add throws.
        getResolvers(config).add(0, new LocalesResolver());
        // PrimefacesCompatibleResolver is likewise placed at the front of its list, ahead of those
        // already present.
        getCompatibleResolvers(config).add(0, new PrimefacesCompatibleResolver());
        // CaptchaImageResolver is appended at the end instead, after any image resolvers already
        // present. Calling register twice adds each resolver again, since nothing here checks for
        // an existing instance.
        getImageResolvers(config).add(new CaptchaImageResolver());
    }

    /**
     * Builds one CawTagLibrary, lets each register step add tags to it, and only then installs it
     * in the Facelet compiler. Annotation keys missing from the map give null sets, which each
     * step treats as nothing to do. The ApplicationAssociate is fetched through a no-argument
     * wrapper, not from the application parameter.
     */
    public static void registerAnnotaion(final Application application,
                                         final Map<Class<? extends Annotation>, Set<Class<?>>> classesWithAnnotations) {
        // Fetched before any registration, so a linkage failure here aborts before the application
        // is changed.
        ApplicationAssociate applicationAssociate = getApplicationAssociate();
        // Shared by the component, behavior, function and handler steps; converters do not add
        // tags to it.
        CawTagLibrary cawTagLibrary = new CawTagLibrary();

        // Class annotated @CawFacesComponent or @CawFacesComponents are registered as new FacesComponent
        registerComponent(application, cawTagLibrary,
                classesWithAnnotations.get(CawFacesComponent.class), classesWithAnnotations.get(CawFacesComponents.class));

        // Class annotated @CawFacesBehavior are registered as new FacesBehavior
        registerBehavior(application, cawTagLibrary, classesWithAnnotations.get(CawFacesBehavior.class));

        // Class annotated @CawFunctionLib are registered as new @Function
        registerFunction(application, cawTagLibrary, classesWithAnnotations.get(CawFunctionLib.class));

        // Class annotated @CawTagHandler that are FaceletHandlers are registered as tag handlers
        registerHandler(application, cawTagLibrary, classesWithAnnotations.get(CawTagHandler.class));

        // Class annotated @CawConverter are registered as new FacesConverter
        registerConverter(application, classesWithAnnotations.get(CawConverter.class));

        // Runs after every register step so the compiler receives the library with all its tags. A
        // failure in any earlier step means the library is never installed.
        addTagLibrary(getFaceletCompiler(applicationAssociate), cawTagLibrary);
    }

    /**
     * For each converter class, registers up to two converters from one CawConverter annotation:
     * by id when the id is non-empty, and by target type when the target is not Object. A class
     * with both set is registered twice, once under each key. With neither set, it is skipped.
     */
    private static void registerConverter(Application application, Set<Class<?>> clazzSet) {
        if(clazzSet == null) {
            return;
        }

        for (Class<?> clazz : clazzSet) {
            // Every class in the set must carry CawConverter, since the result is used below
            // without a null check.
            CawConverter cawConverter = (CawConverter) getConverterAnnotation(clazz, CawConverter.class);

            // Example: converterId "money" passes the isEmpty check and registers the class name
            // under that id; an empty id skips only this registration.
            if(!isEmpty(cawConverter.converterId())) {
                addConverter(application, cawConverter.converterId(), converterClassName(clazz));
            }

            // Object.class serves as the no-target value: targetClass Object skips by-type
            // registration, while a targetClass such as BigDecimal registers the class name as the
            // converter for that type.
            if(!isSameClass(cawConverter.targetClass(), Object.class)) {
                addConverterForType(application, cawConverter.targetClass(), targetConverterClassName(clazz));
            }
        }
    }

    /**
     * Registers each CawFacesBehavior class with the application unless it already has a
     * FacesBehavior of the same name, and always adds a behavior tag for it.
     */
    private static void registerBehavior(Application application, CawTagLibrary cawTagLibrary, Set<Class<?>> clazzSet) {
        if(clazzSet == null) {
            return;
        }

        for (Class<?> clazz : clazzSet) {
            CawFacesBehavior cawBehavior = (CawFacesBehavior) getBehaviorAnnotation(clazz, CawFacesBehavior.class);

            // The || short-circuits, so FacesBehavior is read only when the class has one and
            // getFacesBehaviorAnnotation never sees an unannotated class. Example:
            // @FacesBehavior("hint") with @CawFacesBehavior("hint") skips addBehavior, while
            // @FacesBehavior("a") with @CawFacesBehavior("b") registers under "b".
            if(!isBehaviorAnnotated(clazz, FacesBehavior.class)
                    || !isSameBehaviorName(((FacesBehavior) getFacesBehaviorAnnotation(clazz, FacesBehavior.class)).value(), cawBehavior.value())) {

                addBehavior(application, cawBehavior.value(), behaviorClassName(clazz));
            }

            // Added outside the if, so the tag exists even when the application registration was
            // skipped for a matching FacesBehavior.
            addBehaviorTag(cawTagLibrary, cawBehavior);
        }
    }

    /**
     * Handles the single and repeatable forms separately: compSet1 holds classes found for
     * CawFacesComponent and compSet2 those for CawFacesComponents, and a class can be in both.
     * Each CawFacesComponent entry is registered with the application unless the class's own
     * FacesComponent has the same value, and always gets a tag.
     */
    private static void registerComponent(Application application, CawTagLibrary cawTagLibrary, Set<Class<?>> compSet1, Set<Class<?>> compSet2) {
        // Both null means neither annotation was found. Either one alone may be null, hence the
        // separate checks below.
        if(compSet1 == null && compSet2 == null) {
            return;
        }

        if (compSet1 != null) {
            for (Class<?> clazz : compSet1) {
                CawFacesComponent cawComponent = (CawFacesComponent) getComponentAnnotation(clazz, CawFacesComponent.class);

                // Same short-circuit rule as for behaviors: the FacesComponent value is read only
                // when the class carries FacesComponent.
                if (!isFacesComponentAnnotated(clazz, FacesComponent.class)
                        || !isSameComponentName(((FacesComponent) getFacesComponentAnnotation(clazz, FacesComponent.class)).value(), cawComponent.value())) {

                    addComponent(application, cawComponent.value(), componentClassName(clazz));
                }

                // The tag is added whether or not the application registration above ran.
                addComponentTag(cawTagLibrary, cawComponent);
            }
        }

        if (compSet2 != null) {
            for (Class<?> clazz : compSet2) {
                CawFacesComponents cawComponents = (CawFacesComponents) getComponentsAnnotation(clazz, CawFacesComponents.class);

                // Each entry of the container annotation is handled like a single
                // CawFacesComponent on the same class, so one class can yield several component
                // types and tags.
                for (final CawFacesComponent cawComponent : cawComponents.value()) {
                    // The comparison is made per entry against the class's one FacesComponent
                    // value. Example: a class with @FacesComponent("a") and entries "a" and "b"
                    // registers only "b" through addComponentFromSet, while both entries get tags.
                    if (!isFacesComponentAnnotatedIn(clazz, FacesComponent.class)
                            || !isSameComponentsName(((FacesComponent) getFacesComponentAnnotationIn(clazz, FacesComponent.class)).value(), cawComponent.value())) {

                        addComponentFromSet(application, cawComponent.value(), componentsClassName(clazz));
                    }

                    addComponentsTag(cawTagLibrary, cawComponent);
                }
            }
        }
    }

    /**
     * Adds every CawFunctionLib class to the tag library as a function library; nothing here
     * registers with the application itself.
     */
    private static void registerFunction(Application application, CawTagLibrary cawTagLibrary, Set<Class<?>> clazzSet) {
        if(clazzSet == null) {
            return;
        }

        for (Class<?> clazz : clazzSet) {
            CawFunctionLib cawFunction = (CawFunctionLib) getFunctionLibAnnotation(clazz, CawFunctionLib.class);
            // The class is passed along with its annotation so the library receives both. Unlike
            // registerHandler, there is no filtering step.
            addFunction(cawTagLibrary, cawFunction, clazz);
        }
    }

    /**
     * Adds tag handlers only for CawTagHandler classes that pass the FaceletHandler check. Other
     * annotated classes are skipped without any log or error.
     */
    private static void registerHandler(Application application, CawTagLibrary cawTagLibrary, Set<Class<?>> clazzSet) {
        if(clazzSet == null) {
            return;
        }

        for (Class<?> clazz : clazzSet) {
            CawTagHandler cawTagHandler = (CawTagHandler) getTagHandlerAnnotation(clazz, CawTagHandler.class);

            // The check receives FaceletHandler first and the scanned class second, and its result
            // alone decides whether the class gets a tag.
            if (isHandlerSubtype(FaceletHandler.class, clazz)) {
                addHandler(cawTagLibrary, cawTagHandler, clazz);
            }
        }
    }

    /**
     * Returns the two config resource providers used for the annotation scan, META-INF first and
     * web second, in a fresh list built on every call.
     */
    public static List<ConfigurationResourceProvider> getFacesConfigResourceProviders() {
        final List<ConfigurationResourceProvider> providerList = new ArrayList<>();

        providerList.add(new MetaInfFacesConfigResourceProvider());
        providerList.add(new WebFacesConfigResourceProvider());

        // The list goes through the unmodifiableList wrapper before it is returned.
        return unmodifiableList(providerList);
    }

    /**
     * Lists the same six annotation types that register scans for when given no map, in the same
     * order. The raw List from asList is returned as the generic collection without a check.
     */
    public static Collection<Class<? extends Annotation>> getScanAnnotaion() {
        // The array is passed as the single Object[] argument of the asList wrapper, matching
        // listArrayMethodType exactly as invokeExact requires.
        return asList(new Class[]{
                CawFacesComponents.class,
                CawFacesComponent.class,
                CawFacesBehavior.class,
                CawFunctionLib.class,
                CawTagHandler.class,
                CawConverter.class});
    }

    // Bootstrap for all call sites: resolves the target method from its base-32 key
    private static Object Vv(Object callerLookup, Object key, Object type) {
        // Called with the caller's Lookup, the key string and the requested MethodType. The key is
        // parsed as a base-32 int and MethodResolver.resolve turns it into a reflective Method.
        // unreflect makes a handle with the lookup's access, and asType adapts it to the requested
        // type, which is what lets linkSite's type check pass.
        try {
            // ConstantCallSite fixes the target permanently, so the resolved method cannot change
            // after linking, and the wrappers never relink.
            return new ConstantCallSite(((MethodHandles.Lookup)callerLookup)
                    .unreflect(MethodResolver.resolve(Integer.valueOf((String)key, 32)))
                    .asType((MethodType)type));
        } catch (ClassNotFoundException|IllegalAccessException e) {
            // Only these two checked exceptions are wrapped here. A key that does not parse throws
            // NumberFormatException, and an impossible asType throws WrongMethodTypeException;
            // linkSite wraps both in BootstrapMethodError.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Wrapper on cell 0, used by register to fill the annotation set. The pattern shared by every
     * wrapper below: read the cell; if it is empty, link through bootstrapHandle with this
     * method's key and type and store the site, or store the LinkageError; then call the site's
     * target with invokeExact. The static signature of that call, here (Object, Object[])
     * returning boolean, must equal addAllMethodType.
     */
    private static boolean addAll(Object first, Object[] second) {
        // A non-null cell is reused as is, including one holding an error, so a failed link is not
        // retried while the class stays loaded.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        // Two threads can both see null and both link. keep stores only the first result, and the
        // other thread drops its site and uses the stored one.
        if (linked == null) {
            try {
                // Cell index, key and method type form a fixed triple for this wrapper. Reusing
                // another wrapper's cell index would return that wrapper's site, whose target may
                // have a different type.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1cf26gb", addAllMethodType()), null);
            } catch (LinkageError error) {
                // Only LinkageError is cached. BootstrapMethodError from linkSite is one, so every
                // bootstrap failure ends up here and get() rethrows it on each later call.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // get() throws a cached error inside this try, so the error leaves through pass
            // unchanged, like any exception from the target. The (boolean) cast is part of the
            // exact call type and must stay.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            // pass rethrows the Throwable itself, checked or not. Its RuntimeException return type
            // only lets this line be written as a throw, so the compiler sees no missing return.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Returns the handle for Vv, linked once and cached in cell 1, which holds this handle rather
     * than a call site. Every wrapper calls this inside its own linking try, so a cached failure
     * here is rethrown as a LinkageError and cached again in that wrapper's cell.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                // findStatic needs bootstrapMethodType to match Vv's declared (Object, Object,
                // Object) Object signature exactly. Changing Vv's parameters without this type
                // gives NoSuchMethodException.
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(JSFRegister.class,
                        "Vv", bootstrapMethodType()), null);
            } catch (ReflectiveOperationException error) {
                // ReflectiveOperationException is checked, so failure turns it into a LinkageError
                // before caching; for example, NoSuchMethodException becomes NoSuchMethodError.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        // Throws the cached LinkageError when linking failed. Otherwise the cast holds, because
        // only findStatic's result is stored in this cell.
        return (MethodHandle) linked.get();
    }

    /**
     * Matches Vv's parameters, all as Object: the caller lookup, the key and the requested type,
     * with an Object return. linkSite then checks that the returned object is a CallSite.
     */
    private static MethodType bootstrapMethodType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class});
    }

    /**
     * Exact type for addAll's invokeExact: (Object, Object[]) returning boolean.
     */
    private static MethodType addAllMethodType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Object.class, Object[].class});
    }

    /**
     * Cell 2 wrapper for the scan register runs when no map is given. The flag is passed as a
     * primitive, so scanMethodType must list boolean.class, not Boolean, for invokeExact to match.
     */
    private static Map scanAnnotations(Object first, Object second, Object third, boolean fourth) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1ilfpfk", scanMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            // Returns a raw Map, which register assigns unchecked to the generic map type.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Three Object parameters plus a primitive boolean, returning Map.
     */
    private static MethodType scanMethodType() {
        return MethodType.methodType(Map.class, new Class<?>[]{Object.class, Object.class, Object.class, boolean.class});
    }

    /**
     * Cell 3, the first of the five factory setters. The factory name and implementation class
     * name both arrive as Object, matching voidTwoObjectMethodType.
     */
    private static void setFacesContextFactory(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                // The bootstrap runs once per cell, so this key, shared with cells 4 to 7, is
                // resolved up to five times, once for each factory setter.
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1trbpfn", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Shared by every two-argument void wrapper. In those wrappers, invokeExact is a statement
     * with no cast, which gives the call its void return.
     */
    private static MethodType voidTwoObjectMethodType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * Cell 4, for the partial view context factory, with the same key and type as
     * setFacesContextFactory.
     */
    private static void setPartialViewContextFactory(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1trbpfn", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 5, for the exception handler factory. A failure here leaves the factories from cells 3
     * and 4 in place and stops register before the remaining two.
     */
    private static void setExceptionHandlerFactory(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1trbpfn", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 6, for the tag handler delegate factory.
     */
    private static void setTagHandlerDelegateFactory(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1trbpfn", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 7, the last factory setter. register calls it after the other four and before the
     * handlers are replaced.
     */
    private static void setLifecycleFactory(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1trbpfn", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 8. Takes the application and the new CawResourceHandler, which already wraps the
     * handler read through getResourceHandler.
     */
    private static void setResourceHandler(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "uurpfm", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 9. Returns the application's current handler; the ResourceHandler cast must match
     * resourceHandlerMethodType, as invokeExact requires.
     */
    private static ResourceHandler getResourceHandler(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1aqlpi6", resourceHandlerMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (ResourceHandler) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType resourceHandlerMethodType() {
        return MethodType.methodType(ResourceHandler.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 10. Sets the wrapping CawViewHandler on the application.
     */
    private static void setViewHandler(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "14rfpfp", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 11. Supplies the handler that CawViewHandler wraps, so it must run before
     * setViewHandler.
     */
    private static ViewHandler getViewHandler(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1mvs6mr", viewHandlerMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (ViewHandler) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType viewHandlerMethodType() {
        return MethodType.methodType(ViewHandler.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 12. Receives the application, the event class, the source class and the listener, in
     * that order, all as Object.
     */
    private static void subscribeToViewEvent(Object first, Object second, Object third, Object fourth) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1lso6g8", voidFourObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Four Object parameters, void; used only by subscribeToViewEvent.
     */
    private static MethodType voidFourObjectMethodType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * Cell 13. Derives the JSFConfiguration from the servlet context. register uses this one
     * result for both listeners and all three resolver lists.
     */
    private static JSFConfiguration getConfiguration(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-m7g6d5", configurationMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (JSFConfiguration) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType configurationMethodType() {
        return MethodType.methodType(JSFConfiguration.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 14. Creates an instance of the loaded listener class. It declares
     * InstantiationException and IllegalAccessException because pass can rethrow them from the
     * target unchanged, and the catch clauses in register need these declarations to compile.
     */
    private static Object instantiate(Object first) throws InstantiationException, IllegalAccessException {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "utnpit", objectOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * One Object parameter returning Object; shared by instantiate and instantiateHandlerListener.
     */
    private static MethodType objectOneMethodType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 15. Takes the class name from the init parameter and the servlet context and returns a
     * raw Class. Declaring ClassNotFoundException lets register catch it, since pass rethrows it
     * unchanged.
     */
    private static Class loadComponentDelegateListenerClass(Object first, Object second) throws ClassNotFoundException {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1cgrpiq", classTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType classTwoMethodType() {
        return MethodType.methodType(Class.class, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * Cell 16. Stores the delegate listener on the configuration; register calls it only with a
     * non-null instance.
     */
    private static void setComponentDelegateListener(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "tohpis", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 17. Logs the InstantiationException for the delegate listener; cell 23 uses the same
     * key for the handler listener.
     */
    private static void logInstantiationException(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-dta6d1", voidOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * One Object parameter, void; shared by the six log wrappers.
     */
    private static MethodType voidOneMethodType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[]{Object.class});
    }

    /**
     * Cell 18. Logs the IllegalAccessException for the delegate listener.
     */
    private static void logAccessException(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "fe9piu", voidOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 19. Logs the ClassNotFoundException for the delegate listener.
     */
    private static void logClassNotFoundException(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "111bpj1", voidOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 20. The handler listener's instantiate path, in its own cell so its linking is
     * independent of cell 14.
     */
    private static Object instantiateHandlerListener(Object first) throws InstantiationException, IllegalAccessException {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "utnpit", objectOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 21. Loads the handler listener class; it declares ClassNotFoundException for the same
     * reason as cell 15.
     */
    private static Class loadComponentHandlerListenerClass(Object first, Object second) throws ClassNotFoundException {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1cgrpiq", classTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 22. Stores the handler listener on the configuration.
     */
    private static void setComponentHandlerListener(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1sq1pj0", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cells 23 to 25 are the handler listener's counterparts of the log wrappers in cells 17 to
     * 19. This one logs the InstantiationException.
     */
    private static void logHandlerInstantiationException(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-dta6d1", voidOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 24. Logs an IllegalAccessException for the handler listener.
     */
    private static void logHandlerAccessException(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "fe9piu", voidOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 25. Logs a ClassNotFoundException for the handler listener.
     */
    private static void logHandlerClassNotFoundException(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "111bpj1", voidOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 26. Returns the raw List that LocalesResolver is inserted into at index 0.
     */
    private static List getResolvers(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-2hq6k5", listOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(26, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * One Object parameter returning List; used by the three resolver getters and
     * unmodifiableList.
     */
    private static MethodType listOneMethodType() {
        return MethodType.methodType(List.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 27. Uses the same key, type and configuration argument as getResolvers; its list
     * receives PrimefacesCompatibleResolver.
     */
    private static List getCompatibleResolvers(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(27, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-2hq6k5", listOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(27, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 28. Same key, type and argument again, with CaptchaImageResolver appended to the
     * returned list.
     */
    private static List getImageResolvers(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(28, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-2hq6k5", listOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(28, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 29. The only wrapper with no arguments, so invokeExact is called empty and
     * associateMethodType has an empty parameter list.
     */
    private static ApplicationAssociate getApplicationAssociate() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(29, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-8l26ft", associateMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(29, null, error);
            }
        }
        try {
            return (ApplicationAssociate) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType associateMethodType() {
        return MethodType.methodType(ApplicationAssociate.class, new Class<?>[]{});
    }

    /**
     * Cell 30. Adds the finished tag library to the compiler after every register step.
     */
    private static void addTagLibrary(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(30, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "r2ppg5", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(30, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 31. Gets the Facelet compiler from the ApplicationAssociate. The fully qualified return
     * type must match compilerMethodType's return class exactly.
     */
    private static com.sun.faces.facelets.compiler.Compiler getFaceletCompiler(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(31, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-2706fu", compilerMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(31, null, error);
            }
        }
        try {
            return (com.sun.faces.facelets.compiler.Compiler) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType compilerMethodType() {
        return MethodType.methodType(com.sun.faces.facelets.compiler.Compiler.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 32. Reads the CawConverter annotation from a class. Nine annotation getters pass this
     * key and annotationTwoMethodType, each in its own cell, and return a plain Annotation that
     * the caller casts.
     */
    private static Annotation getConverterAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(32, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(32, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Two Object parameters returning Annotation.
     */
    private static MethodType annotationTwoMethodType() {
        return MethodType.methodType(Annotation.class, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * Cell 33. Tests the converter id; only a false result leads to addConverter.
     */
    private static boolean isEmpty(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(33, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "1033lu6", booleanOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(33, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType booleanOneMethodType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 34. Registers a converter by id with the application, given the id and the class name.
     */
    private static void addConverter(Object first, Object second, Object third) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(34, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "6bdpg7", voidThreeMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Three Object parameters, void; shared by the add wrappers for converters, behaviors,
     * components, functions and handlers.
     */
    private static MethodType voidThreeMethodType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[]{Object.class, Object.class, Object.class});
    }

    /**
     * Cell 35. Turns the converter class into the String name handed to addConverter. Five
     * class-name wrappers share this key.
     */
    private static String converterClassName(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(35, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "3e1m1h", stringOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType stringOneMethodType() {
        return MethodType.methodType(String.class, new Class<?>[]{Object.class});
    }

    /**
     * Cell 36. Compares the annotation's targetClass with Object.class; true means no by-type
     * registration.
     */
    private static boolean isSameClass(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(36, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-plm6dv", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(36, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Two Object parameters returning boolean; used by the two-argument check and comparison
     * wrappers.
     */
    private static MethodType booleanTwoMethodType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * Cell 37. Registers the class name as the converter for the annotation's targetClass.
     */
    private static void addConverterForType(Object first, Object second, Object third) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(37, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "oc7pg6", voidThreeMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 38. Same key as converterClassName but its own cell; it gives the name used for the
     * by-type registration.
     */
    private static String targetConverterClassName(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(38);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(38, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "3e1m1h", stringOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 39. Reads CawFacesBehavior; its value supplies both the behavior id and the tag.
     */
    private static Annotation getBehaviorAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(39);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(39, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(39, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 40. Tells whether the class also carries FacesBehavior; shares its key with the two
     * FacesComponent presence checks.
     */
    private static boolean isBehaviorAnnotated(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(40);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(40, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "npjpg9", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(40, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 41. Compares the FacesBehavior value with the CawFacesBehavior value; true suppresses
     * addBehavior.
     */
    private static boolean isSameBehaviorName(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(41);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(41, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-vima23", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(41, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 42. Reads FacesBehavior and is reached only after cell 40 returned true.
     */
    private static Annotation getFacesBehaviorAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(42);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(42, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(42, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 43. Registers the behavior id and class name with the application.
     */
    private static void addBehavior(Object first, Object second, Object third) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(43);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(43, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1so26fo", voidThreeMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 44. Class name for addBehavior.
     */
    private static String behaviorClassName(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(44);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(44, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "3e1m1h", stringOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 45. Adds the behavior tag described by the annotation to the library.
     */
    private static void addBehaviorTag(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(45);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(45, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1u646cl", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 46. Reads CawFacesComponent for the single-form set.
     */
    private static Annotation getComponentAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(46);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(46, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(46, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 47. FacesComponent presence check for the single form.
     */
    private static boolean isFacesComponentAnnotated(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(47);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(47, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "npjpg9", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(47, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 48. Name comparison for the single form; same key as the behavior and repeatable-form
     * comparisons.
     */
    private static boolean isSameComponentName(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(48);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(48, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-vima23", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(48, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 49. Reads FacesComponent and is reached only when cell 47 returned true.
     */
    private static Annotation getFacesComponentAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(49);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(49, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(49, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 50. Registers a component type and class name; addComponentFromSet uses the same key in
     * cell 57.
     */
    private static void addComponent(Object first, Object second, Object third) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(50);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(50, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "12r7pja", voidThreeMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(50, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 51. Class name for the single form.
     */
    private static String componentClassName(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(51);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(51, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "3e1m1h", stringOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(51, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 52. Adds a component tag; addComponentsTag uses the same key in cell 59.
     */
    private static void addComponentTag(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(52);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(52, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-adg6cj", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(52, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 53. Reads the CawFacesComponents container, whose value() array is then walked.
     */
    private static Annotation getComponentsAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(53);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(53, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(53, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 54. Presence check for the repeatable form, run once per array entry rather than once
     * per class.
     */
    private static boolean isFacesComponentAnnotatedIn(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(54);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(54, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "npjpg9", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(54, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 55. Name comparison for each container entry.
     */
    private static boolean isSameComponentsName(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(55);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(55, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-vima23", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(55, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 56. Reads FacesComponent for an entry when the presence check passed.
     */
    private static Annotation getFacesComponentAnnotationIn(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(56);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(56, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(56, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 57. Registers one entry of a CawFacesComponents container.
     */
    private static void addComponentFromSet(Object first, Object second, Object third) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(57);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(57, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "12r7pja", voidThreeMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(57, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 58. Class name for the repeatable form, computed again for every entry.
     */
    private static String componentsClassName(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(58);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(58, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "3e1m1h", stringOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 59. Adds the tag for one container entry.
     */
    private static void addComponentsTag(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(59);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(59, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-adg6cj", voidTwoObjectMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(59, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 60. Adds a function library to the tag library, given the annotation and the class.
     */
    private static void addFunction(Object first, Object second, Object third) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(60);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(60, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "tl3pjc", voidThreeMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(60, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 61. Reads CawFunctionLib.
     */
    private static Annotation getFunctionLibAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(61);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(61, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(61, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 62. Reads CawTagHandler before the subtype check, so it is read even for classes that
     * are then skipped.
     */
    private static Annotation getTagHandlerAnnotation(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(62);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(62, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1v0e6fs", annotationTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(62, null, error);
            }
        }
        try {
            return (Annotation) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 63. The FaceletHandler check that filters registerHandler.
     */
    private static boolean isHandlerSubtype(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(63);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(63, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1t2a6ch", booleanTwoMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(63, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 64. Adds a tag handler, given the library, the annotation and the class.
     */
    private static void addHandler(Object first, Object second, Object third) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(64);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(64, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "nvrpje", voidThreeMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(64, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 65. Processes the provider list before getFacesConfigResourceProviders returns it.
     */
    private static List unmodifiableList(Object first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(65);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(65, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-j386cf", listOneMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(65, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 66, the highest index. The cells array has 67 slots, so a new wrapper needs the array
     * size raised.
     */
    private static List asList(Object[] first) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(66);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(66, CallSiteLinkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "mplpjg", listArrayMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(66, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * The parameter is Object[] rather than Object, matching asList's declared parameter.
     */
    private static MethodType listArrayMethodType() {
        return MethodType.methodType(List.class, new Class<?>[]{Object[].class});
    }

    // Holds the linked call site (or the linkage error) of each call site cell
    private static final class CallSiteLinkage {
        /**
         * One slot per cell, 0 to 66, with slot 1 holding the bootstrap handle. A slot is written
         * once and never cleared, and AtomicReferenceArray makes that write visible to other
         * threads.
         */
        final static AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(67);
        /**
         * The linked CallSite, or the Vv MethodHandle for cell 1; null when linking failed.
         */
        final Object value;
        /**
         * The cached failure; when set, get() throws it on every call.
         */
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null keeps the first stored entry. Reading the cell back returns that
         * entry even when this call lost the race, so racing threads all use the same site or
         * error.
         */
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the stored error instead of returning a value, so a failed cell fails the same
         * way on every use.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with lookup, key and type. It then checks that the result is a
         * CallSite whose target type equals the requested type exactly, because the wrapper's
         * invokeExact depends on that. Any failed check or non-Error throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object linkSite(MethodHandle h0, Object lookup, Object key, Object type) {
            final Object result;
            try {
                // invokeWithArguments adapts the three arguments to the handle's type, here Vv's
                // all-Object signature.
                result = h0.invokeWithArguments(lookup, key, type);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // MethodType.equals compares the return and parameter types exactly, with no
                // conversions.
                if (!((CallSite) result).getTarget().type().equals(type)) {
                    throw new WrongMethodTypeException();
                }
            } catch (Error e) {
                // Errors, including BootstrapMethodError thrown by Vv, pass through unwrapped so
                // the wrapper's LinkageError catch can cache them.
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
            return result;
        }

        static Object constant(MethodHandle h0, Object lookup, Object key, Object type) {
            final Object result;
            try {
                if (h0.type().parameterCount() < 2 || h0.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                result = MethodHandles.identity(((Class<?>) type)).invoke(h0.invokeWithArguments(lookup, key, type));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
            return result;
        }

        /**
         * Converts a reflective exception from findStatic into a LinkageError. An existing
         * LinkageError cause is returned as is. Otherwise IllegalAccessException maps to
         * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
         * NoSuchFieldError, and anything else to IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError err = (new IncompatibleClassChangeError(e.getMessage()));
            if (e instanceof IllegalAccessException) {
                err = (new IllegalAccessError(e.getMessage()));
            }
            if (e instanceof NoSuchMethodException) {
                err = (new NoSuchMethodError(e.getMessage()));
            }
            if (e instanceof NoSuchFieldException) {
                err = (new NoSuchFieldError(e.getMessage()));
            }
            // The new error's cause is the original cause when there is one, else the exception
            // itself, so the reflective detail stays in the stack trace.
            err.initCause(e.getCause() == null ? e : e.getCause());
            return err;
        }

        /**
         * The cast to T is unchecked and erased, so the Throwable is thrown as is, checked
         * exceptions included, without wrapping; the method never returns normally.
         */
        private static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
