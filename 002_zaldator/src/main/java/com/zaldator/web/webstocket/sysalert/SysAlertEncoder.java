/*
 * Turns a SysAlertObj into WebSocket text for the sysAlert endpoint, which registers this encoder;
 * only the alert's id is sent, as a decimal string, with no other fields.
 */
package com.zaldator.web.webstocket.sysalert;

import com.zaldator.core.share.sysalert.SysAlertObj;

import javax.websocket.EncodeException;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;

public class SysAlertEncoder implements Encoder.Text<SysAlertObj> {

    @Override
    public void init(EndpointConfig config) {}

    @Override
    public void destroy() {}

    @Override
    public String encode(SysAlertObj object) throws EncodeException {
        return String.valueOf(object.getId());
    }
}
