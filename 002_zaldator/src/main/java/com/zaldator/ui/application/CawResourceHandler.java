/*
 * Wraps a JSF ResourceHandler and decides which Resource createResource hands back. The configured
 * ResourceResolver list gets the first try. After that, a lazily resolved Boolean flag can switch
 * a ".min.js" or ".min.css" request to its unminified name, except for libraries whose name
 * contains "primefaces". The request falls back to the name as asked when no other choice yields a
 * resource. Nearly every helper call goes through a call site that is linked on first use by the
 * bootstrap HF and cached in the static CallSiteLinkage.cells array, which all instances share.
 * The flag lives on the instance and is read and written through ReflectionHelper with numeric
 * keys.
 */
package com.zaldator.ui.application;

import com.zaldator.ui.resource.ResourceResolver;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.ProjectStage;
import javax.faces.application.Resource;
import javax.faces.application.ResourceHandler;
import javax.faces.application.ResourceHandlerWrapper;
import javax.faces.context.FacesContext;

/**
 * The Class CawResourceHandler.
 */
@SuppressWarnings("unchecked")
public class CawResourceHandler extends ResourceHandlerWrapper {

  /**
   * Set once by the constructor to the handler this one decorates.
   */
  private ResourceHandler wrapped;
  /**
   * Key looked up in the map that initParameters returns; a true value there skips the resolver
   * loop in createResource entirely.
   */
  public static final String ignoreResolver = "com.zaldator.ui.application.ignoreResourceResolver";
  /**
   * Boxed so that it can be null as well as true or false.
   */
  private Boolean development;

  /**
   * Instantiates a new caw resource handler.
   *
   * @param wrapped the wrapped
   */
  public CawResourceHandler(ResourceHandler wrapped) {
    this.wrapped = wrapped;
  }

  /* (non-Javadoc)
   * @see javax.faces.application.ResourceHandlerWrapper#getWrapped()
   */
  @Override
  public ResourceHandler getWrapped() {
    // Reads the value through ReflectionHelper.getField under a numeric key and casts it to
    // ResourceHandler; a value of any other type fails here with a ClassCastException.
    return (ResourceHandler) ReflectionHelper.getField(this, 42981401);
  }

  /* (non-Javadoc)
   * @see javax.faces.application.ResourceHandler#createResource(java.lang.String)
   */
  @Override
  public Resource createResource(String resourceName) {
    // Delegates to the three-argument form with a null library and a null content type, so the
    // resolver and minified-name logic apply here too.
    return this.createResource(resourceName, null, null);
  }

  /* (non-Javadoc)
   * @see javax.faces.application.ResourceHandler#createResource(java.lang.String, java.lang.String)
   */
  @Override
  public Resource createResource(String resourceName, String libraryName) {
    // Delegates to the three-argument form with a null content type.
    return this.createResource(resourceName, libraryName, null);
  }

