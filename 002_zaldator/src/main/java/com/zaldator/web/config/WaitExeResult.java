/*
 * One queued result for WaitActionResult: the type decides whether the result is posted as a
 * FacesMessage to messageTarget or run as a script string.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class WaitExeResult implements Serializable {

  private static final long serialVersionUID = -1884842043710205224L;

  public enum EbiWaitExeResultType {
    message, executeScript;
  }


  private EbiWaitExeResultType type = null;
  private Object result = null;
  /**
   * WaitActionResult reads this only for message entries.
   */
  private String messageTarget = null;


  public Object getResult() {
    return this.result;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  public EbiWaitExeResultType getType() {
    return type;
  }

  public void setType(EbiWaitExeResultType type) {
    this.type = type;
  }

  public String getMessageTarget() {
    return this.messageTarget;
  }

  public void setMessageTarget(String messageTarget) {
    this.messageTarget = messageTarget;
  }


}
