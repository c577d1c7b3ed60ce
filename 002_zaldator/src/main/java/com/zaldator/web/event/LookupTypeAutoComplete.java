/*
 * Suggests lookup types whose key or message text matches the typed words, and returns them as
 * JSON with a count. queryLookup scans every key in the search-info cache and keeps only entries
 * marked udfUse. It matches each key against the pattern from getSearchRegex. Matches are grouped
 * by the length of their display text and emitted shortest first, and exact key matches are placed
 * ahead of all groups.
 */
package com.zaldator.web.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.lookupselect.LookupTypeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.ehcache.Ehcache;

/**
 * 检索类型处理类实现AutoCompleteListener
 * <p>
 * 功能说明：处理组件的响应事件，返回执行结果
 * <pre>{@code
 * public String responseText(AutoCompleteEvent actionEvent){
 *
 *     //查询检索类型
 *     List<LookupTypeData> lookupData = queryLookup(actionEvent.getQueryString());
 *     JSONObject jsonObj = new JSONObject();
 *     //对应预览中的数量
 *     jsonObj.put("dataCount", lookupData.size());
 *     //检索数据,对应preview中的样式
 * 	    jsonObj.put("lookup", lookupData);
 *
 *     //返回json格式
 * 	   return JSON.toJSONString(jsonObj);
 * }
 * }
 * </pre>
 */
public class LookupTypeAutoComplete extends AutoCompleteListener {

    private static final long serialVersionUID = -6561087763941583299L;


    /**
     * 响应文本
     *
     * @param event AutoCompleteEvent
     */
    @Override
    public String responseText(AutoCompleteEvent event){
        List<LookupTypeData> lookupData = queryLookup(event.getQueryString());
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("dataCount", lookupData.size());
        jsonObj.put("lookup", lookupData);

        return JSON.toJSONString(jsonObj);
    }


    private List<LookupTypeData> queryLookup(String queryStr) {
        List<LookupTypeData> result = new ArrayList<LookupTypeData>();
        Map<Integer, List<LookupTypeData>> mapDatas = new HashMap<Integer, List<LookupTypeData>>();

        // The session's language is only a fallback, because a logged-in user's language overrides
        // it.
        String currentLang = (String) FacesUtil.getSessionMap(FacesUtil.getContext()).get("language");
        UserDto user = CawContext.getUser();
        if (user != null) {
            currentLang = user.getLang();
        }

        // Matching ignores case, so typing sales finds a key or text containing SALES.
        Pattern searchPattern = Pattern.compile(getSearchRegex(queryStr), Pattern.CASE_INSENSITIVE);
        Ehcache cache = CawCache.getCache(StSearchInfo.CACHE_KEY);
        List<String> lookupKeys = cache.getKeys();
        // Holds the longest display length seen and bounds the re-sort loop. It starts at 1, so
        // the loop runs at least one pass even with no matches.
        int maxInt = 1;

        if (lookupKeys != null && !lookupKeys.isEmpty()) {

            List<MyMessLang> langInfo = MessLib.getMessInfo().getLangList();
            for (String lookupType : lookupKeys) {
                StSearchInfo info = (StSearchInfo)cache.get(lookupType).getObjectValue();
                // Lookup types not marked udfUse are never suggested, even on an exact key match.
                if(!info.isUdfUse()){
                    continue;
                }

                // An exact key match, ignoring case, goes straight into the result ahead of every
                // length group and bypasses grouping. Its display text may be null.
                if (lookupType.equalsIgnoreCase(queryStr)) {
                    result.add(new LookupTypeData(lookupType, CawGlobal.getMess(currentLang, info.getMess())));
                    continue;
                }

                String mapStr = null;
                //search in StInfo Key
                Matcher m = searchPattern.matcher(lookupType);
                // A match on the key itself is shown with the message in the current language.
                if (m.find()) {
                    mapStr = CawGlobal.getMess(currentLang, info.getMess());
                }

                // Otherwise each configured language's message text is tried, stopping at the
                // first match. A match found in another language is still displayed in the current
                // language.
                if (mapStr == null) {
                    //search in mess.all lang
                    for (MyMessLang lang : langInfo) {
                        String messText = CawGlobal.getMess(lang.getKey(), info.getMess());
                        if (messText != null) {
                            m = searchPattern.matcher(messText);
                            if (m.find()) {
                                mapStr = messText;
                                if (!lang.getKey().equals(currentLang)) {
                                    //if mess in other lang, return curent lang for show
                                    mapStr = CawGlobal.getMess(currentLang, info.getMess());
                                }
                                break;
                            }
                        }
                    }
                }

                // Entries that matched neither key nor any text still have a null mapStr and are
                // dropped here.
                if (!StringLib.isEmpty(mapStr)) {
                    Integer mapLen = mapStr.length();
                    if (mapLen > maxInt)
                        maxInt = mapLen;

                    // Groups hits by display length so shorter texts sort first. Within one
                    // length, order follows the cache's key order.
                    List<LookupTypeData> mapData = mapDatas.get(mapLen);
                    if (mapData == null) {
                        mapData = new ArrayList<LookupTypeData>();
                        mapDatas.put(mapLen, mapData);
                    }
                    mapData.add(new LookupTypeData(lookupType, mapStr));
                }
            }
        }

        // re-sort
        for (int i = 1; i <= maxInt; i++) {
            // Walks lengths from 1 to maxInt and returns once 25 or more are collected. Each group
            // is added whole first, so 20 collected plus a group of 8 returns 28.
            List<LookupTypeData> mapData = mapDatas.get(i);
            if (mapData != null) {
                result.addAll(mapData);
                if (result.size() >= 25)
                    return result;
            }
        }

        return result;
    }


    /**
     * Builds .*w1.*w2.* from the whitespace-separated words, each passed through encodeRegex, so
     * every word must occur in the typed order.
     */
    private String getSearchRegex(String queryStr) {
        StringBuilder builder = new StringBuilder(".*");

        String[] querys = queryStr.split("\\s+");
        for (String query : querys) {
            builder.append(WebUtil.encodeRegex(query)).append(".*");
        }
        return builder.toString();
    }
}
