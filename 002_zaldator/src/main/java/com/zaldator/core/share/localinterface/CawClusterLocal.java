package com.zaldator.core.share.localinterface;

import javax.ejb.Local;

/**
 * Cluster node services of the core server.
 */
@Local
public interface CawClusterLocal {

    /** Brings the users and settings of this node up to date with the shared database. */
    void runDbClusterSync();
}
