package com.zaldator.web.app;
import com.zaldator.UserDto;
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

    // Each site links lazily through the bootstrap handle and keeps either the call site
    // or the linkage error in its cell, so later calls reuse the first outcome.
    private static StringBuffer stringBufferSite280(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(280);
        if (linked == null) {
            try {
                linked = Linkage.keep(280, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(280, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite281(Object p0, long p1) {
        Linkage linked = Linkage.cells.get(281);
        if (linked == null) {
            try {
                linked = Linkage.keep(281, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", bufferFromObjectLongType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(281, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite282(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(282);
        if (linked == null) {
            try {
                linked = Linkage.keep(282, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(282, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static long longSite283(Object p0) {
        Linkage linked = Linkage.cells.get(283);
        if (linked == null) {
            try {
                linked = Linkage.keep(283, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1aeg5tn", longFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(283, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Runtime runtimeSite284() {
        Linkage linked = Linkage.cells.get(284);
        if (linked == null) {
            try {
                linked = Linkage.keep(284, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(284, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite285(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(285);
        if (linked == null) {
            try {
                linked = Linkage.keep(285, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(285, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object objectSite286() {
        Linkage linked = Linkage.cells.get(286);
        if (linked == null) {
            try {
                linked = Linkage.keep(286, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1gtrq2c", objectSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(286, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectSupplierType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Object.class, parameters);
    }

    private static StringBuffer stringBufferSite287(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(287);
        if (linked == null) {
            try {
                linked = Linkage.keep(287, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(287, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite288(Object p0, long p1) {
        Linkage linked = Linkage.cells.get(288);
        if (linked == null) {
            try {
                linked = Linkage.keep(288, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", bufferFromObjectLongType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(288, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite289(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(289);
        if (linked == null) {
            try {
                linked = Linkage.keep(289, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(289, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite290(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(290);
        if (linked == null) {
            try {
                linked = Linkage.keep(290, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(290, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite291(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(291);
        if (linked == null) {
            try {
                linked = Linkage.keep(291, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(291, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite292(Object p0) {
        Linkage linked = Linkage.cells.get(292);
        if (linked == null) {
            try {
                linked = Linkage.keep(292, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1s465tl", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(292, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static long longSite293(Object p0) {
        Linkage linked = Linkage.cells.get(293);
        if (linked == null) {
            try {
                linked = Linkage.keep(293, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1a9e5ta", longFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(293, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite294(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(294);
        if (linked == null) {
            try {
                linked = Linkage.keep(294, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(294, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite295(Object p0, int p1) {
        Linkage linked = Linkage.cells.get(295);
        if (linked == null) {
            try {
                linked = Linkage.keep(295, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", bufferFromObjectIntType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(295, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite296(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(296);
        if (linked == null) {
            try {
                linked = Linkage.keep(296, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(296, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int intSite297() {
        Linkage linked = Linkage.cells.get(297);
        if (linked == null) {
            try {
                linked = Linkage.keep(297, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "l6lq2l", intSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(297, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite298(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(298);
        if (linked == null) {
            try {
                linked = Linkage.keep(298, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(298, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite299(Object p0, int p1) {
        Linkage linked = Linkage.cells.get(299);
        if (linked == null) {
            try {
                linked = Linkage.keep(299, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", bufferFromObjectIntType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(299, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite300(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(300);
        if (linked == null) {
            try {
                linked = Linkage.keep(300, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(300, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int intSite301() {
        Linkage linked = Linkage.cells.get(301);
        if (linked == null) {
            try {
                linked = Linkage.keep(301, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "199vq2o", intSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(301, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite302(Object p0) {
        Linkage linked = Linkage.cells.get(302);
        if (linked == null) {
            try {
                linked = Linkage.keep(302, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mlo5v8", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(302, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite303() {
        Linkage linked = Linkage.cells.get(303);
        if (linked == null) {
            try {
                linked = Linkage.keep(303, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-e0e5t9", booleanSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(303, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite304() {
        Linkage linked = Linkage.cells.get(304);
        if (linked == null) {
            try {
                linked = Linkage.keep(304, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "a23q22", booleanSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(304, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite305() {
        Linkage linked = Linkage.cells.get(305);
        if (linked == null) {
            try {
                linked = Linkage.keep(305, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-oqm5tv", booleanSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(305, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int intSite306(Object p0) {
        Linkage linked = Linkage.cells.get(306);
        if (linked == null) {
            try {
                linked = Linkage.keep(306, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1e965tr", intFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(306, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static UserDto userSite307() {
        Linkage linked = Linkage.cells.get(307);
        if (linked == null) {
            try {
                linked = Linkage.keep(307, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3pg5vi", userSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(307, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite308() {
        Linkage linked = Linkage.cells.get(308);
        if (linked == null) {
            try {
                linked = Linkage.keep(308, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1dc1q24", stringSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(308, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite309(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(309);
        if (linked == null) {
            try {
                linked = Linkage.keep(309, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-bee5tt", booleanFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(309, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite310(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(310);
        if (linked == null) {
            try {
                linked = Linkage.keep(310, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-bee5tt", booleanFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(310, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite311(Object p0) {
        Linkage linked = Linkage.cells.get(311);
        if (linked == null) {
            try {
                linked = Linkage.keep(311, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-t3k629", stringFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(311, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite312(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(312);
        if (linked == null) {
            try {
                linked = Linkage.keep(312, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(312, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite313(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(313);
        if (linked == null) {
            try {
                linked = Linkage.keep(313, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(313, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite314(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(314);
        if (linked == null) {
            try {
                linked = Linkage.keep(314, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(314, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite315(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(315);
        if (linked == null) {
            try {
                linked = Linkage.keep(315, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(315, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite316(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(316);
        if (linked == null) {
            try {
                linked = Linkage.keep(316, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(316, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
}
