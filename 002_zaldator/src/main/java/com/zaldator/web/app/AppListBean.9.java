package com.zaldator.web.app;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

	// Each call site is linked on first use and cached under its own cell index;
	// a failed link is cached as well and rethrown by keep.
	private static String readStringA() {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(317);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(317, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "160vpvi", AppListBean.noArgsStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(317, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringA(Object taskescape) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(318);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(318, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(318, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(taskescape);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static Long boxLongA(long req) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(319);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(319, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(319, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(req);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType longToLongType() {
		java.lang.Class<?>[] ptypes = new java.lang.Class<?>[]{Long.TYPE};
		return java.lang.invoke.MethodType.methodType(java.lang.Long.class,ptypes);
	}

	private static long unboxLongA(Object task) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(320);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(320, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-4ni5ti", AppListBean.objectToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(320, null, linkError);
			}
		}
		try {
			return (long)((CallSite)linked.get()).getTarget().invokeExact(task);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static long readLongA() {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(321);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(321, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-1jl45tg", AppListBean.noArgsLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(321, null, linkError);
			}
		}
		try {
			return (long)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType noArgsLongType() {
		java.lang.Class<?>[] ptypes = new java.lang.Class<?>[]{};
		return java.lang.invoke.MethodType.methodType(Long.TYPE,ptypes);
	}

	private static String convertToStringB(Object someString) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(322);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(322, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(322, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(someString);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendA(Object funcName,
			Object response) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(323);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(323, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(323, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(funcName,response);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendB(Object response,
			Object id) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(324);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(324, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(324, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(response,id);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendC(Object id,
			Object sqlId) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(325);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(325, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(325, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(id,sqlId);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringC(Object sqlId) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(326);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(326, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(326, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(sqlId);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static Long boxLongB(long task) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(327);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(327, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(327, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(task);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringD(Object query) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(328);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(328, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(328, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(query);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendD(Object table,
			Object id) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(329);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(329, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(329, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(table,id);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendE(Object table,
			Object query) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(330);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(330, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(330, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(table,query);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendF(Object table,
			Object fields) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(331);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(331, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(331, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(table,fields);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendG(Object response,
			Object table) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(332);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(332, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(332, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(response,table);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendH(Object query,
			Object parameter) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(333);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(333, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(333, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(query,parameter);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String readStringB() {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(334);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(334, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "160vpvi", AppListBean.noArgsStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(334, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringE(Object oneString) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(335);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(335, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(335, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(oneString);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static Long boxLongC(long jsid) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(336);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(336, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(336, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(jsid);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static long unboxLongB(Object task) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(337);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(337, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-4ni5ti", AppListBean.objectToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(337, null, linkError);
			}
		}
		try {
			return (long)((CallSite)linked.get()).getTarget().invokeExact(task);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringF(Object othString) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(338);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(338, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(338, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(othString);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static Long boxLongD(long req) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(339);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(339, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(339, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(req);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringG(Object url) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(340);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(340, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-17em5th", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(340, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(url);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringH(Object expectedText) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(341);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(341, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(341, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(expectedText);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendI(Object id,
			Object fields) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(342);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(342, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(342, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(id,fields);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendJ(Object funcName,
			Object table) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(343);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(343, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(343, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(funcName,table);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendK(Object req,
			Object response) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(344);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(344, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(344, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(req,response);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringI(Object daoText) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(345);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(345, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-17em5th", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(345, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(daoText);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String readStringC() {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(346);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(346, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "sn1pvt", AppListBean.noArgsStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(346, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String convertToStringJ(Object name) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(347);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(347, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.objectToStringType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(347, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(name);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendL(Object token,
			Object id) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(348);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(348, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(348, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(token,id);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendM(Object id,
			Object table) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(349);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(349, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(349, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(id,table);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static StringBuilder appendN(Object funcName,
			Object reportId) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(350);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(350, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.twoObjectsToBuilderType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(350, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(funcName,reportId);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static boolean readBooleanA() {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(351);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(351, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-r3g600", AppListBean.noArgsBooleanType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(351, null, linkError);
			}
		}
		try {
			return (boolean)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static UserDto readUserDto() {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(352);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(352, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-3pg5vi", AppListBean.noArgsUserDtoType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(352, null, linkError);
			}
		}
		try {
			return (UserDto)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static boolean testObject(Object theObject) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(353);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(353, CallSiteLinkage.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "kelq0q", AppListBean.objectToBooleanType()), null);
			} catch (LinkageError linkError) {
				linked = CallSiteLinkage.keep(353, null, linkError);
			}
		}
		try {
			return (boolean)((CallSite)linked.get()).getTarget().invokeExact(theObject);
		} catch (Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}
}
