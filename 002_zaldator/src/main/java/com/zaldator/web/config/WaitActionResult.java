/*
 * Collects work to replay into the current Faces response: callback parameters, plus queued
 * results that post a message or run a script. handleResult first sends every callback parameter,
 * then drains the queue in insertion order.
 */
package com.zaldator.web.config;

import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.faces.application.FacesMessage;

public class WaitActionResult implements Serializable {
  private static final long serialVersionUID = -5028522626415614911L;
  private LinkedList<WaitExeResult> exeResultList;
  private Map<String, Object> callbackParamMap;
  private Object result = null;

  public WaitActionResult() {
    exeResultList = new LinkedList<>();
    callbackParamMap = new HashMap<>();
  }

  public void addExeResult(WaitExeResult exeResult) {
    exeResultList.add(exeResult);
  }

  public void addCallbackParam(String key, Object params) {
    this.callbackParamMap.put(key, params);
  }

  public void handleResult() {
    for(Map.Entry<String, Object> entry : this.callbackParamMap.entrySet()) {
      FacesUtil.getAssistant().addCallbackParam(entry.getKey(), entry.getValue());
    }

    // poll removes each entry, so every result is applied once; a second handleResult call resends
    // only the callback parameters.
    while(!exeResultList.isEmpty()) {
      WaitExeResult exeResult = exeResultList.poll();
      WaitExeResult.EbiWaitExeResultType type = exeResult.getType();
      // A message entry must hold a FacesMessage and a script entry a String; an entry with any
      // other type, including none, is discarded.
      if(WaitExeResult.EbiWaitExeResultType.message.equals(type)) {
        MessageUtil.postMessage(exeResult.getMessageTarget(), (FacesMessage) exeResult.getResult());
      } else if(WaitExeResult.EbiWaitExeResultType.executeScript.equals(type)) {
        FacesUtil.getAssistant().execute((String) exeResult.getResult());
      }
    }
  }

  public Object getResult() {
    return this.result;
  }

  public void setResult(Object result) {
    this.result = result;
  }


}
