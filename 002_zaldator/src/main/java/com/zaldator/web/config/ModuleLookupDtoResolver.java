/*
 * Resolves lookup display objects by lookup name and id from a nested map. The map is obtained by
 * evaluating the EL expression #{entity.lookupShow}. The expression is built once in the
 * constructor, while the map is fetched on first use and cached in a transient field, so it is
 * fetched again after deserialization. Reads and writes share that map, so setLookupDto changes
 * the map the expression returned.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.component.mlookup.LookupDtoResovler;

import java.util.HashMap;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.view.facelets.FaceletContext;

public class ModuleLookupDtoResolver implements LookupDtoResovler {

    private static final long serialVersionUID = 5555047948760961343L;

    private ValueExpression dtoMapExpression;

    private transient Map<String, Map<Long, StLookupDto>> dtoMap;

    public ModuleLookupDtoResolver(FaceletContext ctx) {
        dtoMapExpression = FacesUtil.createValueExpression(ctx, "#{entity.lookupShow}", Map.class);
    }

    @Override
    public StLookupDto getLookupDto(String lookupName, long id) {
        Map<String, Map<Long, StLookupDto>> map = getMap();
        Map<Long, StLookupDto> dtoMap = map.get(lookupName);
        StLookupDto dto = null;
        if (dtoMap != null) {
            dto = dtoMap.get(id);
        }
        if (dto == null) {
            dto = new StLookupDto();
            dto.setId(id);
            dto.setCode(String.valueOf(id));
            dto.setDesc(String.valueOf(id));
        }
        return dto;
    }

    private Map<String, Map<Long, StLookupDto>> getMap() {
        if (dtoMap == null) {
            // Evaluated against the ELContext of the current Faces context, so the first call must
            // happen while one is active. The result must be a non-null map, since callers call
            // get and put on it directly.
            dtoMap = (Map) dtoMapExpression.getValue(FacesUtil.getContext().getELContext());
        }
        return dtoMap;
    }

    @Override
    public void setLookupDto(String lookupName, StLookupDto dto) {
        Map<String, Map<Long, StLookupDto>> map = getMap();
        Map<Long, StLookupDto> dtoMap = map.get(lookupName);
        if (dtoMap == null) {
            dtoMap = new HashMap<>();
            map.put(lookupName, dtoMap);
        }
        // Entries are keyed by dto.getId(), so a later DTO with the same id replaces the earlier
        // one. The inner map for the lookup name is created if it is missing.
        dtoMap.put(dto.getId(), dto);
    }

}
