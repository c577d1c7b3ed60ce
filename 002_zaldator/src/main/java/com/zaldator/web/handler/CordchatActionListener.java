/*
 * Reacts to edit-table actions: when an action's type equals either of two ActionType constants,
 * it writes a team value and a translated label for a condition button into the table's selected
 * row. Every call to a table, handler or translation method goes through a private static helper.
 * On first use, each helper links a ConstantCallSite by passing a base-32 name and a MethodType to
 * the bootstrap method sp, which resolves the target Method through MemberResolver. Each helper
 * caches its linked call site, or the LinkageError from a failed link, in its own slot of
 * CallSiteCell.cells, and later calls reuse whatever was stored first.
 */
package com.zaldator.web.handler;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

class CordchatActionListener implements TableActionListener {

  /**
   * Set once by the constructor; afterAction does not read it by name but fetches a
   * M18CordchatHander-typed field of this listener through MemberResolver.getField.
   */
  final M18CordchatHander hander;

  CordchatActionListener(M18CordchatHander hander) {
    this.hander = hander;
  }

  @Override
  public void afterAction(final TableAction action) {
    // The table is resolved before the type check, so a failure in this call aborts afterAction
    // even for actions whose type would not match.
    EditTable table = getEditTable(action);
    // Both comparisons use the same (Object, Object) -> boolean target, fed different ActionType
    // constants read through MemberResolver.getStatic; with ||, the second comparison and its
    // action-type lookup run only when the first returns false.
    if ((matchesType((TableAction.ActionType) MemberResolver.getStatic(39218184), getActionType(action))) || (matchesOtherType((TableAction.ActionType) MemberResolver.getStatic(1970301955), getOtherActionType(action)))) {
      // The row index comes back as a plain int and is used unchanged for both writes below, so
      // both land in the same row.
      int i = getSelectedRow(table);
      // Writes a String taken from the handler into the row's "team" cell of the SqlTable returned
      // from the handler; the handler field is read afresh for each argument rather than once.
      setCellValue(getTeamData((M18CordchatHander) MemberResolver.getField(this, 958295051)), i, "team", getTeamColumn((M18CordchatHander) MemberResolver.getField(this, 958295051)));
      // Uses the same four-argument write target as the line above, this time on the "kickCondBtn"
      // cell of the SqlTable from the slot-11 helper, with the String that the (Object) -> String
      // target returns for "condition.includedAll".
      setButtonCellValue(getKickCondData((M18CordchatHander) MemberResolver.getField(this, 958295051)), i, "kickCondBtn", translate("condition.includedAll"));
    }
  }

