/*
 * Reacts to an edit-table action: when the action matches either of two action types, it writes a
 * role name, a team value and a translated condition label into the current row of three tables
 * taken from an M18CordchatHander. Every outside call is routed through a private static helper
 * that links a method handle on first use and then invokes it exactly. Each helper owns one slot
 * of the shared CallSiteCache.cells array, and the bootstrap handle in slot 1 must resolve before
 * any other slot can link. A slot is filled once, with either a call site or the LinkageError that
 * linking raised.
 */
package com.zaldator.web.handler;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.util.BpmShareUtil;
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

/**
 * Listener bound to one M18CordchatHander; it holds no other instance state, and all linking state
 * is static and shared by every instance.
 */
class M18CordchatHanderClosure implements TableActionListener {
   /**
    * Handler given at construction; afterAction reaches its handler through
    * MemberAccessor.readField rather than this field directly.
    */
   final M18CordchatHander handler;

   /**
    * Stores the handler so the listener can be registered on an edit table and act for it later.
    */
   M18CordchatHanderClosure(M18CordchatHander handler) {
      this.handler = handler;
   }

   /**
    * Runs after the table has applied an action; only the two action types tested below lead to
    * any cell writes, and any other type returns with no change.
    */
   @Override
   public void afterAction(TableAction action) {
      // The table is resolved before the type test, so this call runs on every action, including
      // those that end up writing nothing.
      EditTable table = resolveTable(action);
      // Two separate comparisons joined by OR, each pairing a constant from
      // MemberAccessor.resolveConstant with a type read from the action; the second is evaluated
      // only when the first is false.
      if (isFirstActionType((TableAction.ActionType) MemberAccessor.resolveConstant(39218184), getFirstActionType(action))
            || isSecondActionType((TableAction.ActionType) MemberAccessor.resolveConstant(1970301955), getSecondActionType(action))) {
         // One row index is read once and reused for all three writes, so the role, team and
         // condition cells always land in the same row.
         int i = getCurrentRow(table);
         // Role column of the current row gets a name derived from a CordchatRole constant; each
         // write below fetches the handler afresh through MemberAccessor.readField.
         setRoleCell(getRoleTable((M18CordchatHander) MemberAccessor.readField(this, -1700566003)), i, "role",
               getRoleName((BpmShareUtil.CordchatRole) MemberAccessor.resolveConstant(465071111)));
         // Team column of the same row gets a value read from the handler, written after the role
         // cell.
         setTeamCell(getTeamTable((M18CordchatHander) MemberAccessor.readField(this, -1700566003)), i, "team",
               getTeamValue((M18CordchatHander) MemberAccessor.readField(this, -1700566003)));
         // Condition button column gets the text returned for the key "condition.includedAll";
         // this is the last of the three writes.
         setInviteCondCell(getInviteCondTable((M18CordchatHander) MemberAccessor.readField(this, -1700566003)), i, "inviteCondBtn",
               translate("condition.includedAll"));
      }
   }

