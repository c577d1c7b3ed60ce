/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Cluster services: the stand-in is a single node.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.localinterface.CawClusterLocal;

/** CawClusterLocal: a single node shares its logins with the web layer already, so there is nothing to bring in. */
@Stateless(name = "CawClusterEJB")
public class CawClusterEJB implements CawClusterLocal {

    @Override
    public void runDbClusterSync() {
        // one node: the web layer reads this node's logins directly (CoreCaches)
    }
}
