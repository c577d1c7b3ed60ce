package com.zaldator.core.share.localinterface.query;

import com.zaldator.core.share.query.CombSetTestResult;
import com.zaldator.core.share.query.entities.CombSetEntity;
import javax.ejb.Local;

/**
 * Combined query sets.
 */
@Local
public interface CombSetLocal {

    /** Runs a combined set on its test inputs. */
    CombSetTestResult executeTest(CombSetEntity combSet);

    /** A combined set that holds just the saved query set. */
    CombSetEntity buildCombSet(long querySetId);
}
