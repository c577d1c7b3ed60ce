package com.zaldator.web.handler;

import com.zaldator.core.share.dto.FilterGroupDto;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;

/**
 * Every helper below follows one pattern: take the cell for its own index, link the call site on
 * first use, then invoke the site's target with the exact static types of its signature. The
 * indices run from 185 to 221 without repeats. Each index must stay unique, because a shared index
 * would hand one helper a site linked for another helper's method type.
 */
public class M18CordchatHander {

    // Each helper links its call site once, caching either the site or the linkage error, then invokes its target.
    private static boolean readBoolean(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(185);
        // A null cell means this index has not been linked yet. Two threads can both see null here
        // and both link. Whichever cell keep hands back is then used.
        if (cell == null) {
            try {
                // The cell that keep returns is the one used afterwards, not the freshly linked
                // site. Whatever keep stores under index 185 is what every call sees.
                cell = CallSiteCell.keep(185, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "vgiqqg", booleanObjectType()), null);
            } catch (LinkageError ex) {
                // Caching the LinkageError means a failed link is tried only once. Later calls
                // find this cell, holding the error rather than a site, instead of linking again.
                cell = CallSiteCell.keep(185, null, ex);
            }
        }
        try {
            // invokeExact matches the call by its symbolic type, here (Object)boolean from the
            // cast and argument. That type must equal the one passed to the bootstrap, or the call
            // fails with WrongMethodTypeException. Removing the cast or widening it to Boolean
            // changes the symbolic type and breaks the match.
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            // The throw keyword tells the compiler this branch never falls through, so no dummy
            // return is needed after the catch. Every Throwable from the target goes through pass,
            // including checked exceptions that this signature does not declare.
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Both arguments are passed as Object. Primitive values reach this helper already boxed,
     * because voidPairType must match the invokeExact call below.
     */
    private static void notifyPair(Object number, Object type) {
        CallSiteCell cell = CallSiteCell.cells.get(186);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(186, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "ubuqqm", voidPairType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(186, null, ex);
            }
        }
        // The target's result is void, so nothing is cast or returned. Adding a cast here would
        // change the symbolic type and break the exact match.
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(number, type);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readString(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(187);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(187, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "kkgqr2", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(187, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static void notifyPairAgain(Object number, Object actionCode) {
        CallSiteCell cell = CallSiteCell.cells.get(188);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(188, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "c9sqqn", voidPairType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(188, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(number, actionCode);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readText(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(189);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(189, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1n1p54n", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(189, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * The raw List return must stay raw and exactly List. invokeExact compares the cast type with
     * listObjectType, and a subtype or generic-looking cast would not be ignored.
     */
    private static List readList(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(190);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(190, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-ign55m", listObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(190, null, ex);
            }
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * This gives the type (Object)List, shared by readList and readListAgain. Changing it requires
     * changing both casts together.
     */
    private static MethodType listObjectType() {
        return MethodType.methodType(List.class, new Class<?>[] { Object.class });
    }

    private static List readListAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(191);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(191, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1f8h55l", listObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(191, null, ex);
            }
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static void notifyOne(Object event) {
        CallSiteCell cell = CallSiteCell.cells.get(192);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(192, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "494qqk", voidObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(192, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * This helper returns a primitive int. The cast to int, not Integer, is what makes the call
     * match intObjectType.
     */
    private static int readCount(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(193);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(193, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1el355b", intObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(193, null, ex);
            }
        }
        try {
            // Casting to Integer here would make the symbolic return type a reference, and
            // invokeExact would throw instead of unboxing.
            return (int) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * The second parameter is a primitive int and must be passed unboxed. The four-argument shape
     * (Object, int, Object, Object) has to match voidIndexedType exactly.
     */
    private static void notifyIndexed(Object event, int number, Object from, Object text) {
        CallSiteCell cell = CallSiteCell.cells.get(194);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(194, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(194, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, text);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readLabel(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(195);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(195, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1vn755i", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(195, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * This uses the same name and type as notifyIndexed but a different index, 196. It therefore
     * links and caches a separate call site instead of reusing the one at 194.
     */
    private static void notifyIndexedAgain(Object event, int number, Object from, Object cause) {
        CallSiteCell cell = CallSiteCell.cells.get(196);
        if (cell == null) {
            try {
                // The name and method type are identical to those of several other four-argument
                // helpers. Only the index separates their cached sites.
                cell = CallSiteCell.keep(196, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(196, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, cause);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readCode(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(197);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(197, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "77gqqf", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(197, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readName(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(198);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(198, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(198, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * The cast must be exactly FilterGroupDto to match filterGroupObjectType. The target's
     * declared return decides this, not the runtime class of the value.
     */
    private static FilterGroupDto readFilterGroup(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(199);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(199, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "50mr4o", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(199, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * This gives the type (Object)FilterGroupDto, used by readFilterGroup, readFilterGroupAgain,
     * readGroup and readGroupAgain.
     */
    private static MethodType filterGroupObjectType() {
        return MethodType.methodType(FilterGroupDto.class, new Class<?>[] { Object.class });
    }

    /**
     * readName, readKey, readSlug and readOwner all link the same name with stringObjectType under
     * indices 198, 200, 214 and 216. Each keeps its own site, so a failure or relink at one index
     * leaves the others unaffected.
     */
    private static String readKey(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(200);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(200, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(200, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static FilterGroupDto readFilterGroupAgain(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(201);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(201, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1ae0r4i", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(201, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static boolean readFlag(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(202);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(202, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", booleanObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(202, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * This matches readFlag's name and type but uses index 203. The two helpers cache
     * independently, and a LinkageError stored for one is not seen by the other.
     */
    private static boolean readFlagAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(203);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(203, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", booleanObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(203, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * The last two arguments are typed Object whatever they carry. Any primitive passed here is
     * boxed at the call site before reaching invokeExact.
     */
    private static void notifyIndexedThird(Object event, int number, Object from, Object to) {
        CallSiteCell cell = CallSiteCell.cells.get(204);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(204, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(204, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, to);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readSubject(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(205);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(205, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-gsp5e9", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(205, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static void notifyIndexedFourth(Object event, int number, Object amount, Object message) {
        CallSiteCell cell = CallSiteCell.cells.get(206);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(206, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(206, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, amount, message);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readSubjectAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(207);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(207, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-gsp5e9", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(207, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static void notifyIndexedFifth(Object event, int number, Object from, Object text) {
        CallSiteCell cell = CallSiteCell.cells.get(208);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(208, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(208, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, text);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static void notifyIndexedSixth(Object event, int number, Object from, Object last) {
        CallSiteCell cell = CallSiteCell.cells.get(209);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(209, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(209, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, last);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * This is the same name and type as notifyOne but uses index 210. A second cell is created and
     * linked on the first call to this helper.
     */
    private static void notifyOneAgain(Object event) {
        CallSiteCell cell = CallSiteCell.cells.get(210);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(210, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "494qqk", voidObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(210, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Like readCount, this returns a primitive int and depends on the int cast below for an exact
     * type match.
     */
    private static int readCountAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(211);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(211, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1el355b", intObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(211, null, ex);
            }
        }
        try {
            return (int) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static void notifyIndexedSeventh(Object event, int number, Object from, Object routeKey) {
        CallSiteCell cell = CallSiteCell.cells.get(212);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(212, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(212, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, routeKey);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readTag(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(213);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(213, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "922r4j", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(213, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readSlug(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(214);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(214, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(214, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static FilterGroupDto readGroup(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(215);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(215, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "sgar4s", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(215, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static String readOwner(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(216);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(216, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(216, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static FilterGroupDto readGroupAgain(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(217);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(217, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1b12r4t", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(217, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * readFlag, readFlagAgain, readEnabled and readEnabledAgain all link the same name with
     * booleanObjectType, each under its own index.
     */
    private static boolean readEnabled(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(218);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(218, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", booleanObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(218, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static boolean readEnabledAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(219);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(219, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", booleanObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(219, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    private static void notifyIndexedEighth(Object event, int number, Object authorId, Object action) {
        CallSiteCell cell = CallSiteCell.cells.get(220);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(220, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", voidIndexedType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(220, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, authorId, action);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * The name and type are shared with readSubject and readSubjectAgain. The site is cached
     * separately under index 221.
     */
    private static String readUnit(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(221);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(221, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-gsp5e9", stringObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(221, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

}
