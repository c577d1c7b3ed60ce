/*
 * Collects layout cells while a JSF component tree is visited. A component that passes
 * isFluidPanel gets one cell for itself and one per child. A component that passes
 * isLayoutContainer gets one cell per child, marked not visible. All cells go into a Map obtained
 * through MemberAccessor. visit gets its handler, configuration, map, Boolean flag and list of
 * layout panels from MemberAccessor lookups by numeric key, and hands every other operation to
 * private static helpers. Each helper links its call site on first use through the Sn bootstrap,
 * caches it, or its linkage error, in one slot of CallSiteCache.cells, then invokes it with an
 * exact method type.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.component.fluidpanel.FluidPanel;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.config.LayoutCell;
import com.zaldator.web.config.LayoutPanel;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;

/**
 * Visits fluid panels and layout containers and collects their layout cells into the shared cell map.
 */
class CustomLayoutHandlerClosure2 implements VisitCallback
{
  final WebFacesConfiguration facesConfig;
  final List layoutPanels;
  final Map uiCells;
  final CustomLayoutHandler handler;
  final boolean customedLayout;
  
  /**
   * Assigns the five arguments to the final fields as references, with no copies and no null
   * checks, so the map and list stay shared with whoever built this callback.
   */
  CustomLayoutHandlerClosure2(CustomLayoutHandler handler, WebFacesConfiguration facesConfig, Map uiCells, boolean customedLayout, List layoutPanels)
  {
    this.handler = handler;this.facesConfig = facesConfig;this.uiCells = uiCells;this.customedLayout = customedLayout;this.layoutPanels = layoutPanels;
  }
  
