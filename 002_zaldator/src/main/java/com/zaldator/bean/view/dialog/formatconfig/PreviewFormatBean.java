/*
 * Backs a format preview dialog: when the view initialises, it takes the StParameter the opener
 * passed as "stParam", assigns it to a new SearchTableModel and then has the model initialise its
 * parameters.
 */
package com.zaldator.bean.view.dialog.formatconfig;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.config.SearchTableModel;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "previewFormat")
@ViewScoped
public class PreviewFormatBean extends ViewBean {

	private static final long serialVersionUID = -3091495929038050939L;

	private SearchTableModel model;

	@Override
	protected void initialized() {

		model = new SearchTableModel();

		StParameter param = (StParameter) ((DialogController) controller).getParam("stParam");

		model.setParam(param);
		model.initParameter();

	}

	public SearchTableModel getModel() {
		return model;
	}

}
