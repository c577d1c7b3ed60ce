package com.zaldator.core.share.localinterface.general;

import javax.ejb.Local;

/**
 * Stored files.
 */
@Local
public interface FileLocal {

    /** The local path of a stored file. */
    String getFilePath(long fileId);
}
