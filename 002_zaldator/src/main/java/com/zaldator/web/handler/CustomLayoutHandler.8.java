package com.zaldator.web.handler;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletHandler;

/**
 * Every member shown here is a private static helper that forwards to a dynamically linked call
 * site. The index each one uses into CallLinkage.cells has to stay unique, or two helpers would
 * end up sharing a link.
 */
public class CustomLayoutHandler implements FaceletHandler {

	// Each helper links its call site once, caches it under a fixed index, then invokes it.
	private static List readListFirst(Object p0) {
		// The index 207 is this helper's own slot. readListSecond links the same name and type
		// under 208, so the two keep separate call sites and neither reuses the other's link.
		CallLinkage linked = CallLinkage.cells.get(207);

		// The null check and the keep call are separate steps with no lock. Two threads making a
		// first call together may both link. After that, each one uses whatever keep hands back.
		if (linked == null) {
			try {
				// The lookup comes from this class, so the bootstrap resolves the name against
				// what this class can access. Moving the helper to another class changes what it
				// can reach.
				linked = CallLinkage.keep(207, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1i1oqth",
						objectToListType()),null);
			} catch (LinkageError error) {
				// A LinkageError is kept under the same index instead of being thrown here. Later
				// calls then find a non-null cell and do not try to link again.
				linked = CallLinkage.keep(207,null,error);
			}
		}

