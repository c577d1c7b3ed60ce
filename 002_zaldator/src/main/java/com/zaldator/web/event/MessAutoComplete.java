/*
 * Suggests message codes whose code or translated text matches the typed words, and returns them
 * as JSON with a count. queryMess iterates the keys of the cached sys_en message properties. It
 * tests each code, then each language's text, against the pattern from getSearchRegex. Hits are
 * grouped by display-text length so shorter texts come first, and exact code matches go ahead of
 * all groups.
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
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.messselect.MessData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息处理器实现AutoCompleteListener
 * <p>
 * 功能说明：处理组件的响应事件，返回执行结果
 * <pre>{@code
 * public String responseText(AutoCompleteEvent actionEvent){
 *
 *     //取得查询消息
 *     List<MessData> messData = queryMess(actionEvent.getQueryString());
 *     JSONObject jsonObj = new JSONObject();
 *     //对应预览中的数量
 * 	   jsonObj.put("dataCount", messData.size());
 *     //消息数据,对应preview中的样式
 * 	   jsonObj.put("mess", messData);
 *
 *     //返回json格式
 * 	   return JSON.toJSONString(jsonObj);
 * }
 * }
 * </pre>
 *
 */
public class MessAutoComplete extends AutoCompleteListener {
    private static final long serialVersionUID = 3479177030802510787L;


    /**
     * 响应文本
     *
     * @param event AutoCompleteEvent
     */
    @Override
    public String responseText(AutoCompleteEvent event) {
        List<MessData> messData = queryMess(event.getQueryString());
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("dataCount", messData.size());
        jsonObj.put("mess", messData);

        return JSON.toJSONString(jsonObj);
    }


    private List<MessData> queryMess(String queryStr) {
        List<MessData> result = new ArrayList<MessData>();
        Map<Integer, List<MessData>> mapDatas = new HashMap<Integer, List<MessData>>();

        // A logged-in user's language overrides the session's language value.
        String currentLang = (String) FacesUtil.getSessionMap(FacesUtil.getContext()).get("language");
        UserDto user = CawContext.getUser();
        if (user != null) {
            currentLang = user.getLang();
        }

        // The pattern ignores case, and a null queryStr already fails here at split.
        Pattern searchPattern = Pattern.compile(getSearchRegex(queryStr), Pattern.CASE_INSENSITIVE);

        List<MyMessLang> langInfo = MessLib.getMessInfo().getLangList();
        // Candidate codes come only from the sys_en properties in messCache, so a code missing
        // there is never suggested.
        Properties pp = (Properties) CawCache.getObject("messCache", MessLib.sys_en);
        // Tracks the longest display length seen. It starts at 1 so the re-sort loop always runs
        // at least once.
        int maxInt = 1;
        Set<Object> keys = pp.keySet();
        for (Object k : keys) {
            String messCode = (String) k;
            // An exact code match, ignoring case, is added ahead of every length group and skips
            // grouping.
            if (queryStr.equalsIgnoreCase(messCode)) {
                result.add(new MessData(messCode, CawGlobal.getMess(currentLang, messCode)));
                continue;
            }

            String mapStr = null;
            //search in mess code
            Matcher m = searchPattern.matcher(messCode);
            // A match on the code itself shows the text in the current language.
            if (m.find()) {
                mapStr = CawGlobal.getMess(currentLang, messCode);
            }

            // Otherwise the first language whose text matches wins. A match in another language is
            // still displayed in the current language.
            if (mapStr == null) {
                //search in mess.all lang
                for (MyMessLang lang : langInfo) {
                    String messText = CawGlobal.getMess(lang.getKey(), messCode);
                    if (messText != null) {
                        m = searchPattern.matcher(messText);
                        if (m.find()) {
                            mapStr = messText;
                            if (!lang.getKey().equals(currentLang)) {
                                //if mess in other lang, return curent lang for show
                                mapStr = CawGlobal.getMess(currentLang, messCode);
                            }
                            break;
                        }
                    }
                }
            }

            // Codes with no match keep a null mapStr and are left out.
            if (!StringLib.isEmpty(mapStr)) {
                Integer mapLen = mapStr.length();
                if (mapLen > maxInt)
                    maxInt = mapLen;

                // Buckets hits by display length so the re-sort can emit shorter texts first.
                List<MessData> mapData = mapDatas.get(mapLen);
                if (mapData == null) {
                    mapData = new ArrayList<MessData>();
                    mapDatas.put(mapLen, mapData);
                }
                mapData.add(new MessData(messCode, mapStr));
            }

        }

        // re-sort
        for (int i = 1; i <= maxInt; i++) {
            // Stops after the group that brings the total to 25 or more. Groups are added whole,
            // so 20 plus a group of 8 returns 28.
            List<MessData> mapData = mapDatas.get(i);
            if (mapData != null) {
                result.addAll(mapData);
                if (result.size() >= 25)
                    break;
            }
        }
        return result;

    }


    /**
     * Produces .*w1.*w2.* from the whitespace-separated words, each encoded by encodeRegex, so the
     * words must occur in order.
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
