/*
 * Forwards Facelets component-handler operations to another ComponentHandler object through method
 * handles that are linked lazily, not through direct calls. Each public method gets that object
 * from ReflectionBridge.getFieldValue with a fixed numeric key and hands it to a private static
 * helper. On first use, the helper runs the fy bootstrap with an id string and a MethodType and
 * caches the resulting CallSite, or the LinkageError, in one slot of a shared 22-slot array. It
 * then calls the target with invokeExact. onComponentPopulated and applyNextHandler also fetch
 * listener lists from a JSFConfiguration reached through these helpers and notify each listener.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.component.ComponentHandlerListener;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ELException;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

/**
 * Both constructors give the superclass a ComponentConfig. The handler-taking one gets that config
 * from the handler through a static helper, because no instance method can run before super
 * returns.
 */
public class CawComponentHandlerWapper extends ComponentHandler {
	
	/**
	 * Set only by the handler-taking constructor. The config-only constructor leaves it null.
	 */
	private ComponentHandler wrapped;

    /**
     * Stores no handler, so wrapped stays null for instances built this way.
     */
    public CawComponentHandlerWapper(final ComponentConfig config) {
        super(config);
    }

    public CawComponentHandlerWapper(final ComponentHandler wrapped) {
        // The config must be computed before super can run, so it goes through the static slot-0
        // helper rather than through the instance's own getComponentConfig.
        super(invokeGetComponentConfig(wrapped));
        this.wrapped = wrapped;
    }

