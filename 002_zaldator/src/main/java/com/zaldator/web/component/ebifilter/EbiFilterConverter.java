/*
 * Converts between the filter's submitted text and a FilterGroupDto. It parses the text as JSON
 * with fastjson and serializes values back to JSON text for rendering. The CawConverter annotation
 * names FilterGroupDto as its target class.
 */
package com.zaldator.web.component.ebifilter;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.ui.config.CawConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * <pre>
 *  Converter for EBI Filter Component
 * </pre>
 */
@CawConverter(targetClass = FilterGroupDto.class)
public class EbiFilterConverter implements Converter {
  @Override
  public Object getAsObject(FacesContext context, UIComponent component, String value) {
    return JSON.parseObject(value, FilterGroupDto.class);
  }

  @Override
  public String getAsString(FacesContext context, UIComponent component, Object value) {
    return JSON.toJSONString(value);
  }
}
