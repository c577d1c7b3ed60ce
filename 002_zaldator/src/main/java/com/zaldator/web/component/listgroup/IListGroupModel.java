/*
 * Contract for a mutable list of IListGroupItem entries, with add, remove-by-index,
 * create-from-head and edit operations plus hooks run after removal and creation.
 */
package com.zaldator.web.component.listgroup;

import com.zaldator.workflow.share.IListGroupItem;

import java.util.ArrayList;

public interface IListGroupModel<T extends IListGroupItem> {
  ArrayList<T> getItems();
  
  boolean addItems(ArrayList<T> items);

  boolean addItem(T item);

  T removeItem(int index);

  void afterRemoveItem(T removedItem);

  T newItem(String head);
  
  void afterCreateItem(T newItem);

  void editItem(int index);
  
  void clear();
}
