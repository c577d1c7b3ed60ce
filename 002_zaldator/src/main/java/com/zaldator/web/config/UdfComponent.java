/*
 * Holds one user-defined component: its name, the UdfFaces tag that renders it, and a target with
 * a target action that defaults to "after".
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class UdfComponent implements Serializable {
  private static final long serialVersionUID = 9066208743704242867L;
  private String name;
  UdfFaces myFaces;
  private String target = null;
  private String targetAction = "after";

  public UdfComponent() {
  }

  public UdfComponent(UdfFaces faces) {
    this.myFaces = faces;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Matches when both the namespace and the tag name equal the UdfFaces values; myFaces must be
   * set first, through the constructor or setFaces.
   */
  public boolean isComponent(String namespace, String tag) {
    return myFaces.getNamespace().equals(namespace) && myFaces.getTagName().equals(tag);
  }

  public UdfFaces getFaces() {
    return myFaces;
  }

  public void setFaces(UdfFaces faces) {
    this.myFaces = faces;
  }

  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public void setTargetAction(String targetAction) {
    this.targetAction = targetAction;
  }

  public String getTargetAction() {
    return this.targetAction;
  }
}
