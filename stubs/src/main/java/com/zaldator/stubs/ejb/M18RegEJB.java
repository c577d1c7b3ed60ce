/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Licence registration: the stand-in for a licence server, which always refuses.
 */
package com.zaldator.stubs.ejb;

import java.util.logging.Logger;

import javax.ejb.Stateless;

import com.zaldator.core.share.localinterface.RegLocal;

/** RegLocal: every registration is refused; no key is ever made or accepted. */
@Stateless(name = "M18RegEJB")
public class M18RegEJB implements RegLocal {

    static final String REFUSED = "Refused: the stand-in core server grants no licence";

    @Override
    public String reqThisAppServerRegKey(String param) {
        return REFUSED;
    }

    @Override
    public String appServerReg_Online() {
        return REFUSED;
    }

    @Override
    public String appServerReg(String key) {
        return REFUSED;
    }

    @Override
    public void test() {
        Logger.getLogger(M18RegEJB.class.getName()).info(REFUSED);
    }
}
