/*
 * Builds the child component for a Facelets "facet" tag and hands it to the nested handlers as
 * their parent. apply evaluates the required name attribute and asks a linked lookup for an
 * existing component under that name. Only when none comes back does it create one in
 * createDivComponent, put it into the parent's map between a false/true call pair, push the tag
 * and notify a CawFacetContainer parent. Almost every framework call goes through a private static
 * helper that links a CallSite once through the rG bootstrap, using a base-32 id string and a
 * MethodType. The helper caches that site, or the LinkageError, in its own slot of the static
 * CallSiteLinkage.cells array, which all threads and handler instances share.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.component.CawComponentContainer;
import com.zaldator.ui.component.CawFacetComponent;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.config.CawTagHandler;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FacetHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagAttributes;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagException;

@CawTagHandler(tagName = "facet")
public class CawFacetHandler extends TagHandlerImpl implements FacetHandler {


    /**
     * Public constant; no method in this class reads it, so any use lies in other classes that
     * refer to it by this name.
     */
    public static final String KEY = "facelets.FACET_NAME";

    /**
     * Set once in the constructor and read by getFacetName on every apply, so a single handler
     * instance evaluates it again for each context.
     */
    protected final TagAttribute name;

    public CawFacetHandler(final TagConfig config) {
        super(config);
        // Facelets' getRequiredAttribute throws a TagAttributeException when the tag has no name,
        // so a facet tag without one fails while the view is being built rather than at apply
        // time.
        this.name = this.getRequiredAttribute("name");
    }

    @Override
    public void apply(final FaceletContext ctx, final UIComponent parent)
            throws IOException {

        // The component is put into a map obtained from the parent, so a missing parent is
        // reported against this tag before any lookup or linking happens.
        if (parent == null) {
            throw new TagException(this.tag, "Parent UIComponent was null");
        }
        String facetName = this.getFacetName(ctx);

        // When this returns an existing component, every creation step below is skipped:
        // attributes are not copied again, the parent is not notified again, and only the nested
        // handlers run against the found component.
        UIComponent newFacet = findFacet(parent, facetName);
        if (newFacet == null) {
            newFacet = createDivComponent(facetName, ctx, parent);

            // The same linked target (id "1kvnvb8") runs with false here and with true after the
            // put, so the map insert always sits between the two calls; keep this bracket order
            // when adding steps around the put.
            setProcessingEventsOff(getFacesContext(ctx), false);
            getFacets(parent).put(facetName, newFacet);
            // The faces context is fetched again through a separate cell (6) rather than reused
            // from a local; cells 3, 6 and 8 all link the same id, so each returns the result of
            // the same target called on ctx.
            setProcessingEventsOn(getFacesContextAgain(ctx), true);

            // The returned Tag is ignored; only the call's effect on the new component and the
            // context matters here.
            pushTag(getFacesContextLast(ctx), newFacet, tag);

            // The callback runs only after the component is in the map and has its id and
            // attributes, so onFacetCreated receives a fully built component.
            if (parent instanceof CawFacetContainer) {
                ((CawFacetContainer) parent).onFacetCreated(ctx, facetName, newFacet);
            }
        }

        // Runs for both the found and the new component, so nested tags are attached under the
        // facet on every apply.
        this.nextHandler.apply(ctx, newFacet);

    }

    /**
     * Returns a new component with its id and tag attributes set but not yet added to the parent;
     * apply does the insert. Because a CawFacetComponent is assigned to a CawComponentContainer
     * variable, it must remain a subtype of that class.
     */
    private UIComponent createDivComponent(String facetName, FaceletContext ctx, UIComponent parent) {
        CawComponentContainer component = null;
        // A CawComponentContainer is chosen only when the parent is a CawFacetContainer that
        // reports the facet name as not a naming container. Any other parent, or a true answer,
        // falls through to the CawFacetComponent branch below.
        if (parent instanceof CawFacetContainer && !((CawFacetContainer) parent).isNamingContainer(facetName)) {
            component = new CawComponentContainer();
        }
        if (component == null) {
            component = new CawFacetComponent();
        }

        // The id joins the parent client id (separator characters turned into "-"), "-" and the
        // facet name, in that order. For example, parent "form:panel" and facet "header" give
        // "form-panel-header". Two facets with the same name under one parent would get the same id.
        setId(component, builderToString(appendFacetName(appendSeparator(appendClientId(new StringBuilder(),
                getClientId(parent).replace(UINamingContainer.getSeparatorChar(ctx.getFacesContext()), '-')), "-"), facetName)));

        // Attributes come from the handler's tag, so every component created by one handler
        // instance gets the same attribute set.
        TagAttributes attributes = getTagAttributes(tag);
        // The linked getAll target is typed to return Object; the cast to TagAttribute[] holds
        // only if that target really returns an array of that type, otherwise a ClassCastException
        // is thrown here.
        for (TagAttribute attribute : (TagAttribute[]) getAll(attributes)) {
            // Skips the facet's own name so it is not copied onto the component as an ordinary
            // attribute.
            if (isEqual(getLocalName(attribute), "name")) {
                continue;
            }
            // Literal values go straight into the component's attribute map as strings; everything
            // else is stored as a ValueExpression expected to yield a String, so it is evaluated
            // later rather than now. getLocalName, getKeyName and getAttributeName all link the
            // same id ("-7um0lb"), so both branches key the attribute the same way.
            if (isLiteral(attribute)) {
                getAttributes(component).put(getKeyName(attribute), getValue(attribute));
            } else {
                setAttribute(component, getAttributeName(attribute), getValueExpression(attribute, ctx, String.class));
            }
        }
        return component;
    }

    /**
     * Public so callers can read the evaluated name; it evaluates the name attribute against the
     * given context on each call, and the result is not cached.
     */
    public String getFacetName(FaceletContext context) {
        return evaluateValue(name, context);
    }

    // Bootstrap: resolves the target method from its base-32 id and binds it as a constant call site.
    private static Object rG(final Object lookup, final Object methodId, final Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // unreflect turns the resolved Method into a handle, and asType adapts it to the
            // helper's erased signature; for example an instance method taking one argument
            // becomes (Object,Object)R with the receiver first. A WrongMethodTypeException from
            // asType is not caught here and is wrapped by CallSiteLinkage.site.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                    .unreflect(MemberLookup.findMethod(Integer.valueOf((String) methodId, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so the caller's catch block stores it in the
            // slot and every later call rethrows it.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Typical helper: the call site is linked on first use and then invoked with invokeExact.
     * invokeExact needs the call's static types to equal findFacetType exactly, here
     * (Object,Object)UIComponent, so the parameters must stay Object and the result must keep its
     * cast; changing either throws WrongMethodTypeException at run time.
     */
    private static UIComponent findFacet(final Object p0, final Object p1) {
        // Reading the slot before linking avoids running the bootstrap again. Two threads may both
        // link at once, but keep keeps only the first entry, so both end up using the same
        // CallSite.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hffv5g", findFacetType()), null);
            } catch (LinkageError error) {
                // A linkage failure is cached like a success, so this helper never retries
                // linking; each later call rethrows the same error from get().
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }

        try {
            return (UIComponent) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, checked exceptions included, without
            // wrapping, so callers of apply can still see an IOException unchanged.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Shared by every helper's first link; slot 1 holds the handle to rG itself, so a failure here
     * is cached once and then fails every helper that has not linked yet.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                // The lookup type must match rG's declared signature (three Objects to Object),
                // which is what bootstrapType builds.
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawFacetHandler.class, "rG", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // findStatic reports problems as ReflectiveOperationException; failure turns that
                // into the matching LinkageError so it can be stored in the slot like any other
                // link failure.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Must stay equal to rG's parameter and return types, or findStatic in bootstrapHandle fails
     * with NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType findFacetType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(UIComponent.class, parameters);
    }

    /**
     * Linked with a void return type, so the call is written as a plain statement; assigning or
     * casting its result would change the call's type and break invokeExact.
     */
    private static void setProcessingEventsOff(final Object p0, final boolean p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", setProcessingEventsType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Used by both slot 2 and slot 5; the boolean is primitive, so the callers must pass a boolean
     * and not a Boolean.
     */
    private static MethodType setProcessingEventsType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Boolean.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static FacesContext getFacesContext(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }

        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType facesContextType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(FacesContext.class, parameters);
    }

    /**
     * Returns a raw Map; apply relies on the map accepting a String key and a UIComponent value.
     */
    private static Map getFacets(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1hs0q9", mapType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }

        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType mapType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Separate slot (5) with the same id and type as slot 2, so it runs the same target; only the
     * argument passed by apply differs.
     */
    private static void setProcessingEventsOn(final Object p0, final boolean p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", setProcessingEventsType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static FacesContext getFacesContextAgain(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }

        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Three Object parameters and a Tag result, as built by pushTagType; the caller may drop the
     * result, but the cast must stay for invokeExact.
     */
    private static Tag pushTag(final Object p0, final Object p1, final Object p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-oi60qa", pushTagType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }

        try {
            return (Tag) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType pushTagType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Tag.class, parameters);
    }

    private static FacesContext getFacesContextLast(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }

        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Called once per new component, with the string built in createDivComponent.
     */
    private static void setId(final Object p0, final Object p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "18d1v5r", setIdType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType setIdType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Turns the builder returned by the three append helpers into the final id string.
     */
    private static String builderToString(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1pok0m9", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * appendFacetName, appendSeparator and appendClientId link the same id ("-btu0mg") in slots
     * 11, 12 and 13, so they run the same target; each returns the builder for the next step in
     * the chain.
     */
    private static StringBuilder appendFacetName(final Object p0, final Object p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", appendType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendSeparator(final Object p0, final Object p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", appendType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendClientId(final Object p0, final Object p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", appendType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * The returned client id still contains the context's separator characters; createDivComponent
     * replaces them before the id is built.
     */
    private static String getClientId(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ao5v5k", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Declared to return Object, and the Object cast at the call keeps the call type matching
     * objectType for invokeExact.
     */
    private static Object getAll(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1nnk0la", objectType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType objectType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static TagAttributes getTagAttributes(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1f4lvan", tagAttributesType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }

        try {
            return (TagAttributes) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType tagAttributesType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(TagAttributes.class, parameters);
    }

    /**
     * The boolean cast keeps the call's return type primitive boolean, matching equalsType; a
     * Boolean cast would throw WrongMethodTypeException.
     */
    private static boolean isEqual(final Object p0, final Object p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "q9dv5q", equalsType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType equalsType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static String getLocalName(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7um0lb", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Its result picks between storing a plain string and storing a ValueExpression in
     * createDivComponent.
     */
    private static boolean isLiteral(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-5le0lr", literalType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType literalType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static String getKeyName(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7um0lb", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String getValue(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ega0kt", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(21, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Returns the component's attribute map; literal tag attributes are put straight into it.
     */
    private static Map getAttributes(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1l4nv5p", mapType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }

        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Receives the component, the attribute key and the ValueExpression in that order, matching
     * the (Object,Object,Object)void type.
     */
    private static void setAttribute(final Object p0, final Object p1, final Object p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "pmpv5o", setAttributeType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(23, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType setAttributeType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static String getAttributeName(final Object p0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7um0lb", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(24, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * The third argument is a Class; createDivComponent passes String.class so the expression is
     * expected to produce a String.
     */
    private static ValueExpression getValueExpression(final Object p0, final Object p1, final Object p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-rpi0lp", valueExpressionType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(25, null, error);
            }
        }

        try {
            return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType valueExpressionType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(ValueExpression.class, parameters);
    }

    /**
     * Used only by getFacetName with the name attribute and the Facelet context.
     */
    private static String evaluateValue(final Object p0, final Object p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-i9k0mi", evaluateType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(26, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType evaluateType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    // Caches each linked call site (or its linkage failure) in its own cell.
    private final static class CallSiteLinkage {

        /**
         * Size 27 covers slots 0 to 26. A new helper needs its own unused index and a larger
         * array; reusing an index hands back a CallSite of another type, and invokeExact then
         * fails.
         */
        final static AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(27);
        /**
         * Either the linked CallSite or, for slot 1, the bootstrap MethodHandle; null when error
         * is set.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet writes only into an empty slot, and the slot is then read back, so a
         * thread that lost the race gets the winner's entry. A slot never changes after its first
         * write.
         */
        static CallSiteLinkage keep(final int cell, final Object value, final LinkageError error) {
            CallSiteLinkage.cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return CallSiteLinkage.cells.get(cell);
        }

        /**
         * Failures are rethrown rather than returned, so callers can cast the result without
         * checking for null.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * args are (lookup, id, type), so args[2] is the MethodType that the linked target must
         * have exactly.
         */
        static Object site(final MethodHandle bootstrap, final Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                // Both checks throw inside the try, so they reach the Throwable branch and come
                // out as a BootstrapMethodError; the helper's LinkageError catch then stores it.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) made).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
         * is that exception; an exception whose cause is already a LinkageError returns that cause
         * unchanged.
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            } else {
                // IncompatibleClassChangeError is the default; the checks below replace it when a
                // more specific error type fits.
                LinkageError error = new IncompatibleClassChangeError(e.getMessage());
                if (e instanceof IllegalAccessException) {
                    error = new IllegalAccessError(e.getMessage());
                }

                if (e instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(e.getMessage());
                }

                if (e instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(e.getMessage());
                }

                // Keeps the deepest known reason: the exception's own cause if it has one,
                // otherwise the exception itself.
                error.initCause(e.getCause() == null ? e : e.getCause());
                return error;
            }
        }

        /**
         * T is inferred as RuntimeException at each call, so the compiler needs no throws clause,
         * while the original Throwable, checked or not, is thrown at run time. The declared return
         * value is never produced; it only lets callers write "throw pass(t)" so the branch ends.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
