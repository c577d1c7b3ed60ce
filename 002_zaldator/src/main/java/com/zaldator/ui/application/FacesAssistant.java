/*
 * Keeps an instance of this class reachable from the current thread, tracks wait actions by client
 * id, and runs the configured message handlers over the current faces messages, while subclasses
 * supply the partial-update, callback and script bookkeeping. Lookups go first to a per-thread
 * slot held in INSTANCE. When that slot is empty, they go to a map obtained from the current
 * FacesContext under INSTANCE_KEY, and a found instance is copied back into the slot. Many calls
 * into other types go through private helpers that link a method handle on first use via the gI
 * bootstrap and cache the call site, or the linkage error, in a numbered Linkage cell. The static
 * initializer creates INSTANCE and computes INSTANCE_KEY before any lookup can run.
 */
package com.zaldator.ui.application;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public abstract class FacesAssistant {

    /**
     * Per-thread slot for the current instance, created in the static initializer;
     * getCurrentInstance fills it from the context map on demand, and setCurrentInstance and
     * releaseThreadLocalCache pass it to the helpers named for setting and removing.
     */
    private static ThreadLocal<FacesAssistant> INSTANCE;

    /**
     * Holds at most one action per client id, because registerWaitAction overwrites any existing
     * entry for the same id.
     */
    private final Map<String, WaitAction> WAIT_ACTION_MAP = new HashMap<String, WaitAction>();
    private boolean waitResponse = false;
    private WebClient client;

    /**
     * Key under which the instance is stored in the context map; it is computed once from the
     * class object in the static initializer, so every lookup and store uses the same string.
     */
    private static String INSTANCE_KEY;

    /**
     * Reads the per-thread slot first and falls back to the context map only when the slot yields
     * null and a FacesContext exists whose response is not complete, so a finished response never
     * refills the slot. A non-null instance found in the map is stored in the slot, so later calls
     * on this thread skip the map. The final read uses a second helper that links the same name
     * and type as the first, so it returns the slot after any store, or null when neither source
     * had an instance.
     */
    public static FacesAssistant getCurrentInstance() {
        if (threadLocalGet(INSTANCE) == null) {
            FacesContext facesContext = currentFacesContext();
            if (facesContext != null && !isResponseComplete(facesContext)) {
                FacesAssistant contextInstance = (FacesAssistant) getContextMap(facesContext).get(INSTANCE_KEY);

                if (contextInstance != null) {
                    threadLocalSet(INSTANCE, contextInstance);
                }
            }
        }

        return (FacesAssistant) threadLocalGetValue(INSTANCE);
    }

    /**
     * Keeps the slot and the context map in step: null clears the entry from both, and anything
     * else is written to both under INSTANCE_KEY. Each branch reaches the map through its own
     * helper and cell, although all three map helpers link the same name and type.
     */
    public static void setCurrentInstance(FacesAssistant facesAssistant, FacesContext facesContext) {
        if (facesAssistant == null) {
            threadLocalRemove(INSTANCE);
            getContextMapForRemove(facesContext).remove(INSTANCE_KEY);
        } else {
            threadLocalSetCurrent(INSTANCE, facesAssistant);
            getContextMapForPut(facesContext).put(INSTANCE_KEY, facesAssistant);
        }

    }

    /**
     * Passes only the per-thread slot and leaves the context map entry untouched.
     */
    public static void releaseThreadLocalCache() {
        threadLocalRelease(INSTANCE);
    }

    public abstract void update(String componentId);

    public abstract void setRenderAll(boolean renderAll);

    public abstract boolean isRenderAll();

    public abstract boolean isFormUpdate();

    public abstract void setFormUpdate(String updateForm);

    public abstract String getFormUpdate();

    public abstract Map<String, Object> getCallbackParams();

    public abstract List<String> getScriptsToExecute();

    public abstract boolean isAjaxRequest();

    public abstract void addCallbackParam(String param, Object value);

    public abstract void execute(String script);

    public abstract Map<String, String> getPartialUpdate();

    public abstract void addPartialUpdate(String clientId, String content);

    public abstract boolean isPartialUpdate(UIComponent component);

    public abstract String getParitalUpdateId(UIComponent component);

    /**
     * Fetches the context, its message list and the configuration, then hands the same message
     * list to each handler in list order, so a handler that changes the list affects the handlers
     * after it. An empty handler list leaves the messages untouched.
     */
    public void handleFacesMessage() {
        FacesContext facesContext = getFacesContext();
        List facesMessages = getFacesMessages(facesContext);
        JSFConfiguration config = getJsfConfiguration(facesContext);
        List handlers = getMessageHandlers(config);
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            MessageHandler handler = (MessageHandler) iterator.next();
            handler.handleMessage(facesContext, facesMessages);
        }

    }

    /**
     * Returns null when no action was registered for this client id.
     */
    public WaitAction getWaitAction(String clientId) {
        return WAIT_ACTION_MAP.get(clientId);
    }

    /**
     * True once at least one action has been registered; the only way shown to remove entries is
     * through the live map that getWaitActions returns.
     */
    public boolean hasWaitAction() {
        return WAIT_ACTION_MAP.size() > 0;
    }

    /**
     * Returns null when the component has no registered action; otherwise it returns the id read
     * from the action through a linked helper.
     */
    public String getWaitID(String componentID) {
        WaitAction waitAction = getWaitAction(componentID);
        return waitAction != null ? getWaitActionId(waitAction) : null;
    }

    /**
     * Builds a fresh action with a newly generated id each time, so registering the same client id
     * twice replaces the first action and getWaitID then reports the second id.
     */
    public WaitAction registerWaitAction(String clientId) {
        WaitAction waitAction = new WaitAction(generateWaitActionId(), clientId);
        WAIT_ACTION_MAP.put(clientId, waitAction);
        return waitAction;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by callers show up in
     * getWaitAction and hasWaitAction.
     */
    public Map<String, WaitAction> getWaitActions() {
        return WAIT_ACTION_MAP;
    }

    public abstract void prependPartialResponse(String clientId, String content);

    public abstract String getPrependParitialResponse(String clientId);

    public abstract void appendPartialResponse(String clientId, String content);

    public abstract String getAppendPartialResponse(String clientId);

    public WebClient getClient() {
        return client;
    }

    public void setClient(WebClient client) {
        this.client = client;
    }

    // Bootstrap for the dynamic call sites below; the name is looked up reflectively.
    private static Object gI(Object o, Object o1, Object o2) {
        // A NumberFormatException from parsing the name is not caught here; Linkage.site wraps it
        // in a BootstrapMethodError.
        try {
            // This branch never runs; it lets the try block throw ClassNotFoundException, which
            // keeps the catch clause below legal whatever ReflectionHelper.findMethod declares.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // o is the caller's Lookup, o1 the name string and o2 the requested MethodType. The
            // name is parsed as a base-32 integer (digits 0-9 then a-v, with an optional minus
            // sign; for example "10" gives 32) and passed to ReflectionHelper.findMethod. The
            // Method found is unreflected and adapted with asType to o2, and the ConstantCallSite
            // fixes that target for the life of the site.
            return new ConstantCallSite(((MethodHandles.Lookup) o)
                    .unreflect(ReflectionHelper.findMethod(Integer.valueOf((String) o1, 32)))
                    .asType((MethodType) o2));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so this failure is what the callers' catch
            // clauses store in their cells.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Every linked helper below follows this pattern. It reads its cell, and if the cell is empty
     * it links a call site from the bootstrap handle, this class's lookup, a name string and the
     * exact MethodType, then stores that site or any LinkageError. The call itself uses
     * invokeExact, whose symbolic type must match exactly: here the Object argument and the String
     * cast give (Object)String, which is what objectToStringType builds. Linkage.pass rethrows
     * anything the target throws unchanged.
     */
    private static String resolveInstanceKey(Object p0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // Linkage.keep returns whichever entry won the race for the cell, so two threads
                // linking at once end up using the same call site.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3e1m1h",
                        objectToStringType()), null);
            } catch (LinkageError error) {
                // Storing the error makes later calls rethrow it from get() instead of retrying
                // the link.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the handle to gI rather than a call site, and every other cell uses it for
     * linking. If the cell holds an error, get() throws it. Callers invoke this method inside
     * their own LinkageError catch, so that error is then cached in the caller's cell as well.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // findStatic needs gI's exact type, three Objects to Object, which bootstrapType
                // supplies.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(FacesAssistant.class, "gI", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException error) {
                // Reflective exceptions are not LinkageErrors, so failure converts them before
                // they are stored.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches gI's parameters, which Linkage.site fills in order with the lookup, the name and the
     * MethodType through invokeWithArguments.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Type for helpers that take one Object and return String; cells 0 and 13 use it.
     */
    private static MethodType objectToStringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 2 has the same name and type as cell 7, yet the two cells link and cache independently,
     * so each runs its own bootstrap on first use.
     */
    private static Object threadLocalGet(Object p0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1aippib",
                        objectToObjectType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Takes no argument, so invokeExact is called with none, and the cast to FacesContext gives
     * the type ()FacesContext.
     */
    private static FacesContext currentFacesContext() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-pqka25",
                        noneToFacesContextType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType noneToFacesContextType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(FacesContext.class, parameters);
    }

    /**
     * The (boolean) cast makes the symbolic return type the primitive boolean, matching
     * objectToBooleanType; casting to Boolean instead would make invokeExact throw
     * WrongMethodTypeException.
     */
    private static boolean isResponseComplete(Object p0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "dtpia",
                        objectToBooleanType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToBooleanType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cells 5, 9 and 11 link the same name and type, but each keeps its own cell, so
     * getCurrentInstance and both branches of setCurrentInstance bootstrap separately.
     */
    private static Map getContextMap(Object p0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "151lpa3",
                        objectToMapType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToMapType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * In this void helper the bare invokeExact statement gives return type void, matching
     * twoObjectsToVoidType; assigning the result would change the type and fail the call. Cell 10
     * links the same name.
     */
    private static void threadLocalSet(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h6c6dk",
                        twoObjectsToVoidType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType twoObjectsToVoidType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 7 has the same name and type as cell 2; getCurrentInstance uses it for its final read,
     * so the returned value reflects any store made just before.
     */
    private static Object threadLocalGetValue(Object p0) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1aippib",
                        objectToObjectType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8 is linked with the same name and type as cell 12.
     */
    private static void threadLocalRemove(Object p0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hj66dh",
                        objectToVoidType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToVoidType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 9 is reached only from the clearing branch of setCurrentInstance.
     */
    private static Map getContextMapForRemove(Object p0) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "151lpa3",
                        objectToMapType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 10 is reached only from the storing branch of setCurrentInstance.
     */
    private static void threadLocalSetCurrent(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h6c6dk",
                        twoObjectsToVoidType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11 is also reached only from the storing branch of setCurrentInstance.
     */
    private static Map getContextMapForPut(Object p0) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "151lpa3",
                        objectToMapType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12 is used only by releaseThreadLocalCache.
     */
    private static void threadLocalRelease(Object p0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hj66dh",
                        objectToVoidType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13 receives the WaitAction as an Object, so gI's asType adapts the target to
     * (Object)String.
     */
    private static String getWaitActionId(Object p0) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "gdhluh",
                        objectToStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14 is called once per registerWaitAction, and its result becomes the id of the new
     * action.
     */
    private static String generateWaitActionId() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1fge6dg",
                        noneToStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType noneToStringType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 15 links a different name from cell 3 but the same ()FacesContext type;
     * handleFacesMessage uses this one.
     */
    private static FacesContext getFacesContext() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-17oq6j2",
                        noneToFacesContextType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * In cell 16 this class only passes the List result on to the message handlers and never
     * iterates it itself.
     */
    private static List getFacesMessages(Object p0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-q4ia19",
                        objectToListType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToListType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * With cell 17, handleFacesMessage calls iterator() on the result directly, so a null list
     * fails there with NullPointerException.
     */
    private static List getMessageHandlers(Object p0) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "-18ae6ed",
                        objectToListType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18 is the highest index, which is why the cell array has 19 slots.
     */
    private static JSFConfiguration getJsfConfiguration(Object p0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1bidpb0",
                        objectToJsfConfigurationType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (JSFConfiguration) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToJsfConfigurationType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(JSFConfiguration.class, parameters);
    }

    // Caches each linked call site (or its linkage failure) by index.
    private static final class Linkage {
        /**
         * One slot per linked helper, indexed 0 to 18. A slot stays null until first use and then
         * holds the same Linkage for the life of the class, because keep fills only empty slots.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet fills the slot only while it is null, so the first Linkage stored
            // wins. A losing thread's value, even a successful one, is dropped in favour of the
            // winner that the next line returns.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A cached failure is thrown again on every call, so a helper whose link failed keeps
         * failing the same way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // The arguments are the lookup, the name and the requested MethodType, so
                // arguments[2] below is that type.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Rejects a call site whose target type differs from the requested one, so a bad
                // adaptation becomes a linkage failure cached in the cell rather than surfacing at
                // each invokeExact.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors, including the BootstrapMethodError from gI, pass through unchanged; any
                // other throwable, such as a NumberFormatException from parsing the name, is
                // wrapped below.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError so it can be cached like any
         * other link failure. A cause that is already a LinkageError is returned as is; otherwise
         * the error type follows the exception type, falling back to IncompatibleClassChangeError.
         * For example, a NoSuchMethodException with no cause becomes a NoSuchMethodError with the
         * same message and that exception as its cause.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            // These checks test unrelated exception types, so at most one of them replaces the
            // fallback.
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Rethrows any throwable, checked or not, without wrapping: the cast to T has no runtime
         * check after erasure, so checked exceptions leave methods that do not declare them. The
         * return type only lets callers write throw Linkage.pass(...); the method never returns
         * normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    static {
        // INSTANCE is created before the key is resolved; if resolving throws, class
        // initialization fails and every later use of FacesAssistant fails as well.
        INSTANCE = new ThreadLocal<>();
        // The key is derived from the class object through cell 0, so it is fixed once per class
        // load.
        INSTANCE_KEY = resolveInstanceKey(FacesAssistant.class);
    }
}
