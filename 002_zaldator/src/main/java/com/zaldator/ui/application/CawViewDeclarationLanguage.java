/*
 * Times each JSF view build and runs follow-up work after it. buildView delegates to the wrapped
 * view declaration language and hands the built view to each listener from the context's
 * configuration. Unless a skip check passes, it then takes the difference of two longs read before
 * and after the build, stores it under "timeline.viewBuild" when two boolean checks pass, and logs
 * the view id when the difference exceeds 2000. Every outside call goes through a private static
 * helper that links a constant call site on first use through the zV bootstrap and caches it, or
 * its linkage error, in its own slot of one shared 17-slot array.
 */
package com.zaldator.ui.application;

import com.zaldator.ui.view.ViewLifeListener;

import java.io.IOException;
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
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewDeclarationLanguage;
import javax.faces.view.ViewDeclarationLanguageWrapper;

/**
 * Delegation comes from ViewDeclarationLanguageWrapper, whose default methods forward to
 * getWrapped(); only buildView is overridden here.
 */
public class CawViewDeclarationLanguage extends ViewDeclarationLanguageWrapper {

  /**
   * Not final, so setWrapped can change the target that every forwarded call uses from then on.
   */
  private ViewDeclarationLanguage wrapped;


  public CawViewDeclarationLanguage(ViewDeclarationLanguage wrapped) {
      this.wrapped = wrapped;
  }

  @Override
  public ViewDeclarationLanguage getWrapped() { return wrapped; }

  /**
   * Replaces the delegate; any buildView after this builds through the new language.
   */
  public void setWrapped(ViewDeclarationLanguage language) {
      this.wrapped = language;
  }

  @Override
  public void buildView(FacesContext context, UIViewRoot view) throws IOException {
    // Read before delegating so the measured span covers the full build and the listener loop that
    // follows.
    long start = readStartTime();
    
    super.buildView(context, view);
    
    // Listeners run even when view is null and even when timing is skipped; each element is cast
    // to ViewLifeListener, so a list entry of another type fails here with ClassCastException.
    for (Object viewLifeListener : getViewLifeListeners(getConfiguration(context))) {
      ((ViewLifeListener) viewLifeListener).afterBuildView(context, view);
    }

    // Returning here skips both the attribute store and the slow-build log, but the listeners have
    // already run.
    boolean isSkipTiming = shouldSkipTiming(context);

    if (isSkipTiming)
      return;

    long after = readCurrentTime();
    // Reads the same member as readStartTime, so the two values share a unit; for example start
    // 1000 and after 3500 gives 2500.
    long viewBuild_exe_ms = after - start;

    // The comparison below is strict, so a span of exactly 2000 is not logged while 2001 is.
    long TIME_THRESHOLD = 2000;
    // Both constants are fetched from MemberTable on every build and cast to the types the checks
    // below expect.
    ProjectStage projectStage = (ProjectStage) MemberTable.constant(-1624513155);

    // --- place time in the attribute map ---
    JSFConfiguration.JSFContextInitParameter parameter = (JSFConfiguration.JSFContextInitParameter) MemberTable.constant(-1124473433);

    // && keeps isParameterEnabled, and with it getConfig, from being linked or called when the
    // first check is false.
    if (isDevelopmentStage(context, projectStage) && isParameterEnabled(getConfig(), parameter)) {
      // The long is boxed through its own call site, since the map takes objects.
      getAttributeMap(context).put("timeline.viewBuild", boxTime(viewBuild_exe_ms));
    }

    // --- log slow view builds ---
    if ((viewBuild_exe_ms > TIME_THRESHOLD) && (view != null)) {
      // Builds the text inside-out: a new StringBuilder gets the view id, then "
      // viewBuild_exe_ms:", then the span, so 2500 yields the id followed by "
      // viewBuild_exe_ms:2500"; the null check above ensures getViewId never receives a null view.
      logMessage(buildString(appendLong(appendText(appendId(new StringBuilder(), getViewId(view)), " viewBuild_exe_ms:"), viewBuild_exe_ms)));
    }
  }

