package com.zaldator.web.component.pickList;

import java.io.Serializable;
import java.util.List;

/**
 * The value of a pick list: the source items (not chosen) and the target items (chosen). Either
 * list may be null until it is set.
 */
public class PicklistModel<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  private List<T> source;
  private List<T> target;

  /**
   * The lists are kept as given, not copied; callers change these lists or set new ones.
   */
  public PicklistModel(List<T> source, List<T> target) {
    this.source = source;
    this.target = target;
  }

  public List<T> getSource() {
    return source;
  }

  public void setSource(List<T> source) {
    this.source = source;
  }

  public List<T> getTarget() {
    return target;
  }

  public void setTarget(List<T> target) {
    this.target = target;
  }
}
