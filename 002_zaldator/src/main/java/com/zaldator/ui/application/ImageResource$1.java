/*
 * Builds an int table that maps three ProjectStage constants to the case numbers 1, 2 and 3,
 * indexed by each constant's ordinal, for switch statements to read. The static initializer sizes
 * the array from the enum's value count, passes it to ReflectionHelper.putValue and reads it back
 * with getValue under the same key, then writes one case number per constant. Enum values and
 * ordinals are reached through method handles: each site method links a CallSite through the
 * bootstrap method Tf on first use and caches it, or its linkage error, in one slot of
 * CallSiteLinkage.cells. Slot 1 holds the bootstrap handle that slots 0, 2, 3 and 4 share.
 */
package com.zaldator.ui.application;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.ProjectStage;

class ImageResource$1 {
   static int[] $SwitchMap$javax$faces$application$ProjectStage;

   static {
      // The array length equals the number of values that valuesSite returns, so every ordinal is
      // a valid index, and the cast requires that site to yield a ProjectStage array.
      ReflectionHelper.putValue(-542382539, new int[((ProjectStage[])valuesSite()).length]);

      // Each write has its own try, so a NoSuchFieldError for one constant leaves its entry at 0
      // while the rest are still filled; 0 therefore means no mapped case.
      try {
         ((int[])ReflectionHelper.getValue(-542382539))[ordinalSite1((ProjectStage)ReflectionHelper.getValue(-1624513155))] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ((int[])ReflectionHelper.getValue(-542382539))[ordinalSite2((ProjectStage)ReflectionHelper.getValue(2061690423))] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ((int[])ReflectionHelper.getValue(-542382539))[ordinalSite3((ProjectStage)ReflectionHelper.getValue(1710089782))] = 3;
      } catch (NoSuchFieldError ignored) {
      }
   }

   // Bootstrap method: resolves the method encoded in the name and binds it to a constant call site.
   private static Object Tf(Object lookup, Object methodName, Object type) {
      try {
         if (false) {
            throw (ClassNotFoundException)null;
         } else {
            // The name is parsed as a base-32 integer to pick the method through
            // ReflectionHelper.findMethod, and asType adapts it to the requested call-site type so
            // that invokeExact at the site matches exactly.
            return new ConstantCallSite(
               ((MethodHandles.Lookup)lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf((String)methodName, 32))).asType((MethodType)type)
            );
         }
      } catch (ClassNotFoundException | IllegalAccessException e) {
         throw new BootstrapMethodError(e);
      }
   }

   private static Object valuesSite() {
      // Slot 0 caches the values call site: only the first call links it, and later calls reuse
      // the stored result.
      CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
      if (linked == null) {
         try {
            linked = CallSiteLinkage.store(0, CallSiteLinkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "1ec5phi", noArgsObjectType()), null);
         } catch (LinkageError error) {
            // A linkage failure is cached as well, so every later call rethrows the same error
            // instead of linking again.
            linked = CallSiteLinkage.store(0, null, error);
         }
      }

      try {
         // invokeExact needs the type ()Object exactly, which noArgsObjectType supplies when
         // linking.
         return (Object)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallSiteLinkage.rethrow(thrown);
      }
   }

   /**
    * Shared by all four sites; a ReflectiveOperationException is turned into a LinkageError so it
    * can be stored in the cell like any other failure.
    */
   private static MethodHandle bootstrapHandle() {
      CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
      if (linked == null) {
         try {
            linked = CallSiteLinkage.store(
               1, MethodHandles.lookup().findStatic(ImageResource$1.class, "Tf", bootstrapType()), null
            );
         } catch (ReflectiveOperationException error) {
            linked = CallSiteLinkage.store(1, null, CallSiteLinkage.toLinkageError(error));
         } catch (LinkageError error) {
            linked = CallSiteLinkage.store(1, null, error);
         }
      }

      return (MethodHandle)linked.get();
   }

   private static MethodType bootstrapType() {
      // These three Object parameters and the Object return must match Tf, or findStatic fails.
      Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
      return MethodType.methodType(Object.class, parameters);
   }

   private static MethodType noArgsObjectType() {
      Class[] parameters = new Class[]{};
      return MethodType.methodType(Object.class, (Class[])parameters);
   }

   /**
    * Slots 2, 3 and 4 each hold their own call site with the same name and type, linked
    * independently on first use.
    */
   private static int ordinalSite1(Object stage) {
      CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
      if (linked == null) {
         try {
            linked = CallSiteLinkage.store(
               2, CallSiteLinkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "sohphk", ordinalType()), null
            );
         } catch (LinkageError error) {
            linked = CallSiteLinkage.store(2, null, error);
         }
      }

      try {
         // The call type (Object)int matches ordinalType, as invokeExact requires.
         return (int)((CallSite)linked.get()).getTarget().invokeExact(stage);
      } catch (Throwable thrown) {
         throw CallSiteLinkage.rethrow(thrown);
      }
   }

   private static MethodType ordinalType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(Integer.TYPE, parameters);
   }

   private static int ordinalSite2(Object stage) {
      CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
      if (linked == null) {
         try {
            linked = CallSiteLinkage.store(
               3, CallSiteLinkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "sohphk", ordinalType()), null
            );
         } catch (LinkageError error) {
            linked = CallSiteLinkage.store(3, null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(stage);
      } catch (Throwable thrown) {
         throw CallSiteLinkage.rethrow(thrown);
      }
   }

   private static int ordinalSite3(Object stage) {
      CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
      if (linked == null) {
         try {
            linked = CallSiteLinkage.store(
               4, CallSiteLinkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "sohphk", ordinalType()), null
            );
         } catch (LinkageError error) {
            linked = CallSiteLinkage.store(4, null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(stage);
      } catch (Throwable thrown) {
         throw CallSiteLinkage.rethrow(thrown);
      }
   }

   /**
    * Holds either a linked value or the LinkageError raised while linking it; get returns the one
    * that was set.
    */
   private static final class CallSiteLinkage {
      final Object value;
      final LinkageError error;
      static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(5);

      CallSiteLinkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static CallSiteLinkage store(int cell, Object value, LinkageError error) {
         // compareAndSet keeps the first result when threads race, and reading the cell back gives
         // every thread that same winner.
         cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
         return cells.get(cell);
      }

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Arguments are the lookup, name and type; the result must be a CallSite whose target type
       * equals arguments[2], else a WrongMethodTypeException or ClassCastException is raised and
       * wrapped in BootstrapMethodError, while Errors pass through unchanged.
       */
      static Object makeCallSite(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            if (made instanceof CallSite) {
               if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                  throw new WrongMethodTypeException();
               } else {
                  return made;
               }
            } else {
               throw new ClassCastException();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object makeConstant(MethodHandle bootstrap, Object... arguments) {
         try {
            // The bootstrap must take at least two parameters, the first a Lookup; the result is
            // then passed through an identity handle typed by arguments[2].
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               Object made = bootstrap.invokeWithArguments(arguments);
               return MethodHandles.identity((Class<?>)arguments[2]).invoke(made);
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError toLinkageError(ReflectiveOperationException thrown) {
         // A cause that is already a LinkageError is returned as is; otherwise later checks
         // overwrite earlier ones, so a NoSuchMethodException becomes NoSuchMethodError and an
         // unmatched type stays IncompatibleClassChangeError.
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         } else {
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

            // The new error keeps the underlying cause when there is one, else the reflective
            // exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
         }
      }

      /**
       * T is inferred as RuntimeException at each call, so any Throwable, checked or not, is
       * thrown without being declared; the return type only lets callers write throw before the
       * call.
       */
      static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
