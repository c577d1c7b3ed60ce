package com.zaldator.web.handler;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Map;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletHandler;

/**
 * Handler whose helpers each route one call through a lazily linked call site, keyed by a fixed
 * index in CallLinker.cells. Every helper must keep its own index; reusing one would return a site
 * linked for a different name and type.
 */
public class CustomLayoutHandler implements FaceletHandler {

    // Each of these methods links its call site once, caches the outcome (site or linkage error)
    // in CallLinker.cells under its own index, and then invokes the site's current target.

    private static void applyObjectFlag(Object p0, boolean p1) {
        // Index 171 is shared only with the keep calls below. Index 206 links the same name and
        // type but caches its own site.
        CallLinker linked = CallLinker.cells.get(171);
        // A null cell means this index has not been linked yet. After the first attempt, the cell
        // holds either the site or the LinkageError, so linking is not repeated here.
        if (linked == null) {
            try {
                // The site is built from the bootstrap handle, this class's lookup, the name
                // string and the exact type. The type must agree with the invokeExact call below,
                // which passes (Object, boolean) and returns void.
                linked = CallLinker.keep(171, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectFlagToVoidType()),
                        null);
            } catch (LinkageError error) {
                // A failed link is stored rather than thrown here. Its effect shows up when
                // linked.get() is called below.
                linked = CallLinker.keep(171, null, error);
            }
        }
        // invokeExact needs the call's static type to match the target type exactly. Using it as a
        // statement gives a void return, which matches objectFlagToVoidType; adding a cast or a
        // result here would change the type.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            // Everything the target or get() throws, checked exceptions included, goes through
            // CallLinker.pass. The helper itself declares no checked exceptions, so the result is
            // thrown as it is.
            throw CallLinker.pass(thrown);
        }
    }

    private static String readString(Object p0) {
        CallLinker linked = CallLinker.cells.get(172);
        if (linked == null) {
            try {
                // The name string is the same as at index 181, but each index links and caches its
                // own site.
                linked = CallLinker.keep(172, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(172, null, error);
            }
        }
        try {
            // The (String) cast is part of the exact call type. Removing it or widening it to
            // Object no longer matches objectToStringType, and invokeExact would throw
            // WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static List readList(Object p0) {
        CallLinker linked = CallLinker.cells.get(173);
        if (linked == null) {
            try {
                linked = CallLinker.keep(173, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "gpar0v", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(173, null, error);
            }
        }
        try {
            // The raw List cast must match objectToListType exactly. A parameterized type is fine
            // because generics are erased, but a different class is not.
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static ValueExpression makeValueExpression(Object p0, Object p1) {
        CallLinker linked = CallLinker.cells.get(174);
        if (linked == null) {
            try {
                linked = CallLinker.keep(174, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1c5qqe3", pairToValueExpressionType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(174, null, error);
            }
        }
        try {
            // The ValueExpression cast matches pairToValueExpressionType, which takes (Object,
            // Object). Both arguments must keep the static type Object, so typed values have to be
            // passed as declared here.
            return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    /**
     * Return and parameter types for index 174. Changing them also changes the shape the target
     * must have.
     */
    private static MethodType pairToValueExpressionType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(ValueExpression.class, parameters);
    }

    private static void applyPair(Object p0, Object p1) {
        CallLinker linked = CallLinker.cells.get(175);
        if (linked == null) {
            try {
                linked = CallLinker.keep(175, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1722r18", pairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(175, null, error);
            }
        }
        // This is a void statement call matching pairToVoidType. Arguments are passed unchanged,
        // and null values reach the target as null.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    /**
     * Indices 176, 177, 180, 182, 189 and 204 all link the same name with booleanToBooleanType.
     * They are still separate cells, so a linkage failure at one index does not fill the others.
     */
    private static Boolean boxFlag(boolean p0) {
        CallLinker linked = CallLinker.cells.get(176);
        if (linked == null) {
            try {
                linked = CallLinker.keep(176, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(176, null, error);
            }
        }
        try {
            // The boxed Boolean cast must stay boxed. A primitive boolean cast would not match
            // booleanToBooleanType.
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Boolean boxFlagAgain(boolean p0) {
        CallLinker linked = CallLinker.cells.get(177);
        if (linked == null) {
            try {
                linked = CallLinker.keep(177, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(177, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMap(Object p0) {
        CallLinker linked = CallLinker.cells.get(178);
        if (linked == null) {
            try {
                linked = CallLinker.keep(178, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(178, null, error);
            }
        }
        try {
            // The raw Map cast matches objectToMapType. Indices 178, 190, 193 and 195 share one
            // name, indices 183 and 196 share another, and indices 184, 185 and 198 share a third.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    /**
     * This takes four Object arguments. All four must be declared Object at the call, because
     * quadToVoidType has no other parameter types.
     */
    private static void applyQuad(Object p0, Object p1, Object p2, Object p3) {
        CallLinker linked = CallLinker.cells.get(179);
        if (linked == null) {
            try {
                linked = CallLinker.keep(179, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "bvaqp0", quadToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(179, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    /**
     * Four Object parameters with a void return, used only by index 179.
     */
    private static MethodType quadToVoidType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static Boolean boxFlagThird(boolean p0) {
        CallLinker linked = CallLinker.cells.get(180);
        if (linked == null) {
            try {
                linked = CallLinker.keep(180, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(180, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String readStringAgain(Object p0) {
        CallLinker linked = CallLinker.cells.get(181);
        if (linked == null) {
            try {
                linked = CallLinker.keep(181, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(181, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Boolean boxFlagFourth(boolean p0) {
        CallLinker linked = CallLinker.cells.get(182);
        if (linked == null) {
            try {
                linked = CallLinker.keep(182, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(182, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapAgain(Object p0) {
        CallLinker linked = CallLinker.cells.get(183);
        if (linked == null) {
            try {
                // This name differs from the one used at 178, even though both have the same
                // Map-returning type. Index 196 uses this same name.
                linked = CallLinker.keep(183, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(183, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapThird(Object p0) {
        CallLinker linked = CallLinker.cells.get(184);
        if (linked == null) {
            try {
                linked = CallLinker.keep(184, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(184, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapFourth(Object p0) {
        CallLinker linked = CallLinker.cells.get(185);
        if (linked == null) {
            try {
                linked = CallLinker.keep(185, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(185, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void applySingle(Object p0) {
        CallLinker linked = CallLinker.cells.get(186);
        if (linked == null) {
            try {
                linked = CallLinker.keep(186, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "dimr19", objectToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(186, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    /**
     * One Object parameter with a void return, used by index 186.
     */
    private static MethodType objectToVoidType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static Map mapPair(Object p0, Object p1) {
        CallLinker linked = CallLinker.cells.get(187);
        if (linked == null) {
            try {
                linked = CallLinker.keep(187, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "s0mr12", pairToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(187, null, error);
            }
        }
        try {
            // The raw Map cast matches pairToMapType, which takes (Object, Object) and returns
            // Map.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    /**
     * Two Object parameters with a Map return, used only by index 187.
     */
    private static MethodType pairToMapType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    private static boolean testObject(Object p0) {
        CallLinker linked = CallLinker.cells.get(188);
        if (linked == null) {
            try {
                linked = CallLinker.keep(188, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(188, null, error);
            }
        }
        try {
            // This is a primitive boolean cast, unlike the boxFlag helpers. It must match
            // objectToBooleanType, and a Boolean cast here would fail the exact type check.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Boolean boxFlagFifth(boolean p0) {
        CallLinker linked = CallLinker.cells.get(189);
        if (linked == null) {
            try {
                linked = CallLinker.keep(189, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(189, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapFifth(Object p0) {
        CallLinker linked = CallLinker.cells.get(190);
        if (linked == null) {
            try {
                linked = CallLinker.keep(190, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(190, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static long readLong(Object p0) {
        CallLinker linked = CallLinker.cells.get(191);
        if (linked == null) {
            try {
                linked = CallLinker.keep(191, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1mqeqrl", objectToLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(191, null, error);
            }
        }
        try {
            // The primitive long cast must match objectToLongType. Casting to int or Long would
            // not match.
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean testPair(Object p0, Object p1) {
        CallLinker linked = CallLinker.cells.get(192);
        if (linked == null) {
            try {
                // Indices 192 and 194 link the same name and type under separate cells.
                linked = CallLinker.keep(192, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "q6sqt0", pairToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(192, null, error);
            }
        }
        try {
            // The primitive boolean return here matches pairToBooleanType.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapSixth(Object p0) {
        CallLinker linked = CallLinker.cells.get(193);
        if (linked == null) {
            try {
                linked = CallLinker.keep(193, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(193, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean testPairAgain(Object p0, Object p1) {
        CallLinker linked = CallLinker.cells.get(194);
        if (linked == null) {
            try {
                linked = CallLinker.keep(194, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "q6sqt0", pairToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(194, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapSeventh(Object p0) {
        CallLinker linked = CallLinker.cells.get(195);
        if (linked == null) {
            try {
                linked = CallLinker.keep(195, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(195, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapEighth(Object p0) {
        CallLinker linked = CallLinker.cells.get(196);
        if (linked == null) {
            try {
                linked = CallLinker.keep(196, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(196, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static FacesContext readFacesContext(Object p0) {
        CallLinker linked = CallLinker.cells.get(197);
        if (linked == null) {
            try {
                linked = CallLinker.keep(197, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", objectToFacesContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(197, null, error);
            }
        }
        try {
            // The FacesContext cast matches objectToFacesContextType. A subclass cast would not
            // satisfy invokeExact.
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapNinth(Object p0) {
        CallLinker linked = CallLinker.cells.get(198);
        if (linked == null) {
            try {
                linked = CallLinker.keep(198, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(198, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean testObjectAgain(Object p0) {
        CallLinker linked = CallLinker.cells.get(199);
        if (linked == null) {
            try {
                // This name differs from those at 188 and 200, though all three return a primitive
                // boolean for one Object argument.
                linked = CallLinker.keep(199, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "kncqmq", objectToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(199, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean testObjectThird(Object p0) {
        CallLinker linked = CallLinker.cells.get(200);
        if (linked == null) {
            try {
                linked = CallLinker.keep(200, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "dqgr1c", objectToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(200, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void applyPairAgain(Object p0, Object p1) {
        CallLinker linked = CallLinker.cells.get(201);
        if (linked == null) {
            try {
                linked = CallLinker.keep(201, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "juqr1d", pairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(201, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void applyObjectFlagAgain(Object p0, boolean p1) {
        CallLinker linked = CallLinker.cells.get(202);
        if (linked == null) {
            try {
                // This uses the same (Object, boolean) void type as 171 and 206, but under its own
                // name.
                linked = CallLinker.keep(202, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "f6ar16", objectFlagToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(202, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void applyPairThird(Object p0, Object p1) {
        CallLinker linked = CallLinker.cells.get(203);
        if (linked == null) {
            try {
                linked = CallLinker.keep(203, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-psn4up", pairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(203, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Boolean boxFlagSixth(boolean p0) {
        CallLinker linked = CallLinker.cells.get(204);
        if (linked == null) {
            try {
                linked = CallLinker.keep(204, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(204, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Map readMapTenth(Object p0) {
        CallLinker linked = CallLinker.cells.get(205);
        if (linked == null) {
            try {
                // This name is used only at index 205 among the Map-returning helpers.
                linked = CallLinker.keep(205, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1jcaqtg", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(205, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void applyObjectFlagThird(Object p0, boolean p1) {
        CallLinker linked = CallLinker.cells.get(206);
        if (linked == null) {
            try {
                // Index 206 repeats the name and type of index 171. The two sites are still linked
                // and cached independently.
                linked = CallLinker.keep(206, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectFlagToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(206, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }
}
