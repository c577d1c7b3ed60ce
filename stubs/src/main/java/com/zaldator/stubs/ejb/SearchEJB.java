/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Lookup searches.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.SearchRestful;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.service.SearchService;

/** SearchLocal and SearchRestful over the stand-in's search/searchData. */
@Stateless(name = "SearchEJB")
public class SearchEJB implements SearchLocal, SearchRestful {

    @Override
    public SearchResult searchData(StParameter param) {
        CoreAnswer answer = EjbSupport.service(SearchService.class).search(JSON.parseObject(JSON.toJSONString(param)));
        SearchResult result = new SearchResult();
        if (answer.isOk()) {
            result.setResultTable(JSON.parseObject(answer.text(), SqlTable.class));
            result.setTotalRows(Integer.parseInt(answer.getHeaders().get("totalRows")));
        }
        return result;
    }

    @Override
    public Response wsSearchData(String param) {
        return EjbSupport.call(EjbSupport.request("PUT", "search/searchData").body(param));
    }
}
