/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Keeps everything in
 * memory, seeded from the plain data file zaldator-stand-in.json; nothing survives a restart.
 */
package com.zaldator.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import org.apache.commons.io.IOUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;

/**
 * The stand-in's data: the modules and their tables, the records of the modules (every saved
 * revision), plain rows of the smaller features by collection name, the users and their logins,
 * and the messages by language.
 */
public final class CoreStore {

    /** The module whose records are the users (each seed user is one, its id the user's uid). */
    public static final String USER_MODULE = "user";

    /** The seed file on the class path. */
    public static final String SEED = "/zaldator-stand-in.json";

    private static volatile CoreStore instance;

    private final AtomicLong sequence = new AtomicLong(1000);
    private final Map<String, Module> modules = new LinkedHashMap<>();
    private final Map<String, DdTable> ddTables = new LinkedHashMap<>();
    private final JSONObject seed;
    private final JSONArray menus;
    private final JSONObject settings;
    /** module -> id -> revisions (JSON of SqlEntity), the latest last. */
    private final Map<String, Map<Long, List<String>>> records = new TreeMap<>();
    /** module -> id -> who deleted it and when. */
    private final Map<String, Map<Long, JSONObject>> deleted = new TreeMap<>();
    /** module -> id -> the revisions of a deleted record (still read by "view deleted"). */
    private final Map<String, Map<Long, List<String>>> deletedRecords = new TreeMap<>();
    private final Map<String, List<JSONObject>> rows = new TreeMap<>();
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, UserDto> logins = new LinkedHashMap<>();
    /** lang -> code -> text. */
    private final Map<String, Map<String, String>> mess = new TreeMap<>();

    private CoreStore(JSONObject seed) {
        this.seed = seed;
        for (Object o : seed.getJSONArray("ddTables")) {
            DdTable table = JSON.parseObject(((JSONObject) o).toJSONString(), DdTable.class, Feature.OrderedField);
            ddTables.put(table.getName(), table);
        }
        for (Object o : seed.getJSONArray("modules")) {
            Module module = JSON.parseObject(((JSONObject) o).toJSONString(), Module.class, Feature.OrderedField);
            modules.put(module.getName(), module);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            users.put(user.getLong("uid"), user);
        }
        JSONObject messSeed = seed.getJSONObject("mess");
        for (String lang : messSeed.keySet()) {
            Map<String, String> texts = new TreeMap<>();
            for (Map.Entry<String, Object> e : messSeed.getJSONObject(lang).entrySet()) {
                texts.put(e.getKey(), String.valueOf(e.getValue()));
            }
            mess.put(lang, texts);
        }
        menus = seed.getJSONArray("menus");
        settings = seed.getJSONObject("settings");
        if (modules.containsKey(USER_MODULE)) {
            for (JSONObject user : users.values()) {
                SqlEntity entity = newEntity(USER_MODULE);
                for (String field : new String[] {"code", "email", "lang"}) {
                    entity.getMainData().setValue(1, field, user.get(field));
                }
                entity.getMainData().setValue(1, "desc", user.get("name"));
                entity.getMainData().setValue(1, "id", user.getLongValue("uid"));
                saveRecord(USER_MODULE, entity, 0);
            }
        }
        JSONObject seedRecords = seed.getJSONObject("records");
        for (String module : seedRecords.keySet()) {
            for (Object o : seedRecords.getJSONArray(module)) {
                SqlEntity entity = newEntity(module);
                JSONObject values = (JSONObject) o;
                for (String field : values.keySet()) {
                    entity.getMainData().setValue(1, field, values.get(field));
                }
                saveRecord(module, entity, 0);
            }
        }
    }

    /** The store, read from the seed file on first use. */
    public static CoreStore get() {
        if (instance == null) {
            synchronized (CoreStore.class) {
                if (instance == null) {
                    instance = new CoreStore(readSeed());
                }
            }
        }
        return instance;
    }

    private static JSONObject readSeed() {
        try (InputStream in = CoreStore.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("stand-in seed " + SEED + " is missing");
            }
            return JSON.parseObject(new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed " + SEED + " cannot be read", e);
        }
    }

