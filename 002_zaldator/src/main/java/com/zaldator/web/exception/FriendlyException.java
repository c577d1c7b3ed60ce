/*
 * Contract for exceptions that expose an error page path and a message.
 */
package com.zaldator.web.exception;

public interface FriendlyException {
  public String getPage();

  public String getMessage();
}