		try {
			// invokeExact needs the call-site type to match the static types at this call exactly,
			// here (Object) returning List. Changing the parameter type, or casting the result to
			// anything else, makes the call fail on type mismatch instead of converting.
			return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			// Every Throwable, checked or not, goes through pass. Writing throw before its result
			// lets the method compile without a return on this path.
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Same name and type as readListFirst, but under its own index 208.
	 */
	private static List readListSecond(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(208);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(208, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1i1oqth",
						objectToListType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(208,null,error);
			}
		}

		try {
			return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Takes an Object and a primitive boolean and returns nothing. The boolean must stay primitive
	 * for the exact invocation to match.
	 */
	private static void writeFlag(Object p0, boolean p1) {
		CallLinkage linked = CallLinkage.cells.get(209);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(209, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1tvl57t",
						objectBooleanToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(209,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Returns a primitive boolean. The (boolean) cast is part of the exact type match, so it
	 * cannot be replaced by a Boolean cast.
	 */
	private static boolean testFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(210);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(210, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-k3j54g",
						objectToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(210,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Takes a primitive boolean and returns a boxed Boolean. wrapFlag, asBoxedFlag, convertFlag,
	 * toBoxedFlag and boxedFlag link the same name and type, each under its own index.
	 */
	private static Boolean boxFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(211);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(211, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						booleanToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(211,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * getMap, fetchMap, loadMap, readMap and the later Map helpers all have the same type, Object
	 * to Map. Some share a name string with each other, but no two share an index.
	 */
	private static Map getMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(212);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(212, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-jef57f",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(212,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Takes two Objects and returns a String. It is the only helper here built from
	 * twoObjectsToStringType.
	 */
	private static String getString(Object p0, Object p1) {
		CallLinkage linked = CallLinkage.cells.get(213);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(213, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-2c957q",
						twoObjectsToStringType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(213,null,error);
			}
		}

		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Builds a new MethodType each time it is called. It only runs while a call site is being
	 * linked, not on calls that have already linked.
	 */
	private static MethodType twoObjectsToStringType() {
		return MethodType.methodType(String.class, new Class<?>[]{Object.class,Object.class,});
	}

	/**
	 * Takes three Objects and returns a UIComponent. The call site must accept the three values in
	 * the order p0, p1, p2.
	 */
	private static UIComponent findComponent(Object p0, Object p1, Object p2) {
		CallLinkage linked = CallLinkage.cells.get(214);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(214, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"197mqo7",
						threeObjectsToUiComponentType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(214,null,error);
			}
		}

		try {
			// With three arguments, the type built by threeObjectsToUiComponentType has to list
			// exactly three Object parameters, as it does.
			return (UIComponent) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static MethodType threeObjectsToUiComponentType() {
		return MethodType.methodType(UIComponent.class, new Class<?>[]{Object.class,Object.class,Object.class,});
	}

	/**
	 * currentFacesContext links the same name and type under index 222. Both return whatever their
	 * own call-site target produces, cast to FacesContext.
	 */
	private static FacesContext getFacesContext(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(215);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(215, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-klt5go",
						objectToFacesContextType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(215,null,error);
			}
		}

		try {
			return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Takes an Object and returns nothing. releaseObject has the same shape but uses a different
	 * name string, so the two can link to different targets.
	 */
	private static void disposeObject(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(216);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(216, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1qd6qod",
						objectToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(216,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map fetchMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(217);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(217, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-fe55hk",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(217,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Boolean wrapFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(218);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(218, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						booleanToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(218,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map loadMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(219);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(219, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-fe55hk",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(219,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static void releaseObject(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(220);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(220, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1ctj57o",
						objectToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(220,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map readMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(221);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(221, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-fe55hk",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(221,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static FacesContext currentFacesContext(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(222);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(222, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-klt5go",
						objectToFacesContextType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(222,null,error);
			}
		}

		try {
			return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * checkFlag and verifyFlag have the same type as testFlag but use different name strings, so
	 * they may link to different targets.
	 */
	private static boolean checkFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(223);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(223, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1frv57n",
						objectToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(223,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static boolean verifyFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(224);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(224, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"820qo2",
						objectToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(224,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * setFlag and storeFlag link the same name and type as writeFlag, each under its own index.
	 */
	private static void setFlag(Object p0, boolean p1) {
		CallLinkage linked = CallLinkage.cells.get(225);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(225, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1tvl57t",
						objectBooleanToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(225,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Takes three Objects and returns nothing. It is the only user of threeObjectsToVoidType.
	 */
	private static void storeTriple(Object p0, Object p1, Object p2) {
		CallLinkage linked = CallLinkage.cells.get(226);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(226, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1gv357k",
						threeObjectsToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(226,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * The return type void must match the call in storeTriple, which uses no result. A non-void
	 * type here would break the exact invocation.
	 */
	private static MethodType threeObjectsToVoidType() {
		return MethodType.methodType(void.class, new Class<?>[]{Object.class,Object.class,Object.class,});
	}

	private static void storeFlag(Object p0, boolean p1) {
		CallLinkage linked = CallLinkage.cells.get(227);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(227, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1tvl57t",
						objectBooleanToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(227,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static boolean isFlagSet(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(228);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(228, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-k3j54g",
						objectToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(228,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Boolean asBoxedFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(229);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(229, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						booleanToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(229,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map collectMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(230);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(230, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(230,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Takes two Objects and returns a primitive boolean. matchValues links the same name and type
	 * under index 240.
	 */
	private static boolean compareValues(Object p0, Object p1) {
		CallLinkage linked = CallLinkage.cells.get(231);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(231, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-hh156l",
						twoObjectsToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(231,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * obtainMap and findMap share one name string, while collectMap and its neighbours share
	 * another. Because every cell index is different, each helper links on its own first call.
	 */
	private static Map obtainMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(232);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(232, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1ormqt8",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(232,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Boolean convertFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(233);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(233, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						booleanToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(233,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map acquireMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(234);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(234, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(234,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Boolean toBoxedFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(235);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(235, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						booleanToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(235,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map retrieveMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(236);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(236, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(236,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static boolean hasFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(237);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(237, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-k3j54g",
						objectToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(237,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Boolean boxedFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(238);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(238, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						booleanToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(238,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map lookupMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(239);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(239, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(239,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static boolean matchValues(Object p0, Object p1) {
		CallLinkage linked = CallLinkage.cells.get(240);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(240, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-hh156l",
						twoObjectsToBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(240,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map findMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(241);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(241, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1ormqt8",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(241,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static Map resolveMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(242);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(242, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(242,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * queryMap uses the highest index here, 243. Any new helper needs an index that no other
	 * helper already uses.
	 */
	private static Map queryMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(243);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(243, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						objectToMapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(243,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}
}