    public long nextId() {
        return sequence.incrementAndGet();
    }

    // ---- modules and tables ----

    public Map<String, Module> getModules() {
        return modules;
    }

    public Module module(String name) {
        return modules.get(name);
    }

    public Map<String, DdTable> getDdTables() {
        return ddTables;
    }

    public DdTable ddTable(String name) {
        return ddTables.get(name);
    }

    public JSONArray getMenus() {
        return menus;
    }

    /** The first of the menus with that code, or null. */
    public JSONObject menu(String code) {
        for (Object o : menus) {
            JSONObject menu = (JSONObject) o;
            if (code.equals(menu.getString("code"))) {
                return menu;
            }
        }
        return null;
    }

    /** A list of the seed file (e.g. "langs"); empty when it has none. */
    public JSONArray seedArray(String name) {
        JSONArray value = seed.getJSONArray(name);
        return value == null ? new JSONArray() : value;
    }

    /** An object of the seed file (e.g. "menuTree"); empty when it has none. */
    public JSONObject seedObject(String name) {
        JSONObject value = seed.getJSONObject(name);
        return value == null ? new JSONObject() : value;
    }

    /** A setting of the seed's "settings" (e.g. the global options). */
    public JSONObject setting(String name) {
        JSONObject value = settings.getJSONObject(name);
        return value == null ? new JSONObject() : value;
    }

    /** An empty table with the columns of the data dictionary table. */
    public SqlTable emptyTable(String tableName) {
        SqlTable table = new SqlTable(tableName);
        DdTable dd = ddTables.get(tableName);
        if (dd != null) {
            for (DdColumn col : dd.getColumn().values()) {
                table.addField(new SqlTableField(col.getName(), boxed(col.getJavaType())));
            }
        }
        return table;
    }

    /**
     * A new record of the module: the main table with one row of the columns' default values, the
     * other tables empty. Null for an unknown module.
     */
    public SqlEntity newEntity(String moduleName) {
        Module module = modules.get(moduleName);
        if (module == null) {
            return null;
        }
        SqlEntity entity = new SqlEntity();
        entity.setModuleType(moduleName);
        entity.setMainTableName(module.getMainTable());
        for (MdTable mdTable : module.getTable().values()) {
            SqlTable table = emptyTable(mdTable.getName());
            if (mdTable.getName().equals(module.getMainTable())) {
                table.addRow();
                for (DdColumn col : ddTables.get(mdTable.getName()).getColumn().values()) {
                    table.setValue(1, col.getName(), defaultValue(col));
                }
                entity.setMainData(table);
            } else {
                entity.getSubDatas().put(mdTable.getName(), table);
            }
        }
        return entity;
    }

    private static Object defaultValue(DdColumn col) {
        Class<?> type = boxed(col.getJavaType());
        String def = col.getDefValue();
        if (def != null && !def.isEmpty()) {
            return def;
        }
        if (type == Boolean.class) {
            return Boolean.FALSE;
        }
        if (Number.class.isAssignableFrom(type)) {
            return type == BigDecimal.class ? BigDecimal.ZERO : 0;
        }
        return type == String.class ? "" : null;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        return type;
    }

    // ---- records ----

