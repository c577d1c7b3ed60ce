/*
 * The HTTP methods RestfulWs can send; get is its default.
 */
package com.zaldator.web.rfws;

public enum WsType {

    put,
    get,
    post,
    delete
}
