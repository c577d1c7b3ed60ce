package com.zaldator.web.app;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Date;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

  // Each link method binds its call site once, caches it by index, then invokes the bound target.
  private static StringBuffer linkTextPair62(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(63);
    if (linked == null) {
      try {
        linked = CallLinker.keep(63, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(63, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static String linkText63(Object target) {
    CallLinker linked = CallLinker.cells.get(64);
    if (linked == null) {
      try {
        linked = CallLinker.keep(64, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-rmm604", textOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(64, (CallSite)null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair64(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(65);
    if (linked == null) {
      try {
        linked = CallLinker.keep(65, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(65, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static String linkText65() {
    CallLinker linked = CallLinker.cells.get(66);
    if (linked == null) {
      try {
        linked = CallLinker.keep(66, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-s8605", textType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(66, (CallSite)null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType textType() {
    Class[] parameters = new Class[0];
    return MethodType.methodType(String.class, parameters);
  }

  private static boolean linkFlag66(Object target) {
    CallLinker linked = CallLinker.cells.get(67);
    if (linked == null) {
      try {
        linked = CallLinker.keep(67, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "motq06", flagOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(67, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType flagOfValueType() {
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  private static boolean linkFlag67(Object target) {
    CallLinker linked = CallLinker.cells.get(68);
    if (linked == null) {
      try {
        linked = CallLinker.keep(68, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(68, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount68(Object target) {
    CallLinker linked = CallLinker.cells.get(69);
    if (linked == null) {
      try {
        linked = CallLinker.keep(69, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "4hfq08", countOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(69, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair69(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(70);
    if (linked == null) {
      try {
        linked = CallLinker.keep(70, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(70, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair70(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(71);
    if (linked == null) {
      try {
        linked = CallLinker.keep(71, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(71, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair71(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(72);
    if (linked == null) {
      try {
        linked = CallLinker.keep(72, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(72, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair72(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(73);
    if (linked == null) {
      try {
        linked = CallLinker.keep(73, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(73, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair73(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(74);
    if (linked == null) {
      try {
        linked = CallLinker.keep(74, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(74, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair74(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(75);
    if (linked == null) {
      try {
        linked = CallLinker.keep(75, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(75, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair75(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(76);
    if (linked == null) {
      try {
        linked = CallLinker.keep(76, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(76, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair76(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(77);
    if (linked == null) {
      try {
        linked = CallLinker.keep(77, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(77, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair77(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(78);
    if (linked == null) {
      try {
        linked = CallLinker.keep(78, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(78, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static boolean linkFlag78(Object target) {
    CallLinker linked = CallLinker.cells.get(79);
    if (linked == null) {
      try {
        linked = CallLinker.keep(79, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(79, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount79(Object target) {
    CallLinker linked = CallLinker.cells.get(80);
    if (linked == null) {
      try {
        linked = CallLinker.keep(80, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "4hfq08", countOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(80, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair80(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(81);
    if (linked == null) {
      try {
        linked = CallLinker.keep(81, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(81, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair81(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(82);
    if (linked == null) {
      try {
        linked = CallLinker.keep(82, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(82, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair82(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(83);
    if (linked == null) {
      try {
        linked = CallLinker.keep(83, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(83, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static boolean linkFlag83(Object target) {
    CallLinker linked = CallLinker.cells.get(84);
    if (linked == null) {
      try {
        linked = CallLinker.keep(84, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "isrpti", flagOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(84, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static Date linkStamp84() {
    CallLinker linked = CallLinker.cells.get(85);
    if (linked == null) {
      try {
        linked = CallLinker.keep(85, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "8brq07", stampType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(85, (CallSite)null, error);
      }
    }

    try {
      return (Date)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType stampType() {
    Class[] parameters = new Class[0];
    return MethodType.methodType(Date.class, parameters);
  }

  private static StringBuffer linkTextPair85(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(86);
    if (linked == null) {
      try {
        linked = CallLinker.keep(86, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(86, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair86(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(87);
    if (linked == null) {
      try {
        linked = CallLinker.keep(87, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(87, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair87(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(88);
    if (linked == null) {
      try {
        linked = CallLinker.keep(88, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(88, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static boolean linkFlag88() {
    CallLinker linked = CallLinker.cells.get(89);
    if (linked == null) {
      try {
        linked = CallLinker.keep(89, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6s62f", flagType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(89, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType flagType() {
    Class[] parameters = new Class[0];
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  private static String linkText89(Object target) {
    CallLinker linked = CallLinker.cells.get(90);
    if (linked == null) {
      try {
        linked = CallLinker.keep(90, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-rmm604", textOfValueType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(90, (CallSite)null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount90() {
    CallLinker linked = CallLinker.cells.get(91);
    if (linked == null) {
      try {
        linked = CallLinker.keep(91, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-6q262c", countType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(91, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType countType() {
    Class[] parameters = new Class[0];
    return MethodType.methodType(Integer.TYPE, parameters);
  }

  private static StringBuffer linkTextPair91(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(92);
    if (linked == null) {
      try {
        linked = CallLinker.keep(92, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(92, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextIndex92(Object target, int index) {
    CallLinker linked = CallLinker.cells.get(93);
    if (linked == null) {
      try {
        linked = CallLinker.keep(93, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", textIndexType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(93, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, index);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType textIndexType() {
    Class[] parameters = new Class[]{Object.class, Integer.TYPE};
    return MethodType.methodType(StringBuffer.class, parameters);
  }

  private static StringBuffer linkTextPair93(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(94);
    if (linked == null) {
      try {
        linked = CallLinker.keep(94, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(94, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount94() {
    CallLinker linked = CallLinker.cells.get(95);
    if (linked == null) {
      try {
        linked = CallLinker.keep(95, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1avppvu", countType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(95, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair95(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(96);
    if (linked == null) {
      try {
        linked = CallLinker.keep(96, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(96, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextIndex96(Object target, int index) {
    CallLinker linked = CallLinker.cells.get(97);
    if (linked == null) {
      try {
        linked = CallLinker.keep(97, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", textIndexType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(97, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, index);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair97(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(98);
    if (linked == null) {
      try {
        linked = CallLinker.keep(98, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", textPairType()), (Throwable)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(98, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

}
