/*
 * A Faces exception that carries the menu code lacking a frame right; getPage returns a fixed
 * error page, and getMessage from the interface is satisfied by the inherited Throwable method.
 */
package com.zaldator.web.exception;

import javax.faces.FacesException;

public class NoFrameRightException extends FacesException implements FriendlyException {
  private static final long serialVersionUID = -4932894221209905642L;

  /**
   * Stays null when the no-argument constructor is used.
   */
  private String menuCode;

  public NoFrameRightException() {
  }

  public NoFrameRightException(final String menuCode) {
    this.menuCode = menuCode;
  }

  @Override
  public String getPage() {
    return "/sys/in/error/noframeright.faces";
  }

  public String getMenuCode() {
    return this.menuCode;
  }

}
