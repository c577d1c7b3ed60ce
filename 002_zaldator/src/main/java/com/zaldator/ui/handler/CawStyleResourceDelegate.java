/*
 * Extends the Facelets stylesheet resource delegate so that, when a check on the current
 * FacesContext passes, a component gets a transient "com.zaldator.web.dynamicResource" entry set
 * to the negated boolean before the superclass adds it to the view. The check, the FacesContext
 * lookup, the boxing and the transient-state lookup are each done through a ConstantCallSite. That
 * call site is produced on first use by the bootstrap AY and cached in a cell of
 * StyleLinkage.cells. AY's own handle sits in cell 1 and is needed before any other cell can be
 * linked.
 */
package com.zaldator.ui.handler;

import com.sun.faces.facelets.tag.jsf.html.StylesheetResourceDelegate;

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

public class CawStyleResourceDelegate extends StylesheetResourceDelegate
{
  public CawStyleResourceDelegate(ComponentHandler paramComponentHandler)
  {
    super(paramComponentHandler);
  }
  
  /**
   * Adds no behaviour; the result is exactly the superclass's.
   */
  @Override
  protected String getLocationTarget(FaceletContext paramFaceletContext)
  {
    return super.getLocationTarget(paramFaceletContext);
  }
  
  /**
   * With paramBoolean true the stored value is FALSE, with false it is TRUE; the entry lives only
   * in transient state, so it is not saved with the view. The superclass call follows in every
   * case.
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
  private static Object AY(Object paramObject1, Object paramObject2, Object paramObject3)
  {
    try
    {
      if (false) {
        throw (ClassNotFoundException)null;
      }
      // Parses the name argument as a base-32 integer, lets ReflectionBridge.findMethod resolve
      // it, unreflects the method via the passed Lookup and adapts it to the passed MethodType so
      // StyleLinkage.site's type comparison succeeds.
      return new ConstantCallSite(((MethodHandles.Lookup)paramObject1).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String)paramObject2, 32))).asType((MethodType)paramObject3));
    }
    catch (ClassNotFoundException|IllegalAccessException localClassNotFoundException)
    {
      // Wrapping in BootstrapMethodError keeps the failure a LinkageError, which the helpers catch
      // and cache.
      throw new BootstrapMethodError(localClassNotFoundException);
    }
  }
  
  /**
   * Cell 0 is linked on first use; afterwards each call goes straight to the cached site's target.
   */
  private static boolean isDynamic(Object paramObject)
  {
    StyleLinkage localStyleLinkage = (StyleLinkage)StyleLinkage.cells.get(0);
    if (localStyleLinkage == null) {
      try
      {
        // The entry is published with compareAndSet from null, so a thread that loses a race
        // adopts the entry already stored.
        localStyleLinkage = StyleLinkage.keep(0, StyleLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "-1i3q0mb", booleanType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        // Caching the failure means get() rethrows this error on every later call, with no further
        // link attempt.
        localStyleLinkage = StyleLinkage.keep(0, null, localLinkageError);
      }
    }
    try
    {
      // The cast to boolean and the Object-typed argument give the call type boolean(Object),
      // which invokeExact needs to match exactly.
      return (boolean)((CallSite)localStyleLinkage.get()).getTarget().invokeExact(paramObject);
    }
    catch (Throwable localThrowable)
    {
      throw StyleLinkage.pass(localThrowable);
    }
  }
  
  /**
   * Finds AY once and keeps the handle in cell 1; after a failed lookup each call rethrows the
   * cached error from get().
   */
  private static MethodHandle resolveCreateCallSite()
  {
    StyleLinkage localStyleLinkage = (StyleLinkage)StyleLinkage.cells.get(1);
    if (localStyleLinkage == null) {
      try
      {
        localStyleLinkage = StyleLinkage.keep(1, MethodHandles.lookup().findStatic(CawStyleResourceDelegate.class, "AY", callSiteType()), null);
      }
      catch (ReflectiveOperationException localReflectiveOperationException)
      {
        // failure() maps the reflective exception to a LinkageError subtype for the error slot.
        localStyleLinkage = StyleLinkage.keep(1, null, StyleLinkage.failure(localReflectiveOperationException));
      }
      catch (LinkageError localLinkageError)
      {
        localStyleLinkage = StyleLinkage.keep(1, null, localLinkageError);
      }
    }
    return (MethodHandle)localStyleLinkage.get();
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
   * Cell 2, target type FacesContext(Object); addComponentToView passes its FaceletContext in.
   */
  private static FacesContext getFacesContext(Object paramObject)
  {
    StyleLinkage localStyleLinkage = (StyleLinkage)StyleLinkage.cells.get(2);
    if (localStyleLinkage == null) {
      try
      {
        localStyleLinkage = StyleLinkage.keep(2, StyleLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        localStyleLinkage = StyleLinkage.keep(2, null, localLinkageError);
      }
    }
    try
    {
      return (FacesContext)((CallSite)localStyleLinkage.get()).getTarget().invokeExact(paramObject);
    }
    catch (Throwable localThrowable)
    {
      throw StyleLinkage.pass(localThrowable);
    }
  }
  
  private static MethodType facesContextType()
  {
    return MethodType.methodType(FacesContext.class, new Class[] { Object.class });
  }
  
  /**
   * Cell 3, target type Boolean(boolean); the parameter is primitive so the exact invocation
   * matches.
   */
  private static Boolean toBoxed(boolean paramBoolean)
  {
    StyleLinkage localStyleLinkage = (StyleLinkage)StyleLinkage.cells.get(3);
    if (localStyleLinkage == null) {
      try
      {
        localStyleLinkage = StyleLinkage.keep(3, StyleLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "11tlvb4", boxedType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        localStyleLinkage = StyleLinkage.keep(3, null, localLinkageError);
      }
    }
    try
    {
      return (Boolean)((CallSite)localStyleLinkage.get()).getTarget().invokeExact(paramBoolean);
    }
    catch (Throwable localThrowable)
    {
      throw StyleLinkage.pass(localThrowable);
    }
  }
  
  private static MethodType boxedType()
  {
    return MethodType.methodType(Boolean.class, new Class[] { Boolean.TYPE });
  }
  
  /**
   * Cell 4, target type TransientStateHelper(Object); called with the component about to be added.
   */
  private static TransientStateHelper getTransientState(Object paramObject)
  {
    StyleLinkage localStyleLinkage = (StyleLinkage)StyleLinkage.cells.get(4);
    if (localStyleLinkage == null) {
      try
      {
        localStyleLinkage = StyleLinkage.keep(4, StyleLinkage.site(resolveCreateCallSite(), MethodHandles.lookup(), "-1r5k0qq", transientStateType()), null);
      }
      catch (LinkageError localLinkageError)
      {
        localStyleLinkage = StyleLinkage.keep(4, null, localLinkageError);
      }
    }
    try
    {
      return (TransientStateHelper)((CallSite)localStyleLinkage.get()).getTarget().invokeExact(paramObject);
    }
    catch (Throwable localThrowable)
    {
      throw StyleLinkage.pass(localThrowable);
    }
  }
  
  private static MethodType transientStateType()
  {
    return MethodType.methodType(TransientStateHelper.class, new Class[] { Object.class });
  }
  
  // Lazily linked call sites, one cell per site; a linkage failure is cached and rethrown.
  private static final class StyleLinkage
  {
    /**
     * One cell per linked handle, indices 0 to 4; a cell goes from null to its entry once and then
     * stays fixed.
     */
    static final AtomicReferenceArray<StyleLinkage> cells = new AtomicReferenceArray(5);
    final Object value;
    final LinkageError error;
    
    StyleLinkage(Object paramObject, LinkageError paramLinkageError)
    {
      this.value = paramObject;
      this.error = paramLinkageError;
    }
    
    /**
     * The returned entry is read back from the cell, so it can be one stored by a concurrent
     * caller.
     */
    static StyleLinkage keep(int paramInt, Object paramObject, LinkageError paramLinkageError)
    {
      cells.compareAndSet(paramInt, null, new StyleLinkage(paramObject, paramLinkageError));
      return (StyleLinkage)cells.get(paramInt);
    }
    
    /**
     * A cached error wins over the value, so a failed cell keeps failing.
     */
    Object get()
    {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }
    
    /**
     * The third argument is the expected MethodType; a non-CallSite result raises
     * ClassCastException and a mismatched target type raises WrongMethodTypeException, both then
     * wrapped as BootstrapMethodError.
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
     * Checks that the handle takes a Lookup first and at least two parameters, then casts its
     * result to the class in paramVarArgs[2]; a mismatch becomes a BootstrapMethodError.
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
     * An existing LinkageError cause is reused; otherwise IllegalAccessException,
     * NoSuchMethodException and NoSuchFieldException map to the same-named errors and anything
     * else to IncompatibleClassChangeError, with the original cause, or the exception itself,
     * attached.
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
      // The erased cast means the throwable leaves unchanged and unchecked; callers throw the
      // declared RuntimeException return only to end the branch for the compiler.
      throw (T)paramThrowable;
    }
  }
}
