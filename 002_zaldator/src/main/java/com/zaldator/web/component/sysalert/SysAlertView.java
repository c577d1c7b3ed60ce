package com.zaldator.web.component.sysalert;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ComponentStructure;
import com.zaldator.ui.handler.StructureComponentHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.faces.event.FacesEvent;

/**
 * The alert page: a paged list of the user's alerts ("list" facet), the active alert in full
 * ("page" facet) and a "toolbar" facet. Its value is the SysAlertHelper that reads the alerts.
 * Page, active alert and selection are kept in the view state; the row index of the current
 * request is transient.
 */
@CawFacesComponent(value = "com.zaldator.web.alertView", name = "alertView", rendererType = "com.zaldator.web.alertView",
                    handlerClass = StructureComponentHandler.class)
public class SysAlertView extends SysAlert {

	protected enum PropertyKeys {
		pageNo, pageLimit, pageCount, activeItem, selectedItem, itemIndex
	}

	/**
	 * One listener shared by every instance, so any state it held would be shared by all views.
	 */
	private static final AlertViewListener alertViewAction = new AlertViewListener();

	/**
	 * Unmodifiable and shared by all instances; getStructure hands out this same collection.
	 */
	private static final Collection<ComponentStructure> structures = Collections.unmodifiableCollection(Arrays.asList(
			new ComponentStructure("list", "com.zaldator.web.alertViewList"),
			new ComponentStructure("page", "com.zaldator.web.alertViewPage")
	));

	@Override
	public Collection<ComponentStructure> getStructure() {
		return structures;
	}

	/**
	 * The page shown, from 1.
	 */
	public int getPageNo() {
		// Falls back to 1 when no page is stored.
		return (int) getStateHelper().eval(PropertyKeys.pageNo, 1);
	}

	public void setPageNo(int pageNo) {
		getStateHelper().put(PropertyKeys.pageNo, pageNo);
	}

	/**
	 * Alerts on one page.
	 */
	public int getPageLimit() {
		// 20 unless a limit is stored.
		return (int) getStateHelper().eval(PropertyKeys.pageLimit, 20);
	}

	public void setPageLimit(int pageLimit) {
		getStateHelper().put(PropertyKeys.pageLimit, pageLimit);
	}

	/**
	 * The number of pages found when the list was last rendered.
	 */
	public int getPageCount() {
		// 0 until a page count is stored.
		return (int) getStateHelper().eval(PropertyKeys.pageCount, 0);
	}

	public void setPageCount(int pageCount) {
		getStateHelper().put(PropertyKeys.pageCount, pageCount);
	}

	/**
	 * The id of the alert shown in the page facet; 0 for none.
	 */
	public long getActiveItem() {
		return (long) getStateHelper().eval(PropertyKeys.activeItem, 0L);
	}

	public void setActiveItem(long alertId) {
		getStateHelper().put(PropertyKeys.activeItem, alertId);
	}

	/**
	 * The ids of the checked alerts.
	 */
	@SuppressWarnings("unchecked")
	public Set<Long> getSelectedItem() {
		// The set is created and stored on first read, so additions to the returned set stay in
		// the view state.
		Set<Long> selected = (Set<Long>) getStateHelper().get(PropertyKeys.selectedItem);
		if (selected == null) {
			selected = new HashSet<>();
			getStateHelper().put(PropertyKeys.selectedItem, selected);
		}
		return selected;
	}

	public void addSelectedItem(long alertId) {
		getSelectedItem().add(alertId);
	}

	public void removeSelectedItem(long alertId) {
		getSelectedItem().remove(alertId);
	}

	public void resetSelectedItem() {
		// A new set replaces the old one, so a set obtained earlier no longer reflects the
		// selection.
		getStateHelper().put(PropertyKeys.selectedItem, new HashSet<Long>());
	}

	/**
	 * The row index of the alert acted on in this request (for the partial update of its row).
	 */
	public int getItemIndex() {
		// Transient state is not saved with the view, so each request starts at 0 until the index
		// is set.
		return (int) getTransientStateHelper().getTransient(PropertyKeys.itemIndex, 0);
	}

	public void setItemIndex(int itemIndex) {
		getTransientStateHelper().putTransient(PropertyKeys.itemIndex, itemIndex);
	}

	@Override
	public void broadcast(FacesEvent event) {
		// Alert events go only to the shared listener and are not passed to super.broadcast.
		if (event instanceof AlertEvent) {
			alertViewAction.processAlertEvent((AlertEvent) event);
		} else {
			super.broadcast(event);
		}
	}
}
