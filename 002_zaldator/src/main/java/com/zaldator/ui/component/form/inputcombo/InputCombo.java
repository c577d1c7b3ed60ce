/*
 * JSF form component for a combo input that loads the Select2 script and styles, or can render
 * natively. During facelet building, option tags arrive through applyOption and endOption. Items
 * are stored in a state-helper list, groups hold their own items, and transient state tracks the
 * currently open group and item. getSelectItems turns data options plus the stored option tags
 * into a flat list of ComboOption entries, cached in transient state per client id. validateValue
 * checks submitted values against that list. Scalar properties are kept in the StateHelper and
 * read back with eval plus a default.
 */
package com.zaldator.ui.component.form.inputcombo;

import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.SelectItemOption;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.JsString;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.config.TypeEnum;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.view.facelets.FaceletContext;

/**
 * CawFaces combo input.<br>
 * Based on Select2
 */
@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "select2.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "select2.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
@CawFacesComponent(
        value = "com.zaldator.faces.inputCombo",
        name = "inputCombo",
        rendererType = "com.zaldator.faces.inputCombo",
        category = "Form Elements"
)
public class InputCombo extends CawFormInput implements CawFacetContainer, OptionContainer, BootstrapSizable, BootstrapColorable, CawCompListener {

  /**
   * Properties local to the component.
   */
  protected enum ComboPropertyKeys {
    /**
     * Keys for this component's own state. options and dataOption live in the saved state, while
     * optionGroup, optionItem and itemKey are used only through the transient state helper.
     */
    name, multiple, liveSearch, dataOption, options, optionGroup, nativeCombo, itemKey, language, keepInvalid, emptyValue, optionItem;

    String toString;

    ComboPropertyKeys(String toString) {
      this.toString = toString;
    }

    ComboPropertyKeys() {
    }

    @Override
    public String toString() {
      // Every constant here uses the no-argument constructor, so toString returns the constant
      // name.
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }

  // Keys that also describe client-side options. getKey gives the option name and getType gives
  // the value class, which is String unless set. For example, maxSelection yields key
  // "maximumSelectionLength" with type Integer, while minSearchable keeps its own name with type
  // Integer.
  protected enum SelectOption implements TypeEnum, OptionEnum {
    size, zIndex, placeholder, matcher(JsString.class), maxSelection("maximumSelectionLength", Integer.class), minSearchable(Integer.class), dropdownAutoWidth(Boolean.class), allowClear;

    Class<?> classType;
    private String key;

    SelectOption(Class<?> type) {
      this.classType = type;
    }

    SelectOption() {
    }

    SelectOption(String key) {
      this.key = key;
    }

    SelectOption(String key, Class<?> type) {
      this.key = key;
      this.classType = type;
    }

    @Override
    public Class<?> getType() {
      return classType != null ? classType : String.class;
    }

    @Override
    public String getKey() {
      if (key == null)
        return name();
      else
        return key;
    }
  }

  public InputCombo() {
    setRendererType("com.zaldator.faces.inputCombo");
  }

  private static final Collection<String> Combo_EVENT_NAMES;

  static {
    // Events exposed when the enhanced combo is used. Native mode returns the superclass list
    // instead.
    Combo_EVENT_NAMES = Collections.unmodifiableCollection(Arrays.asList(
            "blur", "change", "click", "dblclick", "focus"));
  }

  @Override
  public Collection<String> getEventNames() {
    return (isNative() ? super.getEventNames() : Combo_EVENT_NAMES);
  }

  @Override
  public String getDefaultEventName() {
    return "change";
  }

  public void setLiveSearch(boolean search) {
    getStateHelper().put(ComboPropertyKeys.liveSearch, search);
  }

  public boolean isLiveSearch() {
    return (Boolean) getStateHelper().eval(ComboPropertyKeys.liveSearch, false);
  }

  public void setName(String name) {
    getStateHelper().put(ComboPropertyKeys.name, name);
  }

  public String getName() {
    return (String) getStateHelper().eval(ComboPropertyKeys.name);
  }

  public void setEmptyValue(Object value) {
    getStateHelper().put(ComboPropertyKeys.emptyValue, value);
  }

  public Object getEmptyValue() {
    // An unset empty value reads as the empty string.
    return getStateHelper().eval(ComboPropertyKeys.emptyValue, "");
  }

