/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The message texts:
 * the seed's, and those that the web layer saves into the table "mymess".
 */
package com.zaldator.stubs.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreCaches;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * mess/getMessInfo?messCode (one row per code: id, code, sysUse and a column per language; all codes
 * without messCode), mess/renewalMess (takes the saved rows of "mymess" into the texts in use),
 * mess/deleteMess?ids, mess/copyMess, mess/createUdfMess, mess/getLangIrev, mess/initMessLang and
 * mess/hanlderLangAdd.
 */
public class MessService extends ServiceBase {

    /** The table (collection) that the web layer saves message rows into through sqlTableData. */
    public static final String MESS_TABLE = TableDataService.collection("mymess");

    private final AtomicInteger langIrev = new AtomicInteger();

    public MessService(CoreStore store) {
        super(store);
    }

    @Override
    public void register(CoreRoutes routes) {
        routes.add("mess/getMessInfo", this::messInfo);
        routes.add("mess/renewalMess", this::renewal);
        routes.add("mess/deleteMess", this::delete);
        routes.add("mess/copyMess", req -> copy(req.q("orgMessCode"), req.q("newMessCode"), ""));
        routes.add("mess/createUdfMess", req -> copy(req.q("orgMessCode"), req.q("newMessCode"), req.q("suffixMessCode")));
        routes.add("mess/getLangIrev", req -> CoreAnswer.ok(langIrev.get()));
        routes.add("mess/initMessLang", this::initLang);
        routes.add("mess/hanlderLangAdd", this::initLang);
    }

    private CoreAnswer messInfo(CoreRequest req) {
        Set<String> codes = new TreeSet<>();
        if (req.q("messCode").trim().isEmpty()) {
            for (Map<String, String> texts : store.getMess().values()) {
                codes.addAll(texts.keySet());
            }
        } else {
            for (String code : req.q("messCode").split("[;,]")) {
                if (!code.trim().isEmpty()) {
                    codes.add(code.trim());
                }
            }
        }
        List<String> langs = new ArrayList<>(store.getMess().keySet());
        List<JSONObject> list = new ArrayList<>();
        for (String code : codes) {
            JSONObject saved = store.findOne(MESS_TABLE, r -> code.equals(r.getString("code")));
            JSONObject row = row("id", saved == null ? 0L : saved.getLongValue("id"), "code", code,
                    "sysUse", saved == null ? store.mess("en", code) != null : saved.getBooleanValue("sysUse"),
                    "createUid", saved == null ? 0L : saved.getLongValue("createUid"), "createDate", saved == null ? null : saved.getDate("createDate"),
                    "lastModifyUid", saved == null ? 0L : saved.getLongValue("lastModifyUid"), "lastModifyDate", saved == null ? null : saved.getDate("lastModifyDate"));
            for (String lang : langs) {
                String text = store.getMess().get(lang).get(code);
                row.put(lang, saved != null && saved.get(lang) != null ? saved.getString(lang) : text == null ? "" : text);
            }
            list.add(row);
        }
        List<String> fields = new ArrayList<>(Arrays.asList("id", "code", "sysUse", "createUid", "createDate", "lastModifyUid", "lastModifyDate"));
        fields.addAll(langs);
        return CoreAnswer.ok(table("mymess", list, fields.toArray(new String[0])));
    }

    /** Takes the saved rows (of the given codes, or all) into the texts in use. */
    private CoreAnswer renewal(CoreRequest req) {
        Set<String> only = new HashSet<>();
        for (String code : req.q("messCode").split("[;,]")) {
            if (!code.trim().isEmpty()) {
                only.add(code.trim());
            }
        }
        for (JSONObject row : store.find(MESS_TABLE, r -> true)) {
            String code = row.getString("code");
            if (code == null || !only.isEmpty() && !only.contains(code)) {
                continue;
            }
            for (String lang : store.getMess().keySet()) {
                if (row.get(lang) != null) {
                    store.putMess(lang, code, row.getString(lang));
                }
            }
        }
        langIrev.incrementAndGet();
        CoreCaches.messChanged(store.getMess().keySet());
        return CoreAnswer.ok();
    }

    private CoreAnswer delete(CoreRequest req) {
        for (Long id : ids(req.q("ids"))) {
            for (JSONObject row : store.find(MESS_TABLE, r -> r.getLongValue("id") == id)) {
                store.removeMess(row.getString("code"));
            }
            store.remove(MESS_TABLE, r -> r.getLongValue("id") == id);
        }
        CoreCaches.messChanged(store.getMess().keySet());
        return CoreAnswer.ok();
    }

    /** A new message newCode whose texts are those of orgCode, each followed by the suffix message's text. */
    private CoreAnswer copy(String orgCode, String newCode, String suffixCode) {
        if (newCode.isEmpty()) {
            return CoreAnswer.bad("newMessCode is empty");
        }
        for (String lang : new ArrayList<>(store.getMess().keySet())) {
            String text = store.mess(lang, orgCode);
            String suffix = suffixCode.isEmpty() ? null : store.mess(lang, suffixCode);
            store.putMess(lang, newCode, (text == null ? orgCode : text) + (suffix == null ? "" : " " + suffix));
        }
        CoreCaches.messChanged(store.getMess().keySet());
        return CoreAnswer.ok();
    }

    /** Every language that a saved message row has a column for gets a set of texts. */
    private CoreAnswer initLang(CoreRequest req) {
        for (JSONObject row : store.find(MESS_TABLE, r -> true)) {
            for (String key : row.keySet()) {
                if (key.matches("[a-z]{2}([_-][A-Za-z]{2,4})?") && !store.getMess().containsKey(key)) {
                    store.putMess(key, row.getString("code"), row.getString(key));
                }
            }
        }
        langIrev.incrementAndGet();
        CoreCaches.messChanged(store.getMess().keySet());
        return CoreAnswer.ok();
    }
}
