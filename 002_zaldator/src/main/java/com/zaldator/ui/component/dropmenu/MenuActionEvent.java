package com.zaldator.ui.component.dropmenu;

import com.zaldator.ui.config.Option;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class MenuActionEvent extends FacesEvent {
    private static final long serialVersionUID = 1L;
    /**
     * \brief The FacesComponent in which the event occured.
     *
     */
    private UIComponent component;

    /**
     * \brief Constructor has the FacesComponent in which the event happened as
     * argument; the menu item becomes the event source.
     *
     * @param component
     * @param item
     */
    public MenuActionEvent(UIComponent component, Option item) {
        super(component);
        // Replaces the event source with the menu item, so getSource() returns the Option, while
        // getComponent() returns the menu.
        this.source = item;
        this.component = component;
    }

    /**
     * \brief Returns the component in which the event occurred.
     */
    @Override
    public UIComponent getComponent() {
        return component;
    }

    /**
     * \brief Appropriate listener has to be a MenuActionListener.
     *
     * @param listener Listener that has to be checked for appropriateness.
     * @return <code>true</code> if the listener is a MenuActionListener
     */
    public boolean isAppropriateListener(FacesListener listener) {
        // Only MenuActionListeners are notified, such as the one the menu registers when it is
        // created.
        return listener instanceof MenuActionListener;
    }

    /**
     * \brief Call the listener processing method
     *
     * @param listener
     */
    public void processListener(FacesListener listener) {
        ((MenuActionListener) listener).processAction(this);
    }
}