  public void setAllowClear(boolean allowClear) {
    getStateHelper().put(SelectOption.allowClear, allowClear);
  }

  public boolean isAllowClear() {
    return (Boolean) getStateHelper().eval(SelectOption.allowClear, false);
  }

  @Override
  public String getRole() {
    return "inputCombo";
  }

  public void setNative(boolean value) {
    getStateHelper().put(ComboPropertyKeys.nativeCombo, value);
  }

  public boolean isNative() {
    return (Boolean) getStateHelper().eval(ComboPropertyKeys.nativeCombo, false);
  }

  public void setMultiple(boolean value) {
    getStateHelper().put(ComboPropertyKeys.multiple, value);
  }

  public boolean isMultiple() {
    return (Boolean) getStateHelper().eval(ComboPropertyKeys.multiple, false);
  }

  public void setMatcher(String matcher) {
    getStateHelper().put(SelectOption.matcher, matcher);
  }

  public String getMatcher() {
    return (String) getStateHelper().eval(SelectOption.matcher);
  }

  public void setSelectSize(String size) {
    getStateHelper().put(SelectOption.size, size);
  }

  public String getSelectSize() {
    return (String) getStateHelper().eval(SelectOption.size);
  }

  public void setzIndex(int zIndex) {
    getStateHelper().put(SelectOption.zIndex, zIndex);
  }

  public int getzIndex() {
    // The cast unboxes the stored Integer. An unset zIndex reads as 0.
    return (int) getStateHelper().eval(SelectOption.zIndex, 0);
  }

  public void setDataOption(Collection<ComboOption> data) {
    getStateHelper().put(ComboPropertyKeys.dataOption, data);
  }

  public void setMinSearchable(int minSearchable) {
    getStateHelper().put(SelectOption.minSearchable, minSearchable);
  }

  public int getMinSearchable() {
    // Defaults to 5 when unset.
    return (int) getStateHelper().eval(SelectOption.minSearchable, 5);
  }

  public void setDropdownAutoWidth(boolean dropdownAutoWidth) {
    getStateHelper().put(SelectOption.dropdownAutoWidth, dropdownAutoWidth);
  }

  public boolean isDropdownAutoWidth() {
    return (Boolean) getStateHelper().eval(SelectOption.dropdownAutoWidth, true);
  }

  public void setMaxSelection(int value) {
    getStateHelper().put(SelectOption.maxSelection, value);
  }

  public int getMaxSelection() {
    // Defaults to 1 when unset.
    return (int) getStateHelper().eval(SelectOption.maxSelection, 1);
  }

  public void setLanguage(String language) {
    getStateHelper().put(ComboPropertyKeys.language, language);
  }

  public String getLanguage() {
    // The RenderUtil default is computed on every call, even when a language has been set.
    return (String) getStateHelper().eval(ComboPropertyKeys.language, RenderUtil.getLanguage());
  }

  public void setKeepInvalid(boolean keep) {
    getStateHelper().put(ComboPropertyKeys.keepInvalid, keep);
  }

  public boolean isKeepInvalid() {
    return (Boolean) getStateHelper().eval(ComboPropertyKeys.keepInvalid, false);
  }

  public Collection<ComboOption> getDataOption() {
    return (Collection<ComboOption>) getStateHelper().eval(ComboPropertyKeys.dataOption);
  }

  // optionName is not consulted. icon and type are typed as String and visible as Boolean. Any
  // other attribute takes the type SelectItemOption reports for it, and unknown attributes fall
  // back to String.
  @Override
  public Class<?> getOptionType(String optionName, String attribute) {

    if (attribute.equals("icon") || attribute.equals("type")) {
      return String.class;
    } else if (attribute.equals("visible"))
      return Boolean.class;

    SelectItemOption key = SelectItemOption.getOption(attribute);
    if (key != null)
      return key.getType();
    else
      return String.class;
  }

  @Override
  public boolean optionAccept(String optionName) {

    // Accepts whatever SelectItemOption treats as an item tag, plus selectItemGroup and icon.
    // Other tags are refused.
    if (SelectItemOption.isItemTag(optionName))
      return true;
    else if ("selectItemGroup".equals(optionName))
      return true;
    else if ("icon".equals(optionName))
      return true;
    else
      return false;
  }

