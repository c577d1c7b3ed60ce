package com.zaldator.web.handler;
import com.zaldator.ui.component.fluidpanel.FluidPanel;
import com.zaldator.web.MessAttributeDecorator;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.FacesInfo;
import com.zaldator.web.config.LayoutEntry;
import com.zaldator.web.config.MessConfig;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CustomLayoutHandler implements FaceletHandler {

  // The attribute defaults to false when absent, so components without the flag are never treated
  // as user-defined fields.
  public static boolean isUDFField(UIComponent component) {
    return toBoolean((Boolean)getFieldAttributes(component).getOrDefault("com.zaldator.web.layout.udfField", boxFalseField(false)));
  }

  // Same default rule as isUDFField, but read from the component flag map.
  public static boolean isUDFComponent(UIComponent component) {
    return toBooleanFlag((Boolean)getComponentFlags(component).getOrDefault("com.zaldator.web.layout.udfComponent", boxFalseComponent(false)));
  }

  // Applies configured and supplied attributes to a component. Config defaults and "org-" copies
  // are written only on the first call, guarded by the modified flag. The supplied attributes in
  // componentAttrs are merged on every call. A null component is ignored.
  public static void customComponent(FacesContext facesContext, UIComponent component, Map<String, Object> componentAttrs, long elapsed) {
    if (component == null) {
      return;
    }
    Map<String, Object> componentMap = componentAttributes(component);
    FacesInfo facesInfo = (FacesInfo) componentMap.get("com.zaldator.web.faces.info");
    ComponentConfig componentConfig = null;
    // Without faces info no config is looked up. The mess and layout steps are then skipped, and
    // the supplied attributes are still copied as given.
    if(facesInfo != null) {
      componentConfig = findComponentConfig(currentConfiguration(), facesInfo.getNamespace(), facesInfo.getTagName(), null);
    }
    List<MessConfig> messConfigs = null;
    if (componentConfig != null) {
      messConfigs = getMessConfigs(componentConfig);
    }
    Map<String, Object> attributesMap = getAttributeMap(component);
    // The modified flag makes the block below run once per component. Repeated calls would
    // otherwise copy already-overridden values over the "org-" keys.
    boolean modified=unboxBoolean((Boolean) getComponentMap(component).getOrDefault("com.zaldator.web.layout.modified", boxFalse(false)));
    if(!modified) {
      // The flag is set before the copying starts, so an exception part way through still leaves
      // it set, and the copy is not retried.
      getMutableAttributes(component).put("com.zaldator.web.layout.modified", boxTrue(true));
      if (componentConfig != null && getConfigAttributes(componentConfig) != null) {
        for (ComponentAttribute attrConfig : getAttributeConfigs(componentConfig).values()) {
          if(isAttributeMapped(attrConfig)) {
            String componentName = getAttributeName(attrConfig);
            // When the attribute is already present, its current value is kept under "org-" plus
            // the name. A value expression is copied as an expression rather than evaluated, so it
            // stays live. The default and message steps are then skipped for this attribute.
            if(attributesMap.containsKey(componentName)) {
              ValueExpression ve = findValueExpression(component, componentName);
              if(ve == null) {
                Object value = attributesMap.get(componentName);
                attributesMap.put(toKey(appendKey(appendOrgPrefix(new StringBuilder(), "org-"), componentName)), value);
              }else {
                setValueExpression(component, toKeyString(appendLabel(appendOrg(new StringBuilder(), "org-"), componentName)), ve);
              }
              continue;
            }
            // The default is stored only under the "org-" key; the live attribute itself is not
            // set here.
            Object defaultVal = getDefaultValue(attrConfig);
            if(defaultVal != null) {
              attributesMap.put(toKeyText(appendText(appendOrgPrefixed(new StringBuilder(), "org-"), componentName)), defaultVal);
            }
            // When the attribute name matches the shared pattern, capture group 1 names the
            // message to resolve. A blank result leaves the "org-" key unset.
            Matcher messMatcher = matchPattern((Pattern) MemberResolver.getStaticFieldValue(-509449224), componentName);
            if(matchFound(messMatcher)) {
              String messValue = (String) resolveMessage(facesContext, component, "mess", groupOf(messMatcher, 1));
              if(isBlank(messValue)) {
                continue;
              }
              attributesMap.put(toKeyValue(appendValue(appendOrgNamed(new StringBuilder(), "org-"), componentName)), messValue);
            }
          }
        }
      }
    }
    // This loop runs on every call, whether or not the component was already modified.
    for (Map.Entry<String, Object> attrEntry : componentAttrs.entrySet()) {
      String attrName = attrEntry.getKey();
      Object attrValue = attrEntry.getValue();
      Matcher messMatcher = matchKey((Pattern) MemberResolver.getStaticFieldValue(-509449224), attrName);
      boolean messMatched = false;
      // A supplied name matching the pattern is treated as a message attribute only if a
      // MessConfig with the same captured name exists. The first match wins and the loop breaks.
      if (isMatched(messMatcher) && messConfigs != null) {
        String messName = groupAt(messMatcher, 1);
        for (MessConfig messConfig : messConfigs) {
          if (!equalsName(getConfigName(messConfig), messName)) {
            continue;
          }
          messMatched = true;
          putMessAttribute(component, "mess", toMessString(attrValue), messName);
          // The matched config's target is wrapped with a MessAttributeDecorator built from the
          // raw value. Because messMatched is now true, the value is not also stored as a plain
          // attribute.
          decorate(component, getMessTarget(messConfig), new MessAttributeDecorator(toDecoratorValue(attrValue)));
          break;
        }
      }

      // Only String values are converted; values of any other type pass through unchanged. Hidden
      // attributes skip conversion. The converted value is written back into componentAttrs, so
      // the caller's map is changed in place.
      if (attrValue instanceof String && componentConfig != null) {
        ComponentAttribute attrConfig = findAttribute(componentConfig, attrName);
        if (attrConfig != null && !isHidden(attrConfig)) {
          attrValue = convertValue(getApplication(facesContext), attrValue, getConverter(attrConfig));
          componentAttrs.put(attrName, attrValue);
        }
      }

      // Message attributes have already been routed to the decorator, so storing them here as well
      // would duplicate them.
      if (!messMatched) {
        attributesMap.put(attrName, attrValue);
      }
    }

    // The elapsed value is recorded on every call, even when no layout is applied after it.
    getModifyAttributes(component).put("com.zaldator.layout.modify.source", toSource(elapsed));

    // The custom layout runs only when the config has a layout spec. Without a config the method
    // ends after the attribute merge.
    if (componentConfig == null || getLayoutSpec(componentConfig) == null) {
      return;
    }

    applyCustomLayout(getLayoutCustom(componentConfig), facesContext, component, componentAttrs);
  }

  // A component counts as a layout panel only if it is an active FluidPanel whose parent is not
  // the root panel and whose "editable" attribute is true. A missing "editable" attribute counts
  // as true.
  public static boolean isLayoutPanel(UIComponent component) {
    return component != null
        && component instanceof FluidPanel
        && isLayoutPanelActive((FluidPanel) component)
        && !isRootPanel(getParentPanel((FluidPanel) component))
        && isEditable(getAttributesOf(component).getOrDefault("editable", "true"));
  }
  // Marks the view root so later steps can tell that the original layout was changed.
  private void warnOriginalChanged(UIViewRoot root) {
    getViewAttributes(root).put("com.zaldator.view.layout.originalChanged", wrapTrue(true));
  }

  // Bootstrap method for every linked call in this class: the name string is parsed as a signed
  // base-32 integer, and that integer selects the target method through MemberResolver.findMethod.
  // The method handle is then adapted to the requested call type. The resulting ConstantCallSite
  // never relinks, so each slot is bound to one target for the life of the class.
  private static Object UN(Object lookup, Object name, Object type) {
    try {
      // The condition is constant false, so this throw never runs; it only makes the checked
      // ClassNotFoundException legal to catch below.
      if(false)
        throw (ClassNotFoundException) null;
      return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(MemberResolver.findMethod(Integer.valueOf((String)name, 32))).asType((MethodType)type));
    } catch (java.lang.ClassNotFoundException|java.lang.IllegalAccessException e) {
      // Lookup or access failures are wrapped in BootstrapMethodError, so callers see one linkage
      // error type no matter what went wrong.
      throw new BootstrapMethodError(e);
    }
  }

  // Throws any Throwable, checked or not, without declaring it; the declared RuntimeException
  // return type lets callers write "throw rethrow(t)".
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // The bootstrap signature takes the lookup, name and type as Object, matching UN's parameters
  // exactly, so findStatic succeeds without adaptation.
  private static MethodType bootstrapType() {
    Class<?>[] params = {
        /* lookup */ Object.class,
        /* name */ Object.class,
        /* type */ Object.class
    };
    return MethodType.methodType(Object.class, params);
  }

  // Slot 1 of CallLinkage.cells caches the handle to UN. A reflective or linkage failure is cached
  // in the same slot, so a failed lookup is not retried on later calls.
  private static MethodHandle bootstrapHandle() {
    CallLinkage linked = CallLinkage.cells.get(1);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        MethodType bsmType = bootstrapType();
        linked = CallLinkage.keep(1, lookup.findStatic(CustomLayoutHandler.class, "UN", bsmType), null);
      } catch (java.lang.ReflectiveOperationException e) {
        linked = CallLinkage.keep(1, null, CallLinkage.failure(e));
      } catch (java.lang.LinkageError e) {
        linked = CallLinkage.keep(1, null, e);
      }
    }
    MethodHandle mh = (MethodHandle) linked.get();
    return mh;
  }

  private static MethodType patternType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(Pattern.class, params);
  }

  // Every helper below follows one pattern: read its own CallLinkage slot, and on first use build
  // a call site from bootstrapHandle and the name string. A LinkageError is stored in the slot
  // instead of thrown, and whatever was stored is reused on later calls. Slot numbers must stay
  // unique per helper, because two helpers sharing a slot would run each other's targets.
  private static Pattern compilePattern(Object pattern) {
    CallLinkage linked = CallLinkage.cells.get(0);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), lookup, "-174t5ab", patternType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(0, null, e);
      }
    }
    try {
      // invokeExact needs the call's static types to match the site's MethodType exactly, so the
      // casts on the argument and the result must not change.
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Pattern) mh.invokeExact(pattern);
    } catch (Throwable t) {
      // Any Throwable from the target, including a cached linkage failure, is passed on through
      // CallLinkage.pass.
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType facesContextType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(FacesContext.class, params);
  }

  private static FacesContext facesContextOf(Object component) {
    CallLinkage linked = CallLinkage.cells.get(2);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(2, CallLinkage.site(bootstrapHandle(), lookup, "-klt5go", facesContextType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(2, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (FacesContext) mh.invokeExact(component);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType mapType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(Map.class, params);
  }

  private static Map toMap(Object attrs) {
    CallLinkage linked = CallLinkage.cells.get(3);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(3, CallLinkage.site(bootstrapHandle(), lookup, "-29f5gu", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(3, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(attrs);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType entryType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(LayoutEntry.class, params);
  }

  private static LayoutEntry toLayoutEntry(Object layout) {
    CallLinkage linked = CallLinkage.cells.get(4);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(4, CallLinkage.site(bootstrapHandle(), lookup, "-18ud58n", entryType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(4, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (LayoutEntry) mh.invokeExact(layout);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType entryMatchType() {
    Class<?>[] params = {
        Object.class,
        Object.class
    };
    return MethodType.methodType(boolean.class, params);
  }

  private static boolean matchesEntry(Object step, Object layoutId) {
    CallLinkage linked = CallLinkage.cells.get(5);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(5, CallLinkage.site(bootstrapHandle(), lookup, "-d2h58u", entryMatchType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(5, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(step, layoutId);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType booleanType() {
    Class<?>[] params = {
        /* value */ Object.class
    };
    return MethodType.methodType(boolean.class, params);
  }

  private static boolean isPresent(Object value) {
    CallLinkage linked = CallLinkage.cells.get(6);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(6, CallLinkage.site(bootstrapHandle(), lookup, "-clp5gn", booleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(6, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  // Uses the same name and type as toMap but its own slot 7. Each slot links separately even when
  // the targets match.
  private static Map getEntryMap(Object layout) {
    CallLinkage linked = CallLinkage.cells.get(7);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(7, CallLinkage.site(bootstrapHandle(), lookup, "-29f5gu", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(7, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(layout);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static Map toAttributeMap(Object component) {
    CallLinkage linked = CallLinkage.cells.get(8);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(8, CallLinkage.site(bootstrapHandle(), lookup, "-jef57f", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(8, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(component);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType checkMatchType() {
    Class<?>[] params = {
        Object.class,
        Object.class,
        Object.class
    };
    return MethodType.methodType(boolean.class, params);
  }

  private static boolean checkMatch(Object returnPattern, Object pattern, Object input) {
    CallLinkage linked = CallLinkage.cells.get(9);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(9, CallLinkage.site(bootstrapHandle(), lookup, "tu8qnd", checkMatchType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(9, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(returnPattern, pattern, input);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType visitContextType() {
    Class<?>[] params = {
        /* facesContext */ Object.class,
        /* ids */ Object.class,
        /* hints */ Object.class
    };
    return MethodType.methodType(VisitContext.class, params);
  }

  private static VisitContext createVisitContext(Object facesContext, Object ids, Object hints) {
    CallLinkage linked = CallLinkage.cells.get(10);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(10, CallLinkage.site(bootstrapHandle(), lookup, "1942qnc", visitContextType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(10, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (VisitContext) mh.invokeExact(facesContext, ids, hints);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static Map getPropertyMap(Object profile) {
    CallLinkage linked = CallLinkage.cells.get(11);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(11, CallLinkage.site(bootstrapHandle(), lookup, "-29f5gu", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(11, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(profile);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static FacesContext getFacesContext(Object currentHandler) {
    CallLinkage linked = CallLinkage.cells.get(12);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(12, CallLinkage.site(bootstrapHandle(), lookup, "-klt5go", facesContextType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(12, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (FacesContext) mh.invokeExact(currentHandler);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static boolean isEnabled(Object panel) {
    CallLinkage linked = CallLinkage.cells.get(13);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(13, CallLinkage.site(bootstrapHandle(), lookup, "-k3j54g", booleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(13, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(panel);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType boxBooleanType() {
    Class<?>[] params = {
        /* value */ boolean.class
    };
    return MethodType.methodType(Boolean.class, params);
  }

  private static Boolean boxFlag(boolean value) {
    CallLinkage linked = CallLinkage.cells.get(14);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(14, CallLinkage.site(bootstrapHandle(), lookup, "1jluqi4", boxBooleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(14, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Boolean) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static Map getOptionMap(Object viewRoot) {
    CallLinkage linked = CallLinkage.cells.get(15);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(15, CallLinkage.site(bootstrapHandle(), lookup, "-fe55hk", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(15, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(viewRoot);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType longType() {
    Class<?>[] params = {
        /* value */ Object.class
    };
    return MethodType.methodType(long.class, params);
  }

  private static long toLongValue(Object value) {
    CallLinkage linked = CallLinkage.cells.get(16);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(16, CallLinkage.site(bootstrapHandle(), lookup, "1jd6qna", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(16, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType boxLongType() {
    Class<?>[] params = {
        /* value */ long.class
    };
    return MethodType.methodType(Long.class, params);
  }

  private static Long boxLong(long value) {
    CallLinkage linked = CallLinkage.cells.get(17);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(17, CallLinkage.site(bootstrapHandle(), lookup, "-rif54f", boxLongType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(17, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Long) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static Map getParamMap(Object externalContext) {
    CallLinkage linked = CallLinkage.cells.get(18);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(18, CallLinkage.site(bootstrapHandle(), lookup, "-fe55hk", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(18, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(externalContext);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static MethodType identityLongType() {
    Class<?>[] params = {
        /* value */ long.class
    };
    return MethodType.methodType(long.class, params);
  }

  // The parameter and return types are both long; the site is built with identityLongType so
  // invokeExact matches exactly.
  private static long identityLong(long value) {
    CallLinkage linked = CallLinkage.cells.get(19);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(19, CallLinkage.site(bootstrapHandle(), lookup, "h4kqrk", identityLongType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(19, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static long getLongValue(Object longObject) {
    CallLinkage linked = CallLinkage.cells.get(20);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(20, CallLinkage.site(bootstrapHandle(), lookup, "1mqeqrl", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(20, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(longObject);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static long getSequence(Object seq) {
    CallLinkage linked = CallLinkage.cells.get(21);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(21, CallLinkage.site(bootstrapHandle(), lookup, "1mqeqrl", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(21, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(seq);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static long getTimestamp(Object ts) {
    CallLinkage linked = CallLinkage.cells.get(22);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(22, CallLinkage.site(bootstrapHandle(), lookup, "1mqeqrl", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(22, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(ts);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  private static Map getRequestMap(Object context) {
    CallLinkage linked = CallLinkage.cells.get(23);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(23, CallLinkage.site(bootstrapHandle(), lookup, "-fe55hk", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(23, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(context);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }
}
