/*
 * Supplies JSF with tag handler delegates. Component handlers get a delegate chosen by the
 * handler's class. Validator, converter and behavior handlers are passed, together with a factory
 * read through ReflectionHelper, to method handles that are linked on first use. Each of those
 * paths reads a cached CallSite from one slot of a shared four-slot array. On first use it links
 * the site through a bootstrap handle, which is itself cached in slot 1, then invokes the site's
 * target. Link failures are cached as well, so later calls rethrow them.
 */
package com.zaldator.ui.application;

import com.zaldator.ui.handler.CawComponentHandlerWapper;
import com.zaldator.ui.handler.CawComponentTagHandlerDelegate;
import com.zaldator.ui.handler.CawScriptResourceDelegate;
import com.zaldator.ui.handler.CawStyleResourceDelegate;
import com.sun.faces.facelets.tag.jsf.html.ScriptResourceHandler;
import com.sun.faces.facelets.tag.jsf.html.StylesheetResourceHandler;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.view.facelets.BehaviorHandler;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.ConverterHandler;
import javax.faces.view.facelets.TagHandlerDelegate;
import javax.faces.view.facelets.TagHandlerDelegateFactory;
import javax.faces.view.facelets.ValidatorHandler;

public class CawTagHandlerDelegateFactory extends TagHandlerDelegateFactory {

  private TagHandlerDelegateFactory wrapped;

