/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Combined query sets: the stand-in has no query engine to run them.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.localinterface.query.CombSetLocal;
import com.zaldator.core.share.query.CombSetTestResult;
import com.zaldator.core.share.query.entities.CombQuerySet;
import com.zaldator.core.share.query.entities.CombSetEntity;

/** CombSetLocal: a set holding one query set is built; running one is refused. */
@Stateless(name = "qCombSetEJB")
public class CombSetEJB implements CombSetLocal {

    @Override
    public CombSetTestResult executeTest(CombSetEntity combSet) {
        CombSetTestResult result = new CombSetTestResult();
        result.setErrorText("The stand-in core server has no query engine to run combined sets");
        return result;
    }

    @Override
    public CombSetEntity buildCombSet(long querySetId) {
        CombQuerySet set = new CombQuerySet();
        set.setLot(1);
        set.setQuerySetId(querySetId);
        set.setAlias("q1");
        CombSetEntity combSet = new CombSetEntity();
        combSet.getQuerySets().add(set);
        return combSet;
    }
}
