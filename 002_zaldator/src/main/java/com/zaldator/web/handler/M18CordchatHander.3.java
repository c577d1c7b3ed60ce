package com.zaldator.web.handler;
import com.zaldator.web.config.FilterField;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Every helper here follows one pattern: look up its cell, link on first use, then call the linked
 * site's target. Each helper owns a distinct cell number. Two helpers sharing a number would share
 * one linked site, and a site built for a different MethodType would then fail the exact call
 * below.
 */
public class M18CordchatHander {

  // Each call site is linked on first use; the linked site, or the linkage error, is kept in its cell.
  private static String invokeString36(Object argument) {
    // The cell number is always one more than the number in the method name, here 37 for
    // invokeString36. A new helper must pick a number that no other helper uses.
    CallSiteCell linked = CallSiteCell.cells.get(37);
    if (linked == null) {
      try {
        // The result of keep, not the site just built, is what the call below uses. So whatever
        // keep decides to store is what every later call sees.
        linked = CallSiteCell.keep(
            37,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "kkgqr2", objectToString()),
            null);
      } catch (LinkageError error) {
        // Only LinkageError is stored. Any other exception from site() leaves the cell empty, so
        // the next call tries to link again instead of reusing a failure.
        linked = CallSiteCell.keep(37, null, error);
      }
    }
    // get() runs outside the linking try. Anything it throws goes through pass below and never
    // reaches the LinkageError handler above.
    try {
      // invokeExact needs the (String) cast and the single Object argument to match
      // objectToString() exactly. Dropping or widening the cast makes the call fail with
      // WrongMethodTypeException instead of converting.
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      // invokeExact declares Throwable, so everything is routed through pass. Writing throw in
      // front of the call tells the compiler this path never falls through to a missing return.
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Same name string as invokeString62 but a separate cell. Each is linked on its own first call.
   */
  private static String invokeString37(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(38);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            38,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17uj551", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(38, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Void call site. The target is called as a statement with no cast, which gives invokeExact the
   * void return type that twoObjectsToVoid() describes.
   */
  private static void invokeVoid38(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(39);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            39,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", twoObjectsToVoid()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(39, null, error);
      }
    }
    // Adding a cast or using the result here would change the call's type and break the exact
    // match with twoObjectsToVoid().
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Four-argument site. All four parameters stay typed Object so the call matches
   * fourObjectsToFilterField() exactly.
   */
  private static FilterField invokeFilterField39(
      Object first, Object second, Object third, Object fourth) {
    CallSiteCell linked = CallSiteCell.cells.get(40);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            40,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", fourObjectsToFilterField()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(40, null, error);
      }
    }
    try {
      // The (FilterField) cast must name the same class as the return type in
      // fourObjectsToFilterField(). A supertype or subtype cast does not match under invokeExact.
      return (FilterField) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString40(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(41);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            41,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(41, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * invokeBuilder41 through invokeBuilder44 use the same name and type but cells 42 to 45. Each is
   * linked and cached separately, so a failure stored in one cell does not fill the others.
   */
  private static StringBuilder invokeBuilder41(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(42);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            42,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(42, null, error);
      }
    }
    try {
      // The (StringBuilder) cast must match twoObjectsToBuilder() exactly. The returned builder is
      // passed back as is.
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder42(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(43);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            43,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(43, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder43(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(44);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            44,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(44, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder44(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(45);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            45,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(45, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Same name string as invokeString53 and invokeString60, each with its own cell: 46, 54 and 61.
   */
  private static String invokeString45(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(46);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            46,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(46, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Same name and type as invokeVoid38 and invokeVoid54, kept in cell 47 so it links on its own.
   */
  private static void invokeVoid46(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(47);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            47,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", twoObjectsToVoid()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(47, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Same name and type as invokeFilterField39 and invokeFilterField55, in cell 48.
   */
  private static FilterField invokeFilterField47(
      Object first, Object second, Object third, Object fourth) {
    CallSiteCell linked = CallSiteCell.cells.get(48);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            48,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", fourObjectsToFilterField()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(48, null, error);
      }
    }
    try {
      return (FilterField) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString48(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(49);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            49,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(49, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder49(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(50);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            50,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(50, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder50(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(51);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            51,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(51, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder51(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(52);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            52,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(52, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder52(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(53);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            53,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(53, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString53(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(54);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            54,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(54, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static void invokeVoid54(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(55);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            55,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", twoObjectsToVoid()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(55, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static FilterField invokeFilterField55(
      Object first, Object second, Object third, Object fourth) {
    CallSiteCell linked = CallSiteCell.cells.get(56);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            56,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", fourObjectsToFilterField()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(56, null, error);
      }
    }
    try {
      return (FilterField) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString56(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(57);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            57,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(57, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder57(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(58);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            58,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(58, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder58(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(59);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            59,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(59, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder59(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(60);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            60,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(60, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString60(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(61);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            61,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(61, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString61(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(62);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            62,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "kkgqr2", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(62, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString62(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(63);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            63,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17uj551", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(63, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Site typed Object to Object. The helper returns whatever the target returns, without
   * conversion.
   */
  private static Object invokeObject63(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(64);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            64,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1epr54q", objectToObject()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(64, null, error);
      }
    }
    try {
      // The (Object) cast looks redundant but is required. Without it the call's symbolic return
      // type would not be Object, and invokeExact would reject it against objectToObject().
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Used only by invokeObject63. Both the return and the parameter are Object, so the caller's
   * cast and argument must both stay Object.
   */
  private static MethodType objectToObject() {
    return MethodType.methodType(Object.class, Object.class);
  }

  private static String invokeString64(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(65);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            65,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1q70qr7", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(65, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * The int result comes straight from the target with no boxing in between.
   */
  private static int invokeInt65(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(66);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            66,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1oemqvg", objectToInt()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(66, null, error);
      }
    }
    try {
      // The cast must be the primitive (int). Casting to Integer makes the call's return type
      // Integer, which does not match Integer.TYPE in objectToInt().
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Integer.TYPE is the primitive int class, not Integer.class. The call in invokeInt65 depends on
   * that.
   */
  private static MethodType objectToInt() {
    return MethodType.methodType(Integer.TYPE, Object.class);
  }

  /**
   * Two Object arguments and a primitive boolean result, matching twoObjectsToBoolean().
   */
  private static boolean invokeBoolean66(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(67);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            67,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", twoObjectsToBoolean()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(67, null, error);
      }
    }
    try {
      // As with int, the cast must be the primitive (boolean). A Boolean cast does not match under
      // invokeExact.
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString67(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(68);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            68,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1e1iqvh", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(68, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Two-argument void site with its own name string, separate from the other void helpers.
   */
  private static void invokeVoid68(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(69);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            69,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "rk4qra", twoObjectsToVoid()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(69, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static String invokeString69(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(70);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            70,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToString()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(70, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder70(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(71);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            71,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(71, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static StringBuilder invokeBuilder71(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(72);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            72,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", twoObjectsToBuilder()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(72, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Three-argument void site. It is the only helper that uses threeObjectsToVoid().
   */
  private static void invokeVoid72(Object first, Object second, Object third) {
    CallSiteCell linked = CallSiteCell.cells.get(73);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            73,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(73, null, error);
      }
    }
    // Called as a statement so the return type is void, matching the Void.TYPE in
    // threeObjectsToVoid().
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Void.TYPE is the primitive void class. A void call made with invokeExact matches only this,
   * not Void.class.
   */
  private static MethodType threeObjectsToVoid() {
    return MethodType.methodType(Void.TYPE, Object.class, Object.class, Object.class);
  }

}
