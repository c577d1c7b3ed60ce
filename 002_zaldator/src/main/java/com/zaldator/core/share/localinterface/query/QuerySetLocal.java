package com.zaldator.core.share.localinterface.query;

import javax.ejb.Local;

/**
 * Query sets.
 */
@Local
public interface QuerySetLocal {
}
