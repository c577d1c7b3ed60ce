package com.zaldator.web.app;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.management.ThreadMXBean;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

    // Each call site is linked once through the bootstrap handle and cached by index;
    // a failed link is cached too and rethrown on every call.
    private static ThreadMXBean getThreadMxBean() {
        CallLinker linked = CallLinker.cells.get(244);
        if (linked == null) {
            try {
                linked = CallLinker.keep(244, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "7hrq27", threadMxBeanSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(244, null, error);
            }
        }
        try {
            return (ThreadMXBean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType threadMxBeanSupplierType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(ThreadMXBean.class, parameters);
    }

    private static StringBuffer appendItem(Object indent, Object node) {
        CallLinker linked = CallLinker.cells.get(245);
        if (linked == null) {
            try {
                linked = CallLinker.keep(245, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(245, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendEntry(Object indent, Object rest) {
        CallLinker linked = CallLinker.cells.get(246);
        if (linked == null) {
            try {
                linked = CallLinker.keep(246, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(246, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendField(Object indent, Object rest) {
        CallLinker linked = CallLinker.cells.get(247);
        if (linked == null) {
            try {
                linked = CallLinker.keep(247, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(247, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String readText() {
        CallLinker linked = CallLinker.cells.get(248);
        if (linked == null) {
            try {
                linked = CallLinker.keep(248, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "160vpvi", stringSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(248, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendSegment(Object indent, Object node) {
        CallLinker linked = CallLinker.cells.get(249);
        if (linked == null) {
            try {
                linked = CallLinker.keep(249, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1qmdpvh", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(249, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendPart(Object indent, Object tail) {
        CallLinker linked = CallLinker.cells.get(250);
        if (linked == null) {
            try {
                linked = CallLinker.keep(250, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(250, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, tail);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String formatValue(Object s) {
        CallLinker linked = CallLinker.cells.get(251);
        if (linked == null) {
            try {
                linked = CallLinker.keep(251, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-mlo5v8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(251, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(s);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendCell(Object a, Object lowBytes) {
        CallLinker linked = CallLinker.cells.get(252);
        if (linked == null) {
            try {
                linked = CallLinker.keep(252, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(252, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(a, lowBytes);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendColumn(Object arguments, Object tail) {
        CallLinker linked = CallLinker.cells.get(253);
        if (linked == null) {
            try {
                linked = CallLinker.keep(253, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(253, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(arguments, tail);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendRow(Object indent, Object node) {
        CallLinker linked = CallLinker.cells.get(254);
        if (linked == null) {
            try {
                linked = CallLinker.keep(254, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(254, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String readTitle() {
        CallLinker linked = CallLinker.cells.get(255);
        if (linked == null) {
            try {
                linked = CallLinker.keep(255, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "160vpvi", stringSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(255, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendNote(Object indent, Object url) {
        CallLinker linked = CallLinker.cells.get(256);
        if (linked == null) {
            try {
                linked = CallLinker.keep(256, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(256, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, url);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendHeader(Object indent, Object node) {
        CallLinker linked = CallLinker.cells.get(257);
        if (linked == null) {
            try {
                linked = CallLinker.keep(257, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(257, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendFooter(Object indent, Object item) {
        CallLinker linked = CallLinker.cells.get(258);
        if (linked == null) {
            try {
                linked = CallLinker.keep(258, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(258, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, item);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String readCaption() {
        CallLinker linked = CallLinker.cells.get(259);
        if (linked == null) {
            try {
                linked = CallLinker.keep(259, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "sn1pvt", stringSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(259, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendLabel(Object indent, Object rest) {
        CallLinker linked = CallLinker.cells.get(260);
        if (linked == null) {
            try {
                linked = CallLinker.keep(260, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(260, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendIndexed(Object seed, int val) {
        CallLinker linked = CallLinker.cells.get(261);
        if (linked == null) {
            try {
                linked = CallLinker.keep(261, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", appendIntType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(261, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(seed, val);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendValue(Object indent, Object rest) {
        CallLinker linked = CallLinker.cells.get(262);
        if (linked == null) {
            try {
                linked = CallLinker.keep(262, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(262, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static int lengthOf(Object t) {
        CallLinker linked = CallLinker.cells.get(263);
        if (linked == null) {
            try {
                linked = CallLinker.keep(263, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "skbpvj", objectToIntType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(263, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Runtime currentRuntime() {
        CallLinker linked = CallLinker.cells.get(264);
        if (linked == null) {
            try {
                linked = CallLinker.keep(264, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(264, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType runtimeSupplierType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Runtime.class, parameters);
    }

    private static StringBuffer appendExtra(Object tail, Object type) {
        CallLinker linked = CallLinker.cells.get(265);
        if (linked == null) {
            try {
                linked = CallLinker.keep(265, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(265, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(tail, type);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendScaled(Object withSuffix, double base) {
        CallLinker linked = CallLinker.cells.get(266);
        if (linked == null) {
            try {
                linked = CallLinker.keep(266, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-14ug5u3", appendDoubleType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(266, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(withSuffix, base);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType appendDoubleType() {
        Class<?>[] parameters = {Object.class, double.class};
        return MethodType.methodType(StringBuffer.class, parameters);
    }

    private static StringBuffer appendTail(Object suffix, Object str) {
        CallLinker linked = CallLinker.cells.get(267);
        if (linked == null) {
            try {
                linked = CallLinker.keep(267, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(267, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(suffix, str);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static double readDouble() {
        CallLinker linked = CallLinker.cells.get(268);
        if (linked == null) {
            try {
                linked = CallLinker.keep(268, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-pvo5u2", doubleSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(268, null, error);
            }
        }
        try {
            return (double) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType doubleSupplierType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(double.class, parameters);
    }

    private static StringBuffer appendHead(Object val, Object str2) {
        CallLinker linked = CallLinker.cells.get(269);
        if (linked == null) {
            try {
                linked = CallLinker.keep(269, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(269, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(val, str2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendBody(Object suffix, Object tail) {
        CallLinker linked = CallLinker.cells.get(270);
        if (linked == null) {
            try {
                linked = CallLinker.keep(270, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(270, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(suffix, tail);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendLong(Object factor, long delta) {
        CallLinker linked = CallLinker.cells.get(271);
        if (linked == null) {
            try {
                linked = CallLinker.keep(271, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", appendLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(271, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(factor, delta);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType appendLongType() {
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(StringBuffer.class, parameters);
    }

    private static StringBuffer appendSuffix(Object indent, Object suffix) {
        CallLinker linked = CallLinker.cells.get(272);
        if (linked == null) {
            try {
                linked = CallLinker.keep(272, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(272, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, suffix);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static long toLong(Object str) {
        CallLinker linked = CallLinker.cells.get(273);
        if (linked == null) {
            try {
                linked = CallLinker.keep(273, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "bq3q20", objectToLongType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(273, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(str);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Runtime hostRuntime() {
        CallLinker linked = CallLinker.cells.get(274);
        if (linked == null) {
            try {
                linked = CallLinker.keep(274, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(274, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendSpan(Object alog, Object ratio) {
        CallLinker linked = CallLinker.cells.get(275);
        if (linked == null) {
            try {
                linked = CallLinker.keep(275, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(275, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(alog, ratio);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendCount(Object numerator, long denominatorTxt) {
        CallLinker linked = CallLinker.cells.get(276);
        if (linked == null) {
            try {
                linked = CallLinker.keep(276, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", appendLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(276, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(numerator, denominatorTxt);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendStamp(Object GCTimeTxt, Object timeSinceStartTxt) {
        CallLinker linked = CallLinker.cells.get(277);
        if (linked == null) {
            try {
                linked = CallLinker.keep(277, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", appendObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(277, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(GCTimeTxt, timeSinceStartTxt);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static long toLongValue(Object exNum) {
        CallLinker linked = CallLinker.cells.get(278);
        if (linked == null) {
            try {
                linked = CallLinker.keep(278, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-g5q5tm", objectToLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(278, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(exNum);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Runtime systemRuntime() {
        CallLinker linked = CallLinker.cells.get(279);
        if (linked == null) {
            try {
                linked = CallLinker.keep(279, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(279, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }
}