  /**
   * Returns one VisitResult when the component passes neither test and a second one after either
   * branch has stored its cells; MemberAccessor decides which constant each is.
   */
  public VisitResult visit(VisitContext context, UIComponent component)
  {
    // Default result, returned unchanged when both isFluidPanel and isLayoutContainer are false.
    VisitResult result = (VisitResult)MemberAccessor.getStaticFieldValue(10578810);
    if (isFluidPanel(component))
    {
      // Reached only after isFluidPanel returned true; if that helper accepted an object that is
      // not a FluidPanel, this cast would throw ClassCastException.
      FluidPanel panel = (FluidPanel)component;
      // Read once and passed to every child cell below, so all children of one panel get the same
      // column value.
      int columnCount = getColumnCount(panel);
      // The panel's own cell is built with true and a column value of 1, unlike its children
      // (false, columnCount) and container children (false, 3). It is stored before the matching
      // loop, and Map.put replaces any earlier cell under the same key.
      LayoutCell panelCell = createLayoutCell((CustomLayoutHandler)MemberAccessor.getFieldValue(this, 1711500175), (WebFacesConfiguration)MemberAccessor.getFieldValue(this, -2053412136), panel, true, 1);
      ((Map)MemberAccessor.getFieldValue(this, -411735342)).put(getCellKey(panelCell), panelCell);
      
      // Only ever 0 or 1. It stays 0 when the flag is false, when the list is empty, or when no
      // entry's name matches.
      int matched = 0;
      // Unboxing the Boolean throws NullPointerException if MemberAccessor yields null.
      if (((Boolean)MemberAccessor.getFieldValue(this, 1489791708)).booleanValue()) {
        // The loop ends at the first matching layout panel, so several entries with the same name
        // give the same outcome as one.
        for (Iterator iterator = ((List)MemberAccessor.getFieldValue(this, 1151167197)).iterator(); iterator.hasNext();)
        {
          LayoutPanel layoutPanel = (LayoutPanel)iterator.next();
          // The layout panel's name is the receiver and the component panel's name is the argument
          // of isSameName.
          if (isSameName(getLayoutPanelName(layoutPanel), getPanelName(panel))) {
            matched = 1;
            break;
          }
        }
      }
      // The attribute is removed only when nothing matched; removing a key the map lacks leaves it
      // unchanged.
      if (matched == 0) {
        getPanelAttributes(panel).remove("custom.layout.panel");
      }
      // Passes true when no entry matched. Example: flag false, so matched is 0 and true is
      // passed. Flag true with the second of three entries matching gives matched 1 and false, and
      // the loop stops after two iterations.
      setCellCustomized(panelCell, matched == 0);
      
      // The id step runs only when shouldApplyId is true; the value written is getCellId of the
      // same cell.
      if (shouldApplyId(panelCell)) {
        setCellId(panelCell, getCellId(panelCell));
      }
      // Read once, after the id step, and reused as the second argument of setChildCellId for
      // every child.
      String cellName = getCellName(panelCell);
      List children = getChildren(component);
      for (Iterator childIterator = children.iterator(); childIterator.hasNext();)
      {
        UIComponent child = (UIComponent)childIterator.next();
        // Child cells are created with false and the panel's column count, through a call site
        // separate from createLayoutCell's.
        LayoutCell childCell = createChildCell((CustomLayoutHandler)MemberAccessor.getFieldValue(this, 1711500175), (WebFacesConfiguration)MemberAccessor.getFieldValue(this, -2053412136), child, false, columnCount);
        // A null cell is skipped entirely: no visibility, no id and no map entry for that child.
        if (childCell != null)
        {
          // Visibility follows the same test as setCellCustomized: true only when no layout panel
          // matched.
          setCellVisible(childCell, matched == 0);
          if (shouldApplyIdForChild(childCell)) {
            // Each child id step receives the panel cell's name, not the child's own.
            setChildCellId(childCell, cellName);
          }
          ((Map)MemberAccessor.getFieldValue(this, -411735342)).put(getChildCellKey(childCell), childCell);
        }
      }
      // After the panel and its children are stored, the result switches to the same value the
      // container branch returns.
      result = (VisitResult)MemberAccessor.getStaticFieldValue(-9606261);
    }
    else if (isLayoutContainer(component))
    {
      // Reached only when isFluidPanel was false, so a component passing both tests is handled as
      // a fluid panel.
      List containerChildren = getChildrenOfContainer(component);
      for (Iterator childIterator = containerChildren.iterator(); childIterator.hasNext();)
      {
        UIComponent child = (UIComponent)childIterator.next();
        // Container children use false and a fixed column value of 3, independent of any count
        // read from the component.
        LayoutCell containerCell = createContainerChildCell((CustomLayoutHandler)MemberAccessor.getFieldValue(this, 1711500175), (WebFacesConfiguration)MemberAccessor.getFieldValue(this, -2053412136), child, false, 3);
        if (containerCell != null)
        {
          // Always false here, whatever the flag or the layout panel list holds.
          setContainerCellVisible(containerCell, false);
          ((Map)MemberAccessor.getFieldValue(this, -411735342)).put(getContainerCellKey(containerCell), containerCell);
        }
      }
      // Same result as the fluid panel branch.
      result = (VisitResult)MemberAccessor.getStaticFieldValue(-9606261);
    }
    return result;
  }
  
