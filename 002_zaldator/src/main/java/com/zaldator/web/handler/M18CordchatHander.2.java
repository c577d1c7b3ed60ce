package com.zaldator.web.handler;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.web.config.FilterField;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Map;

/**
 * All members are static helpers; each wraps one dynamic call site, keyed by a fixed slot number
 * in CallSiteCell.cells.
 */
public class M18CordchatHander {
  // Each helper links its dynamic call site on first use, caches it in its slot, then invokes it.
  private static void invokeVoid2(final Object arg0, final Object arg1) {
    // Slot 3 belongs to this helper alone. Each helper reads and writes only its own slot, so
    // sharing a number would hand one helper a site linked for another type, and invokeExact would
    // then fail.
    CallSiteCell cell = CallSiteCell.cells.get(3);
    // A null slot means the site has not been linked yet. Nothing here locks between the check and
    // keep, so two threads reaching this together may both run the bootstrap; each uses whatever
    // cell keep returns.
    if (cell == null) {
      try {
        // MethodHandles.lookup() carries this class's access rights, so the bootstrap resolves the
        // target with the privileges of M18CordchatHander. Moving the helper to another class
        // changes what it can reach.
        cell = CallSiteCell.keep(3, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-pet557", methodType2()), null);
      } catch (LinkageError error) {
        // A LinkageError is stored in the slot in place of a site, so later calls reuse the
        // recorded failure instead of linking again.
        cell = CallSiteCell.keep(3, null, error);
      }
    }
    // invokeExact matches on the exact symbolic type. Here that is (Object, Object)void, taken
    // from the parameter types and the lack of a result. It must equal methodType2().
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      // invokeExact declares Throwable. Because this method has no throws clause, pass must return
      // an unchecked type that can be thrown from here.
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * This type is shared by every two-argument void helper (slots 3, 6, 8, 27 and 30).
   */
  private static MethodType methodType2() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(void.class, ptypes);
  }

  private static boolean invokeBoolean3(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(4);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(4, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", methodType3()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(4, null, error);
      }
    }
    try {
      // The (boolean) cast is part of the call's type. Without it the symbolic return type would
      // not be boolean, and invokeExact would reject the site typed by methodType3().
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * The primitive boolean return, not Boolean, is what lets the (boolean) casts in slots 4, 12 and
   * 18 match exactly.
   */
  private static MethodType methodType3() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(boolean.class, ptypes);
  }

  /**
   * Slot 5 is the only site here that takes no arguments.
   */
  private static Object invokeObject4() {
    CallSiteCell cell = CallSiteCell.cells.get(5);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(5, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "epeqqs", methodType4()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(5, null, error);
      }
    }
    try {
      // The return type must be Object to match methodType4(). A cast to any other type here would
      // change the call's type and fail.
      return (Object)((CallSite)cell.get()).getTarget().invokeExact();
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  private static MethodType methodType4() {
    final Class<?>[] ptypes = new Class<?>[]{};
    return MethodType.methodType(Object.class, ptypes);
  }

  private static void invokeVoid5(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(6);
    if (cell == null) {
      try {
        // This call has the same shape as slot 3 with a different name, so it links and caches
        // separately.
        cell = CallSiteCell.keep(6, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "ubuqqm", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(6, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString6(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(7);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(7, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1kg1553", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(7, null, error);
      }
    }
    try {
      // The (String) cast fixes the return type at String, matching methodType5() as used by every
      // String helper.
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * Shared by all one-argument String helpers (slots 7, 9, 13, 16, 20, 21, 26, 29, 32 and 36).
   */
  private static MethodType methodType5() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(String.class, ptypes);
  }

  private static void invokeVoid7(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(8);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(8, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "c9sqqn", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(8, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString8(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(9);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(9, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-7tn4vg", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(9, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static Module invokeModule9(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(10);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(10, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "cmuqr0", methodType6()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(10, null, error);
      }
    }
    try {
      // The cast must name Module exactly as methodType6() does, or the call's type no longer
      // matches.
      return (Module)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  private static MethodType methodType6() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(Module.class, ptypes);
  }

  /**
   * The raw Map return mirrors methodType7(). Adding type arguments would not change the call's
   * type, since generics are erased.
   */
  @SuppressWarnings("rawtypes")
  private static Map invokeMap10(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(11);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(11, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1pa354v", methodType7()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(11, null, error);
      }
    }
    try {
      // The cast to raw Map keeps the symbolic return type as Map.class.
      return (Map)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  @SuppressWarnings("rawtypes")
  private static MethodType methodType7() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(Map.class, ptypes);
  }

  private static boolean invokeBoolean11(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(12);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(12, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", methodType3()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(12, null, error);
      }
    }
    try {
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString12(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(13);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(13, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "nf6qqq", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(13, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static DdTable invokeDdTable13(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(14);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(14, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hjb555", methodType8()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(14, null, error);
      }
    }
    try {
      // The DdTable cast must stay in step with methodType8().
      return (DdTable)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  private static MethodType methodType8() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(DdTable.class, ptypes);
  }

  /**
   * Unlike the one-argument boolean helpers, this one takes two arguments and uses methodType9(),
   * not methodType3().
   */
  private static boolean invokeBoolean14(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(15);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(15, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", methodType9()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(15, null, error);
      }
    }
    try {
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  private static MethodType methodType9() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(boolean.class, ptypes);
  }

  private static String invokeString15(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(16);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(16, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "vakqr4", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(16, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  @SuppressWarnings("rawtypes")
  private static Map invokeMap16(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(17);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(17, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1cdr54r", methodType7()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(17, null, error);
      }
    }
    try {
      return (Map)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static boolean invokeBoolean17(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(18);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(18, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "fj2qqu", methodType3()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(18, null, error);
      }
    }
    try {
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static CawPattern invokeCawPattern18(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(19);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(19, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "15paqr8", methodType10()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(19, null, error);
      }
    }
    try {
      // The CawPattern cast must stay in step with methodType10().
      return (CawPattern)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  private static MethodType methodType10() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(CawPattern.class, ptypes);
  }

  private static String invokeString19(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(20);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(20, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17uj551", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(20, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString20(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(21);
    if (cell == null) {
      try {
        // The same name and type are linked again in slot 32. Each slot keeps its own site, so the
        // two never share a link result.
        cell = CallSiteCell.keep(21, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(21, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * This is the first of seven helpers (slots 22–25 and 33–35) that link the same name with
   * methodType11(). Each has its own slot, so each is linked on its own first call.
   */
  private static StringBuilder invokeStringBuilder21(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(22);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(22, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(22, null, error);
      }
    }
    try {
      // The StringBuilder cast must match methodType11() exactly. A supertype such as CharSequence
      // would not match.
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  private static MethodType methodType11() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, ptypes);
  }

  private static StringBuilder invokeStringBuilder22(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(23);
    if (cell == null) {
      try {
        // This is the same name and type as slot 22, kept in a separate slot.
        cell = CallSiteCell.keep(23, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(23, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeStringBuilder23(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(24);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(24, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(24, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeStringBuilder24(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(25);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(25, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(25, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString25(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(26);
    if (cell == null) {
      try {
        // The same name and type are linked again in slot 36.
        cell = CallSiteCell.keep(26, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(26, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static void invokeVoid26(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(27);
    if (cell == null) {
      try {
        // The same name and type are linked again in slot 30.
        cell = CallSiteCell.keep(27, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(27, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * This is a three-argument site. The argument count here, in methodType12() and in invokeExact
   * must all agree.
   */
  private static FilterField invokeFilterField27(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteCell cell = CallSiteCell.cells.get(28);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(28, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1pm6qr3", methodType12()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(28, null, error);
      }
    }
    try {
      // The FilterField cast and the three Object arguments together form the type that
      // methodType12() describes.
      return (FilterField)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  private static MethodType methodType12() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class, Object.class};
    return MethodType.methodType(FilterField.class, ptypes);
  }

  private static String invokeString28(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(29);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(29, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "kkgqr2", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(29, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static void invokeVoid29(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(30);
    if (cell == null) {
      try {
        // This is the same name and type as slot 27, kept in a separate slot.
        cell = CallSiteCell.keep(30, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(30, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * This four-argument variant returns the same FilterField type as slot 28, but under a different
   * name and methodType13().
   */
  private static FilterField invokeFilterField30(final Object arg0, final Object arg1, final Object arg2, final Object arg3) {
    CallSiteCell cell = CallSiteCell.cells.get(31);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(31, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", methodType13()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(31, null, error);
      }
    }
    try {
      // All four arguments are passed as Object, matching the four Object parameters of
      // methodType13().
      return (FilterField)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * Every parameter is Object, so callers may pass any reference. Only the return type is fixed.
   */
  private static MethodType methodType13() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
    return MethodType.methodType(FilterField.class, ptypes);
  }

  private static String invokeString31(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(32);
    if (cell == null) {
      try {
        // This is the same name and type as slot 21, kept in a separate slot.
        cell = CallSiteCell.keep(32, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(32, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeStringBuilder32(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(33);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(33, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(33, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeStringBuilder33(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(34);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(34, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(34, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeStringBuilder34(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(35);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(35, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(35, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString35(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(36);
    if (cell == null) {
      try {
        // This is the same name and type as slot 26, kept in a separate slot.
        cell = CallSiteCell.keep(36, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(36, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
}
