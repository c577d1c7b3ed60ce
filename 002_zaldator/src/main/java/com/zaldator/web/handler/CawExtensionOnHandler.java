/*
 * Supplies the view-attribute value stored under the extension-code key. When both the type and
 * code tag attributes are present, it resolves each one against the Facelet context and chains
 * them through a fresh StringBuilder as type, then "_", then code; otherwise it returns null.
 * Every helper call goes through a call site that is linked on first use. Its target is found by
 * parsing a base-32 name into an int id and passing that id to MemberAccessor.findMethod. Each
 * linked site, or the LinkageError from a failed link, is cached in a seven-slot atomic array, and
 * the first stored outcome per slot is reused by every later call.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.config.CawTagHandler;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

@CawTagHandler(tagName = "extensionOn")
public class CawExtensionOnHandler extends CawViewAttributesHandler {

	public CawExtensionOnHandler(TagConfig config) {
		super(config);
	}

	@Override
	public String getAttributeKey() {
		return "com.zaldator.web.extensionCode";
	}

	@Override
	public Object getAttributeValue(FaceletContext ctx) {
		// Both attributes are required: if either is missing the method returns null rather than a
		// partial value.
		TagAttribute typeAttribute = getAttribute("type");
		TagAttribute codeAttribute = getAttribute("code");

		if (typeAttribute != null && codeAttribute != null) {
			// The type is resolved before the chain starts, while the code is resolved later as an
			// argument. Both resolutions link the same name and type but through separate cells 5
			// and 6.
			String type = resolveTypeAttribute(typeAttribute, ctx);

			// Evaluation runs innermost first: appendType (cell 4) gets the new StringBuilder and
			// the type, its result goes to appendSeparator (cell 3) with "_", then to appendCode
			// (cell 2) with the resolved code, and buildValue (cell 0) turns the result into the
			// returned String.
			return buildValue(appendCode(appendSeparator(appendType(new StringBuilder(), type), "_"),
					resolveCodeAttribute(codeAttribute, ctx)));
		}
		return null;
	}

	// Bootstrap for the call sites below: resolves a base-32 member id to a constant call site.
	private static Object Rd(Object lookup, Object name, Object type) {
		try {
			if (false) {
				throw (ClassNotFoundException) null;
			}
			// The name is parsed in radix 32 into an int id, and the resolved Method is
			// unreflected with the caller's lookup. asType then adapts it to the exact site type,
			// so the type check in ExtensionCallSiteLinkage.site passes and the wrappers'
			// invokeExact calls match.
			return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(
					MemberAccessor.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			// BootstrapMethodError is a LinkageError, so it passes through site unchanged and the
			// calling wrapper's catch block caches it in that wrapper's cell.
			throw new BootstrapMethodError(e);
		}
	}

	private static String buildValue(Object builder) {
		// A null cell means the site is not yet linked; otherwise the cached site is used or the
		// cached error is thrown. Every wrapper below repeats this pattern with its own cell
		// index.
		ExtensionCallSiteLinkage linkage = ExtensionCallSiteLinkage.cells.get(0);
		if (linkage == null) {
			try {
				// bootstrapHandle() may itself throw its cached LinkageError, which lands in the
				// catch below and is then cached again under cell 0.
				linkage = ExtensionCallSiteLinkage.keep(0, ExtensionCallSiteLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(), "13okqp8", buildSiteType()), null);
			} catch (LinkageError e) {
				linkage = ExtensionCallSiteLinkage.keep(0, null, e);
			}
		}
		try {
			// invokeExact needs the static types here to equal the site type exactly: one Object
			// argument and a String result cast. Changing either one makes the call fail with
			// WrongMethodTypeException.
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(builder);
		} catch (Throwable t) {
			// Any throwable from the target, checked or unchecked, is rethrown unchanged through
			// pass.
			throw ExtensionCallSiteLinkage.pass(t);
		}
	}

	private static MethodHandle bootstrapHandle() {
		// Cell 1 caches the handle to Rd rather than a call site, and linking any other cell
		// starts by calling this method.
		ExtensionCallSiteLinkage linkage = ExtensionCallSiteLinkage.cells.get(1);
		if (linkage == null) {
			try {
				// findStatic requires Rd's declared type to equal bootstrapSiteType, three Objects
				// returning Object. Renaming Rd or changing its signature turns every link attempt
				// into a cached NoSuchMethodError.
				linkage = ExtensionCallSiteLinkage.keep(1,
						MethodHandles.lookup().findStatic(CawExtensionOnHandler.class, "Rd", bootstrapSiteType()),
						null);
			} catch (ReflectiveOperationException e) {
				linkage = ExtensionCallSiteLinkage.keep(1, null, ExtensionCallSiteLinkage.failure(e));
			} catch (LinkageError e) {
				linkage = ExtensionCallSiteLinkage.keep(1, null, e);
			}
		}
		// If the lookup failed this rethrows the cached error, so every later link in every cell
		// fails the same way.
		return (MethodHandle) linkage.get();
	}

	private static MethodType bootstrapSiteType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType buildSiteType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static StringBuilder appendCode(Object builder, Object value) {
		// Cells 2, 3 and 4 link the same name with the same (Object,Object)StringBuilder type but
		// are kept separate, so each wrapper links on its own first use and caches its own
		// outcome.
		ExtensionCallSiteLinkage linkage = ExtensionCallSiteLinkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = ExtensionCallSiteLinkage.keep(2, ExtensionCallSiteLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(), "-ti1571", appendSiteType()), null);
			} catch (LinkageError e) {
				linkage = ExtensionCallSiteLinkage.keep(2, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw ExtensionCallSiteLinkage.pass(t);
		}
	}

	private static MethodType appendSiteType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder appendSeparator(Object builder, Object value) {
		ExtensionCallSiteLinkage linkage = ExtensionCallSiteLinkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = ExtensionCallSiteLinkage.keep(3, ExtensionCallSiteLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(), "-ti1571", appendSiteType()), null);
			} catch (LinkageError e) {
				linkage = ExtensionCallSiteLinkage.keep(3, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw ExtensionCallSiteLinkage.pass(t);
		}
	}

	private static StringBuilder appendType(Object builder, Object value) {
		ExtensionCallSiteLinkage linkage = ExtensionCallSiteLinkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = ExtensionCallSiteLinkage.keep(4, ExtensionCallSiteLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(), "-ti1571", appendSiteType()), null);
			} catch (LinkageError e) {
				linkage = ExtensionCallSiteLinkage.keep(4, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw ExtensionCallSiteLinkage.pass(t);
		}
	}

	private static String resolveTypeAttribute(Object attribute, Object context) {
		// resolveTypeAttribute and resolveCodeAttribute share a name and the (Object,Object)String
		// type, but they use cells 5 and 6 respectively.
		ExtensionCallSiteLinkage linkage = ExtensionCallSiteLinkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = ExtensionCallSiteLinkage.keep(5, ExtensionCallSiteLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(), "-vs55gk", resolveSiteType()), null);
			} catch (LinkageError e) {
				linkage = ExtensionCallSiteLinkage.keep(5, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(attribute, context);
		} catch (Throwable t) {
			throw ExtensionCallSiteLinkage.pass(t);
		}
	}

	private static MethodType resolveSiteType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static String resolveCodeAttribute(Object attribute, Object context) {
		ExtensionCallSiteLinkage linkage = ExtensionCallSiteLinkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = ExtensionCallSiteLinkage.keep(6, ExtensionCallSiteLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(), "-vs55gk", resolveSiteType()), null);
			} catch (LinkageError e) {
				linkage = ExtensionCallSiteLinkage.keep(6, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(attribute, context);
		} catch (Throwable t) {
			throw ExtensionCallSiteLinkage.pass(t);
		}
	}

	/**
	 * Each instance records one link outcome: either a value with a null error, or a null value
	 * with the LinkageError that stopped linking.
	 */
	private static final class ExtensionCallSiteLinkage {
		/**
		 * There are seven slots, 0 to 6, one per linked item in this class: 0 build, 1 bootstrap
		 * handle, 2 to 4 appends, 5 and 6 attribute resolution.
		 */
		static final AtomicReferenceArray<ExtensionCallSiteLinkage> cells = new AtomicReferenceArray<>(7);
		final Object value;
		final LinkageError error;

		ExtensionCallSiteLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static ExtensionCallSiteLinkage keep(int cell, Object value, LinkageError error) {
			// compareAndSet installs only into an empty slot. If two threads link at once, the
			// later result is discarded and both return the outcome that was stored first.
			cells.compareAndSet(cell, null, new ExtensionCallSiteLinkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				// A stored error is rethrown on every call, so a failed link is never retried.
				throw error;
			}
			return value;
		}

		/**
		 * The arguments are lookup, name and expected MethodType; index 2 is checked against the
		 * type of the produced target.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			// An existing LinkageError cause is returned as is, without a new wrapper.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			// IncompatibleClassChangeError is the default, and the checks below replace it for
			// three reflective types. For example, a NoSuchMethodException with message m becomes
			// NoSuchMethodError(m), whose cause is that exception.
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
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		// Rethrows any throwable without declaring it.
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			// T is inferred as RuntimeException at each call, so the compiler needs no throws
			// clause. The declared return type only lets callers write throw pass(t).
			throw (T) thrown;
		}
	}
}
