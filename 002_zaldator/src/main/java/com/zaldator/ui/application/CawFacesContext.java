/*
 * Wraps a JSF FacesContext, keeping the wrapped instance for FacesContextWrapper delegation while
 * overriding construction, release, render-kit lookup and message adding. Each of those paths does
 * its real work through a small static helper that resolves a target member on first use. The
 * helper asks the vR bootstrap for a ConstantCallSite, caches it (or the linkage failure) in a
 * numbered CallLinkage slot, then calls the target with invokeExact. The bootstrap handle itself
 * is cached in slot 1 and shared by every helper. Each helper's MethodType must match the exact
 * shape of its invokeExact call, or linking fails with WrongMethodTypeException.
 */
package com.zaldator.ui.application;

import com.zaldator.ui.view.ViewLifeListener;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.faces.render.RenderKit;

public class CawFacesContext extends FacesContextWrapper {
	/**
	 * Target of every delegated call inherited from FacesContextWrapper; it must be assigned
	 * before anything in the constructor reads getELContext().
	 */
	private final FacesContext wrapped;

	/**
	 * One CawRenderKit per context, handed out by getRenderKit whenever the wrapped context has a
	 * render kit; it starts with a null argument and is only later passed to the slot-10 call.
	 */
	private CawRenderKit renderKit;

	/**
	 * Order matters: wrapped is assigned first because getELContext() below goes through
	 * FacesContextWrapper delegation to getWrapped(). The slot-0 target then receives a new
	 * DefaultFacesAssistant built on the wrapped context, plus the wrapped context itself, before
	 * the render kit exists.
	 */
	public CawFacesContext(FacesContext wrapped) {
		this.wrapped = wrapped;
		installAssistant(new DefaultFacesAssistant(wrapped), wrapped);
		renderKit = new CawRenderKit(null);

		// The map holds one entry, keyed "assistant", whose value is the slot-2 target's result;
		// the EL context and this map go to the slot-3 target together.
		Map<Object, Object> attributes = new HashMap<>();
		attributes.put("assistant", newAssistant());
		putAttributes(getELContext(), attributes);
	}

	@Override
	public FacesContext getWrapped() {
		return wrapped;
	}

	/**
	 * Steps run in a fixed order: the no-argument slot-4 call, then release(this) on every
	 * ViewLifeListener from the configuration, and only after all of them return is the wrapped
	 * context passed to the slot-7 call. An exception from any step stops the rest, so later
	 * listeners and the wrapped call are skipped; a null listener list fails with
	 * NullPointerException at the loop.
	 */
	public void release() {
		beforeRelease();
		JSFConfiguration config = getConfiguration(this);
		List<ViewLifeListener> listeners = listListeners(config);
		for (ViewLifeListener l : listeners) {
			l.release(this);
		}
		releaseWrapped(wrapped);
	}

	@Override
	public RenderKit getRenderKit() {
		// Read from the wrapped context on every call, so the result follows whatever the wrapped
		// context currently holds.
		RenderKit originalRenderKit = getWrappedRenderKit(wrapped);
		// when originalRenderKit is null, clear it in CawRenderKit
		if (originalRenderKit == null) {
			clearRenderKit(renderKit, null);
			return null;
		}
		// otherwise, set the current originalRenderKit, update it.
		setRenderKit(renderKit, originalRenderKit);
		// The same renderKit instance is returned each time the wrapped kit is non-null; only the
		// object passed to the slot-10 call changes.
		return renderKit;
	}
	
	@Override
	public void addMessage(String clientId, FacesMessage message) {
		// Goes through the slot-11 target with the wrapped context as first argument instead of
		// FacesContextWrapper's own delegation.
		addWrappedMessage(getWrapped(), clientId, message);
	}

