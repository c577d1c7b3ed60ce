/*
 * Renders a stylesheet component after first redirecting its name and library attributes to a
 * ConcatResource when one of that resource's sources matches them, then leaves the output to
 * StylesheetRenderer. encodeBegin reads the two attributes and getConcatResource scans the
 * configured resources. On a hit, the attributes are overwritten with what the linked getName and
 * getLibrary calls return for that resource. Every other helper resolves its target lazily: it
 * owns a slot in CallSiteLinkage.cells, links it on first use through the bootstrap xQ, and caches
 * either the call site or the linking error.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.resource.ConcatResource;
import com.zaldator.ui.resource.ConcatSrcResource;
import com.sun.faces.renderkit.html_basic.StylesheetRenderer;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class CawStylesheetRenderer extends StylesheetRenderer {

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    // The attribute map comes from a linked call on the component, and writes to it below are what
    // redirect the render.
    Map attrs = getAttributeMap(component);
    String name = (String) attrs.get("name");
    String library = (String) attrs.get("library");
    // A null library is passed on as is; whether it matches is left to the linked library
    // comparison.
    ConcatResource res = getConcatResource(name, library);
    // With no match the attributes stay untouched, so the stylesheet renders with its own name and
    // library.
    if (res != null) {
      // The map is changed before super.encodeBegin runs, so the superclass sees the concat
      // resource's name and library; swapping the order would render the original values.
      attrs.put("name", getName(res));
      attrs.put("library", getLibrary(res));
    }
    super.encodeBegin(context, component);
  }

  private ConcatResource getConcatResource(String name, String library) {
    // If the linked hasText call rejects the name, no lookup happens and null is returned.
    if (hasText(name)) {
      // The configuration is fetched through a zero-argument call site on every call, and a null
      // resource list means no match.
      List<ConcatResource> list = getResources(getConfiguration());
      if (list != null) {
        // Resources are checked in list order and the first one with a matching source wins; if
        // two resources list the same source, the earlier one is chosen.
        for (ConcatResource res : list) {
          List<ConcatSrcResource> sources = getSourceResources(res);
          for (ConcatSrcResource src : sources) {
            // Name and library must both match for the same source. nameMatches and libraryMatches
            // share one id and type but use separate slots, 8 and 10.
            if (nameMatches(name, getSourceName(src)) && libraryMatches(library, getSourceLibrary(src))) {
              return res;
            }
          }
        }
      }
    }
    return null;
  }

  // Bootstrap method: resolves the encoded member id (base 32) into a constant call site.
  private static Object xQ(Object lookup, Object name, Object type) {
    // The name is read as a base-32 integer, so "v" gives 31 and "-1" gives -1; a name that does
    // not parse fails with NumberFormatException, which site wraps.
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // The reflected method is unreflected with the caller's lookup and adapted with asType,
      // because the call site's target must carry exactly the requested type.
      return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MethodRegistry.resolve(Integer.valueOf((String) name, 32)))
          .asType((MethodType) type));
    } catch (ClassNotFoundException | IllegalAccessException error) {
      throw new BootstrapMethodError(error);
    }
  }

  private static Map getAttributeMap(Object p0) {
    // Slot 0 is reserved for this helper; when several threads link it at once, keep lets only the
    // first stored entry survive.
    CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
    if (linked == null) {
      try {
        // The (Object)Map type from attributesType must match the Map cast below for invokeExact
        // to succeed.
        linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-fe55hk", attributesType()), null);
      } catch (LinkageError error) {
        // Storing the error makes every later call fail the same way without another linking
        // attempt.
        linked = CallSiteLinkage.keep(0, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      // The target's throwable, checked or not, leaves through pass without being wrapped.
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodHandle createCallSiteHandle() {
    // Slot 1 holds the handle to xQ. Each other helper calls this while linking, so a failure
    // cached here is caught by each of them and cached in its own slot too.
    CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
    if (linked == null) {
      try {
        // The lookup must find xQ with the (Object,Object,Object)Object type built by
        // createCallSiteType.
        linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawStylesheetRenderer.class, "xQ", createCallSiteType()), null);
      } catch (ReflectiveOperationException error) {
        // A missing or inaccessible xQ is reported as the corresponding LinkageError and kept in
        // slot 1.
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

  private static MethodType attributesType() {
    Class<?>[] parameters = { Object.class };
    return MethodType.methodType(Map.class, parameters);
  }

  private static String getName(Object p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
    if (linked == null) {
      try {
        // Slots 2, 3, 9 and 11 all use the (Object)String type from stringType, each with its own
        // id.
        linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-1tcj5dp", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(2, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodType stringType() {
    Class<?>[] parameters = { Object.class };
    return MethodType.methodType(String.class, parameters);
  }

  private static String getLibrary(Object p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "hl2qig", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(3, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static boolean hasText(Object p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
    if (linked == null) {
      try {
        // Slot 4 is linked with the (Object)boolean type from flagType, matching the boolean cast
        // below.
        linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-1l7b5df", flagType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(4, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodType flagType() {
    Class<?>[] parameters = { Object.class };
    return MethodType.methodType(boolean.class, parameters);
  }

  private static List getResources(Object p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
    if (linked == null) {
      try {
        // Slot 5 and slot 7 both use the (Object)List type from listType but carry different ids.
        linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-1ebr5dm", listType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(5, null, error);
      }
    }
    try {
      return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodType listType() {
    Class<?>[] parameters = { Object.class };
    return MethodType.methodType(List.class, parameters);
  }

  private static JSFConfiguration getConfiguration() {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-lpr5id", configurationType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(6, null, error);
      }
    }
    try {
      // No arguments are passed, so the target's type must be ()JSFConfiguration as built by
      // configurationType.
      return (JSFConfiguration) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodType configurationType() {
    // An empty parameter array gives a zero-argument method type.
    Class<?>[] parameters = {  };
    return MethodType.methodType(JSFConfiguration.class, parameters);
  }

  private static List getSourceResources(Object p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "1lpcqib", listType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(7, null, error);
      }
    }
    try {
      return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static boolean nameMatches(Object p0, Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "1gvoqil", pairFlagType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(8, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static MethodType pairFlagType() {
    Class<?>[] parameters = { Object.class, Object.class };
    return MethodType.methodType(boolean.class, parameters);
  }

  private static String getSourceName(Object p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "1caqik", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(9, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static boolean libraryMatches(Object p0, Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "1gvoqil", pairFlagType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(10, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static String getSourceLibrary(Object p0) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "-mmr5di", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(11, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable error) {
      throw CallSiteLinkage.pass(error);
    }
  }

  private static final class CallSiteLinkage {
    /**
     * Twelve slots, indices 0 to 11, one per helper. Each helper's index must be unique and below
     * the array length, or get throws IndexOutOfBoundsException.
     */
    static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(12);
    final Object value;
    final LinkageError error;
    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
      // Only a null slot is replaced; the slot's stored value is then read back, so losers of a
      // race use the winner's entry.
      cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
      return cells.get(cell);
    }
    Object get() {
      // A slot holding an error throws it on every use, so no relinking is ever attempted.
      if (error != null) {
        throw error;
      }
      return value;
    }
    static Object site(MethodHandle bootstrap, Object... args) {
      try {
        // The bootstrap receives the lookup, the id string and the requested type, in that order.
        Object result = bootstrap.invokeWithArguments(args);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        // The target's type must equal args[2] exactly; otherwise linking fails with
        // WrongMethodTypeException.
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
      // A LinkageError cause is reused directly. Otherwise IllegalAccessException,
      // NoSuchMethodException and NoSuchFieldException map to their Error counterparts, and
      // anything else maps to IncompatibleClassChangeError.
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
      // The new error keeps the underlying cause when there is one, else the reflective exception
      // itself.
      linkage.initCause(error.getCause() == null ? error : error.getCause());
      return linkage;
    }
    static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
      // The unchecked cast to the erased T lets any throwable escape without being declared or
      // wrapped.
      throw (T) error;
    }
  }
}