    /**
     * Stores a revision of the record (a deleted record saved again is restored, with its
     * revisions): a new id when its id is 0, iRev counted up, the footer rows
     * pointed at the record, the record-info columns set. Returns the id.
     */
    public synchronized long saveRecord(String module, SqlEntity entity, long uid) {
        SqlTable main = entity.getMainData();
        long id = main.getLong(1, "id");
        Map<Long, List<String>> byId = records.computeIfAbsent(module, k -> new TreeMap<Long, List<String>>());
        Date now = new Date();
        List<String> restored = id > 0 && !byId.containsKey(id)
                ? deletedRecords.getOrDefault(module, new TreeMap<Long, List<String>>()).remove(id) : null;
        if (restored != null) {
            byId.put(id, restored);
            deleted.get(module).remove(id);
        }
        if (id <= 0 || !byId.containsKey(id)) {
            id = id > 0 ? id : nextId();
            main.setValue(1, "id", id);
            setIfPresent(main, 1, "createUid", uid);
            setIfPresent(main, 1, "createDate", now);
        }
        setIfPresent(main, 1, "lastModifyUid", uid);
        setIfPresent(main, 1, "lastModifyDate", now);
        List<String> revisions = byId.computeIfAbsent(id, k -> new ArrayList<String>());
        setIfPresent(main, 1, "iRev", revisions.size() + 1);
        for (SqlTable table : entity.getSubDatas().values()) {
            for (int row : table) {
                setIfPresent(table, row, "hId", id);
                if (table.isFieldExist("id") && table.getLong(row, "id") <= 0) {
                    table.setValue(row, "id", nextId());
                }
            }
        }
        entity.setModuleType(module);
        revisions.add(JSON.toJSONString(entity));
        return id;
    }

    private static void setIfPresent(SqlTable table, int row, String field, Object value) {
        if (table.isFieldExist(field)) {
            table.setValue(row, field, value);
        }
    }

    /**
     * A saved record, else a deleted one; iRev 0 (or past the last) gives the latest revision. Null
     * when there is none.
     */
    public synchronized SqlEntity readRecord(String module, long id, int iRev) {
        List<String> revisions = records.getOrDefault(module, new TreeMap<Long, List<String>>()).get(id);
        if (revisions == null) {
            revisions = deletedRecords.getOrDefault(module, new TreeMap<Long, List<String>>()).get(id);
        }
        if (revisions == null || revisions.isEmpty()) {
            return null;
        }
        int index = iRev <= 0 || iRev > revisions.size() ? revisions.size() : iRev;
        String json = revisions.get(index - 1);
        return json == null ? null : JSON.parseObject(json, SqlEntity.class);
    }

    /**
     * Drops the revisions of the module's records last saved before the date; each record keeps its
     * latest one, and the others keep their numbers. Returns how many were dropped.
     */
    public synchronized int dropRevisionsBefore(String module, Date end) {
        int dropped = 0;
        for (List<String> revisions : records.getOrDefault(module, new TreeMap<Long, List<String>>()).values()) {
            for (int i = 0; i < revisions.size() - 1; i++) {
                String json = revisions.get(i);
                if (json == null) {
                    continue;
                }
                SqlTable main = JSON.parseObject(json, SqlEntity.class).getMainData();
                Object saved = main.isFieldExist("lastModifyDate") ? main.getValue(1, "lastModifyDate") : null;
                if (end == null || !(saved instanceof Date) || ((Date) saved).before(end)) {
                    revisions.set(i, null);
                    dropped++;
                }
            }
        }
        return dropped;
    }

    /** The number of saved revisions of a record (or a deleted one); 0 when there is none. */
    public synchronized int revisionCount(String module, long id) {
        List<String> revisions = records.getOrDefault(module, new TreeMap<Long, List<String>>()).get(id);
        if (revisions == null) {
            revisions = deletedRecords.getOrDefault(module, new TreeMap<Long, List<String>>()).get(id);
        }
        return revisions == null ? 0 : revisions.size();
    }

    public synchronized boolean deleteRecord(String module, long id, long uid) {
        Map<Long, List<String>> byId = records.get(module);
        List<String> revisions = byId == null ? null : byId.remove(id);
        if (revisions == null) {
            return false;
        }
        deletedRecords.computeIfAbsent(module, k -> new TreeMap<Long, List<String>>()).put(id, revisions);
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("operationTime", new Date());
        deleted.computeIfAbsent(module, k -> new TreeMap<Long, JSONObject>()).put(id, info);
        return true;
    }

    /** Who deleted a record and when; null when it was not deleted. */
    public synchronized JSONObject deletedInfo(String module, long id) {
        return deleted.getOrDefault(module, new TreeMap<Long, JSONObject>()).get(id);
    }

