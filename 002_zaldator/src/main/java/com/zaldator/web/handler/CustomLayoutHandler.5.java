package com.zaldator.web.handler;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.config.LayoutEntry;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Map;
import javax.faces.component.TransientStateHelper;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletHandler;

/**
 * Every helper below follows one pattern. It reads its own slot in CallLinkage.cells, links a call
 * site the first time, then invokes the site's target with the arguments unchanged. Slot numbers
 * 97 to 132 each belong to exactly one helper, so any new helper needs an unused slot.
 */
public class CustomLayoutHandler implements FaceletHandler {

    // Each call site is linked on first use, cached in the shared cell table and then invoked.
    private static Boolean boxFlag(boolean flag) {
        // A null slot means this site has not been linked yet. Any non-null value, whether a
        // linked site or a recorded failure, skips linking.
        CallLinkage linked = CallLinkage.cells.get(97);
        if (linked == null) {
            try {
                // The site is built from the shared bootstrap handle, this class's own lookup, a
                // key string and the exact method type. The call uses whatever keep returns, not
                // the locally built site.
                linked = CallLinkage.keep(97, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBoxedType()), null);
            } catch (LinkageError error) {
                // A LinkageError is stored in the slot instead of being thrown here. The failure
                // then surfaces through linked.get() on this call and on later ones, and no relink
                // is attempted.
                linked = CallLinkage.keep(97, null, error);
            }
        }
        try {
            // invokeExact needs the call shape to match the site's type exactly: boolean in and
            // Boolean out, as booleanToBoxedType describes. Casting to any other type, or passing
            // a boxed argument, fails with WrongMethodTypeException.
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            // invokeExact is declared to throw Throwable, so everything is caught and handed to
            // CallLinkage.pass. The throw keeps the compiler satisfied that the method never falls
            // through.
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Single Object argument, Map result, stored in slot 98. The key string here also appears in
     * other slots, but each slot is linked and cached on its own.
     */
    private static Map lookupMap(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(98);
        if (linked == null) {
            try {
                // This key string is reused by slots 99, 104, 110 and 111. Each of those links
                // separately, so linking one does not link the others.
                linked = CallLinkage.keep(98, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", objectToMapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(98, null, error);
            }
        }
        try {
            // The result is cast to the raw Map type because objectToMapType declares Map as the
            // return type. A narrower cast would break the exact-type match.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Same key and type as slot 98, but kept in slot 99, so its linking and any linkage failure
     * are tracked separately.
     */
    private static Map lookupMapCopy(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(99);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(99, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", objectToMapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(99, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Uses a different key from lookupMap. Slot 115 uses the same key.
     */
    private static Map lookupMapOther(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(100);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(100, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(100, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Returns a LayoutEntry. The cast must stay LayoutEntry to match objectToLayoutEntryType.
     */
    private static LayoutEntry readLayoutEntry(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(101);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(101, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-18ud58n", objectToLayoutEntryType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(101, null, error);
            }
        }
        try {
            return (LayoutEntry) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The key string here is shared with slots 105 and 116. Slots 127 and 130 return List under
     * other keys.
     */
    private static List readEntries(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(102);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(102, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5fiqmg", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(102, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Describes (Object)List. Every List-returning helper relies on it, so changing it changes all
     * of their call shapes together.
     */
    private static MethodType objectToListType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Two Object arguments and a primitive boolean result, per objectPairToBooleanType.
     */
    private static boolean isSame(Object left, Object right) {
        CallLinkage linked = CallLinkage.cells.get(103);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(103, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-d2h58u", objectPairToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(103, null, error);
            }
        }
        try {
            // The cast must be to primitive boolean, not Boolean. Boxing here would not match the
            // site type.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map lookupMapThird(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(104);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(104, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(104, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static List readEntriesAgain(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(105);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(105, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5fiqmg", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(105, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Returns WebFacesConfiguration through slot 106.
     */
    private static WebFacesConfiguration readConfiguration(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(106);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(106, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqlg", objectToConfigType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(106, null, error);
            }
        }
        try {
            return (WebFacesConfiguration) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The type used for readConfiguration's site. The return class must stay WebFacesConfiguration
     * for the cast to match.
     */
    private static MethodType objectToConfigType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(WebFacesConfiguration.class, parameters);
    }

    /**
     * Returns a FacesContext through slot 107. Null handling depends on the linked target, not on
     * this helper.
     */
    private static FacesContext openFacesContext(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(107);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(107, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", objectToFacesContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(107, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Three Object arguments, boolean result. The same key is linked again in slot 113 by
     * checkThreeAgain.
     */
    private static boolean checkThree(Object contextManager, Object adjustable, Object component) {
        CallLinkage linked = CallLinkage.cells.get(108);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(108, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tu8qnd", tripleToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(108, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(contextManager, adjustable, component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Returns a VisitContext. The same key is linked again in slot 114.
     */
    private static VisitContext visitContext(Object contextManager) {
        CallLinkage linked = CallLinkage.cells.get(109);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(109, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "np6qma", objectToVisitContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(109, null, error);
            }
        }
        try {
            return (VisitContext) ((CallSite) linked.get()).getTarget().invokeExact(contextManager);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The return class must stay VisitContext to match the casts in visitContext and
     * visitContextAgain.
     */
    private static MethodType objectToVisitContextType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(VisitContext.class, parameters);
    }

    private static Map lookupMapFourth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(110);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(110, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(110, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map lookupMapFifth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(111);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(111, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(111, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Primitive long result, per objectToLongType.
     */
    private static long readLong(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(112);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(112, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1mqeqrl", objectToLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(112, null, error);
            }
        }
        try {
            // The cast must be to long. A widening or boxed cast would break the exact match.
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Separate slot, 113, for the same key and type as checkThree.
     */
    private static boolean checkThreeAgain(Object contextManager, Object adjustable, Object component) {
        CallLinkage linked = CallLinkage.cells.get(113);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(113, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tu8qnd", tripleToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(113, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(contextManager, adjustable, component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static VisitContext visitContextAgain(Object contextManager) {
        CallLinkage linked = CallLinkage.cells.get(114);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(114, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "np6qma", objectToVisitContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(114, null, error);
            }
        }
        try {
            return (VisitContext) ((CallSite) linked.get()).getTarget().invokeExact(contextManager);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map lookupMapSixth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(115);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(115, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(115, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static List readEntriesThird(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(116);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(116, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5fiqmg", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(116, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The key is shared with slots 118 and 121. Slot 125 reads a String under a different key.
     */
    private static String readString(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(117);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(117, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(117, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readStringAgain(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(118);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(118, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(118, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * One Object argument, primitive boolean result, per objectToBooleanType.
     */
    private static boolean isEnabled(Object check) {
        CallLinkage linked = CallLinkage.cells.get(119);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(119, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "94qmk", objectToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(119, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(check);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Void-returning site that takes an Object and a primitive boolean. Slots 123 and 126 have the
     * same shape under different keys.
     */
    private static void setFlag(Object stateHelper, boolean enabled) {
        CallLinkage linked = CallLinkage.cells.get(120);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(120, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-iod59b", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(120, null, error);
            }
        }
        // No value is returned, so the call carries no cast. objectBooleanToVoidType must keep a
        // void return for invokeExact to match.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stateHelper, enabled);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readStringThird(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(121);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(121, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(121, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Returns a TransientStateHelper. The cast must match objectToTransientStateType.
     */
    private static TransientStateHelper readTransientState(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(122);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(122, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", objectToTransientStateType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(122, null, error);
            }
        }
        try {
            return (TransientStateHelper) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static void setFlagAgain(Object stateHelper, boolean enabled) {
        CallLinkage linked = CallLinkage.cells.get(123);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(123, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6958v", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(123, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stateHelper, enabled);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Two Object arguments, void result. Slot 131 has the same shape under a different key.
     */
    private static void setPair(Object first, Object second) {
        CallLinkage linked = CallLinkage.cells.get(124);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(124, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1c1t595", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(124, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readStringFourth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(125);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(125, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(125, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static void setFlagThird(Object stateHelper, boolean enabled) {
        CallLinkage linked = CallLinkage.cells.get(126);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(126, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(126, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stateHelper, enabled);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static List readEntriesFourth(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(127);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(127, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(127, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Same key and type as boxFlag, but cached in its own slot, 128.
     */
    private static Boolean boxFlagAgain(boolean flag) {
        CallLinkage linked = CallLinkage.cells.get(128);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(128, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBoxedType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(128, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map lookupMapSeventh(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(129);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(129, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(129, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static List readEntriesFifth(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(130);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(130, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1qi8qme", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(130, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static void setPairAgain(Object first, Object second) {
        CallLinkage linked = CallLinkage.cells.get(131);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(131, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-h6d59h", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(131, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Primitive int result, per objectToIntType.
     */
    private static int readInt(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(132);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(132, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", objectToIntType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(132, null, error);
            }
        }
        try {
            // The cast must be to int to match the site type exactly.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }
}
