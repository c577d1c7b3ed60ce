/*
 * Walks a JSF component tree as a VisitCallback: it registers components carrying the Facelets
 * mark id in a shared map, applies a layout to them through the handler, and in edit mode attaches
 * matching LayoutCell objects to their transient state. Every helper reaches its target through a
 * CallSite that is linked the first time it is used and then cached in one slot of
 * CallSiteLinkage.cells. The bootstrap method uk resolves each site name through MemberTable and
 * adapts the resulting handle to the site's type. A linkage failure is cached in the same slot and
 * rethrown on every later use of that slot, so a broken site fails the same way on each visit.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewData;
import com.zaldator.bean.view.ViewStatus;
import com.zaldator.ui.component.fluidpanel.FluidPanel;
import com.zaldator.ui.component.tabpanel.Tab;
import com.zaldator.web.config.LayoutCell;
import com.zaldator.web.config.LayoutEntry;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.TransientStateHelper;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;

/**
 * Holds the state of one tree visit; the constructor only stores references, so the maps passed in
 * are written to directly and callers see the updates after the visit.
 */
@SuppressWarnings("Duplicates")
class CustomLayoutHandlerClosure implements VisitCallback {//NOPMD

	final CustomLayoutHandler handler;
	/**
	 * Maps a component id, as returned by getComponentId, to its LayoutCell; may be null, and
	 * visit then skips all cell handling.
	 */
	final Map uiCells;
	final ViewData viewData;
	final boolean restoreLayout;
	final boolean editMode;
	final LayoutEntry layout;
	/**
	 * Filled by visit, keyed by the component's mark id; a later component with the same id
	 * replaces the earlier entry.
	 */
	final Map dynamicComponents;

	CustomLayoutHandlerClosure(CustomLayoutHandler handler, Map dynamicComponents, LayoutEntry layout,
						ViewData viewData, boolean restoreLayout, boolean editMode, Map uiCells) {

		this.handler = handler;
		this.dynamicComponents = dynamicComponents;
		this.layout = layout;
		this.viewData = viewData;
		this.restoreLayout = restoreLayout;
		this.editMode = editMode;
		this.uiCells = uiCells;
	}

	@Override
	public VisitResult visit(VisitContext context, UIComponent component) {
		// ACCEPT stays the result for any component that matches no branch below, including a
		// layout container that is neither root nor content, so the visit still descends into its
		// children.
		VisitResult result = VisitResult.ACCEPT;
		if(isLayoutContainer(component)) {
			// Both casts throw ClassCastException if a component that passes isLayoutContainer is
			// not a FluidPanel.
			if(isFluidPanelRoot((FluidPanel) component) || isFluidPanelContent((FluidPanel) component)) {
				// Components without this attribute return null here and are laid out but not
				// registered.
				String uid = (String) getComponentAttributes(component).get("com.sun.faces.facelets.MARK_ID");

				if(uid != null) {
					dynamicComponents.put(uid, component);
				}

				// The layout is applied before the edit-mode cell, so applyLayoutCell always sees
				// the component after applyLayout has run.
				applyLayout(handler, component, layout, getViewStatus(viewData), restoreLayout);
				// Cells are only attached in edit mode, and uiCells may be null even then.
				if(editMode && uiCells != null) {
					LayoutCell pojo = (LayoutCell) uiCells.get(getComponentId(component));
					if(pojo != null) {
						applyLayoutCell(pojo, component);
						// Transient state is kept only for the current request and is not saved
						// with the view state, so the cell has to be attached again on each visit.
						getTransientStateHelper(component).putTransient("com.zaldator.layout.cell", pojo);
					}
				}
				// Only direct children are handled; grandchildren are never reached because the
				// REJECT below stops the visit from descending into this panel.
				for(UIComponent child : getChildren(component)) {
					String childId = (String) getComponentAttributesAt11(child).get("com.sun.faces.facelets.MARK_ID");
					if(childId != null) {
						dynamicComponents.put(childId, child);
					}

					applyLayoutAt12(handler, child, layout, getViewStatusAt13(viewData), restoreLayout);
					if(editMode && uiCells != null) {
						LayoutCell pojo = (LayoutCell) uiCells.get(getComponentIdAt14(child));
						if(pojo != null) {
							applyLayoutCellAt15(pojo, child);
							getTransientStateHelperAt16(child).putTransient("com.zaldator.layout.cell", pojo);
						}
					}
				}

				// REJECT makes the visit skip this panel's subtree, since its direct children were
				// already processed above and must not be laid out a second time.
				result = VisitResult.REJECT;
			}
		} else if(isOutputComponent(component) || isInputComponent(component)) {
			// Output and input components get the same per-child treatment as a panel, but the
			// component itself is neither registered nor laid out.
			for(UIComponent child : getChildrenAt21(component)) {
				String uid = (String) getComponentAttributesAt22(child).get("com.sun.faces.facelets.MARK_ID");
				if(uid != null) {
					dynamicComponents.put(uid, child);
				}

				applyLayoutAt23(handler, child, layout, getViewStatusAt24(viewData), restoreLayout);
				if(editMode && uiCells != null) {
					LayoutCell pojo = (LayoutCell) uiCells.get(getComponentIdAt25(child));
					if(pojo != null) {
						applyLayoutCellAt26(pojo, child);
						getTransientStateHelperAt27(child).putTransient("com.zaldator.layout.cell", pojo);
					}
				}
			}

			result = VisitResult.REJECT;
		} else if (component instanceof Tab) {
			// A Tab is laid out but not registered or given a cell, and the result stays ACCEPT,
			// so the visit continues into its children.
			applyLayoutAt19(handler, component, layout, getViewStatusAt20(viewData), restoreLayout);
		}
		return result;
	}

