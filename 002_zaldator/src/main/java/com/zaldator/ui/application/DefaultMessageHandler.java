/*
 * Turns a list of JSF messages into a JSON array of notification objects and, when any were
 * produced, passes one "$.postMessage(...);" script to a faces assistant to run. handleMessage
 * only calls small private static helpers. Each helper links its target method once, through the
 * bootstrap method os and the nested CallSiteLinker, and then invokes it with invokeExact.
 * CallSiteLinker keeps one shared atomic cell per helper, so each link, or the LinkageError it
 * raised, is made at most once and reused on every later call from any thread.
 */
package com.zaldator.ui.application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * MessageHandler whose only instance method is handleMessage; all of its state is the static cell
 * array held by CallSiteLinker.
 */
public class DefaultMessageHandler implements MessageHandler {
  /**
   * Walks the messages in list order, builds one JSONObject per accepted message, and calls the
   * helper named runScript only if at least one object was added. With an empty list, or one where
   * every message is skipped, no script is built and the assistant is never fetched.
   */
  @Override
  public void handleMessage(FacesContext context, List<FacesMessage> messages) {
    // Collects one object per accepted message in input order; its size later decides whether any
    // script is sent.
    JSONArray messageArray = new JSONArray();
    for (FacesMessage message : messages) {
      // A message is dropped when the checkSkip helper returns true or when it is not a
      // CawFacesMessage. Because of the short-circuit, checkSkip still runs for
      // non-CawFacesMessage instances, and the later casts to CawFacesMessage are reached only
      // when the instanceof test passed.
      if (checkSkip(message) || !(message instanceof CawFacesMessage)) {
        continue;
      }

      JSONObject messageObj = new JSONObject();
      putMessage(messageObj, "message", messageText(message));
      // For auto-hiding messages the value read by readHideAfter is divided by 1000 with integer
      // division before boxing. For example 5500 becomes 5 and 999 becomes 0. Otherwise
      // "hideAfter" receives a boxed false, so the key carries either a number or a boolean.
      if (isAutoHide((CawFacesMessage) message)) {
        putHideAfter(messageObj, "hideAfter",
            boxHideAfter(readHideAfter((CawFacesMessage) message) / 1000));
      } else {
        putNoHideAfter(messageObj, "hideAfter", boxNoHideAfter(false));
      }
      // Every accepted message gets the "showCloseButton" key, whatever its hide setting.
      putShowCloseButton(messageObj, "showCloseButton",
          boxShowCloseButton(readShowCloseButton((CawFacesMessage) message)));

      // The severity read here is compared with four constants fetched from
      // ReflectionHelper.loadConstant. The tests run in order and the first match decides the
      // type.
      FacesMessage.Severity severity = readSeverity(message);
      // Info is tested first, then either of two error constants, then warning. When none of them
      // matches, no "type" key is written, but the object is still added to the array below.
      if (matchesInfo(severity,
          (FacesMessage.Severity) ReflectionHelper.loadConstant(-1398348226))) {
        putInfoType(messageObj, "type", "info");
      } else if (matchesFirstError(severity,
          (FacesMessage.Severity) ReflectionHelper.loadConstant(-239278528))
          || matchesSecondError(severity,
              (FacesMessage.Severity) ReflectionHelper.loadConstant(-163977629))) {
        putErrorType(messageObj, "type", "error");
      } else if (matchesWarning(severity,
          (FacesMessage.Severity) ReflectionHelper.loadConstant(-1093671326))) {
        putWarningType(messageObj, "type", "warning");
      }
      // The object is added only after all of its keys are set, so the array never holds a partly
      // built entry.
      addToArray(messageArray, messageObj);

      // Runs only for messages that were turned into an object, after that object was added;
      // skipped messages never reach this call.
      finishMessage(message);
    }
    // Guards the script so that nothing is sent when no message was accepted.
    if (arraySize(messageArray) > 0) {
      // The nested calls run from the inside out: a new builder gets "$.postMessage(", then the
      // array's string form from arrayToJson, then ");". The builder's string and the assistant
      // from facesAssistant are then passed to runScript. For one info message the script has the
      // shape $.postMessage([{...}]);.
      runScript(
          facesAssistant(),
          builderToString(
              appendClose(
                  appendArray(
                      appendPrefix(new StringBuilder(), "$.postMessage("),
                      arrayToJson(messageArray)),
                  ");")));
    }
  }

