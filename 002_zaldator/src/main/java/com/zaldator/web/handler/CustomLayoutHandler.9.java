package com.zaldator.web.handler;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.config.ComponentConfig;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import javax.el.ValueExpression;
import javax.faces.view.facelets.FaceletHandler;

/**
 * The handler's helpers each hold one dynamically linked call site, keyed by a number from 244 to
 * 278. Each key is used by exactly one method, so two helpers that share a name string and type
 * still get separate cells and separate sites.
 */
public class CustomLayoutHandler implements FaceletHandler {

    // Each call site is linked once and kept in its cell; a linkage error is kept there too.
    private static Map mapSite244(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(244);
        if (linked == null) {
            try {
                // The site is linked on first use and stored under 244, so later calls skip the
                // bootstrap. If two threads get here together, both may link; which result stays
                // is up to keep.
                linked = CallLinkage.keep(244, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                // A failed link is stored with the error in place of a site. Later calls then take
                // the stored outcome instead of trying to link again, and linked.get() is expected
                // to rethrow that stored error.
                linked = CallLinkage.keep(244, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to match the site's type exactly, so the
            // cast to Map and the single Object argument must stay in step with objectToMapType();
            // widening the cast or the argument throws WrongMethodTypeException at run time.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            // Every Throwable from the target goes through pass, so this method never declares
            // checked exceptions and callers need no throws clause for them.
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The site at 245 takes four untyped arguments and returns a ComponentConfig. The cast on the
     * invoke must stay ComponentConfig to match componentConfigType().
     */
    private static ComponentConfig componentConfigSite245(Object p0, Object p1, Object p2, Object p3) {
        CallLinkage linked = CallLinkage.cells.get(245);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(245, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ptp56m", componentConfigType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(245, null, error);
            }
        }
        try {
            return (ComponentConfig) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The site at 246 takes no arguments and returns a WebFacesConfiguration. Its type comes from
     * configurationType(), so both must change together.
     */
    private static WebFacesConfiguration configurationSite246() {
        CallLinkage linked = CallLinkage.cells.get(246);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(246, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1bsf4um", configurationType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(246, null, error);
            }
        }
        try {
            // The cast must name WebFacesConfiguration and pass no arguments, or invokeExact
            // rejects the call because it no longer matches the empty parameter list.
            return (WebFacesConfiguration) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds ()WebFacesConfiguration for the site at 246. The empty array means the target takes
     * no arguments.
     */
    private static MethodType configurationType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(WebFacesConfiguration.class, parameters);
    }

    /**
     * Returns the List the site at 247 yields for p0, typed by objectToListType().
     */
    private static List listSite247(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(247);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(247, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1brqqlk", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(247, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map mapSite248(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(248);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(248, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(248, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Returns a primitive boolean. The cast is to boolean, not Boolean, because invokeExact does
     * not box or unbox.
     */
    private static boolean booleanSite249(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(249);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(249, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(249, null, error);
            }
        }
        try {
            // Casting to Boolean here would change the call's type to return a reference and break
            // the exact match with objectToBooleanType().
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Takes a primitive boolean and returns a boxed Boolean through the site at 250. The argument
     * stays primitive, so the site's type must keep boolean as its parameter.
     */
    private static Boolean boxedBooleanSite250(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(250);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(250, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBoxedType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(250, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map mapSite251(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(251);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(251, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(251, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Same name and type as the site at 250, linked on its own under 252.
     */
    private static Boolean boxedBooleanSite252(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(252);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(252, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanToBoxedType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(252, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map mapSite253(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(253);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(253, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", objectToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(253, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Uses a different name string from the Map sites at 244 to 253, so it may link to a different
     * target, but its Object-to-Map type is the same. The site at 255 matches this one.
     */
    private static Map mapSite254(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(254);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(254, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "bekr1b", objectToMapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(254, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Map mapSite255(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(255);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(255, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "bekr1b", objectToMapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(255, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Boolean site at 256 with its own name string. Its type, objectToBooleanType(), is shared
     * with 249, 271 and 274.
     */
    private static boolean booleanSite256(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(256);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(256, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "aicqtk", objectToBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(256, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Returns a String for p0. The sites at 259, 263, 267 and 275 share one name string with each
     * other but not with this one.
     */
    private static String stringSite257(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(257);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(257, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tgt52b", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(257, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Two untyped arguments in, one ValueExpression out. valueExpressionType() must describe
     * exactly that, with two Object parameters.
     */
    private static ValueExpression valueExpressionSite258(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(258);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(258, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1c5qqe3", valueExpressionType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(258, null, error);
            }
        }
        try {
            return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String stringSite259(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(259);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(259, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(259, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Returns a StringBuilder for two untyped arguments. The same name string and builderType()
     * are linked separately under 261, 264, 265, 268, 269, 276 and 277.
     */
    private static StringBuilder builderSite260(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(260);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(260, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(260, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder builderSite261(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(261);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(261, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(261, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The target returns nothing. The invoke is a plain statement with no cast, since any cast
     * would add a return type and stop matching voidThreeObjectsType().
     */
    private static void actionSite262(Object p0, Object p1, Object p2) {
        CallLinkage linked = CallLinkage.cells.get(262);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(262, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1lj8qte", voidThreeObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(262, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String stringSite263(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(263);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(263, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(263, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder builderSite264(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(264);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(264, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(264, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder builderSite265(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(265);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(265, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(265, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Object in and Object out through the site at 266. The cast to Object is still needed,
     * because without it invokeExact would have no declared return type to match against.
     */
    private static Object objectSite266(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(266);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(266, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "thuqtf", objectToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(266, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds (Object)Object for the site at 266. The single-element array gives one parameter.
     */
    private static MethodType objectToObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String stringSite267(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(267);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(267, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(267, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder builderSite268(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(268);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(268, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(268, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder builderSite269(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(269);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(269, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(269, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Two untyped arguments in, one Matcher out. The site at 278 shares this name string and
     * matcherType().
     */
    private static Matcher matcherSite270(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(270);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(270, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cgcqeg", matcherType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(270, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds (Object, Object)Matcher. Both parameters are Object so callers can pass any two
     * references without a cast.
     */
    private static MethodType matcherType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Matcher.class, parameters);
    }

    private static boolean booleanSite271(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(271);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(271, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ikl5hf", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(271, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Four untyped arguments in, one Object out. The site at 245 also takes four Objects but
     * returns ComponentConfig, which is why this one has its own type.
     */
    private static Object objectSite272(Object p0, Object p1, Object p2, Object p3) {
        CallLinkage linked = CallLinkage.cells.get(272);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(272, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1i4cqvp", fourObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(272, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds (Object, Object, Object, Object)Object. The array length sets the argument count, so
     * changing it means changing the invoke in objectSite272 as well.
     */
    private static MethodType fourObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The second argument is a primitive int, and it must be passed as int. An Integer, or a long,
     * would not match objectIntToStringType() under invokeExact.
     */
    private static String stringSite273(Object p0, int p1) {
        CallLinkage linked = CallLinkage.cells.get(273);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(273, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19cqqea", objectIntToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(273, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Builds (Object, int)String. int.class, not Integer.class, keeps the primitive slot that
     * stringSite273 passes.
     */
    private static MethodType objectIntToStringType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean booleanSite274(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(274);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(274, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(274, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String stringSite275(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(275);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(275, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(275, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder builderSite276(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(276);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(276, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(276, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder builderSite277(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(277);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(277, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", builderType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(277, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Same name and type as the site at 270, with its own cell under 278.
     */
    private static Matcher matcherSite278(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(278);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(278, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cgcqeg", matcherType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(278, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }
}
