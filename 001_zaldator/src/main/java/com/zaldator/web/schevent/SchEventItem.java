/*
 * Serializable mutable bean that carries a SchEvent, its EventResource and an attUid between
 * callers, with no checks or links between the three values.
 */
package com.zaldator.web.schevent;

import com.zaldator.core.share.schevent.EventResource;
import com.zaldator.core.share.schevent.SchEvent;

import java.io.Serializable;

public class SchEventItem implements Serializable {
  private static final long serialVersionUID = 1L;

  private SchEvent schEvent;
  private EventResource eventRes;
  /**
   * Primitive, so it reads 0 until setAttUid is called, while the two object fields start as null.
   */
  private long attUid;


  public SchEvent getSchEvent() {
    return schEvent;
  }

  public void setSchEvent(SchEvent schEvent) {
    this.schEvent = schEvent;
  }

  public long getAttUid() {
    return attUid;
  }

  public void setAttUid(long attUid) {
    this.attUid = attUid;
  }

  public EventResource getEventRes() {
    return eventRes;
  }

  public void setEventRes(EventResource eventRes) {
    this.eventRes = eventRes;
  }
}