	// Bootstrap: resolves the target member from a base-32 id and binds it as a constant call site.
	private static Object vR(Object lookup, Object name, Object type) {
		try {
			// The unreachable throw lets the catch clause name ClassNotFoundException, a checked
			// exception the try body would otherwise never throw.
			if (false) {
				throw (ClassNotFoundException) null;
			}
			return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			throw new BootstrapMethodError(e);
		}
	}
	/**
	 * Every slot helper follows this shape: on a cache miss it links through the bootstrap with a
	 * fixed id and MethodType, stores the result with keep, and uses whatever keep returns, so
	 * concurrent first callers end up invoking the same call site. A LinkageError is stored
	 * instead of a call site, so later calls rethrow it rather than retry.
	 */
	private static void installAssistant(Object receiver, Object proxy) {
		CallLinkage _link = CallLinkage.cells.get(0);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(0, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-3e66l3", twoArgVoidType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(0, null, e);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(receiver, proxy);
		} catch (Throwable _t_) {
			// pass rethrows checked Throwables unchanged; the throw keyword only satisfies the
			// compiler, since pass never returns.
			throw CallLinkage.pass(_t_);
		}
	}
	/**
	 * Slot 1 holds the handle for vR, found with bootstrapType (three Objects to Object);
	 * reflective lookup failures are converted to a LinkageError by failure and cached like any
	 * other linkage error.
	 */
	private static MethodHandle bootstrapHandle() {
		CallLinkage _link = CallLinkage.cells.get(1);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(1, MethodHandles.lookup().findStatic(CawFacesContext.class, "vR", bootstrapType()), null);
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

	/**
	 * Used by slots 0, 3, 9 and 10, whose helpers call invokeExact as a statement with two Object
	 * arguments, which is exactly this type.
	 */
	private static MethodType twoArgVoidType() {
		Class<?>[] _parameters = new Class[2];
		_parameters[0] = Object.class;
		_parameters[1] = Object.class;
		return MethodType.methodType(void.class, _parameters);
	}
	/**
	 * Takes no arguments; the (FacesAssistant) cast fixes the symbolic return type of invokeExact,
	 * which must equal assistantGetterType for the call to succeed.
	 */
	private static FacesAssistant newAssistant() {
		CallLinkage _link = CallLinkage.cells.get(2);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(2, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-8qc6l4", assistantGetterType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(2, null, e);
			}
		}
		try {
			return (FacesAssistant) ((CallSite) _link.get()).getTarget().invokeExact();
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}

	private static MethodType assistantGetterType() {
		Class<?>[] emptyTypes = new Class[] {};
		return MethodType.methodType(FacesAssistant.class, emptyTypes);
	}
	private static void putAttributes(Object context, Object attributes) {
		CallLinkage _link = CallLinkage.cells.get(3);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(3, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-uk66l1", twoArgVoidType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(3, null, e);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(context, attributes);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}
	private static void beforeRelease() {
		CallLinkage _link = CallLinkage.cells.get(4);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(4, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1e07pb1", noArgVoidType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(4, null, e);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact();
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}

	private static MethodType noArgVoidType() {
		Class<?>[] emptyTypes = new Class[] {};
		return MethodType.methodType(void.class, emptyTypes);
	}
	/**
	 * Returns a raw List; the unchecked conversion to List<ViewLifeListener> happens in release.
	 */
	private static List listListeners(Object c) {
		CallLinkage _link = CallLinkage.cells.get(5);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(5, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "p69p83", listType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(5, null, e);
			}
		}
		try {
			return (List) ((CallSite) _link.get()).getTarget().invokeExact(c);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}

	private static MethodType listType() {
		Class<?>[] parameters = new Class[1];
		parameters[0] = Object.class;
		return MethodType.methodType(List.class, parameters);
	}
	private static JSFConfiguration getConfiguration(Object context) {
		CallLinkage _link = CallLinkage.cells.get(6);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(6, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1bidpb0", configType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(6, null, e);
			}
		}
		try {
			return (JSFConfiguration) ((CallSite) _link.get()).getTarget().invokeExact(context);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}
	/**
	 * Same rule as the other type helpers: one Object parameter and the return type named by the
	 * cast around the matching invokeExact call.
	 */
	private static MethodType configType() {
		Class<?>[] parameters = new Class[1];
		parameters[0] = Object.class;
		return MethodType.methodType(JSFConfiguration.class, parameters);
	}
	private static void releaseWrapped(Object receiver) {
		CallLinkage _link = CallLinkage.cells.get(7);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(7, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-ctc6nu", oneArgVoidType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(7, null, e);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(receiver);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}

	private static MethodType oneArgVoidType() {
		Class<?>[] parameters = new Class[1];
		parameters[0] = Object.class;
		return MethodType.methodType(void.class, parameters);
	}
	private static RenderKit getWrappedRenderKit(Object receiver) {
		CallLinkage _link = CallLinkage.cells.get(8);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(8, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1a8dp85", renderKitType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(8, null, e);
			}
		}
		try {
			return (RenderKit) ((CallSite) _link.get()).getTarget().invokeExact(receiver);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}
	private static MethodType renderKitType() {
		Class<?>[] parameters = new Class[1];
		parameters[0] = Object.class;
		return MethodType.methodType(RenderKit.class, parameters);
	}
	/**
	 * Slots 9 and 10 are linked with the same id and type but cached separately, so each links on
	 * its own first use.
	 */
	private static void clearRenderKit(Object receiver, Object proxy) {
		CallLinkage _link = CallLinkage.cells.get(9);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(9, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1errp87", twoArgVoidType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(9, null, e);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(receiver, proxy);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}
	private static void setRenderKit(Object receiver, Object proxy) {
		CallLinkage _link = CallLinkage.cells.get(10);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(10, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1errp87", twoArgVoidType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(10, null, e);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(receiver, proxy);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}
	/**
	 * Parameter order matches addMessage: the wrapped context first, then the client id, then the
	 * message.
	 */
	private static void addWrappedMessage(Object receiver, Object obj, Object proxy) {
		CallLinkage _link = CallLinkage.cells.get(11);
		if (_link == null) {
			try {
				_link = CallLinkage.keep(11, CallLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "nobp86", threeArgVoidType()), null);
			} catch (LinkageError e) {
				_link = CallLinkage.keep(11, null, e);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(receiver, obj, proxy);
		} catch (Throwable _t_) {
			throw CallLinkage.pass(_t_);
		}
	}

	private static MethodType threeArgVoidType() {
		Class<?>[] parameters = new Class[3];
		parameters[0] = Object.class;
		parameters[1] = Object.class;
		parameters[2] = Object.class;
		return MethodType.methodType(void.class, parameters);
	}

	// Caches each linked call site, or the linkage error, by slot index.
	private static final class CallLinkage {
		/**
		 * One cell per slot 0 to 11; a cell goes from null to a CallLinkage once and is never
		 * replaced afterwards.
		 */
		static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(12);
		final Object value;
		final LinkageError error;

		CallLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet succeeds only while the cell is null, so when threads race the first
		 * stored entry wins and all of them return it; a losing thread's own value or error is
		 * discarded.
		 */
		static CallLinkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new CallLinkage(value, error));
			return cells.get(index);
		}

		/**
		 * Throws the stored error on every read, so a failed link stays failed for that slot.
		 */
		Object get() {
			if (error != null) throw error;
			return value;
		}

		/**
		 * arguments are (lookup, id, type); the result must be a CallSite whose target type equals
		 * arguments[2], otherwise the ClassCastException or WrongMethodTypeException is caught and
		 * rewrapped as BootstrapMethodError. Errors, including a BootstrapMethodError from the
		 * bootstrap itself, pass through unchanged.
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

		/**
		 * Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
		 * is that exception; a cause that is already a LinkageError is returned as is, and
		 * unmatched types fall back to IncompatibleClassChangeError.
		 */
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
		 * The cast to T is erased, so any Throwable, checked or not, leaves here unchanged without
		 * being declared.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
			throw (T) e;
		}
	}
}
