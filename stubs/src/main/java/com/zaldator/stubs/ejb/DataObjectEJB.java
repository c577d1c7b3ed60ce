/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Data share objects: the chosen records written to a JSON file and read back.
 */
package com.zaldator.stubs.ejb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.localinterface.DataObjectLocal;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.stubs.CoreStore;

/**
 * DataObjectLocal: the file is JSON: code, beId, options (the JSON options by name) and data (module
 * -> the records, latest revisions).
 */
@Stateless(name = "DataObjectEJB")
public class DataObjectEJB implements DataObjectLocal {

    @Override
    public String genObjFile(long beId, String code, Map<String, List<StLookupDto>> exportIds, Map<String, String> jsonMap) {
        CoreStore store = CoreStore.get();
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, List<StLookupDto>> e : exportIds.entrySet()) {
            JSONArray records = new JSONArray();
            for (StLookupDto dto : e.getValue()) {
                SqlEntity entity = store.readRecord(e.getKey(), dto.getId(), 0);
                if (entity != null) {
                    records.add(JSON.toJSON(entity));
                }
            }
            data.put(e.getKey(), records);
        }
        JSONObject dto = new JSONObject(true);
        dto.put("code", code);
        dto.put("beId", beId);
        dto.put("options", jsonMap);
        dto.put("data", data);
        try {
            File file = File.createTempFile("dataObject-" + code + "-", ".json");
            Files.write(file.toPath(), dto.toJSONString().getBytes(StandardCharsets.UTF_8));
            return file.getPath();
        } catch (IOException e) {
            throw new IllegalStateException("The data share object cannot be written", e);
        }
    }

    /** The object of a file that genObjFile wrote; null when the file holds none. */
    @Override
    public DataShareObjectDto restoreDto(String path) {
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            return text.trim().startsWith("{") ? JSON.parseObject(text, DataShareObjectDto.class) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