   // Bootstrap for the lazily linked call sites below; looked up by name in bootstrapHandle().
   private static Object zb(Object lookup, Object encodedId, Object type) {
      // Any failure to make the call site is reported as BootstrapMethodError, a LinkageError, so
      // the calling helper caches it in its slot.
      try {
         if (false) {
            throw (ClassNotFoundException) null;
         }
         // The name string is parsed in base 32 (for example "10" gives 32) and the result picks a
         // method via MemberAccessor.resolveMethod. The method is unreflected and adapted to the
         // requested type; a ConstantCallSite never changes target, so a cached site stays valid.
         return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberAccessor.resolveMethod(Integer.valueOf((String) encodedId, 32))).asType((MethodType) type));
      } catch (IllegalAccessException | ClassNotFoundException error) {
         throw new BootstrapMethodError(error);
      }
   }

   /**
    * Returns the EditTable for an action through slot 0. On a later call the cached site is
    * invoked directly; the first call links it, or records the link error.
    */
   private static EditTable resolveTable(Object target) {
      // A null slot means no thread has linked this site yet; a non-null slot holds either a site
      // or a recorded error.
      CallSiteCache cached = CallSiteCache.cells.get(0);
      if (cached != null) {
         try {
            return (EditTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            // bootstrapHandle() is called inside this try, so if the bootstrap lookup itself
            // failed, its LinkageError is also caught here and cached in slot 0.
            cached = CallSiteCache.store(0, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "roiqvv", resolveTableType()), null);
         } catch (LinkageError error) {
            // Recording the error means every later call rethrows the same LinkageError from get()
            // instead of trying to link again.
            cached = CallSiteCache.store(0, null, error);
         }

         // invokeExact needs the cast and argument types to match resolveTableType exactly,
         // (Object)EditTable; changing the cast breaks the call with WrongMethodTypeException.
         try {
            return (EditTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Finds the static method zb once and caches the handle in slot 1; every other slot passes it
    * to linkSite as the bootstrap.
    */
   private static MethodHandle bootstrapHandle() {
      CallSiteCache cached = CallSiteCache.cells.get(1);
      if (cached == null) {
         try {
            // The type asked for must equal zb's declared (Object,Object,Object)Object signature,
            // or findStatic fails.
            cached = CallSiteCache.store(1, MethodHandles.lookup().findStatic(M18CordchatHanderClosure.class, "zb", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            // Checked reflection failures are turned into the matching LinkageError so they can be
            // cached and rethrown unchecked.
            cached = CallSiteCache.store(1, null, CallSiteCache.toLinkageError(error));
         } catch (LinkageError error) {
            cached = CallSiteCache.store(1, null, error);
         }
      }

      // Throws the cached LinkageError when the lookup failed, on this call and on every later
      // one.
      return (MethodHandle) cached.get();
   }

   /**
    * Signature of zb: lookup, encoded name and target type, all typed Object.
    */
   private static MethodType bootstrapType() {
      return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
   }

   /**
    * Site type for resolveTable: one Object argument, EditTable result.
    */
   private static MethodType resolveTableType() {
      return MethodType.methodType(EditTable.class, Object.class);
   }

   /**
    * Slot 2 holds a two-argument boolean site; its result decides, with isSecondActionType,
    * whether afterAction writes cells.
    */
   private static boolean isFirstActionType(Object expected, Object actual) {
      CallSiteCache cached = CallSiteCache.cells.get(2);
      if (cached != null) {
         try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(expected, actual);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(2, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "11esr02", booleanPairType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(2, null, error);
         }

         try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(expected, actual);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Shared by slots 2 and 4; the primitive boolean return must match the (boolean) cast used at
    * invokeExact.
    */
   private static MethodType booleanPairType() {
      return MethodType.methodType(Boolean.TYPE, Object.class, Object.class);
   }

   /**
    * Slot 3 reads an ActionType from the given object; its encoded name is the same as slot 5's,
    * but the two slots link and cache separately.
    */
   private static TableAction.ActionType getFirstActionType(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(3);
      if (cached != null) {
         try {
            return (TableAction.ActionType) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(3, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1dd94vn", actionTypeType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(3, null, error);
         }

         try {
            return (TableAction.ActionType) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Site type for the ActionType readers: one Object argument.
    */
   private static MethodType actionTypeType() {
      return MethodType.methodType(TableAction.ActionType.class, Object.class);
   }

   /**
    * Same encoded name and type as slot 2, but linked and cached in its own slot 4, so a failure
    * in one slot does not fill the other.
    */
   private static boolean isSecondActionType(Object expected, Object actual) {
      CallSiteCache cached = CallSiteCache.cells.get(4);
      if (cached != null) {
         try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(expected, actual);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(4, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "11esr02", booleanPairType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(4, null, error);
         }

         try {
            return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(expected, actual);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Slot 5 reads the second ActionType that afterAction compares.
    */
   private static TableAction.ActionType getSecondActionType(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(5);
      if (cached != null) {
         try {
            return (TableAction.ActionType) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(5, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1dd94vn", actionTypeType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(5, null, error);
         }

         try {
            return (TableAction.ActionType) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Slot 6 gives the int row index from the table; the primitive int return avoids boxing and
    * must match intType exactly.
    */
   private static int getCurrentRow(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(6);
      if (cached != null) {
         try {
            return (int) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(6, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-pmt4vk", intType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(6, null, error);
         }

         try {
            return (int) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * int result from one Object argument, matching the (int) cast in getCurrentRow.
    */
   private static MethodType intType() {
      return MethodType.methodType(Integer.TYPE, Object.class);
   }

   /**
    * Slot 7 writes one cell; the row stays a primitive int and the column name and value go in as
    * Object to match setCellValueType.
    */
   private static void setRoleCell(Object table, int row, Object column, Object value) {
      CallSiteCache cached = CallSiteCache.cells.get(7);
      if (cached != null) {
         try {
            ((CallSite) cached.get()).getTarget().invokeExact(table, row, column, value);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(7, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", setCellValueType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(7, null, error);
         }

         try {
            ((CallSite) cached.get()).getTarget().invokeExact(table, row, column, value);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * void result with (Object, int, Object, Object) arguments, shared by the three cell writers in
    * slots 7, 10 and 13.
    */
   private static MethodType setCellValueType() {
      return MethodType.methodType(Void.TYPE, Object.class, Integer.TYPE, Object.class, Object.class);
   }

   /**
    * Slot 8 reads the SqlTable for the role column from a handler object.
    */
   private static SqlTable getRoleTable(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(8);
      if (cached != null) {
         try {
            return (SqlTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(8, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-4k54vq", sqlTableType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(8, null, error);
         }

         try {
            return (SqlTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   private static MethodType sqlTableType() {
      return MethodType.methodType(SqlTable.class, Object.class);
   }

   /**
    * Slot 9 turns a CordchatRole constant into the String written to the role cell.
    */
   private static String getRoleName(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(9);
      if (cached != null) {
         try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(9, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-7tn4vg", stringType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(9, null, error);
         }

         try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   private static MethodType stringType() {
      return MethodType.methodType(String.class, Object.class);
   }

   /**
    * Slot 10 writes the team cell; same name and type as slot 7, linked separately.
    */
   private static void setTeamCell(Object table, int row, Object column, Object value) {
      CallSiteCache cached = CallSiteCache.cells.get(10);
      if (cached != null) {
         try {
            ((CallSite) cached.get()).getTarget().invokeExact(table, row, column, value);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(10, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", setCellValueType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(10, null, error);
         }

         try {
            ((CallSite) cached.get()).getTarget().invokeExact(table, row, column, value);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Slot 11 reads the SqlTable for the team column; same name as slots 8 and 14.
    */
   private static SqlTable getTeamTable(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(11);
      if (cached != null) {
         try {
            return (SqlTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(11, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-4k54vq", sqlTableType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(11, null, error);
         }

         try {
            return (SqlTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Slot 12 reads the team String from the handler.
    */
   private static String getTeamValue(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(12);
      if (cached != null) {
         try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(12, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-1g754vm", stringType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(12, null, error);
         }

         try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Slot 13 writes the condition button cell.
    */
   private static void setInviteCondCell(Object table, int row, Object column, Object value) {
      CallSiteCache cached = CallSiteCache.cells.get(13);
      if (cached != null) {
         try {
            ((CallSite) cached.get()).getTarget().invokeExact(table, row, column, value);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(13, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", setCellValueType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(13, null, error);
         }

         try {
            ((CallSite) cached.get()).getTarget().invokeExact(table, row, column, value);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Slot 14 reads the SqlTable for the condition column.
    */
   private static SqlTable getInviteCondTable(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(14);
      if (cached != null) {
         try {
            return (SqlTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(14, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-4k54vq", sqlTableType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(14, null, error);
         }

         try {
            return (SqlTable) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * Slot 15 maps a key object to the String written into the condition cell.
    */
   private static String translate(Object target) {
      CallSiteCache cached = CallSiteCache.cells.get(15);
      if (cached != null) {
         try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      } else {
         try {
            cached = CallSiteCache.store(15, CallSiteCache.linkSite(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", stringType()), null);
         } catch (LinkageError error) {
            cached = CallSiteCache.store(15, null, error);
         }

         try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(target);
         } catch (Throwable thrown) {
            throw CallSiteCache.rethrow(thrown);
         }
      }
   }

   /**
    * One immutable cache entry, holding either a linked value or the LinkageError linking raised,
    * plus the static slot array and the linking helpers.
    */
   private static final class CallSiteCache {
      /**
       * Sixteen slots, indices 0 to 15, each owned by exactly one helper above; a new helper needs
       * a new index and a larger array.
       */
      static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(16);
      /**
       * Linked CallSite or MethodHandle; null when error is set.
       */
      final Object value;
      final LinkageError error;

      /**
       * Exactly one of value and error is expected to be non-null, as every store call passes one
       * of them as null.
       */
      CallSiteCache(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * Publishes an entry only if the slot is still empty and returns whatever the slot then
       * holds.
       */
      static CallSiteCache store(int cell, Object value, LinkageError error) {
         // When two threads link the same slot at once, the first compareAndSet wins; the second
         // thread's entry is dropped and it returns the winner's, so all callers share one site.
         cells.compareAndSet(cell, null, new CallSiteCache(value, error));
         return cells.get(cell);
      }

      /**
       * Unwraps the entry: a recorded failure is rethrown every time, so a slot that failed to
       * link never recovers.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Runs the bootstrap with (lookup, name, type) and checks what it returns before the site is
       * cached.
       */
      static Object linkSite(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            // A bootstrap that returns anything but a CallSite is rejected before it can be
            // cached.
            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return made;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object linkConstant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
               return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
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
       * Maps a reflection exception to the LinkageError the JVM would raise for the same lookup
       * failure.
       */
      static LinkageError toLinkageError(ReflectiveOperationException thrown) {
         // A cause that is already a LinkageError is returned as it is, without wrapping.
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError) thrown.getCause();
         } else {
            // IncompatibleClassChangeError is the default; the checks below replace it for the
            // three specific exception kinds, and since those kinds are distinct classes at most
            // one applies.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
               error = new IllegalAccessError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(thrown.getMessage());
            }

            // The cause is the original cause when there is one, else the exception itself; a
            // NoSuchMethodException with no cause becomes a NoSuchMethodError caused by that
            // exception.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
         }
      }

      /**
       * Throws any Throwable, checked or not, unchanged; the unchecked cast to T is erased at
       * runtime, and the RuntimeException return type lets callers write throw rethrow(...) to
       * satisfy the compiler.
       */
      @SuppressWarnings("unchecked")
      static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
