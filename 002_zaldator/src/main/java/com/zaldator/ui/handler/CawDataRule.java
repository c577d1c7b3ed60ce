/*
 * Turns Facelets tag attributes whose names fit a "data-" pattern into metadata that records each
 * value on a UI component, in a map kept under a shared key. applyRule matches the attribute name
 * and splits it into an optional prefix and a name. It then returns one of two Metadata kinds,
 * which, when applied, file the value either directly under the name or in a per-prefix submap.
 * Every library call along the way goes through a private static wrapper that lazily builds a
 * constant call site from a base-32 name string and caches it, or its linkage error, in one
 * numbered slot of CallLinker.cells; the wrappers use slots 0 to 19, one each.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.util.CawUI;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;

/**
 * Rule for the data attribute. Scans all 'data-' attributes and stores them in a nested map.
 * 
 */
public class CawDataRule extends MetaRule {

  /**
   * Shared instance created once at class load; CawDataRule has no instance fields, so one object
   * can serve every tag.
   */
  public static CawDataRule instance;
  /**
   * Pattern used by applyRule: group 2 is the optional alphanumeric prefix before "-data-" and
   * group 3 the name after it.
   */
  public static Pattern attrPattern;

  static {
    instance = new CawDataRule();
    // Built through compilePattern, so a linkage failure here surfaces during class
    // initialization. In this regex the class [\w|-] accepts word characters, '|' and '-'; for
    // "foo-data-bar-baz" group 2 is "foo" and group 3 is "bar-baz", while for "data-id" group 2 is
    // null and group 3 is "id".
    attrPattern = compilePattern("(([a-zA-Z0-9]+)-)?data-([\\w|-]+)");
  }