  // Relies on tag order: a group stays open until endOption closes it, and an icon tag only
  // attaches to the selectItem still open before it. An icon arriving with no open item is
  // dropped.
  @Override
  public void applyOption(FaceletContext ctx, Option option) {
    // The list is created lazily and stored once. Later calls add to the same list in place.
    List<Option> opList = (List<Option>) getStateHelper().get(ComboPropertyKeys.options);
    if (opList == null) {
      opList = new ArrayList<Option>();
      getStateHelper().put(ComboPropertyKeys.options, opList);
    }
    if (option.getName().equals("selectItemGroup")) {
      // Marking the group as type "group" makes its ComboOption a no-selection entry.
      option.put("type", "group");
      // A group always goes to the top-level list and replaces any open group, so groups do not
      // nest here.
      getTransientStateHelper().putTransient(ComboPropertyKeys.optionGroup, option);
      opList.add(option);
    } else if (SelectItemOption.isItemTag(option.getName())) {
      // Items inside an open group are stored under the group's options key rather than at top
      // level, and addItems later reads them back from there.
      Option group = (Option) getTransientStateHelper().getTransient(ComboPropertyKeys.optionGroup);
      if (group != null)
        group.add(ComboPropertyKeys.options, option);
      else
        opList.add(option);

      if ("selectItem".equals(option.getName())) {
        getTransientStateHelper().putTransient(ComboPropertyKeys.optionItem, option);
      }
    } else if ("icon".equals(option.getName())) {
      Option itemOption = (Option) getTransientStateHelper().getTransient(ComboPropertyKeys.optionItem);
      if (itemOption != null) {
        itemOption.put("icon", new ImageOption(option));
      }
    }
  }

  @Override
  public void startOption(String optionName) {
  }

  @Override
  public void endOption(String optionName) {
    // Clearing the open group and item is what keeps later tags from attaching to them.
    // startOption does nothing, so only these resets bound a group or item.
    if ("selectItemGroup".equals(optionName)) {
      getTransientStateHelper().putTransient(ComboPropertyKeys.optionGroup, null);
    } else if ("selectItem".equals(optionName)) {
      getTransientStateHelper().putTransient(ComboPropertyKeys.optionItem, null);
    }
  }

  protected List<OptionItem> getSelectItems() {
    List<OptionItem> items = null;
    // The cached list is reused only while the stored client id matches. A different client id
    // rebuilds the list and replaces both cache entries.
    if (getClientId().equals(getTransientStateHelper().getTransient("iterator.clientId"))) {
      items = (List<OptionItem>) getTransientStateHelper().getTransient(ComboPropertyKeys.itemKey);
    }

    if (items == null) {
      items = new ArrayList<OptionItem>();

      // add ComboOption for data
      Collection<ComboOption> dataOptions = getDataOption();

      // Data options come first in the list, before entries built from declared tags.
      if (dataOptions != null && !dataOptions.isEmpty()) {
        items.addAll(dataOptions);
      }

      // add Option as ComboOption for item
      List<Option> opList = (List<Option>) getStateHelper().get(ComboPropertyKeys.options);
      addItems(items, opList, null);

      // The list and its client id are cached together, so the next call with the same id skips
      // the rebuild.
      getTransientStateHelper().putTransient(ComboPropertyKeys.itemKey, items);
      getTransientStateHelper().putTransient("iterator.clientId", getClientId());
    }
    return items;
  }

