/*
 * Presents a list of per-namespace tag library cells to JSF Facelets as one TagLibrary. The add
 * methods pick or create the cell for a namespace and attach a component, behavior, function class
 * or tag handler to it. The lookup methods ask the cells in list order and answer from the first
 * cell that claims the namespace, tag or function. Each private helper call goes through a lazily
 * linked call site: the wrapper builds it on first use through the EW bootstrap, stores it (or its
 * LinkageError) in a shared 17-slot array, then invokes its target with exact Object-typed
 * arguments. Fields are read by numeric id through ReflectionHelper.
 */
package com.zaldator.ui.application;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.CawFacesBehavior;
import com.zaldator.ui.config.CawFunctionLib;
import com.zaldator.ui.config.CawTagHandler;
import com.sun.faces.facelets.tag.TagLibrary;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.FacesException;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagHandler;

/**
 * Every lookup is decided by the first cell in list order that answers true, so a name registered
 * in an earlier cell hides the same name in later cells.
 */
public final class CawTagLibrary implements TagLibrary {

    /**
     * Starts empty for each instance.
     */
    private ArrayList<TagLibraryCell> libraries = new ArrayList<>();
    /**
     * Cell built for a fixed namespace URI when the instance is created.
     */
    private TagLibraryCell CAWLib = new TagLibraryCell("http://www.cloud-at-work.com");

    public CawTagLibrary() {
        // Instance field initializers run before this body, so both objects from the declarations
        // above exist when the two values are read by id and passed to addLibrary. A link failure
        // in addLibrary makes construction throw.
        addLibrary((ArrayList) ReflectionHelper.readField(this, 1480582545), (TagLibraryCell) ReflectionHelper.readField(this, 1492837776));
    }

    /**
     * Resolves the cell through getTagLib, so a null namespace, or one the trim and emptiness
     * helpers report as empty, lands in the fallback cell instead of a new one.
     */
    public void addComponent(CawFacesComponent component) {
        attachComponent(this.getTagLib(component.namespace()), component);
    }

    /**
     * Same routing as addComponent, keyed on the behavior's namespace.
     */
    public void addBehavior(CawFacesBehavior behavior) {
        attachBehavior(this.getTagLib(behavior.namespace()), behavior);
    }

    /**
     * Same routing, but the class itself is attached rather than the descriptor.
     */
    public void addFunction(CawFunctionLib functionLib, Class<?> clazz) {
        attachFunction(this.getTagLib(functionLib.namespace()), clazz);
    }

    /**
     * Both the handler value and its class go to the cell's target.
     */
    public void addTagHandler(CawTagHandler tagHandler, Class<?> clazz) {
        attachTagHandler(this.getTagLib(tagHandler.namespace()), tagHandler, clazz);
    }

    /**
     * Returns the cell for a namespace, creating and appending one on first use. A null namespace,
     * or one whose trimmed form the isEmpty helper reports as empty, skips the search and returns
     * the cell-typed value read by id 1492837776.
     */
    private TagLibraryCell getTagLib(String namespace) {
        if(namespace != null && !isEmpty(trim(namespace))) {
            // Linear scan in which the first cell whose namespace the comparison helper matches
            // wins. The untrimmed argument is what gets compared, so the trimming above only
            // decides the fallback.
            Iterator cellsIterator = cellIterator((ArrayList) ReflectionHelper.readField(this, 1480582545));
            while(cellsIterator.hasNext()) {
                TagLibraryCell lib = (TagLibraryCell)cellsIterator.next();
                if(!namespaceEquals(namespaceOf(lib), namespace)) continue;
                return lib;
            }
            // On a miss a new cell is appended, so a later call whose namespace matches finds it
            // in the scan instead of creating another.
            TagLibraryCell library = new TagLibraryCell(namespace);
            appendLibrary((ArrayList) ReflectionHelper.readField(this, 1480582545), library);
            return library;
        }
        return (TagLibraryCell) ReflectionHelper.readField(this, 1492837776);
    }

    /**
     * True as soon as any cell claims the namespace for this tag, and false for an empty list.
     * Each element is cast to TagLibrary, so an element that is not one fails with
     * ClassCastException.
     */
    @Override
    public boolean containsNamespace(String ns, Tag tag) {
        Iterator tagLibIterator = namespaceIterator((ArrayList) ReflectionHelper.readField(this, 1480582545));
        while(tagLibIterator.hasNext()) {
            TagLibrary tagLibrary = (TagLibrary)tagLibIterator.next();
            if(!tagLibrary.containsNamespace(ns, tag)) continue;
            return true;
        }
        return false;
    }

    /**
     * Same front-to-back scan as containsNamespace, keyed on namespace and tag name.
     */
    @Override
    public boolean containsTagHandler(String ns, String name) {
        Iterator tagLibIterator = tagHandlerIterator((ArrayList) ReflectionHelper.readField(this, 1480582545));
        while(tagLibIterator.hasNext()) {
            TagLibrary tagLibrary = (TagLibrary)tagLibIterator.next();
            if(!tagLibrary.containsTagHandler(ns, name)) continue;
            return true;
        }
        return false;
    }

