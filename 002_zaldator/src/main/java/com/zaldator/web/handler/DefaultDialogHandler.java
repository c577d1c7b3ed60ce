/*
 * Applies a wrapped FormComponentHandler to a JSF component unless a flag in a map obtained from
 * that component says otherwise, and then removes that flag from a second map obtained from the
 * component. Each map lookup, the boxing of false, the flag test and the handler call go through a
 * static helper. On first use, each helper links a call site through the bootstrap method xX,
 * which turns a base-32 id into a method handle. Each helper then caches either the call site or
 * the linkage error in one shared six-slot array. The nested config gives the wrapped handler a
 * fixed tag, a component type, a renderer type and a no-op next handler.
 */
package com.zaldator.web.handler;

import com.sun.faces.facelets.tag.TagAttributesImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.view.Location;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

public class DefaultDialogHandler implements FaceletHandler {

	/**
	 * The config is an inner class, so it is built here, where an enclosing DefaultDialogHandler
	 * instance already exists.
	 */
	FormComponentHandler dialogHandler = new FormComponentHandler(new DefaultDialogConfig());
	
	@Override
	public void apply(FaceletContext context, UIComponent component)
			throws IOException {
		// The flag counts only when it is a Boolean true; a missing key falls back to boxed false,
		// and a non-Boolean value fails the cast with ClassCastException.
		if(!DefaultDialogHandler.bsm$testBoolean((Boolean) DefaultDialogHandler.bsm$getOptionsMap(component).getOrDefault("com.zaldator.web.dialog.HANDLER_POPULATED", DefaultDialogHandler.bsm$boxBoolean(false)))) {
			DefaultDialogHandler.bsm$applyHandler((FormComponentHandler) MemberAccessor.getFieldValue(this, -337875963), context, component);
		}
		// The removal runs whether or not the handler ran, so a later apply on the same component
		// does not see the flag unless something sets it again.
		DefaultDialogHandler.bsm$getAttributesMap(component).remove("com.zaldator.web.dialog.HANDLER_POPULATED");
	}
	
