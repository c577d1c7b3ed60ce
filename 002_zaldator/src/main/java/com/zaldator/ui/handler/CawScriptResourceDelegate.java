/*
 * Extends the Facelets script resource delegate so that, before the superclass adds a component to
 * the view, the component may get a transient "com.zaldator.web.dynamicResource" entry holding the
 * negation of the incoming boolean. The entry is written only when a check on the FacesContext,
 * taken from the FaceletContext, returns true. Each helper that does this work (the check, the
 * context lookup, the boxing and the transient-state lookup) calls through a ConstantCallSite.
 * That call site is built on first use by the bootstrap Kl and cached in its own cell of
 * ScriptLinkage.cells. Kl is looked up by name once and cached in cell 1, so every other cell
 * depends on that lookup succeeding.
 */
package com.zaldator.ui.handler;

import com.sun.faces.facelets.tag.jsf.html.ScriptResourceDelegate;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.TransientStateHelper;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;

public class CawScriptResourceDelegate extends ScriptResourceDelegate
{
  public CawScriptResourceDelegate(ComponentHandler paramComponentHandler)
  {
    super(paramComponentHandler);
  }
  
  /**
   * The entry stores !paramBoolean, so a call with paramBoolean false puts TRUE into the
   * component's transient state, which JSF does not save with view state. The superclass call runs
   * afterwards whether or not the check passed, so the entry is already present when the component
   * is added.
   */
  @Override
  protected void addComponentToView(FaceletContext paramFaceletContext, UIComponent paramUIComponent1, UIComponent paramUIComponent2, boolean paramBoolean)
  {
    if (isDynamic(getFacesContext(paramFaceletContext))) {
      getTransientState(paramUIComponent2).putTransient("com.zaldator.web.dynamicResource", toBoxed(!paramBoolean));
    }
    super.addComponentToView(paramFaceletContext, paramUIComponent1, paramUIComponent2, paramBoolean);
  }
  
