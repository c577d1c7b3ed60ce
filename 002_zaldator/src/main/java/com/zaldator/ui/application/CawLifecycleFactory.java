/*
 * Wraps a JSF LifecycleFactory so the lifecycles it hands out are CawLifecycle instances.
 * addLifecycle and getLifecycleIds hand the wrapped factory and their arguments to helpers and
 * return what those give back. As in CawLifecycle, each helper links a call site through this
 * class's bootstrap RM on first use, caches it in its slot of a nested CallSiteLinkage, and
 * invokes it with invokeExact. This class keeps its own four-slot cache, separate from
 * CawLifecycle's, and link failures are cached and rethrown the same way.
 */
package com.zaldator.ui.application;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandles;
import java.util.Iterator;

import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;

/**
 * Class Name: CawLifecycleFactory<br/>
 * Description: CawLifecycleFactory is a LifecycleFactory wrapper to wrap
 * Lifecycle to be CawLifecycle in {@link #getLifecycle(String)}<br/>
 */
public class CawLifecycleFactory extends LifecycleFactory {

  /**
   * Package-private and left null by the no-argument constructor; getWrapped reads through
   * MemberResolver.fieldValue with a numeric key rather than this field.
   */
  LifecycleFactory wrapped;

  /**
   * Constructs a new CawLifecycleFactory instance.
   */
  public CawLifecycleFactory() {
    super();
  }

  /**
   * Constructs a new CawLifecycleFactory instance.
   *
   * @param wrapped the LifecycleFactory to be wrapped.
   */
  public CawLifecycleFactory(LifecycleFactory wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public LifecycleFactory getWrapped() {
    // All three delegating methods pass this result as their helper's first argument.
    return (LifecycleFactory) MemberResolver.fieldValue(this, 993912176);
  }

  @Override
  public void addLifecycle(String lifecycleId, Lifecycle lifecycle) {
    addWrapped(getWrapped(), lifecycleId, lifecycle);
  }

  @Override
  public Lifecycle getLifecycle(String lifecycleId) {
    // A lifecycle that is already a CawLifecycle is handed back as is, so listeners are not
    // notified twice per phase.
    Lifecycle lifecycle = getWrappedLifecycle(getWrapped(), lifecycleId);
    if (lifecycle instanceof CawLifecycle) {
      return lifecycle;
    }
    // A new wrapper is made on every call, nothing is cached; a null result is wrapped too, since
    // null is never an instance of CawLifecycle.
    return new CawLifecycle(lifecycle);
  }

  @Override
  public Iterator<String> getLifecycleIds() {
    return getWrappedIds(getWrapped());
  }

  // Bootstrap: resolves the encoded member id into a constant call site of the requested type.
  private static Object RM(Object l, Object name, Object type) {
    // Same bootstrap as in CawLifecycle: the base-32 name, for example "v" giving 31, becomes the
    // key passed to MemberResolver.findMethod.
    try {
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
   * Slot 0 of this class's cache; the factory, id and lifecycle are passed as three Objects to
   * match the (Object,Object,Object)void type.
   */
  private static void addWrapped(Object p1, Object p2, Object p3) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(0);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(0,
                CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(), "3sfpaj", voidThreeArgType()),
                null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(0, null, e);
      }
    }
    try {
      (((java.lang.invoke.CallSite) cs.get()).getTarget()).invokeExact(p1, p2, p3);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  /**
   * Slot 1 holds the handle to this class's own RM, so the two classes link independently even
   * where their encoded names agree.
   */
  private static java.lang.invoke.MethodHandle bootstrapHandle() {
    CallSiteLinkage cs = CallSiteLinkage.cells.get(1);
    if (cs == null) {
      try {
        cs =
            CallSiteLinkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(CawLifecycleFactory.class,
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
    Class[] p =
        new Class[] { java.lang.Object.class, java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.lang.Object.class, p);
  }

  /**
   * Same parameters as bootstrapType but a void return; using the other type here would make
   * invokeExact in addWrapped fail with WrongMethodTypeException.
   */
  private static java.lang.invoke.MethodType voidThreeArgType() {
    Class[] p =
        new Class[] { java.lang.Object.class, java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(void.class, p);
  }

  /**
   * Slot 2; the linked target's result is cast to Lifecycle, and getLifecycle then decides whether
   * to wrap it.
   */
  private static javax.faces.lifecycle.Lifecycle getWrappedLifecycle(Object p1, Object p2) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(2);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(2,
                CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(), "131pp8d", lifecycleType()),
                null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(2, null, e);
      }
    }
    try {
      return (javax.faces.lifecycle.Lifecycle) (((java.lang.invoke.CallSite) cs.get()).getTarget()).invokeExact(
          p1, p2);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType lifecycleType() {
    Class[] p = new Class[] { java.lang.Object.class, java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(javax.faces.lifecycle.Lifecycle.class, p);
  }

  /**
   * Slot 3, the last of the four; the iterator is returned without being copied or filtered.
   */
  private static java.util.Iterator getWrappedIds(Object p1) {
    java.lang.invoke.MethodHandle mh;
    CallSiteLinkage cs = CallSiteLinkage.cells.get(3);
    if (cs == null) {
      try {
        mh = bootstrapHandle();
        cs =
            CallSiteLinkage.keep(3,
                CallSiteLinkage.site(mh, java.lang.invoke.MethodHandles.lookup(), "-m6c6le", iteratorType()),
                null);
      } catch (java.lang.LinkageError e) {
        cs = CallSiteLinkage.keep(3, null, e);
      }
    }
    try {
      return (java.util.Iterator) (((java.lang.invoke.CallSite) cs.get()).getTarget()).invokeExact(p1);
    } catch (java.lang.Throwable t) {
      throw CallSiteLinkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType iteratorType() {
    Class[] p = new Class[] { java.lang.Object.class };
    return java.lang.invoke.MethodType.methodType(java.util.Iterator.class, p);
  }

  private static final class CallSiteLinkage {
    final Object value;
    final java.lang.LinkageError error;
    static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinkage> cells =
        new java.util.concurrent.atomic.AtomicReferenceArray<>(4);

    CallSiteLinkage(Object value, java.lang.LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static CallSiteLinkage keep(int index, Object value, java.lang.LinkageError error) {
      // The first stored outcome wins; a racing thread receives it from the get that follows.
      cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
      return cells.get(index);
    }

    Object get() {
      // Cached link errors are rethrown on every call.
      if (this.error != null) {
        throw this.error;
      }
      return value;
    }

    static Object site(java.lang.invoke.MethodHandle p, Object... arguments) {
      try {
        Object cs = p.invokeWithArguments(arguments);
        // Rejects non-CallSite results and call sites whose target type differs from the requested
        // type, so the failure is cached at link time.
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
        if (p.type().parameterCount() < 2
            || p.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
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
      // Reflective failures map to the matching LinkageError; anything other than access, method
      // or field lookup failures becomes IncompatibleClassChangeError.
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

    /**
     * Rethrows t unchanged, bypassing checked-exception rules; it never returns normally.
     */
    static <T extends java.lang.Throwable> java.lang.RuntimeException pass(java.lang.Throwable t)
        throws T {
      throw (T) t;
    }
  }
}
