/*
 * Builds the "view" tag's part of a JSF view: it puts readonly and disabled values into maps
 * obtained for the view root, derives an extension code, creates a ViewController, runs a
 * construct method expression with it and registers a destroy listener, copies data- attributes
 * into ViewData and exposes view data to the page, then runs the layout, UDF, extension and
 * wrapped view handlers in a fixed order. Each call to a collaborator goes through a private
 * static helper that links a call site from a base-32 id on first use, caches it in a
 * CallSiteLinkage slot and calls it with invokeExact. Instance fields are set in the constructor
 * but apply reads them through MemberAccessor by numeric id. The data- regex is compiled once in
 * the static initializer into a static slot that prepareJsVariable reads back.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.config.CawTagHandler;
import com.zaldator.ui.view.ViewLifeListener;
import com.zaldator.web.ViewControllerFactory;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.event.ViewDestroyEvent;
import com.zaldator.web.event.ViewDestroyMethodListener;
import com.sun.faces.facelets.tag.jsf.core.ViewHandler;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagAttributes;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagHandler;

/**
 * The Facelets TagHandler base returns null from getAttribute for any attribute the tag omits, and
 * apply checks every attribute it reads for null before using it, so each optional feature below
 * switches off when its attribute is absent.
 */
@CawTagHandler(tagName = "view")
public class CawViewHandler extends TagHandler {

  public static Pattern jsAttrPattern;

  /**
   * Core Facelets view tag handler built from the same TagConfig as this handler, so it is
   * configured with the same tag and the same nested handlers.
   */
  private ViewHandler wrapped;
  /**
   * A new CawExtensionHandler made in the constructor; apply passes it the original parent, not
   * the root, just before the wrapped handler runs.
   */
  private FaceletHandler extensionHandler;
  /**
   * Made once per handler instance and reused on every apply call, so any state it keeps lasts
   * longer than a single view build.
   */
  private CustomLayoutHandler layoutHandler;
  /**
   * Like the layout handler, made once and shared by every apply; apply calls it both before and
   * after the children are built.
   */
  private UDFHandler udfFieldHandler;


  /**
   * These TagAttribute fields are filled once in the constructor and stay null for any attribute
   * the tag leaves out.
   */
  private TagAttribute autoResource;
  private TagAttribute extensionType;
  private TagAttribute extensionCode;
  private TagAttribute readonly;
  private TagAttribute disabled;
  /**
   * The two method-expression attributes; apply skips each one when it is null or when its literal
   * check returns true.
   */
  private TagAttribute onConstruct;
  private TagAttribute onDestroy;


  /**
   * Facelets builds a handler once for each compiled tag, so these lookups run once and the
   * resulting objects are shared by every later apply call on this instance.
   */
  public CawViewHandler(TagConfig config) {
    super(config);
    // Built before any attribute lookup; the wrapped handler reads the tag's attributes through
    // its own config.
    this.wrapped = new ViewHandler(config);
    this.extensionHandler = new CawExtensionHandler();
    this.autoResource = this.getAttribute("autoResource");
    this.extensionType = this.getAttribute("extensionType");
    this.extensionCode = this.getAttribute("extensionCode");
    this.readonly = this.getAttribute("readonly");
    this.disabled = this.getAttribute("disabled");
    this.onConstruct = this.getAttribute("onConstruct");
    this.onDestroy = this.getAttribute("onDestroy");
    this.layoutHandler = new CustomLayoutHandler();
    this.udfFieldHandler = new UDFHandler();
  }

  @Override
  public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
    // The root and FacesContext are fetched once here and reused by every step below, including
    // the steps that run whatever the phase.
    UIViewRoot root = getViewRoot(ctx, parent);
    FacesContext facesContext = getFacesContext(ctx);
    // The readonly and disabled steps run only while isResponseComplete returns false; a completed
    // response skips both but still runs the later unguarded steps.
    if (!isResponseComplete(facesContext)) {
      // The attribute is fetched through MemberAccessor at each use instead of being kept in a
      // local, so every read in this block must use the same id.
      if ((TagAttribute) MemberAccessor.getFieldValue(this, -605983848) != null) {
        if(isLiteralReadonly((TagAttribute) MemberAccessor.getFieldValue(this, -605983848))) {
          // Literal path: readonlyLiteralValue feeds parseLiteralReadonly, and the boolean is
          // boxed before being stored under the key "readonly" in the map returned for root.
          rootAttributesForReadonly(root).put("readonly", boxReadonly(parseLiteralReadonly(readonlyLiteralValue((TagAttribute) MemberAccessor.getFieldValue(this, -605983848)))));
        } else {
          // Expression path: the ValueExpression built with Boolean.class is stored itself, so
          // readers of "readonly" can find either a Boolean or a ValueExpression under that key.
          rootAttributesForReadonlyValue(root).put("readonly", readonlyValueExpression((TagAttribute) MemberAccessor.getFieldValue(this, -605983848), ctx, Boolean.class));
        }
      }
      // Same two paths as readonly, using another id and the key "disabled".
      if((TagAttribute) MemberAccessor.getFieldValue(this, -321885294) != null) {
        if(isLiteralDisabled((TagAttribute) MemberAccessor.getFieldValue(this, -321885294))) {
          // The boolean goes through its own parse and box helpers, each with its own cache slot,
          // though they link the same ids as the readonly ones.
          rootAttributesForDisabled(root).put("disabled", boxDisabled(parseLiteralDisabled(disabledLiteralValue((TagAttribute) MemberAccessor.getFieldValue(this, -321885294)))));
        } else {
          // As with readonly, the stored value under "disabled" may be a ValueExpression rather
          // than a Boolean.
          rootAttributesForDisabledValue(root).put("disabled", disabledValueExpression((TagAttribute) MemberAccessor.getFieldValue(this, -321885294), ctx, Boolean.class));
        }
      }
    }