  /**
   * Stores the factory as given, with no null check; getWrapped does not read this field directly.
   */
  public CawTagHandlerDelegateFactory(TagHandlerDelegateFactory wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public TagHandlerDelegateFactory getWrapped() {
    // The value is read from this instance by ReflectionHelper using a numeric id and cast to the
    // factory type, so any other type fails with ClassCastException.
    return (TagHandlerDelegateFactory) ReflectionHelper.getFieldValue(this, -219552371);
  }

  /**
   * Stylesheet and script resource tags get their own delegates built on the raw handler. Any
   * other component handler is first wrapped in CawComponentHandlerWapper and then given a
   * CawComponentTagHandlerDelegate.
   */
  public TagHandlerDelegate createComponentHandlerDelegate(ComponentHandler handler) {
    if (handler instanceof StylesheetResourceHandler) {
      return new CawStyleResourceDelegate(handler);
    } else if (handler instanceof ScriptResourceHandler) {
      return new CawScriptResourceDelegate(handler);
    }
    return new CawComponentTagHandlerDelegate(new CawComponentHandlerWapper(handler));
  }

  @Override
  public TagHandlerDelegate createValidatorHandlerDelegate(ValidatorHandler handler) {
    // Sends the factory from getWrapped as the first argument and the handler as the second to the
    // site cached in slot 0; the target is fixed when that site is linked.
    return validatorSite(this.getWrapped(), handler);
  }

  @Override
  public TagHandlerDelegate createConverterHandlerDelegate(ConverterHandler handler) {
    // Same forwarding as the validator path, through the site in slot 2.
    return converterSite(this.getWrapped(), handler);
  }

  @Override
  public TagHandlerDelegate createBehaviorHandlerDelegate(BehaviorHandler handler) {
    // Same forwarding again, through the site in slot 3.
    return behaviorSite(this.getWrapped(), handler);
  }

  // Bootstrap: resolves the target method from a base-32 encoded id and binds it to a constant call site.
  private static Object ko(Object lookup, Object name, Object type) {
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // asType adapts the unreflected handle to the requested call site type, so the
      // ConstantCallSite's target type equals the type that LinkageCell.site checks.
      return new ConstantCallSite(((MethodHandles.Lookup) lookup)
          .unreflect(ReflectionHelper.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // The wrapping Error reaches LinkageCell.site, which rethrows Errors unchanged.
      throw new BootstrapMethodError(e);
    }
  }

  // Caches each linked call site (or its linkage failure) in a fixed slot.
  private static final class LinkageCell {
    /**
     * Slot 0 holds the validator site, 1 the bootstrap handle, 2 the converter site and 3 the
     * behavior site; a null slot means that path is not linked yet.
     */
    static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<>(4);
    final Object value;
    final LinkageError error;

    LinkageCell(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static LinkageCell keep(int cell, Object value, LinkageError error) {
      // The cell is stored only while the slot is still null. If two threads link at once, the
      // first store wins and both callers return that same cell.
      cells.compareAndSet(cell, null, new LinkageCell(value, error));
      return cells.get(cell);
    }

    Object get() {
      if (this.error != null) {
        // A cached failure is rethrown on every access, so a failed link is never retried.
        throw this.error;
      }
      return this.value;
    }

    static Object site(MethodHandle context, Object... args) {
      try {
        Object result = context.invokeWithArguments(args);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        CallSite callSite = (CallSite) result;
        // args[2] is the requested MethodType. A mismatched target raises
        // WrongMethodTypeException, which the catch below wraps as BootstrapMethodError.
        if (callSite.getTarget().type().equals(args[2])) {
          return callSite;
        }
        throw new WrongMethodTypeException();
      } catch (Error e) {
        // Errors pass through unchanged, so a LinkageError reaches the callers' catch and is
        // cached. A non-linkage Error such as OutOfMemoryError propagates without being cached.
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    static Object constant(MethodHandle context, Object... args) {
      try {
        if (context.type().parameterCount() < 2 || context.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        Object result = context.invokeWithArguments(args);
        return MethodHandles.identity((Class<?>) args[2]).invoke(result);
      } catch (Error error) {
        throw error;
      } catch (Throwable error) {
        throw new BootstrapMethodError(error);
      }
    }

    /**
     * Maps a reflective exception to the matching LinkageError. For example,
     * NoSuchMethodException("x") becomes NoSuchMethodError("x") with the exception as its cause. A
     * LinkageError cause is returned as it is. Any other kind, such as ClassNotFoundException,
     * becomes IncompatibleClassChangeError.
     */
    static LinkageError failure(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return (LinkageError) e.getCause();
      }
      LinkageError message = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException)
        message = new IllegalAccessError(e.getMessage());
      if (e instanceof NoSuchMethodException)
        message = new NoSuchMethodError(e.getMessage());
      if (e instanceof NoSuchFieldException)
        message = new NoSuchFieldError(e.getMessage());
      message.initCause((e.getCause() == null) ? e : e.getCause());
      return message;
    }

    /**
     * The unchecked generic cast lets checked throwables be rethrown without declaring them. The
     * method never returns; its return type only allows callers to write throw pass(e).
     */
    static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
      throw (T)e;
    }
  }

  /**
   * Matches ko's signature exactly, which findStatic requires.
   */
  private static MethodType bootstrapType() {
    Class<?>[] parameters = new Class[3];
    parameters[0] = Object.class;
    parameters[1] = Object.class;
    parameters[2] = Object.class;
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodHandle bootstrapHandle() {
    // On a lookup failure, the converted error is cached in slot 1 in place of a handle.
    LinkageCell linked = LinkageCell.cells.get(1);
    if (linked == null)
      try {
        linked = LinkageCell.keep(1,

            MethodHandles.lookup().findStatic(CawTagHandlerDelegateFactory.class, "ko",

                bootstrapType()),

            null);
      } catch (ReflectiveOperationException lookupError) {
        linked = LinkageCell.keep(1, null, LinkageCell.failure(lookupError));
      } catch (LinkageError linkageError) {
        linked = LinkageCell.keep(1, null, linkageError);
      }
    return (MethodHandle) linked.get();
  }

  /**
   * The call site type. invokeExact in the site methods needs the target to have exactly
   * (Object,Object)TagHandlerDelegate.
   */
  private static MethodType delegateType() {
    Class<?>[] parameters = new Class[2];
    parameters[0] = Object.class;
    parameters[1] = Object.class;
    return MethodType.methodType(TagHandlerDelegate.class, parameters);
  }

  private static TagHandlerDelegate validatorSite(Object arg0, Object arg1) {
    // A cached bootstrap failure thrown by bootstrapHandle is caught below and cached in slot 0
    // too.
    LinkageCell linked = LinkageCell.cells.get(0);
    if (linked == null)
      try {
        linked = LinkageCell.keep(0,

            LinkageCell

            .site(bootstrapHandle(),

                MethodHandles.lookup(),

                "-1r8m6jk",

                delegateType()),

            null);
      } catch (LinkageError linkageError) {
        linked = LinkageCell.keep(0, null, linkageError);
      }
    try {
      // Anything the target throws, checked or not, is rethrown unchanged through pass.
      return (TagHandlerDelegate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw LinkageCell.pass(thrown);
    }
  }

  private static TagHandlerDelegate converterSite(Object arg0, Object arg1) {
    // Links and caches slot 2 the same way as the validator path.
    LinkageCell linked = LinkageCell.cells.get(2);
    if (linked == null)
      try {
        linked = LinkageCell.keep(2,

            LinkageCell

            .site(bootstrapHandle(),

                MethodHandles.lookup(),

                "1r6hpcf",

                delegateType()),

            null);
      } catch (LinkageError linkageError) {
        linked = LinkageCell.keep(2, null, linkageError);
      }
    try {
      return (TagHandlerDelegate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw LinkageCell.pass(thrown);
    }
  }

  private static TagHandlerDelegate behaviorSite(Object arg0, Object arg1) {
    // Links and caches slot 3 the same way as the validator path.
    LinkageCell linked = LinkageCell.cells.get(3);
    if (linked == null)
      try {
        linked = LinkageCell.keep(3,

            LinkageCell

            .site(bootstrapHandle(),

                MethodHandles.lookup(),

                "-pfk6ji",

                delegateType()),

            null);
      } catch (LinkageError linkageError) {
        linked = LinkageCell.keep(3, null, linkageError);
      }
    try {
      return (TagHandlerDelegate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw LinkageCell.pass(thrown);
    }
  }
}
