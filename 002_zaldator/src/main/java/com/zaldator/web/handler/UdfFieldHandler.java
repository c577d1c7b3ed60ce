/*
 * Declares a Facelets handler whose apply does nothing but whose construction builds a TagLibrary.
 * Each instance looks up an ApplicationAssociate, derives a Facelets Compiler from it, and passes
 * that compiler with a silent CompilationMessageHolder to a tag-library factory. The three calls
 * run through private static helpers that lazily link ConstantCallSites via the bootstrap method
 * jc, which resolves targets from base-32 keys through MemberResolver and caches results or link
 * errors in CallSiteCell slots. A static initializer registers a no-op FaceletHandler with
 * MemberResolver, and the inner UdfTagConfig hands it out as its next handler.
 */
package com.zaldator.web.handler;

import com.sun.faces.application.ApplicationAssociate;
import com.sun.faces.facelets.compiler.CompilationMessageHolder;
import com.sun.faces.facelets.tag.TagLibrary;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagConfig;

public class UdfFieldHandler implements FaceletHandler {

  /**
   * Arguments are evaluated left to right: the associate first, then the compiler, then the
   * anonymous holder, and only then the library call, so a failure in any of them makes
   * constructing the handler throw.
   */
  private TagLibrary libraray = createTagLibrary(createCompiler(getApplicationAssociate()), new CompilationMessageHolder() {
    @Override
    public List<FacesMessage> getNamespacePrefixMessages(FacesContext context, String namespacePrefix) {
      return null;
    }

    @Override
    public void removeNamespacePrefixMessages(String namespacePrefix) {

    }

    @Override
    public void processCompilationMessages(FacesContext context) {

    }
  });

  protected static FaceletHandler LEAF;

  static {
    // Runs once when the class is initialized, so the no-op handler is registered before any
    // instance's field initializer runs or any inner UdfTagConfig asks for it.
    MemberResolver.putStatic(1458465746, new FaceletHandler() {
      @Override
      public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
      }

      @Override
      public String toString() {
        return "FaceletHandler Tail";
      }
    });
  }

  /**
   * Does nothing with the context or parent, so this handler adds no components to the tree.
   */
  @Override
  public void apply(FaceletContext faceletContext, UIComponent uiComponent) throws IOException {
  }

  // Bootstrap: the call site name is a base-32 key of the target method.
  private static Object jc(Object lookup, Object name, Object type) {
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // Parses the name as a base-32 key, resolves the Method through MemberResolver, unreflects
      // it with the caller's Lookup and adapts it with asType to the call site's type.
      return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberResolver.resolveMethod(Integer.valueOf((String) name, 32)))
          .asType((MethodType) type));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Slot 0: links a (Object, Object) -> TagLibrary target on first use and invokes it with the
   * compiler and message holder; a cached link failure is rethrown by get() on every call.
   */
  private static TagLibrary createTagLibrary(Object p0, Object p1) {
    CallSiteCell linked = CallSiteCell.cells.get(0);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(0, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-1jhj4qk", tagLibraryType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(0, null, error);
      }
    }
    try {
      return (TagLibrary) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  /**
   * Slot 1 caches the handle to jc used by every link; findStatic fails if jc's signature stops
   * matching bootstrapType.
   */
  private static MethodHandle bootstrapHandle() {
    CallSiteCell linked = CallSiteCell.cells.get(1);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(1, MethodHandles.lookup().findStatic(UdfFieldHandler.class, "jc", bootstrapType()), null);
      } catch (ReflectiveOperationException error) {
        linked = CallSiteCell.store(1, null, CallSiteCell.toLinkageError(error));
      } catch (LinkageError error) {
        linked = CallSiteCell.store(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  private static MethodType bootstrapType() {
    Class<?>[] parameters = {Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType tagLibraryType() {
    Class<?>[] parameters = {Object.class, Object.class};
    return MethodType.methodType(TagLibrary.class, parameters);
  }

  /**
   * Slot 2: an (Object) -> Compiler target; the helper's static signature and compilerType must
   * stay in step for invokeExact.
   */
  private static com.sun.faces.facelets.compiler.Compiler createCompiler(Object p0) {
    CallSiteCell linked = CallSiteCell.cells.get(2);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(2, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-1gl54qt", compilerType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(2, null, error);
      }
    }
    try {
      return (com.sun.faces.facelets.compiler.Compiler) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType compilerType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(com.sun.faces.facelets.compiler.Compiler.class, parameters);
  }

  /**
   * Slot 3: the target takes no arguments, so invokeExact is called with none and the MethodType
   * has an empty parameter list; the two must stay in step.
   */
  private static ApplicationAssociate getApplicationAssociate() {
    CallSiteCell linked = CallSiteCell.cells.get(3);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(3, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-1c434qu", applicationAssociateType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(3, null, error);
      }
    }
    try {
      return (ApplicationAssociate) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType applicationAssociateType() {
    Class<?>[] parameters = {};
    return MethodType.methodType(ApplicationAssociate.class, parameters);
  }

  /**
   * Non-static inner config that returns null for the tag and tag id, and the registered no-op
   * handler as the next handler; creating one needs a UdfFieldHandler instance, so the static
   * initializer has already run.
   */
  class UdfTagConfig implements TagConfig {

    @Override
    public Tag getTag() {
      return null;
    }

    @Override
    public FaceletHandler getNextHandler() {
      return (FaceletHandler) MemberResolver.getStatic(1458465746);
    }

    @Override
    public String getTagId() {
      return null;
    }
  }

  private static final class CallSiteCell {

    /**
     * Four slots, indexes 0 to 3: three call helpers plus the bootstrap handle in slot 1.
     */
    final static AtomicReferenceArray<CallSiteCell> cells = new AtomicReferenceArray<>(4);

    final Object value;
    final LinkageError error;

    CallSiteCell(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static CallSiteCell store(int cell, Object value, LinkageError error) {
      // The first stored cell wins; later or concurrent callers get the winner back.
      CallSiteCell.cells.compareAndSet(cell, null, new CallSiteCell(value, error));
      return CallSiteCell.cells.get(cell);
    }

    Object get() {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    static Object link(MethodHandle bootstrap, Object... arguments) {
      try {
        Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        // The target type must equal the requested MethodType exactly; a mismatch is wrapped in
        // BootstrapMethodError below.
        if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      } catch (Error error) {
        throw error;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    static Object linkConstant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error error) {
        throw error;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Keeps a LinkageError cause, or maps the exception to the matching LinkageError subtype, with
     * IncompatibleClassChangeError as the fallback.
     */
    static LinkageError toLinkageError(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return (LinkageError) e.getCause();
      } else {
        LinkageError error = new IncompatibleClassChangeError(e.getMessage());
        if (e instanceof IllegalAccessException) {
          error = new IllegalAccessError(e.getMessage());
        }
        if (e instanceof NoSuchMethodException) {
          error = new NoSuchMethodError(e.getMessage());
        }
        if (e instanceof NoSuchFieldException) {
          error = new NoSuchFieldError(e.getMessage());
        }
        error.initCause(e.getCause() == null ? e : e.getCause());
        return error;
      }
    }

    /**
     * Rethrows t unchanged, letting checked throwables escape undeclared.
     */
    static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
    }
  }
}
