/*
 * Supplies a Facelets tag handler, registered under the tag name viewResource, that hands its
 * superclass a fixed key and a Boolean computed from the optional status attribute. Its private
 * helpers make no direct calls. Each one owns a slot in CallSiteLinkage.cells, links that slot on
 * first use through the bootstrap method Mw, and then invokes the linked target with invokeExact.
 * Mw parses a base-32 id string, asks MethodRegistry for the reflected method and binds it in a
 * ConstantCallSite of the type the helper requires. Slot 1 holds the handle to Mw itself, so every
 * other slot needs it while linking.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.config.CawTagHandler;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

@CawTagHandler(tagName = "viewResource")
public class CawFrameResourceHandler extends CawViewAttributesHandler {

  /**
   * Creates a new instance of {@code CawFrameResourceHandler}.
   *
   * @param config the Facelets tag configuration.
   */
  public CawFrameResourceHandler(TagConfig config) {
    super(config);
  }

  /**
   * The faces context attribute key.
   *
   * @return the faces context attribute key.
   */
  @Override
  public String getAttributeKey() {
    return "com.zaldator.web.default_resources";
  }

  /**
   * Gets the resource default status.
   *
   * @param ctx the Facelets context.
   * @return the default resource status.
   */
  @Override
  public Object getAttributeValue(FaceletContext ctx) {
    // Without a status attribute the method falls straight through to true.
    TagAttribute status = getAttribute("status");
    if (status != null) {
      String value = getAttributeText(status, ctx);
      // False is produced only when the linked two-argument test on "off" and the attribute text
      // returns true; any other outcome yields true.
      if (matches("off", value)) {
        return toBoolean(false);
      }
    }
    return toBooleanValue(true);
  }

  // Bootstrap method: resolves the encoded member id (base 32) into a constant call site.
  private static Object Mw(Object lookup, Object name, Object type) {
    // Integer.valueOf with radix 32 turns the name into the id: "10" gives 32 and "-a" gives -10.
    // A malformed name throws NumberFormatException, which this catch does not cover and which
    // site then wraps in BootstrapMethodError.
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // unreflect requires the resolved member to be a java.lang.reflect.Method, and asType adapts
      // its handle to the caller's type so that the later invokeExact matches.
      return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MethodRegistry.resolve(Integer.valueOf((String) name, 32)))
          .asType((MethodType) type));
    } catch (ClassNotFoundException | IllegalAccessException error) {
      throw new BootstrapMethodError(error);
    }
  }

  private static boolean matches(Object p0, Object p1) {
    // Slot 0 belongs to this helper, and null means it is not linked yet. Two threads may both
    // link it, but keep stores only the first result.
    CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-hh156l", equalsType()), null);
      } catch (LinkageError error) {
        // The linking error is cached, so later calls rethrow the same error instead of retrying.
        linked = CallSiteLinkage.keep(0, null, error);
      }
    }
    try {
      // The cast to boolean fixes the call's type to (Object,Object)boolean, which invokeExact
      // needs in order to match the target.
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable error) {
      // pass rethrows the target's throwable unchanged, checked or not, instead of wrapping it.
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodHandle createCallSiteHandle() {
    // Slot 1 caches the handle to Mw, the bootstrap that all other slots of this class use while
    // linking.
    CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
    if (linked == null) {
      try {
        // findStatic needs the (Object,Object,Object)Object type from createCallSiteType to match
        // Mw's signature.
        linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawFrameResourceHandler.class, "Mw", createCallSiteType()), null);
      } catch (ReflectiveOperationException error) {
        // Reflective failures become the matching LinkageError so they can be cached like other
        // linking errors.
        linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  private static MethodType createCallSiteType() {
    Class<?>[] parameters = { Object.class, Object.class, Object.class };
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType equalsType() {
    Class<?>[] parameters = { Object.class, Object.class };
    return MethodType.methodType(boolean.class, parameters);
  }

  private static String getAttributeText(Object p0, Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-vs55gk", textType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(2, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodType textType() {
    Class<?>[] parameters = { Object.class, Object.class };
    return MethodType.methodType(String.class, parameters);
  }

  private static Boolean toBoolean(boolean p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
    if (linked == null) {
      try {
        // Slots 3 and 4 use the same id and type, but each is linked and cached separately on its
        // first use.
        linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "1jluqi4", boxType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(3, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodType boxType() {
    Class<?>[] parameters = { boolean.class };
    return MethodType.methodType(Boolean.class, parameters);
  }

  private static Boolean toBooleanValue(boolean p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "1jluqi4", boxType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(4, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static final class CallSiteLinkage {
    /**
     * Five slots, indices 0 to 4, one per helper above; adding a helper needs a larger array and
     * an unused index.
     */
    static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(5);
    final Object value;
    final LinkageError error;
    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
      // compareAndSet from null keeps the first stored result, so a racing thread's result is
      // dropped and every caller then reads the same entry.
      cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
      return cells.get(cell);
    }
    Object get() {
      // A cached failure is rethrown on every call, so a slot that failed to link never recovers.
      if (error != null) {
        throw error;
      }
      return value;
    }
    static Object site(MethodHandle bootstrap, Object... args) {
      try {
        Object result = bootstrap.invokeWithArguments(args);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        // The target must have exactly the type requested in args[2], which is the third of
        // (lookup, name, type).
        if (!((CallSite) result).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return result;
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }
    static Object constant(MethodHandle bootstrap, Object... args) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }
    static LinkageError failure(ReflectiveOperationException error) {
      // A LinkageError cause is returned as is. Otherwise the exception type picks the subclass,
      // with IncompatibleClassChangeError as the default; for example, NoSuchMethodException
      // becomes NoSuchMethodError.
      if (error.getCause() instanceof LinkageError) {
        return (LinkageError) error.getCause();
      }
      LinkageError linkage = new IncompatibleClassChangeError(error.getMessage());
      if (error instanceof IllegalAccessException) {
        linkage = new IllegalAccessError(error.getMessage());
      }
      if (error instanceof NoSuchMethodException) {
        linkage = new NoSuchMethodError(error.getMessage());
      }
      if (error instanceof NoSuchFieldException) {
        linkage = new NoSuchFieldError(error.getMessage());
      }
      // The cause is the original exception's cause when there is one, else the original exception
      // itself.
      linkage.initCause(error.getCause() == null ? error : error.getCause());
      return linkage;
    }
    static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
      // Because T is erased, this cast does nothing at run time and the original throwable is
      // rethrown as is. The declared RuntimeException return lets callers write throw pass(...).
      throw (T) error;
    }
  }
}
