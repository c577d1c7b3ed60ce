package com.zaldator.web.handler;
import com.zaldator.ui.application.FacesAssistant;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

// Private helpers that each fetch a cached call site, linking it on first use, and invoke its target,
// passing the arguments through.
public class M18CordchatHander {

    /**
     * Calls the target linked for slot 110 with one Object and returns its String result.
     * Exceptions from the target reach the caller through CallSiteCell.pass.
     */
    private static String callText110(Object value) {
        // Each helper uses one slot number, here 110, in both get and keep. If two helpers shared
        // a slot they would share one call site, and the exact call would fail whenever their
        // types differ.
        CallSiteCell callSiteCell = CallSiteCell.cells.get(110);
        // Linking runs only when slot 110 has no cell yet. After that this branch is skipped, so
        // changing the name or type below does not affect a cell already cached.
        if (callSiteCell == null) {
            try {
                // MethodHandles.lookup() is evaluated in this class, so the lookup passed on
                // carries this class's access rights. Calling it from another class would hand
                // over that class's rights instead.
                callSiteCell = CallSiteCell.keep(110, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1ltr569", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                // A LinkageError from linking is not thrown here. It is kept for slot 110 with a
                // null site, and the later get() call decides what the caller sees.
                callSiteCell = CallSiteCell.keep(110, null, e);
            }
        }
        try {
            // invokeExact does not convert types. The call's own type here is (Object)String,
            // built from the Object parameter and the String cast, and it must equal the target's
            // type. Dropping the cast or giving the parameter a narrower type makes the call throw
            // WrongMethodTypeException.
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            // invokeExact declares Throwable, so every failure, checked or not, goes through
            // CallSiteCell.pass and its result is thrown. That lets these helpers compile without
            // a throws clause, and it only holds while pass returns an unchecked type.
            throw CallSiteCell.pass(thrown);
        }
    }

    private static int callCount111(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(111);
        if (callSiteCell == null) {
            try {
                // Slot 143 links the same name and typeCountOne() under its own cell.
                callSiteCell = CallSiteCell.keep(111, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-2uf565", typeCountOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(111, null, e);
            }
        }
        try {
            // The (int) cast makes the call return a primitive int. Casting to Integer would form
            // a different type, and the exact call would be rejected rather than unboxed.
            return (int) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText112(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(112);
        if (callSiteCell == null) {
            try {
                // Same name and type as slots 110, 130, 142 and 144, linked separately under slot
                // 112.
                callSiteCell = CallSiteCell.keep(112, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1ltr569", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(112, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText113(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(113);
        if (callSiteCell == null) {
            try {
                // Slots 113, 118, 124 and 145 share this name and typeTextOne(), each with its own
                // cell.
                callSiteCell = CallSiteCell.keep(113, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "13okqp8", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(113, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder114(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(114);
        if (callSiteCell == null) {
            try {
                // Slots 114, 115, 116, 119 to 122, 125, 126 and 146 all link the same name with
                // typeBuilderPair(). Each still keeps a separate cell, so every call point is
                // linked and cached on its own.
                callSiteCell = CallSiteCell.keep(114, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(114, null, e);
            }
        }
        try {
            // The builder returned is whatever the target yields; this method creates none itself.
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder115(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(115);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(115, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(115, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder116(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(116);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(116, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(116, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText117(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(117);
        if (callSiteCell == null) {
            try {
                // Slots 117 and 123 share this name and type but are cached apart.
                callSiteCell = CallSiteCell.keep(117, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "1v6aqq5", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(117, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText118(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(118);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(118, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "13okqp8", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(118, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder119(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(119);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(119, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(119, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder120(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(120);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(120, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(120, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder121(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(121);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(121, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(121, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder122(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(122);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(122, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(122, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText123(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(123);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(123, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "1v6aqq5", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(123, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText124(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(124);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(124, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "13okqp8", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(124, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder125(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(125);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(125, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(125, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder126(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(126);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(126, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(126, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void callVoid127(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(127);
        if (callSiteCell == null) {
            try {
                // Linked with typeVoidPair(), whose return must be void to match the call below.
                callSiteCell = CallSiteCell.keep(127, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1g7h561", typeVoidPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(127, null, e);
            }
        }
        // The call takes no result, so its type is (Object, Object)void. A target that returns a
        // value would not match the exact call.
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static FacesAssistant callAssistant128() {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(128);
        if (callSiteCell == null) {
            try {
                // Takes no arguments, so the call site is linked with typeAssistant() and invoked
                // with an empty argument list.
                callSiteCell = CallSiteCell.keep(128, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-6i1562", typeAssistant()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(128, null, e);
            }
        }
        try {
            // With no arguments the invoked type is ()FacesAssistant, which has to agree with
            // typeAssistant().
            return (FacesAssistant) ((CallSite) callSiteCell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static MethodType typeAssistant() {
        // An empty Class array means the handle takes no arguments. The FacesAssistant return
        // matches the cast in callAssistant128.
        return MethodType.methodType(FacesAssistant.class, new Class[0]);
    }

    private static boolean callFlag129(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(129);
        if (callSiteCell == null) {
            try {
                // Linked with typeBoolPair(), so two Object arguments and a boolean result are
                // expected.
                callSiteCell = CallSiteCell.keep(129, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "1hguqq0", typeBoolPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(129, null, e);
            }
        }
        try {
            // The (boolean) cast fixes a primitive boolean return; Boolean in its place would not
            // match the target.
            return (boolean) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText130(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(130);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(130, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1ltr569", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(130, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callTextPair131(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(131);
        if (callSiteCell == null) {
            try {
                // Slots 131 and 132 share this name and typeTextPair(), each linked separately.
                callSiteCell = CallSiteCell.keep(131, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1j1f55v", typeTextPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(131, null, e);
            }
        }
        try {
            // The two Object parameters and the String cast give the call type (Object,
            // Object)String.
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callTextPair132(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(132);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(132, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1j1f55v", typeTextPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(132, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static boolean callFlag133(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(133);
        if (callSiteCell == null) {
            try {
                // Slots 133 and 134 share this name and typeBoolOne(), each with its own cell.
                callSiteCell = CallSiteCell.keep(133, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-kt9566", typeBoolOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(133, null, e);
            }
        }
        try {
            // As in callFlag129, the primitive boolean cast is part of the exact type, here
            // (Object)boolean.
            return (boolean) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static boolean callFlag134(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(134);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(134, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-kt9566", typeBoolOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(134, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * The int argument is passed through unchanged; this method places no bounds on it.
     */
    private static void callDispatch135(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(135);
        if (callSiteCell == null) {
            try {
                // Slots 135, 137, 139 and 140 all link this name with typeDispatch(), one cell
                // apiece.
                callSiteCell = CallSiteCell.keep(135, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-2cb4vf", typeDispatch()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(135, null, e);
            }
        }
        // No value is read from this call, so its type is (Object, int, Object, Object)void. The
        // target must have exactly that type, including the primitive int in second position.
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText136(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(136);
        if (callSiteCell == null) {
            try {
                // Slots 136 and 138 share this name and typeTextOne(), cached apart.
                callSiteCell = CallSiteCell.keep(136, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-gsp5e9", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(136, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void callDispatch137(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(137);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(137, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-2cb4vf", typeDispatch()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(137, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText138(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(138);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(138, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-gsp5e9", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(138, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void callDispatch139(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(139);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(139, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-2cb4vf", typeDispatch()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(139, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void callDispatch140(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(140);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(140, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-2cb4vf", typeDispatch()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(140, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * The two int arguments are passed through unchanged; this method checks no range or order
     * between them.
     */
    private static String callRange141(Object value, int first, int second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(141);
        if (callSiteCell == null) {
            try {
                // This is the only helper shown that uses typeRange(), so that type and this call
                // must change together.
                callSiteCell = CallSiteCell.keep(141, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "1r5sqq4", typeRange()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(141, null, e);
            }
        }
        try {
            // first and second are passed as int, so their static types are part of the exact call
            // type. Widening them to long or boxing them would break the match with typeRange().
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value, first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static MethodType typeRange() {
        // Integer.TYPE is the primitive int class, so this type reads (Object, int, int)String and
        // lines up with the int parameters of callRange141. Integer.class here would not match an
        // exact call made with int arguments.
        return MethodType.methodType(String.class, new Class[]{Object.class, Integer.TYPE, Integer.TYPE});
    }

    private static String callText142(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(142);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(142, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1ltr569", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(142, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static int callCount143(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(143);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(143, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-2uf565", typeCountOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(143, null, e);
            }
        }
        try {
            return (int) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText144(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(144);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(144, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-1ltr569", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(144, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String callText145(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(145);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(145, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "13okqp8", typeTextOne()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(145, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static StringBuilder callBuilder146(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(146);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(146, CallSiteCell.site(linkHandle(), MethodHandles.lookup(), "-ti1571", typeBuilderPair()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(146, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }
}