  // Bootstrap: the call site name is a base-32 key of the target method.
  private static Object sp(Object lookup, Object name, Object type) {
    try {
      if (false) {
        throw (ClassNotFoundException) null;
      }
      // Parses the call site name as a base-32 int, asks MemberResolver for the Method with that
      // key, unreflects it with the caller's Lookup and adapts it with asType to the requested
      // type, so the helpers' Object parameters are cast to the real parameter types at each call;
      // asType throws WrongMethodTypeException if the types cannot be converted.
      return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberResolver.resolveMethod(Integer.valueOf((String) name, 32)))
          .asType((MethodType) type));
    } catch (ClassNotFoundException | IllegalAccessException e) {
      // Resolution and access failures surface as BootstrapMethodError, which CallSiteCell.link
      // passes through unchanged because it is an Error.
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Pattern shared by every call helper below: read the slot, link on first use, then invoke the
   * cached target. Example: the first call finds slot 0 null, links a call site typed (Object) ->
   * EditTable and stores it, and every later call reads that same cell.
   */
  private static EditTable getEditTable(Object action) {
    CallSiteCell linked = CallSiteCell.cells.get(0);
    if (linked == null) {
      try {
        // If another thread stored slot 0 first, store discards this result and returns that
        // thread's cell, so all callers use one target.
        linked = CallSiteCell.store(0, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "roiqvv", editTableType()), null);
      } catch (LinkageError error) {
        // A failed link is cached too, so each later call rethrows the same error from get()
        // instead of linking again.
        linked = CallSiteCell.store(0, null, error);
      }
    }
    try {
      // invokeExact needs the call's static type to match the target exactly: one Object argument
      // and an EditTable result, as editTableType declares and link checks; changing this helper's
      // parameter type without changing the MethodType would make every call throw
      // WrongMethodTypeException.
      return (EditTable) ((CallSite) linked.get()).getTarget().invokeExact(action);
    } catch (Throwable thrown) {
      // Any throwable from the target, checked or not, propagates unchanged instead of being
      // wrapped.
      throw CallSiteCell.rethrow(thrown);
    }
  }

  /**
   * Slot 1 caches the handle to sp that every link needs; a failure to find sp is cached here and,
   * through the caller's LinkageError catch, also in the caller's own slot.
   */
  private static MethodHandle bootstrapHandle() {
    CallSiteCell linked = CallSiteCell.cells.get(1);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(1, MethodHandles.lookup().findStatic(CordchatActionListener.class, "sp", bootstrapType()), null);
      } catch (ReflectiveOperationException error) {
        // Reflective lookup failures become the matching LinkageError so they can be cached and
        // rethrown like other link failures.
        linked = CallSiteCell.store(1, null, CallSiteCell.toLinkageError(error));
      } catch (LinkageError error) {
        linked = CallSiteCell.store(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  private static MethodType bootstrapType() {
    // Must match sp's declared signature (Object, Object, Object) -> Object, or findStatic fails.
    Class<?>[] parameters = {Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType editTableType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(EditTable.class, parameters);
  }

  private static boolean matchesType(Object p0, Object p1) {
    CallSiteCell linked = CallSiteCell.cells.get(2);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(2, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "11esr02", booleanPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(2, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType booleanPairType() {
    Class<?>[] parameters = {Object.class, Object.class};
    return MethodType.methodType(boolean.class, parameters);
  }

  private static TableAction.ActionType getActionType(Object action) {
    CallSiteCell linked = CallSiteCell.cells.get(3);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(3, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-1dd94vn", actionTypeType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(3, null, error);
      }
    }
    try {
      return (TableAction.ActionType) ((CallSite) linked.get()).getTarget().invokeExact(action);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType actionTypeType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(TableAction.ActionType.class, parameters);
  }

  private static boolean matchesOtherType(Object p0, Object p1) {
    CallSiteCell linked = CallSiteCell.cells.get(4);
    if (linked == null) {
      try {
        // Passes the same name and type as matchesType, so sp resolves the same key and method,
        // but the result is cached separately in slot 4.
        linked = CallSiteCell.store(4, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "11esr02", booleanPairType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(4, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static TableAction.ActionType getOtherActionType(Object action) {
    CallSiteCell linked = CallSiteCell.cells.get(5);
    if (linked == null) {
      try {
        // Same name and type as getActionType, cached separately in slot 5.
        linked = CallSiteCell.store(5, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-1dd94vn", actionTypeType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(5, null, error);
      }
    }
    try {
      return (TableAction.ActionType) ((CallSite) linked.get()).getTarget().invokeExact(action);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static int getSelectedRow(Object table) {
    CallSiteCell linked = CallSiteCell.cells.get(6);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(6, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-pmt4vk", intType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(6, null, error);
      }
    }
    try {
      // The (int) cast gives the invocation an int return type, matching intType; casting to
      // Integer would not match exactly.
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(table);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType intType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(int.class, parameters);
  }

  private static void setCellValue(Object p0, int p1, Object p2, Object p3) {
    CallSiteCell linked = CallSiteCell.cells.get(7);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(7, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", setCellValueType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(7, null, error);
      }
    }
    // Invoking as a statement gives the void return type that invokeExact must match for this void
    // target.
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType setCellValueType() {
    // Shared by both cell writers: a target object, an int row and two Objects, returning nothing.
    Class<?>[] parameters = {Object.class, int.class, Object.class, Object.class};
    return MethodType.methodType(void.class, parameters);
  }

  private static SqlTable getTeamData(Object p0) {
    CallSiteCell linked = CallSiteCell.cells.get(8);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(8, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "1kdkr0k", sqlTableType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(8, null, error);
      }
    }
    try {
      return (SqlTable) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType sqlTableType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(SqlTable.class, parameters);
  }

  private static String getTeamColumn(Object p0) {
    CallSiteCell linked = CallSiteCell.cells.get(9);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(9, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-1g754vm", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(9, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static MethodType stringType() {
    Class<?>[] parameters = {Object.class};
    return MethodType.methodType(String.class, parameters);
  }

  private static void setButtonCellValue(Object p0, int p1, Object p2, Object p3) {
    CallSiteCell linked = CallSiteCell.cells.get(10);
    if (linked == null) {
      try {
        // Same name and type as setCellValue, so the same target is linked, cached in slot 10.
        linked = CallSiteCell.store(10, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", setCellValueType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(10, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static SqlTable getKickCondData(Object p0) {
    CallSiteCell linked = CallSiteCell.cells.get(11);
    if (linked == null) {
      try {
        // Same name and type as getTeamData, cached separately in slot 11.
        linked = CallSiteCell.store(11, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "1kdkr0k", sqlTableType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(11, null, error);
      }
    }
    try {
      return (SqlTable) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  private static String translate(Object p0) {
    CallSiteCell linked = CallSiteCell.cells.get(12);
    if (linked == null) {
      try {
        linked = CallSiteCell.store(12, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", stringType()), null);
      } catch (LinkageError error) {
        linked = CallSiteCell.store(12, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw CallSiteCell.rethrow(thrown);
    }
  }

  /**
   * One slot's link result: either a value (a CallSite or the bootstrap handle) or the
   * LinkageError from failing to produce it, never replaced once stored.
   */
  private static final class CallSiteCell {

    /**
     * Thirteen slots, indexes 0 to 12, one per call helper plus the bootstrap handle in slot 1.
     */
    final static AtomicReferenceArray<CallSiteCell> cells = new AtomicReferenceArray<>(13);

    final Object value;
    final LinkageError error;

    CallSiteCell(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static CallSiteCell store(int cell, Object value, LinkageError error) {
      // compareAndSet from null means the first stored cell wins; losing callers get the winner's
      // cell back, not their own.
      CallSiteCell.cells.compareAndSet(cell, null, new CallSiteCell(value, error));
      return CallSiteCell.cells.get(cell);
    }

    Object get() {
      // Throwing the stored error makes a failed link fail the same way on every call.
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    static Object link(MethodHandle bootstrap, Object... arguments) {
      try {
        // The arguments are the Lookup, the name and the MethodType, in the order sp takes them.
        Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        // Requires the target type to equal the requested MethodType exactly, so a differently
        // typed site fails here rather than at the first invokeExact.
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
     * Keeps an existing LinkageError cause; otherwise picks the error type matching the exception,
     * falling back to IncompatibleClassChangeError. For example, a NoSuchMethodException with no
     * cause becomes a NoSuchMethodError whose cause is that exception.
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
     * Throws t without wrapping: the unchecked cast to T lets checked throwables escape
     * undeclared, and the RuntimeException return type lets callers write throw rethrow(t) so the
     * compiler sees the branch end.
     */
    static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
    }
  }
}
