package com.zaldator.web.handler;

import com.zaldator.web.config.ComponentConfig;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Map;
import javax.faces.component.TransientStateHelper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletHandler;

/**
 * Each private static helper links its call site on first use, caches the result (or the
 * linkage error) in a numbered cell, and invokes the linked target.
 */
public class CustomLayoutHandler implements FaceletHandler {

    /**
     * Cell 61 belongs to this helper alone. Each helper reads and writes only its own cell number,
     * so reusing a number would hand one helper another helper's linked site.
     */
    private static boolean canHandle(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(61);
        // An empty cell means this site has not been linked yet. Every later call skips linking
        // and goes straight to the cached entry.
        if (linked == null) {
            try {
                // The MethodType given here must match the invokeExact call below exactly: one
                // Object argument and a primitive boolean result. If either side changes without
                // the other, the call fails at run time.
                linked = CallLinkage.keep(61, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanFromObjectType()), null);
            } catch (LinkageError error) {
                // A failed link is cached in the same cell as an error, so later calls reuse that
                // entry instead of retrying the bootstrap.
                linked = CallLinkage.keep(61, null, error);
            }
        }
        try {
            // invokeExact checks the call's static types against the site type with no conversion.
            // The cast to primitive boolean and the Object-typed argument are therefore required,
            // and casting to Boolean would not match.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            // Every Throwable from the target goes through CallLinkage.pass, and its result is
            // thrown. Callers of this helper get no checked exceptions in their signatures.
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The argument is a primitive boolean and the result is a boxed Boolean. The site type in cell
     * 62 must declare exactly these, or invokeExact rejects the call.
     */
    private static Boolean boxBoolean(final boolean value) {
        CallLinkage linked = CallLinkage.cells.get(62);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(62, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxedBooleanFromBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(62, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cells 63, 68, 72 and 92 are linked with the same name string and the same Object-to-Map
     * type. They are still separate cells, so each helper links and caches its own site.
     */
    private static Map getAttributes(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(63);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(63, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(63, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This site returns void, so the type passed to linking must declare a void result.
     * invokeExact is called here as a statement with no cast, which matches that void type.
     */
    private static void setAttribute(final Object component, final Object parent) {
        CallLinkage linked = CallLinkage.cells.get(64);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(64, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-kqn53g", voidFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(64, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(component, parent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Linked the same way as the other boolean helpers. Cell 65 is this helper's own entry.
     */
    private static boolean isRendered(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(65);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(65, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ncj59o", booleanFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(65, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static boolean isReadOnly(final Object input) {
        CallLinkage linked = CallLinkage.cells.get(66);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(66, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h51537", booleanFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(66, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(input);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The String cast below must stay String, because the site type from stringFromObjectType is
     * matched exactly by invokeExact.
     */
    private static String getPath(final Object column) {
        CallLinkage linked = CallLinkage.cells.get(67);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(67, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e4qm9", stringFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(column);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map getProperties(final Object column) {
        CallLinkage linked = CallLinkage.cells.get(68);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(68, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(68, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(column);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The value stays a primitive boolean all the way to invokeExact. Passing a Boolean would
     * change the call's type and no longer match voidFromObjectAndBooleanType.
     */
    private static void setRendered(final Object column, final boolean value) {
        CallLinkage linked = CallLinkage.cells.get(69);
        if (linked == null) {
            try {
                // Cell 90 (setHidden) uses this same name string and type, but it links its own
                // separate site.
                linked = CallLinkage.keep(69, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1vi0qm2", voidFromObjectAndBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(69, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(column, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The result type is TransientStateHelper rather than Object. The cast at the invoke must name
     * that exact class to match transientStateFromObjectType.
     */
    private static TransientStateHelper getStateHelper(final Object column) {
        CallLinkage linked = CallLinkage.cells.get(70);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(70, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(70, null, error);
            }
        }
        try {
            return (TransientStateHelper) ((CallSite) linked.get()).getTarget().invokeExact(column);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds the site type (Object)TransientStateHelper used only by cell 70.
     */
    private static MethodType transientStateFromObjectType() {
        final Class<?>[] types = {Object.class};
        return MethodType.methodType(TransientStateHelper.class, types);
    }

    private static String getName(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(71);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(71, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map getOptions(final Object field) {
        CallLinkage linked = CallLinkage.cells.get(72);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(72, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(72, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(field);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Four Object arguments and a ComponentConfig result. The argument order here is the order
     * passed to the target, and componentConfigType must keep exactly four Object parameters.
     */
    private static ComponentConfig createConfig(final Object componentId, final Object colspan,
                                                final Object leftLabel, final Object rightLabel) {
        CallLinkage linked = CallLinkage.cells.get(73);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(73, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ptp56m", componentConfigType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(73, null, error);
            }
        }
        try {
            return (ComponentConfig) ((CallSite) linked.get()).getTarget().invokeExact(componentId, colspan, leftLabel, rightLabel);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds (Object, Object, Object, Object)ComponentConfig for cell 73. Adding or removing a
     * parameter here means changing the invokeExact call in createConfig to match.
     */
    private static MethodType componentConfigType() {
        final Class<?>[] types = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(ComponentConfig.class, types);
    }

    /**
     * Cells 74, 77 and 93 are linked with the same name string and type. Each one still keeps its
     * own entry.
     */
    private static boolean isRemovable(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(74);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(74, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(74, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * getTitle and getLabel (cells 75 and 76) link the same name string with the same type, in
     * separate cells.
     */
    private static String getTitle(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(75);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(75, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tl6qm3", stringFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(75, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String getLabel(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(76);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(76, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tl6qm3", stringFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(76, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static boolean isVisible(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(77);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(77, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(77, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * getStyle and getTooltip (cells 78 and 80) share a name string and type but keep separate
     * cells.
     */
    private static String getStyle(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(78);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(78, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19i0qmc", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(78, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String getStyleClass(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(79);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(79, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(79, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String getTooltip(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(80);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(80, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19i0qmc", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(80, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This site takes no arguments, so invokeExact is called with an empty argument list.
     * booleanNoArgsType must keep an empty parameter array to match.
     */
    private static boolean isLayoutEnabled() {
        CallLinkage linked = CallLinkage.cells.get(81);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(81, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qi35ie", booleanNoArgsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(81, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds ()boolean. The empty array gives a method type with no parameters.
     */
    private static MethodType booleanNoArgsType() {
        final Class<?>[] types = {};
        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Two Object arguments, passed in the order given. The site type from
     * booleanFromTwoObjectsType must declare both as Object.
     */
    private static boolean isSameKey(final Object left, final Object right) {
        CallLinkage linked = CallLinkage.cells.get(82);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(82, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanFromTwoObjectsType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(82, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String getId(final Object childComponent) {
        CallLinkage linked = CallLinkage.cells.get(83);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(83, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-tbn59j", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(83, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(childComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String getClientId(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(84);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(84, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(84, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cells 85 to 88 all link the same name string with the (Object, Object)StringBuilder type.
     * Each helper keeps its own linked site in its own cell.
     */
    private static StringBuilder appendTo(final Object hiddenBuilder, final Object uiForm) {
        CallLinkage linked = CallLinkage.cells.get(85);
        if (linked == null) {
            try {
                // The StringBuilder result is matched exactly. The cast below must stay
                // StringBuilder, not CharSequence or Object.
                linked = CallLinkage.keep(85, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(85, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(hiddenBuilder, uiForm);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Shared by cells 85 to 88. Changing it changes the site type for all four helpers at once.
     */
    private static MethodType stringBuilderFromTwoObjectsType() {
        final Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, types);
    }

    private static StringBuilder appendPart(final Object id, final Object radio) {
        CallLinkage linked = CallLinkage.cells.get(86);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(86, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(86, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(id, radio);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendValue(final Object id, final Object radio) {
        CallLinkage linked = CallLinkage.cells.get(87);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(87, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(87, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(id, radio);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendLast(final Object id, final Object radio) {
        CallLinkage linked = CallLinkage.cells.get(88);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(88, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(88, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(id, radio);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 89 uses the same name string as getName (cell 71), but it links and caches separately.
     */
    private static String getKey(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(89);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(89, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(89, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static void setHidden(final Object tab, final boolean value) {
        CallLinkage linked = CallLinkage.cells.get(90);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(90, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1vi0qm2", voidFromObjectAndBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(90, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(tab, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Boolean result, one Object argument. Cell 91 is this helper's own entry.
     */
    private static boolean isDisabled(final Object button) {
        CallLinkage linked = CallLinkage.cells.get(91);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(91, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-l4959q", booleanFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(91, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(button);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map getParameters(final Object button) {
        CallLinkage linked = CallLinkage.cells.get(92);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(92, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(92, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(button);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static boolean isActive(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(93);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(93, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(93, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Void result with two Object arguments, called as a statement, matching
     * voidFromTwoObjectsType.
     */
    private static void setValue(final Object field, final Object options) {
        CallLinkage linked = CallLinkage.cells.get(94);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(94, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ud559p", voidFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(94, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(field, options);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The argument is typed Object and the result FacesContext. facesContextType must declare
     * exactly that pair for invokeExact to accept the call.
     */
    private static FacesContext getFacesContext(final Object context) {
        CallLinkage linked = CallLinkage.cells.get(95);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(95, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(95, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The two arguments are passed in this order. The UIViewRoot cast matches the result type
     * built by viewRootFromTwoObjectsType.
     */
    private static UIViewRoot createViewRoot(final Object context, final Object mockCtx) {
        CallLinkage linked = CallLinkage.cells.get(96);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(96, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "166qqog", viewRootFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(96, null, error);
            }
        }
        try {
            return (UIViewRoot) ((CallSite) linked.get()).getTarget().invokeExact(context, mockCtx);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds (Object, Object)UIViewRoot, used only by cell 96.
     */
    private static MethodType viewRootFromTwoObjectsType() {
        final Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(UIViewRoot.class, types);
    }
}
