package com.zaldator.core.share.localinterface.modules;

import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StParameter;
import javax.ejb.Local;

/**
 * Lookup searches.
 */
@Local
public interface SearchLocal {

    /** Runs a lookup search. */
    SearchResult searchData(StParameter param);
}
