/*
 * Builds one child component per widget entry of a parent component while the facelet tree is
 * built, then runs the next handler. For each widget it loads a plugin, wraps it with the widget's
 * config in a content object, and reuses the container already found under the widget's mark id or
 * creates a new div container. It exposes "content", "widget" and the content's own variables to
 * EL only while that widget's content is applied, then adds the container to the view. Almost
 * every framework or helper call goes through a private static wrapper that links a CallSite once
 * through the bootstrap method Il and caches it, or the linking error, in a fixed slot of
 * CallSiteLinkage.cells. All widgets are processed before the wrapped handler runs.
 */
package com.zaldator.web.handler;

import com.zaldator.core.share.app.WidgetPlugin;
import com.zaldator.ui.component.CawNamingContainer;
import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.DynamicContent;
import com.zaldator.ui.handler.CawComponentHandler;
import com.zaldator.web.config.DeskWidget;
import com.sun.faces.facelets.el.VariableMapperWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.el.VariableMapper;
import javax.faces.FacesException;
import javax.faces.component.TransientStateHelper;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;

//@formatter:off
public class CawDesktopHandler extends CawComponentHandler {
  //@formatter:on

  /**
   * Constructor
   */
  public CawDesktopHandler(ComponentConfig componentConfig) {
    super(componentConfig);
  }

  /**
   * Processes every widget in order, then applies the wrapped handler. An IOException from any
   * step except the FileNotFoundException of content loading ends the loop as a FacesException, so
   * later widgets are not built and the wrapped handler is not applied.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void applyNextHandler(FaceletContext ctx, UIComponent parent) throws IOException, FacesException, ELException {
    // A null or empty "widgets" value skips the loop entirely, and the wrapped handler still runs.
    List<DeskWidget> widgetList = (List<DeskWidget>) getAttributes(parent).get("widgets");
    if (widgetList != null && widgetList.size() > 0) {
      for (DeskWidget widget : widgetList) {
        try {
          // The plugin is looked up by id and version for every widget, and a fresh content object
          // is built on each pass, so two widgets that share a plugin still get separate content
          // objects.
          WidgetPlugin plugin = loadPlugin(getPluginId(widget), getPluginVersion(widget));
          DynamicContent content = new CawWidgetContent(plugin, getWidgetConfig(widget));
          String markId = getMarkId(ctx, widget);

          boolean existing = false;
          boolean childrenModified = false;

          // A non-null result means an earlier build already made this widget's container;
          // doNewComponentActions stores the same mark id under MARK_ID, and this lookup searches
          // by that value.
          UIComponent c = findChild(ctx, parent, markId);
          CawNamingContainer container;

          if (c != null) {
            existing = true;
            // The found component must be a CawNamingContainer, otherwise this cast throws
            // ClassCastException and aborts the request.
            container = (CawNamingContainer) c;
            doExistingComponentActions(container);
          } else {
            boolean namingContainer = true;
            // New containers are naming containers, so the ids of their children are scoped under
            // the container.
            container = new CawNamingContainer(namingContainer);
            setComponentType(container, "div");
            // The container's rendered state is bound to an expression on "content" rather than a
            // fixed value, so it is evaluated later against the content in scope.
            ValueExpression rendered = createValueExpression(getExpressionFactory(ctx), ctx,
                "#{content.rendered}", Boolean.class);
            setValueExpression(container, "rendered", rendered);
            doNewComponentActions(ctx, markId, container, widget, content);
          }

          // Content and widget go into transient state, so they are reattached on every build,
          // including for reused containers.
          TransientStateHelper transientStateHelper = getTransientState(container);
          transientStateHelper.putTransient("content", content);
          // Links slot 11 with the same id and type as getTransientState in slot 10, so it yields
          // the helper of the same container again.
          transientStateHelper = getTransientStateHelper(container);
          transientStateHelper.putTransient("widget", widget);

          if (existing) {
            // Only an existing container can have been moved by a modified parent; for a new
            // container the flag stays false and no cleanup runs.
            childrenModified = isParentChildrenModified(parent);
            doOrphanedChildCleanup(container);
          }

          // The original mapper is kept so that the finally block can put it back; the wrapper
          // lets the variables below be added without changing the original mapper object.
          VariableMapper orig = getVariableMapper(ctx);
          setVariableMapper(ctx, new VariableMapperWrapper(orig));

          // Variables from the content's map are put after "content" and "widget", and a null or
          // empty map adds nothing.
          putContextContent(ctx, "content", content);
          putContextWidget(ctx, "widget", widget);

          Map<String, Object> vm = content.getVariableMap();
          if (vm != null && vm.size() > 0) {
            Iterator<Entry<String, Object>> entryIterator = vm.entrySet().iterator();
            Entry<String, Object> next;
            while (entryIterator.hasNext()) {
              next = entryIterator.next();
              putContextVariable(ctx, next.getKey(), next.getValue());
            }
          }

          try {
            // Content is applied with the wrapped mapper in place, so EL in the loaded content can
            // refer to these variables.
            applyContent(ctx, container, content.getContent());
          } catch (FileNotFoundException e) {
            // A missing content source is not an error: the container gets the "card
            // no-widget-src" class and a full-height style, and is still added to the view below.
            Map<String, Object> attrs = getClassAttributes(container);
            attrs.put("styleClass", "card no-widget-src");

            attrs = getStyleAttributes(container);
            attrs.put("style", "height: 100%; margin: 0;");
          } finally {
            // Restoring in finally keeps one widget's variables from leaking into the next widget
            // or the wrapped handler, even when applying content throws.
            restoreVariableMapper(ctx, orig);
          }

          // The flags decide whether the container is added at all; see the five-argument
          // addComponentToView.
          addComponentToView(ctx, parent, container, existing, childrenModified);
        } catch (IOException e) {
          // Any other IOException, for example from loading the plugin, becomes a FacesException.
          throw new FacesException(e);
        }
      }
    }

    // continue with the wrapped handler
    final FaceletHandler delegate = (FaceletHandler) MemberAccessor.getFieldValue(this, -483562747);
    // Runs once, after every widget container has been added to the parent.
    delegate.apply(ctx, parent);
  }

  /**
   * Only the presence of the MARK_CHILDREN_MODIFIED entry counts: any stored value, even
   * Boolean.FALSE, returns true.
   */
  private boolean isParentChildrenModified(UIComponent parent) {
    Map<String, Object> cma = getChildrenMarkAttributes(parent);
    Object modified = cma.get("com.sun.faces.facelets.MARK_CHILDREN_MODIFIED");
    return modified != null;
  }

