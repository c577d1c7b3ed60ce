/*
 * Collects one user's preferences in a single serializable object: display choices (theme,
 * language and format), editing behaviour (auto save, auto new, lookups, edit tables, lock
 * timeout), download and export flags, mail data and default selections. Each member is stored
 * exactly as its setter receives it, and the class ties no two options together, so autoSave and
 * autoSaveInterval, or the four editTableColSetup flags, can hold any mix.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.email.EmailBookDto;

/**
 * The options a user sets for himself: theme, language groups, auto save, lookups, edit tables,
 * downloads, e-mail senders and book, bookmarks and default business entities.
 */
public class UserSettingDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances written by Java serialization readable after
     * compatible member changes; no field is transient, so every field, emailSender and
     * bookmarkJson included, takes part in serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * themeId and themeCode are kept apart and are never synced here, so setting one leaves the
     * other as it was.
     */
    private long themeId;
    private String themeCode;
    private String langGroup;
    private String formatOption;
    private boolean autoSave;
    /**
     * autoSaveInterval defaults to 0 and is stored whatever autoSave holds; this class checks no
     * unit or range.
     */
    private int autoSaveInterval;
    private boolean overwriteDraft;
    /**
     * The three autoNewAfter flags are independent, one per save action, and all start false.
     */
    private boolean autoNewAfterSave;
    private boolean autoNewAfterSaveAs;
    private boolean autoNewAfterSaveNew;
    private boolean defaultTp;
    private boolean followBE;
    private boolean enterApprovalTabFromBPM;
    private boolean runLookup;
    private boolean runLookupWithId;
    /**
     * showLookupFilter and timeOutToLock are ints, not flags, and both start at 0; any int,
     * including a negative one, is accepted.
     */
    private int showLookupFilter;
    private int timeOutToLock;
    /**
     * editTableColSetup and its LoadOther, ApplyToOther and SetAsDefault companions start false;
     * nothing here stops a companion from being true while editTableColSetup is false.
     */
    private boolean editTableColSetup;
    private boolean editTableColSetupLoadOther;
    private boolean editTableColSetupApplyToOther;
    private boolean editTableColSetupSetAsDefault;
    private boolean skipAccessCheckUserOption;
    /**
     * defBeIds, emailBook, defLangGroup and defActionGroup start as empty ArrayLists, so their
     * getters return non-null lists on a new object; the getters hand out the live lists, so
     * adding to them changes this setting.
     */
    private List<Long> defBeIds = new ArrayList<>();
    private List<EmailBookDto> emailBook = new ArrayList<>();
    /**
     * emailSender and bookmarkJson have no initial value and stay null until set.
     */
    private SqlTable emailSender;
    /**
     * Holds a fastjson JSONObject by reference, so later edits to the object that was passed in
     * also show here.
     */
    private JSONObject bookmarkJson;
    private boolean enableEditTablePaging;
    /**
     * The four download flags and rerunEBIBeforeExport start false, so a new setting has each of
     * them off until set.
     */
    private boolean downloadPdf;
    private boolean downloadExcel;
    private boolean downloadHtml;
    private boolean downloadRtf;
    private boolean rerunEBIBeforeExport;
    private List<String> defLangGroup = new ArrayList<>();
    private List<String> defActionGroup = new ArrayList<>();

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public String getLangGroup() {
        return langGroup;
    }

    public void setLangGroup(String langGroup) {
        this.langGroup = langGroup;
    }

    public String getFormatOption() {
        return formatOption;
    }

    public void setFormatOption(String formatOption) {
        this.formatOption = formatOption;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public int getAutoSaveInterval() {
        return autoSaveInterval;
    }

    public void setAutoSaveInterval(int autoSaveInterval) {
        this.autoSaveInterval = autoSaveInterval;
    }

    public boolean isOverwriteDraft() {
        return overwriteDraft;
    }

    public void setOverwriteDraft(boolean overwriteDraft) {
        this.overwriteDraft = overwriteDraft;
    }

    public boolean isAutoNewAfterSave() {
        return autoNewAfterSave;
    }

    public void setAutoNewAfterSave(boolean autoNewAfterSave) {
        this.autoNewAfterSave = autoNewAfterSave;
    }

    public boolean isAutoNewAfterSaveAs() {
        return autoNewAfterSaveAs;
    }

    public void setAutoNewAfterSaveAs(boolean autoNewAfterSaveAs) {
        this.autoNewAfterSaveAs = autoNewAfterSaveAs;
    }

    public boolean isAutoNewAfterSaveNew() {
        return autoNewAfterSaveNew;
    }

    public void setAutoNewAfterSaveNew(boolean autoNewAfterSaveNew) {
        this.autoNewAfterSaveNew = autoNewAfterSaveNew;
    }

    public boolean isDefaultTp() {
        return defaultTp;
    }

    public void setDefaultTp(boolean defaultTp) {
        this.defaultTp = defaultTp;
    }

    public boolean isFollowBE() {
        return followBE;
    }

    public void setFollowBE(boolean followBE) {
        this.followBE = followBE;
    }

    public boolean isEnterApprovalTabFromBPM() {
        return enterApprovalTabFromBPM;
    }

    public void setEnterApprovalTabFromBPM(boolean enterApprovalTabFromBPM) {
        this.enterApprovalTabFromBPM = enterApprovalTabFromBPM;
    }

    public boolean isRunLookup() {
        return runLookup;
    }

    public void setRunLookup(boolean runLookup) {
        this.runLookup = runLookup;
    }

    public boolean isRunLookupWithId() {
        return runLookupWithId;
    }

    public void setRunLookupWithId(boolean runLookupWithId) {
        this.runLookupWithId = runLookupWithId;
    }

    public int getShowLookupFilter() {
        return showLookupFilter;
    }

    public void setShowLookupFilter(int showLookupFilter) {
        this.showLookupFilter = showLookupFilter;
    }

    public int getTimeOutToLock() {
        return timeOutToLock;
    }

    public void setTimeOutToLock(int timeOutToLock) {
        this.timeOutToLock = timeOutToLock;
    }

    public boolean isEditTableColSetup() {
        return editTableColSetup;
    }

    public void setEditTableColSetup(boolean editTableColSetup) {
        this.editTableColSetup = editTableColSetup;
    }

    public boolean isEditTableColSetupLoadOther() {
        return editTableColSetupLoadOther;
    }

    public void setEditTableColSetupLoadOther(boolean editTableColSetupLoadOther) {
        this.editTableColSetupLoadOther = editTableColSetupLoadOther;
    }

    public boolean isEditTableColSetupApplyToOther() {
        return editTableColSetupApplyToOther;
    }

    public void setEditTableColSetupApplyToOther(boolean editTableColSetupApplyToOther) {
        this.editTableColSetupApplyToOther = editTableColSetupApplyToOther;
    }

    public boolean isEditTableColSetupSetAsDefault() {
        return editTableColSetupSetAsDefault;
    }

    public void setEditTableColSetupSetAsDefault(boolean editTableColSetupSetAsDefault) {
        this.editTableColSetupSetAsDefault = editTableColSetupSetAsDefault;
    }

    public boolean isSkipAccessCheckUserOption() {
        return skipAccessCheckUserOption;
    }

    public void setSkipAccessCheckUserOption(boolean skipAccessCheckUserOption) {
        this.skipAccessCheckUserOption = skipAccessCheckUserOption;
    }

    public List<Long> getDefBeIds() {
        return defBeIds;
    }

    /**
     * Like the other list setters, stores the reference itself: a null argument makes getDefBeIds
     * return null, and the caller's list is shared, not copied.
     */
    public void setDefBeIds(List<Long> defBeIds) {
        this.defBeIds = defBeIds;
    }

    public List<EmailBookDto> getEmailBook() {
        return emailBook;
    }

    /**
     * Shares the caller's list of EmailBookDto entries, so adding or removing entries through
     * either reference affects both.
     */
    public void setEmailBook(List<EmailBookDto> emailBook) {
        this.emailBook = emailBook;
    }

    public SqlTable getEmailSender() {
        return emailSender;
    }

    /**
     * Stores the SqlTable reference as given; this class reads nothing from it.
     */
    public void setEmailSender(SqlTable emailSender) {
        this.emailSender = emailSender;
    }

    public JSONObject getBookmarkJson() {
        return bookmarkJson;
    }

    /**
     * A null argument clears the bookmarks, and the getter then returns null.
     */
    public void setBookmarkJson(JSONObject bookmarkJson) {
        this.bookmarkJson = bookmarkJson;
    }

    public boolean isEnableEditTablePaging() {
        return enableEditTablePaging;
    }

    public void setEnableEditTablePaging(boolean enableEditTablePaging) {
        this.enableEditTablePaging = enableEditTablePaging;
    }

    public boolean isDownloadPdf() {
        return downloadPdf;
    }

    public void setDownloadPdf(boolean downloadPdf) {
        this.downloadPdf = downloadPdf;
    }

    public boolean isDownloadExcel() {
        return downloadExcel;
    }

    public void setDownloadExcel(boolean downloadExcel) {
        this.downloadExcel = downloadExcel;
    }

    public boolean isDownloadHtml() {
        return downloadHtml;
    }

    public void setDownloadHtml(boolean downloadHtml) {
        this.downloadHtml = downloadHtml;
    }

    public boolean isDownloadRtf() {
        return downloadRtf;
    }

    public void setDownloadRtf(boolean downloadRtf) {
        this.downloadRtf = downloadRtf;
    }

    public boolean isRerunEBIBeforeExport() {
        return rerunEBIBeforeExport;
    }

    public void setRerunEBIBeforeExport(boolean rerunEBIBeforeExport) {
        this.rerunEBIBeforeExport = rerunEBIBeforeExport;
    }

    public List<String> getDefLangGroup() {
        return defLangGroup;
    }

    public void setDefLangGroup(List<String> defLangGroup) {
        // defLangGroup is a list kept apart from the single langGroup string, and this setter does
        // not touch langGroup.
        this.defLangGroup = defLangGroup;
    }

    public List<String> getDefActionGroup() {
        return defActionGroup;
    }

    public void setDefActionGroup(List<String> defActionGroup) {
        // Replaces the action group list as a whole; its entries are not merged with the previous
        // list.
        this.defActionGroup = defActionGroup;
    }
}
