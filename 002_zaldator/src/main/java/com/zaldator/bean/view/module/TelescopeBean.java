/*
 * A view-scoped JSF bean that takes a lookup type and a record id, asks a REST service for the
 * records related to it grouped by module, and pages through one chosen module's ids as embedded
 * name-card URLs. On initialization it indexes cached search definitions by access module, loads
 * the lookups that can be picked and the business-entity options, and runs the query at once when
 * the request carries both lookup and recordId. doTelescope fills results keyed by module and
 * publishes the same enriched array as the "result" view variable for client script. A
 * "nodeAction" then picks curModule, and generateRecordList slices that module's ids by pageNum
 * into records.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import net.sf.ehcache.Ehcache;

import org.apache.http.HttpResponse;

@ManagedBean(name = "telescope")
@ViewScoped
public class TelescopeBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Lookup type code of the examined record; it forms part of the service path in doTelescope
     * and decides isShowBe.
     */
    private String lookup;
    private long recordId;
    private StLookupDto recordDto;
    /**
     * Display label of the form "mess(code)" mapped to the lookup code, rebuilt by InitModule.
     */
    private Map<String, String> lookupList;
    /**
     * Keyed by each returned object's "module" value; each object holds "ids" plus the moduleMess,
     * cnt and dateStr added in doTelescope.
     */
    private Map<String, JSONObject> results = new HashMap<>();
    private String curModule;
    /**
     * URLs for the current page only, rebuilt by generateRecordList.
     */
    private List<String> records = new ArrayList<>();
    /**
     * One-based page number; each page holds perPage (6) ids.
     */
    private int pageNum = 1;
    private static final int perPage = 6;
    /**
     * Access module mapped to its search definitions that support UDF lookups, filled once by
     * initStSearchMap.
     */
    private Map<String, Set<StSearchInfo>> moduleStSearch = new HashMap<>();

    // module setting
    private long beId = 0l;
    /**
     * Entity combo options; getBeId falls back to the first one.
     */
    private List<ComboOption> beList = new ArrayList<>();

    /**
     * The search map, the lookup list and the entity options are all loaded before the request
     * parameters are read, so an immediate doTelescope finds them ready.
     */
    @Override
    protected void initialized() {
        super.initialized();
        initStSearchMap();
        controller.setVariable("detailTabTitle", CawGlobal.getMess("viewDetails"));

        InitModule();

        // module setting
        beList = BeUtil.loadUserBeComboOption(false, true);

        Map<String, String> params = FacesUtil.getRequestParamMap();
        // Both parameters must be present; otherwise the page opens empty and nothing is queried.
        if (params.get("lookup") != null && params.get("recordId") != null) {
            lookup = params.get("lookup");
            recordId = ConvertLib.toLong(params.get("recordId"));

            recordDto = StLookupLib.getDto(lookup, recordId);

            // This must run after lookup is assigned, because isShowBe reads it; when the module
            // shows no entity option, beId stays 0.
            if (params.get("beId") != null && isShowBe()) {
                beId = ConvertLib.toLong(params.get("beId"));
            }

            doTelescope();
        }
    }

    /**
     * True only when lookup is set, its cached search definition names a non-empty access module,
     * and that module's showBeOption returns true.
     */
    public boolean isShowBe() {
        if (!StringLib.isEmpty(lookup)) {
            StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookup);
            String accessModule = search.getAccessModule();
            if (!StringLib.isEmpty(accessModule)) {
                Module md = CawGlobal.getModule(accessModule);
                return md.showBeOption();
            }
        }
        return false;
    }

    /**
     * Walks the menu tree recursively, descending into folders; for each leaf it adds both the
     * lookup type and the module of its cached MenuItemConfig to the same set, and skips leaves
     * with no cached config.
     */
    protected void collectLookupInfo(NavMenuItem root, Set<String> types) {
        if (root.getChildren() == null) {
            return;
        }
        for (NavMenuItem navMenuItem : root.getChildren()) {
            if (navMenuItem.isFolder()) {
                collectLookupInfo(navMenuItem, types);
            } else {
                MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
                if (menuCfg == null) {
                    continue;
                }
                types.add(menuCfg.getLookupType());
                types.add(menuCfg.getModule());
            }
        }
    }

    /**
     * Does nothing when the search cache is absent; otherwise each key that supports UDF lookups
     * is grouped under its access module.
     */
    private void initStSearchMap() {
        Ehcache cache = CawCache.getCache(StSearchInfo.CACHE_KEY);
        if (cache == null) {
            return;
        }
        List<String> keys = cache.getKeys();
        for (String key : keys) {
            if (!StLookupLib.isSuportUdfLookup(key)) {
                continue;
            }
            StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, key);
            String accessModule = search.getAccessModule();
            // Skips definitions whose access module is empty.
            if (!StringLib.isNotEmpty(accessModule)) {
                continue;
            }
            Set<StSearchInfo> stSearchSet = moduleStSearch.get(accessModule);
            if (stSearchSet == null) {
                stSearchSet = new HashSet<StSearchInfo>();
                moduleStSearch.put(accessModule, stSearchSet);
            }
            stSearchSet.add(search);
        }
    }

    /**
     * Starts from a new map on every call, so a language change (which calls this again) refreshes
     * the labels; a failed response or a null body leaves the map empty.
     */
    private void InitModule() {
        lookupList = new HashMap<>();

        RestfulWs ws = WsFactory.createWS("telescope/getAvailableLookups", WsType.get);

        HttpResponse response = ws.sendRequest();

        if (WsFactory.isResponseOK(response)) {
            String result = WsLib.resolveResponse(response);
            if (result == null) {
                return;
            }
            JSONArray arrs = JSON.parseArray(result);
            List<JSONObject> jsonList = new ArrayList<>();
            for (int i = 0; i < arrs.size(); i++) {
                jsonList.add(arrs.getJSONObject(i));
            }
            // Orders the entries by accessModule ascending before they are put into the map.
            Collections.sort(jsonList, new Comparator<JSONObject>() {

                @Override
                public int compare(JSONObject first, JSONObject second) {
                    return first.getString("accessModule").compareTo(second.getString("accessModule"));
                }

            });
            for (JSONObject obj : jsonList) {
                // For example, a mess of "Sales Order" with code "SO" gives the label "Sales
                // Order(SO)" mapped to "SO".
                lookupList.put(obj.getString("mess") + "(" + obj.getString("code") + ")", obj.getString("code"));
            }

            // In debug mode a test entry is added whose label equals its code.
            if (CawLib.isApDebug()) {
                lookupList.put("testpictype", "testpictype");
            }
        }
    }

    /**
     * Picking another module clears the chosen record and the entity; picking another entity
     * clears only the record. In both cases the dto is replaced with a fresh empty one.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        String id = vce.getComponent().getId();
        if ("telescopeModule".equals(id)) {
            recordId = 0l;
            recordDto = new StLookupDto();
            beId = 0l;
        } else if ("beList".equals(id)) {
            recordId = 0l;
            recordDto = new StLookupDto();
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        StParameter param = (StParameter) event.getSource();
        String compId = event.getComponentId();
        if (compId.equals("recordId")) {
            param.setBeId(beId);
            param.setCheckApv(false);
            param.setCheckAccess(true);
            param.setCheckLocked(false);
        }
    }

    /**
     * Example: with pageNum 2, low is 6 and high is 11, so ids at positions 6 to 11 become URLs
     * and the loop returns on reaching position 12. When curModule has no results, records is left
     * unchanged rather than cleared.
     */
    private void generateRecordList() {
        if (!results.containsKey(curModule)) {
            return;
        }

        records.clear();

        int low = (pageNum - 1) * perPage;
        int high = pageNum * perPage - 1;
        int index = 0;
        for (Object recordId : results.get(curModule).getJSONArray("ids")) {
            if (index < low) {
                index++;
                continue;
            }

            if (index > high) {
                return;
            } else {
                index++;
            }

            // Both menuCode and lookupType are set to curModule, and the id is converted to a
            // long.
            String url = CawGlobal.getContextPath() + "/view/namecard/namecard.faces?menuCode=" + curModule
                    + "&embed=true&lookupType=" + curModule + "&id=" + ConvertLib.toLong(recordId);

            records.add(url);
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        final String actionCommand = vae.getActionCommand();
        // After a language change the lookup labels and the tab title are rebuilt, moduleMess is
        // relabelled inside the stored "result" JSON, and the client redraws.
        if ("langChanged".equals(actionCommand)) {
            InitModule();
            updateDetailTabTitle();
            String result = (String) controller.getVariable("result");
            if (!StringLib.isEmpty(result)) {
                JSONArray arrs = JSON.parseArray(result);
                for (int i = 0; i < arrs.size(); i++) {
                    JSONObject verJson = arrs.getJSONObject(i);
                    Module md = CawGlobal.getModule(verJson.getString("module"));
                    verJson.put("moduleMess", CawGlobal.getMess(md.getMess()));
                }
                controller.setVariable("result", arrs.toJSONString());
            }
            FacesAssistant.getCurrentInstance().execute("Telescope.updateResult();Telescope.drawCircle();");
        } else if (actionCommand.equals("nodeAction")) {
            Map<String, String> params = FacesUtil.getRequestParamMap();
            curModule = params.get("module");
            pageNum = 1;
            firstPage = true;
            generateRecordList();
            updateDetailTabTitle();
            controller.setVariable("activeTab", "detail_tab");
            WebUtil.update("panel");
            FacesAssistant.getCurrentInstance().execute("Telescope.updateResult();Telescope.drawCircle();");
        } else if (actionCommand.equals("pageChanged")) {
            Map<String, String> params = FacesUtil.getRequestParamMap();
            pageNum = ConvertLib.toInteger(params.get("pageNum"));
            // A page-1 request just after a node selection returns early because that page is
            // already built; any other request lowers the flag, so later page-1 requests rebuild
            // normally.
            if (pageNum == 1 && firstPage) {
                return;
            } else {
                firstPage = false;
            }
            if (StringLib.isEmpty(curModule)) {
                return;
            } else {
                generateRecordList();
                WebUtil.update("namecardlist");
            }
        }
    }

    /**
     * Shows "viewDetails" alone, or with the current module's name in parentheses when a module is
     * selected.
     */
    private void updateDetailTabTitle() {
        if (StringLib.isEmpty(curModule)) {
            controller.setVariable("detailTabTitle", CawGlobal.getMess("viewDetails"));
        } else {
            Module md = CawGlobal.getModule(curModule);
            String moduleName = CawGlobal.getMess(md.getMess());
            controller.setVariable("detailTabTitle", CawGlobal.getMess("viewDetails") + "(" + moduleName + ")");
        }
    }

    public StLookupDto getRecordDto() {
        return recordDto;
    }

    public void setRecordDto(StLookupDto recordDto) {
        this.recordDto = recordDto;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * Raised by nodeAction and lowered by the first pageChanged that is not swallowed.
     */
    private boolean firstPage = false;

    /**
     * Needs a lookup and a positive recordId, otherwise it posts an error. It clears the previous
     * results and module selection, shows the basic-info tab, and calls GET
     * telescope/getRelatedRecord/{lookup}/{recordId} with beId sent as a header.
     */
    public void doTelescope() {
        if (!StringLib.isEmpty(lookup) && recordId > 0) {
            results.clear();
            curModule = "";
            records.clear();
            updateDetailTabTitle();
            controller.setVariable("activeTab", "basicInfo_tab");
            RestfulWs ws = WsFactory.createWS("telescope/getRelatedRecord/" + lookup + "/" + recordId, WsType.get);

            ws.addHeaderParam("beId", beId);

            HttpResponse response = ws.sendRequest();

            if (WsFactory.isResponseOK(response)) {
                String result = WsFactory.resolveResponse(response);
                String dateTimeFormat = CawGlobal.getGlobalOption().getDateFormat();
                JSONArray arrs = JSON.parseArray(result);
                // Each element gets moduleMess from its module's message key, cnt as the number of
                // ids, and dateStr formatted from the epoch-millisecond lastModifyDate in the
                // global date format.
                for (int i = 0; i < arrs.size(); i++) {
                    JSONObject verJson = arrs.getJSONObject(i);
                    Module md = CawGlobal.getModule(verJson.getString("module"));
                    verJson.put("moduleMess", CawGlobal.getMess(md.getMess()));
                    verJson.put("cnt", verJson.getJSONArray("ids").size());
                    Date lastModifyDate = new Date(verJson.getLong("lastModifyDate"));
                    verJson.put("dateStr", DateFormatLib.date2Str(lastModifyDate, dateTimeFormat));
                    results.put(verJson.getString("module"), verJson);
                }
                controller.setVariable("result", arrs.toJSONString());
            } else {
                controller.setVariable("result", "");
                List<CheckMsg> msgs = WsLib.getError(response);
                for (CheckMsg msg : msgs) {
                    MessageUtil.postMessage(WebMessage.MessageType.ERROR, msg.getInfo_desc(), false, true);
                }
            }
            // The panel refresh and the client redraw run on both success and failure.
            WebUtil.update("panel");
            FacesAssistant.getCurrentInstance().execute("Telescope.updateResult();Telescope.drawCircle();");
        } else {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR,
                    CawGlobal.getMess("udftelescope.emptyModuleRecord"), false, true);
        }
    }

    public Map<String, String> getLookupList() {
        return lookupList;
    }

    public void setLookupList(Map<String, String> lookupList) {
        this.lookupList = lookupList;
    }

    public String getLookup() {
        return lookup;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    public String getCurModule() {
        return curModule;
    }

    public void setCurModule(String curModule) {
        this.curModule = curModule;
    }

    public Map<String, JSONObject> getResults() {
        return results;
    }

    public void setResults(Map<String, JSONObject> results) {
        this.results = results;
    }

    public List<String> getRecords() {
        return records;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }

    /**
     * When the module shows the entity option and none is chosen, the getter itself stores the
     * first option's value as beId.
     */
    public long getBeId() {
        if (isShowBe() && beId == 0l && beList.size() > 0) {
            beId = ConvertLib.toLong(beList.get(0).getValue());
        }
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public List<ComboOption> getBeList() {
        return beList;
    }

    public void setBeList(List<ComboOption> beList) {
        this.beList = beList;
    }

}
