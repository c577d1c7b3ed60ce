/*
 * Gathers the global setting into one serializable bean. It holds date formats, login options,
 * limits, download switches, logo and login-page text, and four nested objects: a GlobalSecurity,
 * an EmailServerCfg, a Grwm and a list of GlobalDateFormula. The nested objects and the list are
 * created on construction, so getters return non-null values until a setter is given null. Strings
 * stay null, numbers 0 and flags false until loaded. The class only stores values, with no checks
 * between related fields such as autoLogin and autoLoginDays.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.email.EmailServerCfg;

/**
 * The global setting: formats, login, security, mail server, watermarks and limits.
 */
public class GlobalSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Record id, 0 until set.
     */
    private long id;
    /**
     * The three formats are stored as strings, and nothing here parses or checks them.
     */
    private String dateFormat;
    private String dateTimeFormat;
    private String webDateFormat;
    /**
     * Stored as a long, not as a language code string.
     */
    private long loginLang;
    private boolean autoLogin;
    /**
     * Int count, 0 until set, and kept whether autoLogin is on or off.
     */
    private int autoLoginDays;
    private boolean showCaptcha;
    /**
     * Login flag, false until set.
     */
    private boolean loginPwdAc;
    /**
     * Device registration switch, false until set.
     */
    private boolean enableDeviceReg;
    /**
     * A String, not a number, so any unit or suffix stays part of the value.
     */
    private String beSelectMaxWidth;
    /**
     * Int limit, 0 until set, with no range check here.
     */
    private int maxBatchPrintCount;
    /**
     * Int limit that defaults to 0. Its accessors sit at the end of the class.
     */
    private int maxReportCount;
    /**
     * Built here so that getSecurity never returns null unless setSecurity is given null.
     */
    private GlobalSecurity security = new GlobalSecurity();
    /**
     * Created on construction with EmailServerCfg's no-argument constructor.
     */
    private EmailServerCfg emailServerCfg = new EmailServerCfg();
    /**
     * Watermark settings start as a new Grwm, whose watermark list is itself created empty.
     */
    private Grwm watermarkSetting = new Grwm();
    /**
     * Starts as an empty ArrayList that keeps insertion order.
     */
    private List<GlobalDateFormula> dateFormulaList = new ArrayList<>();
    /**
     * Each download switch is a separate flag that starts false.
     */
    private boolean downloadExcel;
    private boolean downloadHtml;
    private boolean downloadRtf;
    /**
     * Both logos are kept as strings.
     */
    private String logoInLoginPage;
    private String logoInHomepage;
    /**
     * Flag kept apart from loginText, so text can be stored while it is off.
     */
    private boolean displayLoginText;
    private String loginText;
    /**
     * Stored as a plain string with no format check.
     */
    private String loginLink;
    /**
     * Flag that starts false.
     */
    private boolean allowDomainLogin;
    /**
     * Int limit, 0 until set.
     */
    private int maxDelCount;
    /**
     * Flag that starts false.
     */
    private boolean distByMenu;
    /**
     * Plain string, null until set.
     */
    private String cordchatServer;
    /**
     * Stored as a string with no check of its value.
     */
    private String imgObjectFit;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public void setDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    public String getWebDateFormat() {
        return webDateFormat;
    }

    public void setWebDateFormat(String webDateFormat) {
        this.webDateFormat = webDateFormat;
    }

    public long getLoginLang() {
        return loginLang;
    }

    public void setLoginLang(long loginLang) {
        this.loginLang = loginLang;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public int getAutoLoginDays() {
        return autoLoginDays;
    }

    public void setAutoLoginDays(int autoLoginDays) {
        this.autoLoginDays = autoLoginDays;
    }

    public boolean isShowCaptcha() {
        return showCaptcha;
    }

    public void setShowCaptcha(boolean showCaptcha) {
        this.showCaptcha = showCaptcha;
    }

    public boolean isLoginPwdAc() {
        return loginPwdAc;
    }

    public void setLoginPwdAc(boolean loginPwdAc) {
        this.loginPwdAc = loginPwdAc;
    }

    public boolean isEnableDeviceReg() {
        return enableDeviceReg;
    }

    public void setEnableDeviceReg(boolean enableDeviceReg) {
        this.enableDeviceReg = enableDeviceReg;
    }

    public String getBeSelectMaxWidth() {
        return beSelectMaxWidth;
    }

    public void setBeSelectMaxWidth(String beSelectMaxWidth) {
        this.beSelectMaxWidth = beSelectMaxWidth;
    }

    public int getMaxBatchPrintCount() {
        return maxBatchPrintCount;
    }

    public void setMaxBatchPrintCount(int maxBatchPrintCount) {
        this.maxBatchPrintCount = maxBatchPrintCount;
    }

    public GlobalSecurity getSecurity() {
        return security;
    }

    public void setSecurity(GlobalSecurity security) {
        this.security = security;
    }

    public EmailServerCfg getEmailServerCfg() {
        return emailServerCfg;
    }

    public void setEmailServerCfg(EmailServerCfg emailServerCfg) {
        this.emailServerCfg = emailServerCfg;
    }

    public Grwm getWatermarkSetting() {
        return watermarkSetting;
    }

    public void setWatermarkSetting(Grwm watermarkSetting) {
        this.watermarkSetting = watermarkSetting;
    }

    public List<GlobalDateFormula> getDateFormulaList() {
        return dateFormulaList;
    }

    /**
     * Keeps the given list by reference.
     */
    public void setDateFormulaList(List<GlobalDateFormula> dateFormulaList) {
        this.dateFormulaList = dateFormulaList;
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

    public String getLogoInLoginPage() {
        return logoInLoginPage;
    }

    public void setLogoInLoginPage(String logoInLoginPage) {
        this.logoInLoginPage = logoInLoginPage;
    }

    public String getLogoInHomepage() {
        return logoInHomepage;
    }

    public void setLogoInHomepage(String logoInHomepage) {
        this.logoInHomepage = logoInHomepage;
    }

    public boolean isDisplayLoginText() {
        return displayLoginText;
    }

    public void setDisplayLoginText(boolean displayLoginText) {
        this.displayLoginText = displayLoginText;
    }

    public String getLoginText() {
        return loginText;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }

    public String getLoginLink() {
        return loginLink;
    }

    public void setLoginLink(String loginLink) {
        this.loginLink = loginLink;
    }

    public boolean isAllowDomainLogin() {
        return allowDomainLogin;
    }

    public void setAllowDomainLogin(boolean allowDomainLogin) {
        this.allowDomainLogin = allowDomainLogin;
    }

    public int getMaxDelCount() {
        return maxDelCount;
    }

    public void setMaxDelCount(int maxDelCount) {
        this.maxDelCount = maxDelCount;
    }

    public boolean isDistByMenu() {
        return distByMenu;
    }

    public void setDistByMenu(boolean distByMenu) {
        this.distByMenu = distByMenu;
    }

    public String getCordchatServer() {
        return cordchatServer;
    }

    public void setCordchatServer(String cordchatServer) {
        this.cordchatServer = cordchatServer;
    }

    public String getImgObjectFit() {
        return imgObjectFit;
    }

    public void setImgObjectFit(String imgObjectFit) {
        this.imgObjectFit = imgObjectFit;
    }

    /**
     * Accessors for maxReportCount, whose field is declared next to maxBatchPrintCount.
     */
    public int getMaxReportCount() {
        return maxReportCount;
    }

    public void setMaxReportCount(int maxReportCount) {
        this.maxReportCount = maxReportCount;
    }
}