    /**
     * Creation is delegated to the first cell that reports the handler, even if a later cell
     * defines the same name. Returns null when no cell matches.
     */
    @Override
    public TagHandler createTagHandler(String ns, String name, TagConfig config) throws FacesException {
        Iterator tagLibIterator = createHandlerIterator((ArrayList) ReflectionHelper.readField(this, 1480582545));
        while(tagLibIterator.hasNext()) {
            TagLibrary tagLibrary = (TagLibrary)tagLibIterator.next();
            if(!tagLibrary.containsTagHandler(ns, name)) continue;
            return tagLibrary.createTagHandler(ns, name, config);
        }
        return null;
    }

    /**
     * First-match scan over the cells for an EL function by namespace and name.
     */
    @Override
    public boolean containsFunction(String ns, String name) {
        Iterator tagLibIterator = functionIterator((ArrayList) ReflectionHelper.readField(this, 1480582545));
        while(tagLibIterator.hasNext()) {
            TagLibrary tagLibrary = (TagLibrary)tagLibIterator.next();
            if(!tagLibrary.containsFunction(ns, name)) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns the Method from the first cell reporting the function, or null when none does.
     * containsFunction and this method use separate iterators over the same order, so they agree
     * as long as the list is unchanged in between.
     */
    @Override
    public Method createFunction(String ns, String name) {
        Iterator tagLibIterator = createFunctionIterator((ArrayList) ReflectionHelper.readField(this, 1480582545));
        while(tagLibIterator.hasNext()) {
            TagLibrary tagLibrary = (TagLibrary)tagLibIterator.next();
            if(!tagLibrary.containsFunction(ns, name)) continue;
            return tagLibrary.createFunction(ns, name);
        }
        return null;
    }

    // Bootstrap for the call sites below: the name is a base-32 id of the target method.
    private static Object EW(Object lookup, Object name, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is parsed in radix 32 (for example "10" gives 32 and "-10" gives -32), and
            // the Method is fetched from ReflectionHelper and unreflected with the caller's
            // lookup, which carries this class's access rights. asType adapts it to the site's
            // Object-based type; if that is impossible, the WrongMethodTypeException escapes and
            // site() wraps it in BootstrapMethodError. ConstantCallSite fixes the target for good.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf((String) name, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so the calling wrapper caches it in its
            // slot.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Slot 0 links on the first call, then invokes the (Object, Object) boolean target with the
     * two values and returns its result.
     */
    private static boolean addLibrary(ArrayList libraries, TagLibraryCell library) {
        // A null slot means not yet linked. Two threads may both link, but keep() stores only the
        // first result and both use it.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // Passes lookup, name and MethodType in the order an invokedynamic bootstrap
                // receives them. A LinkageError is stored, so later calls rethrow it without
                // relinking.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cp9pbj", pairBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static signature to equal the target type exactly,
            // hence the casts to Object and the (boolean) result cast. Dropping either gives
            // WrongMethodTypeException.
            return (boolean)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries, (Object)library);
        }
        catch (Throwable throwable) {
            // Rethrows the target's exception unchanged, checked or not. The throw keyword only
            // satisfies the compiler, since pass() never returns.
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Handle to EW, cached in slot 1 and used by every wrapper's linking step. A reflective lookup
     * failure is turned into the matching LinkageError by failure(), so get() rethrows it on every
     * later call.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawTagLibrary.class, "EW", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Three Object parameters, matching EW's declared signature for findStatic.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Type for two-argument boolean targets; site() checks the bootstrap result against it.
     */
    private static MethodType pairBooleanType() {
        return MethodType.methodType(Boolean.TYPE, Object.class, Object.class);
    }

    /**
     * Slot 2 passes a cell and a component to a void (Object, Object) target.
     */
    private static void attachComponent(TagLibraryCell library, CawFacesComponent component) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1me1pbi", pairVoidType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        // No result is read, so the invokeExact call is typed void to match pairVoidType.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object)library, (Object)component);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType pairVoidType() {
        return MethodType.methodType(Void.TYPE, Object.class, Object.class);
    }

    /**
     * Slot 3 follows the same pattern as attachComponent, for behaviors.
     */
    private static void attachBehavior(TagLibraryCell library, CawFacesBehavior behavior) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1qa5pbl", pairVoidType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object)library, (Object)behavior);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 4 passes the cell and the function class to its target.
     */
    private static void attachFunction(TagLibraryCell library, Class<?> clazz) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "q1tpbk", pairVoidType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object)library, (Object)clazz);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 5 is the only three-argument target, so it uses tripleVoidType. The cell, handler value
     * and class are passed in that order.
     */
    private static void attachTagHandler(TagLibraryCell library, CawTagHandler tagHandler, Class<?> clazz) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "ocjpbn", tripleVoidType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object)library, (Object)tagHandler, (Object)clazz);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType tripleVoidType() {
        return MethodType.methodType(Void.TYPE, Object.class, Object.class, Object.class);
    }

    /**
     * Slot 6 is a one-argument boolean target; its result alone decides whether getTagLib searches
     * or falls back.
     */
    private static boolean isEmpty(String str) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1033lu6", singleBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (boolean)((CallSite) linked.get()).getTarget().invokeExact((Object)str);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType singleBooleanType() {
        return MethodType.methodType(Boolean.TYPE, Object.class);
    }

    /**
     * Slot 7 is a one-argument String target, applied to the namespace before the emptiness check.
     */
    private static String trim(String str) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1c02a2c", stringResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (String)((CallSite) linked.get()).getTarget().invokeExact((Object)str);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType stringResultType() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * Slot 8 returns the Iterator that getTagLib walks. Slots 12 to 16 are built from the same
     * name and type but each has its own slot, so each links separately on its first call.
     */
    private static Iterator cellIterator(ArrayList libraries) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "k4npbm", iteratorResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (Iterator)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType iteratorResultType() {
        return MethodType.methodType(Iterator.class, Object.class);
    }

    /**
     * Slot 9 is the comparison getTagLib uses to match a cell's namespace against the requested
     * one.
     */
    private static boolean namespaceEquals(String a, String b) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-vima23", pairBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (boolean)((CallSite) linked.get()).getTarget().invokeExact((Object)a, (Object)b);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 10 reads a cell's namespace for that comparison.
     */
    private static String namespaceOf(TagLibraryCell cell) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1gfbpbp", stringResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (String)((CallSite) linked.get()).getTarget().invokeExact((Object)cell);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 11 is built from the same name and type as slot 0 but is linked and cached on its own.
     */
    private static boolean appendLibrary(ArrayList libraries, TagLibraryCell library) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cp9pbj", pairBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (boolean)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries, (Object)library);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slots 12 to 16 each serve one TagLibrary lookup method, so a link failure in one slot leaves
     * the others usable.
     */
    private static Iterator namespaceIterator(ArrayList libraries) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "k4npbm", iteratorResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (Iterator)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static Iterator tagHandlerIterator(ArrayList libraries) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "k4npbm", iteratorResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (Iterator)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static Iterator createHandlerIterator(ArrayList libraries) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "k4npbm", iteratorResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (Iterator)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static Iterator functionIterator(ArrayList libraries) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "k4npbm", iteratorResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (Iterator)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static Iterator createFunctionIterator(ArrayList libraries) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "k4npbm", iteratorResultType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (Iterator)((CallSite) linked.get()).getTarget().invokeExact((Object)libraries);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    // Caches each linked call site (or its linkage error) once per slot.
    private static final class CallSiteLinkage {
        /**
         * One slot per wrapper, indexes 0 to 16. A slot never changes once set, because keep()
         * writes only through compareAndSet from null.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(17);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores a new entry only if the slot is still empty, then returns whatever the slot
         * holds. A thread that lost the race therefore gets the winner's entry, value or error,
         * not its own.
         */
        static CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return cells.get(index);
        }

        /**
         * A stored error takes precedence, and the same LinkageError instance is thrown on every
         * call.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs the bootstrap with the lookup, name and type, then checks that it produced a
         * CallSite whose target type equals the requested MethodType in arguments[2]. Errors pass
         * through as they are; anything else, including the two checks' exceptions, becomes
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object ... arguments) {
            Object value;
            try {
                value = bootstrap.invokeWithArguments(arguments);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)value).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
            }
            catch (Error e) {
                throw e;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
            return value;
        }

        /**
         * For bootstraps that yield a constant: the handle must take at least two parameters with
         * a Lookup first. Its result is then passed through an identity handle of the class in
         * arguments[2], which casts it to that class; a mismatch becomes BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object ... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error e) {
                throw e;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to the LinkageError a JVM link step would raise. An existing
         * LinkageError cause is returned as is; IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException map to their Error counterparts, and anything else maps to
         * IncompatibleClassChangeError. The cause is set to the original cause, or to the
         * exception itself if it has none, so a bare NoSuchMethodException becomes a
         * NoSuchMethodError caused by it.
         */
        static LinkageError failure(ReflectiveOperationException reflective) {
            if (reflective.getCause() instanceof LinkageError) {
                return (LinkageError)reflective.getCause();
            }
            LinkageError throwable = new IncompatibleClassChangeError(reflective.getMessage());
            if (reflective instanceof IllegalAccessException) {
                throwable = new IllegalAccessError(reflective.getMessage());
            }
            if (reflective instanceof NoSuchMethodException) {
                throwable = new NoSuchMethodError(reflective.getMessage());
            }
            if (reflective instanceof NoSuchFieldException) {
                throwable = new NoSuchFieldError(reflective.getMessage());
            }
            throwable.initCause(reflective.getCause() == null ? reflective : reflective.getCause());
            return throwable;
        }

        /**
         * Throws any Throwable without declaring it: T is inferred as an unchecked type at each
         * call, and the cast is erased at runtime. The RuntimeException return type lets callers
         * write throw pass(t) so the compiler sees the branch end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
