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

  // Each call site is bootstrapped on first use and cached by index; a linkage failure is cached as well.
  private static StringBuffer linkedCall98(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(99);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(99, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(99, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall99(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(100);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(100, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(100, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall100(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(101);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(101, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(101, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall101(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(102);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(102, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(102, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall102() {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(103);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(103, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "sn1pvt", typeToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(103, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static boolean linkedCall103() {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(104);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(104, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-r3g600", typeToBoolean()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(104, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall104(Object v1) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(105);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(105, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-rmm604", typeObjectToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(105, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static boolean linkedCall105(Object v1) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(106);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(106, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "motq06", typeObjectToBoolean()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(106, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall106(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(107);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(107, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(107, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall107(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(108);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(108, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(108, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall108(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(109);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(109, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(109, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall109() {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(110);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(110, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1q3i601", typeToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(110, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall110(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(111);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(111, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(111, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall111(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(112);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(112, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(112, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall112(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(113);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(113, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(113, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall113() {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(114);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(114, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-5kg5vm", typeToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(114, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall114(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(115);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(115, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(115, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall115(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(116);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(116, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(116, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall116(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(117);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(117, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(117, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall117() {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(118);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(118, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1kjc5vn", typeToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(118, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static boolean linkedCall118(Object v1) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(119);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(119, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1fis5vr", typeObjectToBoolean()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(119, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall119() {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(120);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(120, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1q3i601", typeToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(120, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall120(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(121);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(121, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(121, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall121(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(122);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(122, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(122, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall122(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(123);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(123, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(123, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall123() {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(124);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(124, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "1mijq0c", typeToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(124, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static boolean linkedCall124(Object v1) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(125);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(125, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "motq06", typeObjectToBoolean()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(125, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall125(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(126);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(126, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(126, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall126(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(127);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(127, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(127, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall127(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(128);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(128, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(128, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall128(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(129);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(129, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(129, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static StringBuffer linkedCall129(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(130);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(130, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "6ehpvp", typeObjectsToStringBuffer()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(130, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall130(Object v1, Object[] v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(131);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(131, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "sudq0l", typeObjectArrayToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(131, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static MethodType typeObjectArrayToString() {
    Class<?>[] pts = new Class[]{Object.class, Object[].class};
    return MethodType.methodType(String.class, pts);
  }

  private static String linkedCall131(Object v1) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(132);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(132, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-1odk5vl", typeObjectToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(132, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall132(Object v1, Object v2) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(133);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(133, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-jii5va", typeObjectsToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(133, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static MethodType typeObjectsToString() {
    Class<?>[] pts = new Class[]{Object.class, Object.class};
    return MethodType.methodType(String.class, pts);
  }

  private static String linkedCall133(Object v1) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(134);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(134, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "-mlo5v8", typeObjectToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(134, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }

  private static String linkedCall134(Object v1) {
    CallSiteLinkage lk = CallSiteLinkage.cells.get(135);
    if (lk == null) {
      try {
        lk = CallSiteLinkage.keep(135, CallSiteLinkage.site(bootstrap(), MethodHandles.lookup(), "cjjq0n", typeObjectToString()), null);
      } catch (LinkageError err) {
        lk = CallSiteLinkage.keep(135, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallSiteLinkage.pass(thr);
    }
  }
}
