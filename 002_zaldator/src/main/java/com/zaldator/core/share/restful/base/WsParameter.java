package com.zaldator.core.share.restful.base;

import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsType;

/**
 * One call of the core server's web services (WsLib.createWsParam / WsLib.callWs): a RestfulWs
 * aimed at the core server's address, whose body is set with setSendEntity.
 */
public class WsParameter extends RestfulWs {

    /**
     * No-argument form; the address, path and method type stay unset until RestfulWs is given
     * them.
     */
    public WsParameter() {
    }

    public WsParameter(String urlBase, String path, WsType type) {
        // The address, path and type go to RestfulWs unchanged; WsLib.createWsParam builds the
        // call with the core server's address.
        super(urlBase, path, type);
    }

    /** The request body: a String as it is, any other object as fastjson text. */
    public void setSendEntity(Object entity) {
        setObject(entity);
    }
}
