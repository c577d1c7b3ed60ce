/*
 * Stores one action parameter into a view-data object when a Facelets tag is applied. apply reads
 * the tag's name and value attributes, gets the attribute map through the FacesContext, and looks
 * up a ViewData under a fixed key. It then stores either the literal value or a String value
 * expression under the evaluated name. Every call it makes goes through a private static helper
 * that links a call site once, through the Dw bootstrap, and reuses it from a shared slot in
 * CallSiteLinkage.cells. A linkage that failed is kept as its error and thrown again on every
 * later call to that helper.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewData;
import com.zaldator.ui.config.CawTagHandler;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

@CawTagHandler(tagName = "actionParam")
public class CawActionParamHandler extends TagHandlerImpl {

  public CawActionParamHandler(TagConfig config) {
    super(config);
  }

  public void apply(FaceletContext ctx, UIComponent parent) throws IOException {

    // Key under which the ViewData is looked up in the returned attribute map; the stored object
    // must be a ViewData or the cast on the next use fails with ClassCastException.
    final String SPRING_ACTION = "com.zaldator.web.viewData";

    TagAttribute name = this.getAttribute("name");
    TagAttribute value = this.getAttribute("value");
    if (!isResponseComplete(getFacesContext(ctx))) {
      ViewData actionMap = (ViewData) getAttributeMap(getFacesContextOf(ctx)).get(SPRING_ACTION);

      if (actionMap != null) {
        // A literal value is passed on as a plain String, and anything else is passed as a
        // ValueExpression built for String.class. The two branches use different slots (6 and 7,
        // or 9 and 10), but each pair links the same ids.
        if (isLiteral(value))
          putLiteral(actionMap, evaluateName(name, ctx), getLiteralValue(value));
        else
          putExpression(actionMap, evaluateNameForExpression(name, ctx), getValueExpression(value, ctx, String.class));
      }
    }
  }

  // Bootstrap for the call sites below: resolves the target method from its base-32 id and binds it as a constant call site.
  private static Object Dw(Object caller, Object types, Object callee)  {
    // caller arrives as the Lookup, types as the id text and callee as the requested MethodType,
    // which is the argument order used by CallSiteLinkage.site. asType adapts the unreflected
    // method to exactly that type, so the invokeExact calls in the helpers match it. For example,
    // slot 0 asks for (Object)boolean.
    try {
      if (false) throw new ClassNotFoundException();
      return new ConstantCallSite(((MethodHandles.Lookup) caller).unreflect(MemberAccessor.findMethod(Integer.valueOf((String) types, (int) 32))).asType((MethodType) callee));
    } catch (ClassNotFoundException | IllegalAccessException ignore) { throw new BootstrapMethodError(ignore); }
  }

  /**
   * Slot 0: on the first call it links through bootstrapHandle and caches the result with keep.
   * Later calls reuse that CallSite, or throw the cached LinkageError.
   */
  private static boolean isResponseComplete(Object arg0)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(0);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", objectToBooleanType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(0, null, error);
      }
    }
    try {
      // invokeExact needs the static argument and return types here to be exactly (Object)boolean,
      // the type the site was checked against in CallSiteLinkage.site.
      return (boolean) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  /**
   * Slot 1 holds the MethodHandle for Dw itself, not a CallSite. Every other helper obtains the
   * bootstrap through this method, so a lookup failure here shows up as the linkage error of the
   * first helper that needs it.
   */
  private static MethodHandle bootstrapHandle()  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(1);
    if (link == null) {
      try {
        // findStatic matches the exact signature, so bootstrapType must stay (Object, Object,
        // Object)Object to fit Dw.
        link = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawActionParamHandler.class, "Dw", bootstrapType()), (LinkageError) null);
      } catch (ReflectiveOperationException error) {
        // A reflective failure is turned into a LinkageError so that one cached error type covers
        // both the catch branches.
        link = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(1, null, error);
      }
    }
    return (MethodHandle) link.get();
  }

  /**
   * Builds (Object, Object, Object)Object, the signature that findStatic uses to locate Dw.
   */
  private static MethodType bootstrapType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[3];
    args[0] = Object.class;
    args[1] = Object.class;
    args[2] = Object.class;
    res = MethodType.methodType(Object.class, args);
    return res;
  }

  /**
   * Type (Object)boolean, shared by slots 0 and 5.
   */
  private static MethodType objectToBooleanType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[1];
    args[0] = Object.class;
    res = MethodType.methodType(boolean.class, args);
    return res;
  }

  private static FacesContext getFacesContext(Object arg0)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(2);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", objectToFacesContextType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(2, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  /**
   * Type (Object)FacesContext, shared by slots 2 and 4.
   */
  private static MethodType objectToFacesContextType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[1];
    args[0] = Object.class;
    res = MethodType.methodType(FacesContext.class, args);
    return res;
  }

  private static Map getAttributeMap(Object arg0)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(3);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", objectToMapType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(3, null, error);
      }
    }
    try {
      return (Map) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  private static MethodType objectToMapType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[1];
    args[0] = Object.class;
    res = MethodType.methodType(Map.class, args);
    return res;
  }

  private static FacesContext getFacesContextOf(Object arg0)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(4);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", objectToFacesContextType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(4, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  private static boolean isLiteral(Object arg0)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(5);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", objectToBooleanType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(5, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  /**
   * Slot 6 returns nothing; it links the same id and the same three-Object void type as slot 9.
   */
  private static void putLiteral(Object arg0, Object arg1, Object arg2)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(6);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1odb5gq", threeObjectsToVoidType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(6, null, error);
      }
    }
    try         { ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1, arg2); }
    catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  private static MethodType threeObjectsToVoidType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[3];
    args[0] = Object.class;
    args[1] = Object.class;
    args[2] = Object.class;
    res = MethodType.methodType(void.class, args);
    return res;
  }

  /**
   * Slot 7 takes the attribute and the context, and returns the name as a String.
   */
  private static String evaluateName(Object arg0, Object arg1)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(7);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", twoObjectsToStringType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(7, null, error);
      }
    }
    try {
      return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  private static MethodType twoObjectsToStringType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[2];
    args[0] = Object.class;
    args[1] = Object.class;
    res = MethodType.methodType(String.class, args);
    return res;
  }

  /**
   * Slot 8 returns the value attribute as a String.
   */
  private static String getLiteralValue(Object arg0)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(8);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1v9gqfd", objectToStringType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(8, null, error);
      }
    }
    try {
      return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  private static MethodType objectToStringType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[1];
    args[0] = Object.class;
    res = MethodType.methodType(String.class, args);
    return res;
  }

  private static void putExpression(Object arg0, Object arg1, Object arg2)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(9);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1odb5gq", threeObjectsToVoidType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(9, null, error);
      }
    }
    try         { ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1, arg2); }
    catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  private static String evaluateNameForExpression(Object arg0, Object arg1)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(10);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", twoObjectsToStringType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(10, null, error);
      }
    }
    try {
      return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  /**
   * Slot 11 takes the attribute, the context and the expected type, which apply passes as
   * String.class.
   */
  private static ValueExpression getValueExpression(Object arg0, Object arg1, Object arg2)  {
    CallSiteLinkage link = CallSiteLinkage.cells.get(11);
    if (link == null) {
      try {
        link = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1beqf7", threeObjectsToValueExpressionType()), (LinkageError) null);
      } catch (LinkageError error) {
        link = CallSiteLinkage.keep(11, null, error);
      }
    }
    try {
      return (ValueExpression) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable throwable) { throw CallSiteLinkage.pass(throwable); }
  }

  private static MethodType threeObjectsToValueExpressionType()  {
    MethodType res;
    Class<?>[] args = new Class<?>[3];
    args[0] = Object.class;
    args[1] = Object.class;
    args[2] = Object.class;
    res = MethodType.methodType(ValueExpression.class, args);
    return res;
  }

  // Caches each linked call site, or the error raised while linking it, by slot index.
  private static final class CallSiteLinkage {
    /**
     * Twelve slots, indices 0 to 11, one for each helper. A slot stays null until its first call,
     * and after that it is never replaced.
     */
    static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(12);

    /**
     * A CallSite for every slot except 1, which holds the bootstrap MethodHandle.
     */
    final Object value;

    /**
     * Non-null only when linking failed; in that case value is null.
     */
    final LinkageError error;

    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet stores the entry only while the slot is still null. If two threads link at the
     * same time, the loser's entry is dropped and both threads return the one that won, so every
     * caller ends up sharing a single linkage per slot.
     */
    static CallSiteLinkage keep(final int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
      return cells.get(index);
    }

    /**
     * A failed linkage is never retried, because the same error object is thrown on every call.
     */
    Object get() {
      if (error != null) throw error;
      return value;
    }

    /**
     * args are the lookup, the id and the requested MethodType, in that order, so args[2] is the
     * type the result must have. For example, a site for slot 0 whose target is not exactly
     * (Object)boolean is rejected with WrongMethodTypeException.
     */
    static Object site(MethodHandle bootstrap, Object... args) {
      try {
       Object value = bootstrap.invokeWithArguments(args);
       if (!(value instanceof CallSite)) throw new ClassCastException();
       if (!((CallSite) value).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
       return value;
      } catch (Error ignore) {
        throw ignore;
      } catch (Throwable ignore) {
        throw new BootstrapMethodError(ignore);
      }
    }

    static Object constant(MethodHandle bootstrap, Object... args) {
      try {
       if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
       return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (Error ignore) {
        throw ignore;
      } catch (Throwable ignore) {
        throw new BootstrapMethodError(ignore);
      }
    }

    /**
     * If the wrapped cause is already a LinkageError, it is returned as it is. Otherwise the
     * exception type is mapped, so that NoSuchMethodException becomes NoSuchMethodError,
     * IllegalAccessException becomes IllegalAccessError, NoSuchFieldException becomes
     * NoSuchFieldError, and any other type becomes IncompatibleClassChangeError.
     */
    static LinkageError failure(ReflectiveOperationException cause) {
      if (cause.getCause() instanceof LinkageError) return (LinkageError) cause.getCause();
      LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
      if (cause instanceof IllegalAccessException) error = new IllegalAccessError(cause.getMessage());
      if (cause instanceof NoSuchMethodException) error = new NoSuchMethodError(cause.getMessage());
      if (cause instanceof NoSuchFieldException) error = new NoSuchFieldError(cause.getMessage());
      // Keeps the deepest available cause, so the original reflective failure stays visible in the
      // stack trace.
      error.initCause(cause.getCause() == null ? cause : cause.getCause());
      return error;
    }

    /**
     * Throws cause itself, whatever its type, because the cast to T is unchecked. The helpers
     * write throw pass(throwable) so the compiler sees every path end in a throw, even though this
     * method never returns normally.
     */
    static <T extends Throwable> RuntimeException pass(Throwable cause) throws T {
      throw (T) cause;
    }
  }
}
