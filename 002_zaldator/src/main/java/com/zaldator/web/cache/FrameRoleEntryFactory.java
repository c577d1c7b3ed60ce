/*
 * Builds frame-info cache entries by asking the frame/getBeInfo web service about one menu code
 * and parsing the JSON reply into a FrameBeInfo, or returning null when the reply is not OK.
 */
package com.zaldator.web.cache;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import net.sf.ehcache.constructs.blocking.CacheEntryFactory;

import org.apache.http.HttpResponse;

public class FrameRoleEntryFactory implements CacheEntryFactory {

    /* (non-Javadoc)
     * @see net.sf.ehcache.constructs.blocking.CacheEntryFactory#createEntry(java.lang.Object)
     */
    @Override
    public Object createEntry(Object key) throws Exception {
        // The key must be a String with at least two '+'-separated parts, and only the second is
        // used: "x+M100" sends menuCode=M100, while a key with no '+' throws.
        String[] variables = ((String) key).split("\\+");
        String menuCode = variables[1];
        RestfulWs ws = WsFactory.createWS("frame/getBeInfo", WsType.get);
        ws.addQueryParam("menuCode", menuCode);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            return JSON.parseObject(WsFactory.resolveResponse(response), FrameBeInfo.class);
        } else {
            return null;
        }
    }

}