    /** The latest revision of every record of the module, by id. */
    public synchronized List<SqlEntity> listRecords(String module) {
        return latest(records, module);
    }

    /** The latest revision of every deleted record of the module, by id. */
    public synchronized List<SqlEntity> listDeleted(String module) {
        return latest(deletedRecords, module);
    }

    private static List<SqlEntity> latest(Map<String, Map<Long, List<String>>> records, String module) {
        List<SqlEntity> result = new ArrayList<>();
        for (List<String> revisions : records.getOrDefault(module, new TreeMap<Long, List<String>>()).values()) {
            result.add(JSON.parseObject(revisions.get(revisions.size() - 1), SqlEntity.class));
        }
        return result;
    }

    // ---- plain rows of the smaller features ----

    /** Adds a row to a collection, giving it a new id when it has none; returns the id. */
    public synchronized long addRow(String collection, JSONObject row) {
        if (row.getLongValue("id") <= 0) {
            row.put("id", nextId());
        }
        rows.computeIfAbsent(collection, k -> new ArrayList<JSONObject>()).add(row);
        return row.getLongValue("id");
    }

    /** The rows of a collection that match, in the order they were added (live objects). */
    public synchronized List<JSONObject> find(String collection, Predicate<JSONObject> match) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject row : rows.getOrDefault(collection, new ArrayList<JSONObject>())) {
            if (match.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    public synchronized JSONObject findOne(String collection, Predicate<JSONObject> match) {
        List<JSONObject> found = find(collection, match);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the matching rows; returns how many went. */
    public synchronized int remove(String collection, Predicate<JSONObject> match) {
        List<JSONObject> list = rows.getOrDefault(collection, new ArrayList<JSONObject>());
        int before = list.size();
        list.removeIf(match);
        return before - list.size();
    }

    // ---- users and logins ----

    /** The seed's user of that code (case-insensitive), or null. */
    public synchronized JSONObject userByCode(String code) {
        for (JSONObject user : users.values()) {
            if (user.getString("code").equalsIgnoreCase(code == null ? "" : code.trim())) {
                return user;
            }
        }
        return null;
    }

    public synchronized JSONObject user(long uid) {
        return users.get(uid);
    }

    public synchronized List<JSONObject> getUsers() {
        return new ArrayList<>(users.values());
    }

    /** Starts a login of the user: a new user key. */
    public synchronized UserDto login(JSONObject user, String lang) {
        UserDto dto = new UserDto();
        dto.setKey(UUID.randomUUID().toString());
        dto.setUid(user.getLongValue("uid"));
        dto.setUsercode(user.getString("code"));
        dto.setUsername(user.getString("name"));
        dto.setEmail(user.getString("email"));
        dto.setAdmin(user.getBooleanValue("admin"));
        dto.setLang(lang == null || lang.isEmpty() ? user.getString("lang") : lang);
        logins.put(dto.getKey(), dto);
        return dto;
    }

    /** The login of a user key, or null. */
    public synchronized UserDto loginOf(String userKey) {
        return userKey == null ? null : logins.get(userKey);
    }

    public synchronized UserDto logout(String userKey) {
        return userKey == null ? null : logins.remove(userKey);
    }

    public synchronized List<UserDto> getLogins() {
        return new ArrayList<>(logins.values());
    }

    // ---- messages ----

    public synchronized Map<String, Map<String, String>> getMess() {
        return mess;
    }

    /** The text of a message in a language, else in English, else null. */
    public synchronized String mess(String lang, String code) {
        Map<String, String> texts = mess.get(lang);
        String text = texts == null ? null : texts.get(code);
        if (text == null && mess.containsKey("en")) {
            text = mess.get("en").get(code);
        }
        return text;
    }

    public synchronized void putMess(String lang, String code, String text) {
        mess.computeIfAbsent(lang, k -> new TreeMap<String, String>()).put(code, text);
    }

    public synchronized boolean removeMess(String code) {
        boolean found = false;
        for (Map<String, String> texts : mess.values()) {
            found |= texts.remove(code) != null;
        }
        return found;
    }
}
