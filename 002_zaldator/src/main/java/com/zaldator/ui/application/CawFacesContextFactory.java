/*
 * Supplies FacesContext instances wrapped in CawFacesContext. getFacesContext gets a context from
 * the slot-0 target, passing the wrapped factory and the four request arguments, and wraps the
 * result unless it is already a CawFacesContext. That target is resolved on first use through the
 * dr bootstrap and cached in slot 0 of a two-slot CallLinkage table, with the bootstrap handle in
 * slot 1. A linkage failure is cached as well and rethrown on every later call.
 */
package com.zaldator.ui.application;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;

public class CawFacesContextFactory extends FacesContextFactory {
	/**
	 * Null when the no-argument constructor is used; it is passed as the first argument to the
	 * slot-0 target on each getFacesContext call.
	 */
	private FacesContextFactory wrapped;

	public CawFacesContextFactory() {
	}

	public CawFacesContextFactory(FacesContextFactory wrapped) {
		this.wrapped = wrapped;
	}

	public FacesContext getFacesContext(Object context, Object request, Object response, Lifecycle lifecycle) throws FacesException {
		FacesContext originalContext = createWrapped(wrapped, context, request, response, lifecycle);
		// Prevents wrapping a CawFacesContext twice, which would run the constructor's setup calls
		// again on top of the inner context's.
		if (originalContext instanceof CawFacesContext) return originalContext;
		return new CawFacesContext(originalContext);
	}

	@Override
	public FacesContextFactory getWrapped() {
		return wrapped;
	}

	// Bootstrap: resolves the target member from a base-32 id and binds it as a constant call site.
	private static Object dr(Object lookup, Object name, Object type) {
		try {
			if (false) {
				throw (ClassNotFoundException) null;
			}
			return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			throw new BootstrapMethodError(e);
		}
	}
	/**
	 * Arguments run receiver, context, request, response, lifecycle as getFacesContext passes
	 * them; the (FacesContext) cast makes invokeExact's symbolic type equal createType.
	 */
	private static FacesContext createWrapped(Object receiver, Object proxy, Object obj, Object context, Object lifecycle) {
		CallLinkage _link = CallLinkage.cells.get(0);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(0, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "8k5p88", createType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(0, null, e);
			}
		}
		try {
			return (FacesContext) ((CallSite) _link.get()).getTarget().invokeExact(receiver, proxy, obj, context, lifecycle);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}
	private static MethodHandle bootstrapHandle() {
		CallLinkage _link = CallLinkage.cells.get(1);
		if (_link == null) {
			try {
				// A failed lookup of dr is converted to a LinkageError by failure and cached in
				// slot 1, so each later bootstrap attempt rethrows it.
				_link = CallLinkage.keep(1, MethodHandles.lookup().findStatic(CawFacesContextFactory.class, "dr", bootstrapType()), null);
			} catch (ReflectiveOperationException _e_) {
				_link = CallLinkage.keep(1, null, CallLinkage.failure(_e_));
			} catch (LinkageError _e_) {
				_link = CallLinkage.keep(1, null, _e_);
			}
		}
		return (MethodHandle) _link.get();
	}
	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class[3];
		parameters[0] = Object.class;
		parameters[1] = Object.class;
		parameters[2] = Object.class;
		return MethodType.methodType(Object.class, parameters);
	}
	private static MethodType createType() {
		Class<?>[] parameters = new Class[5];
		parameters[0] = Object.class;
		parameters[1] = Object.class;
		parameters[2] = Object.class;
		parameters[3] = Object.class;
		parameters[4] = Object.class;
		return MethodType.methodType(FacesContext.class, parameters);
	}

	// Caches each linked call site, or the linkage error, by slot index.
	private static final class CallLinkage {
		/**
		 * Two slots only: 0 for the creation target and 1 for the bootstrap handle.
		 */
		static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(2);
		final Object value;
		final LinkageError error;

		CallLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * When threads race, the first entry stored wins and every caller returns that entry.
		 */
		static CallLinkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new CallLinkage(value, error));
			return cells.get(index);
		}

		Object get() {
			if (error != null) throw error;
			return value;
		}

		/**
		 * Rejects a result that is not a CallSite or whose target type differs from arguments[2];
		 * non-Error failures become BootstrapMethodError.
		 */
		static Object link(MethodHandle handle, Object... arguments) {
			try {
				Object result = handle.invokeWithArguments(arguments);
				if (!(result instanceof CallSite)) throw new ClassCastException();
				if (!(((CallSite) result).getTarget().type().equals(arguments[2]))) throw new WrongMethodTypeException();
				return result;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		static Object constant(MethodHandle handle, Object... arguments) {
			try {
				if (handle.type().parameterCount() < 2 || handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(handle.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
			LinkageError error = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}

		/**
		 * Rethrows any Throwable unchanged, checked or not; it never returns normally.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
			throw (T) e;
		}
	}
}