	// Bootstrap for the dynamic call sites: the site name is a base-32 member index.
	private static Object uk(Object lookup, Object name, Object type) {
		// The unreachable throw lets the multi-catch name ClassNotFoundException, which Java would
		// otherwise reject if nothing else in the try block declares it.
		try {
			//noinspection ConstantConditions
			if(false) {
				throw (ClassNotFoundException) null;
			}
			// The site name is parsed as a signed base-32 int to pick the member; asType adapts
			// the handle to the site's type, and a ConstantCallSite keeps that target fixed after
			// linking.
			return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberTable.method(Integer.valueOf((String) name, 32)))
					.asType((MethodType) type));
		} catch(ClassNotFoundException | IllegalAccessException e) {
			// Wrapping in BootstrapMethodError, a LinkageError, lets the callers' catch blocks
			// cache the failure in the slot.
			throw new BootstrapMethodError(e);
		}
	}

	private static boolean isLayoutContainer(Object component) {
		// Slot 0 belongs to this site alone; a null slot means the site has not been linked yet.
		CallSiteLinkage cell = CallSiteLinkage.cells.get(0);
		if(cell == null) {
			try {
				// When two threads link at the same time, keep stores only the first result, and
				// both threads then use that stored entry.
				cell = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1627545", booleanSiteType()), null);
			} catch(LinkageError error) {
				// The error is cached rather than thrown, so each later call fails through get
				// without trying to link again.
				cell = CallSiteLinkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the call's static type to be exactly (Object)boolean, which is why
			// the parameter is declared Object and the result is cast to boolean.
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			// pass rethrows whatever the target threw, checked exceptions included, without
			// wrapping it.
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		// Slot 1 holds the bootstrap handle that every other site links through, so it is resolved
		// only once per class.
		CallSiteLinkage cell = CallSiteLinkage.cells.get(1);
		if(cell == null) {
			try {
				// The lookup type must match uk's signature exactly, or findStatic fails with
				// NoSuchMethodException.
				cell = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CustomLayoutHandlerClosure.class, "uk", linkerType()), null);
			} catch(ReflectiveOperationException error) {
				// Reflective failures are turned into the matching LinkageError so the slot holds
				// the same kind of error as the other slots.
				cell = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(1, null, error);
			}
		}

		// Rethrows the cached error if resolving uk failed, which makes every site that calls this
		// fail to link.
		return (MethodHandle)cell.get();
	}

	private static MethodType linkerType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Site type (Object)boolean, used by the four predicate sites.
	 */
	private static MethodType booleanSiteType() {
		Class[] parameters = new Class[]{Object.class};
		return MethodType.methodType(Boolean.TYPE, (Class[])parameters);
	}

	private static boolean isFluidPanelRoot(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(2);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1pp553s", booleanSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(2, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static boolean isFluidPanelContent(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(3);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1d6d53r", booleanSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(3, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	/**
	 * Reads the attribute map used to look up the mark id; it uses its own slot even though slots
	 * 11 and 22 link the same site name.
	 */
	private static Map getComponentAttributes(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(4);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(4, null, error);
			}
		}
		try {
			return (Map) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType mapSiteType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Map.class, parameters);
	}

	/**
	 * Because every parameter is declared Object, the static types at invokeExact match
	 * applyLayoutType no matter which concrete handler, layout or ViewStatus is passed.
	 */
	private static void applyLayout(Object handler, Object component, Object layout, Object viewStatus, boolean restoreLayout) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(5);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "v1sqsc", applyLayoutType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(5, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(handler, component, layout, viewStatus, restoreLayout);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	/**
	 * Site type (Object, Object, Object, Object, boolean)void, shared by the four applyLayout
	 * sites in slots 5, 12, 19 and 23.
	 */
	private static MethodType applyLayoutType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, boolean.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Called once per component laid out, so the view status is fetched again for each child
	 * rather than once per panel.
	 */
	private static ViewStatus getViewStatus(Object viewData) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(6);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(6, null, error);
			}
		}
		try {
			return (ViewStatus) ((CallSite) cell.get()).getTarget().invokeExact(viewData);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType viewStatusSiteType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(ViewStatus.class, parameters);
	}

	/**
	 * The returned string is the key into uiCells, so it must match the keys the caller put there.
	 */
	private static String getComponentId(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(7);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", stringSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(7, null, error);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType stringSiteType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Takes the cell first and the component second, the reverse of the order visit holds them in.
	 */
	private static void applyLayoutCell(Object pojo, Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(8);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-kqn53g", applyLayoutCellType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(8, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(pojo, component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType applyLayoutCellType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * The returned helper receives the cell under the key com.zaldator.layout.cell.
	 */
	private static TransientStateHelper getTransientStateHelper(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(9);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(9, null, error);
			}
		}
		try {
			return (TransientStateHelper) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType transientStateSiteType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(TransientStateHelper.class, parameters);
	}

	/**
	 * The result is iterated directly in visit, so the returned list is whatever the linked target
	 * hands back.
	 */
	private static List<UIComponent> getChildren(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(10);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", listSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(10, null, error);
			}
		}
		try {
			// The cast to List<UIComponent> is unchecked; a non-UIComponent element would fail
			// only when the for loop in visit assigns it.
			return (List<UIComponent>) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static MethodType listSiteType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(List.class, parameters);
	}

	private static Map getComponentAttributesAt11(Object component) {
		// Each textual call site in visit has its own slot, so this site links and caches
		// separately from slot 4 even though both use the same site name and type.
		CallSiteLinkage cell = CallSiteLinkage.cells.get(11);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(11, null, error);
			}
		}
		try {
			return (Map) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static void applyLayoutAt12(Object handler, Object component, Object layout, Object viewStatus, boolean restoreLayout) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(12);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "v1sqsc", applyLayoutType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(12, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(handler, component, layout, viewStatus, restoreLayout);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static ViewStatus getViewStatusAt13(Object viewData) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(13);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(13, null, error);
			}
		}
		try {
			return (ViewStatus) ((CallSite) cell.get()).getTarget().invokeExact(viewData);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String getComponentIdAt14(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(14);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", stringSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(14, null, error);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static void applyLayoutCellAt15(Object pojo, Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(15);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-kqn53g", applyLayoutCellType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(15, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(pojo, component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static TransientStateHelper getTransientStateHelperAt16(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(16);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(16, null, error);
			}
		}
		try {
			return (TransientStateHelper) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	/**
	 * Checked only when isLayoutContainer is false; a true result sends visit into the per-child
	 * branch.
	 */
	private static boolean isOutputComponent(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(17);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-14h753c", booleanSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(17, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	/**
	 * Tested only after isOutputComponent returns false, because of the short-circuit or in visit.
	 */
	private static boolean isInputComponent(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(18);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-to153b", booleanSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(18, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	/**
	 * Slot 19 is used only for Tab components.
	 */
	private static void applyLayoutAt19(Object handler, Object component, Object layout, Object viewStatus, boolean restoreLayout) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(19);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "v1sqsc", applyLayoutType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(19, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(handler, component, layout, viewStatus, restoreLayout);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static ViewStatus getViewStatusAt20(Object viewData) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(20);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(20, null, error);
			}
		}
		try {
			return (ViewStatus) ((CallSite) cell.get()).getTarget().invokeExact(viewData);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	/**
	 * Slot 21 serves the output/input branch, separate from slot 10, which serves the panel
	 * branch.
	 */
	private static List<UIComponent> getChildrenAt21(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(21);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", listSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(21, null, error);
			}
		}
		try {
			return (List<UIComponent>) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static Map getComponentAttributesAt22(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(22);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(22, null, error);
			}
		}
		try {
			return (Map) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static void applyLayoutAt23(Object handler, Object component, Object layout, Object viewStatus, boolean restoreLayout) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(23);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "v1sqsc", applyLayoutType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(23, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(handler, component, layout, viewStatus, restoreLayout);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static ViewStatus getViewStatusAt24(Object viewData) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(24);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(24, null, error);
			}
		}
		try {
			return (ViewStatus) ((CallSite) cell.get()).getTarget().invokeExact(viewData);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static String getComponentIdAt25(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(25);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", stringSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(25, null, error);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	private static void applyLayoutCellAt26(Object pojo, Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(26);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-kqn53g", applyLayoutCellType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(26, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(pojo, component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	/**
	 * Slot 27 is the last of the 28 slots that cells allocates.
	 */
	private static TransientStateHelper getTransientStateHelperAt27(Object component) {
		CallSiteLinkage cell = CallSiteLinkage.cells.get(27);
		if(cell == null) {
			try {
				cell = CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateSiteType()), null);
			} catch(LinkageError error) {
				cell = CallSiteLinkage.keep(27, null, error);
			}
		}
		try {
			return (TransientStateHelper) ((CallSite) cell.get()).getTarget().invokeExact(component);
		} catch(Throwable thrown) {
			throw CallSiteLinkage.pass(thrown);
		}
	}

	// Caches, per call-site slot, either the linked value or the error raised while linking it.
	private static final class CallSiteLinkage {
		/**
		 * Indices 0 to 27 are each owned by exactly one helper, with slot 1 reserved for the
		 * bootstrap handle; the array gives the lock-free compare-and-set that keep uses.
		 */
		static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(28);
		/**
		 * A CallSite for ordinary slots, or the bootstrap MethodHandle for slot 1; null when
		 * linking failed.
		 */
		final Object value;
		/**
		 * Non-null only when linking failed, in which case get rethrows this same instance on
		 * every call.
		 */
		final LinkageError error;

		CallSiteLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * Invokes the bootstrap with the given arguments and converts the result to the class
		 * passed as arguments[2] by invoking an identity handle of that type.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				// A bootstrap with fewer than two parameters, or whose first parameter is not
				// exactly MethodHandles.Lookup, is refused before it is invoked.
				if(bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				} else {
					// invoke, unlike invokeExact, applies asType conversions, so the identity
					// handle casts or unboxes the bootstrap's result to the requested class.
					return MethodHandles.identity((Class) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
				}
			} catch(Error error) {
				throw error;
			} catch(Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * compareAndSet installs the entry only if the slot is still empty, and the method then
		 * returns whatever the slot holds. A thread whose own linking failed can therefore still
		 * get a successful entry stored by a faster thread, and the reverse.
		 */
		static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
			return cells.get(cell);
		}

		/**
		 * A cached failure is thrown as is on each call, so the same error instance reaches every
		 * caller.
		 */
		Object get() {
			if(this.error != null) {
				throw this.error;
			} else {
				return this.value;
			}
		}

		/**
		 * Invokes the bootstrap with lookup, name and type, then checks that the result is a
		 * CallSite whose target type equals arguments[2].
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object site = bootstrap.invokeWithArguments(arguments);
				if(site instanceof CallSite) {
					// For example, a boolean site expects (Object)boolean; a target typed
					// (Object)Object fails this equals check.
					if(((CallSite)site).getTarget().type().equals(arguments[2])) {
						return site;
					} else {
						// This and the ClassCastException below are both caught at the catch for
						// Throwable and rethrown as BootstrapMethodError, so callers only ever see
						// a LinkageError from linking.
						throw new WrongMethodTypeException();
					}
				} else {
					throw new ClassCastException();
				}
			} catch(Error error) {
				// A BootstrapMethodError thrown by uk is already an Error and passes through
				// without a second wrapper.
				throw error;
			} catch(Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Converts a reflective failure into the LinkageError of the matching kind.
		 */
		static LinkageError failure(ReflectiveOperationException cause) {
			LinkageError err;
			// A LinkageError that is already the cause is returned directly rather than wrapped.
			if(cause.getCause() instanceof LinkageError) {
				err = (LinkageError)cause.getCause();
			} else {
				// IncompatibleClassChangeError is the default; the checks below replace it for the
				// three specific exception types, which are disjoint, so at most one of them
				// applies.
				LinkageError linkageError = new IncompatibleClassChangeError(cause.getMessage());
				if(cause instanceof IllegalAccessException) {
					linkageError = new IllegalAccessError(cause.getMessage());
				}

				if(cause instanceof NoSuchMethodException) {
					linkageError = new NoSuchMethodError(cause.getMessage());
				}

				if(cause instanceof NoSuchFieldException) {
					linkageError = new NoSuchFieldError(cause.getMessage());
				}

				// For example, a NoSuchMethodException with no cause becomes a NoSuchMethodError
				// with the same message whose cause is that exception itself.
				linkageError.initCause(cause.getCause() == null?cause:cause.getCause());
				err = linkageError;
			}

			return err;
		}

		/**
		 * T is inferred as RuntimeException at the call sites, and the cast to T is erased, so the
		 * original throwable, checked or not, leaves unchanged. The method never returns; the
		 * return type only lets callers write throw in front of the call so the compiler sees the
		 * branch end.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable x) throws T {//NOPMD
			throw (T) x;
		}
	}
}
