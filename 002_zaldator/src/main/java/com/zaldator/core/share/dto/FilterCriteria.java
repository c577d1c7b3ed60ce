/*
 * Lets fastjson read a filter tree from JSON: the class annotation sends every FilterCriteria
 * deserialization to the nested Deserializer. The Deserializer parses the current object and
 * converts it recursively into groups and conditions. Nested items are read with the abstract
 * type, so each one's kind follows only its own keys.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.lang.reflect.Type;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.zaldator.core.share.meta.search.Operators;

/**
 * An item of a filter: either a group of items ({@link FilterGroupDto}) or a single condition on
 * a field ({@link FilterCriteriaDto}). In JSON a group is the object that holds "criterias".
 */
@JSONType(deserializer = FilterCriteria.Deserializer.class)
public abstract class FilterCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Reads a filter item, choosing group or condition by the requested type or the "criterias" key. */
    public static class Deserializer implements ObjectDeserializer {

        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            JSONObject json = parser.parseObject();
            // When parsing yields no object, the result is null rather than an empty item.
            return json == null ? null : (T) toCriteria(json, type);
        }

        @Override
        public int getFastMatchToken() {
            // Tells fastjson this deserializer expects the start of a JSON object.
            return JSONToken.LBRACE;
        }

        private static FilterCriteria toCriteria(JSONObject json, Type type) {
            // A requested group type always gives a group, and a requested condition type never
            // does. Otherwise the "criterias" key decides: {"criterias":[]} read as FilterCriteria
            // gives an empty "and" group, while the same object read as FilterCriteriaDto gives a
            // condition whose fields are all null.
            boolean group = type == FilterGroupDto.class
                    || (type != FilterCriteriaDto.class && json.containsKey("criterias"));
            if (group) {
                FilterGroupDto dto = new FilterGroupDto();
                String mode = json.getString("mode");
                // A missing or empty mode keeps the group's default "and". Any other text must
                // match an enum name exactly, or valueOf throws IllegalArgumentException.
                if (mode != null && !mode.isEmpty()) {
                    dto.setMode(FilterGroupDto.FilterMode.valueOf(mode));
                }
                JSONArray items = json.getJSONArray("criterias");
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        // Each element goes through the same conversion, so groups may nest to any
                        // depth.
                        dto.addCriteria(toCriteria(items.getJSONObject(i), FilterCriteria.class));
                    }
                }
                return dto;
            }
            FilterCriteriaDto dto = new FilterCriteriaDto();
            dto.setField(json.getString("field"));
            String operator = json.getString("operator");
            if (operator != null && !operator.isEmpty()) {
                // A missing or empty operator leaves the condition's operator null.
                dto.setOperator(Operators.getOperator(operator));
            }
            dto.setExtraOperator(json.getString("extraOperator"));
            dto.setFormula(json.getString("formula"));
            // The raw value goes through setValue, so a JSON array, being a Collection, is stored
            // as an Object array.
            dto.setValue(json.get("value"));
            return dto;
        }
    }
}
