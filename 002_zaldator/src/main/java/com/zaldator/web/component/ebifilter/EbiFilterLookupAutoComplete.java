/*
 * An autocomplete listener for the EBI filter that reuses LookupAutoComplete. It takes the lookup
 * type from the EbiFilterConfig that raised the event and turns off the expired, locked and
 * approval checks. For filter events it also narrows results by a positive business entity id and
 * appends the event's extra conditions.
 */
package com.zaldator.web.component.ebifilter;

import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.event.AutoCompleteEvent;
import com.zaldator.web.event.FilterAutoCompleteEvent;
import com.zaldator.web.event.LookupAutoComplete;

public class EbiFilterLookupAutoComplete extends LookupAutoComplete {
  private static final long serialVersionUID = -3324856558645442826L;

  protected String getLookupType(AutoCompleteEvent event) {
    // The cast expects the event to come from an EbiFilterConfig, which registers this listener
    // when it is created.
    EbiFilterConfig filterConfig = (EbiFilterConfig)event.getComponent();
    return filterConfig.getLookupType();
  }

  public StParameter getStParameter(AutoCompleteEvent event) {
    StParameter param = super.getStParameter(event);
    param.setCheckExpired(false);
    param.setCheckLocked(false);
    param.setCheckApv(false);
    if (event instanceof FilterAutoCompleteEvent) {
      FilterAutoCompleteEvent filterEvent = (FilterAutoCompleteEvent)event;
      if (filterEvent.getBeId() > 0L) {
        param.setBeId(filterEvent.getBeId());
      }

      if (!filterEvent.getExtraCond().isEmpty()) {
        param.getAppendConds().addAll(filterEvent.getExtraCond());
      }
    }

    return param;
  }
}