	// Bootstrap method looked up by name; resolves a base-32 encoded member id to a constant call site.
	private static Object xX(Object lookup, Object name, Object type) {
		try {
			// Keeps the checked ClassNotFoundException catch valid.
			if (false) {
				throw (ClassNotFoundException) null;
			}
			// Integer.valueOf with radix 32 parses the call-site name as a signed base-32 int, and
			// MemberAccessor.findMethod maps that int to the reflected method that is unreflected
			// here.
			MethodHandle mh = ((MethodHandles.Lookup) lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String) name, 32)));
			// asType adapts the handle to the exact type requested at the call site; site() then
			// checks that the target's type equals that requested type.
			return new ConstantCallSite(mh.asType((MethodType) type));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			throw new BootstrapMethodError(e);
		}
	}
	
	private static final boolean bsm$testBoolean(Object arg0) {
		// Slot 0 holds this call site; the first caller links it, and every later call reuses the
		// cached cell.
		CallSiteLinkage cs = CallSiteLinkage.cells.get(0);
		if(cs == null) {
			try {
				cs = CallSiteLinkage.keep(0, CallSiteLinkage.site(bsm$bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", bsm$testType()), null);
			} catch (LinkageError e) {
				// A linkage failure is stored too, so every later call rethrows the same error
				// from get() instead of retrying.
				cs = CallSiteLinkage.keep(0, null, e);
			}
		}
		try {
			// invokeExact needs the target type to be exactly (Object)boolean, which is why the
			// argument stays typed as Object.
			return (boolean) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			// pass rethrows the original throwable unchanged, including checked ones, without
			// declaring it.
			throw CallSiteLinkage.<RuntimeException>pass(t);
		}
	}
	
	private static final MethodHandle bsm$bootstrapHandle() {
		CallSiteLinkage cs = CallSiteLinkage.cells.get(1);
		if(cs == null) {
			try {
				// Slot 1 caches the handle to xX that the other helpers use as their bootstrap;
				// its type must match bsm$bootstrapType.
				cs = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(DefaultDialogHandler.class, "xX", bsm$bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				// A reflective lookup failure is turned into the matching LinkageError before it
				// is cached.
				cs = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
			} catch (LinkageError e) {
				cs = CallSiteLinkage.keep(1, null, e);
			}
		}
		return (MethodHandle) cs.get();
	}
	
	private static final MethodType bsm$bootstrapType() {
		Class<?>[] paramTypes = new Class<?>[] {Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, paramTypes);
	}
	
	private static final MethodType bsm$testType() {
		Class<?>[] paramTypes = new Class<?>[] {Object.class};
		return MethodType.methodType(boolean.class, paramTypes);
	}
	
	private static final Boolean bsm$boxBoolean(boolean arg0) {
		CallSiteLinkage cs = CallSiteLinkage.cells.get(2);
		if(cs == null) {
			try {
				cs = CallSiteLinkage.keep(2, CallSiteLinkage.site(bsm$bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", bsm$boxedType()), null);
			} catch (LinkageError e) {
				cs = CallSiteLinkage.keep(2, null, e);
			}
		}
		try {
			return (Boolean) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			throw CallSiteLinkage.<RuntimeException>pass(t);
		}
	}
	
	private static final MethodType bsm$boxedType() {
		Class<?>[] paramTypes = new Class<?>[] {boolean.class};
		return MethodType.methodType(Boolean.class, paramTypes);
	}
	
	private static final Map bsm$getOptionsMap(Object arg0) {
		CallSiteLinkage cs = CallSiteLinkage.cells.get(3);
		if(cs == null) {
			try {
				// Slots 3 and 5 link the same id and type, but each caches its own call site.
				cs = CallSiteLinkage.keep(3, CallSiteLinkage.site(bsm$bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", bsm$mapType()), null);
			} catch (LinkageError e) {
				cs = CallSiteLinkage.keep(3, null, e);
			}
		}
		try {
			return (Map) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			throw CallSiteLinkage.<RuntimeException>pass(t);
		}
	}
	
	private static final MethodType bsm$mapType() {
		Class<?>[] paramTypes = new Class<?>[] {Object.class};
		return MethodType.methodType(Map.class, paramTypes);
	}
	
	private static final void bsm$applyHandler(Object arg0, Object arg1, Object arg2) {
		CallSiteLinkage cs = CallSiteLinkage.cells.get(4);
		if(cs == null) {
			try {
				cs = CallSiteLinkage.keep(4, CallSiteLinkage.site(bsm$bootstrapHandle(), MethodHandles.lookup(), "-1eot502", bsm$voidType()), null);
			} catch (LinkageError e) {
				cs = CallSiteLinkage.keep(4, null, e);
			}
		}
		try {
			((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);
		} catch (Throwable t) {
			throw CallSiteLinkage.<RuntimeException>pass(t);
		}
	}
	
	private static final MethodType bsm$voidType() {
		Class<?>[] paramTypes = new Class<?>[] {Object.class, Object.class, Object.class};
		return MethodType.methodType(void.class, paramTypes);
	}
	
	private static final Map bsm$getAttributesMap(Object arg0) {
		CallSiteLinkage cs = CallSiteLinkage.cells.get(5);
		if(cs == null) {
			try {
				cs = CallSiteLinkage.keep(5, CallSiteLinkage.site(bsm$bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", bsm$mapType()), null);
			} catch (LinkageError e) {
				cs = CallSiteLinkage.keep(5, null, e);
			}
		}
		try {
			return (Map) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			throw CallSiteLinkage.<RuntimeException>pass(t);
		}
	}

	class DefaultDialogConfig implements ComponentConfig {

		Tag tag;
		FaceletHandler nextHandler;
		
		public DefaultDialogConfig() {
			init();
		}
		
		private void init() {
			try {
				// The Tag has an empty location at line and column 0 and no attributes; getTag
				// reads it back through the same id -1659999237.
				MemberAccessor.setFieldValue(this, -1659999237, new Tag(new Location("", 0, 0), "http://www.dialogns.example", "dialogHandler", "dialogHandler", new TagAttributesImpl(new TagAttribute[0])));
				// This tail handler does nothing, so the wrapped handler's chain ends here.
				final FaceletHandler tempNextHandler = new FaceletHandler() {
					@Override
					public void apply(FaceletContext context, UIComponent component) throws IOException {
					}
					@Override
					public String toString() {
						return "FaceletHandler Tail";
					}
				};
				// getNextHandler reads this value back with the same id -160404476, so the two ids
				// must stay in step.
				MemberAccessor.setFieldValue(this, -160404476, tempNextHandler);
			} catch (Throwable e) {
				// sneakyThrow lets a checked throwable from setFieldValue escape the constructor
				// without a throws clause.
				throw sneakyThrow(e);
			}

		}
		
		@Override
		public String getComponentType() {
			// The component type and the renderer type are the same string.
			return "com.zaldator.web.dialogHandler";
		}

		@Override
		public String getRendererType() {
			return "com.zaldator.web.dialogHandler";
		}

		@Override
		public FaceletHandler getNextHandler() {
			return (FaceletHandler) MemberAccessor.getFieldValue(this, -160404476);
		}

		@Override
		public Tag getTag() {
			return (Tag) MemberAccessor.getFieldValue(this, -1659999237);
		}

		@Override
		public String getTagId() {
			return "defaultDialogHandler_tagId";
		}
		
		// Rethrows any throwable unchecked.
		private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
			// T is inferred as RuntimeException at the call site, so the compiler asks for no
			// handler, while the original throwable is thrown unchanged.
			throw (T) t;
		}
	}
	
	// Lazily resolved, cached call sites and method handles, or the linkage error they failed with.
	private static final class CallSiteLinkage {
		
		/**
		 * Six slots, indexed 0 to 5, are claimed by the six lazy helpers of the outer class.
		 */
		static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(6);
		
		final Object value;
		final LinkageError error;
		
		CallSiteLinkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}
		
		static CallSiteLinkage keep(int idx, Object value, LinkageError error) {
			// compareAndSet keeps only the first value stored; a racing thread's cell is
			// discarded, and every caller gets back whatever won.
			cells.compareAndSet(idx, null, new CallSiteLinkage(value, error));
			return cells.get(idx);
		}
		
		Object get() {
			if(error != null) {
				throw error;
			}
			return value;
		}
		
		static Object site(MethodHandle handle, Object... args) {
			try {
				// args must be lookup, name and type, in that order, because the bootstrap handle
				// is invoked with them and args[2] is used as the expected type.
				Object value = handle.invokeWithArguments(args);
				if (!(value instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite)value).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return value;
			} catch (Error e) {
				// Errors pass through as they are, while any other throwable from the bootstrap is
				// wrapped in BootstrapMethodError.
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		
		static Object constant(MethodHandle handle, Object... args) {
			try {
				// Requires a handle taking at least two parameters, the first of which is a
				// MethodHandles.Lookup; otherwise it fails before invoking.
				if (!(handle.type().parameterCount() >= 2) || !(handle.type().parameterType(0) == MethodHandles.Lookup.class)) {
					throw new BootstrapMethodError();
				}
				Class<?> primClass = (Class<?>) args[2];
				// identity over args[2] casts or converts the bootstrap result to that class, so
				// args[2] must be a Class.
				return MethodHandles.identity(primClass).invoke(handle.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		
		static LinkageError failure(ReflectiveOperationException e) {
			// A LinkageError that is already the cause is returned as it is, with no new wrapping.
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			// IncompatibleClassChangeError is the default; the checks below replace it for access,
			// method and field lookup failures.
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
			// The cause points at the underlying cause when there is one, otherwise at the
			// reflective exception itself.
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}
		
		/**
		 * Same unchecked rethrow used by the outer helpers; the explicit RuntimeException type
		 * argument lets callers write throw pass(t).
		 */
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}
	
}
