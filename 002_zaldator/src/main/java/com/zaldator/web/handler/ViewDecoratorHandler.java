/*
 * Handles a facelet tag that adds ViewDecorator objects to the ViewController found in the current
 * view's view map. apply first calls a guard and returns early when it is true. Otherwise it may
 * instantiate a class named by the class attribute and add it, and separately add the object that
 * the value attribute evaluates to. Each helper it calls links a java.lang.invoke call site
 * through the zn bootstrap method on first use, caches it in its own slot of
 * CallSiteLinkage.cells, and invokes that site's target with invokeExact on every call. Slots are
 * filled once and shared by all threads and handler instances, so a failed link is kept and thrown
 * again rather than retried.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewDecorator;
import com.zaldator.ui.config.CawTagHandler;
import com.zaldator.web.ViewListener;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

@CawTagHandler(tagName = "viewDecorator")
public class ViewDecoratorHandler extends TagHandlerImpl {

  public ViewDecoratorHandler(TagConfig config) {
    super(config);
  }

  /**
   * Runs the class path and then the value path. Neither depends on the other, so a tag that
   * carries both attributes can add two decorators. A checked failure while loading or creating
   * the class goes to the matching report helper, and processing then continues with the value
   * attribute. The parent component is never used.
   */
  @Override
  public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
    FacesContext facesContext = getFacesContext(ctx);
    // When the guard returns true, nothing is registered. The FacesContext fetched just above is
    // used only as the guard's argument.
    if (isApplicable(facesContext)) return;

    TagAttribute classAttribute = getAttribute("class");
    if (classAttribute != null) {
      String clazz = evaluateAttribute(classAttribute, ctx);
      // The trimmed text is only tested for emptiness; trimClassName on the next line receives the
      // untrimmed attribute value.
      if (!isEmpty(trimValue(clazz))) {
        try {
          String className = trimClassName(clazz);
          // loadClass declares ClassNotFoundException even though it actually surfaces through
          // CallSiteLinkage.rethrow. That declaration is what lets the matching catch clause below
          // compile.
          Class<?> loadedClass = loadClass(className, ctx);
          // The decorator interface is passed first and the loaded class second. When the check is
          // false, the class is skipped without any report.
          if (isAssignableTo(ViewDecorator.class, loadedClass)) {
            // The context is fetched again, replacing the one passed to the guard, and only this
            // fresh value is used for the controller lookup.
            facesContext = resolveFacesContext(ctx);
            ViewController viewController = getViewController(facesContext);
            // When there is no view root or no controller, the class is never instantiated.
            if (viewController != null) {
              // instantiate declares InstantiationException and IllegalAccessException, which is
              // why the two catch clauses below are legal.
              ViewDecorator decorator = (ViewDecorator) instantiate(loadedClass);
              viewController.addViewDecorator(decorator);
            }
          }
        } catch (InstantiationException inst) {
          reportInstantiation(inst);
        } catch (IllegalAccessException acc) {
          reportIllegalAccess(acc);
        } catch (ClassNotFoundException cnfe) {
          reportClassNotFound(cnfe);
        }
      }
    }

    TagAttribute valueAttribute = getAttribute("value");
    // The value path needs an attribute that is present and not empty. evaluateValue gets
    // ViewListener.class as its third argument, and a null result is ignored.
    if (valueAttribute != null && !isEmptyAttribute(valueAttribute)) {
      ViewDecorator decorator = (ViewDecorator) evaluateValue(valueAttribute, ctx, ViewListener.class);
      if (decorator != null) {
        // This path reads the context again through its own cached call site, not the one used by
        // the class path.
        facesContext = currentFacesContext(ctx);
        ViewController viewController = getViewController(facesContext);
        if (viewController != null) {
          viewController.addViewDecorator(decorator);
        }
      }
    }
  }

  /**
   * Returns null when there is no view root. Otherwise it returns whatever the view map holds
   * under the controller key, which is null if nothing was stored there.
   */
  private ViewController getViewController(FacesContext facesContext){
    UIViewRoot viewRoot = getViewRoot(facesContext);
    if(viewRoot == null) return null;
    return (ViewController) getViewMap(viewRoot).get("com.zaldator.web.viewController");
  }

  // Bootstrap method: resolves the encoded member and binds it as a constant call site.
  private static Object zn(Object caller, Object name, Object type) {
    // caller must be a MethodHandles.Lookup, name a String and type a MethodType, in the order
    // CallSiteLinkage.bootstrap passes them. The name is parsed as a signed base-32 integer for
    // MemberResolver.findMethod. unreflect applies the caller's access rights, and asType adapts
    // the handle to the Object-typed signature that the helper invokes. Because the call site is
    // constant, its target is fixed once linked.
    try {
      // the resolver may throw ClassNotFoundException without declaring it
      if (false) {
        throw (ClassNotFoundException) null;
      }
      Method method = MemberResolver.findMethod(Integer.valueOf((String) name, 32));
      MethodHandle handle = ((MethodHandles.Lookup) caller).unreflect(method);
      return new ConstantCallSite(handle.asType((MethodType) type));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // Both checked failures become a BootstrapMethodError. CallSiteLinkage.bootstrap lets that
      // error through unchanged, so the calling helper caches it as the slot's link error.
      throw new BootstrapMethodError(e);
    }
  }

  private static MethodType typeObjectToBoolean() {
    return MethodType.methodType(boolean.class, Object.class);
  }

  /**
   * Slot 0, and the pattern every helper below follows: read the slot, link on first use, then
   * invoke. If two threads link at the same moment, both run the bootstrap, but store keeps only
   * the first result, so all callers share one call site.
   */
  private static boolean isApplicable(Object ctx) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(0, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-clp5gn",
            typeObjectToBoolean()
        ), null);
      } catch (LinkageError error) {
        // A LinkageError from bootstrap, including BootstrapMethodError, is stored in place of a
        // site. Every later call then gets the same error from get, with no new linking.
        linked = CallSiteLinkage.store(0, null, error);
      }
    }
    try {
      // invokeExact needs the static argument and return types to match the target's type exactly.
      // bootstrap has already checked that the target type equals the requested MethodType, so the
      // Object argument and the boolean cast line up.
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(ctx);
    } catch (Throwable thrown) {
      // invokeExact declares Throwable, so whatever the target throws, checked or not, is passed
      // on unchanged by rethrow. The throw keyword only tells the compiler that this path ends.
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Caches a handle to zn in slot 1, so every helper shares one bootstrap handle. findStatic
   * reports failures as reflective exceptions, and these are turned into a LinkageError so they
   * fit the same cached-error slot.
   */
  private static MethodHandle znHandle() {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(1,
            MethodHandles.lookup().findStatic(ViewDecoratorHandler.class, "zn", znType()), null);
      } catch (ReflectiveOperationException error) {
        linked = CallSiteLinkage.store(1, null, CallSiteLinkage.toLinkageError(error));
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  /**
   * Three Objects to Object. This is the bootstrap shape of zn, and it is also reused as the call
   * type of evaluateValue.
   */
  private static MethodType znType() {
    return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
  }

  private static MethodType typeToFacesContext() {
    return MethodType.methodType(FacesContext.class, Object.class);
  }

  /**
   * Slot 2. It passes the same name and type as resolveFacesContext and currentFacesContext, yet
   * each of the three links and caches in its own slot, so each one bootstraps separately on first
   * use.
   */
  private static FacesContext getFacesContext(Object ctx) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(2, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-klt5go",
            typeToFacesContext()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(2, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(ctx);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectObjectToString() {
    return MethodType.methodType(String.class, Object.class, Object.class);
  }

  /**
   * Slot 3. It takes two Object arguments and returns a String, matching typeObjectObjectToString.
   */
  private static String evaluateAttribute(Object attr, Object ctx) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(3, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-vs55gk",
            typeObjectObjectToString()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(3, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(attr, ctx);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 4. apply passes it the result of trimValue.
   */
  private static boolean isEmpty(Object value) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(4, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-7qd575",
            typeObjectToBoolean()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(4, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectToString() {
    return MethodType.methodType(String.class, Object.class);
  }

  /**
   * Slot 5. It is linked with the same name and type as trimClassName in slot 7, but it caches
   * separately.
   */
  private static String trimValue(Object value) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(5, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "vccqe1",
            typeObjectToString()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(5, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 6. The raw Class return type matches typeObjectObjectToClass, so the cast agrees with the
   * exact call type.
   */
  private static Class loadClass(Object className, Object context) throws ClassNotFoundException {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(6, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "19d6qun",
            typeObjectObjectToClass()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(6, null, error);
      }
    }
    try {
      return (Class) ((CallSite) linked.get()).getTarget().invokeExact(className, context);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectObjectToClass() {
    return MethodType.methodType(Class.class, Object.class, Object.class);
  }

  /**
   * Slot 7. The call type is Object to String, the same as trimValue.
   */
  private static String trimClassName(Object clazz) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(7, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "vccqe1",
            typeObjectToString()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(7, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(clazz);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectObjectToBoolean() {
    return MethodType.methodType(boolean.class, Object.class, Object.class);
  }

  /**
   * Slot 8. Both parameters are Object, so Class values are passed without casts, as
   * typeObjectObjectToBoolean requires.
   */
  private static boolean isAssignableTo(Object left, Object right) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(8, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "1hb0qv0",
            typeObjectObjectToBoolean()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(8, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 9. It is linked the same way as getFacesContext, with its own cache entry.
   */
  private static FacesContext resolveFacesContext(Object ctx) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(9, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-klt5go",
            typeToFacesContext()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(9, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(ctx);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectToObject() {
    return MethodType.methodType(Object.class, Object.class);
  }

  /**
   * Slot 10. It returns Object; apply casts the result to ViewDecorator only after isAssignableTo
   * has returned true.
   */
  private static Object instantiate(Object clazz) throws InstantiationException, IllegalAccessException {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(10, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-3pb50v",
            typeObjectToObject()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(10, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(clazz);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectToVoid() {
    return MethodType.methodType(void.class, Object.class);
  }

  /**
   * Slot 11. Void targets are invoked without a cast, because typeObjectToVoid makes the exact
   * call type Object to void.
   */
  private static void reportInstantiation(Object inst) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(11, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "ocgquq",
            typeObjectToVoid()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(11, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(inst);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 12. It receives the IllegalAccessException caught in apply.
   */
  private static void reportIllegalAccess(Object acc) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(12, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "1namqur",
            typeObjectToVoid()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(12, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(acc);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 13. It receives the ClassNotFoundException caught in apply.
   */
  private static void reportClassNotFound(Object cnfe) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(13, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-9c150s",
            typeObjectToVoid()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(13, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(cnfe);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 14. It shares the Object-to-boolean call type with isApplicable and isEmpty.
   */
  private static boolean isEmptyAttribute(Object at) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(14, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-1nuj5gt",
            typeObjectToBoolean()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(14, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(at);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 15. It is linked with znType, so the target takes three Objects and returns Object, and
   * the type argument arrives as a Class.
   */
  private static Object evaluateValue(Object at, Object ctx, Object type) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(15, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "79uqv5",
            znType()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(15, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(at, ctx, type);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 16. It is the third separately cached site that uses the same name and type as
   * getFacesContext.
   */
  private static FacesContext currentFacesContext(Object ctx) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(16, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-klt5go",
            typeToFacesContext()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(16, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(ctx);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectToUIViewRoot() {
    return MethodType.methodType(UIViewRoot.class, Object.class);
  }

  /**
   * Slot 17. getViewController treats a null result as meaning there is no controller.
   */
  private static UIViewRoot getViewRoot(Object facesContext) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(17, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-ih55ci",
            typeObjectToUIViewRoot()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(17, null, error);
      }
    }
    try {
      return (UIViewRoot) ((CallSite) linked.get()).getTarget().invokeExact(facesContext);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  private static MethodType typeObjectToMap() {
    return MethodType.methodType(Map.class, Object.class);
  }

  /**
   * Slot 18, the last index. The array length of 19 covers indices 0 through 18: one per helper
   * plus slot 1 for the zn handle.
   */
  private static Map getViewMap(Object viewRoot) {
    CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(18, CallSiteLinkage.bootstrap(
            znHandle(),
            MethodHandles.lookup(),
            "-vp753v",
            typeObjectToMap()
        ), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(18, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(viewRoot);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  // Caches each linked call site, or the error its linkage failed with.
  private static final class CallSiteLinkage {

    /**
     * A slot is null until first use and holds a linkage after that. compareAndSet in store means
     * a filled slot is never overwritten.
     */
    static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(19);

    /**
     * The linked CallSite, or in slot 1 the zn MethodHandle; null when error is set.
     */
    final Object value;

    /**
     * The failure recorded when linking failed; null on success.
     */
    final LinkageError error;

    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet succeeds only on an empty slot, so the first stored linkage wins and a racing
     * thread's result is discarded. Returning cells.get hands the winning linkage to every caller.
     */
    static CallSiteLinkage store(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
      return cells.get(index);
    }

    /**
     * A cached failure is thrown again on every call, so a slot that failed to link stays failed
     * for the life of the class.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /**
     * args are the Lookup, the encoded name and the requested MethodType, in that order. The
     * result must be a CallSite whose target type equals args[2] exactly, which is what makes the
     * later invokeExact valid. Errors pass through unwrapped so callers can cache them; any other
     * throwable is wrapped in a BootstrapMethodError.
     */
    static Object bootstrap(MethodHandle boot, Object... args) {
      try {
        Object result = boot.invokeWithArguments(args);
        if (!(result instanceof CallSite))
          throw new ClassCastException();
        if (!((CallSite) result).getTarget().type().equals(args[2]))
          throw new WrongMethodTypeException();
        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    static Object bootstrapConstant(MethodHandle boot, Object... args) {
      try {
        if (boot.type().parameterCount() < 2
            || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * A LinkageError cause is returned as is. Otherwise IllegalAccessException becomes
     * IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException
     * becomes NoSuchFieldError, and anything else becomes IncompatibleClassChangeError. For
     * example, a NoSuchMethodException with no cause yields a NoSuchMethodError whose cause is
     * that exception.
     */
    static LinkageError toLinkageError(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError)
        return (LinkageError) e.getCause();
      LinkageError e1 = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException)
        e1 = new IllegalAccessError(e.getMessage());
      if (e instanceof NoSuchMethodException)
        e1 = new NoSuchMethodError(e.getMessage());
      if (e instanceof NoSuchFieldException)
        e1 = new NoSuchFieldError(e.getMessage());
      e1.initCause(e.getCause() == null ? e : e.getCause());
      return e1;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
      // The cast to T is erased at run time, so the original throwable leaves unchanged. The
      // method never returns normally.
      throw (T) e;
    }
  }
}