  /**
   * Sets up a container the first time a widget is built: its id comes from the widget, it gets
   * the grid item style class, the mark id is stored under MARK_ID so findChild can locate it on
   * later builds, and the content initialises it last, after id and class are set.
   */
  protected void doNewComponentActions(FaceletContext ctx, String markId, UIComponent c, DeskWidget widget,
      DynamicContent content) {
    setId(c, getWidgetId(widget));

    setAttribute(c, "styleClass", "grid-stack-item-content");

    Map<String, Object> ama = getIdMarkAttributes(c);
    ama.put("com.sun.faces.facelets.MARK_ID", markId);

    content.contentInit(ctx, c);
  }

  /**
   * Removes children of a reused container that the current build no longer produced, before new
   * content is applied.
   */
  private void doOrphanedChildCleanup(UIComponent c) {
    clearOrphanedChildren(c);
  }

  /**
   * An existing container under a parent whose children were modified is left where it is and not
   * added again; every other case goes to the four-argument overload.
   */
  private void addComponentToView(FaceletContext ctx, UIComponent parent, UIComponent c, boolean existing,
      boolean childrenModified) {
    if (existing && childrenModified) {
      return;
    }
    addComponentToView(ctx, parent, c, existing);
  }

  /**
   * Adds the container to the parent, switching partial rendering off for the add when an existing
   * container is currently not rendered.
   */
  protected void addComponentToView(FaceletContext ctx, UIComponent parent, UIComponent c, boolean existing) {
    FacesContext facesContext = getFacesContext(ctx);
    boolean partialRendering = isRenderPartial(facesContext);
    boolean renderedValue = isComponentRendered(c);
    // All three must hold: with partialRendering false, a new container, or a rendered one, the
    // flag is never touched.
    if (partialRendering && existing && !renderedValue) {
      setPartialRendering(facesContext, false);
    }

    addChildComponent(ctx, parent, c);

    if (partialRendering && existing && !renderedValue) {
      // Sets the flag back to true, which is the value it had, since this branch runs only when
      // partialRendering was true.
      restorePartialRendering(facesContext, true);
    }
  }

  /**
   * Refreshes a reused container before its transient state and content are set again.
   */
  protected void doExistingComponentActions(UIComponent c) {
    refreshComponent(c);
  }

