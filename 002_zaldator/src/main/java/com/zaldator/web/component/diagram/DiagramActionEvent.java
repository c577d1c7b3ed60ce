/*
 * Faces event carrying an optional action command, delivered only to DiagramActionListener
 * instances whose isListenTo accepts that command.
 */
package com.zaldator.web.component.diagram;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class DiagramActionEvent extends FacesEvent {

    private static final long serialVersionUID = 8139755504969121745L;
    private String actionCommand;

    /**
     * Leaves the command null, which DiagramElementListener and FrameElementListener both reject.
     */
    public DiagramActionEvent(UIComponent component) {
        super(component);
    }

    public DiagramActionEvent(UIComponent component, String actionCommand) {
        super(component);
        this.actionCommand = actionCommand;
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        // Checking the type here is what makes the cast in processListener hold.
        return (listener instanceof DiagramActionListener)
            && ((DiagramActionListener) listener).isListenTo(this.actionCommand);
    }

    @Override
    public void processListener(FacesListener listener) {
        ((DiagramActionListener) listener).processAction(this);
    }

    /**
     * @return the actionCommand
     */
    public String getActionCommand() {
        return actionCommand;
    }
}
