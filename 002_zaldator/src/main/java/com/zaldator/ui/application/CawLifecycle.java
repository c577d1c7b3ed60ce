/*
 * Wraps a JSF Lifecycle so that each registered ViewLifeListener gets start before the execute
 * work and end after the render work. The public methods make no direct calls to their
 * collaborators. Each such call goes through a private static helper that, on first use, asks the
 * bootstrap RM for a call site, caches it in a slot of CallSiteLinkage.cells, and then invokes its
 * target with invokeExact. Slots are filled once per class load and are shared by all instances
 * and threads. A failed link is cached too, so later calls rethrow the same LinkageError.
 */
package com.zaldator.ui.application;

import com.zaldator.ui.view.ViewLifeListener;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandles;
import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleWrapper;

/**
 * Class Name: CawLifecycle<br/>
 * Description: CawLifecycle is a Lifecycle wrapper to throw view life
 * events to {@link ViewLifeListener}<br/>
 */
public class CawLifecycle extends LifecycleWrapper {

  /**
   * Set only by the constructor; getWrapped does not read this field directly but goes through
   * MemberResolver.fieldValue with a numeric key.
   */
  private Lifecycle wrapped;

  /**
   * Constructs a new CawLifecycle instance.
   *
   * @param wrapped the Lifecycle to be wrapped.
   */
  public CawLifecycle(Lifecycle wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public Lifecycle getWrapped() {
    // Both execute and render pass this result to their delegating helper, so whatever fieldValue
    // returns for this key is the lifecycle that receives the work.
    return (Lifecycle) MemberResolver.fieldValue(this, 1138877806);
  }

  @Override
  public void execute(FacesContext context) throws FacesException {
    // Listeners get start before any delegation; nothing catches here, so if one listener throws,
    // the remaining listeners and invokeExecute are skipped.
    JSFConfiguration configuration = configuration(context);
    for (Iterator iterator = viewLifeListeners(configuration).iterator(); iterator.hasNext();) {
      ViewLifeListener listener = (ViewLifeListener) iterator.next();
      listener.start(context);
    }
    // Runs only after every start call; invokeExecute takes the lifecycle and context as plain
    // Objects to match the (Object,Object)void call-site type.
    invokeExecute(getWrapped(), context);
  }

  @Override
  public void render(FacesContext context) throws FacesException {
    // Delegation comes first here, the mirror of execute, so end runs after the render work; a
    // failure in invokeRender skips every end call.
    invokeRender(getWrapped(), context);
    // Uses configurationOf and viewLifeListenersOf, not the helpers used in execute; they link the
    // same encoded names and types but in separate slots, so each pair is resolved and cached
    // independently.
    JSFConfiguration configuration = configurationOf(context);
    for (Iterator iterator = viewLifeListenersOf(configuration).iterator(); iterator.hasNext();) {
      ViewLifeListener listener = (ViewLifeListener) iterator.next();
      listener.end(context);
    }
  }

  // Bootstrap: resolves the encoded member id into a constant call site of the requested type.
  private static Object RM(Object l, Object name, Object type) {
    // The name arrives as a base-32 string, so "10" becomes 32 and a leading minus gives a
    // negative key; a malformed string throws NumberFormatException, which site wraps in
    // BootstrapMethodError. asType fits the found method to the requested type, so the target type
    // matches exactly.
    try {
      // The unreachable throw lets the catch clause name ClassNotFoundException whatever
      // findMethod declares.
      if (false) {
        throw (java.lang.ClassNotFoundException) null;
      }
      return new ConstantCallSite(((MethodHandles.Lookup) l).unreflect(
          MemberResolver.findMethod(Integer.valueOf((String) name, 32)))
          .asType((java.lang.invoke.MethodType) type));
    } catch (java.lang.ClassNotFoundException | java.lang.IllegalAccessException e) {
      throw new java.lang.BootstrapMethodError(e);
    }
  }

  /**
   * Slot 0. A null cell means not yet linked; racing threads may each build a call site, but keep
   * publishes only the first, so all of them end up invoking the same one.
   */
  private static java.util.List viewLifeListeners(Object p1) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(0);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(0, CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(),
                "p69p83", listType()), null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(0, null, e);
      }
    }
    try {
      // get rethrows a cached LinkageError; pass rethrows any failure of the target unchanged,
      // checked ones included, without wrapping.
      return (java.util.List) (((java.lang.invoke.CallSite) cs.get()).getTarget()).invokeExact(p1);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  /**
   * Slot 1 holds the handle to RM itself, typed (Object,Object,Object)Object; failure turns
   * reflective lookup errors into LinkageErrors so they are cached like any other link error.
   */
  private static java.lang.invoke.MethodHandle bootstrapHandle() {
    CallSiteLinkage cs = CallSiteLinkage.cells.get(1);
    if (cs == null) {
      try {
        cs = CallSiteLinkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(CawLifecycle.class,
            "RM", bootstrapType()), null);
      } catch (java.lang.ReflectiveOperationException e) {
        cs = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(1, null, e);
      }
    }
    return (java.lang.invoke.MethodHandle) cs.get();
  }

  private static java.lang.invoke.MethodType bootstrapType() {
    Class[] p = new Class[] { java.lang.Object.class, java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.lang.Object.class, p);
  }

  private static java.lang.invoke.MethodType listType() {
    Class[] p = new Class[] { java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.util.List.class, p);
  }

  /**
   * Slot 2, same link-then-invoke pattern; the cast matches the JSFConfiguration return type that
   * configurationType gave the call site.
   */
  private static com.zaldator.ui.application.JSFConfiguration configuration(Object p1) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(2);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(2, CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(), "1bidpb0",
                configurationType()), null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(2, null, e);
      }
    }
    try {
      return (com.zaldator.ui.application.JSFConfiguration) (((java.lang.invoke.CallSite) cs.get())
          .getTarget()).invokeExact(p1);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType configurationType() {
    Class[] p = new Class[] { java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(com.zaldator.ui.application.JSFConfiguration.class, p);
  }

  /**
   * Slot 3; the target is void, so apart from a normal return the only outcome is a throwable
   * passed on by pass.
   */
  private static void invokeExecute(Object p1, Object p2) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(3);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(3, CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(), "-12k46kf",
                voidTwoArgType()), null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(3, null, e);
      }
    }
    try {
      (((java.lang.invoke.CallSite) cs.get()).getTarget()).invokeExact(p1, p2);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType voidTwoArgType() {
    Class[] p = new Class[] { java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(void.class, p);
  }

  /**
   * Slot 4, same shape as invokeExecute but linked to its own encoded name.
   */
  private static void invokeRender(Object p1, Object p2) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(4);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(4, CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(), "-7q6nk",
                voidTwoArgType()), null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(4, null, e);
      }
    }
    try {
      (((java.lang.invoke.CallSite) cs.get()).getTarget()).invokeExact(p1, p2);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  private static java.util.List viewLifeListenersOf(Object p1) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(5);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(5, CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(),
                "p69p83", listType()), null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(5, null, e);
      }
    }
    try {
      return (java.util.List) (((java.lang.invoke.CallSite) cs.get()).getTarget()).invokeExact(p1);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  private static com.zaldator.ui.application.JSFConfiguration configurationOf(Object p1) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(6);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(6, CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(), "1bidpb0",
                configurationType()), null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(6, null, e);
      }
    }
    try {
      return (com.zaldator.ui.application.JSFConfiguration) (((java.lang.invoke.CallSite) cs.get())
          .getTarget()).invokeExact(p1);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  /**
   * Holds one link outcome per slot: value (a call site, or in slot 1 the bootstrap handle) or
   * error; both fields are final, so a stored outcome never changes.
   */
  private static final class CallSiteLinkage {
    final Object value;
    final java.lang.LinkageError error;
    /**
     * Seven slots, indexes 0 to 6: one for each of the six call-site helpers plus slot 1 for the
     * bootstrap handle; any other index throws IndexOutOfBoundsException.
     */
    static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinkage> cells =
        new java.util.concurrent.atomic.AtomicReferenceArray<>(7);

    CallSiteLinkage(Object value, java.lang.LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static CallSiteLinkage keep(int index, Object value, java.lang.LinkageError error) {
      // compareAndSet succeeds only on an empty slot, so a losing thread's entry is dropped and
      // the following get returns the winner's.
      cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
      return cells.get(index);
    }

    Object get() {
      // A cached failure is rethrown on each call, so a failed link is never retried.
      if (this.error != null) {
        throw this.error;
      }
      return value;
    }

    static Object site(java.lang.invoke.MethodHandle p, Object... arguments) {
      try {
        Object cs = p.invokeWithArguments(arguments);
        // The result must be a CallSite whose target type equals arguments[2], the requested type,
        // so a mismatch fails here at link time, where it gets cached, rather than at each
        // invokeExact.
        if (!(cs instanceof java.lang.invoke.CallSite)) {
          throw new java.lang.ClassCastException();
        }
        if (!(((java.lang.invoke.CallSite) cs).getTarget().type().equals(arguments[2]))) {
          throw new java.lang.invoke.WrongMethodTypeException();
        }
        return cs;
      } catch (java.lang.Error e) {
        throw e;
      } catch (java.lang.Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }

    static Object constant(java.lang.invoke.MethodHandle p, Object... arguments) {
      try {
        if (p.type().parameterCount() < 2 || p.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
          throw new java.lang.BootstrapMethodError();
        }
        return java.lang.invoke.MethodHandles.identity((java.lang.Class) arguments[2]).invoke(
            p.invokeWithArguments(arguments));
      } catch (java.lang.Error e) {
        throw e;
      } catch (java.lang.Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }

    static java.lang.LinkageError failure(java.lang.ReflectiveOperationException rox) {
      // Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError with the same
      // message and the exception itself as cause; a cause that is already a LinkageError is
      // returned unchanged.
      if (rox.getCause() instanceof java.lang.LinkageError) {
        return (java.lang.LinkageError) rox.getCause();
      }
      java.lang.LinkageError le = new java.lang.IncompatibleClassChangeError(rox.getMessage());
      if (rox instanceof java.lang.IllegalAccessException) {
        le = new java.lang.IllegalAccessError(rox.getMessage());
      }
      if (rox instanceof java.lang.NoSuchMethodException) {
        le = new java.lang.NoSuchMethodError(rox.getMessage());
      }
      if (rox instanceof java.lang.NoSuchFieldException) {
        le = new java.lang.NoSuchFieldError(rox.getMessage());
      }
      le.initCause(rox.getCause() == null ? rox : rox.getCause());
      return le;
    }

    static <T extends java.lang.Throwable> java.lang.RuntimeException pass(java.lang.Throwable t)
        throws T {
      // T is inferred as RuntimeException at each call, so checked throwables escape without a
      // throws clause; nothing is ever returned, and callers write throw pass(t) only so the
      // compiler sees the statement end.
      throw (T) t;
    }
  }
}
