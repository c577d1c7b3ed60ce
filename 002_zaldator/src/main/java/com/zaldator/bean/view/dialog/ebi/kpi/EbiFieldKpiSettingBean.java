/*
 * Backs a dialog that edits one KPI display setting, held as a single JSON object, and returns
 * that object to the caller when the dialog closes. initialized reads the caller's parameters and
 * fills defaults for a new setting. It then builds the numeric-column choices and the user-defined
 * icons, calls initValueSetting to build the threshold rows, and applies any saved "range" values
 * to those rows. Page events re-run initValueSetting when the pattern, band method or icon count
 * changes, or call only changeIcon when just the icon look changes. On confirm, the rows are
 * validated and written back into kpiSetting's "range" string before the dialog closes with it.
 */
package com.zaldator.bean.view.dialog.ebi.kpi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.bean.view.DialogController;
import com.zaldator.core.share.ebi.UdfKpiIcon;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class EbiFieldKpiSettingBean extends DialogBean {

    private static final long serialVersionUID = 1L;

    /**
     * Holds every edited option. Each getter and setter below reads or writes one key in it, and
     * this same object is passed to closeDialog on confirm.
     */
    private JSONObject kpiSetting;
    private List<MessComboOption> numColsOption = new ArrayList<>();
    /**
     * Indicator ids that allow a choice of 3 or 5 icons. Each id is quoted, so the contains check
     * in isShowIconNumber matches whole ids only: "1" is not found inside "'10'".
     */
    private final static String fiveIconIndicator = "'3', '4', '5', '6', '8', '10', '11', '12', '13', '16'";
    /**
     * Bar colours picked by row position; initValueSetting walks these arrays forwards or
     * backwards depending on the score pattern.
     */
    private final static String[] threeColor = new String[]{"64C385", "FFCD03", "FF0808"};
    private final static String[] fiveColor = new String[]{"64C385", "96FF08", "FFCD03", "FF8E08", "FF0808"};
    /**
     * Rows shown in the dialog: one leading boundary row plus one row per icon slot.
     * initValueSetting clears and rebuilds the whole list.
     */
    private List<KpiValueSetting> valueSetting = new ArrayList<>();
    private List<UdfKpiIcon> udfIcons = new ArrayList<>();

    public EbiFieldKpiSettingBean() {
    }

    @Override
    public void initialized() {
        // The cast unboxes the parameter, so the caller must always pass enableCalcField;
        // actionPerformed reads this variable back on confirm.
        controller.setVariable("enableCalcField", (boolean) getController().getParam("enableCalcField"));
        if (getController().getParam("kpiSettingParam") != null) {
            kpiSetting = JSON.parseObject((String) getController().getParam("kpiSettingParam"));
        }
        // An empty saved object counts as no setting, which is also what the clear action returns,
        // so the clear button is offered only for a real setting.
        if (kpiSetting != null && !kpiSetting.isEmpty()) {
            controller.setVariable("showClear", true);
        } else {
            controller.setVariable("showClear", false);
            kpiSetting = new JSONObject();

            // Defaults for a new setting: pattern 1, method 1 and three icons, with target and
            // worst marked fixed so confirm does not require them.
            kpiSetting.put("pattern", 1);
            kpiSetting.put("method", 1);
            kpiSetting.put("indicatorId", "1");
            kpiSetting.put("kpiFolder", "check1");
            kpiSetting.put("iconNumber", 3);
            kpiSetting.put("udfIconNumber", 3);
            kpiSetting.put("showValue", false);
            kpiSetting.put("fixed_targetValue", true);
            kpiSetting.put("fixed_worstValue", true);
        }
        if (getController().getParam("numCols") != null) {
            final JSONArray numCols = JSON.parseArray((String) getController().getParam("numCols"));
            final String sourceField = (String) getController().getParam("sourceField");
            // Each numeric column becomes a combo option, labelled by its message code when one is
            // present and by its raw field name otherwise.
            for (int i = 0; i < numCols.size(); i++) {
                final JSONObject numCol = numCols.getJSONObject(i);
                final String fieldName = numCol.getString("fieldName");
                final String messCode = numCol.getString("messCode");
                final MessComboOption option = new MessComboOption();
                option.setValue(fieldName);
                if (StringLib.isEmpty(messCode)) {
                    option.setLabel(fieldName);
                } else {
                    option.setMessCode(messCode);
                }
                numColsOption.add(option);
                // Preselects the column the dialog was opened from as the calculated field, but
                // never replaces a saved choice.
                if (StringLib.isEmpty(kpiSetting.getString("calcField")) && StringLib.isEqual(fieldName, sourceField)) {
                    kpiSetting.put("calcField", fieldName);
                }
            }
        }
        // Saved icons are parsed back as stored; otherwise udfIconNumber blank icons are created
        // with 1-based indexes.
        final String udfIconJson = kpiSetting.getString("udfIcons");
        if (!StringLib.isEmpty(udfIconJson)) {
            udfIcons = JSON.parseObject(udfIconJson, new TypeReference<List<UdfKpiIcon>>() {
            });
        } else {
            for (int i = 0; i < kpiSetting.getIntValue("udfIconNumber"); i++) {
                final UdfKpiIcon udfIcon = new UdfKpiIcon();
                udfIcon.setIndex(i + 1);
                udfIcons.add(udfIcon);
            }
        }
        initValueSetting();
        // Saved values are applied to the freshly built rows in order, with the "%" that confirm
        // adds under band method 1 stripped first, so "120.0%;80.0%;40.0%;0.0%" sets four rows.
        final String range = kpiSetting.getString("range");
        if (!StringLib.isEmpty(range)) {
            final String[] rangeArray = range.split(";");
            for (int i = 0; i < rangeArray.length; i++) {
                final double value = (double) ConvertLib.convertStringToNum(rangeArray[i].replace("%", ""), Double.class, null);
                valueSetting.get(i).setValue(value);
            }
        }
    }

    /**
     * Rebuilds valueSetting from the current pattern, method, indicator and icon count. Each row
     * gets a boundary value spaced evenly between a minimum and a maximum, a bar style with width,
     * offset and colour, and an icon class. Pattern 1 runs from best at the maximum down to worst
     * at the minimum, pattern 2 runs the other way, and pattern 3 mirrors the icons so both
     * extremes are worst.
     */
    private void initValueSetting() {

        // Keeps the current outer bounds across a rebuild by taking the larger and smaller of the
        // first and last rows; with fewer than two rows it falls back to 0 and 120.
        double maxValue = 120;
        double minValue = 0;
        if (!valueSetting.isEmpty() && valueSetting.size() >= 2) {
            maxValue = Math.max(valueSetting.get(0).getValue(), valueSetting.get(valueSetting.size() - 1).getValue());
            minValue = Math.min(valueSetting.get(0).getValue(), valueSetting.get(valueSetting.size() - 1).getValue());
        }
        valueSetting.clear();

        // Band method 2 forces target and worst to fixed with value 0, so confirm will not ask for
        // them.
        if (getBandMethod() == 2) {
            setFixedTargetValue(true);
            setTargetValue(0);
            setFixedWorstValue(true);
            setWorstValue(0);
        }
        // Icon codes are listed from best to worst. Indicators in the five-icon list use 5,3,1 or
        // 5,4,3,2,1 depending on the icon count; all others use 3,2,1.
        final int iconNumber = getIconNumber();
        final List<String> iconIndex = new ArrayList<>();
        if (isShowIconNumber()) {
            if (iconNumber == 3) {
                iconIndex.add("5");
                iconIndex.add("3");
                iconIndex.add("1");
            } else {
                iconIndex.add("5");
                iconIndex.add("4");
                iconIndex.add("3");
                iconIndex.add("2");
                iconIndex.add("1");
            }
        } else {
            iconIndex.add("3");
            iconIndex.add("2");
            iconIndex.add("1");
        }

        // Each bar gets an equal share of 157 pixels, computed before pattern 3 doubles the list:
        // three icons give about 52.33 px each.
        final double barWidth = (double) 157 / iconIndex.size();
        // Pattern 3 reverses the codes and then appends them in mirrored order, so 5,3,1 becomes
        // 1,3,5,5,3,1, with best in the centre and worst at both ends.
        if (getScorePattern() == 3) {
            Collections.reverse(iconIndex);
            for (int i = iconIndex.size() - 1; i >= 0; i--) {
                iconIndex.add(iconIndex.get(i));
            }
        }

        final KpiValueSetting firstValueItem = new KpiValueSetting();

        if (getScorePattern() == 3) {
            firstValueItem.setMessCode("#ebi.worst#(#ebi.high#)");
            firstValueItem.setValue(maxValue);
        } else {
            firstValueItem.setMessCode("ebi.best");
            if (getScorePattern() == 1) {
                firstValueItem.setValue(maxValue);
            } else {
                firstValueItem.setValue(minValue);
            }
        }
        valueSetting.add(firstValueItem);

        // The step between thresholds uses the list size after any doubling. With bounds 0 and 120
        // and three icons, pattern 1 gives a step of 40 and rows 120, 80, 40, 0; pattern 3 gives a
        // step of 20 and rows 120, 100, 80, 60, 40, 20, 0.
        final double rate = Math.abs(maxValue - minValue) / iconIndex.size();
        // Counts down so threshold labels are numbered from the top (threshold2, then threshold1
        // for three icons). In pattern 3 it also sets where the second half's bars sit.
        int valueIndex = iconIndex.size() - 1;
        for (int i = 0; i < iconIndex.size(); i++) {
            final KpiValueSetting valueItem = new KpiValueSetting();

            double margin = barWidth * i + 4;
            String emStyle = " right: -1px;";
            // In pattern 3 the mirrored second half reuses the first half's positions in reverse.
            // For three icons, rows 3, 4 and 5 sit at 2, 1 and 0 bar widths, with their marker
            // style anchored on the left.
            if (getScorePattern() == 3 && i >= iconNumber) {
                margin = barWidth * valueIndex + 4;
                emStyle = " left: -2px;";
            }

            // The last slot becomes the closing boundary row, set to the end opposite the first
            // row. It gets no barDom and does not decrement valueIndex.
            if (i == iconIndex.size() - 1) {
                if (getScorePattern() == 3) {
                    valueItem.setMessCode("#ebi.worst#(#ebi.low#)");
                    valueItem.setValue(minValue);
                } else {
                    valueItem.setMessCode("ebi.worst");
                    if (getScorePattern() == 2) {
                        valueItem.setValue(maxValue);
                    } else {
                        valueItem.setValue(minValue);
                    }
                }
            } else {
                valueItem.setMessCode("#ebi.threshold#" + valueIndex);
                valueIndex--;
                // Pattern 2 climbs from the minimum; the other patterns descend from the maximum,
                // one step per slot.
                if (getScorePattern() == 2) {
                    valueItem.setValue(minValue + rate * (i + 1));
                } else {
                    valueItem.setValue(maxValue - rate * (i + 1));
                }
                valueItem.setBarDom(emStyle);
            }

            String color = "";
            // Pattern 3 reads the colour array from its last entry back to the first and then
            // forward again, so three icons use indexes 2,1,0,0,1,2; the other patterns read it
            // forward from index 0.
            if (i >= iconNumber) {
                if (iconNumber == 3) {
                    if (getScorePattern() == 3) {
                        color = threeColor[i - iconNumber];
                    } else {
                        color = threeColor[2 - (i - iconNumber)];
                    }
                } else {
                    if (getScorePattern() == 3) {
                        color = fiveColor[i - iconNumber];
                    } else {
                        color = fiveColor[4 - (i - iconNumber)];
                    }
                }
            } else {
                if (iconNumber == 3) {
                    if (getScorePattern() == 3) {
                        color = threeColor[2 - i];
                    } else {
                        color = threeColor[i];
                    }
                } else {
                    if (getScorePattern() == 3) {
                        color = fiveColor[4 - i];
                    } else {
                        color = fiveColor[i];
                    }
                }
            }
            // The solid background comes first and the WebKit gradient from white second, so the
            // gradient wins where supported and the solid colour remains otherwise.
            valueItem.setBarStyle("width:" + barWidth + "px;" +
                    "margin-left:" + margin + "px;" +
                    "background:#" + color + ";" +
                    "background:-webkit-linear-gradient(left,#fff,#" + color + ");");
            valueItem.setIconIndex(iconIndex.get(i));
            // Indicator 17 gets a fontColor class instead of kpiIcon. Both forms add the icon
            // folder and the row's icon code, for example check1_5.
            if (getIndicatorId() != 17) {
                valueItem.setIconClass("kpiIcon " + kpiSetting.getString("kpiFolder") + "_" + valueItem.getIconIndex());
            } else {
                valueItem.setIconClass("fontColor " + kpiSetting.getString("kpiFolder") + "_" + valueItem.getIconIndex());
            }
            valueSetting.add(valueItem);
        }
    }

    /**
     * Refreshes only the icon classes, leaving values and bars unchanged. The leading boundary row
     * has no icon code, so it is skipped.
     */
    private void changeIcon() {
        for (KpiValueSetting item : valueSetting) {
            if (!StringLib.isEmpty(item.getIconIndex())) {
                if (getIndicatorId() != 17) {
                    item.setIconClass("kpiIcon " + kpiSetting.getString("kpiFolder") + "_" + item.getIconIndex());
                } else {
                    item.setIconClass("fontColor " + kpiSetting.getString("kpiFolder") + "_" + item.getIconIndex());
                }
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Dispatches on the id of the changed component; each branch rebuilds or restyles the rows
        // and re-renders only the page areas affected.
        final String id = vce.getComponent().getId();
        if ("scorePattern".equals(id) || "bandMethod".equals(id)) {
            initValueSetting();
            WebUtil.update("thresholdContainer", "valuePanenl");
            // Re-runs the client preview script with the new pattern and method so it matches the
            // rebuilt rows.
            FacesUtil.getAssistant().execute("window.ebiFieldKpiSetting.initPreviewDom(" + getScorePattern() + ", " + getBandMethod() + ");");
        } else if ("iconCount".equals(id)) {
            // Growing the count appends icons indexed after the current last one (3 to 5 adds
            // indexes 4 and 5); shrinking drops icons from the tail. Either way the rows are
            // rebuilt afterwards.
            final int newIconNumber = (int) vce.getNewValue();
            if (newIconNumber > getUdfIcons().size()) {
                for (int i = getUdfIcons().size(); i < newIconNumber; i++) {
                    final UdfKpiIcon udfIcon = new UdfKpiIcon();
                    udfIcon.setIndex(i + 1);
                    udfIcons.add(udfIcon);
                }
            } else if (newIconNumber < getUdfIcons().size()) {
                // keeps removing at the same index until the list is down to the new size
                for (int i = newIconNumber; i <= getUdfIcons().size() - 1; i++) {
                    getUdfIcons().remove(i--);
                }
            }
            initValueSetting();
            WebUtil.update("countContainer", "thresholdContainer");
        } else if ("fixTarget".equals(id)) {
            // Toggling the fixed flag clears the typed value, so an old entry is not carried over.
            kpiSetting.put("targetValue", "");
            WebUtil.update("targetContainer");
        } else if ("fixWorst".equals(id)) {
            kpiSetting.put("worstValue", "");
            WebUtil.update("worstContainer");
        } else if ("quantity".equals(id)) {
            initValueSetting();
            WebUtil.update("thresholdContainer");
        } else if ("udfIcon".equals(id)) {
            changeIcon();
            WebUtil.update("thresholdContainer");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent e) {
        // The base handler runs first for every command.
        super.actionPerformed(e);
        final String actionCommand = e.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            final List<String> emptyField = new ArrayList<>();
            // Target and worst are required only when not fixed, and the calculated field only
            // when the caller enabled it. All missing names are reported in one message, and the
            // dialog stays open.
            if (!isFixedTargetValue() && StringLib.isEmpty(kpiSetting.getString("targetValue"))) {
                emptyField.add(CawGlobal.getMess("ebi.targetValue"));
            }
            if (!isFixedWorstValue() && StringLib.isEmpty(kpiSetting.getString("worstValue"))) {
                emptyField.add(CawGlobal.getMess("ebi.worstValue"));
            }
            if ((boolean) controller.getVariable("enableCalcField") && StringLib.isEmpty(getCalcField())) {
                emptyField.add(CawGlobal.getMess("ebi.kpiCalcField"));
            }
            if (!emptyField.isEmpty()) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("ebiFieldKpiSettingForm"), FacesMessage.SEVERITY_ERROR, WebUtil.encodeMess("msg.requiredFieldMiss"), String.format(WebUtil.encodeMess("core.requiredEmpty"), StringLib.genUnionString(", ", emptyField)));
                return;
            }
            // Each interior row must be at least its lower neighbour and below its higher
            // neighbour. For example, 120, 80, 40 passes while 120, 120, 40 fails. The first and
            // last rows serve only as neighbours.
            for (int i = 1; i < valueSetting.size() - 1; i++) {
                final KpiValueSetting prevSetting = valueSetting.get(i - 1);
                final KpiValueSetting curSetting = valueSetting.get(i);
                final KpiValueSetting nextSetting = valueSetting.get(i + 1);
                if (curSetting.getValue() >= Math.max(prevSetting.getValue(), nextSetting.getValue()) || curSetting.getValue() < Math.min(prevSetting.getValue(), nextSetting.getValue())) {
                    MessageUtil.postMessage(WebUtil.getFacesId("ebiFieldKpiSettingForm"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("ebi.kpiValueBetween").replace("%1", CawGlobal.getMess(curSetting.getMessCode())).replace("%2", CawGlobal.getMess(prevSetting.getMessCode())).replace("%3", CawGlobal.getMess(nextSetting.getMessCode())));
                    return;
                }
            }
            // Joins the row values into the "range" string that initialized reads back, adding "%"
            // after each value under band method 1.
            final StringBuilder range = new StringBuilder();
            for (KpiValueSetting item : valueSetting) {
                if (range.length() != 0) {
                    range.append(";");
                }
                range.append(item.getValue());
                if (getBandMethod() == 1) {
                    range.append("%");
                }
            }
            kpiSetting.put("range", range.toString());
            // Stores the icons as a JSON string so that initialized can parse them back.
            kpiSetting.put("udfIcons", JSON.toJSONString(udfIcons));
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, kpiSetting);
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("clear".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, new JSONObject());
        } else if ("indicatorChanged".equals(actionCommand)) {
            // The new indicator id and its icon folder come from request parameters; choosing the
            // current indicator again does nothing.
            final String indicatorId = FacesUtil.getRequestParamMap().get("indicatorId");
            if (StringLib.isEqual(indicatorId, kpiSetting.getString("indicatorId"))) {
                return;
            }
            setModified(true);
            final String kpiFolder = FacesUtil.getRequestParamMap().get("kpiFolder");
            kpiSetting.put("kpiFolder", kpiFolder);
            // Read before indicatorId is replaced, because isShowIconNumber reads that key from
            // kpiSetting. Indicators outside the five-icon list are held at three icons.
            final boolean showIconNumber = isShowIconNumber();
            kpiSetting.put("indicatorId", indicatorId);
            if (!isShowIconNumber()) {
                kpiSetting.put("iconNumber", 3);
            }
            // A full rebuild, including re-rendering the quantity control, is needed only when the
            // indicator's five-icon capability changes; otherwise only the icon classes are
            // refreshed.
            if (showIconNumber != isShowIconNumber()) {
                initValueSetting();
                WebUtil.update("quantityContainer", "thresholdContainer", "showValueContainer");
            } else {
                changeIcon();
                WebUtil.update("thresholdContainer", "showValueContainer");
            }
        }
    }

    /**
     * Like the other int getters here, returns 0 when the key is absent, as fastjson's getIntValue
     * does.
     */
    public int getScorePattern() {
        return kpiSetting.getIntValue("pattern");
    }

    public void setScorePattern(int pattern) {
        kpiSetting.put("pattern", pattern);
    }

    public int getBandMethod() {
        return kpiSetting.getIntValue("method");
    }

    public void setBandMethod(int method) {
        kpiSetting.put("method", method);
    }

    public JSONObject getKpiSetting() {
        return kpiSetting;
    }

    public void setKpiSetting(JSONObject kpiSetting) {
        this.kpiSetting = kpiSetting;
    }

    public int getIconNumber() {
        return kpiSetting.getIntValue("iconNumber");
    }

    public void setIconNumber(int iconNumber) {
        kpiSetting.put("iconNumber", iconNumber);
    }

    public int getUdfIconNumber() {
        return kpiSetting.getIntValue("udfIconNumber");
    }

    public void setUdfIconNumber(int iconNumber) {
        kpiSetting.put("udfIconNumber", iconNumber);
    }

    public List<UdfKpiIcon> getUdfIcons() {
        return udfIcons;
    }

    public boolean isShowValue() {
        return kpiSetting.getBooleanValue("showValue");
    }

    public void setShowValue(boolean showValue) {
        kpiSetting.put("showValue", showValue);
    }

    public boolean isFixedTargetValue() {
        return kpiSetting.getBooleanValue("fixed_targetValue");
    }

    public void setFixedTargetValue(boolean fixedTargetValue) {
        kpiSetting.put("fixed_targetValue", fixedTargetValue);
    }

    public boolean isFixedWorstValue() {
        return kpiSetting.getBooleanValue("fixed_worstValue");
    }

    public void setFixedWorstValue(boolean fixedWorstValue) {
        kpiSetting.put("fixed_worstValue", fixedWorstValue);
    }

    public Object getTargetValue() {
        return kpiSetting.get("targetValue");
    }

    public void setTargetValue(Object targetValue) {
        kpiSetting.put("targetValue", targetValue);
    }

    public Object getWorstValue() {
        return kpiSetting.get("worstValue");
    }

    public void setWorstValue(Object worstValue) {
        kpiSetting.put("worstValue", worstValue);
    }

    public List<MessComboOption> getNumColsOption() {
        return numColsOption;
    }

    /**
     * Returns false when indicatorId is absent, since getString then yields null and the resulting
     * "'null'" is not in the list.
     */
    public boolean isShowIconNumber() {
        return fiveIconIndicator.contains("'" + kpiSetting.getString("indicatorId") + "'");
    }

    /**
     * Parses the same indicatorId string as an int; it is used only to single out indicator 17.
     */
    public int getIndicatorId() {
        return kpiSetting.getIntValue("indicatorId");
    }

    public List<KpiValueSetting> getValueSetting() {
        return valueSetting;
    }

    public String getCalcField() {
        return kpiSetting.getString("calcField");
    }

    public void setCalcField(String calcField) {
        kpiSetting.put("calcField", calcField);
    }
}
