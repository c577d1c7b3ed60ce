/*
 * Keeps list items in an ArrayList and implements IListGroupModel over it; getItems hands out that
 * live list, not a copy. removeItem and newItem call their after-hooks, which are empty here, as
 * is editItem, so a subclass can give them behaviour.
 */
package com.zaldator.web.component.listgroup;

import com.zaldator.workflow.share.IListGroupItem;

import java.util.ArrayList;

public class ListGroupModel<T extends IListGroupItem> implements IListGroupModel<T>{
  
  private static final long serialVersionUID = 1L;
  private ArrayList<T> items;
  private Class<T> classZ;
  
  public ListGroupModel(Class<T> classZ) {
    items  = new ArrayList<T>();
    this.classZ = classZ;
  }
  
  @Override
  public ArrayList<T> getItems() {
    return this.items;
  }
  
  @Override
  public boolean addItem(T item) {
    items.add(item);
    return true;
  }
  
  /**
   * ArrayList.remove throws for an out-of-range index before afterRemoveItem is reached, so the
   * hook only sees an item that was really removed.
   */
  @Override
  public T removeItem(int index) {
    T removed = items.remove(index);
    afterRemoveItem(removed);
    return removed;
  }
  
  /**
   * Builds an item through classZ's no-argument constructor, sets its head, appends it and then
   * runs afterCreateItem. Returns null and adds nothing if reflective instantiation fails.
   */
  @Override
  public T newItem(String head) {
    try {
      T newItem = classZ.newInstance();
      newItem.setHead(head);
      items.add(newItem);
      afterCreateItem(newItem);
      return newItem;
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return null; 
  }
  
  @Override
  public void editItem(int index) {
    
  }

  @Override
  public void afterRemoveItem(T removedItem) {
    
  }
  
  @Override
  public void afterCreateItem(T newItem)
  {
    
  }

  @Override
  public boolean addItems(ArrayList<T> items) {
    this.items.addAll(items);
    return true;
  }
  
  @Override
  public void clear() {
    this.items.clear();
  }
}
