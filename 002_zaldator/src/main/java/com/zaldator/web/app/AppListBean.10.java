package com.zaldator.web.app;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.jqGrid.JqGridModel;

import java.io.File;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

// Call-site linkage helpers: lazily bootstrapped, cached call sites and the small
// nested cache class that stores each linked call site.
@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

  private static boolean matches(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(354);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(354, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-r6q5v4",
                AppListBean.booleanFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(354, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (boolean) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static UserSettingDto findUserSetting(final long l) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(355);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(355, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-136e5v7",
                AppListBean.userSettingType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(355, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (UserSettingDto) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(l);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType userSettingType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        long.class
    };
    return MethodType.methodType(UserSettingDto.class, classes);
  }

  private static long asLong(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(356);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(356, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-4ni5ti",
                AppListBean.longFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(356, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (long) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static int asInt(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(357);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(357, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1e965tr",
                AppListBean.intFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(357, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (int) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static Workbook createWorkbook() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(358);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(358, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "bhhq16",
                AppListBean.workbookType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(358, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Workbook) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType workbookType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    return MethodType.methodType(Workbook.class, classes);
  }

  private static Sheet getSheet(final Object wb, final Object name) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(359);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(359, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-h5o5ur",
                AppListBean.sheetType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(359, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Sheet) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(wb, name);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType sheetType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class,
        Object.class
    };
    return MethodType.methodType(Sheet.class, classes);
  }

  private static List toList(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(360);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(360, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1aog60g",
                AppListBean.listFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(360, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (List) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static void fillRange(final Object o, final int i, final int j) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(361);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked =
            CallLinker.keep(
                361,
                CallLinker.site(AppListBean.bootstrapHandle(),
                    MethodHandles.lookup(),
                    "-pac5uo",
                    AppListBean.fillRangeType()),
                null
            );
      } catch (LinkageError e) {
        linked = CallLinker.keep(361, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o, i, j);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType fillRangeType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class,
        int.class,
        int.class
    };
    return MethodType.methodType(void.class, classes);
  }

  private static Iterator iteratorOf(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(362);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked =
            CallLinker.keep(
                362,
                CallLinker.site(
                    AppListBean.bootstrapHandle(),
                    MethodHandles.lookup(),
                    "13dtpvd",
                    AppListBean.iteratorFromObjectType()
                ),
                null
            );
      } catch (LinkageError e) {
        linked = CallLinker.keep(362, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Iterator) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static int countOf(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(363);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(363, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-tbc6b0",
                AppListBean.intFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(363, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (int) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static List listOf(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(364);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(364, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1aog60g",
                AppListBean.listFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(364, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (List) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static String text(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(365);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(365, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-um0612",
                AppListBean.stringFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(365, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (String) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static Object valueAt(final Object first, final int i, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(366);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(366, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "6rfpvf",
                AppListBean.objectFromObjectIntObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(366, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Object) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(first, i, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static String describe(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(367);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(367, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1qk45te",
                AppListBean.stringFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(367, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (String) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static File toFile(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(368);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(368, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "vnrq17",
                AppListBean.fileType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(368, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (File) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType fileType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class
    };
    return MethodType.methodType(File.class, classes);
  }

  private static void store(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(369);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(369, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-40a5tc",
                AppListBean.voidTwoObjectsType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(369, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static FacesAssistant assistant() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(370);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(370, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-vc85tf",
                AppListBean.assistantType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(370, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (FacesAssistant) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType assistantType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    return MethodType.methodType(FacesAssistant.class, classes);
  }

  private static boolean isBlank(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(371);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(371, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "pltput",
                AppListBean.booleanFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(371, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (boolean) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static File resolveFile(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(372);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(372, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-6p05td",
                AppListBean.fileType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(372, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (File) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static ExternalContext externalContext(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(373);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(373, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1d565v3",
                AppListBean.externalContextType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(373, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (ExternalContext) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType externalContextType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class
    };
    return MethodType.methodType(ExternalContext.class, classes);
  }

  private static FacesContext currentContext() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(374);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(374, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "1orjq0u",
                AppListBean.facesContextType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(374, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (FacesContext) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType facesContextType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    return MethodType.methodType(FacesContext.class, classes);
  }

  private static void dispatch(final Object first, final Object second, final Object third) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(375);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(375, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "n0bq10",
                AppListBean.voidThreeObjectsType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(375, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static void dispatchAll(
      final Object first, final Object second, final Object third, final Object fourth
  ) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(376);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked =
            CallLinker.keep(
                376,
                CallLinker.site(AppListBean.bootstrapHandle(),
                    MethodHandles.lookup(),
                    "1a9vp9a",
                    AppListBean.dispatchAllType()),
                null
            );
      } catch (LinkageError e) {
        linked = CallLinker.keep(376, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType dispatchAllType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class,
        Object.class,
        Object.class,
        Object.class
    };
    return MethodType.methodType(void.class, classes);
  }

  private static Map asMap() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(377);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(377, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1opq5v1",
                AppListBean.mapType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(377, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Map) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType mapType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    return MethodType.methodType(Map.class, classes);
  }

  private static void putEntry(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(378);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(378, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-9uc6mn",
                AppListBean.voidTwoObjectsType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(378, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static void removeEntry(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(379);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(379, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-f106mk",
                AppListBean.voidTwoObjectsType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(379, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static void release(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(380);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(380, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "tsbp9b",
                AppListBean.voidOneObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(380, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static void bind(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(381);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(381, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "11rtp9m",
                AppListBean.voidTwoObjectsType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(381, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static void unbind(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(382);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(382, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "tsbp9b",
                AppListBean.voidOneObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(382, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static void flush(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(383);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(383, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "118vp9l",
                AppListBean.voidOneObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(383, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static final class CallLinker {
    static final AtomicReferenceArray<CallLinker> cells;

    final Object value;

    final LinkageError error;

    CallLinker(final Object value, final LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static CallLinker keep(final int i, final Object o, final LinkageError e) {
      CallLinker.cells.compareAndSet(i, null, new CallLinker(o, e));
      return CallLinker.cells.get(i);
    }

    Object get() {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    static Object site(
        final MethodHandle bootstrap, final Object... arguments
    ) {
      try {
        final Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      } catch (final Error error) {
        throw error;
      } catch (final Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static Object constant(final MethodHandle bootstrap, final Object... arguments) {
      try {
        if ((bootstrap.type().parameterCount() < 2) ||
            (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity(((Class<?>) arguments[2])).invoke(bootstrap.invokeWithArguments(
                arguments));
      } catch (final Error error) {
        throw error;
      } catch (final Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static LinkageError failure(final ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return ((LinkageError) e.getCause());
      }
      LinkageError failure = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException) {
        failure = new IllegalAccessError(e.getMessage());
      }
      if (e instanceof NoSuchMethodException) {
        failure = new NoSuchMethodError(e.getMessage());
      }
      if (e instanceof NoSuchFieldException) {
        failure = new NoSuchFieldError(e.getMessage());
      }
      failure.initCause((e.getCause() != null) ? (e.getCause()) : (e));
      return failure;
    }

    static <T extends Throwable> RuntimeException pass(final Throwable failure) throws T {
      throw (T) failure;
    }

    static {
      cells = new AtomicReferenceArray<>(384);
    }
  }
}
