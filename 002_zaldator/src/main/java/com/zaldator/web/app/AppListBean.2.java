package com.zaldator.web.app;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

    // Each helper links its call site on first use and caches it by slot; a linkage failure is cached too and rethrown on every call.
    private static int readCount(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-tbc6b0", intCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(27, null, error); }
        }
        try { return (int) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeHeader(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(28, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readTitle(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1651pta", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(29, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeTitle(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(30, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readName(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-99a62n", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(31, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeName(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(32, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeWidth(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(33, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readLabel(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1olbptb", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(34, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static long readStamp(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5etptc", longCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(35, null, error); }
        }
        try { return (long) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static MethodType longCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    private static String readText(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(36, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-t3k629", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(36, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendText(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(37);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(37, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(37, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static MethodType builderCallType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendItem(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(38);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(38, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(38, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendPart(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(39);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(39, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(39, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendChunk(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(40);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(40, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(40, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendSuffix(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(41);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(41, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(41, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readKey(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(42);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(42, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1iu262b", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(42, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readCode(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(43);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(43, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-r2q628", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(43, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeCode(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(44);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(44, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(44, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readDetail(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(45);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(45, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-t3k629", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(45, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendNote(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(46);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(46, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(46, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendDetail(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(47);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(47, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(47, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendHint(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(48);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(48, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(48, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendValue(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(49);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(49, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(49, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuilder appendTag(Object builder, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(50);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(50, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(50, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readTip(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(51);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(51, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "12tnpt2", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(51, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readNote(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(52);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(52, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "j2lpt1", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(52, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeNote(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(53);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(53, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(53, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeSummary(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(54);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(54, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(54, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static String readSummary(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(55);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(55, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "ipnpt4", stringCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(55, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static int readSize(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(56);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(56, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-17e62t", intCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(56, null, error); }
        }
        try { return (int) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeSize(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(57);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(57, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(57, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void writeStatus(Object owner, int index, Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(58);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(58, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(58, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static void resetView(Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(59);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(59, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1o1c62h", resetCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(59, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static MethodType resetCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static StringBuffer appendBuffer(Object buffer, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(60);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(60, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(60, null, error); }
        }
        try { return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(buffer, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static MethodType bufferCallType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuffer.class, parameters);
    }

    private static StringBuffer joinBuffer(Object buffer, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(61);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(61, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(61, null, error); }
        }
        try { return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(buffer, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

    private static StringBuffer extendBuffer(Object buffer, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(62);
        if (linked == null) {
            try { linked = CallSiteLinkage.keep(62, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null); }
            catch (LinkageError error) { linked = CallSiteLinkage.keep(62, null, error); }
        }
        try { return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(buffer, text); }
        catch (Throwable thrown) { throw CallSiteLinkage.pass(thrown); }
    }

}
