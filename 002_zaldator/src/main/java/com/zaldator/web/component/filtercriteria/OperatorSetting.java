/*
 * Serializable holder for a filter's operator choices: one default operator and two sets,
 * sysOperator and extraOperator. Setters store the given references and getters return them
 * unchanged, so callers share the same Set instances. All three fields are null until they are
 * set.
 */
package com.zaldator.web.component.filtercriteria;

import java.io.Serializable;
import java.util.Set;

public class OperatorSetting implements Serializable {

  private static final long serialVersionUID = 1782565634259651340L;

  private String              defOperator;
  private Set<String>         sysOperator;
  private Set<String>         extraOperator;

  public String getDefOperator() {
    return defOperator;
  }

  public void setDefOperator( final String defOperator ) {
    this.defOperator = defOperator;
  }

  public Set<String> getSysOperator() {
    return sysOperator;
  }

  public void setSysOperator( final Set<String> sysOperator ) {
    this.sysOperator = sysOperator;
  }

  public Set<String> getExtraOperator() {
    return extraOperator;
  }

  public void setExtraOperator( final Set<String> extraOperator ) {
    this.extraOperator = extraOperator;
  }

}