    // This block runs only when the response is not complete and the current phase is the same
    // object as the PhaseId held in a static slot read through MemberAccessor; PhaseId values are
    // compared by identity. prepareBuildViewVariable checks the same static slot.
    if(!isResponseCompleteForResources(facesContext) && currentPhaseId(facesContext) == (PhaseId) MemberAccessor.getStaticFieldValue(-1823380580)) {
      // The default-resources flag is written only when the attribute exists and isEqual finds the
      // static Boolean equal to the boxed result of getBooleanValue; when the attribute is absent
      // the key keeps whatever value it had.
      if((TagAttribute) MemberAccessor.getFieldValue(this, 212888477) != null
          && isEqual((Boolean) MemberAccessor.getStaticFieldValue(-1647940714), boxResult(getBooleanValue((TagAttribute) MemberAccessor.getFieldValue(this, 212888477), ctx)))) {
        // Stores Boolean false under "com.zaldator.web.default_resources" in the context attribute
        // map; this block never stores true.
        contextAttributesForResources(facesContext).put("com.zaldator.web.default_resources", boxDefaultResources(false));
      }
      // code stays null unless the extension-type attribute exists; the code attribute is read
      // only inside that branch, so a code given without a type is ignored.
      String code = null;
      if ((TagAttribute) MemberAccessor.getFieldValue(this, 1943694241) != null) {
        code = extensionTypeValue((TagAttribute) MemberAccessor.getFieldValue(this, 1943694241), ctx);
        // The prefix is added only when the type value is non-null and the code attribute exists;
        // otherwise code is just the type value.
        if (code != null && (TagAttribute) MemberAccessor.getFieldValue(this, 87780250) != null) {
          String extensionCode = extensionCodeValue((TagAttribute) MemberAccessor.getFieldValue(this, 87780250), ctx);
          if (extensionCode != null) {
            // The builder helpers receive, in this order, the extension code, "_" and the type
            // value; with code AB and type form the pieces go in as AB, _, form, and toStringValue
            // returns the result.
            code = toStringValue(appendSuffix(appendSeparator(appendFirst(new StringBuilder(), extensionCode), "_"), code));
          }
        }
      }
      // ViewData comes from the context attribute map under "com.zaldator.web.viewData"; Map.get
      // gives null when nothing was stored, and the value is passed on as-is to setExtensionCode
      // and prepareJsVariable.
      ViewData viewData = (ViewData) contextAttributesForData(facesContext).get("com.zaldator.web.viewData");
      // Both a null code and an isEmptyCode result skip publishing, so the root map and ViewData
      // only ever receive a code that passed both checks.
      if (code != null && !isEmptyCode(code))  {
        // The same code is written in two places: the map returned for root under
        // "com.zaldator.web.extensionCode", and the ViewData through setExtensionCode.
        extensionCodeAttributes(root).put("com.zaldator.web.extensionCode", code);
        setExtensionCode(viewData, code);
      }
      // The controller is made before either method expression so the construct expression can
      // receive it; a null controller skips the construct call and the listener step but not the
      // destroy listener.
      ViewController viewController = createViewController(facesContext, root);
      // The construct expression runs only when its attribute exists, isLiteralMethod returns
      // false and a controller exists; it is built with return type Void and one ViewController
      // parameter to match the single argument given.
      if((TagAttribute) MemberAccessor.getFieldValue(this, 1204251556) != null && !isLiteralMethod((TagAttribute) MemberAccessor.getFieldValue(this, 1204251556)) && viewController != null) {
        MethodExpression me = getViewMethodExpression((TagAttribute) MemberAccessor.getFieldValue(this, 1204251556), ctx, Void.class, new Class[] {ViewController.class});
        // Called right away, during this apply, with the new controller as its only argument;
        // whatever it returns is discarded.
        invokeViewListener(me, ctx, new Object[] {viewController});
      }
      // The destroy expression is not called here; it is built with one ViewDestroyEvent
      // parameter, wrapped in a ViewDestroyMethodListener and attached to root for a later call.
      if ((TagAttribute) MemberAccessor.getFieldValue(this, -2061210721) != null && !isLiteralDestroy((TagAttribute) MemberAccessor.getFieldValue(this, -2061210721))) {
        MethodExpression me = getDestroyMethodExpression((TagAttribute) MemberAccessor.getFieldValue(this, -2061210721), ctx, Void.class, new Class[] {ViewDestroyEvent.class});
        addViewDestroyListener(root, new ViewDestroyMethodListener(me));
      }

      // The "listenerKey" entry from getAttributeMap picks a list from getListenerMap's map;
      // isEmptyListener rejecting the key, or no list under it, adds nothing. Each listener found
      // is added to the controller in iteration order.
      if (viewController != null) {
        Map<String, String> attrs = getAttributeMap(facesContext);
        String listenerKey = attrs.get("listenerKey");
        if (!isEmptyListener(listenerKey)) {
          Map<String, List<ViewListener>> viewListenerMap = getListenerMap(facesContext);
          Collection<ViewListener> viewListeners = viewListenerMap.get(listenerKey);
          if (viewListeners != null) {
            for (ViewListener viewListener : viewListeners) {
              viewController.addViewListener(viewListener);
            }
          }
        }
      }

      // Every ViewLifeListener from the JSFConfiguration gets beforeBuildView after the
      // controller, its listeners and the destroy listener are set up and before data- attributes
      // are copied. The unchecked cast means a non-ViewLifeListener element fails with
      // ClassCastException inside this loop.
      for(ViewLifeListener viewLifeListener : (List<ViewLifeListener>) getViewLifeListeners(getJSFConfiguration(facesContext))) {
        viewLifeListener.beforeBuildView(facesContext, root);
      }

      // The last step of the phase-guarded block, so data- attributes reach ViewData only under
      // the same response and phase conditions.
      prepareJsVariable(viewData, ctx, root);
    }

