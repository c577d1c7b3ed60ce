package com.zaldator.bean.view;

import com.zaldator.ui.component.form.inputcombo.ComboOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder for one provider's report settings. Fields start as "", 0 or false, so
 * getters return null only after a setter stores null.
 */
public class ProviderData implements Serializable {

    private static final long serialVersionUID = 1L;
    // provider Key
	private String providerCode = "";
	// provider Mess Desc
	private String providerMess = "";
	// report setting source url
	private String reportDtoSettingSrc = "";
	// report setting id
	private long settingId = 0;

	/**
	 * Package-private, and the getter returns this same list, so callers change the stored options
	 * directly. The setter keeps the given reference without copying.
	 */
	List<ComboOption> combolist = new ArrayList<>();
	// whether disable print setting action
	private boolean printActionDisable = false;
	// whether disable preview setting action
	private boolean previewActionDisable = false;
	

	/**
	 * @return the providerCode
	 */
	public String getProviderCode() {
		return providerCode;
	}

	/**
	 * @param providerCode the providerCode to set
	 */
	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	/**
	 * @return the providerMess
	 */
	public String getProviderMess() {
		return providerMess;
	}

	/**
	 * @param providerMess the providerMess to set
	 */
	public void setProviderMess(String providerMess) {
		this.providerMess = providerMess;
	}

	/**
	 * @return the printActionDisable
	 */
	public boolean isPrintActionDisable() {
		return printActionDisable;
	}

	/**
	 * @param printActionDisable the printActionDisable to set
	 */
	public void setPrintActionDisable(boolean printActionDisable) {
		this.printActionDisable = printActionDisable;
	}

	/**
	 * @return the previewActionDisable
	 */
	public boolean isPreviewActionDisable() {
		return previewActionDisable;
	}

	/**
	 * @param previewActionDisable the previewActionDisable to set
	 */
	public void setPreviewActionDisable(boolean previewActionDisable) {
		this.previewActionDisable = previewActionDisable;
	}

	/**
	 * @return the settingId
	 */
	public long getSettingId() {
		return settingId;
	}

	/**
	 * @param settingId the settingId to set
	 */
	public void setSettingId(long settingId) {
		this.settingId = settingId;
	}

	/**
	 * @return the combolist
	 */
	public List<ComboOption> getCombolist() {
		return combolist;
	}

	/**
	 * @param combolist the combolist to set
	 */
	public void setCombolist(List<ComboOption> combolist) {
		this.combolist = combolist;
	}

	/**
	 * @return the reportDtoSettingSrc
	 */
	public String getReportDtoSettingSrc() {
		return reportDtoSettingSrc;
	}

	/**
	 * @param reportDtoSettingSrc the reportDtoSettingSrc to set
	 */
	public void setReportDtoSettingSrc(String reportDtoSettingSrc) {
		this.reportDtoSettingSrc = reportDtoSettingSrc;
	}
	
	
	
}
