/*
 * Edits per-platform mobile module settings in a dialog. initialized reads the opener's
 * appCodeList, setting JSON and row number, fills an app-code combo list and two param/value
 * footer tables, and iniData copies the JSON into fields. The page edits those fields and tables.
 * On OK, getResult rebuilds the same JSON shape, and actionPerformed returns it together with the
 * row so the caller knows which entry it belongs to.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 *
 * @Title: MobileModuleSettingDialogBean
 * @Description: Mobile Module Setting
 *
 */
@ManagedBean(name = "mobileModuleSetting")
@ViewScoped
public class MobileModuleSettingDialogBean extends ViewBean {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    // header start
    private List<ComboOption> appCodeItems = new ArrayList<>();
    /**
     * Each footer holds one row per footer entry, with string columns param and value that
     * iniFooterStru adds before any row is filled.
     */
    private SqlTable androidFooter = new SqlTable();
    private SqlTable iosFooter = new SqlTable();

    // android start
    private String androidAppCode;
    private String activityName;
    // ios start
    private String iosAppCode;
    /**
     * iOS-only flag, read and written under the key passInfo.
     */
    private boolean passInfo;
    /**
     * Row of the opener's data that this setting belongs to; echoed back unchanged on OK.
     */
    private int row;

    @Override
    public void initialized() {
        // read the params passed when the dialog was opened
        ArrayList<String> appCodeList = (ArrayList<String>) getController().getParam("appCodeList");
        String data = (String) getController().getParam("setting");
        // The opener must pass row as an Integer; a missing value fails when unboxed here.
        this.row = (Integer) getController().getParam("row");

        // A "--" entry with an empty value goes first so an app code can be left unset.
        ComboOption option = new ComboOption();
        option.setLabel("--");
        option.setValue("");
        this.appCodeItems.add(option);

        if (ListLib.isNotEmpty(appCodeList)) {
            for (String appCode : appCodeList) {
                if (StringLib.isEmpty(appCode)) {
                    continue;
                }

                option = new ComboOption();
                option.setLabel(appCode);
                option.setValue(appCode);

                this.appCodeItems.add(option);
            }
        }

        // The columns must exist before iniData adds rows, so these calls come first.
        iniFooterStru(this.androidFooter);
        iniFooterStru(this.iosFooter);
        iniData(data);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        DialogController dc = (DialogController) controller;
        if ("OK".equals(vae.getActionCommand())) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("result", getResult());
                resultJson.put("row", row);
            } catch (JSONException e) {
                CawLog.error(e);
            }
            // The payload is the JSON text of {"result": ..., "row": ...}, where result is itself
            // the JSON text from getResult, so the caller parses twice to reach the settings.
            dc.closeDialog(DialogObject.DialogStatus.OK, JSON.toJSONString(resultJson));
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            dc.closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        String id = vce.getComponent().getId();
        // Only the footer tables are re-rendered after a change, so added or edited rows show up
        // at once.
        if (id.equals("androidFooter") || id.equals("iosFooter")) {
            WebUtil.update(id);
        }
    }

    public void iniFooterStru(SqlTable footer) {
        if (footer == null) {
            footer = new SqlTable();
        }
        footer.addField(new SqlTableField("param", String.class));
        footer.addField(new SqlTableField("value", String.class));
    }

    public void iniData(String data) {
        // Expected shape:
        // {"android":{"appCode","activityName","footer":{param:value}},"ios":{"appCode","passInfo","footer":{...}}}.
        // Either platform or footer may be absent and is then skipped. For example, an android
        // footer {"lang":"en"} gives one row with param lang and value en.
        JSONObject dataObj = JSON.parseObject(data);
        if (dataObj != null) {
            JSONObject androidObj = (JSONObject) dataObj.get("android");
            if (androidObj != null) {
                this.androidAppCode = ConvertLib.toString(androidObj.get("appCode"));
                this.activityName = ConvertLib.toString(androidObj.get("activityName"));

                JSONObject footerObj = (JSONObject) androidObj.get("footer");
                if (footerObj != null) {
                    // Footer rows follow the key order of the parsed object.
                    for (String paramKey : footerObj.keySet()) {
                        int newRow = this.androidFooter.addRow();
                        this.androidFooter.setString(newRow, "param", paramKey);
                        this.androidFooter.setString(newRow, "value", ConvertLib.toString(footerObj.get(paramKey)));
                    }
                }
            }

            JSONObject iosObj = (JSONObject) dataObj.get("ios");
            if (iosObj != null) {
                this.iosAppCode = ConvertLib.toString(iosObj.get("appCode"));
                this.passInfo = ConvertLib.toBoolean(iosObj.get("passInfo"));

                JSONObject footerObj = (JSONObject) iosObj.get("footer");
                if (footerObj != null) {
                    for (String paramKey : footerObj.keySet()) {
                        int newRow = this.iosFooter.addRow();
                        this.iosFooter.setString(newRow, "param", paramKey);
                        this.iosFooter.setString(newRow, "value", ConvertLib.toString(footerObj.get(paramKey)));
                    }
                }
            }
        }
    }

    /**
     * Produces the same shape iniData reads, so opening the dialog with its own output restores
     * the same values.
     */
    public String getResult() {
        JSONObject result = new JSONObject();

        JSONObject androidObj = new JSONObject();
        androidObj.put("appCode", androidAppCode);
        androidObj.put("activityName", activityName);

        JSONObject footerObj = new JSONObject();
        if (androidFooter != null && androidFooter.size() > 0) {
            // Walks the table's row indexes. Rows with an empty param are dropped, and when two
            // rows share a param the later value wins because it is put last.
            for (Integer i : androidFooter) {
                String param = androidFooter.getString(i, "param");
                String value = androidFooter.getString(i, "value");
                if (StringLib.isNotEmpty(param)) {
                    footerObj.put(param, value);
                }
            }
        }
        // The footer key is always written, as an empty object when no row qualifies.
        androidObj.put("footer", footerObj);
        result.put("android", androidObj);

        JSONObject iosObj = new JSONObject();
        iosObj.put("appCode", iosAppCode);
        iosObj.put("passInfo", passInfo);
        footerObj = new JSONObject();
        if (iosFooter != null && iosFooter.size() > 0) {
            for (Integer i : iosFooter) {
                String param = iosFooter.getString(i, "param");
                String value = iosFooter.getString(i, "value");
                if (StringLib.isNotEmpty(param)) {
                    footerObj.put(param, value);
                }
            }
        }
        iosObj.put("footer", footerObj);
        result.put("ios", iosObj);

        return result.toJSONString();
    }

    private DialogController getController() {
        return (DialogController) controller;
    }

    public List<ComboOption> getAppCodeItems() {
        return appCodeItems;
    }

    public void setAppCodeItems(List<ComboOption> appCodeItems) {
        this.appCodeItems = appCodeItems;
    }

    public SqlTable getAndroidFooter() {
        return androidFooter;
    }

    public void setAndroidFooter(SqlTable androidFooter) {
        this.androidFooter = androidFooter;
    }

    public SqlTable getIosFooter() {
        return iosFooter;
    }

    public void setIosFooter(SqlTable iosFooter) {
        this.iosFooter = iosFooter;
    }

    public String getAndroidAppCode() {
        return androidAppCode;
    }

    public void setAndroidAppCode(String androidAppCode) {
        this.androidAppCode = androidAppCode;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getIosAppCode() {
        return iosAppCode;
    }

    public void setIosAppCode(String iosAppCode) {
        this.iosAppCode = iosAppCode;
    }

    public boolean isPassInfo() {
        return passInfo;
    }

    public void setPassInfo(boolean passInfo) {
        this.passInfo = passInfo;
    }

}