    public ComponentHandler getWrapped() {
        // Returns whatever ReflectionBridge yields for this instance and key, not a direct read of
        // the wrapped field.
        return (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
    }

    public ComponentConfig getComponentConfig() {
        // Resolved on each call through the slot-2 call site, so the result comes from the
        // forwarded handler and not from the config stored by super.
        return invokeGetComponentConfig2((ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221));
    }

    public void onComponentCreated(final FaceletContext ctx, final UIComponent c, final UIComponent parent) {
        final ComponentHandler copy = (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
        // Delegates through the slot-3 call site and adds nothing of its own.
        invokeOnComponentCreated(copy, ctx, c, parent);
    }

    public void onComponentPopulated(final FaceletContext ctx, final UIComponent c, final UIComponent parent) {
        final ComponentHandler copy = (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
        // The forwarded populate step runs first, so listeners only see the component after it has
        // finished.
        invokeOnComponentPopulated(copy, ctx, c, parent);
        // Two linked calls are needed: slot 7 gets a FacesContext from ctx, and slot 6 maps that
        // context to the JSFConfiguration.
        final JSFConfiguration config = invokeGetConfiguration(invokeGetFacesContext(ctx));
        final List<ComponentDelegateListener> listeners = invokeDelegateListeners(config);
        // A null or empty list skips notification, so a configuration without delegate listeners
        // costs nothing beyond the lookup.
        if (listeners != null && listeners.size() > 0) {
            for (final ComponentDelegateListener listener : listeners) {
                // Listeners receive parent before c, the reverse of this method's parameter order.
                // The tag is resolved again through slot 8 for each listener.
                listener.onComponentPopulated(ctx, parent, c, invokeGetTag((ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221)));
            }
        }
    }

    public UIComponent createComponent(final FaceletContext ctx) {
        final ComponentHandler copy = (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
        return invokeCreateComponent(copy, ctx);
    }

    public boolean isDisabled(final FaceletContext ctx) {
        final ComponentHandler copy = (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
        // The slot-10 call site has a primitive boolean return type, so the (boolean) cast gives
        // invokeExact the exact type it requires.
        return invokeIsDisabled(copy, ctx);
    }

    public TagAttribute getBinding() {
        return invokeGetBinding((ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221));
    }

    @Override
    public Tag getTag() {
        // Uses slot 12, which is linked apart from invokeGetTag's slot 8 even though both use the
        // same id string and type.
        return invokeGetTag2((ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221));
    }

    public String getTagId() {
        return invokeGetTagId((ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221));
    }

    public TagAttribute getTagAttribute(final String localName) {
        final ComponentHandler copy = (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
        // localName is passed as an Object to match the (Object,Object) call site type.
        return invokeGetTagAttribute(copy, localName);
    }

    public void setAttributes(final FaceletContext ctx, final Object instance) {
        final ComponentHandler copy = (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
        invokeSetAttributes(copy, ctx, instance);
    }

    @Override
    public void apply(final FaceletContext ctx, final UIComponent c) throws IOException {
        final ComponentHandler copy = (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221);
        // Delegates through slot 16. This wrapper runs no listeners here, unlike applyNextHandler.
        invokeApply(copy, ctx, c);
    }

    @Override
    public void applyNextHandler(final FaceletContext ctx, final UIComponent c) throws IOException, FacesException, ELException {
        // The nested calls run innermost first: slot 20 takes a FacesContext from ctx, slot 19 an
        // ExternalContext from it, slot 18 a JSFConfiguration, and slot 17 the listener list.
        final List<ComponentHandlerListener> applyListeners = invokeHandlerListeners(invokeGetConfiguration2(invokeGetExternalContext(invokeGetFacesContext2(ctx))));
        // Every beforeChildrenApply call completes before the forwarded applyNextHandler starts.
        if (applyListeners != null && applyListeners.size() > 0) {
            for (final ComponentHandlerListener listener : applyListeners) {
                listener.beforeChildrenApply(ctx, (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221), c);
            }
        }
        // If this call throws, the afterChildrenApply loop is skipped and the exception goes to
        // the caller.
        invokeApplyNextHandler((ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221), ctx, c);
        // Reuses the list fetched before the forwarded call, so listeners added during it are not
        // notified afterwards.
        if (applyListeners != null && applyListeners.size() > 0) {
            for (final ComponentHandlerListener listener : applyListeners) {
                listener.afterChildrenApply(ctx, (ComponentHandler)ReflectionBridge.getFieldValue(this, -2078016221), c);
            }
        }
    }
    
    // Bootstrap method, found by name through findStatic: resolves the method behind a base-32 id
    // and binds it to the requested call site type.
    private static Object fy(Object lookup, Object encodedId, Object type) {
		try {
			if (false) {
				throw (ClassNotFoundException) null;
			}
			// The id string is parsed as a base-32 int; for example "10" gives 32, and a leading
			// minus sign gives a negative id. The found Method is unreflected with the caller's
			// lookup, then asType adapts it to the requested type so its Object parameters match.
			// A ConstantCallSite's target never changes after linking.
			return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String)encodedId, 32))).asType((MethodType)type));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			throw new BootstrapMethodError(e);
		}
	}

	private static ComponentConfig invokeGetComponentConfig(Object obj) {
		// A null slot means linking has not been attempted yet. Once an entry is stored, this
		// block is skipped for good.
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
		if (linkage == null) {
			try {
				// createCallSite runs fy with (lookup, id, type) and checks the result. keep
				// stores the outcome only if the slot is still empty, so under a race all threads
				// use the first stored entry.
				linkage = CallSiteLinkage.keep(0, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "gv1v8s", componentConfigType()), (LinkageError)null);
			} catch (LinkageError e) {
				// A failed link is cached as well, so later calls rethrow the same error instead
				// of linking again.
				linkage = CallSiteLinkage.keep(0, (Object)null, e);
			}
		}
		try {
			// get rethrows a cached error. invokeExact needs the call to have exactly the type
			// (Object)ComponentConfig, which the Object parameter and the cast supply.
			return (ComponentConfig)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			// rethrow throws the cause unchanged, checked exceptions included, and never returns.
			// The throw keyword here only satisfies the compiler.
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	/**
	 * Slot 1 holds the MethodHandle for fy, which every helper uses as its bootstrap.
	 */
	private static MethodHandle bootstrapHandle() {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
		if (linkage == null) {
			try {
				// findStatic requires the exact signature, so bootstrapType must stay in step with
				// fy's three Object parameters and Object return.
				linkage = CallSiteLinkage.keep(1, (Object)MethodHandles.lookup().findStatic(CawComponentHandlerWapper.class, "fy", bootstrapType()), (LinkageError)null);
			} catch (ReflectiveOperationException e) {
				// The reflective exception is turned into a LinkageError so it can be cached in
				// the same form as the other slots' failures.
				linkage = CallSiteLinkage.keep(1, (Object)null, CallSiteLinkage.toLinkageError(e));
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(1, (Object)null, e);
			}
		}
		// A cached failure is thrown here. Each helper's catch then also stores that same error in
		// its own slot.
		return (MethodHandle)linkage.get();
	}
	
	private static MethodType bootstrapType() {
		Class<?>[] parameterTypes = { Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, parameterTypes);
	}
	
	private static MethodType componentConfigType() {
		// Type for a one-receiver call returning ComponentConfig, shared by slots 0 and 2.
		// createCallSite requires the linked target to have exactly this type.
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(ComponentConfig.class, parameterTypes);
	}
	
	private static ComponentConfig invokeGetComponentConfig2(Object obj) {
		// Slot 2 is linked apart from slot 0, even though both use the same id and type.
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = CallSiteLinkage.keep(2, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "gv1v8s", componentConfigType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(2, (Object)null, e);
			}
		}
		try {
			return (ComponentConfig)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static void invokeOnComponentCreated(Object obj, Object arg1, Object arg2, Object arg3) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
		if (linkage == null) {
			try {
				// Void call site taking the receiver plus three arguments, matching
				// onComponentCreated's (ctx, c, parent).
				linkage = CallSiteLinkage.keep(3, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1hojv92", voidFourObjectType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(3, (Object)null, e);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1, arg2, arg3);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType voidFourObjectType() {
		// Four Object parameters: the receiver first, then the three forwarded arguments.
		Class<?>[] parameterTypes = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Void.TYPE, parameterTypes);
	}
	
	private static void invokeOnComponentPopulated(Object obj, Object arg1, Object arg2, Object arg3) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
		if (linkage == null) {
			try {
				// Slot 4 has the same shape as slot 3 but a different id, so it links a separate
				// target.
				linkage = CallSiteLinkage.keep(4, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1jgfv91", voidFourObjectType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(4, (Object)null, e);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1, arg2, arg3);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	/**
	 * Returns a raw List. The listener element type is only checked when the caller's for loop
	 * casts each element.
	 */
	private static List invokeDelegateListeners(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = CallSiteLinkage.keep(5, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1g3k0mp", listType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(5, (Object)null, e);
			}
		}
		try {
			return (List)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	/**
	 * Shared by slots 5 and 17, which differ only in their ids.
	 */
	private static MethodType listType() {
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(List.class, parameterTypes);
	}
	
	private static JSFConfiguration invokeGetConfiguration(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
		if (linkage == null) {
			try {
				// The receiver comes from invokeGetFacesContext, so the argument is in practice a
				// FacesContext. It is still passed as an Object to match the call site type.
				linkage = CallSiteLinkage.keep(6, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "14dtv90", configurationType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(6, (Object)null, e);
			}
		}
		try {
			return (JSFConfiguration)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	/**
	 * Shared by slots 6 and 18, which use different ids and so may link different targets.
	 */
	private static MethodType configurationType() {
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(JSFConfiguration.class, parameterTypes);
	}
	
	private static FacesContext invokeGetFacesContext(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
		if (linkage == null) {
			try {
				// Slot 20 uses the same id and type, but the two are linked independently.
				linkage = CallSiteLinkage.keep(7, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(7, (Object)null, e);
			}
		}
		try {
			return (FacesContext)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType facesContextType() {
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(FacesContext.class, parameterTypes);
	}
	
	private static Tag invokeGetTag(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
		if (linkage == null) {
			try {
				// Same id and type as slot 12. Each slot pays its own one-time linking cost.
				linkage = CallSiteLinkage.keep(8, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "-n7c0mq", tagType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(8, (Object)null, e);
			}
		}
		try {
			return (Tag)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType tagType() {
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(Tag.class, parameterTypes);
	}
	
	private static UIComponent invokeCreateComponent(Object obj, Object arg1) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
		if (linkage == null) {
			try {
				// Two Object parameters: the receiver and the FaceletContext.
				linkage = CallSiteLinkage.keep(9, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "h75v95", createComponentType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(9, (Object)null, e);
			}
		}
		try {
			return (UIComponent)((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType createComponentType() {
		Class<?>[] parameterTypes = { Object.class, Object.class };
		return MethodType.methodType(UIComponent.class, parameterTypes);
	}
	
	private static boolean invokeIsDisabled(Object obj, Object arg1) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
		if (linkage == null) {
			try {
				linkage = CallSiteLinkage.keep(10, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "ka9v94", booleanType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(10, (Object)null, e);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	/**
	 * Boolean.TYPE is primitive boolean, not the Boolean wrapper, so the call site returns an
	 * unboxed value.
	 */
	private static MethodType booleanType() {
		Class<?>[] parameterTypes = { Object.class, Object.class };
		return MethodType.methodType(Boolean.TYPE, parameterTypes);
	}
	
	private static TagAttribute invokeGetBinding(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
		if (linkage == null) {
			try {
				linkage = CallSiteLinkage.keep(11, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1r2q0ml", tagAttributeType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(11, (Object)null, e);
			}
		}
		try {
			return (TagAttribute)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType tagAttributeType() {
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(TagAttribute.class, parameterTypes);
	}
	
	private static Tag invokeGetTag2(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
		if (linkage == null) {
			try {
				linkage = CallSiteLinkage.keep(12, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "-n7c0mq", tagType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(12, (Object)null, e);
			}
		}
		try {
			return (Tag)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static String invokeGetTagId(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
		if (linkage == null) {
			try {
				// Slot 13 is the only call site typed (Object)String in this class.
				linkage = CallSiteLinkage.keep(13, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "u63v9a", stringType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(13, (Object)null, e);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType stringType() {
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(String.class, parameterTypes);
	}
	
	private static TagAttribute invokeGetTagAttribute(Object obj, Object arg1) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
		if (linkage == null) {
			try {
				// tagAttributeTwoArgType differs from tagAttributeType only by the extra argument.
				linkage = CallSiteLinkage.keep(14, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "19sjv99", tagAttributeTwoArgType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(14, (Object)null, e);
			}
		}
		try {
			return (TagAttribute)((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType tagAttributeTwoArgType() {
		Class<?>[] parameterTypes = { Object.class, Object.class };
		return MethodType.methodType(TagAttribute.class, parameterTypes);
	}
	
	private static void invokeSetAttributes(Object obj, Object arg1, Object arg2) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
		if (linkage == null) {
			try {
				// Forwards setAttributes' (ctx, instance) after the receiver.
				linkage = CallSiteLinkage.keep(15, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "jv5v98", voidThreeObjectType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(15, (Object)null, e);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1, arg2);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	/**
	 * Shared by slots 15, 16 and 21, which take the receiver plus two arguments and return
	 * nothing.
	 */
	private static MethodType voidThreeObjectType() {
		Class<?>[] parameterTypes = { Object.class, Object.class, Object.class };
		return MethodType.methodType(Void.TYPE, parameterTypes);
	}
	
	private static void invokeApply(Object obj, Object arg1, Object arg2) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
		if (linkage == null) {
			try {
				// Slot 16 has the same type as slots 15 and 21 but its own id.
				linkage = CallSiteLinkage.keep(16, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vmu0mh", voidThreeObjectType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(16, (Object)null, e);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1, arg2);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static List invokeHandlerListeners(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
		if (linkage == null) {
			try {
				// Called only from applyNextHandler, with the configuration from slot 18.
				linkage = CallSiteLinkage.keep(17, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "1c0bv0c", listType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(17, (Object)null, e);
			}
		}
		try {
			return (List)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static JSFConfiguration invokeGetConfiguration2(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
		if (linkage == null) {
			try {
				// This id differs from slot 6's, although both return a JSFConfiguration.
				linkage = CallSiteLinkage.keep(18, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "-dem0vj", configurationType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(18, (Object)null, e);
			}
		}
		try {
			return (JSFConfiguration)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static ExternalContext invokeGetExternalContext(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
		if (linkage == null) {
			try {
				// Takes the FacesContext from slot 20 and returns the ExternalContext that slot 18
				// is given.
				linkage = CallSiteLinkage.keep(19, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "ujnv0e", externalContextType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(19, (Object)null, e);
			}
		}
		try {
			return (ExternalContext)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static MethodType externalContextType() {
		Class<?>[] parameterTypes = { Object.class };
		return MethodType.methodType(ExternalContext.class, parameterTypes);
	}
	
	private static FacesContext invokeGetFacesContext2(Object obj) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(20);
		if (linkage == null) {
			try {
				// Same id as slot 7. It is used on the applyNextHandler path, while slot 7 serves
				// onComponentPopulated.
				linkage = CallSiteLinkage.keep(20, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(20, (Object)null, e);
			}
		}
		try {
			return (FacesContext)((CallSite)linkage.get()).getTarget().invokeExact(obj);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	private static void invokeApplyNextHandler(Object obj, Object arg1, Object arg2) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(21);
		if (linkage == null) {
			try {
				// Slot 21 is the highest index in use, which fits the array length of 22.
				linkage = CallSiteLinkage.keep(21, CallSiteLinkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "-f7g0vd", voidThreeObjectType()), (LinkageError)null);
			} catch (LinkageError e) {
				linkage = CallSiteLinkage.keep(21, (Object)null, e);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(obj, arg1, arg2);
		} catch (Throwable cause) {
			throw CallSiteLinkage.rethrow(cause);
		}
	}
	
	// Caches one linked call site (or its linkage failure) per cell.
	private static final class CallSiteLinkage {
		/**
		 * Indexed 0 to 21. Slot 1 holds the bootstrap MethodHandle and every other slot holds a
		 * CallSite entry.
		 */
		static final AtomicReferenceArray<CallSiteLinkage> cells;
		/**
		 * Holds a CallSite or a MethodHandle depending on the slot. It is null whenever error is
		 * set.
		 */
		final Object value;
		final LinkageError error;
		static {
			// Length 22 covers slots 0 through 21. A larger slot index would throw
			// IndexOutOfBoundsException.
			cells = new AtomicReferenceArray<CallSiteLinkage>(22);
		}
		CallSiteLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
			// compareAndSet succeeds only on an empty slot, so a stored entry is never replaced.
			// That holds even when an error would be replaced by a success.
			CallSiteLinkage.cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
			// Returns whatever is stored, which may be another thread's entry rather than the one
			// just built.
			return CallSiteLinkage.cells.get(cell);
		}
		Object get() {
			if (this.error != null) {
				// The cached error is rethrown on every access, not only the first.
				throw this.error;
			}
			return this.value;
		}
		/**
		 * arguments holds the lookup, the id string and the requested MethodType, in that order.
		 */
		static Object createCallSite(MethodHandle bootstrap, Object... arguments) {
			try {
				final Object value = bootstrap.invokeWithArguments(arguments);
				if (!(value instanceof CallSite)) {
					throw new ClassCastException();
				}
				// Requires exact equality. For example, a target typed (Object)Object fails
				// against (Object)ComponentConfig, which is why fy adapts the handle with asType.
				if (!((CallSite)value).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return value;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		static Object createConstant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		static LinkageError toLinkageError(ReflectiveOperationException e) {
			// An existing LinkageError cause is returned as is, without wrapping.
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError)e.getCause();
			}
			// The error type is chosen by exception class: IllegalAccessException becomes
			// IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError and
			// NoSuchFieldException becomes NoSuchFieldError. Anything else stays
			// IncompatibleClassChangeError.
			LinkageError ret = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				ret = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				ret = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				ret = new NoSuchFieldError(e.getMessage());
			}
			// Keeps the original cause if there is one, and otherwise the reflective exception
			// itself.
			ret.initCause((e.getCause() == null) ? e : e.getCause());
			return ret;
		}
		/**
		 * T is inferred as RuntimeException at each call, so the compiler treats the throw as
		 * unchecked. After erasure the cast does nothing, so checked throwables propagate
		 * unchanged.
		 */
		static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
			throw (T)t;
		}
	}
}
