package com.zaldator.core.share.localinterface;

import javax.ejb.Local;

/**
 * Licence registration of the application server.
 */
@Local
public interface RegLocal {

    /** The request key that this server sends for a licence. */
    String reqThisAppServerRegKey(String param);

    /** Registers this server online; the answer text. */
    String appServerReg_Online();

    /** Registers this server with a licence key; the answer text. */
    String appServerReg(String key);

    /** Self test of the licence service. */
    void test();
}