  /**
   * The mark id is built from the widget key, so the same key yields the same lookup value on
   * every build.
   */
  protected String getMarkId(FaceletContext ctx, DeskWidget widget) {
    String path = getWidgetKey(widget);
    return createMarkId(ctx, path);
  }

  /**
   * Looks for the container under the parent with the FacesContext taken from the facelet context.
   */
  protected UIComponent findChild(FaceletContext ctx, UIComponent parent, String markId) {
    FacesContext facesContext = getFacesContextForLookup(ctx);
    return findComponent(facesContext, parent, markId);
  }

  /**
   * First of the linked-call wrappers, all built the same way: read a fixed slot, link it once
   * through the bootstrap method if empty, then invoke the cached target. This one uses slot 0 and
   * passes the same id and type as getChildrenMarkAttributes and getIdMarkAttributes.
   */
  private static Map getAttributes(final Object arg0) {
    // A null slot means no thread has linked it yet; once filled, the slot never changes, because
    // keep only writes into an empty slot.
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(0);
    if (callSiteLinkage == null) {
      try {
        // bootstrapHandle is called inside this try, so a failure to find the bootstrap method is
        // also caught here and stored in this slot.
        callSiteLinkage = CallSiteLinkage.keep(0, CallSiteLinkage
            .site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
      } catch (LinkageError error) {
        // Storing the error makes the failure permanent: every later call reads this entry and
        // rethrows the same LinkageError from get.
        callSiteLinkage = CallSiteLinkage.keep(0, null, error);
      }
    }
    try {
      // invokeExact needs the exact static type at this call: an Object argument and a Map cast
      // give (Object)Map, which matches mapType; changing either the parameter type or the cast
      // throws WrongMethodTypeException.
      return (Map) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      // Rethrows whatever the target threw, checked exceptions included, without wrapping.
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One cache entry per slot holding either a linked value or the LinkageError from linking it;
   * exactly one of the two is non-null when created by the wrappers.
   */
  private static final class CallSiteLinkage {

    /**
     * Slots 0 to 37 are used, each by exactly one method: slot 1 holds the bootstrap MethodHandle
     * and every other slot holds a CallSite. A new wrapper needs a new slot and a larger array.
     */
    static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(38);
    final Object value;
    final LinkageError error;

    CallSiteLinkage(final Object value, final LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * The first entry written wins: compareAndSet only succeeds on an empty slot, and reading the
     * slot back returns the winner, so two racing threads both use the same entry and the loser's
     * linked site is dropped.
     */
    static CallSiteLinkage keep(final int slot, final Object value, final LinkageError error) {
      CallSiteLinkage.cells.compareAndSet(slot, null, new CallSiteLinkage(value, error));
      return CallSiteLinkage.cells.get(slot);
    }

    /**
     * Rethrows the stored linking error on every call, otherwise returns the linked value.
     */
    Object get() {
      final LinkageError error = this.error;
      if (error != null) {
        throw error;
      }
      return this.value;
    }

    /**
     * Runs the bootstrap with the lookup, id and MethodType, and accepts only a CallSite whose
     * target type equals the requested type in args[2]. Errors pass through unchanged and any
     * other throwable becomes a BootstrapMethodError, so callers only need to catch LinkageError.
     */
    static Object site(final MethodHandle bootstrap, final Object... args) {
      try {
        final Object value = bootstrap.invokeWithArguments(args);
        if (!CallSite.class.isInstance(value)) {
          throw new ClassCastException();
        }
        // Compares against the requested type, so a target whose type differs is rejected here
        // instead of failing later inside invokeExact.
        if (!CallSite.class.cast(value).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return value;
      } catch (final Error error) {
        throw error;
      } catch (final Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    /**
     * Requires a bootstrap whose first parameter is a Lookup and that takes at least two
     * parameters, invokes it, and converts the result to the class in args[2] through an identity
     * handle; errors follow the same rules as site.
     */
    static Object constant(final MethodHandle bootstrap, final Object... args) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (final Error error) {
        throw error;
      } catch (final Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    /**
     * Turns a reflective failure into the matching LinkageError. A LinkageError cause is returned
     * as is; otherwise the error is IllegalAccessError, NoSuchMethodError or NoSuchFieldError by
     * exception type, and IncompatibleClassChangeError for anything else such as
     * ClassNotFoundException. The cause is the original cause, or the exception itself when it has
     * none.
     */
    static LinkageError failure(final ReflectiveOperationException exception) {
      if (exception.getCause() instanceof LinkageError) {
        return (LinkageError) exception.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
      if (exception instanceof IllegalAccessException) {
        error = new IllegalAccessError(exception.getMessage());
      }
      if (exception instanceof NoSuchMethodException) {
        error = new NoSuchMethodError(exception.getMessage());
      }
      if (exception instanceof NoSuchFieldException) {
        error = new NoSuchFieldError(exception.getMessage());
      }
      error.initCause((exception.getCause() == null) ? exception : exception.getCause());
      return error;
    }

    /**
     * Throws any throwable without wrapping: the unchecked cast to T is erased, so a checked
     * exception leaves unchanged. The RuntimeException return type only lets callers write throw
     * pass(thrown); the method never returns.
     */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {
      throw (T) throwable;
    }
  }

  /**
   * Slot 1 caches the handle to the static method Il with signature (Object, Object,
   * Object)Object. A lookup failure is mapped through failure and stored, so it is raised again on
   * every later call.
   */
  private static MethodHandle bootstrapHandle() {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(1);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(1, MethodHandles.lookup().findStatic(CawDesktopHandler.class, "Il", bootstrapType()), null);
      } catch (ReflectiveOperationException exception) {
        callSiteLinkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(exception));
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(1, null, error);
      }
    }
    return (MethodHandle) callSiteLinkage.get();
  }

  /**
   * Three Object parameters and an Object result, matching Il and the three arguments passed to
   * site: lookup, id and MethodType.
   */
  private static MethodType bootstrapType() {
    return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class});
  }

  /**
   * Target type for the wrappers that take one Object and return a Map.
   */
  private static MethodType mapType() {
    return MethodType.methodType(Map.class, new Class[]{Object.class});
  }

  // bootstrap method: resolves the target method from its base-32 id
  private static Object Il(final Object caller, final Object methodName, final Object methodType) {
    // Parses the id string in base 32, so "10" would give 32, and an id outside the int range
    // throws NumberFormatException. That exception is not caught here, so site wraps it in
    // BootstrapMethodError. The found Method is adapted to the requested type and fixed in a
    // ConstantCallSite, whose target never changes.
    try {
      return new ConstantCallSite(
          ((MethodHandles.Lookup) caller)
              .unreflect(MemberAccessor.findMethod(Integer.valueOf((String) methodName, 32)))
              .asType((MethodType) methodType));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // Failures to load the class or to access the method become a BootstrapMethodError, a
      // LinkageError that the calling wrapper stores in its slot.
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Slot 2: a two-argument target returning WidgetPlugin. The cast and the two Object parameters
   * must match loadPluginType exactly.
   */
  private static WidgetPlugin loadPlugin(final Object arg0, final Object arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(2);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "vmqqnp", loadPluginType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(2, null, error);
      }
    }
    try {
      return (WidgetPlugin) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Two Object parameters and a WidgetPlugin result.
   */
  private static MethodType loadPluginType() {
    return MethodType.methodType(WidgetPlugin.class, new Class[]{Object.class, Object.class});
  }

  /**
   * Slot 3: one Object argument and a String result, typed by stringType.
   */
  private static String getPluginId(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(3);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1dr0qlf", stringType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(3, null, error);
      }
    }
    try {
      return (String) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Shared by every one-argument wrapper that returns a String.
   */
  private static MethodType stringType() {
    return MethodType.methodType(String.class, new Class[]{Object.class});
  }

  /**
   * Slot 4: same shape as slot 3 but a different id, so it links its own target.
   */
  private static String getPluginVersion(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(4);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "63uqno", stringType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(4, null, error);
      }
    }
    try {
      return (String) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 5: the (Object) cast is needed, because without it invokeExact would be typed with an
   * Object result anyway, but it keeps the symbolic type explicit against objectType.
   */
  private static Object getWidgetConfig(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(5);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1hg158e", objectType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(5, null, error);
      }
    }
    try {
      return (Object) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One Object parameter and an Object result.
   */
  private static MethodType objectType() {
    return MethodType.methodType(Object.class, new Class[]{Object.class});
  }

  /**
   * Slot 6: a void target, so the call is a bare statement; assigning or casting its result would
   * change the symbolic return type and fail.
   */
  private static void setComponentType(final Object arg0, final Object arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(6);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1104qnj", voidTwoArgsType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(6, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Two Object parameters and no result.
   */
  private static MethodType voidTwoArgsType() {
    return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Object.class});
  }

  /**
   * Slot 7: a void target with three Object arguments.
   */
  private static void setValueExpression(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(7);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-2nd58a", voidThreeArgsType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(7, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Shared by every three-argument void wrapper.
   */
  private static MethodType voidThreeArgsType() {
    return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Object.class, Object.class});
  }

  /**
   * Slot 8: four Object arguments and a ValueExpression result.
   */
  private static ValueExpression createValueExpression(final Object arg0, final Object arg1, final Object arg2,
      final Object arg3) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(8);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1u2d583", valueExpressionType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(8, null, error);
      }
    }
    try {
      return (ValueExpression) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Four Object parameters and a ValueExpression result.
   */
  private static MethodType valueExpressionType() {
    return MethodType.methodType(ValueExpression.class, new Class[]{Object.class, Object.class, Object.class,
        Object.class});
  }

  /**
   * Slot 9: one Object argument and an ExpressionFactory result.
   */
  private static ExpressionFactory getExpressionFactory(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(9);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ejd584", expressionFactoryType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(9, null, error);
      }
    }
    try {
      return (ExpressionFactory) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One Object parameter and an ExpressionFactory result.
   */
  private static MethodType expressionFactoryType() {
    return MethodType.methodType(ExpressionFactory.class, new Class[]{Object.class});
  }

  /**
   * Slot 10: one Object argument and a TransientStateHelper result.
   */
  private static TransientStateHelper getTransientState(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(10);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13uaqnn", transientStateType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(10, null, error);
      }
    }
    try {
      return (TransientStateHelper) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 11 passes the same id as slot 10 but is linked and cached separately.
   */
  private static TransientStateHelper getTransientStateHelper(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(11);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13uaqnn", transientStateType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(11, null, error);
      }
    }
    try {
      return (TransientStateHelper) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One Object parameter and a TransientStateHelper result.
   */
  private static MethodType transientStateType() {
    return MethodType.methodType(TransientStateHelper.class, new Class[]{Object.class});
  }

  /**
   * Slot 12: one Object argument and a VariableMapper result.
   */
  private static VariableMapper getVariableMapper(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(12);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-md1580", variableMapperType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(12, null, error);
      }
    }
    try {
      return (VariableMapper) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One Object parameter and a VariableMapper result.
   */
  private static MethodType variableMapperType() {
    return MethodType.methodType(VariableMapper.class, new Class[]{Object.class});
  }

  /**
   * Slot 13 uses the same id as restoreVariableMapper in slot 20, so installing the wrapper and
   * restoring the original mapper go to the same target.
   */
  private static void setVariableMapper(final Object arg0, final Object arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(13);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1nj557v", voidTwoArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(13, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slots 14, 15 and 16 all pass the same id with three arguments, so content, widget and each
   * content variable are put through the same target.
   */
  private static void putContextContent(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(14);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b41586", voidThreeArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(14, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 15: same id and type as slot 14, linked separately.
   */
  private static void putContextWidget(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(15);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b41586", voidThreeArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(15, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 16: same id and type as slots 14 and 15, called once per entry of the content's variable
   * map.
   */
  private static void putContextVariable(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(16);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b41586", voidThreeArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(16, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  // the linked target may fail with an IOException, which is passed through unchanged
  private static void applyContent(final Object arg0, final Object arg1, final Object arg2) throws IOException {
    // Slot 17: applyNextHandler relies on FileNotFoundException arriving here unwrapped to pick
    // its missing-source branch.
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(17);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "mdaqnr", voidThreeArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(17, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 18 shares its id with slot 19, so the class and style maps come from the same target,
   * here called for the same container.
   */
  private static Map getClassAttributes(final Object arg) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(18);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage.keep(18, CallSiteLinkage
            .site(bootstrapHandle(), MethodHandles.lookup(), "1k5qqo4", mapType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(18, null, error);
      }
    }
    try {
      return (Map) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 19: same id and type as slot 18, linked separately.
   */
  private static Map getStyleAttributes(final Object arg) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(19);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage.keep(19, CallSiteLinkage
            .site(bootstrapHandle(), MethodHandles.lookup(), "1k5qqo4", mapType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(19, null, error);
      }
    }
    try {
      return (Map) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 20: same id as slot 13; called from a finally block, so a linking failure here replaces
   * any exception thrown while content was applied.
   */
  private static void restoreVariableMapper(final Object arg0, final Object arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(20);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1nj557v", voidTwoArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(20, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 21: same id and type as slots 0 and 25.
   */
  private static Map getChildrenMarkAttributes(final Object arg) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(21);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage.keep(21, CallSiteLinkage
            .site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(21, null, error);
      }
    }
    try {
      return (Map) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 22: a void target with two Object arguments.
   */
  private static void setId(final Object arg0, final Object arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(22);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "t08qnv", voidTwoArgsType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(22, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 23 shares its id with slot 35, so widget id and widget key come from the same target.
   */
  private static String getWidgetId(final Object arg) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(23);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ebp582", stringType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(23, null, error);
      }
    }
    try {
      return (String) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 24: a void target with three Object arguments.
   */
  private static void setAttribute(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(24);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1i7f578", voidThreeArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(24, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 25: same id and type as slots 0 and 21.
   */
  private static Map getIdMarkAttributes(final Object arg) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(25);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage.keep(25, CallSiteLinkage
            .site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(25, null, error);
      }
    }
    try {
      return (Map) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 26: a void target with one Object argument, typed by voidOneArgType.
   */
  private static void clearOrphanedChildren(final Object arg) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(26);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ctj57o", voidOneArgType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(26, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One Object parameter and no result.
   */
  private static MethodType voidOneArgType() {
    return MethodType.methodType(Void.TYPE, new Class[]{Object.class});
  }

  /**
   * Slot 27 shares its id with slot 37.
   */
  private static FacesContext getFacesContext(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(27);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(27, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One Object parameter and a FacesContext result.
   */
  private static MethodType facesContextType() {
    return MethodType.methodType(FacesContext.class, new Class[]{Object.class});
  }

  /**
   * Slot 28: the primitive (boolean) cast gives a boolean return type that matches booleanType; a
   * (Boolean) cast would throw WrongMethodTypeException.
   */
  private static boolean isRenderPartial(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(28);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1frv57n", booleanType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(28, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * The return type is the primitive boolean, not the Boolean wrapper class.
   */
  private static MethodType booleanType() {
    return MethodType.methodType(Boolean.TYPE, new Class[]{Object.class});
  }

  /**
   * Slot 29: one Object argument and a primitive boolean result.
   */
  private static boolean isComponentRendered(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(29);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage.keep(29, CallSiteLinkage
            .site(bootstrapHandle(), MethodHandles.lookup(), "820qo2", booleanType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(29, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 30: the second parameter is a primitive boolean to match voidObjectBooleanType; slot 32
   * uses the same id.
   */
  private static void setPartialRendering(final Object arg0, final boolean arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(30);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", voidObjectBooleanType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(30, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * An Object and a primitive boolean parameter, no result.
   */
  private static MethodType voidObjectBooleanType() {
    return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Boolean.TYPE});
  }

  /**
   * Slot 31: a void target with three Object arguments.
   */
  private static void addChildComponent(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(31);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1gv357k", voidThreeArgsType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(31, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 32: same id and type as slot 30, linked separately.
   */
  private static void restorePartialRendering(final Object arg0, final boolean arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(32);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", voidObjectBooleanType()),
                null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(32, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 33: a void target with one Object argument.
   */
  private static void refreshComponent(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(33);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1qd6qod", voidOneArgType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(33, null, error);
      }
    }
    try {
      ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 34: two Object arguments and a String result.
   */
  private static String createMarkId(final Object arg0, final Object arg1) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(34);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-2c957q", stringTwoArgsType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(34, null, error);
      }
    }
    try {
      return (String) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Two Object parameters and a String result.
   */
  private static MethodType stringTwoArgsType() {
    return MethodType.methodType(String.class, new Class[]{Object.class, Object.class});
  }

  /**
   * Slot 35: same id and type as slot 23.
   */
  private static String getWidgetKey(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(35);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ebp582", stringType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(35, null, error);
      }
    }
    try {
      return (String) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Slot 36: three Object arguments and a UIComponent result.
   */
  private static UIComponent findComponent(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(36);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(36, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "197mqo7", uiComponentType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(36, null, error);
      }
    }
    try {
      return (UIComponent) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Three Object parameters and a UIComponent result.
   */
  private static MethodType uiComponentType() {
    return MethodType.methodType(UIComponent.class, new Class[]{Object.class, Object.class, Object.class});
  }

  /**
   * Slot 37: same id and type as slot 27, linked separately.
   */
  private static FacesContext getFacesContextForLookup(final Object arg0) {
    CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(37);
    if (callSiteLinkage == null) {
      try {
        callSiteLinkage = CallSiteLinkage
            .keep(37, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
      } catch (LinkageError error) {
        callSiteLinkage = CallSiteLinkage.keep(37, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(arg0);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }
}
