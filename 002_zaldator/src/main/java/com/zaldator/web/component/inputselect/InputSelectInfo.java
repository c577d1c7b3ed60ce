/*
 * Holds a list of selectable strings and answers a typed query with a JSON string of the matches.
 * queryInfo turns the query into a case-insensitive regex, and selectInfo scans the list in order
 * and collects matching entries, using each string as both key and value. The result is wrapped
 * together with its count.
 */
package com.zaldator.web.component.inputselect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.web.WebUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class InputSelectInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<String> infos = new ArrayList<>();

    public String queryInfo(String queryString) {
        Pattern searchPattern = Pattern.compile(getSearchRegex(queryString),
            Pattern.CASE_INSENSITIVE);

        List<SelectData> datas = new ArrayList<>();
        selectInfo(datas, searchPattern);

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("dataCount", datas.size());
        jsonObj.put("info", datas);

        return JSON.toJSONString(jsonObj);
    }

    protected void selectInfo(List<SelectData> datas, Pattern searchPattern) {
        int matcherCount = 0;
        for (String info : infos) {
            // Scanning stops after 25 matches, so dataCount never exceeds 25 even when more
            // entries match, and the earliest entries in the list win.
            if (matcherCount >= 25) {
                //limit the number of matches returned
                break;
            }
            if (searchPattern.matcher(info).find()) {
                matcherCount++;
                SelectData sd = new SelectData();
                sd.setKey(info);
                sd.setValue(info);
                datas.add(sd);
            }
        }
    }

    private String getSearchRegex(String queryString) {
        StringBuilder builder = new StringBuilder(".*");
        // A query of two words builds .*, then the first word, .*, the second word and a final .*,
        // so each word must appear in the order it was typed.
        String[] querys = queryString.split("\\s+");
        for (String query : querys) {
            builder.append(WebUtil.encodeRegex(query)).append(".*");
        }
        return builder.toString();
    }

    public ArrayList<String> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<String> infos) {
        this.infos = infos;
    }

}
