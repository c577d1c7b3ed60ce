package com.zaldator.core.share.localinterface.modules;

import java.util.Date;
import javax.ejb.Local;

/**
 * Login services.
 */
@Local
public interface CawLoginLocal {

    /** The database time. */
    Date getDbTime();
}
