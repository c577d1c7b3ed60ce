/*
 * A view-scoped dialog bean that edits a PDF export setup and returns it to the page that opened
 * it. It reads the setup as JSON from the controller's parameters, fits the stored report option
 * order to the input parameters that are currently visible, and rebuilds the chosen page break
 * columns from a JSON array of column codes. Header and footer text is edited in a sub-dialog: its
 * result comes back through dialogCallback and is routed by a "source" tag that showInfoDialog
 * sets. On "confirm" the edited setup is written back and closes the dialog with OK. lookupData
 * serves the paged, searchable list of output columns used to pick page break fields.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.export.EbiExportSetup;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiExportSetup")
@ViewScoped
public class EbiExportSetupBean extends DialogBean {

    private static final long serialVersionUID = -9191308018383308081L;

    /**
     * Working setup that initialized, actionPerformed and dialogCallback all edit in place; it is
     * the dialog result on confirm.
     */
    private EbiExportSetup ebiExportSetup = null;

    /**
     * Input parameters keyed by parameter code; used to reconcile the option order and to resolve
     * option names for display.
     */
    private Map<String, EbiInputParam> inputParamMap = null;

    /**
     * Fixed in initialized; outputColMap and pageBreakFields are only filled when it is true, and
     * lookupData reads outputColMap, so the column lookup relies on this flag having been true.
     */
    private boolean showPageBreakFields;

    /**
     * Output columns keyed by column code, supplied by the caller.
     */
    private Map<String, EbiOutputColumn> outputColMap;

    /**
     * Chosen page break columns in display order; on confirm their codes are written back as a
     * JSON array.
     */
    private List<StLookupDto> pageBreakFields;

    @Override
    protected void initialized() {
        String exportSetup = (String) getController().getParam("exportSetup");
        // A missing or empty "exportSetup" parameter starts from a default setup rather than
        // parsing.
        if (StringLib.isEmpty(exportSetup)) {
            ebiExportSetup = new EbiExportSetup();
        } else {
            ebiExportSetup = JSON.parseObject(exportSetup, EbiExportSetup.class);
        }
        showPageBreakFields = ConvertLib.toBoolean(getController().getParam("showPageBreakFields"));
        if (showPageBreakFields) {
            outputColMap = (Map<String, EbiOutputColumn>) getController().getParam("outputColMap");
            pageBreakFields = ListLib.newList();
            // Page break fields are kept as a JSON array string of column codes.
            if (StringLib.isNotEmpty(ebiExportSetup.getPdfSetup().getPageBreakFields())) {
                JSONArray pageBreakFieldsJson = JSON.parseArray(ebiExportSetup.getPdfSetup().getPageBreakFields());
                if (pageBreakFieldsJson != null) {
                    for (int i=0; i<pageBreakFieldsJson.size(); i++) {
                        String pageBreakField = pageBreakFieldsJson.getString(i);
                        EbiOutputColumn col = outputColMap.get(pageBreakField);
                        // Codes with no matching output column are dropped here, so they are also
                        // gone from the setup saved on confirm.
                        if (col != null) {
                            StLookupDto dto = new StLookupDto();
                            // Negative ids keep these entries apart from the lookup rows, whose
                            // ids start at 1: index 0 gets -100 and index 2 gets -102.
                            dto.setId(-100-i);
                            dto.setCode(pageBreakField);
                            dto.setDesc(CawGlobal.getMess(col.getMessCode()));
                            pageBreakFields.add(dto);
                        }
                    }
                }
            }
        }
        inputParamMap = (Map<String, EbiInputParam>) getController().getParam("inputParamMap");
        boolean useBe = (Boolean) getController().getParam("useBe");
        // The report option order is only reconciled when there is something to order: at least
        // one input parameter, or the business entity list. Otherwise any stored order is cleared.
        if (!inputParamMap.isEmpty() || useBe) {
            // The order list returned by the PDF setup is changed in place, so the reconciled
            // order ends up in ebiExportSetup.
            List<String> reportOptionOrder = ebiExportSetup.getPdfSetup().getReportOptionOrder();
            if (reportOptionOrder.isEmpty()) {
                // With no stored order, the caller's order is taken as it is, with no visibility
                // filtering.
                reportOptionOrder.addAll((List<String>) getController().getParam("reportOptionOrder"));
            } else {
                //如果模板导出设置重排序列为空，则获取传入的reportOptionOrder。
                //否则再校对模板自身的可选项的顺序
                List<String> needRemove = ListLib.newList();
                // Entries are gathered in a separate list and removed after the loop, because
                // removing while iterating would throw ConcurrentModificationException.
                for (String reportOption : reportOptionOrder) {
                    if ("ebiBeList".equals(reportOption)) {
                        if (!useBe) {
                            needRemove.add(reportOption);
                        }
                    } else {
                        if (!inputParamMap.containsKey(reportOption)) {
                            needRemove.add(reportOption);
                        } else {
                            EbiInputParam inputParam = inputParamMap.get(reportOption);
                            FieldRight right = inputParam.getFieldRight();
                            // Hidden or censored parameters must not appear as report options.
                            if ((FieldRight.hidden).equals(right) || FieldRight.censored.equals(right)) {
                                needRemove.add(reportOption);
                            }
                        }
                    }
                }
                if (!needRemove.isEmpty()) {
                    reportOptionOrder.removeAll(needRemove);
                }
                // Visible parameters not yet in the order are appended in map iteration order.
                // Example: stored [a, ebiBeList, x] with useBe false, x not in the map, and the
                // map holding a, visible b and hidden c: removal leaves [a], and appending gives
                // [a, b].
                for (EbiInputParam inputParam : inputParamMap.values()) {
                    if (reportOptionOrder.contains(inputParam.getCode())) {
                        continue;
                    }
                    FieldRight right = inputParam.getFieldRight();
                    if ((FieldRight.hidden).equals(right) || FieldRight.censored.equals(right)) {
                        continue;
                    }
                    reportOptionOrder.add(inputParam.getCode());
                }
            }
        } else {
            ebiExportSetup.getPdfSetup().getReportOptionOrder().clear();
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Dispatches on the id of the component that fired the change.
        String id = vce.getComponent().getId();

        if ("showReportOp".equals(id)) {
            // The div is re-rendered first so that the sortable call below finds the new markup.
            WebUtil.update("reportOpOrderDiv");
            //打开时调用jquery ui的sortable
            if ((boolean) vce.getNewValue()) {
                // Sortable is only attached when the option is switched on; switching it off just
                // re-renders the div.
                FacesUtil.getAssistant().execute("$('#reportOpOrder').sortable();");
            }
        } else if ("showPageHeaderInfo".equals(id)) {
            WebUtil.update("editPageHeaderInfo");
        } else if ("showPageFooter".equals(id)) {
            WebUtil.update("editPageFooter");
        } else if ("showLastPageFooter".equals(id)) {
            WebUtil.update("editLastPageFooter");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();

        if ("confirm".equals(action)) {
            // The client posts the reordered options as a JSON string array; if it is missing or
            // empty, the order built in initialized is kept.
            String order = FacesUtil.getRequestParamMap().get("order");
            if (StringLib.isNotEmpty(order)) {
                ebiExportSetup.getPdfSetup().setReportOptionOrder(
                        JSON.parseObject(order, new TypeReference<List<String>>() {
                        }));
            }
            if (showPageBreakFields) {
                // Rebuilt from the current list, which the view may have replaced through
                // setPageBreakFields, so its order becomes the stored order.
                JSONArray pageBreakFieldsJson = new JSONArray();
                for (StLookupDto dto : pageBreakFields) {
                    pageBreakFieldsJson.add(dto.getCode());
                }
                ebiExportSetup.getPdfSetup().setPageBreakFields(pageBreakFieldsJson.toJSONString());
            } else {
                // Clears any stored page break fields when the dialog was not asked to show them.
                ebiExportSetup.getPdfSetup().setPageBreakFields(null);
            }
            getController().closeDialog(DialogObject.DialogStatus.OK, ebiExportSetup);
        } else if ("cancel".equals(action)) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("editPageHeaderInfo".equals(action)) {
            showInfoDialog("editPageHeaderInfo", ebiExportSetup.getPdfSetup().getPageHeaderInfo(), ebiExportSetup.getPdfSetup().getPageHeaderInfoHeight());
        } else if ("editPageFooter".equals(action)) {
            showInfoDialog("editPageFooter", ebiExportSetup.getPdfSetup().getPageFooter(), ebiExportSetup.getPdfSetup().getPageFooterHeight());
        } else if ("editLastPageFooter".equals(action)) {
            showInfoDialog("editLastPageFooter", ebiExportSetup.getPdfSetup().getLastPageFooter(), ebiExportSetup.getPdfSetup().getLastPageFooterHeight());
        } else if ("reset".equals(action)) {
            // Reset closes with OK and a new default setup, so the caller receives defaults
            // instead of the edits.
            getController().closeDialog(DialogObject.DialogStatus.OK, new EbiExportSetup());
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        // The base handling runs before this dialog's own result is applied.
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();
        // Only the info-setting sub-dialog opened by showInfoDialog is handled; its "source" data
        // says which header or footer the result belongs to.
        if ("ebiPrtInfoSetting".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                String source = (String) dialog.getData("source");
                JSONObject result = (JSONObject) dialog.getReturn().getResult();
                String info = result.getString("detail");
                // fastjson's getIntValue yields 0 when "areaHeight" is absent.
                int height = result.getIntValue("areaHeight");
                if ("editPageHeaderInfo".equals(source)) {
                    ebiExportSetup.getPdfSetup().setPageHeaderInfo(info);
                    ebiExportSetup.getPdfSetup().setPageHeaderInfoHeight(height);
                } else if ("editPageFooter".equals(source)) {
                    ebiExportSetup.getPdfSetup().setPageFooter(info);
                    ebiExportSetup.getPdfSetup().setPageFooterHeight(height);
                } else if ("editLastPageFooter".equals(source)) {
                    ebiExportSetup.getPdfSetup().setLastPageFooter(info);
                    ebiExportSetup.getPdfSetup().setLastPageFooterHeight(height);
                }
                // The setup is only marked modified when the sub-dialog closed with OK.
                setModified(true);
            }
        }
    }

    @Override
    public void lookupData(LookupDecorateEvent event) {
        if ("ebiOutCol".equals(event.getStSearch())) {
            StParameter stParam = event.getLookupAction().getParam();

            Pattern searchPattern = null;
            // With no quick search text the pattern stays null and every column matches.
            if (StringLib.isNotEmpty(stParam.getQuickSearchStr())) {
                searchPattern = StringLib.getSearchPattern(stParam.getQuickSearchStr(), true);
            }

            List<EbiOutputColumn> resultList = new ArrayList<>();
            Map<String, Long> idMap = new HashMap<>();
            // Ids are assigned to every column in iteration order before filtering, so a row keeps
            // the same id under any search. Example: with three columns and only the second
            // matching, the single row gets id 2.
            long id = 0;
            for (EbiOutputColumn col: outputColMap.values()) {
                id++;
                idMap.put(col.getCode(), id);
                if (searchPattern == null || StringLib.isContainValue(searchPattern, col.getCode())
                        || StringLib.isContainValue(searchPattern, CawGlobal.getMess(col.getMessCode()))) {
                    resultList.add(col);
                }
            }

            if (!resultList.isEmpty()) {
                // apply the lookup's first sort to the result list
                Format format = stParam.getFormat();
                // Only the first sort is applied; any column other than "code" or "desc" compares
                // as equal, and because List.sort is stable the iteration order is kept.
                if (format != null && !format.getSorts().isEmpty()) {
                    final String sortName = format.getSorts().get(0).getColName();
                    final boolean asc = format.getSorts().get(0).isAscending();
                    resultList.sort(new Comparator<EbiOutputColumn>() {
                        @Override
                        public int compare(EbiOutputColumn col1, EbiOutputColumn col2) {
                            if ("code".equals(sortName)) {
                                if (asc) {
                                    return col1.getCode().compareTo(col2.getCode());
                                } else {
                                    return col2.getCode().compareTo(col1.getCode());
                                }
                            }
                            else if ("desc".equals(sortName)) {
                                if (asc) {
                                    return CawGlobal.getMess(col1.getMessCode()).compareTo(CawGlobal.getMess(col2.getMessCode()));
                                } else {
                                    return CawGlobal.getMess(col2.getMessCode()).compareTo(CawGlobal.getMess(col1.getMessCode()));
                                }
                            }
                            return 0;
                        }
                    });
                }

                // Rows are 1-based and inclusive. Example: startRow 11, endRow 20 and 15 matches
                // clamp endRow to 15, so indexes 10 to 14 are added, which is five rows.
                int endRow = stParam.getEndRow() > resultList.size() ? resultList.size(): stParam.getEndRow();
                SqlTable data = (SqlTable) event.getSource();
                for (int i=Math.max(stParam.getStartRow()-1, 0); i<endRow; i++) {
                    EbiOutputColumn col = resultList.get(i);
                    int rec = data.addRow();
                    // The "st_" columns repeat the same values as id, code and desc.
                    data.setLong(rec, "id", idMap.get(col.getCode()));
                    data.setLong(rec, "st_id", idMap.get(col.getCode()));
                    data.setString(rec, "code", col.getCode());
                    data.setString(rec, "st_code", col.getCode());
                    data.setString(rec, "desc", CawGlobal.getMess(col.getMessCode()));
                    data.setString(rec, "st_desc", CawGlobal.getMess(col.getMessCode()));
                }
            }
            // The total is the filtered count, not the page size, and it is set to 0 when nothing
            // matches.
            stParam.setResultTotalRow(resultList.size());
        }
    }

    /**
     * Opens the text editor sub-dialog with the current text and height; source is echoed back
     * through the dialog data for dialogCallback.
     */
    private void showInfoDialog(String source, String info, int height) {
        CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiPrtInfoSetting", "ebiPrtInfoSetting");
        dialog.addParam("detail", info);
        dialog.addParam("areaHeight", height);
        dialog.setData("source", source);
        WebUtil.showDialog(dialog);
    }

    public EbiExportSetup getEbiExportSetup() {
        return ebiExportSetup;
    }

    public void setEbiExportSetup(EbiExportSetup ebiExportSetup) {
        this.ebiExportSetup = ebiExportSetup;
    }

    /**
     * The report option block is only rendered when there is an order to show; initialized clears
     * it when there are no options.
     */
    public boolean isRenderReportOp() {
        return !ebiExportSetup.getPdfSetup().getReportOptionOrder().isEmpty();
    }

    /**
     * The block stays in the page but is hidden by CSS, so valueChange can reveal it by
     * re-rendering the div.
     */
    public String getReportOpOrderDivClass() {
        if (ebiExportSetup.getPdfSetup().isShowReportOption()) {
            return "reportOpOrderDiv";
        }
        return "reportOpOrderDiv hidden";
    }

    /**
     * The business entity entry uses a fixed message key; every other code must be a key of
     * inputParamMap.
     */
    public String getReportOptionName(String reportOption) {
        if ("ebiBeList".equals(reportOption)) {
            return CawGlobal.getMess("core.beId");
        }
        return CawGlobal.getMess(inputParamMap.get(reportOption).getMessCode());
    }

    public boolean isShowPageBreakFields() {
        return showPageBreakFields;
    }

    public List<StLookupDto> getPageBreakFields() {
        return pageBreakFields;
    }

    /**
     * Lets the view replace the chosen list; actionPerformed reads this list on confirm.
     */
    public void setPageBreakFields(List<StLookupDto> pageBreakFields) {
        this.pageBreakFields = pageBreakFields;
    }
}
