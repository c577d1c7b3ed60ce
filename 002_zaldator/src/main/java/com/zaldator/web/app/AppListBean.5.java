package com.zaldator.web.app;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable
{

    // Each invoke*Site method links its call site on first use, caches it (or the linkage error)
    // in its slot, then invokes the linked target.
    private static boolean invokeBooleanSite136(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(136);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(136, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(136, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeBooleanOfTwoObjects()
    {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static boolean invokeBooleanSite137(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(137);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(137, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(137, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite138(String[] values)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(138);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(138, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "f99q03", typeVoidOfStringArray()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(138, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeVoidOfStringArray()
    {
        Class<?>[] parameters = {String[].class};
        return MethodType.methodType(void.class, parameters);
    }

    private static boolean invokeBooleanSite139(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(139);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(139, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(139, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite140(String[] values)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(140);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(140, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "f99q03", typeVoidOfStringArray()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(140, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite141(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(141);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(141, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(141, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static UserDto invokeUserDtoSite142()
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(142);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(142, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-3pg5vi", typeUserDto()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(142, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeUserDto()
    {
        Class<?>[] parameters = {};
        return MethodType.methodType(UserDto.class, parameters);
    }

    private static boolean invokeBooleanSite143(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(143);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(143, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "in7q0d", typeBooleanOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(143, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite144(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(144);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(144, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-gt05vg", typeVoidOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(144, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite145(String[] values)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(145);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(145, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "f99q03", typeVoidOfStringArray()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(145, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite146(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(146);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(146, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(146, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite147(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(147);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(147, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(147, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite148(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(148);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(148, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "hanq0f", typeVoidOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(148, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite149(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(149);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(149, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1ek8616", typeVoidOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(149, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite150(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(150);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(150, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(150, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static CawDialog invokeCawDialogSite151(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(151);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(151, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "1rkhpus", typeCawDialogOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(151, null, error);
            }
        }
        try {
            return (CawDialog) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeCawDialogOfTwoObjects()
    {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(CawDialog.class, parameters);
    }

    private static void invokeVoidSite152(Object first, Object second, Object third)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(152);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(152, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "og1pur", typeVoidOfThreeObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(152, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeVoidOfThreeObjects()
    {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void invokeVoidSite153(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(153);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(153, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "1h53pv6", typeVoidOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(153, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite154(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(154);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(154, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(154, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String invokeStringSite155(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(155);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(155, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "cjjq0n", typeStringOfObject()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(155, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Object invokeObjectSite156(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(156);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(156, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "nfnpv5", typeObjectOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(156, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeObjectOfObject()
    {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static boolean invokeBooleanSite157(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(157);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(157, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(157, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String invokeStringSite158(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(158);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(158, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "1b75pv8", typeStringOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(158, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite159(Object first, Object second)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(159);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(159, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-c765vf", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(159, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static DialogObject.DialogStatus invokeDialogStatusSite160(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(160);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(160, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "10rpq0i", typeDialogStatusOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(160, null, error);
            }
        }
        try {
            return (DialogObject.DialogStatus) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeDialogStatusOfObject()
    {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(DialogObject.DialogStatus.class, parameters);
    }

    private static String invokeStringSite161(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(161);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(161, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-um0612", typeStringOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(161, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Object invokeObjectSite162(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(162);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(162, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "dfjq0j", typeObjectOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(162, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static DialogObject invokeDialogObjectSite163(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(163);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(163, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-l25vc", typeDialogObjectOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(163, null, error);
            }
        }
        try {
            return (DialogObject) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeDialogObjectOfObject()
    {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(DialogObject.class, parameters);
    }

    private static boolean invokeBooleanSite164(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(164);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(164, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "pltput", typeBooleanOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(164, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite165(Object target, boolean firstFlag, boolean secondFlag)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(165);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(165, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-136g610", typeVoidOfObjectAndTwoBooleans()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(165, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, firstFlag, secondFlag);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeVoidOfObjectAndTwoBooleans()
    {
        Class<?>[] parameters = {Object.class, boolean.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static String invokeStringSite166(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(166);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(166, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1odk5vl", typeStringOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(166, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeVoidSite167(Object target, boolean firstFlag, boolean secondFlag)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(167);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(167, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-136g610", typeVoidOfObjectAndTwoBooleans()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(167, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, firstFlag, secondFlag);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String invokeStringSite168(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(168);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(168, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1odk5vl", typeStringOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(168, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite169(Object target)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(169);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(169, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1fis5vr", typeBooleanOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(169, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static int invokeIntSite170(Object target, int value)
    {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(170);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(170, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1v0s611", typeIntOfObjectAndInt()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(170, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType typeIntOfObjectAndInt()
    {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }
}
