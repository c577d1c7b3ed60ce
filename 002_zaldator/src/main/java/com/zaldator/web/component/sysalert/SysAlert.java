/*
 * A container component for system alerts, which StructureComponentHandler builds from three child
 * structures: icon, list and popup, each with its own renderer type. maxCount is kept in the saved
 * state with a default of 99. alertUpdate, alertItem and alertStatus live in the transient state
 * helper, so they are not saved across requests. broadcast sends AlertEvents to one shared
 * AlertListener and every other event to the default handling.
 */
package com.zaldator.web.component.sysalert;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.StructureComponent;
import com.zaldator.ui.config.ComponentStructure;
import com.zaldator.ui.handler.StructureComponentHandler;
import com.zaldator.web.sysalert.SysAlertItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;
import javax.faces.event.FacesEvent;

@ResourceDependencies({
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.sysAlert", name = "sysAlertController", rendererType = "com.zaldator.web.sysAlert",
                    handlerClass = StructureComponentHandler.class)
public class SysAlert extends UIOutput implements StructureComponent {

	protected enum PropertyKeys {
		alertUpdate, alertItem, maxCount, alertStatus;

		String toString;

		PropertyKeys(String toString) {
			this.toString = toString;
		}

		PropertyKeys() {
		}

		@Override
		public String toString() {
			return ((this.toString != null) ? this.toString : super.toString());
		}
	}

	// One static instance serves every SysAlert, so whatever it works on must come from the event
	// and its component.
	private static final AlertListener alertAction = new AlertListener();

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	// An unmodifiable, fixed list of child structures. The "icon" entry is drawn by
	// SysAlertIconRenderer through the type "com.zaldator.web.sysAlertIcon".
	private static final Collection<ComponentStructure> structures = Collections.unmodifiableCollection(Arrays.asList(
			new ComponentStructure("icon", "com.zaldator.web.sysAlertIcon")
            , new ComponentStructure("list", "com.zaldator.web.sysAlertList")
            ,new ComponentStructure("popup", "com.zaldator.web.sysAlertPopup")
	));

	@Override
	public Collection<ComponentStructure> getStructure() {
		return structures;
	}

	public void setMaxCount(int count) {
		getStateHelper().put(PropertyKeys.maxCount, count);
	}

	public int getMaxCount() {
		// The default is 99. The icon renderer shows "99+" once the unread count goes above this
		// number, and a value of zero or less turns the cap off.
		return (int) getStateHelper().eval(PropertyKeys.maxCount, 99);
	}

	protected void setAlertUpdate(boolean alertUpdate) {
		getTransientStateHelper().putTransient(PropertyKeys.alertUpdate, alertUpdate);
	}

	protected boolean isAlertUpdate() {
		// This is false when nothing has been set during the current request.
		return (Boolean) getTransientStateHelper().getTransient(PropertyKeys.alertUpdate, false);
	}

	protected void setAlertItem(SysAlertItem item) {
		getTransientStateHelper().putTransient(PropertyKeys.alertItem, item);
	}

	protected void setAlertStatus(boolean unread) {
		getTransientStateHelper().putTransient(PropertyKeys.alertStatus, unread);
	}

	protected Boolean getAlertStatus() {
		// This returns null rather than false when unset, which the Boolean return type allows.
		return (Boolean) getTransientStateHelper().getTransient(PropertyKeys.alertStatus);
	}

	protected SysAlertItem getAlertItem() {
		return (SysAlertItem) getTransientStateHelper().getTransient(PropertyKeys.alertItem);
	}

	@Override
	public void broadcast(FacesEvent event) {
		// AlertEvent accepts no regular listener, so this branch is the only way it gets handled
		// here.
		if(event instanceof AlertEvent) {
			alertAction.processAlertEvent((AlertEvent) event);
		} else {
			super.broadcast(event);
		}
	}
}
