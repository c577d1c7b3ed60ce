/*
 * Builds a search table model named "printInfo" once the view controller is attached, taking its
 * filter values from the request parameters recordId, rev, module and beId, and exposes it to the
 * page through a getter and setter.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.ViewController;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.SearchTableModel;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Dialog for user to view the print details.
 */
@ManagedBean(name="printDetials")
@ViewScoped
public class PrintDetialsBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private SearchTableModel searchModel;

    @Override
    public void controllerInitialized(ViewController controller) {
        // The base class setup runs first, so the controller is in place before the model is
        // built.
        super.controllerInitialized(controller);

        searchModel = new SearchTableModel("printInfo");
        searchModel.setKeepData(true);
        // initParameter runs before any getParam() call, because the filter values and extra
        // fields below are written through the object getParam() returns.
        searchModel.initParameter();
        // Each request value is copied as it is, so a parameter absent from the request is stored
        // as whatever the request map returns for it.
        searchModel.getParam().getParams().put("recordId", FacesUtil.getRequestParamMap().get("recordId"));
        searchModel.getParam().getParams().put("rev", FacesUtil.getRequestParamMap().get("rev"));
        searchModel.getParam().getParams().put("module", FacesUtil.getRequestParamMap().get("module"));
        searchModel.getParam().getParams().put("beId", FacesUtil.getRequestParamMap().get("beId"));
        // The search parameter also asks for provider and printUid as extra fields.
        searchModel.getParam().addExtraField("provider");
        searchModel.getParam().addExtraField("printUid");
    }

    /**
	 * @return the searchModel
	 */
	public SearchTableModel getSearchModel() {
		return searchModel;
	}

	/**
	 * @param searchModel the searchModel to set
	 */
	public void setSearchModel(SearchTableModel searchModel) {
		this.searchModel = searchModel;
	}

}
