/*
 * JSF converter registered for FilterGroupDto. It uses fastjson to turn a JSON string into a
 * FilterGroupDto and to serialize a given object back to JSON text.
 */
package com.zaldator.web.component.filtercriteria;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.ui.config.CawConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * <p>
 * Used to convert the {@link FilterGroupDto} model with JSON String.
 * </p>
 */
@CawConverter(
    targetClass = FilterGroupDto.class
)
public class FilterCriteriaConverter implements Converter {

  @Override
  public Object getAsObject(FacesContext context, UIComponent component, String value) {
    return JSON.parseObject(value, FilterGroupDto.class);
  }

  @Override
  public String getAsString(FacesContext context, UIComponent component, Object value) {
    // Serializes whatever object is passed, not only a FilterGroupDto.
    return JSON.toJSONString(value);
  }
}