  // Recursively turns option tags into ComboOption entries. With a non-null group, entries go into
  // that group rather than into items.
  private void addItems(List<OptionItem> items, List<Option> opList, OptionItem group) {
    if (opList == null || opList.size() == 0)
      return;

    ComboOption co = null;

    for (Option op : opList) {
      co = null;

      if ("selectItem".equals(op.getName()) || "selectItemGroup".equals(op.getName())) {
        co = new ComboOption(op);

        if (co != null) {
          // A group's children are built first and added into the new group entry. The group
          // itself is then added to the current level.
          if (co.isGroup()) {
            List<Option> subOptionList = (List<Option>) op.get(ComboPropertyKeys.options);
            addItems(items, subOptionList, co);
          }
          if (group != null) {
            ((ComboOption) group).addItem(co);
          } else {
            items.add(co);
          }
        }
      } else if ("selectItems".equals(op.getName())) {
        // A null value adds no entries.
        Object value = SelectItemOption.getValue(op);
        if (value != null) {

          if (value instanceof ComboOption) {
            co = (ComboOption) value;
            if (co != null) {
              if (group != null)
                ((ComboOption) group).addItem(co);
              else
                items.add(co);
            }
          } else if (value.getClass().isArray()) {
            // Array elements that are already ComboOption entries are used as they are. Any other
            // element is wrapped with no label, so its toString becomes the label.
            Object v = null;
            for (int i = 0; i < Array.getLength(value); i++) {
              v = Array.get(value, i);
              if (v instanceof ComboOption)
                co = (ComboOption) v;
              else
                co = new ComboOption(op, null, v);

              if (group != null)
                ((ComboOption) group).addItem(co);
              else
                items.add(co);
            }
          } else if (value instanceof Map) {
            // Each key's toString becomes the label and its mapped value the item. For example,
            // {"Red": "R"} gives label "Red" with value "R". An empty key falls back to the
            // value's toString.
            Map map = ((Map) value);
            for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
              Object key = it.next();

              if (group != null)
                ((ComboOption) group).addItem(new ComboOption(op, key.toString(), map.get(key)));
              else
                items.add(new ComboOption(op, key.toString(), map.get(key)));
            }
          } else if (value instanceof Collection) {
            // Handled like arrays: ready-made entries pass through, other elements are wrapped
            // with their toString as label.
            Collection collection = (Collection) value;
            for (Iterator it = collection.iterator(); it.hasNext(); ) {
              Object v = it.next();
              if (v instanceof ComboOption)
                co = (ComboOption) v;
              else
                co = new ComboOption(op, null, v);

              if (group != null)
                ((ComboOption) group).addItem(co);
              else
                items.add(co);
            }
          } else {
            // Any other single value becomes one entry, which is always added to the top-level
            // list.
            items.add(new ComboOption(op, null, value));
          }
        }
      }
    }
  }

  // Runs the inherited validation first and stops if it already failed or the value is null. The
  // converter and the item list are passed to RenderUtil.matchValue for each value. In multiple
  // mode every element must match, and the first miss ends the loop.
  @Override
  protected void validateValue(FacesContext context, Object value) {
    super.validateValue(context, value);
    if (!isValid() || value == null) {
      return;
    }

    boolean doAddMessage = false;
    final Converter converter = getConverter();
    final List<OptionItem> items = getSelectItems();
    if (isMultiple()) {
      Object currentValue;
      for (final Iterator i = getValuesIterator(value); i.hasNext(); ) {
        currentValue = i.next();
        if (!RenderUtil.matchValue(context, this, currentValue, items, converter)) {
          doAddMessage = true;
          break;
        }
      }
    } else {
      if (!RenderUtil.matchValue(context, this, value, items, converter)) {
        doAddMessage = true;
      }
    }

    if (doAddMessage) {
      CawLog.info("InputCombo validateValue = false for id = " + getId());
      // A mismatch is logged and only marks the component invalid. No message is queued here.
      setValid(false);
    }
  }

  // Anything that is not a Collection is treated as an array. A value that is neither makes
  // Array.getLength throw IllegalArgumentException.
  private Iterator getValuesIterator(final Object value) {
    if (value instanceof Collection)
      return ((Collection) value).iterator();
    else
      return new ArrayIterator(value);
  }

  // Read-only iterator over any array type through reflection. Array.get boxes primitive elements,
  // so int[] values can be matched like object arrays.
  private final static class ArrayIterator implements Iterator {

    private int length;
    private int idx = 0;
    private Object value;

    ArrayIterator(Object value) {
      this.value = value;
      length = Array.getLength(value);
    }

    @Override
    public boolean hasNext() {
      return idx < length;
    }

    @Override
    public Object next() {
      // Follows the Iterator contract by throwing NoSuchElementException once the array is
      // exhausted.
      if (idx >= length) {
        throw new NoSuchElementException();
      }
      return Array.get(value, idx++);
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }

  }

  @Override
  public String getColorStyle() {
    // The colour style defaults to the secondary Bootstrap colour when unset.
    return (String) getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, CawUI.BootstrapColor.secondary.name());
  }


  // Both creation callbacks are empty: option handling happens in applyOption and endOption
  // instead.
  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {

  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

  }

}
