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

    private long id;
    private String dateFormat;
    private String dateTimeFormat;
    private String webDateFormat;
    private long loginLang;
    private boolean autoLogin;
    private int autoLoginDays;
    private boolean showCaptcha;
    private boolean loginPwdAc;
    private boolean enableDeviceReg;
    private String beSelectMaxWidth;
    private int maxBatchPrintCount;
    private GlobalSecurity security = new GlobalSecurity();
    private EmailServerCfg emailServerCfg = new EmailServerCfg();
    private Grwm watermarkSetting = new Grwm();
    private List<GlobalDateFormula> dateFormulaList = new ArrayList<>();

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

    public void setDateFormulaList(List<GlobalDateFormula> dateFormulaList) {
        this.dateFormulaList = dateFormulaList;
    }
}