  /** Bootstrap method: resolves the encoded target method and binds it as a constant call site. */
  private static Object os(Object stack, Object name, Object type) {
    // The if (false) throw lets the catch clause name ClassNotFoundException whatever the called
    // methods declare, because a checked exception can only be caught where the try block can
    // throw it.
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // The name argument is parsed as a radix-32 integer, and ReflectionHelper.findMethod
      // resolves that number to a reflective method. The method is unreflected through the
      // caller's lookup and adapted by asType to the type the helper asked for, so arguments are
      // cast to the real parameter types at call time. A ConstantCallSite means the target never
      // changes after linking.
      return new ConstantCallSite(
          ((MethodHandles.Lookup) stack).unreflect(
              ReflectionHelper.findMethod(
                  Integer.valueOf((String) name, 32)))
              .asType((MethodType) type)
      );
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // Checked lookup failures become a BootstrapMethodError. CallSiteLinker.site rethrows that
      // error unchanged, and each helper then caches it in its cell.
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Every helper below follows this pattern: read its own cell, link on first use, and store
   * either the call site or the LinkageError. Then it invokes the target with invokeExact. The
   * cast on the result and the static types of the arguments must match the requested MethodType
   * exactly. If either differs, invokeExact throws WrongMethodTypeException.
   */
  private static boolean checkSkip(Object message) {
    // Cell 0 belongs to checkSkip alone. Each cell index is hard-coded and must stay unique per
    // helper, or two helpers would share one linked target.
    CallSiteLinker linked = CallSiteLinker.cells.get(0);
    if (linked == null) {
      try {
        // site passes the lookup, the encoded name and the requested type to os in that order, and
        // it checks the returned target's type against that third element.
        linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "13o9lup", booleanFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(0, null, error);
      }
    }
    try {
      // get rethrows a cached LinkageError, so a helper whose link failed fails the same way on
      // every later call.
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      // pass rethrows any Throwable, checked ones included, without wrapping. Its return type
      // exists only so that the throw statement compiles.
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Cell 1 holds a method handle for os rather than a call site, and every helper fetches it
   * before linking. A failure to find os is cached like any link error, so every later link
   * attempt throws it.
   */
  private static MethodHandle bootstrapHandle() {
    CallSiteLinker linked = CallSiteLinker.cells.get(1);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(
            DefaultMessageHandler.class, "os", objectFromThreeObjects()), null);
      } catch (ReflectiveOperationException error) {
        // A ReflectiveOperationException from findStatic is converted into the matching
        // LinkageError subtype before it is cached.
        linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  /**
   * Type of os itself: three Object parameters and an Object result, matching the elements array
   * that site passes in.
   */
  private static MethodType objectFromThreeObjects() {
    Class<?>[] parameters = {Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType booleanFromObject() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(boolean.class, parameters);
  }

  /**
   * putMessage, putHideAfter, putNoHideAfter, putShowCloseButton, putInfoType, putErrorType and
   * putWarningType all request the same encoded name and type. Each still links through its own
   * cell, so each holds a separate call site.
   */
  private static Object putMessage(Object target, Object key, Object value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(2);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1q75phr", objectFromThreeObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(2, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Supplies the "message" value. The result is cast to String to match the stringFromObject type
   * that invokeExact requires.
   */
  private static String messageText(Object message) {
    CallSiteLinker linked = CallSiteLinker.cells.get(3);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-dm2a18", stringFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(3, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType stringFromObject() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(String.class, parameters);
  }

  private static boolean isAutoHide(Object message) {
    CallSiteLinker linked = CallSiteLinker.cells.get(4);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "dk9phq", booleanFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(4, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static Object putHideAfter(Object target, Object key, Object value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(5);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1q75phr", objectFromThreeObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(5, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Takes a primitive int and returns an Integer. The division by 1000 in handleMessage happens
   * before this call, on the int from readHideAfter.
   */
  private static Integer boxHideAfter(int value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(6);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1ggrpde", integerFromInt()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(6, null, error);
      }
    }
    try {
      return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType integerFromInt() {
    Class<?>[] parameters = {int.class};
    return MethodType.methodType(Integer.class, parameters);
  }

  /**
   * Returns a primitive int, which handleMessage divides by 1000 before boxing.
   */
  private static int readHideAfter(Object message) {
    CallSiteLinker linked = CallSiteLinker.cells.get(7);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1i2bpht", intFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(7, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType intFromObject() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(int.class, parameters);
  }

  private static Object putNoHideAfter(Object target, Object key, Object value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(8);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1q75phr", objectFromThreeObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(8, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * boxNoHideAfter and boxShowCloseButton request the same name and the (boolean)Boolean type, but
   * in separate cells.
   */
  private static Boolean boxNoHideAfter(boolean value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(9);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(9, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1ucfpa2", booleanBoxFromBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(9, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType booleanBoxFromBoolean() {
    Class<?>[] parameters = {boolean.class};
    return MethodType.methodType(Boolean.class, parameters);
  }

  private static Object putShowCloseButton(Object target, Object key, Object value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(10);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(10, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1q75phr", objectFromThreeObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(10, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static Boolean boxShowCloseButton(boolean value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(11);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(11, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1ucfpa2", booleanBoxFromBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(11, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static boolean readShowCloseButton(Object message) {
    CallSiteLinker linked = CallSiteLinker.cells.get(12);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(12, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "6c9phs", booleanFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(12, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Result type is FacesMessage.Severity, the type the four severity comparisons receive as their
   * first argument.
   */
  private static FacesMessage.Severity readSeverity(Object message) {
    CallSiteLinker linked = CallSiteLinker.cells.get(13);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(13, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-j1k6e1", severityFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(13, null, error);
      }
    }
    try {
      return (FacesMessage.Severity) ((CallSite) linked.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType severityFromObject() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(FacesMessage.Severity.class, parameters);
  }

  /**
   * matchesInfo, matchesFirstError, matchesSecondError and matchesWarning share one name and the
   * (Object,Object)boolean type. Each gets the message's severity first and the expected constant
   * second.
   */
  private static boolean matchesInfo(Object severity, Object expected) {
    CallSiteLinker linked = CallSiteLinker.cells.get(14);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(14, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-plm6dv", booleanFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(14, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(severity, expected);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType booleanFromTwoObjects() {
    Class<?>[] parameters = {Object.class, Object.class};
    return MethodType.methodType(boolean.class, parameters);
  }

  private static Object putInfoType(Object target, Object key, Object value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(15);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(15, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1q75phr", objectFromThreeObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(15, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static boolean matchesFirstError(Object severity, Object expected) {
    CallSiteLinker linked = CallSiteLinker.cells.get(16);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(16, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-plm6dv", booleanFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(16, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(severity, expected);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Evaluated only when matchesFirstError returned false, because of the || in handleMessage.
   */
  private static boolean matchesSecondError(Object severity, Object expected) {
    CallSiteLinker linked = CallSiteLinker.cells.get(17);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(17, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-plm6dv", booleanFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(17, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(severity, expected);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static boolean matchesWarning(Object severity, Object expected) {
    CallSiteLinker linked = CallSiteLinker.cells.get(18);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(18, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-plm6dv", booleanFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(18, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(severity, expected);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static Object putWarningType(Object target, Object key, Object value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(19);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(19, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1q75phr", objectFromThreeObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(19, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static Object putErrorType(Object target, Object key, Object value) {
    CallSiteLinker linked = CallSiteLinker.cells.get(20);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(20, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "1q75phr", objectFromThreeObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(20, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Its boolean result is ignored by handleMessage; only the side effect on the array matters
   * there.
   */
  private static boolean addToArray(Object array, Object element) {
    CallSiteLinker linked = CallSiteLinker.cells.get(21);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(21, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "lk5pj5", booleanFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(21, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(array, element);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Declared void, so invokeExact is called as a bare statement with no cast, which matches the
   * voidFromObject type.
   */
  private static void finishMessage(Object message) {
    CallSiteLinker linked = CallSiteLinker.cells.get(22);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(22, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "n4vpj4", voidFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(22, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType voidFromObject() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(void.class, parameters);
  }

  /**
   * Its int result is compared with zero to decide whether runScript is called.
   */
  private static int arraySize(Object array) {
    CallSiteLinker linked = CallSiteLinker.cells.get(23);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(23, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-q0k6cp", intFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(23, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(array);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Last step of handleMessage. It receives the assistant first and the finished script second,
   * and runs at most once per handleMessage call.
   */
  private static void runScript(Object assistant, Object script) {
    CallSiteLinker linked = CallSiteLinker.cells.get(24);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(24, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-1o2g6cn", voidFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(24, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(assistant, script);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType voidFromTwoObjects() {
    Class<?>[] parameters = {Object.class, Object.class};
    return MethodType.methodType(void.class, parameters);
  }

  /**
   * Takes no arguments, so invokeExact is called with none and the type has an empty parameter
   * list.
   */
  private static FacesAssistant facesAssistant() {
    CallSiteLinker linked = CallSiteLinker.cells.get(25);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(25, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-8qc6l4", facesAssistantFromNothing()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(25, null, error);
      }
    }
    try {
      return (FacesAssistant) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType facesAssistantFromNothing() {
    Class<?>[] parameters = {};
    return MethodType.methodType(FacesAssistant.class, parameters);
  }

  /**
   * Gets the builder after all three appends and returns the text passed to runScript.
   */
  private static String builderToString(Object builder) {
    CallSiteLinker linked = CallSiteLinker.cells.get(26);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(26, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "19g7pcj", stringFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(26, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * appendClose, appendArray and appendPrefix share one name and the (Object,Object)StringBuilder
   * type. Each returns the builder it received so the next append can chain on it.
   */
  private static StringBuilder appendClose(Object builder, Object string) {
    CallSiteLinker linked = CallSiteLinker.cells.get(27);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(27, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-1od26ig", builderFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(27, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, string);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static MethodType builderFromTwoObjects() {
    Class<?>[] parameters = {Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, parameters);
  }

  private static StringBuilder appendArray(Object builder, Object string) {
    CallSiteLinker linked = CallSiteLinker.cells.get(28);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(28, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-1od26ig", builderFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(28, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, string);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Innermost call of the chain, applied to the new builder, so its text comes first in the
   * script.
   */
  private static StringBuilder appendPrefix(Object builder, Object string) {
    CallSiteLinker linked = CallSiteLinker.cells.get(29);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(29, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-1od26ig", builderFromTwoObjects()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(29, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, string);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Produces the string that appendArray places between the prefix and the closing text.
   */
  private static String arrayToJson(Object array) {
    CallSiteLinker linked = CallSiteLinker.cells.get(30);
    if (linked == null) {
      try {
        linked = CallSiteLinker.keep(30, CallSiteLinker.site(bootstrapHandle(),
            MethodHandles.lookup(), "-c086cq", stringFromObject()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinker.keep(30, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(array);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /** Caches each linked call site, or the error from linking it, in its own cell. */
  private static final class CallSiteLinker {
    /**
     * Thirty-one cells, indexes 0 to 30, one per helper plus cell 1 for the os handle. A new
     * helper needs a fresh index and a larger length.
     */
    static final AtomicReferenceArray<CallSiteLinker> cells =
        new AtomicReferenceArray<>(31);
    /**
     * Holds either a CallSite or the os MethodHandle, depending on the cell; error is non-null
     * only when linking failed.
     */
    final Object value;
    final LinkageError error;

    CallSiteLinker(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * Stores only if the cell is still empty, then returns whatever the cell holds. When two
     * threads link the same helper at once, the second thread's result is discarded and both use
     * the first stored value.
     */
    static CallSiteLinker keep(int cell, Object value,
        LinkageError error) {
      cells.compareAndSet(cell, null,
          new CallSiteLinker(value, error));
      return cells.get(cell);
    }

    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /** Runs the bootstrap method and checks that the resulting call site has the requested type. */
    static Object site(MethodHandle bootstrap,
        Object... elements) {
      try {
        // elements holds the lookup, the name and the type, so the bootstrap receives exactly
        // three arguments.
        Object callSite = bootstrap.invokeWithArguments(elements);
        if (!(callSite instanceof CallSite)) {
          throw new ClassCastException();
        }
        // Compares the linked target's type with the requested MethodType in elements[2]. A
        // mismatch fails at link time rather than at the later invokeExact.
        if (!((CallSite) callSite).getTarget().type()
            .equals(elements[2])) {
          throw new WrongMethodTypeException();
        }
        return callSite;
      } catch (Error e) {
        // Errors, including BootstrapMethodError from os, pass through unchanged; any other
        // Throwable is wrapped in a new BootstrapMethodError.
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    /**
     * Runs a bootstrap that must take at least two parameters with a Lookup first, and passes its
     * result through an identity handle for the class in elements[2], so a value of the wrong type
     * fails on that conversion.
     */
    static Object constant(MethodHandle bootstrap,
        Object... elements) {
      try {
        if (bootstrap.type().parameterCount() < 2
            || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) elements[2])
            .invoke(bootstrap.invokeWithArguments(elements));
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    static LinkageError failure(ReflectiveOperationException cause) {
      // A LinkageError that is already wrapped as the cause is returned unchanged. Otherwise the
      // exception type picks the error: IllegalAccessException gives IllegalAccessError,
      // NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException gives
      // NoSuchFieldError, and anything else gives IncompatibleClassChangeError.
      if (cause.getCause() instanceof LinkageError) {
        return (LinkageError) cause.getCause();
      }
      LinkageError error =
          new IncompatibleClassChangeError(cause.getMessage());
      if (cause instanceof IllegalAccessException) {
        error = new IllegalAccessError(cause.getMessage());
      }
      if (cause instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(cause.getMessage());
      }
      if (cause instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(cause.getMessage());
      }
      // The new error's cause is the inner cause when there is one, otherwise the reflective
      // exception itself. For example, a NoSuchMethodException without a cause becomes a
      // NoSuchMethodError whose cause is that exception.
      error.initCause(cause.getCause() == null ? cause
          : cause.getCause());
      return error;
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable is thrown as it is,
     * checked or not, and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(
        Throwable e) throws T {
      throw (T) e;
    }
  }
}