  /**
   * Slot 2; the (List) cast must match the List return in listFromObjectType, because invokeExact
   * requires the call's static type to equal the call site's type exactly.
   */
  private static List getViewLifeListeners(final Object ___thiz) {
    CallSiteLinker l = CallSiteLinker.cells.get(2);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(2, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("p69p83"), (listFromObjectType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(2, null, e);
      }
    }
    try {
      // l.get() rethrows a cached LinkageError, so a member that failed to link fails the same way
      // on every later build.
      return (List) (((CallSite)l.get()).getTarget().invokeExact(___thiz));
    } catch (Throwable e) {
      // pass never returns; the throw keyword only satisfies the compiler, and the original
      // exception, checked or not, reaches the caller unwrapped.
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 3; its result feeds getViewLifeListeners in buildView.
   */
  private static JSFConfiguration getConfiguration(final Object ___thiz) {
    CallSiteLinker l = CallSiteLinker.cells.get(3);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(3, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("1bidpb0"), (configFromObjectType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(3, null, e);
      }
    }
    try {
      return (JSFConfiguration) (((CallSite)l.get()).getTarget().invokeExact(___thiz));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 7; takes two objects and returns a primitive boolean, matching booleanFromTwoObjectsType.
   */
  private static boolean isParameterEnabled(final Object ___thiz, final Object parameter) {
    CallSiteLinker l = CallSiteLinker.cells.get(7);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(7, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("m9rpd6"), (booleanFromTwoObjectsType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(7, null, e);
      }
    }
    try {
      return (boolean) (((CallSite)l.get()).getTarget().invokeExact(___thiz, parameter));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 8; a zero-argument call site, so invokeExact is given no arguments.
   */
  private static JSFConfiguration getConfig() {
    CallSiteLinker l = CallSiteLinker.cells.get(8);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(8, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("-m409v8"), (configNoArgsType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(8, null, e);
      }
    }
    try {
      return (JSFConfiguration) (((CallSite)l.get()).getTarget().invokeExact());
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 10; the returned map receives the timing entry in buildView.
   */
  private static Map getAttributeMap(Object ___thiz) {
    CallSiteLinker l = CallSiteLinker.cells.get(10);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(10, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("151lpa3"), (mapFromObjectType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(10, null, e);
      }
    }
    try {
      return (Map) (((CallSite)l.get()).getTarget().invokeExact(___thiz));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 11; the void return in voidFromObjectType is why this invokeExact has no cast.
   */
  private static void logMessage(Object message) {
    CallSiteLinker l = CallSiteLinker.cells.get(11);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(11, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("-10ga16"), (voidFromObjectType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(11, null, e);
      }
    }
    try {
      ((CallSite)l.get()).getTarget().invokeExact(message);
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 12; turns the finished builder into the logged string.
   */
  private static String buildString(final Object ___thiz) {
    CallSiteLinker l = CallSiteLinker.cells.get(12);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(12, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("19g7pcj"), (stringFromObjectType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(12, null, e);
      }
    }
    try {
      return (String) (((CallSite)l.get()).getTarget().invokeExact(___thiz));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 13; the long parameter stays primitive so it matches stringBuilderFromObjectLongType
   * without boxing.
   */
  private static StringBuilder appendLong(final Object ___thiz, final long value) {
    CallSiteLinker l = CallSiteLinker.cells.get(13);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(13, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("1spppd8"), (stringBuilderFromObjectLongType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(13, null, e);
      }
    }
    try {
      return (StringBuilder) (((CallSite)l.get()).getTarget().invokeExact(___thiz, value));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 14 shares its member id and type with appendId but keeps a separate slot, so each helper
   * links and caches on its own.
   */
  private static StringBuilder appendText(final Object ___thiz, final Object text) {
    CallSiteLinker l = CallSiteLinker.cells.get(14);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(14, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("-1od26ig"), (stringBuilderFromTwoObjectsType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(14, null, e);
      }
    }
    try {
      return (StringBuilder) (((CallSite)l.get()).getTarget().invokeExact(___thiz, text));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  private static StringBuilder appendId(Object ___thiz, Object id) {
    CallSiteLinker l = CallSiteLinker.cells.get(15);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(15, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("-1od26ig"), (stringBuilderFromTwoObjectsType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(15, null, e);
      }
    }
    try {
      return (StringBuilder) (((CallSite)l.get()).getTarget().invokeExact(___thiz, id));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 16; called only on a non-null view.
   */
  private static String getViewId(Object ___thiz) {
    CallSiteLinker l = CallSiteLinker.cells.get(16);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(16, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("d7jlv6"), (stringFromObjectType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(16, null, e);
      }
    }
    try {
      return (String) (((CallSite)l.get()).getTarget().invokeExact(___thiz));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 9; the parameter is a primitive long despite its name, as in boxLongType.
   */
  private static Long boxTime(long ___thiz) {
    CallSiteLinker l = CallSiteLinker.cells.get(9);
    if (l == null) {
      try {
        l = CallSiteLinker.keep(9, CallSiteLinker.link((bootstrapHandle()),
                      (MethodHandles.lookup()),
                      ("-21sa15"), (boxLongType())), null);
      } catch (LinkageError e) {
        l = CallSiteLinker.keep(9, null, e);
      }
    }
    try {
      return (Long) (((CallSite)l.get()).getTarget().invokeExact(___thiz));
    } catch (Throwable e) {
      throw CallSiteLinker.pass(e);
    }
  }

  /**
   * Slot 1 caches a handle to zV, which every other helper passes to link; it is resolved once and
   * shared.
   */
  private static MethodHandle bootstrapHandle() {
      CallSiteLinker l =
              CallSiteLinker.cells.get(1);
      if (l == null) {
          try {
              l = CallSiteLinker.keep(1, (
                      MethodHandles.lookup().findStatic(
                              CawViewDeclarationLanguage.class,
                              "zV", bootstrapType())), null);
          } catch (ReflectiveOperationException e) {
              // A reflective failure is turned into a LinkageError and cached, so later calls
              // rethrow that same error from l.get().
              l = CallSiteLinker.keep(1, null,
                      CallSiteLinker.failure(e));
          } catch (LinkageError e) {
              l = CallSiteLinker.keep(1, null, e);
          }
      }
      // Returns the cached handle or throws the cached error.
      return (MethodHandle) l.get();
  }

  // Bootstrap looked up by name: the call-site name is a base-32 member id.
  private static Object zV(Object lookup, Object name, Object callsiteType) {
      try {
          // lets the catch below name ClassNotFoundException
          if (false) {
              throw (ClassNotFoundException) null;
          }
          // The call-site name is parsed as a base-32 int (a leading minus gives a negative id),
          // the member from MemberTable is unreflected with the caller's lookup, and asType adapts
          // it to the requested type; a ConstantCallSite keeps that target fixed.
          return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberTable.method(Integer.valueOf((String) name, 32)))
                  .asType((MethodType) callsiteType));
      } catch (ClassNotFoundException | IllegalAccessException e) {
          throw new BootstrapMethodError(e);
      }
  }


    /**
     * Matches zV's three Object parameters and Object return; findStatic fails if the two drift
     * apart.
     */
    private static MethodType bootstrapType() {
      return (MethodType.methodType((Object.class), (Object.class), (Object.class), (Object.class)));
    }
    private static MethodType longNoArgsType() {
      return (MethodType.methodType((long.class)));
    }
    private static MethodType listFromObjectType() {
      return (MethodType.methodType((List.class), (Object.class)));
    }
    private static MethodType configFromObjectType() {
      return (MethodType.methodType((JSFConfiguration.class), (Object.class)));
    }
    private static MethodType booleanFromTwoObjectsType() {
      return (MethodType.methodType((boolean.class), (Object.class), (Object.class)));
    }
    private static MethodType configNoArgsType() {
      return (MethodType.methodType((JSFConfiguration.class)));
    }
    private static MethodType mapFromObjectType() {
      return (MethodType.methodType((Map.class), (Object.class)));
    }
    private static MethodType boxLongType() {
      return (MethodType.methodType((Long.class), (long.class)));
    }
    private static MethodType voidFromObjectType() {
      return (MethodType.methodType((void.class), (Object.class)));
    }
    private static MethodType stringFromObjectType() {
      return (MethodType.methodType((String.class), (Object.class)));
    }
    private static MethodType stringBuilderFromTwoObjectsType() {
      return (MethodType.methodType((StringBuilder.class), (Object.class), (Object.class)));
    }
    private static MethodType stringBuilderFromObjectLongType() {
      return (MethodType.methodType((StringBuilder.class), (Object.class), (long.class)));
    }

    /**
     * Holds one linked value or one linkage error per slot; a slot, once filled, is never
     * replaced.
     */
    private static final class CallSiteLinker {
        /**
         * Seventeen slots cover indices 0 through 16 used by the helpers; a new helper needs a
         * fresh index and a larger array.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(17);
        final Object value;
        final LinkageError error;
        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * compareAndSet lets only the first writer fill a slot; a thread that loses the race gets
         * the stored winner back, so all threads use the same call site even if two linked at
         * once.
         */
        static CallSiteLinker keep(int i, Object v, LinkageError e) {
            cells.compareAndSet(i, null, new CallSiteLinker(v, e));
            return cells.get(i);
        }
        /**
         * An error takes precedence, so a failed slot never yields a value.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }
        /**
         * args is always (lookup, name, type), and args[2] is the type the target must equal.
         */
        static Object link(MethodHandle bootstrap, Object... args) {
            try {
                Object cs = bootstrap.invokeWithArguments(args);
                if (!(cs instanceof CallSite)) throw new ClassCastException();
                // Exact equality guarantees the helper's later invokeExact matches; asType in zV
                // normally produces this type.
                if (!((CallSite)cs).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return cs;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (!(bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class)) throw new BootstrapMethodError();
                return (MethodHandles.identity((Class)args[2])).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a reflective failure to the matching LinkageError; a NoSuchMethodException with no
         * cause, for example, becomes a NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            LinkageError error;
            // A LinkageError already sitting as the cause is returned as is, without wrapping.
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            // IncompatibleClassChangeError is the fallback for any other subtype; the checks below
            // may overwrite it.
            error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }
        /**
         * The unchecked cast to T is erased, so any throwable, checked ones included, leaves here
         * without being declared or wrapped.
         */
        static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
            throw (T) e;
        }
    }

  /**
   * Slot 6; same caching as the other helpers, with linking and storing split into two statements.
   */
  private static boolean isDevelopmentStage(final Object ___thiz, final Object stage) {
      CallSiteLinker l = CallSiteLinker.cells.get(6);

      if (null == l) {

          try {
            Object lbk = CallSiteLinker.link(bootstrapHandle(),
                                              MethodHandles.lookup(),
                                              "bidpbs",
                                              booleanFromTwoObjectsType());
              // If another thread filled slot 6 first, keep returns that stored entry and this lbk
              // is dropped.
              l = CallSiteLinker.keep(6, lbk, null);
          } catch (LinkageError e) {
              l = CallSiteLinker.keep(6, null, e);
          }
      }
      try {
          return (boolean) (((CallSite) l.get()).getTarget().invokeExact(___thiz, stage));
      } catch (Throwable e) {
          throw CallSiteLinker.pass(e);
      }
  }

    /**
     * Slot 0; shares its member id with readCurrentTime, which keeps its own slot 5.
     */
    private static long readStartTime() {
        CallSiteLinker l = CallSiteLinker.cells.get(0);
        if (l == null) {
            try {
                l = CallSiteLinker.keep(0, CallSiteLinker.link((bootstrapHandle()),
                        (MethodHandles.lookup()),
                        ("-12vk6it"), (longNoArgsType())), null);
            } catch (LinkageError e) {
                l = CallSiteLinker.keep(0, null, e);
            }
        }
        try {
            return (long) (((CallSite)l.get()).getTarget().invokeExact());
        } catch (Throwable e) {
            throw CallSiteLinker.pass(e);
        }
    }


    /**
     * Slot 5; read after the listeners so the span covers them as well as the build.
     */
    private static long readCurrentTime() {
        CallSiteLinker l = CallSiteLinker.cells.get(5);
        if (l == null) {
            try {
                l = CallSiteLinker.keep(5, CallSiteLinker.link((bootstrapHandle()),
                        (MethodHandles.lookup()),
                        ("-12vk6it"), (longNoArgsType())), null);
            } catch (LinkageError e) {
                l = CallSiteLinker.keep(5, null, e);
            }
        }
        try {
            return (long) (((CallSite)l.get()).getTarget().invokeExact());
        } catch (Throwable e) {
            throw CallSiteLinker.pass(e);
        }
    }

    /**
     * Slot 4; a true result makes buildView return before any timing work.
     */
    private static boolean shouldSkipTiming(final Object ___thiz) {
        CallSiteLinker l = CallSiteLinker.cells.get(4);
        if (l == null) {
            try {
                l = CallSiteLinker.keep(4, CallSiteLinker.link((bootstrapHandle()),
                        (MethodHandles.lookup()),
                        ("-74e6lq"), (booleanFromObjectType())), null);
            } catch (LinkageError e) {
                l = CallSiteLinker.keep(4, null, e);
            }
        }
        try {
            return (boolean) (((CallSite)l.get()).getTarget().invokeExact(___thiz));
        } catch (Throwable e) {
            throw CallSiteLinker.pass(e);
        }
    }

    /**
     * Used only by shouldSkipTiming; it must stay (Object) to boolean to match that helper's
     * invokeExact.
     */
    private static MethodType booleanFromObjectType() {
        return (MethodType.methodType((boolean.class), (Object.class)));
    }
}
