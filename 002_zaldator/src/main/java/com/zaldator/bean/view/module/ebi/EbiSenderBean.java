/*
 * View-scoped JSF bean behind a form that schedules mail sending for a menu chosen by an ebi menu
 * lookup and a mail format lookup, with a grid of past job runs. The create, read and refresh
 * hooks call init, which rebuilds the menu lookup, reloads the mail format through a REST read,
 * parses the stored schJson into schDto and rebuilds the sender combo. Each save hook writes
 * schDto back into schJson. Value-change handlers keep ebiCode, ebiFormatId and mailFormat in step
 * with the lookups. The log grid uses this bean as its SearchListener, so paramDecorator limits
 * rows to this module's job and dataDecorator fills the computed columns.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zaldator.CawContext;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.email.EmailServerCfg;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.VersionCompareUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.JqGridColumn;
import com.zaldator.web.config.SearchGridModel;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ebiSenderBean")
@ViewScoped
public class EbiSenderBean extends ModuleBean implements Serializable, SearchListener, VersionCompareDecorator {

    private static final long serialVersionUID = -15223828490709219L;

    /**
     * Lookup behind the menu picker; it starts with id -1, and its description is refreshed on a
     * language change.
     */
    private StLookupDto menuLookupDto;
    /**
     * Holds the chosen ebi code and the loaded format table; isReady is checked before
     * getMailFormat is read.
     */
    private MailFormat mailFormat;
    /**
     * Copied from the module controller in initialized and sent as the beId lookup parameter.
     */
    private long beId = 0;

    /**
     * Cleared whenever a different menu is chosen.
     */
    private JSONArray ebiOutputFields = new JSONArray();
    private SearchGridModel logTable;

    /**
     * Replaced by init from schJson and serialized back by updateData; the date validation reads
     * its start and end dates.
     */
    private TimeScheduleDto schDto = new TimeScheduleDto();

    /**
     * Rebuilt by initSenderOptions; its first entry becomes the record's "from" value.
     */
    private List<ComboOption> senderOptions = new ArrayList<>();

    @Override
    protected void initialized() {
        // Registering this bean as listener makes paramDecorator and dataDecorator run on every
        // query of the "cawjoblog" grid. The rowNo, status and message columns are not sortable
        // because dataDecorator adds and fills them after the query.
        menuLookupDto = new StLookupDto();
        menuLookupDto.setId(-1L);

        beId = getModuleController().getBeId();

        mailFormat = new MailFormat();
        mailFormat.setBeId(beId);

        logTable = new SearchGridModel("cawjoblog", new ArrayList<>());
        logTable.addListener(this);
        JqGridColumn col = logTable.addColumn("rowNo", "rowNo", 100, null);
        col.setAlign("center");
        col.setSortable(false);
        logTable.addColumn("jobTime");
        logTable.addColumn("beginTime");
        logTable.addColumn("endTime");
        col = logTable.addColumn("status", "core.status", 150, "boolean");
        col.setSortable(false);
        col = logTable.addColumn("message", "core.message", 300, null);
        col.setSortable(false);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // When the menu is no longer found, the old description is kept.
        if ("langChanged".equals(vae.getActionCommand())) {
            String menuCode = menuLookupDto.getCode();
            MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
            if (menu != null) {
                menuLookupDto.setDesc(CawGlobal.getMess(menu.getMessCode()));
            }
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        // Rejects a new end date before the stored start, or a new start date after the stored
        // end. Since before() is strict, equal dates pass. Example: start on the 10th and new end
        // on the 9th returns false.
        if ("endDate".equals(ve.getComponent().getId())) {
            Date startDate = schDto.getStartDate();
            Date endDate = (Date) ve.getNewValue();
            // The order is checked only when both dates are set.
            if (endDate != null && startDate != null && endDate.before(startDate)) return false;
        } else if ("startDate".equals(ve.getComponent().getId())) {
            Date endDate = schDto.getEndDate();
            Date startDate = (Date) ve.getNewValue();
            if (endDate != null && startDate != null && endDate.before(startDate)) return false;
        }
        return super.validateValue(ve);
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // The base handler runs first, so the main data already holds the new value when the
        // branches below run.
        super.valueChange(vce);

        if ("schRun".equals(vce.getComponent().getId())) {
            WebUtil.update("sendSch_panel");
        } else if ("ebiMenuLookup".equals(vce.getComponent().getId())) {
            // Only a real change of menu code resets state. Setting ebiFormatId to 0 keeps a
            // format chosen for the old menu from staying attached to the new one.
            if (!getMainData().getString(1, "ebiCode").equals(menuLookupDto.getCode())) {
                getMainData().setString(1, "ebiCode", menuLookupDto.getCode());
                getMainData().setLong(1, "ebiFormatId", 0L);
                WebUtil.update("ebiFormatLookup");

                ebiOutputFields.clear();
                mailFormat.setEbiCode(menuLookupDto.getCode());
                // The readiness check runs before the format is cleared, so mainView is
                // re-rendered only when mailFormat reported ready beforehand.
                if (mailFormat.isReady()) WebUtil.update("mainView");
                mailFormat.setMailFormat(null);

            }
        } else if ("ebiFormatLookup".equals(vce.getComponent().getId())) {
            // A null lookup value is treated as no format (id 0).
            SqlTable mailData = loadMailFormat(vce.getNewValue() == null ? 0L : (Long) vce.getNewValue());
            // A missing or empty table leaves no format set.
            if (mailData != null && mailData.size() > 0) {
                mailFormat.setMailFormat(mailData);
            } else {
                mailFormat.setMailFormat(null);
            }
            WebUtil.update("mainView");
        }
    }

    /**
     * An id of 0 returns null without a request. Otherwise it sends a GET to entity/read/ebiFormat
     * with an empty menuCode and the id, parses the body as a SqlEntity and returns its
     * "ebimailformat" table. A non-OK response or an empty body returns null.
     */
    public SqlTable loadMailFormat(long formatId) {
        if (formatId != 0) {
            RestfulWs ws = WsFactory.createWS("entity/read/ebiFormat", WsType.get);
            ws.addQueryParam("menuCode", "");
            ws.addQueryParam("id", String.valueOf(formatId));
            HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                String entryJson = WsFactory.resolveResponse(response);
                if (!FacesUtil.isEmpty(entryJson)) {
                    SqlEntity formatEntity = JSON.parseObject(entryJson, SqlEntity.class);
                    return formatEntity.getData("ebimailformat");
                }
            }
        }
        return null;
    }

    @Override
    public void afterCreated(ModuleAction action) {
        init();
    }

    @Override
    public void afterRead(ModuleAction action) {
        // init runs only when the action's status parameter is true; a missing status counts as
        // false.
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            init();
        }
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        init();
    }

    /**
     * Each of the three save paths serializes schDto into schJson before the data is saved.
     */
    @Override
    public void beforeSave(ModuleAction action) {
        updateData(action);
    }

    @Override
    public void beforeSaveDraft(ModuleAction action) {
        updateData(action);
    }

    @Override
    public void beforeSaveTemplate(ModuleAction action) {
        updateData(action);
    }

    /**
     * Order matters: initEbiMenuDto sets the ebi code on mailFormat, the format is loaded next,
     * and senders come last because initSenderOptions reads the loaded format's "from" id.
     */
    private void init() {
        initEbiMenuDto();

        SqlTable mailData = loadMailFormat(getEntity().getMainData().getLong(1, "ebiFormatId"));
        mailFormat.setMailFormat(mailData);

        initTimeScheduleDto();

        initSenderOptions();
    }

    private void initSenderOptions() {
        // Cleared first so that repeated init calls do not add duplicate entries.
        senderOptions.clear();
        EmailServerCfg emailServerCfg = CawGlobal.getGlobalOption().getEmailServerCfg();

        // The global mail server account is offered with value 0, and only when both its user name
        // and its address are set.
        if (StringLib.isNotEmpty(emailServerCfg.getUserName()) && StringLib.isNotEmpty(emailServerCfg.getEmailAddr())) {
            ComboOption option = new ComboOption();
            option.setLabel(emailServerCfg.getUserName() + " (" + emailServerCfg.getEmailAddr() + ")");
            option.setValue(0L);

            senderOptions.add(option);
        }

        long uid = getMainData().getLong(1, "createUid");
        // A createUid of 0 falls back to the current user, whose sender settings are then read.
        if (uid == 0) uid = CawContext.getUser().getUid();
        UserSettingDto userSetting = UserLib.getSetting(uid);

        // True while the format names a positive "from" sender id that has not yet been placed at
        // the top of the list.
        boolean addSender = mailFormat.isReady() && mailFormat.getMailFormat().getLong(1, "from") > 0;

        SqlTable emailSenderData = userSetting.getEmailSender();
        if (emailSenderData != null) {
            // Rows are visited by index, and a row is offered only when both mailUser and
            // mailAccount are non-empty.
            for (int i : emailSenderData) {
                String mailUser = emailSenderData.getString(i, "mailUser");
                String mailAccount = emailSenderData.getString(i, "mailAccount");

                if (StringLib.isNotEmpty(mailUser) && StringLib.isNotEmpty(mailAccount)) {
                    ComboOption option = new ComboOption();
                    option.setLabel(mailUser + " (" + mailAccount + ")");
                    option.setValue(emailSenderData.getLong(i, "id"));


                    // The format's own sender goes first in the list
                    if (addSender && mailFormat.getMailFormat().getLong(1, "from") == emailSenderData.getLong(i, "id")) {
                        addSender = false;
                        senderOptions.add(0, option);
                    } else {
                        senderOptions.add(option);
                    }
                }
            }
        }

        // When no user row matched the format's sender id, the format's own sender label is put
        // first with that id.
        String mailFormatSender = mailFormat.getEmailSender();
        if (StringLib.isNotEmpty(mailFormatSender) && addSender) {
            ComboOption option = new ComboOption();
            option.setLabel(mailFormatSender);
            option.setValue(mailFormat.getMailFormat().getLong(1, "from"));

            senderOptions.add(0, option);
        }

        // Overwrites the stored "from" with the first option; an empty list leaves it unchanged.
        if (!senderOptions.isEmpty()) {
            getMainData().setLong(1, "from", (Long) senderOptions.get(0).getValue());
        }
    }

    private void initTimeScheduleDto() {
        String schJson = getEntity().getMainData().getString(1, "schJson");
        // An empty schJson gives a fresh default schedule rather than leaving the previous
        // record's schedule.
        if (StringLib.isEmpty(schJson)) {
            schDto = new TimeScheduleDto();
            return;
        }
        schDto = JSON.parseObject(schJson, TimeScheduleDto.class);
    }

    private void initEbiMenuDto() {
        String menuCode = getEntity().getMainData().getString(1, "ebiCode");
        // A known menu code sets the lookup id to 1 with its translated description; otherwise the
        // lookup is reset to a blank one. mailFormat receives the code in both cases, even an
        // empty or unknown one.
        if (!StringLib.isEmpty(menuCode) && CawGlobal.getNavMenu(menuCode) != null) {
            menuLookupDto.setId(1L);
            menuLookupDto.setCode(menuCode);
            menuLookupDto.setDesc(CawGlobal.getMess(CawGlobal.getNavMenu(menuCode).getMessCode()));
        } else {
            menuLookupDto = new StLookupDto();
        }

        mailFormat.setEbiCode(menuCode);
    }

    private void updateData(ModuleAction action) {
        // WriteMapNullValue keeps null schedule fields in the JSON.
        getMainData().setString(1, "schJson", JSON.toJSONString(schDto, SerializerFeature.WriteMapNullValue));

    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);

        super.lookupParameter(event);

        // The menu lookup receives the business entity id, the current user id and a checkRight
        // flag.
        if ("ebiMenu".equals(event.getLookupAction().getLookupType())) {
            StParameter param = (StParameter) event.getSource();
            param.addParam("beId", String.valueOf(beId));
            param.addParam("uid", CawContext.getUser().getUid());
            param.addParam("checkRight", true);
        } else if ("ebiFormatWithCreateUser".equals(event.getLookupAction().getLookupType())) {
            StParameter param = (StParameter) event.getSource();

            // The format lookup is narrowed to formats of the current menu code and of type
            // "ebiFormat".
            FormatCond menuCond = new FormatCond();
            menuCond.setLeftField("menuCode");
            menuCond.setRightField(menuLookupDto.getCode());
            param.getAppendConds().add(menuCond);

            FormatCond typeCond = new FormatCond();
            typeCond.setLeftField("formatType");
            typeCond.setRightField("ebiFormat");
            param.getAppendConds().add(typeCond);

            FormatCond mailCond = new FormatCond();
            // Raw SQL condition: keeps only formats that have at least one non-expired
            // ebimailformat row.
            mailCond.setCondString("#ebiformat#.id in (select hId from ebimailformat where expired = false)");
            param.getAppendConds().add(mailCond);
        }
    }

    @Override
    public StParameter paramDecorator(StParameter param) {
        // Limits the job-log grid to this module's job. Example: a module id of 42 gives jobName =
        // "caw.ebimail.42".
        FormatCond cond = new FormatCond();
        cond.setLeftField("jobName");
        cond.setOperator(Operators.EQUAL.getValue());
        cond.setRightField("caw.ebimail." + getModuleController().getId());
        param.getAppendConds().add(cond);

        return param;
    }

    @Override
    public SqlTable dataDecorator(SqlTable data, StParameter param) {
        // These columns are not in the query result and are added here before they are filled.
        data.addField(new SqlTableField("rowNo", String.class));
        data.addField(new SqlTableField("status", Boolean.class));
        data.addField(new SqlTableField("message", String.class));

        int startRow = param.getStartRow();
        for (int i = 1; i <= data.size(); i++) {
            // Numbers rows across pages: with startRow 21, row i = 1 shows "21" and row i = 3
            // shows "23".
            data.setString(i, "rowNo", String.valueOf(startRow + i - 1));

            String info = data.getString(i, "info");
            String state = data.getString(i, "state");
            // Only the state "success" sets status to true; any other state leaves it unset.
            if (state.equals("success")) {
                data.setBoolean(i, "status", true);
            }

            if (!StringLib.isEmpty(info)) {
                // The info column holds a CheckMsg as JSON, and only its info_desc text reaches
                // the message column.
                CheckMsg msg = JSON.parseObject(info, CheckMsg.class);
                if (msg != null) {
                    data.setString(i, "message", msg.getInfo_desc());
                }
            }
        }

        return data;
    }


    public TimeScheduleDto getSchDto() {
        return schDto;
    }

    public void setSchDto(TimeScheduleDto schDto) {
        this.schDto = schDto;
    }

    public StLookupDto getMenuLookupDto() {
        return menuLookupDto;
    }

    public void setMenuLookupDto(StLookupDto menuLookupDto) {
        this.menuLookupDto = menuLookupDto;
    }

    public MailFormat getMailFormat() {
        return mailFormat;
    }

    public void setMailFormat(MailFormat mailFormat) {
        this.mailFormat = mailFormat;
    }

    public SearchGridModel getLogTable() {
        return logTable;
    }

    @Override
    public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
        // Compares schedules only when schRun is true in both versions. An empty schJson is
        // treated as a default schedule, and at most one locator, under "timeSchedule.remark", is
        // returned.
        List<FieldLocator> result = ListLib.newList();

        SqlTable mainData = entity.getMainData();
        SqlTable oldMainData = comparedEntity.getMainData();

        if (mainData.getBoolean(1, "schRun")
                && oldMainData.getBoolean(1, "schRun")) {
            String schJson = mainData.getString(1, "schJson");
            TimeScheduleDto dto = null;
            if (StringLib.isEmpty(schJson)) {
                dto = new TimeScheduleDto();
            } else {
                dto = JSON.parseObject(schJson, TimeScheduleDto.class);
            }

            schJson = oldMainData.getString(1, "schJson");
            TimeScheduleDto comparedDto = null;
            if (StringLib.isEmpty(schJson)) {
                comparedDto = new TimeScheduleDto();
            } else {
                comparedDto = JSON.parseObject(schJson, TimeScheduleDto.class);
            }

            FieldLocator locator = VersionCompareUtil.compareTimeSchedule(dto, comparedDto, "timeSchedule.remark");
            if (locator != null) {
                result.add(locator);
            }
        }

        return result;
    }


    public List<ComboOption> getSenderOptions() {
        return senderOptions;
    }
}
