/*
 * Backs a dialog that searches the deleted records of one lookup type and returns the chosen row.
 * initialized reads lookupType, viewOther, beId and moduleName from the request and copies the
 * lookup's system format, adding an iRev column if the format has none. Unless viewOther is set,
 * it limits results to the current user's records. It then configures the SearchTableModel for a
 * deleted, module-wide search. The choose and OK actions parse the posted data JSON and return it,
 * and refreshTable turns the filter data into user conditions.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.SearchTableModel;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "viewDeleted")
@ViewScoped
public class ViewDeletedBean extends ViewBean {

    private static final long serialVersionUID = 8914287953103030664L;
    private SearchTableModel searchModel;


    @Override
    public void initialized() {
        String lookupType = FacesUtil.getRequestParamMap().get("lookupType");
        boolean viewOther = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("viewOther"));
        // beId defaults to "0" when the parameter is absent.
        long beId = ConvertLib.toLong(FacesUtil.getRequestParamMap().getOrDefault("beId", "0"));
        // The model is created before the lookup checks, so an unknown lookup type or a missing
        // format still leaves a model, left unconfigured, and moduleName is then never set.
        searchModel = new SearchTableModel(lookupType, false);

        StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
        if (info == null) return;
        Format format = ClassLib.copyObject(info.getI18nSysFormats(-1L));

        if (format == null) return;

        boolean addIRev = true;
        // Any column already named iRev suppresses the extra one, which is otherwise appended last
        // with the message key core.iRev and width 100.
        for(FormatCol col : format.getCols()) {
            if("iRev".equals(col.getColName())) {
                addIRev = false;
            }
        }

        if(addIRev) {
            FormatCol col = new FormatCol();
            col.setColName("iRev");
            col.setColMess("core.iRev");
            col.setWidth(100);
            format.getCols().add(col);
        }

        if (!viewOther) {
            // Without viewOther, the search is bound to createUid equal to the current user's uid,
            // so only records that user created are listed.
            FormatCond cond = new FormatCond();
            cond.setLeftField("createUid");
            cond.setRightField(ConvertLib.toString(Long.valueOf(CawContext.getUser().getUid())));
            searchModel.getParam().getApBindConds().add(cond);
        }
        searchModel.getParam().setFormat(format);
        searchModel.getParam().setViewDeleted(true);
        searchModel.getParam().setModuleSearch(true);
        searchModel.getParam().setBeId(beId);
        // Runs only after every param setting above, including the format and the bound condition.
        searchModel.formatUpdated();

        String moduleName = FacesUtil.getRequestParamMap().get("moduleName");
        // An absent or empty moduleName is stored as an empty string, so the variable always
        // exists once the lookup is found.
        if (StringLib.isEmpty(moduleName)) {
            moduleName = "";
        }
        getController().setVariable("moduleName", moduleName);
    }

    public SearchTableModel getSearchModel() {
        return searchModel;
    }

    public String getTitle() {
        return CawGlobal.getMess("core.viewDeleted");
    }

    private DialogController getController() {
        return (DialogController) controller;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("choose".equals(vae.getActionCommand()) || "OK".equals(vae.getActionCommand())) {
            // The data parameter is Base64-decoded only when request parameter encoding is on,
            // then parsed as a JSON object and returned.
            String dataJsonStr = FacesUtil.getRequestParamMap().get("data");
            if (WebUtil.isNeedEncodeReqParam()) {
                dataJsonStr = RenderUtil.decodeReqParamBase64(dataJsonStr);
            }
            getController().closeDialog(DialogObject.DialogStatus.OK, JSON.parseObject(dataJsonStr));
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("refreshTable".equals(vae.getActionCommand())) {
            List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
            // A null condition list leaves the previous user conditions in place.
            if (conds != null) {
                searchModel.getParam().setUserConds(conds);
            }
        }
    }
}
