/*
 * Adapts a WebLinkParam for the web layer and adds metadata from an optional MenuParam. The menu's
 * pattern is resolved through CawGlobal on each call. That pattern decides how the stored string
 * value is typed, which number limits apply and which operator is the default. The setters clear
 * the field or value side when the other side changes, and setMenuParam may seed a default value.
 * Operator choices for each pattern type come from a shared static cache.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuParam;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.WebLinkParam;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.WebUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UILinkParam implements Serializable {

  private static final long serialVersionUID = -1996237124344001539L;
  private WebLinkParam linkParam;
  /**
   * Null until setMenuParam is called; while null there is no pattern, the pattern type reads as
   * "text" and operators are disabled.
   */
  private MenuParam menuParam;

  /**
   * Built lazily by getOperators, one list per pattern type, and shared by all instances.
   */
  private static final Map<String, List<MessComboOption>> OPERATOR_MAP = new HashMap<>();

  public UILinkParam() {
    linkParam = new WebLinkParam();
  }

  public UILinkParam(WebLinkParam linkParam) {
    this.linkParam = linkParam;
  }

  public WebLinkParam getParam() {
    return linkParam;
  }

  public String getName() {
    return linkParam.getName();
  }

  /**
   * A new name invalidates the old value and operator: a VALUE_TYPE parameter gets an empty value,
   * and clearing the operator lets getOperatorKey fall back to its default.
   */
  public void setName(String name) {
    this.linkParam.setName(name);
    if(WebLinkParam.VALUE_TYPE.equals(this.getType())) {
      this.linkParam.setValue("");
    }
    this.setOperatorKey(null);
  }

  public String getField() {
    return linkParam.getField();
  }

  /**
   * For VALUE_TYPE, writing a field drops the value; setValue does the mirror for FIELD_TYPE.
   */
  public void setField(String field) {
    this.linkParam.setField(field);
    if(WebLinkParam.VALUE_TYPE.equals(this.getType())) {
      this.linkParam.setValue(null);
    }
  }

  public String getValue() {
    return linkParam.getValue();
  }

  public void setValue(String value) {
    this.linkParam.setValue(value);
    if(WebLinkParam.FIELD_TYPE.equals(this.getType())) {
      this.linkParam.setField(null);
    }
  }

  public CawPattern getPattern() {
    if(menuParam != null) {
      return CawGlobal.getPattern(menuParam.getPattern());
    }
    return null;
  }

  public String getPatternCode() {
    if(getPattern() != null) {
      return getPattern().getCode();
    }
    return null;
  }

  public String getPatternType() {
    if(getPattern() != null) {
      return getPattern().getType();
    }
    return "text";
  }

  public Collection<ComboOption> getPatternOption() {
    return WebUtil.getComboOptions(getPattern());
  }

  /**
   * Only VALUE_TYPE yields a typed value; any other type gives null. The string is converted by
   * pattern type: "lookup" to Long, "date" from "yyyy-MM-dd" (empty gives null), "boolean" to
   * Boolean, "number" to Double, and others unchanged.
   */
  public Object getValueObj() {
    if(WebLinkParam.VALUE_TYPE.equals(this.getType())) {
      if("lookup".equals(this.getPatternType())) {
        return ConvertLib.toLong(linkParam.getValue());
      } else if("date".equals(this.getPatternType())) {
        if(StringLib.isEmpty(linkParam.getValue())) {
          return null;
        }
        return ConvertLib.toDate(linkParam.getValue(), "yyyy-MM-dd");
      } else if("boolean".equals(this.getPatternType())) {
        return ConvertLib.toBoolean(linkParam.getValue());
      } else if("number".equals(this.getPatternType())) {
        return ConvertLib.toDouble(linkParam.getValue());
      } else {
        return linkParam.getValue();
      }
    }
    return null;
  }

  /**
   * Inverse of getValueObj, and a no-op unless the type is VALUE_TYPE. For date patterns a String
   * is parsed and then reformatted through DateLib, so stored dates share one format.
   */
  public void setValueObj(Object value) {
    if(WebLinkParam.VALUE_TYPE.equals(this.getType())) {
      if("date".equals(this.getPatternType())) {
        if(value instanceof Date) {
          linkParam.setValue(DateLib.dateToString((Date) value));
        } else if(value instanceof String) {
          linkParam.setValue(DateLib.dateToString(
              ConvertLib.toDate((String) value)));
        } else {
          linkParam.setValue(ConvertLib.toString(value));
        }
      } else {
        linkParam.setValue(ConvertLib.toString(value));
      }
    }
  }

  public String getType() {
    return this.linkParam.getType();
  }

  public void setType(String type) {
    this.linkParam.setType(type);
  }

  /**
   * These number limits come only from a NumberPattern; otherwise they are 0, or false for
   * grouping.
   */
  public int getLength() {
    if(getPattern() instanceof NumberPattern) {
      return ((NumberPattern) getPattern()).getLength();
    }
    return 0;
  }

  public int getDecimal() {
    if(getPattern() instanceof NumberPattern) {
      return ((NumberPattern) getPattern()).getDecimal();
    }
    return 0;
  }

  public double getMax() {
    if(getPattern() instanceof NumberPattern) {
      return ((NumberPattern) getPattern()).getMax();
    }
    return 0;
  }

  public double getMin() {
    if(getPattern() instanceof NumberPattern) {
      return ((NumberPattern) getPattern()).getMin();
    }
    return 0;
  }

  public boolean isGroupUsed() {
    if(getPattern() instanceof NumberPattern) {
      return !((NumberPattern) getPattern()).isNoSep();
    }
    return false;
  }

  /**
   * With operators enabled and none stored, the default is the menu's default operator. Failing
   * that, it is EQUAL for a non-text pattern type or the "imgCode" code, but LARGEROREQUAL for
   * "datetime"; otherwise CONTAINS. A "number" pattern with no menu default gives EQUAL, and no
   * pattern gives CONTAINS. menuParam is non-null here because isEnableOperator is false without
   * it.
   */
  public String getOperatorKey() {
    if(isEnableOperator() && StringLib.isEmpty(linkParam.getOperatorKey())) {
      if(StringLib.isNotEmpty(menuParam.getDefaultOperator()))
        return menuParam.getDefaultOperator();
      else {
        if(getPattern() != null && (!"text".equals(this.getPatternType()) ||
            "imgCode".equals(getPattern().getCode()))) {
          if(getPattern() != null && "datetime".equals(getPattern().getCode())) {
            return Operators.LARGEROREQUAL.getKey();
          } else {
            return Operators.EQUAL.getKey();
          }
        } else {
          return Operators.CONTAINS.getKey();
        }
      }
    }
    // With operators disabled, the stored key is returned as is, even if empty.
    return linkParam.getOperatorKey();
  }

  public void setOperatorKey(String operatorKey) {
    this.linkParam.setOperatorKey(operatorKey);
  }

  public MenuParam getMenuParam() {
    return menuParam;
  }

  /**
   * Stored first so that setValueObj formats the default against this menu's pattern; the default
   * applies only when there is no field and no value.
   */
  public void setMenuParam(MenuParam menuParam) {
    this.menuParam = menuParam;
    if(this.menuParam != null && getField() == null && StringLib.isEmpty(getValue())
        && this.menuParam.getDefaultValue() != null) {
      // The type is set before the value because setValueObj writes nothing for other types.
      setType(WebLinkParam.VALUE_TYPE);
      setValueObj(this.menuParam.getDefaultValue());
    }
  }

  public boolean isEnableOperator() {
    if(menuParam != null) {
      return menuParam.isEnableOperator();
    }
    return false;
  }

  /**
   * Null or empty input returns null. EQUAL and UNEQUAL are always offered, and the four ordering
   * comparisons are added for "text", "date" and "number". The six contains/start/end matches are
   * added only for "text". That gives 12 options for "text", 6 for "number" and 2 for "boolean".
   * Each pattern type's list is built once, and the same instance is returned afterwards.
   */
  public static List<MessComboOption> getOperators(String patternType) {
    List<MessComboOption> result = null;
    if(StringLib.isNotEmpty(patternType)) {
      result = OPERATOR_MAP.get(patternType);
      if(result == null) {
        result = new ArrayList<>();
        OPERATOR_MAP.put(patternType, result);

        result.add(new MessComboOption(Operators.EQUAL.getKey(), Operators.EQUAL.getMess()));
        result.add(new MessComboOption(Operators.UNEQUAL.getKey(), Operators.UNEQUAL.getMess()));

        if("text".equals(patternType) || "date".equals(patternType) ||
            "number".equals(patternType)) {
          result.add(new MessComboOption(Operators.LARGERTHAN.getKey(), Operators.LARGERTHAN.getMess()));
          result.add(new MessComboOption(Operators.LARGEROREQUAL.getKey(), Operators.LARGEROREQUAL.getMess()));
          result.add(new MessComboOption(Operators.LESSTHAN.getKey(), Operators.LESSTHAN.getMess()));
          result.add(new MessComboOption(Operators.LESSOREQUAL.getKey(), Operators.LESSOREQUAL.getMess()));
        }

        if("text".equals(patternType)) {
          result.add(new MessComboOption(Operators.CONTAINS.getKey(), Operators.CONTAINS.getMess()));
          result.add(new MessComboOption(Operators.DOSENOTCONTAIN.getKey(), Operators.DOSENOTCONTAIN.getMess()));

          result.add(new MessComboOption(Operators.STARTWITH.getKey(), Operators.STARTWITH.getMess()));
          result.add(new MessComboOption(Operators.NOTSTARTWITH.getKey(), Operators.NOTSTARTWITH.getMess()));

          result.add(new MessComboOption(Operators.ENDWITH.getKey(), Operators.ENDWITH.getMess()));
          result.add(new MessComboOption(Operators.NOTENDWITH.getKey(), Operators.NOTENDWITH.getMess()));
        }
      }
    }
    return result;
  }
}
