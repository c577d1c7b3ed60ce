package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.data.SqlTable;
import javax.ejb.Local;

/**
 * Built-in EBI reports.
 */
@Local
public interface EbiBuilderLocal {

    /** The built-in EBI reports whose app is no longer installed. */
    SqlTable getBuildInEbiWithoutApp();

    /** Deletes one of them; false when nothing was deleted. */
    boolean deleteBuildInEbiWithoutApp(String id);
}
