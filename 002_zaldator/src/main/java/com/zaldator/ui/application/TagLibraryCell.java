/*
 * Registers annotated JSF components, behaviors, static functions and tag handlers in a Facelets
 * tag library for one namespace. The protected add methods read annotation attributes, choose
 * names and fallbacks, and pass them to the inherited registration overloads. Each small helper
 * they call goes through a lazily linked call site. A bootstrap handle resolves a string method id
 * through ReflectionHelper, and the linked site, or its linkage error, is cached in a shared
 * 17-slot atomic array. Only the first result stored for a slot is kept, and every later call
 * reuses it.
 */
package com.zaldator.ui.application;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.CawFacesBehavior;
import com.zaldator.ui.config.CawFunctionTag;
import com.zaldator.ui.config.CawTagHandler;
import com.sun.faces.facelets.tag.AbstractTagLibrary;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.faces.view.facelets.TagHandler;

/**
 * Construction only fixes the namespace; nothing is registered until the protected add methods are
 * called.
 */
public class TagLibraryCell extends AbstractTagLibrary {

  public TagLibraryCell(String namespace) {
    super(namespace);
  }

  /**
   * Builds a list of names for one component annotation and registers the same component type and
   * renderer type under each name. For example, two entries from names() plus a non-empty name()
   * give three registrations.
   */
  protected void addComponent(CawFacesComponent tag) {
    final List<String> names = new ArrayList<>();
    // The slot-0 call site receives the list and the annotation's names array, and whatever it
    // puts in the list comes first.
    addAll(names, tag.names());
    // name() is passed through the slot-2 helper and appended only when the slot-3 check says it
    // is not empty.
    final String firstName = normalizeName(tag.name());
    if (!isEmpty(firstName)) {
      names.add(firstName);
    }
    // If neither step added anything, value() becomes the only name, so every annotation gets at
    // least one registration.
    if (names.isEmpty()) {
      names.add(tag.value());
    }
    final Class handleClass = tag.handlerClass();
    // The check gets TagHandler.class first and the handler class second; a false result picks the
    // three-argument overload for every name, and a true one passes the handler class along too.
    if (!isAssignable(TagHandler.class, handleClass)) {
      for (final String name : names) {
        addComponent(name, tag.value(), tag.rendererType());
      }
    } else {
      for (final String name : names) {
        addComponent(name, tag.value(), tag.rendererType(), handleClass);
      }
    }
  }

  /**
   * Works like addComponent but with a single name: name() is used unless the slot-5 check says it
   * is empty, in which case value() is used. The slot-6 check then decides whether the handler
   * class is passed to the inherited overload.
   */
  protected void addBehavior(CawFacesBehavior behaviorTag) {
    String name = behaviorTag.name();
    if (isEmptyBehaviorName(name)) {
      name = behaviorTag.value();
    }
    final Class handleClass = behaviorTag.handlerClass();
    if (!isBehaviorHandlerAssignable(TagHandler.class, handleClass)) {
      addBehavior(name, behaviorTag.value());
    } else {
      addBehavior(name, behaviorTag.value(), handleClass);
    }
  }

  /**
   * Scans the class's methods and registers each one that passes all three checks as a function
   * under the annotation's tag name, or under the slot-16 helper's result when that name is empty.
   */
  protected void addFunctionLib(Class<?> lib) {
    // The slot-7 helper returns Object, so this cast throws ClassCastException if its target
    // returns anything but a Method array.
    final Method[] methods = (Method[]) getMethods(lib);
    for (final Method method : methods) {
      // The && short-circuits, so the annotation is read only for methods that pass all three
      // checks.
      if (isPublic(getModifiers(method)) && isStatic(getMethodModifiers(method)) && isAnnotationPresent(method, CawFunctionTag.class)) {
        final CawFunctionTag function = (CawFunctionTag) getAnnotation(method, CawFunctionTag.class);
        String name = normalizeTagName(function.tagName());
        if (isEmptyFunctionName(name)) {
          name = getName(method);
        }
        addFunction(name, method);
      }
    }
  }

  /**
   * Registers the same class once under each entry of tagName(); an empty array registers nothing.
   */
  protected void addTagHandler(CawTagHandler tagHandlerTag, Class<?> clazz) {
    final String[] tagNames = tagHandlerTag.tagName();
    for (final String tagName : tagNames) {
      // The cast is unchecked, so a class that does not extend TagHandler is not rejected here.
      addTagHandler(tagName, (Class<? extends TagHandler>) clazz);
    }
  }