  /**
   * Returns the Pattern produced from input by the method linked in slot 0. The first call links
   * the site; if linking throws a LinkageError, that error is cached and rethrown on this and each
   * later call instead of retrying.
   */
  private static final Pattern compilePattern(Object input) {
    CallLinker linked = CallLinker.cells.get(0);
    if (linked == null) {
      try {
        // keep may hand back a linker another thread stored in the meantime, so the value used is
        // whichever was stored first.
        linked = CallLinker.keep(0, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1l87va4", CawDataRule.patternType()), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(0, null, e);
      }
    }
    try {
      // invokeExact needs the call type to match exactly: the argument is statically Object and
      // the result is cast to Pattern, matching patternType(). pass rethrows any throwable from
      // the target unwrapped.
      return (Pattern) (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(input);
    } catch (Throwable t) {
      throw CallLinker.pass(t);
    }
  }

  /**
   * Method handle for the bootstrap rR, looked up once and cached in slot 1; every outer-class
   * wrapper links its site through it. A lookup failure is turned into a LinkageError by failure
   * so it can be cached like any other.
   */
  private static final MethodHandle bootstrapHandle() {
    CallLinker linked = CallLinker.cells.get(1);
    if (linked == null) {
      try {
        linked = CallLinker.keep(1, MethodHandles.lookup().findStatic(CawDataRule.class, "rR", CawDataRule.bootstrapType()), null);
      } catch (ReflectiveOperationException e) {
        // For example, NoSuchMethodException becomes NoSuchMethodError and IllegalAccessException
        // becomes IllegalAccessError.
        linked = CallLinker.keep(1, null, CallLinker.failure(e));
      } catch (LinkageError e) {
        linked = CallLinker.keep(1, null, e);
      }
    }
    return (MethodHandle) linked.get();
  }

  /**
   * Bootstrap: l is the caller's Lookup, n is a name string read as a base-32 integer and passed
   * to ReflectionBridge.findMethod, and t is the wanted MethodType. The found Method is
   * unreflected with l's access rights, adapted to t with asType and wrapped in a
   * ConstantCallSite, so the target never changes after linking. ClassNotFoundException or
   * IllegalAccessException come out as BootstrapMethodError.
   */
  private static final Object rR(Object l, Object n, Object t) {
    try {
      if (false) {
        throw new ClassNotFoundException();
      }
      return new ConstantCallSite(((MethodHandles.Lookup) l).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) n, 32))).asType((MethodType) t));
    } catch (ClassNotFoundException | IllegalAccessException ex) {
      throw new BootstrapMethodError(ex);
    }
  }

  /**
   * Type of rR itself, three Object parameters and an Object result, which findStatic requires to
   * match exactly.
   */
  private static final MethodType bootstrapType() {
    Class<?>[] ptypes = {
      Object.class,
      Object.class,
      Object.class,

    };
    return MethodType.methodType(Object.class, ptypes);
  }

  /**
   * Call type for compilePattern: one Object in, Pattern out; site() checks that the linked target
   * has exactly this type.
   */
  private static final MethodType patternType() {
    Class<?>[] ptypes = {
      Object.class,

    };
    return MethodType.methodType(Pattern.class, ptypes);
  }

  /**
   * Returns a Matcher from slot 2's target applied to regex and input, linked and cached the same
   * way as compilePattern.
   */
  private static final Matcher matcher(Object regex, Object input) {
    CallLinker linked = CallLinker.cells.get(2);
    if (linked == null) {
      try {
        linked = CallLinker.keep(2, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "121jvb2", CawDataRule.matcherType()), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(2, null, e);
      }
    }
    try {
      // Both arguments stay statically Object so the exact call matches matcherType().
      return (Matcher) (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(regex, input);
    } catch (Throwable t) {
      throw CallLinker.pass(t);
    }
  }

  private static final MethodType matcherType() {
    Class<?>[] ptypes = {
      Object.class,
      Object.class,

    };
    return MethodType.methodType(Matcher.class, ptypes);
  }

  /**
   * Returns the boolean result of slot 3's target on matcher; applyRule reads groups only after
   * this returns true.
   */
  private static final boolean find(Object matcher) {
    CallLinker linked = CallLinker.cells.get(3);
    if (linked == null) {
      try {
        linked = CallLinker.keep(3, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1k140kv", CawDataRule.booleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(3, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(matcher);
    } catch (Throwable t) {
      throw CallLinker.pass(t);
    }
  }

  /**
   * Shared by find and isValueExpression, which still each keep their own slot.
   */
  private static final MethodType booleanType() {
    Class<?>[] ptypes = {
      Object.class,

    };
    return MethodType.methodType(boolean.class, ptypes);
  }

  /**
   * prefixGroup and nameGroup link the same name string and type, in slots 4 and 5; only the group
   * index that applyRule passes differs.
   */
  private static final String prefixGroup(Object matcher, int groupIndex) {
    CallLinker linked = CallLinker.cells.get(4);
    if (linked == null) {
      try {
        linked = CallLinker.keep(4, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1ju1vb7", CawDataRule.groupType()), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(4, null, e);
      }
    }
    try {
      // groupIndex is passed as a primitive int to match groupType()'s int parameter; boxing it
      // would make invokeExact throw WrongMethodTypeException.
      return (String) (String) ((CallSite) linked.get()).getTarget().invokeExact(matcher, groupIndex);
    } catch (Throwable t) {
      throw CallLinker.pass(t);
    }
  }

  private static final MethodType groupType() {
    Class<?>[] ptypes = {
      Object.class,
      int.class,

    };
    return MethodType.methodType(String.class, ptypes);
  }

  private static final String nameGroup(Object matcher, int groupIndex) {
    CallLinker linked = CallLinker.cells.get(5);
    if (linked == null) {
      try {
        linked = CallLinker.keep(5, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1ju1vb7", CawDataRule.groupType()), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(5, null, e);
      }
    }
    try {
      return (String) (String) ((CallSite) linked.get()).getTarget().invokeExact(matcher, groupIndex);
    } catch (Throwable t) {
      throw CallLinker.pass(t);
    }
  }

  /**
   * Boolean test on the tag attribute through slot 6; applyRule picks the Metadata kind from its
   * result.
   */
  private static final boolean isValueExpression(Object attribute) {
    CallLinker linked = CallLinker.cells.get(6);
    if (linked == null) {
      try {
        linked = CallLinker.keep(6, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-5le0lr", CawDataRule.booleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(6, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(attribute);
    } catch (Throwable t) {
      throw CallLinker.pass(t);
    }
  }

  /**
   * String read from the attribute through slot 7; only the branch of applyRule where
   * isValueExpression returns true calls it.
   */
  private static final String literalValue(Object attribute) {
    CallLinker linked = CallLinker.cells.get(7);
    if (linked == null) {
      try {
        linked = CallLinker.keep(7, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-ega0kt", CawDataRule.stringType()), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(7, null, e);
      }
    }
    try {
      return (String) (String) ((CallSite) linked.get()).getTarget().invokeExact(attribute);
    } catch (Throwable t) {
      throw CallLinker.pass(t);
    }
  }

  private static final MethodType stringType() {
    Class<?>[] ptypes = {
      Object.class,

    };
    return MethodType.methodType(String.class, ptypes);
  }

  /**
   * Returning null tells the Facelets MetaRuleset that this rule does not handle the attribute. On
   * a match, the prefix and name are captured now, so the returned Metadata needs no matching when
   * it is applied.
   */
  @Override
  public Metadata applyRule(String attrName, TagAttribute attribute, MetadataTarget metadataTarget) {
    Matcher matr = CawDataRule.matcher(CawDataRule.attrPattern, attrName);
    if (CawDataRule.find(matr)) {
      // Group 2 is null when the attribute has no prefix, and that null is passed on as mapKey,
      // which selects the flat entry in applyMetadata.
      String group = CawDataRule.prefixGroup(matr, 2);
      String literal = CawDataRule.nameGroup(matr, 3);
      // A false result keeps the TagAttribute itself for later evaluation with type Object.class;
      // a true result reads a String right away and stores it as is.
      if (!CawDataRule.isValueExpression(attribute)) {
        return new ValueExpressionMetadata(group, literal, Object.class, attribute);
      } else {
        return new LiteralAttributeMetadata(group, literal, CawDataRule.literalValue(attribute));
      }
    } else {
      return null;
    }
  }

  /**
   * Metadata that keeps the TagAttribute and resolves a ValueExpression only when applied, using
   * the FaceletContext of that application. Its static wrappers use slots 8 to 14 and its own
   * bootstrap, Ca.
   */
  static final class ValueExpressionMetadata extends Metadata {

    /**
     * keyName and keyNameOf link the same name string and keyNameType, in slots 8 and 11; each
     * turns the DATA_ATTRS constant into the String key used in the component's map.
     */
    private static final String keyName(Object input) {
      CallLinker linked = CallLinker.cells.get(8);
      if (linked == null) {
        try {
          linked = CallLinker.keep(8, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", CawDataRule.ValueExpressionMetadata.keyNameType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(8, null, e);
        }
      }
      try {
        return (String) (String) ((CallSite) linked.get()).getTarget().invokeExact(input);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    /**
     * Shadows the outer bootstrapHandle, so the wrappers of this class link through Ca, found with
     * this class's Lookup and cached in slot 9.
     */
    private static final MethodHandle bootstrapHandle() {
      CallLinker linked = CallLinker.cells.get(9);
      if (linked == null) {
        try {
          linked = CallLinker.keep(9, MethodHandles.lookup().findStatic(CawDataRule.ValueExpressionMetadata.class, "Ca", 
            CawDataRule.ValueExpressionMetadata.bootstrapType()), null);
        } catch (ReflectiveOperationException e) {
          linked = CallLinker.keep(9, null, CallLinker.failure(e));
        } catch (LinkageError e) {
          linked = CallLinker.keep(9, null, e);
        }
      }
      return (MethodHandle) linked.get();
    }

    /**
     * Same steps as the outer rR: base-32 name to ReflectionBridge.findMethod, unreflect, asType,
     * then a fixed ConstantCallSite.
     */
    private static final Object Ca(Object l, Object n, Object t) {
      try {
        if (false) {
          throw new ClassNotFoundException();
        }
        return new ConstantCallSite(((MethodHandles.Lookup) l).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) n, 32))).asType((MethodType) t));
      } catch (ClassNotFoundException | IllegalAccessException ex) {
        throw new BootstrapMethodError(ex);
      }
    }

    private static final MethodType bootstrapType() {
      Class<?>[] ptypes = {
        Object.class,
        Object.class,
        Object.class,

      };
      return MethodType.methodType(Object.class, ptypes);
    }

    private static final MethodType keyNameType() {
      Class<?>[] ptypes = {
        Object.class,

      };
      return MethodType.methodType(String.class, ptypes);
    }

    /**
     * componentMap (slot 10) and componentMapStore (slot 12) link the same name and type;
     * applyMetadata reads through the first and stores a new map through the second.
     */
    private static final Map componentMap(Object component) {
      CallLinker linked = CallLinker.cells.get(10);
      if (linked == null) {
        try {
          linked = CallLinker.keep(10, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", CawDataRule.ValueExpressionMetadata.componentMapType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(10, null, e);
        }
      }
      try {
        return (Map) (Map) ((CallSite) linked.get()).getTarget().invokeExact(component);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    private static final MethodType componentMapType() {
      Class<?>[] ptypes = {
        Object.class,

      };
      return MethodType.methodType(Map.class, ptypes);
    }

    private static final String keyNameOf(Object input) {
      CallLinker linked = CallLinker.cells.get(11);
      if (linked == null) {
        try {
          linked = CallLinker.keep(11, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", CawDataRule.ValueExpressionMetadata.keyNameType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(11, null, e);
        }
      }
      try {
        return (String) (String) ((CallSite) linked.get()).getTarget().invokeExact(input);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    private static final Map componentMapStore(Object component) {
      CallLinker linked = CallLinker.cells.get(12);
      if (linked == null) {
        try {
          linked = CallLinker.keep(12, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", CawDataRule.ValueExpressionMetadata.componentMapType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(12, null, e);
        }
      }
      try {
        return (Map) (Map) ((CallSite) linked.get()).getTarget().invokeExact(component);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    /**
     * valueExpression (slot 13) and valueExpressionOf (slot 14) share name and type; the first
     * fills a flat entry, the second a submap entry.
     */
    private static final ValueExpression valueExpression(Object attribute, Object ctx, Object type) {
      CallLinker linked = CallLinker.cells.get(13);
      if (linked == null) {
        try {
          linked = CallLinker.keep(13, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-rpi0lp", CawDataRule.ValueExpressionMetadata.valueExpressionType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(13, null, e);
        }
      }
      try {
        return (ValueExpression) (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(attribute, ctx, type);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    private static final MethodType valueExpressionType() {
      Class<?>[] ptypes = {
        Object.class,
        Object.class,
        Object.class,

      };
      return MethodType.methodType(ValueExpression.class, ptypes);
    }

    private static final ValueExpression valueExpressionOf(Object attribute, Object ctx, Object type) {
      CallLinker linked = CallLinker.cells.get(14);
      if (linked == null) {
        try {
          linked = CallLinker.keep(14, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-rpi0lp", CawDataRule.ValueExpressionMetadata.valueExpressionType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(14, null, e);
        }
      }
      try {
        return (ValueExpression) (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(attribute, ctx, type);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }
    /**
     * Name after "data-", used as the key inside the flat map or the submap.
     */
    private final String name;
    private final TagAttribute attr;
    /**
     * Expected type for the expression; applyRule passes Object.class.
     */
    private final Class type;
    /**
     * Prefix from group 2, or null for a plain "data-" attribute.
     */
    private final String mapKey;

    public ValueExpressionMetadata(String mapKey, String name, Class type, TagAttribute attr) {
      this.name = name;
      this.attr = attr;
      this.type = type;
      this.mapKey = mapKey;
    }

    /**
     * Lazily creates the component's data map, then files the expression under name, either at the
     * top level or in the submap for mapKey. Example: "data-id" then "x-data-id" on one component
     * give the map {id=expr1, x={id=expr2}}. A repeated name overwrites the earlier entry.
     */
    @Override
    public void applyMetadata(FaceletContext ctx, Object instance) {
      UIComponent component = (UIComponent) instance;

      // The result of componentMap is used as a Map and looked up by the key derived from
      // DATA_ATTRS; both Metadata kinds share this one entry.
      Map map = (Map) CawDataRule.ValueExpressionMetadata.componentMap(component).get(CawDataRule.ValueExpressionMetadata.keyName(CawUI.CawFacesPropertyKeys.DATA_ATTRS));
      // Capacity 5 is only an initial size; the map grows as entries are added.
      if (map == null) {
        map = new HashMap<String, Map<String, Object>>(5);
        CawDataRule.ValueExpressionMetadata.componentMapStore(component).put(CawDataRule.ValueExpressionMetadata.keyNameOf(CawUI.CawFacesPropertyKeys.DATA_ATTRS), map);
      }
      // The top level holds both plain values and per-prefix submaps, so a plain name equal to a
      // prefix shares a key: "data-x" and "x-data-y" on one component both use "x".
      if (mapKey == null) {
        map.put(name, CawDataRule.ValueExpressionMetadata.valueExpression(attr, ctx, type));
      } else {
        // If a non-Map value already sits under mapKey, this cast throws ClassCastException.
        Map submap = (Map) map.get(mapKey);
        if (submap == null) {
          submap = new HashMap<String, Object>(5);
          map.put(mapKey, submap);
        }
        // Each apply resolves a new expression from attr with the ctx passed in, rather than one
        // fixed when the rule ran.
        submap.put(name, CawDataRule.ValueExpressionMetadata.valueExpressionOf(attr, ctx, type));
      }
    }
  }

  /**
   * Metadata for a String captured when the rule ran; it files that fixed value with the same map
   * layout as ValueExpressionMetadata. Its wrappers use slots 15 to 19 and the bootstrap TN.
   */
  static final class LiteralAttributeMetadata extends Metadata {

    private static final String keyName(Object input) {
      CallLinker linked = CallLinker.cells.get(15);
      if (linked == null) {
        try {
          linked = CallLinker.keep(15, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", CawDataRule.LiteralAttributeMetadata.keyNameType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(15, null, e);
        }
      }
      try {
        return (String) (String) ((CallSite) linked.get()).getTarget().invokeExact(input);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    /**
     * Looks up TN with this class's Lookup and caches it in slot 16; failures are cached the same
     * way as in the outer class.
     */
    private static final MethodHandle bootstrapHandle() {
      CallLinker linked = CallLinker.cells.get(16);
      if (linked == null) {
        try {
          linked = CallLinker.keep(16, MethodHandles.lookup().findStatic(CawDataRule.LiteralAttributeMetadata.class, "TN", 
            CawDataRule.LiteralAttributeMetadata.bootstrapType()), null);
        } catch (ReflectiveOperationException e) {
          linked = CallLinker.keep(16, null, CallLinker.failure(e));
        } catch (LinkageError e) {
          linked = CallLinker.keep(16, null, e);
        }
      }
      return (MethodHandle) linked.get();
    }

    /**
     * Same bootstrap steps as rR and Ca, run with this class's Lookup.
     */
    private static final Object TN(Object l, Object n, Object t) {
      try {
        if (false) {
          throw new ClassNotFoundException();
        }
        return new ConstantCallSite(((MethodHandles.Lookup) l).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) n, 32))).asType((MethodType) t));
      } catch (ClassNotFoundException | IllegalAccessException ex) {
        throw new BootstrapMethodError(ex);
      }
    }

    private static final MethodType bootstrapType() {
      Class<?>[] ptypes = {
        Object.class,
        Object.class,
        Object.class,

      };
      return MethodType.methodType(Object.class, ptypes);
    }

    private static final MethodType keyNameType() {
      Class<?>[] ptypes = {
        Object.class,

      };
      return MethodType.methodType(String.class, ptypes);
    }

    /**
     * Read (slot 17) and store (slot 19) sides of the component map, linked from the same name and
     * type as in ValueExpressionMetadata.
     */
    private static final Map componentMap(Object component) {
      CallLinker linked = CallLinker.cells.get(17);
      if (linked == null) {
        try {
          linked = CallLinker.keep(17, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", CawDataRule.LiteralAttributeMetadata.componentMapType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(17, null, e);
        }
      }
      try {
        return (Map) (Map) ((CallSite) linked.get()).getTarget().invokeExact(component);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    private static final MethodType componentMapType() {
      Class<?>[] ptypes = {
        Object.class,

      };
      return MethodType.methodType(Map.class, ptypes);
    }

    private static final String keyNameOf(Object input) {
      CallLinker linked = CallLinker.cells.get(18);
      if (linked == null) {
        try {
          linked = CallLinker.keep(18, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", CawDataRule.LiteralAttributeMetadata.keyNameType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(18, null, e);
        }
      }
      try {
        return (String) (String) ((CallSite) linked.get()).getTarget().invokeExact(input);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }

    private static final Map componentMapStore(Object component) {
      CallLinker linked = CallLinker.cells.get(19);
      if (linked == null) {
        try {
          linked = CallLinker.keep(19, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", CawDataRule.LiteralAttributeMetadata.componentMapType()), null);
        } catch (LinkageError e) {
          linked = CallLinker.keep(19, null, e);
        }
      }
      try {
        return (Map) (Map) ((CallSite) linked.get()).getTarget().invokeExact(component);
      } catch (Throwable t) {
        throw CallLinker.pass(t);
      }
    }
    private final String name;
    /**
     * The String read in applyRule, stored unchanged on every apply.
     */
    private final String value;
    private final String mapKey;

    public LiteralAttributeMetadata(String mapKey, String name, String value) {
      this.value = value;
      this.name = name;
      this.mapKey = mapKey;
    }

    @Override
    public void applyMetadata(FaceletContext ctx, Object instance) {
      UIComponent component = (UIComponent) instance;

      // Same shared entry that ValueExpressionMetadata uses, so the literal and expression
      // attributes of one component end up in one map.
      Map map = (Map) CawDataRule.LiteralAttributeMetadata.componentMap(component).get(CawDataRule.LiteralAttributeMetadata.keyName(CawUI.CawFacesPropertyKeys.DATA_ATTRS));
      if (map == null) {
        map = new HashMap<String, Map<String, Object>>(5);
        CawDataRule.LiteralAttributeMetadata.componentMapStore(component).put(CawDataRule.LiteralAttributeMetadata.keyNameOf(CawUI.CawFacesPropertyKeys.DATA_ATTRS), map);
      }
      // Null mapKey gives a flat entry; otherwise the value goes into the submap for that prefix,
      // which is created on first use.
      if (mapKey == null) {
        map.put(name, value);
      } else {
        Map submap = (Map) map.get(mapKey);
        if (submap == null) {
          submap = new HashMap<String, Object>(5);
          map.put(mapKey, submap);
        }
        submap.put(name, value);
      }
    }
  }

  /**
   * Per-slot cache of linked call sites or method handles, plus helpers to build them and to turn
   * failures into LinkageErrors. A filled slot is never replaced, so the first outcome stored,
   * success or error, is what every later call sees.
   */
  private static final class CallLinker {

    /**
     * Sized 20 for slots 0 to 19; a new wrapper needs a free index, and get with an index of 20 or
     * more throws IndexOutOfBoundsException.
     */
    static final AtomicReferenceArray<CawDataRule.CallLinker> cells = new AtomicReferenceArray<>(20);

    // Rethrows any throwable without wrapping it or declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      // The RuntimeException return type lets callers write throw pass(t) so the compiler sees the
      // path end, and the unchecked cast lets checked exceptions through without a throws clause.
      throw (T) t;
    }

    /**
     * Maps a reflective failure to the matching LinkageError subtype. A LinkageError cause is
     * returned as is; otherwise NoSuchMethodException gives NoSuchMethodError,
     * NoSuchFieldException gives NoSuchFieldError, IllegalAccessException gives
     * IllegalAccessError, and any other gives IncompatibleClassChangeError.
     */
    static LinkageError failure(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return (LinkageError) e.getCause();
      }
      LinkageError t = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException) {
        t = new IllegalAccessError(e.getMessage());
      }
      if (e instanceof NoSuchMethodException) {
        t = new NoSuchMethodError(e.getMessage());
      }
      if (e instanceof NoSuchFieldException) {
        t = new NoSuchFieldError(e.getMessage());
      }
      // The cause of e, or e itself when it has none, is attached so the stack trace still shows
      // where the lookup failed.
      t.initCause(e.getCause() == null ? e : e.getCause());
      return t;
    }

    /**
     * Runs the bootstrap with args (Lookup, name, MethodType) and checks that it returned a
     * CallSite whose target type is exactly args[2]. Errors pass through unchanged and any other
     * throwable becomes BootstrapMethodError, a LinkageError, so the wrappers' catch clauses cover
     * every wrapped failure.
     */
    static Object site(MethodHandle bootstrap, Object... args) {
      try {
        Object site = bootstrap.invokeWithArguments(args);
        if (!(site instanceof CallSite)) {
          throw new ClassCastException();
        }
        // equals requires every parameter type and the return type to match, so even int against
        // Integer fails here.
        if (!((CallSite) site).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return site;
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Checks that the bootstrap takes at least two parameters with a Lookup first, invokes it with
     * args, and passes the result through an identity handle for the class in args[2], which casts
     * it, or unboxes it for a primitive class. Errors pass through; other throwables become
     * BootstrapMethodError.
     */
    static Object constant(MethodHandle bootstrap, Object... args) {
      try {
        if (bootstrap.type().parameterCount() < 2 ||
        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Stores a new linker only if slot i is still empty, then returns whatever the slot holds, so
     * racing threads all use the first stored result.
     */
    static CawDataRule.CallLinker keep(int i, Object s, LinkageError e) {
      cells.compareAndSet(i, null, new CawDataRule.CallLinker(s, e));
      return cells.get(i);
    }
    final Object value;
    final LinkageError error;

    CallLinker(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * Rethrows the cached LinkageError on every call, so a failed link fails the same way each
     * time without retrying.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }
  }

}
