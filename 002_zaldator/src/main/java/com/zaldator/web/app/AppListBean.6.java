package com.zaldator.web.app;

import com.zaldator.UserDto;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Iterator;
import java.util.List;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

    // Each site method links its call site on first use and caches the result, or the linkage error, in its cell.
    private static StringBuilder stringBuilderSite207(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(207);
        if (linked == null) {
            try {
                linked = Linkage.keep(207, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", twoObjectsToStringBuilderType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(207, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite208(Object p0) {
        Linkage linked = Linkage.cells.get(208);
        if (linked == null) {
            try {
                linked = Linkage.keep(208, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "in7q0d", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(208, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static UserDto userDtoSite209() {
        Linkage linked = Linkage.cells.get(209);
        if (linked == null) {
            try {
                linked = Linkage.keep(209, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3pg5vi", noArgsToUserDtoType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(209, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object objectSite210(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(210);
        if (linked == null) {
            try {
                linked = Linkage.keep(210, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(210, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer integerSite211(int p0) {
        Linkage linked = Linkage.cells.get(211);
        if (linked == null) {
            try {
                linked = Linkage.keep(211, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1odpv4", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(211, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intToIntegerType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    private static Object objectSite212(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(212);
        if (linked == null) {
            try {
                linked = Linkage.keep(212, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(212, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer integerSite213(int p0) {
        Linkage linked = Linkage.cells.get(213);
        if (linked == null) {
            try {
                linked = Linkage.keep(213, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1odpv4", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(213, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object objectSite214(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(214);
        if (linked == null) {
            try {
                linked = Linkage.keep(214, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(214, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer integerSite215(int p0) {
        Linkage linked = Linkage.cells.get(215);
        if (linked == null) {
            try {
                linked = Linkage.keep(215, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1odpv4", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(215, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Iterator iteratorSite216(Object p0) {
        Linkage linked = Linkage.cells.get(216);
        if (linked == null) {
            try {
                linked = Linkage.keep(216, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13dtpvd", objectToIteratorType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(216, null, error);
            }
        }
        try {
            return (Iterator) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToIteratorType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Iterator.class, parameters);
    }

    private static int intSite217(Object p0) {
        Linkage linked = Linkage.cells.get(217);
        if (linked == null) {
            try {
                linked = Linkage.keep(217, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-tbc6b0", objectToIntType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(217, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static List listSite218(Object p0) {
        Linkage linked = Linkage.cells.get(218);
        if (linked == null) {
            try {
                linked = Linkage.keep(218, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1aog60g", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(218, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToListType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    private static Object objectSite219(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(219);
        if (linked == null) {
            try {
                linked = Linkage.keep(219, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(219, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite220(Object p0) {
        Linkage linked = Linkage.cells.get(220);
        if (linked == null) {
            try {
                linked = Linkage.keep(220, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-um0612", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(220, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object objectSite221(Object p0, int p1, Object p2) {
        Linkage linked = Linkage.cells.get(221);
        if (linked == null) {
            try {
                linked = Linkage.keep(221, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6rfpvf", objectIntObjectToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(221, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectIntObjectToObjectType() {
        Class<?>[] parameters = {Object.class, int.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static boolean booleanSite222(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(222);
        if (linked == null) {
            try {
                linked = Linkage.keep(222, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1aeu5u6", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(222, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object objectSite223(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(223);
        if (linked == null) {
            try {
                linked = Linkage.keep(223, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(223, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite224(Object p0) {
        Linkage linked = Linkage.cells.get(224);
        if (linked == null) {
            try {
                linked = Linkage.keep(224, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-a5c5u7", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(224, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static List listSite225(Object p0) {
        Linkage linked = Linkage.cells.get(225);
        if (linked == null) {
            try {
                linked = Linkage.keep(225, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1aog60g", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(225, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void runSite226(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(226);
        if (linked == null) {
            try {
                linked = Linkage.keep(226, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "17i3q1s", twoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(226, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void runSite227(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(227);
        if (linked == null) {
            try {
                linked = Linkage.keep(227, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1f365u5", twoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(227, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite228(Object p0) {
        Linkage linked = Linkage.cells.get(228);
        if (linked == null) {
            try {
                linked = Linkage.keep(228, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(228, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void runSite229(Object p0) {
        Linkage linked = Linkage.cells.get(229);
        if (linked == null) {
            try {
                linked = Linkage.keep(229, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ek8616", objectToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(229, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int intSite230(Object p0) {
        Linkage linked = Linkage.cells.get(230);
        if (linked == null) {
            try {
                linked = Linkage.keep(230, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1e965tr", objectToIntType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(230, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite231(Object p0) {
        Linkage linked = Linkage.cells.get(231);
        if (linked == null) {
            try {
                linked = Linkage.keep(231, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(231, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite232(Object p0) {
        Linkage linked = Linkage.cells.get(232);
        if (linked == null) {
            try {
                linked = Linkage.keep(232, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1vg05to", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(232, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void runSite233(Object p0) {
        Linkage linked = Linkage.cells.get(233);
        if (linked == null) {
            try {
                linked = Linkage.keep(233, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ek8616", objectToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(233, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringSite234(Object p0) {
        Linkage linked = Linkage.cells.get(234);
        if (linked == null) {
            try {
                linked = Linkage.keep(234, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1vg05to", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(234, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void runSite235(String[] p0) {
        Linkage linked = Linkage.cells.get(235);
        if (linked == null) {
            try {
                linked = Linkage.keep(235, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "f99q03", stringArrayToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(235, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite236(Object p0) {
        Linkage linked = Linkage.cells.get(236);
        if (linked == null) {
            try {
                linked = Linkage.keep(236, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", objectToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(236, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite237(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(237);
        if (linked == null) {
            try {
                linked = Linkage.keep(237, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(237, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite238(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(238);
        if (linked == null) {
            try {
                linked = Linkage.keep(238, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(238, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite239(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(239);
        if (linked == null) {
            try {
                linked = Linkage.keep(239, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(239, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite240(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(240);
        if (linked == null) {
            try {
                linked = Linkage.keep(240, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(240, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite241(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(241);
        if (linked == null) {
            try {
                linked = Linkage.keep(241, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(241, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite242(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(242);
        if (linked == null) {
            try {
                linked = Linkage.keep(242, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(242, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean booleanSite243(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(243);
        if (linked == null) {
            try {
                linked = Linkage.keep(243, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", twoObjectsToBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(243, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
}
