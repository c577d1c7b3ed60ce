/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Data share objects: the chosen records written to a JSON file and read back.
 */
package com.zaldator.stubs.ejb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dataobject.dto.DataObjectBaseDto;
import com.zaldator.core.share.dataobject.dto.DataShareObjectDto;
import com.zaldator.core.share.datashare.DsExportDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.localinterface.DataObjectLocal;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.stubs.CoreStore;

/**
 * DataObjectLocal: the file is the JSON of a DataShareObjectDto (cawId = the code, jbossIp, dateStr,
 * mainInfo: for each handler name a DataObjectBaseDto with the exported records' keys, by id, and
 * the handler's JSON options as jsonValue) plus "data": the records themselves (latest revisions),
 * by handler name. A handler is read as the module of its name; an empty id list means all its records.
 */
@Stateless(name = "DataObjectEJB")
public class DataObjectEJB implements DataObjectLocal {

    @Override
    public String genObjFile(long beId, String code, Map<String, List<StLookupDto>> exportIds, Map<String, String> jsonMap) {
        CoreStore store = CoreStore.get();
        DataShareObjectDto dto = new DataShareObjectDto();
        dto.setCawId(code);
        dto.setJbossIp(System.getProperty("zaldator.web.url", "localhost"));
        dto.setDateStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, List<StLookupDto>> e : exportIds.entrySet()) {
            List<SqlEntity> entities = new ArrayList<>();
            if (e.getValue().isEmpty()) {
                entities.addAll(store.listRecords(e.getKey()));
            }
            for (StLookupDto key : e.getValue()) {
                SqlEntity entity = store.readRecord(e.getKey(), key.getId(), 0);
                if (entity != null) {
                    entities.add(entity);
                }
            }
            DataObjectBaseDto info = new DataObjectBaseDto();
            info.setDataObjectName(e.getKey());
            info.setJsonValue(jsonMap == null ? null : jsonMap.get(e.getKey()));
            JSONArray records = new JSONArray();
            for (SqlEntity entity : entities) {
                SqlTable main = entity.getMainData();
                StLookupDto key = new StLookupDto();
                key.setId(main.getLong(1, "id"));
                key.setCode(main.isFieldExist("code") ? main.getString(1, "code") : null);
                key.setDesc(main.isFieldExist("desc") ? main.getString(1, "desc") : null);
                DsExportDto export = new DsExportDto();
                export.setKey(key);
                info.getKeys().put(key.getId(), export);
                records.add(JSON.toJSON(entity));
            }
            dto.getMainInfo().put(e.getKey(), info);
            data.put(e.getKey(), records);
        }
        JSONObject file = (JSONObject) JSON.toJSON(dto);
        file.put("data", data);
        try {
            File path = File.createTempFile("dataObject-" + code + "-", ".json");
            Files.write(path.toPath(), file.toJSONString().getBytes(StandardCharsets.UTF_8));
            return path.getPath();
        } catch (IOException e) {
            throw new IllegalStateException("The data share object cannot be written", e);
        }
    }

    /** The object of a file that genObjFile wrote, its mainInfo values DataObjectBaseDtos; null when the file holds none. */
    @Override
    public DataShareObjectDto restoreDto(String path) {
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            if (!text.trim().startsWith("{")) {
                return null;
            }
            DataShareObjectDto dto = JSON.parseObject(text, DataShareObjectDto.class);
            for (Map.Entry<String, Object> e : dto.getMainInfo().entrySet()) {
                e.setValue(JSON.toJavaObject((JSON) e.getValue(), DataObjectBaseDto.class));
            }
            return dto;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
