/*
 * JSF FacesListener that receives TableActionEvent notifications through a single actionPerformed
 * callback.
 */
package com.zaldator.web.component.edittable.interfaces;

import com.zaldator.web.component.edittable.event.TableActionEvent;

import javax.faces.event.FacesListener;

public interface TableModelListener extends FacesListener {

  void actionPerformed(TableActionEvent event);
}