    // From here on every step runs on each apply whatever the phase or response state;
    // prepareBuildViewVariable makes its own phase check.
    prepareBuildViewVariable(ctx, root);
    // A new empty map is published under "com.zaldator.web.faces.extensionUI" only for the layout,
    // UDF, extension and wrapped handler steps, and removed right after them.
    Map<String, Object> extensionUIMap = new HashMap<>();
    contextAttributesForExtension(facesContext).put("com.zaldator.web.faces.extensionUI", extensionUIMap);
    // Layout then UDF are applied to root before any child is built; their parent and root
    // post-steps run only after the wrapped handler has built the children.
    applyLayout((CustomLayoutHandler) MemberAccessor.getFieldValue(this, 1450666924), ctx, root);
    applyUdf((UDFHandler) MemberAccessor.getFieldValue(this, -1667208282), ctx, root);
    ((FaceletHandler) MemberAccessor.getFieldValue(this, 1444703024)).apply(ctx, parent);
    // The extension handler and then the wrapped ViewHandler both receive the original parent, so
    // nested content is built between the pre-steps and the post-steps.
    applyWrapped((ViewHandler) MemberAccessor.getFieldValue(this, -1075680463), ctx, parent);

    // Removed before the post-steps, so the UDF and layout post-steps run without the extensionUI
    // map.
    contextAttributesForRemove(facesContext).remove("com.zaldator.web.faces.extensionUI");