  // Bootstrap for the call sites below; looked up by name in resolveCreateCallSite().
  private static Object Kl(Object paramObject1, Object paramObject2, Object paramObject3)
  {
    try
    {
      if (false) {
        throw (ClassNotFoundException)null;
      }
      // The three bootstrap arguments are a Lookup, a name string parsed as a base-32 integer and
      // handed to ReflectionBridge.findMethod, and the MethodType the caller expects. The found
      // method is unreflected through that lookup and adapted with asType, so the target's type
      // equals the requested one and the type check in ScriptLinkage.site passes.
      return new ConstantCallSite(((MethodHandles.Lookup)paramObject1).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String)paramObject2, 32))).asType((MethodType)paramObject3));
    }
    catch (ClassNotFoundException|IllegalAccessException localClassNotFoundException)
    {
      // BootstrapMethodError is a LinkageError, so site() rethrows it unchanged and the calling
      // helper caches it as the cell's error.
      throw new BootstrapMethodError(localClassNotFoundException);
    }
  }
  
  /**
   * Links cell 0 on first use, then invokes its target with the given object and returns the
   * primitive boolean result.
   */
  private static boolean isDynamic(Object paramObject)
  {
    ScriptLinkage localScriptLinkage = (ScriptLinkage)ScriptLinkage.cells.get(0);
    if (localScriptLinkage == null) {
      try
      {
        // keep() stores the new entry only if the cell is still null, so when two threads race,
        // both end up using the winner's entry.
        localScriptLinkage = ScriptLinkage.keep(0, ScriptLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "-1i3q0mb", booleanType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        // A failed link is cached too, so every later call rethrows the same error from get()
        // instead of retrying the link.
        localScriptLinkage = ScriptLinkage.keep(0, null, localLinkageError);
      }
    }
    try
    {
      // invokeExact demands the exact type boolean(Object); the Object parameter and the cast to
      // boolean are what make this call match the site's type.
      return (boolean)((CallSite)localScriptLinkage.get()).getTarget().invokeExact(paramObject);
    }
    catch (Throwable localThrowable)
    {
      // pass() lets checked throwables from the target escape without wrapping.
      throw ScriptLinkage.pass(localThrowable);
    }
  }
  
  /**
   * Cell 1 holds the handle for Kl with type Object(Object,Object,Object); if the lookup failed,
   * get() throws the cached LinkageError here on this and each later call.
   */
  private static MethodHandle resolveCreateCallSite()
  {
    ScriptLinkage localScriptLinkage = (ScriptLinkage)ScriptLinkage.cells.get(1);
    if (localScriptLinkage == null) {
      try
      {
        localScriptLinkage = ScriptLinkage.keep(1, MethodHandles.lookup().findStatic(CawScriptResourceDelegate.class, "Kl", callSiteType()), null);
      }
      catch (ReflectiveOperationException localReflectiveOperationException)
      {
        // failure() turns the reflective exception into a LinkageError so it fits the error slot.
        localScriptLinkage = ScriptLinkage.keep(1, null, ScriptLinkage.failure(localReflectiveOperationException));
      }
      catch (LinkageError localLinkageError)
      {
        localScriptLinkage = ScriptLinkage.keep(1, null, localLinkageError);
      }
    }
    return (MethodHandle)localScriptLinkage.get();
  }
  
  private static MethodType callSiteType()
  {
    return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class });
  }
  
  private static MethodType booleanType()
  {
    return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class });
  }
  
  /**
   * Same pattern as isDynamic, on cell 2 with target type FacesContext(Object); addComponentToView
   * passes the FaceletContext here.
   */
  private static FacesContext getFacesContext(Object paramObject)
  {
    ScriptLinkage localScriptLinkage = (ScriptLinkage)ScriptLinkage.cells.get(2);
    if (localScriptLinkage == null) {
      try
      {
        localScriptLinkage = ScriptLinkage.keep(2, ScriptLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        localScriptLinkage = ScriptLinkage.keep(2, null, localLinkageError);
      }
    }
    try
    {
      return (FacesContext)((CallSite)localScriptLinkage.get()).getTarget().invokeExact(paramObject);
    }
    catch (Throwable localThrowable)
    {
      throw ScriptLinkage.pass(localThrowable);
    }
  }
  
  private static MethodType facesContextType()
  {
    return MethodType.methodType(FacesContext.class, new Class[] { Object.class });
  }
  
  /**
   * Uses cell 3 with type Boolean(boolean); the argument must stay primitive for invokeExact to
   * match.
   */
  private static Boolean toBoxed(boolean paramBoolean)
  {
    ScriptLinkage localScriptLinkage = (ScriptLinkage)ScriptLinkage.cells.get(3);
    if (localScriptLinkage == null) {
      try
      {
        localScriptLinkage = ScriptLinkage.keep(3, ScriptLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "11tlvb4", boxedType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        localScriptLinkage = ScriptLinkage.keep(3, null, localLinkageError);
      }
    }
    try
    {
      return (Boolean)((CallSite)localScriptLinkage.get()).getTarget().invokeExact(paramBoolean);
    }
    catch (Throwable localThrowable)
    {
      throw ScriptLinkage.pass(localThrowable);
    }
  }
  
  private static MethodType boxedType()
  {
    return MethodType.methodType(Boolean.class, new Class[] { Boolean.TYPE });
  }
  
  /**
   * Uses cell 4 with type TransientStateHelper(Object); receives the component being added to the
   * view.
   */
  private static TransientStateHelper getTransientState(Object paramObject)
  {
    ScriptLinkage localScriptLinkage = (ScriptLinkage)ScriptLinkage.cells.get(4);
    if (localScriptLinkage == null) {
      try
      {
        localScriptLinkage = ScriptLinkage.keep(4, ScriptLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "-1r5k0qq", transientStateType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        localScriptLinkage = ScriptLinkage.keep(4, null, localLinkageError);
      }
    }
    try
    {
      return (TransientStateHelper)((CallSite)localScriptLinkage.get()).getTarget().invokeExact(paramObject);
    }
    catch (Throwable localThrowable)
    {
      throw ScriptLinkage.pass(localThrowable);
    }
  }
  
  private static MethodType transientStateType()
  {
    return MethodType.methodType(TransientStateHelper.class, new Class[] { Object.class });
  }
  
  // Lazily linked call sites, one cell per site; a linkage failure is cached and rethrown.
  private static final class ScriptLinkage
  {
    /**
     * Five cells, indices 0 to 4, one per helper above; each cell changes at most once, from null
     * to its entry.
     */
    static final AtomicReferenceArray<ScriptLinkage> cells = new AtomicReferenceArray(5);
    final Object value;
    final LinkageError error;
    
    ScriptLinkage(Object paramObject, LinkageError paramLinkageError)
    {
      this.value = paramObject;
      this.error = paramLinkageError;
    }
    
    /**
     * Returns whatever the cell holds after the compareAndSet, which may be another thread's entry
     * rather than the one just built.
     */
    static ScriptLinkage keep(int paramInt, Object paramObject, LinkageError paramLinkageError)
    {
      cells.compareAndSet(paramInt, null, new ScriptLinkage(paramObject, paramLinkageError));
      return (ScriptLinkage)cells.get(paramInt);
    }
    
    Object get()
    {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }
    
    /**
     * Invokes the bootstrap handle with (lookup, name, type), rejects a result that is not a
     * CallSite or whose target type differs from paramVarArgs[2], passes Errors through, and wraps
     * other throwables in BootstrapMethodError.
     */
    static Object site(MethodHandle paramMethodHandle, Object... paramVarArgs)
    {
      try
      {
        Object localObject = paramMethodHandle.invokeWithArguments(paramVarArgs);
        if (!(localObject instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite)localObject).getTarget().type().equals(paramVarArgs[2])) {
          throw new WrongMethodTypeException();
        }
        return localObject;
      }
      catch (Error localError)
      {
        throw localError;
      }
      catch (Throwable localThrowable)
      {
        throw new BootstrapMethodError(localThrowable);
      }
    }
    
    /**
     * Requires a handle with at least two parameters whose first is Lookup, invokes it, and casts
     * the result through identity of the class in paramVarArgs[2]; a result of the wrong class
     * raises ClassCastException, which ends up wrapped in BootstrapMethodError.
     */
    static Object constant(MethodHandle paramMethodHandle, Object... paramVarArgs)
    {
      try
      {
        if (paramMethodHandle.type().parameterCount() < 2) {
          throw new BootstrapMethodError();
        }
        if (paramMethodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        Object localObject = paramMethodHandle.invokeWithArguments(paramVarArgs);
        return MethodHandles.identity((Class)paramVarArgs[2]).invoke(localObject);
      }
      catch (Error localError)
      {
        throw localError;
      }
      catch (Throwable localThrowable)
      {
        throw new BootstrapMethodError(localThrowable);
      }
    }
    
    /**
     * A LinkageError cause is returned as is; otherwise the exception type picks the error: for
     * example a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is
     * that exception, and unmatched types become IncompatibleClassChangeError.
     */
    static LinkageError failure(ReflectiveOperationException paramReflectiveOperationException)
    {
      if ((paramReflectiveOperationException.getCause() instanceof LinkageError)) {
        return (LinkageError)paramReflectiveOperationException.getCause();
      }
      IncompatibleClassChangeError localIncompatibleClassChangeError = new IncompatibleClassChangeError(paramReflectiveOperationException.getMessage());
      if ((paramReflectiveOperationException instanceof IllegalAccessException)) {
        localIncompatibleClassChangeError = new IllegalAccessError(paramReflectiveOperationException.getMessage());
      }
      if ((paramReflectiveOperationException instanceof NoSuchMethodException)) {
        localIncompatibleClassChangeError = new NoSuchMethodError(paramReflectiveOperationException.getMessage());
      }
      if ((paramReflectiveOperationException instanceof NoSuchFieldException)) {
        localIncompatibleClassChangeError = new NoSuchFieldError(paramReflectiveOperationException.getMessage());
      }
      localIncompatibleClassChangeError.initCause(paramReflectiveOperationException.getCause() == null ? paramReflectiveOperationException : paramReflectiveOperationException.getCause());
      return localIncompatibleClassChangeError;
    }
    
    // Rethrows any throwable unchecked.
    static <T extends Throwable> RuntimeException pass(Throwable paramThrowable)
      throws T
    {
      // The cast to T is erased, so nothing is checked at run time and callers need no throws
      // clause; the RuntimeException return type lets callers write "throw pass(t)" so the branch
      // visibly ends.
      throw (T)paramThrowable;
    }
  }
}
