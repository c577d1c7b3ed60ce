package com.zaldator.core.share.localinterface;

import javax.ejb.Local;

/**
 * Image files of the records.
 */
@Local
public interface ImageLocal {
}
