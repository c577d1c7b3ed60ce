package com.zaldator.core.share.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Lookup searches.
 */
@Local
public interface SearchRestful {

    /** Runs a search (StParameter JSON); OK holds the SearchResult JSON. */
    Response wsSearchData(String param);
}