  // Bootstrap method: resolves the encoded method id to a constant call site of the requested type.
  private static java.lang.Object Kz(java.lang.Object lookup, java.lang.Object methodId,
                                     java.lang.Object callSiteType) {
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // The id string is parsed as a base-32 integer and handed to ReflectionHelper.findMethod.
      // The returned Method becomes a handle through the given lookup, is adapted with asType to
      // the requested call-site type, and is wrapped in a ConstantCallSite, so its target never
      // changes. An asType mismatch is not caught here and surfaces from CallSiteLinker.site as a
      // BootstrapMethodError.
      return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf(((String) methodId), 32)))
                                                            .asType(((MethodType) callSiteType)));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // Lookup and access failures become BootstrapMethodError, which is a LinkageError, so the
      // calling helper caches it in its slot.
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * This is the pattern every helper below repeats with its own slot: read the slot, link on first
   * use, cache the site or the LinkageError, then invoke. Once an error is cached, every later
   * call rethrows that same error instead of trying to link again.
   */
  private static boolean addAll(java.lang.Object collection,
                                java.lang.Object elements) {
    CallSiteLinker keep =  CallSiteLinker.cells.get(0);
    if (keep == null) {
      try {
        // The site is linked with the bootstrap handle, this class's lookup, the method id and the
        // exact type expected by the invoke below.
        keep = CallSiteLinker.keep(0, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-1cf26gb", addAllType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(0, null, e);
      }
    }
    try {
      // invokeExact needs the static types here to match addAllType exactly, a boolean result from
      // (Object, Object[]); that is why elements is cast to Object[].
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(collection, (java.lang.Object[]) elements);
    } catch (java.lang.Throwable t) {
      // Any throwable from the target, checked or not, is rethrown unchanged; the throw keyword
      // only satisfies the compiler.
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Slot 1 holds the handle to the Kz bootstrap, which every other slot needs in order to link. A
   * lookup failure is mapped to a matching LinkageError and cached, and get() rethrows it on every
   * later call.
   */
  private static MethodHandle createCallSiteHandle() {
    CallSiteLinker keep =  CallSiteLinker.cells.get(1);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(TagLibraryCell.class, "Kz", createCallSiteType()), null);
      } catch (java.lang.ReflectiveOperationException e) {
        keep = CallSiteLinker.keep(1, null, CallSiteLinker.failure(e));
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(1, null, e);
      }
    }
    return (MethodHandle) keep.get();
  }

  /**
   * Must match Kz's declared signature, (Object, Object, Object) returning Object, or findStatic
   * fails with NoSuchMethodException.
   */
  private static java.lang.invoke.MethodType createCallSiteType() {
    final Class<?>[] paraTypes = new Class<?>[]{java.lang.Object.class, java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.lang.Object.class, paraTypes);
  }

  /**
   * Declares the exact type the slot-0 site must have; site() rejects a target of any other type.
   */
  private static java.lang.invoke.MethodType addAllType() {
    final Class<?>[] p =new Class<?>[]{java.lang.Object.class, java.lang.Object[].class };
    return java.lang.invoke.MethodType.methodType(boolean.class, p);
  }

  /**
   * Slot 2 links the same method id as slot 13, so both helpers reach one target but are linked
   * and cached separately.
   */
  private static java.lang.String normalizeName(java.lang.Object o) {
    CallSiteLinker keep =  CallSiteLinker.cells.get(2);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(2, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-1c02a2c", stringType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(2, null, e);
      }
    }
    try {
      return (java.lang.String) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Shared by the three helpers that take one Object and return a String: slots 2, 13 and 16.
   */
  private static java.lang.invoke.MethodType stringType() {
    final Class<?>[] p= new Class<?>[]{java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.lang.String.class, p);
  }

  /**
   * Slot 3 uses the same method id as slots 5 and 15.
   */
  private static boolean isEmpty(java.lang.Object o) {
    CallSiteLinker keep =  CallSiteLinker.cells.get(3);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(3, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "1033lu6", booleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(3, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  private static java.lang.invoke.MethodType booleanType() {
    final Class<?>[] p= new Class<?>[]{java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(boolean.class, p);
  }

  /**
   * Slot 4 uses the same method id as slot 6, with arguments passed in the order (type,
   * candidate).
   */
  private static boolean isAssignable(java.lang.Object type, java.lang.Object candidate) {
    CallSiteLinker keep =  CallSiteLinker.cells.get(4);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(4, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-1t2a6ch", twoObjectsBooleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(4, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(type, candidate);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Shared by the two assignability checks and the annotation-presence check.
   */
  private static java.lang.invoke.MethodType twoObjectsBooleanType() {
    final Class<?>[] p= new Class<?>[]{java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(boolean.class, p);
  }

  private static boolean isEmptyBehaviorName(java.lang.Object o) {
    CallSiteLinker keep =  CallSiteLinker.cells.get(5);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(5, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "1033lu6", booleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(5, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  private static boolean isBehaviorHandlerAssignable(java.lang.Object type,
                                                     java.lang.Object candidate) {
    CallSiteLinker keep =  CallSiteLinker.cells.get(6);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(6, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-1t2a6ch", twoObjectsBooleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(6, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(type, candidate);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Slot 7 returns a plain Object, and the caller performs the cast.
   */
  private static java.lang.Object getMethods(java.lang.Object o) {
    CallSiteLinker keep =  CallSiteLinker.cells.get(7);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(7, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-ll86pv", objectFromObjectType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(7, null, e);
      }
    }
    try {
      return (java.lang.Object) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  private static java.lang.invoke.MethodType objectFromObjectType() {
    Class<?>[] p=new Class<?>[]{java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.lang.Object.class, p);
  }

  /**
   * The argument is a primitive int, matching intBooleanType, so invokeExact accepts it without
   * boxing.
   */
  private static boolean isPublic(int n) {
    CallSiteLinker keep = CallSiteLinker.cells.get(8);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(8, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-16s6ot", intBooleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(8, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(n);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Shared by the two int-taking checks in slots 8 and 10.
   */
  private static java.lang.invoke.MethodType intBooleanType() {
    Class<?>[] p= new Class<?>[]{int.class };
    return java.lang.invoke.MethodType.methodType(boolean.class, p);
  }

  /**
   * Slot 9 uses the same method id as slot 11; both return a primitive int.
   */
  private static int getModifiers(java.lang.Object o) {
    CallSiteLinker keep = CallSiteLinker.cells.get(9);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(9, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-8r26q0", intFromObjectType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(9, null, e);
      }
    }
    try {
      return (int) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  private static java.lang.invoke.MethodType intFromObjectType() {
    final Class<?>[] p=new Class<?>[]{java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(int.class, p);
  }

  /**
   * Slot 10 is applied to the result of the slot-11 helper in addFunctionLib.
   */
  private static boolean isStatic(int n) {
    CallSiteLinker keep = CallSiteLinker.cells.get(10);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(10, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "1ei5p72", intBooleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(10, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(n);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  private static int getMethodModifiers(java.lang.Object o) {
    CallSiteLinker keep = CallSiteLinker.cells.get(11);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(11, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-8r26q0", intFromObjectType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(11, null, e);
      }
    }
    try {
      return (int) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Slot 12 is called with the element first and the annotation class second.
   */
  private static boolean isAnnotationPresent(java.lang.Object element,
                                             java.lang.Object annotationType) {
    CallSiteLinker keep = CallSiteLinker.cells.get(12);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(12, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-lj46or", twoObjectsBooleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(12, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(element, annotationType);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Slot 13 normalizes the function tag name before the slot-15 emptiness check.
   */
  private static java.lang.String normalizeTagName(java.lang.Object o) {
    CallSiteLinker keep = CallSiteLinker.cells.get(13);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(13, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-1c02a2c", stringType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(13, null, e);
      }
    }
    try {
      return (java.lang.String) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * The target's result is cast to Annotation here, and the caller then casts it to the concrete
   * annotation type.
   */
  private static java.lang.annotation.Annotation getAnnotation(java.lang.Object element,
                                                               java.lang.Object annotationType) {
    CallSiteLinker keep = CallSiteLinker.cells.get(14);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(14, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "oo7p74", annotationType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(14, null, e);
      }
    }
    try {
      return (java.lang.annotation.Annotation) ((CallSite) keep.get()).getTarget().invokeExact(element, annotationType);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  private static java.lang.invoke.MethodType annotationType() {
    final Class<?>[] p=new Class<?>[]{java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.lang.annotation.Annotation.class, p);
  }

  /**
   * Slot 15 uses the same method id as slots 3 and 5.
   */
  private static boolean isEmptyFunctionName(java.lang.Object o) {
    CallSiteLinker keep = CallSiteLinker.cells.get(15);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(15, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "1033lu6", booleanType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(15, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  /**
   * Slot 16 is the highest index in use, which the 17-element array exactly covers.
   */
  private static java.lang.String getName(java.lang.Object o) {
    CallSiteLinker keep = CallSiteLinker.cells.get(16);
    if (keep == null) {
      try {
        keep = CallSiteLinker.keep(16, CallSiteLinker.site(createCallSiteHandle(),
            MethodHandles.lookup(), "-18hk6op", stringType()), null);
      } catch (java.lang.LinkageError e) {
        keep = CallSiteLinker.keep(16, null, e);
      }
    }
    try {
      return (java.lang.String) ((CallSite) keep.get()).getTarget().invokeExact(o);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinker.pass(t);
    }
  }

  // Caches each linked call site (or its linkage error) once per slot.
  private static final class CallSiteLinker {
    /**
     * Exactly one of the two fields is meant to be set: a linked value, or the error from linking
     * it.
     */
    CallSiteLinker(java.lang.Object o, java.lang.LinkageError e) {
      value = o;
      error = e;
    }

    /**
     * compareAndSet stores the new entry only if the slot is still null, and the method then
     * returns whatever the slot holds. When two threads race, both end up with the first entry
     * stored, and the loser's result is dropped.
     */
    static CallSiteLinker keep(int n, java.lang.Object o, java.lang.LinkageError e) {
      cells.compareAndSet(n, null, new CallSiteLinker(o, e));
      return cells.get(n);
    }

    /**
     * Returns the cached value, or rethrows the cached LinkageError each time it is asked.
     */
    java.lang.Object get() {
      if (error != null) {
        throw error;
      } else {
        return value;
      }
    }

    /**
     * Calls the bootstrap handle with (lookup, id, type). It then checks that the result is a
     * CallSite whose target type equals args[2], the requested type. Errors pass through
     * unchanged, and any other throwable, such as the ClassCastException or
     * WrongMethodTypeException thrown here, is wrapped in BootstrapMethodError.
     */
    static java.lang.Object site(java.lang.invoke.MethodHandle m, java.lang.Object... args) {
      try {
        final java.lang.Object o = m.invokeWithArguments(args);
        if (!(o instanceof java.lang.invoke.CallSite)) {
          throw new java.lang.ClassCastException();
        }
        if (!((java.lang.invoke.CallSite) o).getTarget().type().equals(args[2])) {
          throw new java.lang.invoke.WrongMethodTypeException();
        }
        return o;
      } catch (java.lang.Error e) {
        throw e;
      } catch (java.lang.Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }

    static java.lang.Object constant(java.lang.invoke.MethodHandle m, java.lang.Object... args) {
      try {
        if (m.type().parameterCount() < 2 ||
            m.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
          throw new java.lang.BootstrapMethodError();
        }
        return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(m.invokeWithArguments(args));
      } catch (java.lang.Error e) {
        throw e;
      } catch (java.lang.Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }

    /**
     * Maps a reflective exception to a LinkageError. A LinkageError cause is returned as is.
     * Otherwise IllegalAccessException becomes IllegalAccessError, NoSuchMethodException becomes
     * NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything else becomes
     * IncompatibleClassChangeError. The new error's cause is the original cause, or the exception
     * itself when there is none.
     */
    static java.lang.LinkageError failure(java.lang.ReflectiveOperationException e) {
      if (e.getCause() instanceof java.lang.LinkageError) {
        return (java.lang.LinkageError) e.getCause();
      }
      java.lang.LinkageError error = new java.lang.IncompatibleClassChangeError(e.getMessage());
      if (e instanceof java.lang.IllegalAccessException) {
        error = new java.lang.IllegalAccessError(e.getMessage());
      }
      if (e instanceof java.lang.NoSuchMethodException) {
        error = new java.lang.NoSuchMethodError(e.getMessage());
      }
      if (e instanceof java.lang.NoSuchFieldException) {
        error = new java.lang.NoSuchFieldError(e.getMessage());
      }
      error.initCause(e.getCause() == null ? e : e.getCause());
      return error;
    }

    /**
     * Rethrows any throwable without declaring it, since erasure removes the cast to T. The
     * RuntimeException return type only lets callers write throw pass(t); the method never
     * returns.
     */
    static <T extends Throwable> RuntimeException pass(java.lang.Throwable t) throws T {
      throw (T) t;
    }

    final java.lang.Object value;
    final java.lang.LinkageError error;
    /**
     * Slot indexes 0 to 16 are fixed per helper, and a null slot means it has not been linked yet.
     */
    final static java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinker> cells =
        new java.util.concurrent.atomic.AtomicReferenceArray<>(17);
  }
}