  /* (non-Javadoc)
   * @see javax.faces.application.ResourceHandler#createResource(java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public Resource createResource(String resourceName, String libraryName, String contentType) {
    // Everything runs inside one try so that any Throwable, checked ones included, can be rethrown
    // unchanged through sneakyThrow rather than wrapped.
    try {
      // The Boolean stored under ignoreResolver is unboxed by isTrue. When the key is absent,
      // getOrDefault supplies boxBoolean(false), so the resolvers run unless the parameter is
      // explicitly true.
      if (!isTrue((Boolean) initParameters(currentFacesContext())
          .getOrDefault(ignoreResolver, boxBoolean(false)))) {
        List<ResourceResolver> resolverList = resolverList(configuration());
        // A null or empty resolver list skips straight to the flag logic below.
        if (resolverList != null && !resolverList.isEmpty()) {
          Resource resource = null;
          // Resolvers are asked in list order, and the first non-null resource stops the loop. If
          // every resolver returns null, the variable stays null and control falls through to the
          // flag logic instead of returning.
          for (ResourceResolver resourceResolver : resolverList) {
            resource = resourceResolver.resolveResource(resourceName, libraryName, contentType);
            if (resource != null) break;
          }
          if (resource != null) return resource;
        }
      }
      // the development flag is resolved once and kept in the development field
      if ((Boolean) ReflectionHelper.getField(this, -259398278) == null) {
        // The first value stored is the boxed result of isProjectStage, called with a context and
        // a ProjectStage read through ReflectionHelper.getStaticField.
        ReflectionHelper.setField(this, -259398278, boxStageResult(isProjectStage(stageFacesContext(),
            (ProjectStage) ReflectionHelper.getStaticField(-1624513155))));
        // Only when that first value tests false does the flag get a second chance. It is then
        // replaced by the boxed result of flagEnabled for the "caw.ap.debug.JavaScript" key, so
        // either source can turn it on.
        if (!isDevelopmentStage((Boolean) ReflectionHelper.getField(this, -259398278)))
          ReflectionHelper.setField(this, -259398278, boxDebugFlag(flagEnabled("caw.ap.debug.JavaScript")));
      }
      // When the flag tests false, or the library name contains "primefaces", the request skips
      // the minified-name swap and goes straight to the final fallback. A null library name always
      // allows the swap.
      if (isDevelopmentMode((Boolean) ReflectionHelper.getField(this, -259398278))
          && (libraryName == null || !contains(libraryName, "primefaces"))) {
        String minResourceName;
        // The end index subtracts 7, the length of ".min.js". For "app.min.js", length gives 10,
        // so the base is characters 0 to 3 ("app"), and appending ".js" builds "app.js".
        if (endsWith(resourceName, ".min.js")) {
          minResourceName = build(append(appendBaseName(new StringBuilder(),
              substring(resourceName, 0, length(resourceName) - 7)), ".js"));
        } else if (endsWithMinCss(resourceName, ".min.css")) {
          minResourceName = buildCssName(appendCssSuffix(appendCssBaseName(new StringBuilder(),
              substringCss(resourceName, 0, lengthCss(resourceName) - 8)), ".css"));
        } else {
          // A name with neither minified suffix has no alternative, so it goes to the wrapped
          // chain once and the result is returned even if it is null.
          return super.createResource(resourceName, libraryName, contentType);
        }
        // The unminified name is tried first. A null result falls through to the name as
        // requested, so a missing unminified copy never hides the minified one.
        Resource resource = super.createResource(minResourceName, libraryName, contentType);
        if (resource != null) return resource;
      }
      return super.createResource(resourceName, libraryName, contentType);
    } catch (Throwable thrown) {
      // sneakyThrow never returns normally; the throw statement is there only so the compiler sees
      // every path leave the method.
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Bootstrap method for all of this class's call sites. It takes a Lookup, an encoded name string
   * and a MethodType, all passed as Object by CallSiteLinkage.create.
   */
  @SuppressWarnings("all")
  private static Object HF(Object lookup, Object encodedName, Object type){
    try {
      // keeps the ClassNotFoundException catch below legal
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // The name is parsed as a base-32 integer and passed to ReflectionHelper.findMethod. The
      // Method found is unreflected with the caller's lookup and adapted with asType to the
      // requested type. A ConstantCallSite fixes that target for good, so later calls never
      // relink.
      return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf((String)encodedName, 32))).asType((MethodType)type));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // Reflective failures are wrapped as BootstrapMethodError, which is a LinkageError, so the
      // helpers' catch blocks record them in their slot.
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Relies on the unchecked cast to T, which is erased at runtime, so the compiler treats the
   * throw as unchecked while the original exception travels up unchanged.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable shakeIt) throws T {
    throw (T)shakeIt;
  }

  /**
   * Slot 0 holds the linked call site for this helper. On first use it is built from
   * bootstrapHandle with the encoded name and objectToBoolean. A LinkageError during linking is
   * stored in the slot instead, so every later call rethrows the same error rather than retrying.
   */
  private static boolean isTrue(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(0, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "pnfpa5", objectToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(0, null, error);
      }
    }

    try {
      // invokeExact demands an exact type match. The target was adapted to (Object)boolean, which
      // matches the Object argument and the boolean cast here, so the two must change together.
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      // Any failure from the target is rethrown as is, without wrapping.
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 1 holds the MethodHandle for HF rather than a call site, and every other helper uses it
   * as its bootstrap. Reflective lookup failures are turned into a LinkageError by failure before
   * being cached.
   */
  private static MethodHandle bootstrapHandle(){
    CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawResourceHandler.class, "HF", bootstrapType()), null);
      } catch (ReflectiveOperationException e) {
        linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(1, null, e);
      }
    }

    return (MethodHandle)linked.get();
  }

  /**
   * Three Object parameters returning Object, matching the declared signature of HF that
   * findStatic must locate.
   */
  private static MethodType bootstrapType(){
    Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType objectToBoolean(){
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  /**
   * Slot 2; linked from the same encoded name as slots 7 and 11. Each slot still links its own
   * call site independently.
   */
  private static Boolean boxBoolean(boolean argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(2, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "1ucfpa2", booleanToBoxed()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(2, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType booleanToBoxed(){
    Class<?>[] parameters = new Class<?>[]{Boolean.TYPE};
    return MethodType.methodType(Boolean.class, parameters);
  }

  /**
   * Slot 3; the raw Map result is why the class suppresses unchecked warnings on the getOrDefault
   * cast in createResource.
   */
  private static Map initParameters(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(3, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "151lpa3", objectToMap()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(3, null, error);
      }
    }

    try {
      return (Map)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType objectToMap(){
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(Map.class, parameters);
  }

  /**
   * Slot 4; takes no arguments, so invokeExact is called with an empty argument list against the
   * ()FacesContext type.
   */
  private static FacesContext currentFacesContext() {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(4, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-17oq6j2", facesContextType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(4, null, error);
      }
    }

    try {
      return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType facesContextType(){
    Class<?>[] parameters = new Class<?>[0];
    return MethodType.methodType(FacesContext.class, parameters);
  }

  /**
   * Slot 5; its result may be null, and createResource checks for that before iterating.
   */
  private static List resolverList(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(5, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-2hq6k5", objectToList()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(5, null, error);
      }
    }

    try {
      return (List)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType objectToList(){
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(List.class, parameters);
  }

  /**
   * Slot 6; the JSFConfiguration it returns is passed straight to resolverList.
   */
  private static JSFConfiguration configuration() {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(6, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-m409v8", configurationType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(6, null, error);
      }
    }

    try {
      return (JSFConfiguration)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType configurationType(){
    Class<?>[] parameters = new Class<?>[0];
    return MethodType.methodType(JSFConfiguration.class, parameters);
  }

  /**
   * Slot 7; shares its encoded name and type with boxBoolean but caches a separate call site.
   */
  private static Boolean boxStageResult(boolean argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(7, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "1ucfpa2", booleanToBoxed()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(7, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 8; both arguments are typed Object to match the (Object,Object)boolean site even though
   * callers pass a FacesContext and a ProjectStage.
   */
  private static boolean isProjectStage(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(8, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "bidpbs", twoObjectsToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(8, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType twoObjectsToBoolean(){
    Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  /**
   * Slot 9; same ()FacesContext type as slot 4 but a different encoded name, so it may bind a
   * different target.
   */
  private static FacesContext stageFacesContext() {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(9, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-pqka25", facesContextType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(9, null, error);
      }
    }

    try {
      return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 10; same encoded name and type as slots 0 and 13.
   */
  private static boolean isDevelopmentStage(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(10, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "pnfpa5", objectToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(10, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 11; boxes the result of flagEnabled before it is stored through
   * ReflectionHelper.setField.
   */
  private static Boolean boxDebugFlag(boolean argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(11, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "1ucfpa2", booleanToBoxed()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(11, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 12; called with the debug key string as an Object.
   */
  private static boolean flagEnabled(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(12, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-8q6k1", objectToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(12, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 13; the only check on the flag that gates the minified-name swap.
   */
  private static boolean isDevelopmentMode(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(13, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "pnfpa5", objectToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(13, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 14; a true result keeps the request on the plain path.
   */
  private static boolean contains(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(14, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-vima23", twoObjectsToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(14, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 15; its encoded name is shared with slot 21, the stylesheet-suffix check.
   */
  private static boolean endsWith(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(15, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "cgjpbu", twoObjectsToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(15, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 16; turns the builder into the final name, with the same encoded name as slot 22.
   */
  private static String build(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(16, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "19g7pcj", objectToString()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(16, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType objectToString(){
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(String.class, parameters);
  }

  /**
   * Slot 17; returns the builder it was given so the call can be nested.
   */
  private static StringBuilder append(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(17, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-1od26ig", appendType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(17, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType appendType(){
    Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, parameters);
  }

  /**
   * Slot 18; same encoded name and type as slots 17, 23 and 24.
   */
  private static StringBuilder appendBaseName(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(18, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-1od26ig", appendType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(18, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 19; the two int arguments are primitives, and substringType must keep them as
   * Integer.TYPE for invokeExact to match.
   */
  private static String substring(Object argument1, int argument2, int argument3) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(19, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-1qk06jv", substringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(19, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2, argument3);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType substringType(){
    Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Integer.TYPE};
    return MethodType.methodType(String.class, parameters);
  }

  /**
   * Slot 20; returns a primitive int, so the cast to int is required by invokeExact.
   */
  private static int length(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(20, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "9ejltm", lengthType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(20, null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  private static MethodType lengthType(){
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(Integer.TYPE, parameters);
  }

  /**
   * Slot 21; the stylesheet counterpart of slot 15.
   */
  private static boolean endsWithMinCss(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(21, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "cgjpbu", twoObjectsToBoolean()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(21, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 22; the stylesheet counterpart of slot 16.
   */
  private static String buildCssName(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(22, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "19g7pcj", objectToString()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(22, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 23; appends the ".css" suffix in the stylesheet branch.
   */
  private static StringBuilder appendCssSuffix(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(23, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-1od26ig", appendType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(23, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 24; appends the trimmed base name in the stylesheet branch.
   */
  private static StringBuilder appendCssBaseName(Object argument1, Object argument2) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(24, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-1od26ig", appendType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(24, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 25; receives the end index computed from lengthCss.
   */
  private static String substringCss(Object argument1, int argument2, int argument3) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(25, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "-1qk06jv", substringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(25, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(argument1, argument2, argument3);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Slot 26, the last of the 27 slots created in the static initializer.
   */
  private static int lengthCss(Object argument) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(26, CallSiteLinkage.create(bootstrapHandle(), MethodHandles.lookup(), "9ejltm", lengthType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(26, null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteLinkage.pass(throwable);
    }
  }

  /**
   * Per-slot link cache. Each cell stays null until linked and then holds exactly one record,
   * either a linked value or the LinkageError that prevented linking.
   */
  private static final class CallSiteLinkage {
    static final AtomicReferenceArray<CallSiteLinkage> cells;
    final Object value; final LinkageError error;

    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static CallSiteLinkage keep(int index, Object value, LinkageError error) {
      // compareAndSet lets only the first record into an empty slot. When two threads link at
      // once, the loser's record is discarded and both read back the same winner, so every caller
      // sees one call site per slot.
      cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
      return cells.get(index);
    }

    /**
     * A recorded error is rethrown on every access, so a link failure repeats identically instead
     * of retrying.
     */
    Object get() { if (error != null) throw error; return value; }

    static Object create(MethodHandle bootstrap, Object... arguments) {
      try {
        // Arguments arrive as lookup, encoded name and type, so arguments[2] below is the
        // requested MethodType.
        Object result = bootstrap.invokeWithArguments(arguments);
        if (false == (result instanceof CallSite)) throw new ClassCastException();
        // Rejects a call site whose target type differs from the requested one, since the later
        // invokeExact would otherwise fail with a less direct error.
        if (false == ((CallSite) result).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
        return result;
      } catch(Error e) { throw e; } catch(Throwable t) { throw new BootstrapMethodError(t); }
    }

    @SuppressWarnings("unused")
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        // The bootstrap must take at least two parameters, the first being a Lookup; otherwise it
        // is refused before being invoked.
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
        // The bootstrap's result is passed through an identity handle for the class in
        // arguments[2], which checks that the value fits that class before returning it.
        return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch(Error e) { throw e; } catch(Throwable t) { throw new BootstrapMethodError(t); }
    }

    static LinkageError failure(ReflectiveOperationException e) {
      // A reflective exception that already carries a LinkageError cause is unwrapped to that
      // cause.
      if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
      // Defaults to IncompatibleClassChangeError, narrowed to the error matching an
      // IllegalAccessException, NoSuchMethodException or NoSuchFieldException. Its cause is the
      // original cause, or the exception itself when there is none.
      LinkageError error = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
      if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
      if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
      error.initCause(e.getCause() == null ? e : e.getCause());
      return error;
    }

    /**
     * Same unchecked rethrow trick as sneakyThrow. The static initializer sizes the array to 27,
     * covering slot indexes 0 to 26 used above.
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; } static { cells = new AtomicReferenceArray<>(27); }
  }
}