  // Bootstrap method: resolves the target method from its encoded key and binds it to a constant call site.
  private static Object Sn(Object lookup, Object methodKey, Object type)
  {
    try
    {
      // Lets the ClassNotFoundException catch clause compile.
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // methodKey is parsed as a base-32 integer, so "1v" would give 1*32+31 = 63 and a leading
      // '-' yields a negative key. MemberAccessor.findMethod maps it to a Method, which unreflect
      // turns into a handle. asType adapts that handle to the call site's type, such as
      // (Object)boolean. ConstantCallSite fixes the target, so it is never relinked.
      return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String)methodKey, 32))).asType((MethodType)type));
    }
    catch (ClassNotFoundException | IllegalAccessException e)
    {
      // BootstrapMethodError is a LinkageError, so the helpers that catch LinkageError cache it
      // and rethrow it on each later call.
      throw new BootstrapMethodError(e);
    }
  }
  
  /**
   * Call site in slot 0 with type (Object)boolean; every helper below follows this same
   * link-then-invoke pattern.
   */
  private static boolean isFluidPanel(Object receiver)
  {
    // A null slot means the site has not been linked yet.
    CallSiteCache linked = CallSiteCache.cells.get(0);
    if (linked == null) {
      try
      {
        // The bootstrap is called with a fresh lookup of this class, the key string and the site
        // type. keep stores only into an empty slot, so threads linking at once all use whichever
        // entry was stored first.
        linked = CallSiteCache.keep(0, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-1627545", booleanObjectType()), null);
      }
      catch (LinkageError error)
      {
        // The failure itself is cached, so later calls rethrow the same error without trying to
        // link again.
        linked = CallSiteCache.keep(0, null, error);
      }
    }
    try
    {
      // invokeExact needs the static argument and return types to match the site type exactly,
      // which is why the receiver is declared Object and the result is cast to boolean.
      return (boolean) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      // pass rethrows whatever the target threw, checked exceptions included, without wrapping.
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 1 holds a handle to Sn itself, found by findStatic with type
   * (Object,Object,Object)Object; every other helper calls this before linking its own site.
   */
  private static MethodHandle bootstrapHandle()
  {
    CallSiteCache linked = CallSiteCache.cells.get(1);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(1, MethodHandles.lookup().findStatic(CustomLayoutHandlerClosure2.class, "Sn", bootstrapType()), null);
      }
      catch (ReflectiveOperationException error)
      {
        // Reflective failures are turned into the matching LinkageError by failure, so they can be
        // cached like the other link errors.
        linked = CallSiteCache.keep(1, null, CallSiteCache.failure(error));
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(1, null, error);
      }
    }
    // Returns the handle, or rethrows the cached error if finding Sn failed.
    return (MethodHandle)linked.get();
  }
  
  private static MethodType bootstrapType()
  {
    // A fresh MethodType is built on each call; site compares types with equals, so no shared
    // instance is needed.
    return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class });
  }
  
  private static MethodType booleanObjectType()
  {
    return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class });
  }
  
  /**
   * Slot 2, type (Object)int.
   */
  private static int getColumnCount(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(2);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(2, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "1d0cqse", intObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(2, null, error);
      }
    }
    try
    {
      return (int) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType intObjectType()
  {
    return MethodType.methodType(Integer.TYPE, new Class[] { Object.class });
  }
  
  /**
   * Slot 3. The same key string also links slots 15 and 22, so three separate call sites each
   * resolve that target on their own.
   */
  private static LayoutCell createLayoutCell(Object owner, Object config, Object component, boolean panelCell, int columns)
  {
    CallSiteCache linked = CallSiteCache.cells.get(3);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(3, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-l1p597", createCellType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(3, null, error);
      }
    }
    try
    {
      return (LayoutCell) ((CallSite)linked.get()).getTarget().invokeExact(owner, config, component, panelCell, columns);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * The parameter order must match the invokeExact calls exactly: three Objects, then a primitive
   * boolean and int.
   */
  private static MethodType createCellType()
  {
    return MethodType.methodType(LayoutCell.class, new Class[] { Object.class, Object.class, Object.class, Boolean.TYPE, Integer.TYPE });
  }
  
  /**
   * Slot 4. Its key string is shared with slots 12, 13, 19 and 24.
   */
  private static String getCellKey(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(4);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(4, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", stringObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(4, null, error);
      }
    }
    try
    {
      return (String) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType stringObjectType()
  {
    return MethodType.methodType(String.class, new Class[] { Object.class });
  }
  
  /**
   * Slot 5, the only two-argument call returning boolean.
   */
  private static boolean isSameName(Object receiver, Object argument)
  {
    CallSiteCache linked = CallSiteCache.cells.get(5);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(5, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanTwoObjectsType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(5, null, error);
      }
    }
    try
    {
      return (boolean) ((CallSite)linked.get()).getTarget().invokeExact(receiver, argument);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType booleanTwoObjectsType()
  {
    return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class, Object.class });
  }
  
  /**
   * Slot 6, returning String.
   */
  private static String getLayoutPanelName(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(6);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(6, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", stringObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(6, null, error);
      }
    }
    try
    {
      return (String) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 7, returning String.
   */
  private static String getPanelName(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(7);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(7, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "15ugqmn", stringObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(7, null, error);
      }
    }
    try
    {
      return (String) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 8, returning the Map that visit removes an attribute from.
   */
  private static Map getPanelAttributes(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(8);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(8, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-15k9590", mapObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(8, null, error);
      }
    }
    try
    {
      return (Map) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType mapObjectType()
  {
    return MethodType.methodType(Map.class, new Class[] { Object.class });
  }
  
  /**
   * Slot 9. Its key string is shared with slots 16 and 23.
   */
  private static void setCellCustomized(Object receiver, boolean value)
  {
    CallSiteCache linked = CallSiteCache.cells.get(9);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(9, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6958v", voidObjectBooleanType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(9, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(receiver, value);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType voidObjectBooleanType()
  {
    return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Boolean.TYPE });
  }
  
  /**
   * Slot 10. Its key string is shared with slot 17.
   */
  private static boolean shouldApplyId(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(10);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(10, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "kncqmq", booleanObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(10, null, error);
      }
    }
    try
    {
      return (boolean) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 11. Its key string is shared with slot 18.
   */
  private static void setCellId(Object receiver, Object value)
  {
    CallSiteCache linked = CallSiteCache.cells.get(11);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(11, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-1c1t595", voidTwoObjectsType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(11, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(receiver, value);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType voidTwoObjectsType()
  {
    return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Object.class });
  }
  
  /**
   * Slot 12, typed (Object)String.
   */
  private static String getCellId(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(12);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(12, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", stringObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(12, null, error);
      }
    }
    try
    {
      return (String) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 13, typed (Object)String.
   */
  private static String getCellName(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(13);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(13, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", stringObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(13, null, error);
      }
    }
    try
    {
      return (String) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 14. Its key string is shared with slot 21.
   */
  private static List getChildren(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(14);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(14, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", listObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(14, null, error);
      }
    }
    try
    {
      return (List) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  private static MethodType listObjectType()
  {
    return MethodType.methodType(List.class, new Class[] { Object.class });
  }
  
  /**
   * Slot 15, with the same five-argument type as slot 3.
   */
  private static LayoutCell createChildCell(Object owner, Object config, Object component, boolean panelCell, int columns)
  {
    CallSiteCache linked = CallSiteCache.cells.get(15);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(15, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-l1p597", createCellType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(15, null, error);
      }
    }
    try
    {
      return (LayoutCell) ((CallSite)linked.get()).getTarget().invokeExact(owner, config, component, panelCell, columns);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 16, typed (Object,boolean)void.
   */
  private static void setCellVisible(Object receiver, boolean value)
  {
    CallSiteCache linked = CallSiteCache.cells.get(16);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(16, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6958v", voidObjectBooleanType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(16, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(receiver, value);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 17, typed (Object)boolean.
   */
  private static boolean shouldApplyIdForChild(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(17);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(17, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "kncqmq", booleanObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(17, null, error);
      }
    }
    try
    {
      return (boolean) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 18, typed (Object,Object)void.
   */
  private static void setChildCellId(Object receiver, Object value)
  {
    CallSiteCache linked = CallSiteCache.cells.get(18);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(18, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-1c1t595", voidTwoObjectsType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(18, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(receiver, value);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 19, typed (Object)String.
   */
  private static String getChildCellKey(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(19);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(19, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", stringObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(19, null, error);
      }
    }
    try
    {
      return (String) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 20, typed (Object)boolean.
   */
  private static boolean isLayoutContainer(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(20);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(20, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-to153b", booleanObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(20, null, error);
      }
    }
    try
    {
      return (boolean) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 21, typed (Object)List.
   */
  private static List getChildrenOfContainer(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(21);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(21, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", listObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(21, null, error);
      }
    }
    try
    {
      return (List) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 22, with the same five-argument type as slot 3.
   */
  private static LayoutCell createContainerChildCell(Object owner, Object config, Object component, boolean panelCell, int columns)
  {
    CallSiteCache linked = CallSiteCache.cells.get(22);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(22, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-l1p597", createCellType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(22, null, error);
      }
    }
    try
    {
      return (LayoutCell) ((CallSite)linked.get()).getTarget().invokeExact(owner, config, component, panelCell, columns);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 23, typed (Object,boolean)void.
   */
  private static void setContainerCellVisible(Object receiver, boolean value)
  {
    CallSiteCache linked = CallSiteCache.cells.get(23);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(23, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6958v", voidObjectBooleanType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(23, null, error);
      }
    }
    try
    {
      ((CallSite)linked.get()).getTarget().invokeExact(receiver, value);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Slot 24, the last index the 25-slot array allows.
   */
  private static String getContainerCellKey(Object receiver)
  {
    CallSiteCache linked = CallSiteCache.cells.get(24);
    if (linked == null) {
      try
      {
        linked = CallSiteCache.keep(24, CallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", stringObjectType()), null);
      }
      catch (LinkageError error)
      {
        linked = CallSiteCache.keep(24, null, error);
      }
    }
    try
    {
      return (String) ((CallSite)linked.get()).getTarget().invokeExact(receiver);
    }
    catch (Throwable thrown)
    {
      throw CallSiteCache.pass(thrown);
    }
  }
  
  /**
   * Lazily linked call sites and the bootstrap handle, one cell each; a failed link keeps its error.
   */
  private static final class CallSiteCache
  {
    /**
     * A CallSite, or for slot 1 the bootstrap MethodHandle; null when linking failed.
     */
    final Object value;
    /**
     * Non-null only for a failed link; get then throws it in place of returning value.
     */
    final LinkageError error;
    /**
     * Slots 0 to 24, one per helper plus the bootstrap handle. A new helper needs an unused index
     * and a larger array, or it will collide with or overrun these slots.
     */
    static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray(25);
    
    CallSiteCache(Object value, LinkageError error)
    {
      this.value = value;this.error = error;
    }
    
    /**
     * compareAndSet succeeds only on an empty slot, and the slot is read back afterwards, so a
     * caller losing a race gets the winner's entry, not its own.
     */
    static CallSiteCache keep(int cell, Object value, LinkageError error)
    {
      cells.compareAndSet(cell, null, new CallSiteCache(value, error));
      return (CallSiteCache)cells.get(cell);
    }
    
    /**
     * Throws the same error object on every call for a failed slot.
     */
    Object get()
    {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }
    
    static Object site(MethodHandle bootstrap, Object... arguments)
    {
      try
      {
        // arguments holds the lookup, the key string and the expected MethodType, in that order,
        // matching Sn's three parameters.
        Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        // The linked target must have exactly the requested type; otherwise the later invokeExact
        // would fail, so the mismatch is reported at link time.
        if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      }
      catch (Error error)
      {
        // Errors, including the checks' own ClassCastException and WrongMethodTypeException, pass
        // through unchanged; any other throwable becomes a BootstrapMethodError.
        throw error;
      }
      catch (Throwable thrown)
      {
        throw new BootstrapMethodError(thrown);
      }
    }
    
    static Object constant(MethodHandle bootstrap, Object... arguments)
    {
      try
      {
        if (bootstrap.type().parameterCount() < 2) {
          throw new BootstrapMethodError();
        }
        if (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      }
      catch (Error error)
      {
        throw error;
      }
      catch (Throwable thrown)
      {
        throw new BootstrapMethodError(thrown);
      }
    }
    
    /**
     * A cause that is already a LinkageError is returned as is. Otherwise the exception type picks
     * the error, with IncompatibleClassChangeError as the default.
     */
    static LinkageError failure(ReflectiveOperationException thrown)
    {
      if ((thrown.getCause() instanceof LinkageError)) {
        return (LinkageError)thrown.getCause();
      }
      LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
      if ((thrown instanceof IllegalAccessException)) {
        error = new IllegalAccessError(thrown.getMessage());
      }
      if ((thrown instanceof NoSuchMethodException)) {
        error = new NoSuchMethodError(thrown.getMessage());
      }
      if ((thrown instanceof NoSuchFieldException)) {
        error = new NoSuchFieldError(thrown.getMessage());
      }
      // The cause is the wrapped exception's own cause, or the exception itself. Example: a
      // NoSuchMethodException with no cause yields a NoSuchMethodError whose cause is that
      // exception.
      error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
      return error;
    }
    
    // Rethrows any throwable without wrapping it.
    static <T extends Throwable> RuntimeException pass(Throwable thrown)
      throws T
    {
      // The declared RuntimeException return lets callers write throw pass(t) so the compiler sees
      // the path end. The cast to T is erased at run time, so checked exceptions escape
      // undeclared.
      throw (T)thrown;
    }
  }
}
