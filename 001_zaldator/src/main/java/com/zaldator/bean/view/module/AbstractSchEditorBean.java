/*
 * Base for schedule editor beans that decides which event view the current entity renders and maps
 * an event type code to its page. Both use the calendar's type-to-view map, with the notice page
 * as fallback.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;

import java.io.Serializable;

public abstract class AbstractSchEditorBean extends ModuleBean implements Serializable {

  private static final long serialVersionUID = 1L;

  protected final String DefNoticeView="/view/dialog/eventView/noticeEvent.xhtml";
  public String[] getSysEventTypes() {
    return CalendarUtil.getTypeViewMap().keySet().toArray(new String[0]);
  }

  /**
   * Only "multiSch" and "schEvent" entities render any view. With a positive schEventTypeId whose
   * lookup code has a mapped view, only that code renders; otherwise only "notice" does. Example:
   * a type whose code X has a view makes shouldRender(X) true and shouldRender("notice") false.
   */
  public boolean shouldRender(String type) {
    SqlEntity entity = getEntity();
    String module = entity.getModuleType();
    if (module.equals("multiSch") || module.equals("schEvent")) {
      // do nothing
    } else {
      return false;
    }
    long eventTypeId = entity.getMainData().getLong(1, "schEventTypeId");
    if (eventTypeId > 0) {
      StLookupDto typeDto = StLookupLib.getDto("schEventType", eventTypeId);
      String myEventType = typeDto.getCode();
      String view = CalendarUtil.getTypeViewMap().get(myEventType);
      if (myEventType != null && view != null) {
        return myEventType.equals(type);
      }
    }
    return type.equals("notice");
  }


  public String getEventView(String type) {
    // A type with no mapped view gets the notice page.
    String view = CalendarUtil.getTypeViewMap().get(type);
    if (view == null) {
      view = DefNoticeView;
    }
    return view;
  }



}