    // Both post-step pairs run UDF before layout, the reverse of the pre-step order; the parent
    // pair runs first, then the root pair.
    applyUdfComponent((UDFHandler) MemberAccessor.getFieldValue(this, -1667208282), ctx, parent);
    applyLayoutComponent((CustomLayoutHandler) MemberAccessor.getFieldValue(this, 1450666924), ctx, parent);
    applyUdfRoot((UDFHandler) MemberAccessor.getFieldValue(this, -1667208282), ctx, root);
    applyLayoutRoot((CustomLayoutHandler) MemberAccessor.getFieldValue(this, 1450666924), ctx, root);
  }

  /**
   * Scans every attribute of a Tag read through MemberAccessor and, for each one whose name find
   * accepts, uses group 1 of the matcher as the key on viewData. With the data-(\w+) pattern, an
   * attribute named data-userId would give the key userId. A literal attribute stores its string
   * value; any other stores what getEvaluatedValue returns for a ValueExpression built with
   * Object.class.
   */
  private void prepareJsVariable(ViewData viewData, FaceletContext ctx, UIViewRoot root) {
    // getAttributeArray returns Object, so this cast to TagAttribute[] is the only type check on
    // the array.
    for(TagAttribute tagAttribute : (TagAttribute[]) getAttributeArray(getTagAttributes((Tag) MemberAccessor.getFieldValue(this, -236754129)))) {
      // The pattern comes from the same static slot the static initializer fills, so it is
      // compiled once and shared by all instances.
      Matcher matcher = matcher((Pattern) MemberAccessor.getStaticFieldValue(-1188074638), getAttributeName(tagAttribute));
      if(find(matcher)) {
        // Group 1 is the part after the data- prefix; attributes whose names find rejects are
        // skipped.
        String jsAttrKey = group(matcher, 1);
        if(isLiteralJsAttribute(tagAttribute)) {
          // Literal path: the attribute's string value is stored unchanged under the derived key.
          putJsVariableLiteral(viewData, jsAttrKey, jsLiteralValue(tagAttribute));
        } else {
          // Non-literal path: what getEvaluatedValue returns for the expression and ctx is stored,
          // not the ValueExpression itself.
          putJsVariableValue(viewData, jsAttrKey, getEvaluatedValue(jsValueExpression(tagAttribute, ctx, Object.class), ctx));
        }
      }
    }
  }

  /**
   * In the same phase as apply's guarded block, adds a "viewData" entry pointing at the ViewData
   * itself to the map from getViewDataMap, then pushes every entry into the FaceletContext through
   * putFaceletAttribute. A map holding only title would give the page both title and viewData.
   */
  private void prepareBuildViewVariable(FaceletContext ctx, UIViewRoot root) {
    FacesContext facesContext = getFacesContextForBuild(ctx);
    // Compares by identity with the same static PhaseId slot that apply uses; in any other phase
    // nothing is pushed.
    if(currentPhaseIdForBuild(facesContext) == (PhaseId) MemberAccessor.getStaticFieldValue(-1823380580)) {
      ViewData viewData = (ViewData) contextAttributesForBuildData(facesContext).get("com.zaldator.web.viewData");
      Map<String, Object> viewDataMap = getViewDataMap(viewData);
      // Put before the loop so the self entry is pushed too; it writes into the map getViewDataMap
      // returned, so that map keeps the entry afterwards.
      viewDataMap.put("viewData", viewData);

      // Entries are pushed in the map's own iteration order, one putFaceletAttribute call each.
      for(Map.Entry<String, Object> entry : viewDataMap.entrySet()) {
        putFaceletAttribute(ctx, entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * Returns null and stores nothing when the WebFacesConfiguration has no factory; otherwise the
   * new controller is also put under "com.zaldator.web.viewController" in the map
   * controllerAttributes returns for root, before it is returned.
   */
  private ViewController createViewController(FacesContext facesContext, UIViewRoot root) {
    ViewControllerFactory viewControllerFactory = getViewControllerFactory(getWebFacesConfiguration(facesContext));
    if(viewControllerFactory != null) {
      ViewController viewController = newViewController(viewControllerFactory, facesContext, root);
      controllerAttributes(root).put("com.zaldator.web.viewController", viewController);
      return viewController;
    } else {
      return null;
    }
  }

  // Bootstrap for every linked call site; looked up by name, resolves the base-32 member id to a handle of the requested type.
  @SuppressWarnings("unused")
  private static Object qf(Object lookup, Object name, Object type)  {
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // Integer.valueOf parses the name in radix 32 and accepts a leading minus, so "10" would
      // become 32. The Method from MemberAccessor is unreflected through the caller's Lookup,
      // asType adapts it to the requested type, and ConstantCallSite keeps that target fixed,
      // which lets CallSiteLinkage cache it.
      return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String) name, 32)))
          .asType((MethodType) type));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // Only these two checked exceptions are wrapped here; a runtime exception such as
      // NumberFormatException from a bad name leaves qf and is wrapped into BootstrapMethodError
      // by linkCallSite.
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Uses slot 0. The first call links the call site; a LinkageError during linking is stored in
   * the slot, so this call and every later one rethrow it through get without trying again.
   */
  private static Pattern compilePattern(Object p1) {
    // A null slot means not linked yet; a filled slot holds either a CallSite or a LinkageError.
    CallSiteLinkage linked = CallSiteLinkage.cache.get(0);
    if (linked == null) {
      try {
        // MethodHandles.lookup() here is this class's lookup, which qf uses to unreflect, so
        // access is checked against this class.
        linked = CallSiteLinkage.store(0, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-174t5ab", patternType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(0, null, error);
      }
    }
    try {
      // Passing p1 typed Object and casting to Pattern gives invokeExact the call type
      // (Object)Pattern, equal to patternType; any other static type would throw
      // WrongMethodTypeException.
      return (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      // rethrow passes on any Throwable unchanged, checked ones included, so callers see the
      // target's own exception and not a wrapper.
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 1 caches a handle to qf found with the signature (Object,Object,Object)Object. If qf
   * cannot be found or accessed, a LinkageError is stored and thrown again on each later call, so
   * every helper whose slot is still empty fails too.
   */
  private static MethodHandle bootstrapHandle() {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(1);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(1, MethodHandles.lookup().findStatic(CawViewHandler.class, "qf", bootstrapType()), null);
      } catch (ReflectiveOperationException error) {
        // findStatic reports problems as checked reflective exceptions; they become the matching
        // LinkageError before being cached.
        linked = CallSiteLinkage.store(1, null, CallSiteLinkage.toLinkageError(error));
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(1, null, error);
      }
    }
    // get throws the stored error instead of returning null, so a failed lookup never reaches
    // linkCallSite as a null handle.
    return (MethodHandle) linked.get();
  }

  /**
   * Must match qf's declared parameters and return type exactly, or findStatic cannot find it.
   */
  private static MethodType bootstrapType() {
    Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, parameterTypes);
  }

  /**
   * Call type for compilePattern: one Object in, a Pattern out.
   */
  private static MethodType patternType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(Pattern.class, parameterTypes);
  }

  /**
   * Slot 2; apply passes ctx and parent typed Object to match the two Object parameters in
   * viewRootType.
   */
  private static UIViewRoot getViewRoot(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(2);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(2, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "166qqog", viewRootType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(2, null, error);
      }
    }
    try {
      return (UIViewRoot) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Two Object parameters because getViewRoot passes both arguments as Object; changing either
   * would break invokeExact.
   */
  private static MethodType viewRootType() {
    Class<?>[] parameterTypes = {Object.class, Object.class};
    return MethodType.methodType(UIViewRoot.class, parameterTypes);
  }

  /**
   * Slot 3; links the same id and type as getFacesContextForBuild in slot 68, but each slot is
   * linked and cached on its own.
   */
  private static FacesContext getFacesContext(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(3);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(3, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(3, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by slots 3 and 68.
   */
  private static MethodType facesContextType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(FacesContext.class, parameterTypes);
  }

  /**
   * Slot 4; the same id is linked again in slot 19, so apply asks twice per call, once before the
   * readonly step and once before the phase-guarded block.
   */
  private static boolean isResponseComplete(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(4);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(4, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(4, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by every one-argument boolean helper; the primitive return means each helper casts the
   * result to boolean, not Boolean.
   */
  private static MethodType booleanType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(boolean.class, parameterTypes);
  }

  /**
   * Slot 5; its id is also linked in slots 12, 36, 39 and 62, so the readonly, disabled,
   * construct, destroy and data- attribute literal checks all reach the same target.
   */
  private static boolean isLiteralReadonly(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(5);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(5, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(5, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 6; takes a primitive boolean to match boxType, and the same id serves slots 13, 22 and
   * 24.
   */
  private static Boolean boxReadonly(boolean p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(6);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(6, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(6, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * One of only two MethodTypes here with a primitive parameter; groupType is the other.
   */
  private static MethodType boxType() {
    Class<?>[] parameterTypes = {boolean.class};
    return MethodType.methodType(Boolean.class, parameterTypes);
  }

  /**
   * Slot 7; the same id is linked again for the disabled value in slot 14.
   */
  private static boolean parseLiteralReadonly(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(7);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(7, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1h51537", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(7, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 8; the same id also serves slots 15 and 64, which read literal text for disabled and
   * data- attributes.
   */
  private static String readonlyLiteralValue(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(8);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(8, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1v9gqfd", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(8, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by the one-argument String helpers in slots 8, 15, 28, 59 and 64.
   */
  private static MethodType stringType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(String.class, parameterTypes);
  }

  /**
   * Slot 9; returns a raw Map, so apply's put of a Boolean into it is an unchecked call. The same
   * id is linked in slots 11, 16, 18 and 34.
   */
  private static Map rootAttributesForReadonly(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(9);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(9, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(9, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by every Map helper; the raw return type is why callers can put any value without a
   * compile error.
   */
  private static MethodType mapType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(Map.class, parameterTypes);
  }

  /**
   * Slot 10; three Object parameters carry the attribute, ctx and the expected Class, which apply
   * passes as Boolean.class. The same id serves slots 17 and 67.
   */
  private static ValueExpression readonlyValueExpression(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(10);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(10, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1beqf7", valueExpressionType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(10, null, error);
      }
    }
    try {
      return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by the three ValueExpression helpers in slots 10, 17 and 67.
   */
  private static MethodType valueExpressionType() {
    Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
    return MethodType.methodType(ValueExpression.class, parameterTypes);
  }

  /**
   * Slot 11; the same target as slot 9, used on the expression path.
   */
  private static Map rootAttributesForReadonlyValue(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(11);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(11, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(11, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 12; its result picks between the literal and expression paths for disabled.
   */
  private static boolean isLiteralDisabled(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(12);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(12, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(12, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 13; boxes the parsed disabled value.
   */
  private static Boolean boxDisabled(boolean p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(13);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(13, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(13, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 14; its boolean result is boxed by slot 13 before being stored.
   */
  private static boolean parseLiteralDisabled(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(14);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(14, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1h51537", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(14, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 15; the returned text is passed straight to parseLiteralDisabled.
   */
  private static String disabledLiteralValue(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(15);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(15, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1v9gqfd", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(15, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 16; used only on the literal disabled path.
   */
  private static Map rootAttributesForDisabled(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(16);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(16, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(16, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 17; apply passes Boolean.class as the third argument.
   */
  private static ValueExpression disabledValueExpression(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(17);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(17, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1beqf7", valueExpressionType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(17, null, error);
      }
    }
    try {
      return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 18; used only on the disabled expression path.
   */
  private static Map rootAttributesForDisabledValue(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(18);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(18, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(18, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 19; the first of the two conditions guarding apply's phase-dependent block.
   */
  private static boolean isResponseCompleteForResources(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(19);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(19, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(19, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 20; the same id is linked in slot 69 for prepareBuildViewVariable, so both checks read
   * the phase the same way.
   */
  private static PhaseId currentPhaseId(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(20);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(20, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1h4p53d", phaseIdType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(20, null, error);
      }
    }
    try {
      return (PhaseId) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by slots 20 and 69.
   */
  private static MethodType phaseIdType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(PhaseId.class, parameterTypes);
  }

  /**
   * Slot 21; apply passes the static Boolean first and the boxed attribute result second.
   */
  private static boolean isEqual(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(21);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(21, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "q6sqt0", equalsType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(21, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by isEqual and getBooleanValue; both take two Object arguments and return a primitive
   * boolean.
   */
  private static MethodType equalsType() {
    Class<?>[] parameterTypes = {Object.class, Object.class};
    return MethodType.methodType(boolean.class, parameterTypes);
  }

  /**
   * Slot 22; its result is the second argument to isEqual.
   */
  private static Boolean boxResult(boolean p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(22);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(22, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(22, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 23; takes the attribute and ctx, linked with equalsType because the shape
   * (Object,Object)boolean is the same.
   */
  private static boolean getBooleanValue(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(23);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(23, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1mkl539", equalsType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(23, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 24; apply only ever passes false.
   */
  private static Boolean boxDefaultResources(boolean p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(24);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(24, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(24, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 25; the same id is linked in slots 32, 47, 51 and 70, all given the FacesContext.
   */
  private static Map contextAttributesForResources(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(25);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(25, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(25, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 26; returns the type value, or null, which leaves code null and skips the rest of the
   * extension step.
   */
  private static String extensionTypeValue(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(26);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(26, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", stringPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(26, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by slots 26 and 27.
   */
  private static MethodType stringPairType() {
    Class<?>[] parameterTypes = {Object.class, Object.class};
    return MethodType.methodType(String.class, parameterTypes);
  }

  /**
   * Slot 27; a null return keeps the unprefixed type value as the code.
   */
  private static String extensionCodeValue(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(27);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(27, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", stringPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(27, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 28; turns the finished builder into the code string.
   */
  private static String toStringValue(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(28);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(28, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(28, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 29; slots 29, 30 and 31 share id and type, so the three builder steps differ only in what
   * apply passes them.
   */
  private static StringBuilder appendSuffix(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(29);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(29, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(29, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by the three builder helpers; each returns the builder it is given to the next step.
   */
  private static MethodType stringBuilderPairType() {
    Class<?>[] parameterTypes = {Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, parameterTypes);
  }

  /**
   * Slot 30; apply passes the "_" separator here.
   */
  private static StringBuilder appendSeparator(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(30);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(30, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(30, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 31; receives the new StringBuilder and the extension code, the first piece of the chain.
   */
  private static StringBuilder appendFirst(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(31);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(31, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(31, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 32; supplies the map apply reads the ViewData from.
   */
  private static Map contextAttributesForData(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(32);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(32, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(32, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 33; the only helper linked with this id, so it is not shared with the listener-key check.
   */
  private static boolean isEmptyCode(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(33);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(33, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(33, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 34; the map that receives "com.zaldator.web.extensionCode".
   */
  private static Map extensionCodeAttributes(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(34);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(34, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(34, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 35; invokeExact used as a plain statement gives a void return, which matches
   * voidPairType.
   */
  private static void setExtensionCode(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(35);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(35, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1ead535", voidPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(35, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by setExtensionCode and addViewDestroyListener.
   */
  private static MethodType voidPairType() {
    Class<?>[] parameterTypes = {Object.class, Object.class};
    return MethodType.methodType(void.class, parameterTypes);
  }

  /**
   * Slot 36; a true result skips the construct expression.
   */
  private static boolean isLiteralMethod(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(36);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(36, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(36, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 37; the third parameter stays typed Object[] to match invokeType, and apply passes a
   * one-element array holding the controller.
   */
  private static Object invokeViewListener(Object p1, Object p2, Object[] p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(37);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(37, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "j60qsu", invokeType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(37, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * The Object[] parameter keeps the argument array as a single value instead of spreading it.
   */
  private static MethodType invokeType() {
    Class<?>[] parameterTypes = {Object.class, Object.class, Object[].class};
    return MethodType.methodType(Object.class, parameterTypes);
  }

  /**
   * Slot 38; the fourth parameter is Class[] to match methodExpressionType, and the same id serves
   * slot 40.
   */
  private static MethodExpression getViewMethodExpression(Object p1, Object p2, Object p3, Class[] p4) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(38);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(38, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-u7352r", methodExpressionType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(38, null, error);
      }
    }
    try {
      return (MethodExpression) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3, p4);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by the construct and destroy method-expression helpers.
   */
  private static MethodType methodExpressionType() {
    Class<?>[] parameterTypes = {Object.class, Object.class, Object.class, Class[].class};
    return MethodType.methodType(MethodExpression.class, parameterTypes);
  }

  /**
   * Slot 39; a true result skips building the destroy listener.
   */
  private static boolean isLiteralDestroy(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(39);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(39, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(39, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 40; apply declares one ViewDestroyEvent parameter for it.
   */
  private static MethodExpression getDestroyMethodExpression(Object p1, Object p2, Object p3, Class[] p4) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(40);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(40, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-u7352r", methodExpressionType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(40, null, error);
      }
    }
    try {
      return (MethodExpression) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3, p4);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 41; takes root and the new ViewDestroyMethodListener.
   */
  private static void addViewDestroyListener(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(41);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(41, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "tu2qj3", voidPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(41, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 42; apply reads the raw Map as Map<String, String>, so a non-String value under
   * "listenerKey" fails only when it is used as a String.
   */
  private static Map getAttributeMap(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(42);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(42, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1ormqt8", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(42, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 43; its own id, apart from isEmptyCode.
   */
  private static boolean isEmptyListener(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(43);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(43, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(43, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 44; apply reads the values as List<ViewListener> through an unchecked conversion.
   */
  private static Map getListenerMap(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(44);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(44, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-a5952n", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(44, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 45; returns a raw List that apply casts without checks to List<ViewLifeListener>.
   */
  private static List getViewLifeListeners(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(45);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(45, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1ff0qt3", listType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(45, null, error);
      }
    }
    try {
      return (List) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by getViewLifeListeners.
   */
  private static MethodType listType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(List.class, parameterTypes);
  }

  /**
   * Slot 46; its result feeds getViewLifeListeners.
   */
  private static JSFConfiguration getJSFConfiguration(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(46);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(46, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-k5t52u", jsfConfigType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(46, null, error);
      }
    }
    try {
      return (JSFConfiguration) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by getJSFConfiguration.
   */
  private static MethodType jsfConfigType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(JSFConfiguration.class, parameterTypes);
  }

  /**
   * Slot 47; the map that holds "com.zaldator.web.faces.extensionUI" while the child handlers run.
   */
  private static Map contextAttributesForExtension(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(47);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(47, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(47, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 48; takes the layout handler, ctx and root, and runs before children are built.
   */
  private static void applyLayout(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(48);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(48, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "ke4qtd", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(48, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Shared by seven handler-step helpers and the three put helpers, all taking three Object
   * arguments and returning nothing.
   */
  private static MethodType voidTripleType() {
    Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
    return MethodType.methodType(void.class, parameterTypes);
  }

  /**
   * Slot 49; runs after applyLayout and before the extension handler.
   */
  private static void applyUdf(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(49);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(49, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "9vqqt7", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(49, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 50; takes the wrapped ViewHandler, ctx and the original parent.
   */
  private static void applyWrapped(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(50);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(50, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "17s8qta", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(50, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 51; the map from which the extensionUI entry is removed.
   */
  private static Map contextAttributesForRemove(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(51);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(51, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(51, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 52; the first post-step, given the parent.
   */
  private static void applyUdfComponent(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(52);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(52, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-p7j52l", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(52, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 53; runs after the UDF parent step.
   */
  private static void applyLayoutComponent(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(53);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(53, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-6bp56c", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(53, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 54; given root, after both parent post-steps.
   */
  private static void applyUdfRoot(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(54);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(54, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1g8556b", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(54, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 55; the last step of apply.
   */
  private static void applyLayoutRoot(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(55);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(55, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-11vn56i", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(55, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 56; typed Object so the call matches objectType, with the array type checked only by the
   * caller's cast.
   */
  private static Object getAttributeArray(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(56);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(56, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "iieqrp", objectType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(56, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by getAttributeArray.
   */
  private static MethodType objectType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(Object.class, parameterTypes);
  }

  /**
   * Slot 57; given the Tag read through MemberAccessor.
   */
  private static TagAttributes getTagAttributes(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(57);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(57, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1scaqro", tagAttributesType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(57, null, error);
      }
    }
    try {
      return (TagAttributes) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by getTagAttributes.
   */
  private static MethodType tagAttributesType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(TagAttributes.class, parameterTypes);
  }

  /**
   * Slot 58; takes the pattern first and the attribute name second.
   */
  private static Matcher matcher(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(58);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(58, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "cgcqeg", matcherType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(58, null, error);
      }
    }
    try {
      return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by matcher.
   */
  private static MethodType matcherType() {
    Class<?>[] parameterTypes = {Object.class, Object.class};
    return MethodType.methodType(Matcher.class, parameterTypes);
  }

  /**
   * Slot 59; supplies the name the pattern is run against.
   */
  private static String getAttributeName(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(59);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(59, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-hqf54d", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(59, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 60; a false result skips the attribute.
   */
  private static boolean find(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(60);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(60, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1ikl5hf", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(60, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 61; p2 is a primitive int so the constant 1 from prepareJsVariable matches groupType
   * without boxing.
   */
  private static String group(Object p1, int p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(61);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(61, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "19cqqea", groupType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(61, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * The int parameter must stay primitive, or invokeExact would reject the call.
   */
  private static MethodType groupType() {
    Class<?>[] parameterTypes = {Object.class, int.class};
    return MethodType.methodType(String.class, parameterTypes);
  }

  /**
   * Slot 62; picks between the literal and evaluated paths for each data- attribute.
   */
  private static boolean isLiteralJsAttribute(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(62);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(62, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", booleanType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(62, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 63; takes viewData, the key and the literal text, and shares its id with slot 65.
   */
  private static void putJsVariableLiteral(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(63);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(63, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "vr8qrs", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(63, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 64; the text stored on the literal path.
   */
  private static String jsLiteralValue(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(64);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(64, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1v9gqfd", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(64, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 65; the same target as slot 63, given the evaluated value instead.
   */
  private static void putJsVariableValue(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(65);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(65, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "vr8qrs", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(65, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 66; takes the ValueExpression and ctx and returns whatever the target yields.
   */
  private static Object getEvaluatedValue(Object p1, Object p2) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(66);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(66, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "n3gqrt", objectPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(66, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by getEvaluatedValue.
   */
  private static MethodType objectPairType() {
    Class<?>[] parameterTypes = {Object.class, Object.class};
    return MethodType.methodType(Object.class, parameterTypes);
  }

  /**
   * Slot 67; apply passes Object.class, so any result type is accepted.
   */
  private static ValueExpression jsValueExpression(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(67);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(67, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1beqf7", valueExpressionType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(67, null, error);
      }
    }
    try {
      return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 68; cached apart from slot 3 although it links the same id.
   */
  private static FacesContext getFacesContextForBuild(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(68);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(68, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(68, null, error);
      }
    }
    try {
      return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 69; the second phase check, matching the one in apply.
   */
  private static PhaseId currentPhaseIdForBuild(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(69);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(69, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1h4p53d", phaseIdType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(69, null, error);
      }
    }
    try {
      return (PhaseId) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 70; supplies the ViewData for prepareBuildViewVariable.
   */
  private static Map contextAttributesForBuildData(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(70);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(70, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(70, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 71; the map it returns is written to by prepareBuildViewVariable.
   */
  private static Map getViewDataMap(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(71);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(71, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-oep54a", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(71, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 72; takes ctx, a key and a value for each entry.
   */
  private static void putFaceletAttribute(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(72);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(72, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1b41586", voidTripleType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(72, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Slot 73; a null result makes createViewController return null.
   */
  private static ViewControllerFactory getViewControllerFactory(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(73);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(73, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "140iqrn", viewControllerFactoryType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(73, null, error);
      }
    }
    try {
      return (ViewControllerFactory) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by getViewControllerFactory.
   */
  private static MethodType viewControllerFactoryType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(ViewControllerFactory.class, parameterTypes);
  }

  /**
   * Slot 74; given the FacesContext.
   */
  private static WebFacesConfiguration getWebFacesConfiguration(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(74);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(74, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "14beqlg", webConfigType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(74, null, error);
      }
    }
    try {
      return (WebFacesConfiguration) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by getWebFacesConfiguration.
   */
  private static MethodType webConfigType() {
    Class<?>[] parameterTypes = {Object.class};
    return MethodType.methodType(WebFacesConfiguration.class, parameterTypes);
  }

  /**
   * Slot 75; takes the factory, the FacesContext and root, in that order.
   */
  private static ViewController newViewController(Object p1, Object p2, Object p3) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(75);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(75, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1046qs0", viewControllerType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(75, null, error);
      }
    }
    try {
      return (ViewController) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  /**
   * Used only by newViewController.
   */
  private static MethodType viewControllerType() {
    Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
    return MethodType.methodType(ViewController.class, parameterTypes);
  }

  /**
   * Slot 76, the highest index, which is why the cache holds 77 slots.
   */
  private static Map controllerAttributes(Object p1) {
    CallSiteLinkage linked = CallSiteLinkage.cache.get(76);
    if (linked == null) {
      try {
        linked = CallSiteLinkage.store(76, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vp753v", mapType()), null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.store(76, null, error);
      }
    }
    try {
      return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p1);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.rethrow(thrown);
    }
  }

  static {
    // Compiled once when the class loads and stored in the static slot prepareJsVariable reads; if
    // linking fails here, class setup fails.
    MemberAccessor.setStaticFieldValue(-1188074638, compilePattern("data-(\\w+)"));
  }

  // Links each call site once on first use and caches the result (or the linkage error) per slot.
  private static final class CallSiteLinkage {
    /**
     * One slot per helper: slot 1 for the bootstrap handle and slots 0 and 2 to 76 for call sites.
     */
    private static final AtomicReferenceArray<CallSiteLinkage> cache = new AtomicReferenceArray<>(77);
    /**
     * Either a CallSite or the bootstrap MethodHandle; null only when error is set.
     */
    private final Object value;
    /**
     * Set instead of value when linking failed; get throws it on every call.
     */
    private final LinkageError error;

    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet keeps only the first entry stored in a slot; a thread that loses the race gets
     * the winner back, so every caller uses the same linked result.
     */
    static CallSiteLinkage store(int index, Object value, LinkageError error) {
      cache.compareAndSet(index, null, new CallSiteLinkage(value, error));
      return (CallSiteLinkage)cache.get(index);
    }

    /**
     * Throws the cached error each time rather than trying to link again.
     */
    Object get() {
      if (this.error != null) {
        throw this.error;
      } else {
        return this.value;
      }
    }

    /**
     * The varargs hold the Lookup, the id string and the requested MethodType, in that order, so
     * the type is at index 2.
     */
    static Object linkCallSite(MethodHandle bootstrap, Object...następny) {
      try {
        // invokeWithArguments adapts the array to the bootstrap handle's three Object parameters.
        Object callSite = bootstrap.invokeWithArguments(następny);
        if (!(callSite instanceof CallSite)) {
          throw new ClassCastException();
        } else if (!((CallSite)callSite).getTarget().type().equals(następny[2])) {
          throw new WrongMethodTypeException();
        } else {
          return callSite;
        }
      } catch (Error error) {
        throw error;
      } catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static Object linkConstant(MethodHandle bootstrap, Object...następny) {
      try {
        if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
          return MethodHandles.identity((Class<?>) następny[2]).invoke(bootstrap.invokeWithArguments(następny));
        } else {
          throw new BootstrapMethodError();
        }
      } catch (Error error) {
        throw error;
      } catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    /**
     * Returns the cause when it is already a LinkageError; otherwise maps IllegalAccessException,
     * NoSuchMethodException and NoSuchFieldException to the matching Error and anything else to
     * IncompatibleClassChangeError. A NoSuchMethodException without a cause becomes a
     * NoSuchMethodError whose cause is that exception.
     */
    static LinkageError toLinkageError(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return (LinkageError)e.getCause();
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

        ((Throwable)error).initCause(e.getCause() == null ? e : e.getCause());
        return (LinkageError)error;
      }
    }

    /**
     * The generic cast is erased, so t is thrown as it is, checked or not; the RuntimeException
     * return type lets callers write throw rethrow(t) so the compiler sees the path end.
     */
    static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
    }
  }
}
