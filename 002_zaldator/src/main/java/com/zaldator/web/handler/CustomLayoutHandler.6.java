package com.zaldator.web.handler;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import javax.faces.component.TransientStateHelper;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletHandler;

/**
 * Every static helper below has the same shape and differs only in its cache slot, its name string
 * and its method type. Each helper's slot is one above the number in its name, and no two helpers
 * share a slot.
 */
public class CustomLayoutHandler implements FaceletHandler {

        // Each call helper links its call site on first use, caches it (or the linkage failure) by slot, then invokes it.
        private static int intCall132(Object j) {
                // The slot number is this call site's key in the shared cache. Reusing a slot that
                // belongs to another helper would return a call site linked with a different name
                // and type.
                CallLinkage L = CallLinkage.cells.get(133);
                // Linking happens only when the slot is still empty. Once a cell has been stored,
                // later calls skip the bootstrap entirely.
                if (L == null) {
                        try {
                                // The method type passed here must match the cast and arguments
                                // used in invokeExact below. Otherwise the exact invocation fails
                                // with a type mismatch at run time.
                                L = CallLinkage.keep(133, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                // A LinkageError is cached in the slot in place of a call site, so
                                // a failed link is stored rather than retried on every call. What
                                // the caller sees then depends on how L.get() treats a cell that
                                // holds an error.
                                L = CallLinkage.keep(133, null, e);
                        }
                }
                // The helper always goes through the cached cell, whether it was linked just now
                // or earlier. This keeps the first call and every later call on the same path.
                try {
                        // invokeExact needs the static call type to match the target exactly. Here
                        // that is Object in and int out, so the (int) cast is part of the
                        // signature, not just a conversion.
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        // Anything the target throws, checked or not, goes through
                        // CallLinkage.pass. The helper can then keep a plain signature with no
                        // throws clause.
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper uses the same name string as slots 135, 143, 155, 156 and 158 but keeps its
         * own slot. Each such call site is therefore linked and cached separately.
         */
        private static int intCall133(Object j) {
                CallLinkage L = CallLinkage.cells.get(134);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(134, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(134, null, e);
                        }
                }
                try {
                        // The (int) cast must stay paired with intFromObjectType() at link time,
                        // or invokeExact rejects the call.
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall134(Object j) {
                CallLinkage L = CallLinkage.cells.get(135);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(135, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(135, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper returns a String. It pairs stringFromObjectType() at link time with the
         * (String) cast at the call.
         */
        private static String stringCall135(Object j) {
                CallLinkage L = CallLinkage.cells.get(136);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(136, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "c0gr0o", stringFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(136, null, e);
                        }
                }
                try {
                        // The (String) cast fixes the return type that invokeExact checks against
                        // the linked target.
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper returns a UIComponent and shares its name string with slot 138. The two
         * slots still link independently.
         */
        private static UIComponent componentCall136(Object j) {
                CallLinkage L = CallLinkage.cells.get(137);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(137, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "brsr0p", componentFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(137, null, e);
                        }
                }
                try {
                        // The (UIComponent) cast has to agree with componentFromObjectType(). A
                        // change to either side alone breaks the exact call.
                        return (UIComponent) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }

        /**
         * This builds the (Object)UIComponent type used by the component-returning helpers.
         * Changing it also changes what the UIComponent casts must be.
         */
        private static MethodType componentFromObjectType() {
                return MethodType.methodType(UIComponent.class, new Class<?>[]{Object.class});
        }
        private static UIComponent componentCall137(Object j) {
                CallLinkage L = CallLinkage.cells.get(138);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(138, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "brsr0p", componentFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(138, null, e);
                        }
                }
                try {
                        return (UIComponent) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper returns a raw List. The cast is to the erased List type, so the element type
         * is not checked here.
         */
        private static List listCall138(Object j) {
                CallLinkage L = CallLinkage.cells.get(139);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(139, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", listFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(139, null, e);
                        }
                }
                try {
                        // The (List) cast must match listFromObjectType() exactly. A subtype or
                        // supertype here would not satisfy invokeExact.
                        return (List) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Helpers taking an int argument link with voidFromObjectIntType(). The call passes (j, i)
         * with no result, so the call's type has no return value.
         */
        private static void voidIntCall139(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(140);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(140, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ier0j", voidFromObjectIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(140, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper reuses the name string of slots 133, 153 and 154 under its own slot, so it
         * has its own cached call site.
         */
        private static int intCall140(Object j) {
                CallLinkage L = CallLinkage.cells.get(141);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(141, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(141, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper passes an int and returns nothing. Its name string differs from that of slot
         * 140.
         */
        private static void voidIntCall141(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(142);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(142, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "64er0t", voidFromObjectIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(142, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall142(Object j) {
                CallLinkage L = CallLinkage.cells.get(143);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(143, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(143, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper's name suffix matches intCall142's, but it uses slot 144 and a void,
         * int-taking type. Only the slot number and the type tell the two apart.
         */
        private static void voidIntCall142(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(144);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(144, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-13kj4v9", voidFromObjectIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(144, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper's name string is shared with slot 151.
         */
        private static int intCall143(Object j) {
                CallLinkage L = CallLinkage.cells.get(145);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(145, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1lfl4va", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(145, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper's name suffix matches intCall143's, but it uses slot 146 and a different
         * method type.
         */
        private static void voidIntCall143(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(146);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(146, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ij8r11", voidFromObjectIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(146, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper shares its name string with slots 149 and 157.
         */
        private static int intCall144(Object j) {
                CallLinkage L = CallLinkage.cells.get(147);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(147, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "l60r10", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(147, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper is paired by name with intCall144 but uses slot 148 and a void, int-taking
         * type.
         */
        private static void voidIntCall144(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(148);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(148, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "pqar0q", voidFromObjectIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(148, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall145(Object j) {
                CallLinkage L = CallLinkage.cells.get(149);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(149, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "l60r10", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(149, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper is paired by name with intCall145 but uses slot 150.
         */
        private static void voidIntCall145(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(150);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(150, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1nuar0r", voidFromObjectIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(150, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall146(Object j) {
                CallLinkage L = CallLinkage.cells.get(151);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(151, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1lfl4va", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(151, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper's name suffix matches intCall146's, but it uses slot 152 and returns a
         * String, with the same name string as slot 136.
         */
        private static String stringCall146(Object j) {
                CallLinkage L = CallLinkage.cells.get(152);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(152, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "c0gr0o", stringFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(152, null, e);
                        }
                }
                try {
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall147(Object j) {
                CallLinkage L = CallLinkage.cells.get(153);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(153, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(153, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall148(Object j) {
                CallLinkage L = CallLinkage.cells.get(154);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(154, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(154, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall149(Object j) {
                CallLinkage L = CallLinkage.cells.get(155);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(155, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(155, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall150(Object j) {
                CallLinkage L = CallLinkage.cells.get(156);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(156, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(156, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall151(Object j) {
                CallLinkage L = CallLinkage.cells.get(157);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(157, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "l60r10", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(157, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static int intCall152(Object j) {
                CallLinkage L = CallLinkage.cells.get(158);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(158, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", intFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(158, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper passes an int and returns nothing, and uses its own name string.
         */
        private static void voidIntCall153(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(159);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(159, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-csb4us", voidFromObjectIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(159, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper returns a TransientStateHelper and shares its name string with slot 164. The
         * (TransientStateHelper) cast must match helperFromObjectType().
         */
        private static TransientStateHelper helperCall154(Object j) {
                CallLinkage L = CallLinkage.cells.get(160);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(160, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", helperFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(160, null, e);
                        }
                }
                try {
                        // The cast fixes the return type that invokeExact checks, so the linked
                        // target must return exactly TransientStateHelper.
                        return (TransientStateHelper) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Helpers taking a boolean pass a primitive boolean. Boxing it to Boolean would change the
         * call type and fail invokeExact.
         */
        private static void voidBooleanCall155(Object j, boolean b) {
                CallLinkage L = CallLinkage.cells.get(161);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(161, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6958v", voidFromObjectBooleanType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(161, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, b);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper passes a second argument typed as Object. The call's static type is (Object,
         * Object) returning nothing, which must match voidFromObjectPairType().
         */
        private static void voidObjectCall156(Object j, Object o) {
                CallLinkage L = CallLinkage.cells.get(162);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(162, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1c1t595", voidFromObjectPairType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(162, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, o);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper returns a String and has its own name string, separate from slots 136 and
         * 152.
         */
        private static String stringCall157(Object j) {
                CallLinkage L = CallLinkage.cells.get(163);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(163, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", stringFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(163, null, e);
                        }
                }
                try {
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static TransientStateHelper helperCall158(Object j) {
                CallLinkage L = CallLinkage.cells.get(164);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(164, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", helperFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(164, null, e);
                        }
                }
                try {
                        return (TransientStateHelper) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper shares its name string with slot 169. Each slot is still linked on its own.
         */
        private static void voidBooleanCall159(Object j, boolean b) {
                CallLinkage L = CallLinkage.cells.get(165);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(165, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", voidFromObjectBooleanType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(165, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, b);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper returns a List but uses a different name string from slots 139 and 167.
         */
        private static List listCall160(Object j) {
                CallLinkage L = CallLinkage.cells.get(166);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(166, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1hcqr15", listFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(166, null, e);
                        }
                }
                try {
                        return (List) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper uses the same name string and type as slot 139 but is cached under slot 167.
         */
        private static List listCall161(Object j) {
                CallLinkage L = CallLinkage.cells.get(167);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(167, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", listFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(167, null, e);
                        }
                }
                try {
                        return (List) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This helper returns a String and uses a name string not shared with any other slot in
         * this class.
         */
        private static String stringCall162(Object j) {
                CallLinkage L = CallLinkage.cells.get(168);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(168, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1mjh4v2", stringFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(168, null, e);
                        }
                }
                try {
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        private static void voidBooleanCall163(Object j, boolean b) {
                CallLinkage L = CallLinkage.cells.get(169);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(169, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", voidFromObjectBooleanType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(169, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, b);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * This is the last slot used here, 170. A new helper added after it would need a slot not
         * already taken in the shared cache.
         */
        private static void voidObjectCall164(Object j, Object o) {
                CallLinkage L = CallLinkage.cells.get(170);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(170, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-h6d59h", voidFromObjectPairType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(170, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, o);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
}
