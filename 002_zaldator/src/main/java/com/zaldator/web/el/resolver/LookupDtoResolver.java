/*
 * Serves as an EL resolver that answers "lookupDto" with a stateless marker and then resolves an
 * SlCacheKey property on that marker. Reads go to StLookupLib.getDto and writes to
 * StLookupLib.putDto, so the cache itself lives in StLookupLib. A property that is not an
 * SlCacheKey, such as a plain string, is not resolved here and passes on to the other resolvers.
 */
package com.zaldator.web.el.resolver;

import com.zaldator.core.share.meta.search.SlCacheKey;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;

import java.beans.FeatureDescriptor;
import java.util.Collections;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;

/**
 * Resolves "lookupDto", the cache of lookup records: #{lookupDto[caw:lookupKey(lookupType,
 * lookupValue)]} is the StLookupDto of that lookup type and id (null for an id of 0 or less, an
 * empty one for an id that no record has), and
 * writing it puts the dto in the cache.
 */
public class LookupDtoResolver extends ELResolver {

    public static final String LOOKUP_DTO = "lookupDto";

    /**
     * What "lookupDto" resolves to.
     */
    static final class LookupDtoCache {
        /**
         * Shared marker with no state; it only marks the base for the key lookup.
         */
        private static final LookupDtoCache INSTANCE = new LookupDtoCache();
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        if (base == null && LOOKUP_DTO.equals(property)) {
            context.setPropertyResolved(true);
            return LookupDtoCache.INSTANCE;
        }
        // The property must already be an SlCacheKey object, built in the page by the key
        // function.
        if (base instanceof LookupDtoCache && property instanceof SlCacheKey) {
            context.setPropertyResolved(true);
            SlCacheKey key = (SlCacheKey) property;
            // Example: a key with id 0 or -5 gives null without asking StLookupLib, while id 12
            // returns getDto(stType, 12).
            return key.getId() > 0 ? StLookupLib.getDto(key.getStType(), key.getId()) : null;
        }
        return null;
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        if (base == null && LOOKUP_DTO.equals(property)) {
            context.setPropertyResolved(true);
            return null;
        }
        if (base instanceof LookupDtoCache && property instanceof SlCacheKey) {
            context.setPropertyResolved(true);
            // Reports the dto class so that EL can convert values for this key.
            return StLookupDto.class;
        }
        return null;
    }

    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
        if (base instanceof LookupDtoCache && property instanceof SlCacheKey) {
            context.setPropertyResolved(true);
            // A value that is not an StLookupDto, null included, is ignored. The call is still
            // marked resolved, so no other resolver receives the write.
            if (value instanceof StLookupDto) {
                StLookupLib.putDto((SlCacheKey) property, (StLookupDto) value);
            }
        }
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        if (base == null && LOOKUP_DTO.equals(property)) {
            context.setPropertyResolved(true);
            return true;
        }
        if (base instanceof LookupDtoCache && property instanceof SlCacheKey) {
            context.setPropertyResolved(true);
            return false;
        }
        return false;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return Collections.<FeatureDescriptor>emptyList().iterator();
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        // Under the marker the properties are keys, and at the top level they are names.
        return base instanceof LookupDtoCache ? SlCacheKey.class : base == null ? String.class : null;
    }
}
