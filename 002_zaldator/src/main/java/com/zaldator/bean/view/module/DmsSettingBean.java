/*
 * Backs a view-scoped settings page for the document-management settings record, adding handling
 * of allowed attachment and image file types to the generic module bean. initialized points the
 * controller at the global settings record id and seeds preset lists of document, archive and
 * image extensions. prepareData, run after create, refresh and a successful read, loads the main
 * table and splits the comma-separated image types into imgAllowTypes. Value changes and the
 * addDefaultTypes ajax handler rewrite the attachment types as a de-duplicated comma list. The
 * addAllImg and delAllImg actions fill or empty the image list, and beforeSaveAction joins that
 * list back into the record before saving.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.dto.ge.DmsSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.event.AjaxBehaviorEvent;

@ManagedBean(name = "dmsSetting")
@ViewScoped
public class DmsSettingBean extends ModuleBean implements VersionCompareDecorator {

    private static final long serialVersionUID = 1L;

    /**
     * Main table and its name, cached by prepareData; mainTableName prefixes the attachment-types
     * component id that valueChange checks.
     */
    SqlTable mainTable;
    String mainTableName;

    /**
     * Selectable image extensions, each keyed and valued by the same extension and built in
     * initialized; addAllImg copies its key set into imgAllowTypes.
     */
    private Map<String, String> imgTypeList;
    /**
     * Image extensions currently allowed, parsed from imgFileTypes by prepareData;
     * beforeSaveAction relies on prepareData having filled it.
     */
    private List<String> imgAllowTypes;

    @Override
    public void initialized() {
        super.initialized();
        // Uses the module's configured main table name only when none is set yet; prepareData
        // later overwrites it from the entity.
        if (StringLib.isEmpty(mainTableName))
            mainTableName = CawGlobal.getModule(getModuleController().getModule()).getMainTable();
        DmsSetting ds = CawGlobal.getDmsSetting();
        ((ModuleController)controller).setId(ds.getId());
        controller.setVariable("com.zaldator.draft.codeEqual", true);
        controller.setVariable("optionSelected", "yyyy/MM/dd");
        controller.setVariable("allFileTypes", true);
        // These three preset arrays are read back by getDefaultFileTypes under the same names that
        // addDefaultTypes accepts as ajax event names.
        controller.setVariable("docType", new String[] {"doc","docx","xls","xlsx","txt","htm","html","xhtml","xml","pdf","ppt","pptx","rtf","wps" });
        controller.setVariable("zipType", new String[] {"rar","zip","arj","gz","z","7z"});
        controller.setVariable("imageType", new String[] {"bmp","gif","jpg","ico","pic","png","tif"});

        imgTypeList = new HashMap<>();
        String[] arr = {"gif", "jpeg", "jpg", "png", "bmp"};
        for (String imgType: arr) {
            imgTypeList.put(imgType, imgType);
        }
    }

    @Override
    public void afterCreated(final ModuleAction action) {
        super.afterCreated(action);
        prepareData();
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        prepareData();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // Reloads the derived state only when the read reported success; a missing status counts
        // as false.
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)){
            prepareData();
        }

    }

    @Override
    protected boolean beforeSaveAction(final ModuleAction action) {
        boolean ok = super.beforeSaveAction(action);
        if (!ok)
            return false;

        final SqlEntity entity = (SqlEntity) action.getData(ModuleAction.ActionParam.entity);
        // A missing entity blocks the save.
        if(entity == null)
            return false;

        // Joins the allowed types with ", ". For [gif, png], the first pass gives "gif" and the
        // second gives "gif, png". An empty list yields an empty string.
        String types = "";
        for (String type: imgAllowTypes) {
            types += (types.isEmpty() ? "" : ", ") + type;
        }

        getMainData().setString(1, "imgFileTypes", types);
        return true;
    }

    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);
        CawBeanUtil.addActionParamKey("allFileTypes", ModuleAction.ActionType.save);
    }

    @Override
    protected boolean beforeDeleteAction(ModuleAction action) {
        // Vetoes every deletion, so the settings record cannot be removed through this page.
        return false;
    }

    public void prepareData() {
        mainTable = getMainData();
        mainTableName = getEntity().getMainTableName();
        imgAllowTypes = new ArrayList<>();
        // The all-types flag is on exactly when no attachment types are stored.
        controller.setVariable("allFileTypes", StringLib.isEmpty(mainTable.getString(1, "attFileTypes")));
        // Splits on commas with any surrounding whitespace, so "gif , png" gives [gif, png]. An
        // empty field gives one empty-string element.
        for (String type: getMainData().getString(1, "imgFileTypes").split("\\s*,\\s*")) {
            imgAllowTypes.add(type);
        }
    }

    @Override
    public void valueChange(final ValueChangeEvent vce) {
        super.valueChange(vce);
        UIComponent componnent = vce.getComponent();
        String id = componnent.getId();
        if (id == null) return;
        if ((mainTableName + "_attFileTypes").equals(id)) {
            // Empty input is ignored and leaves the stored value untouched.
            if (vce.getNewValue() == null || vce.getNewValue().toString().isEmpty()) {
                return;
            }
            String value = vce.getNewValue().toString().trim();
            String[] newValue = new String[0];
            if (!value.isEmpty()) {
                newValue = value.split("\\s*,\\s*");
            }
            // Arrays.toString wraps the items in brackets joined by ", ", and the substring strips
            // the brackets, so [pdf, doc] is stored as "pdf, doc".
            String notDuplicate = Arrays.toString(ListLib.removeDuplicated(newValue));
            SqlTable mainTable = getMainData();
            mainTable.setValue(1, "attFileTypes" , notDuplicate.substring(1, notDuplicate.length() - 1));
            WebUtil.update(id);
        } else if ("allFileTypes".equals(id)) {
            WebUtil.update("att_info");
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
    }

    public void addDefaultTypes(AjaxBehaviorEvent event) {
        // The behavior's event name selects which preset list to merge; any other name does
        // nothing.
        String actionCommand = ((OptionAjaxBehavior)event.getBehavior()).getEvent();
        if ("docType".equals(actionCommand) || "zipType".equals(actionCommand) || "imageType".equals(actionCommand)) {
            String[] defaultTypes = getDefaultFileTypes(actionCommand);
            SqlTable mainTable = getMainData();
            String fileTypes = mainTable.getString(1, "attFileTypes").trim();
            String[] types = new String[0];
            if (!fileTypes.isEmpty()) {
                types = mainTable.getString(1, "attFileTypes").trim().split("\\s*,\\s*");
            }
            // Existing types come first, then the preset. After de-duplication the result is
            // stored in the same bracket-stripped form that valueChange uses.
            String[] allTypes = ListLib.concat(types, defaultTypes);
            String notDuplicate = Arrays.toString(ListLib.removeDuplicated(allTypes));
            mainTable.setValue(1, "attFileTypes" , notDuplicate.substring(1, notDuplicate.length() - 1));
            // Marks the client page frame as modified when myFrame exists.
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
            WebUtil.update(mainTableName + "_attFileTypes");
        }
    }

    public String[] getDefaultFileTypes(String type) {
        // Casts the controller variable stored under that name in initialized.
        return (String[])controller.getVariable(type);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        if ("addAllImg".equals(vae.getActionCommand())) {
            List<String> textSearchTypes = new ArrayList<>();
            // Replaces the allowed list with a new list of every selectable extension; the order
            // follows the HashMap key set and is unspecified.
            textSearchTypes.addAll(getImgTypeList().keySet());
            setImgAllowTypes(textSearchTypes);
            FacesUtil.getAssistant().execute("if(myFrame){myFrame.setModified(true);}");
            WebUtil.update("imgTypes");
        }
        else if ("delAllImg".equals(vae.getActionCommand())) {
            // Empties the existing list in place instead of replacing it.
            getImgAllowTypes().clear();
            FacesUtil.getAssistant().execute("if(myFrame){myFrame.setModified(true);}");
            WebUtil.update("imgTypes");
        }
    }

    public Map<String, String> getImgTypeList() {
        return imgTypeList;
    }

    public void setImgTypeList(Map<String, String> imgTypeList) {
        this.imgTypeList = imgTypeList;
    }

    public List<String> getImgAllowTypes() {
        return imgAllowTypes;
    }

    public void setImgAllowTypes(List<String> imgAllowTypes) {
        this.imgAllowTypes = imgAllowTypes;
    }

    @Override
    public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
        String fieldName = "imgFileTypes";
        // Only imgFileTypes is compared; equal values give null, not an empty list.
        if (!entity.getMainData().getString(1, fieldName).equals(comparedEntity.getMainData().getString(1, fieldName))) {
            FieldLocator fl = new FieldLocator("dmssetting." + fieldName);

            fl.setData("tableName", "dmssetting");
            fl.setData("colName", fieldName);
            // The mode is DEL when this entity's value is empty, ADD when the compared one's is
            // empty, and otherwise MOD; the locator carries the compared entity's value.
            if (entity.getMainData().getString(1, fieldName).isEmpty())
                fl.setData("diffMode", EntityDiffDto.DiffMode.DEL.toString());
            else if (comparedEntity.getMainData().getString(1, fieldName).isEmpty())
                fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
            else
                fl.setData("diffMode", EntityDiffDto.DiffMode.MOD.toString());
            fl.setData("value", comparedEntity.getMainData().getString(1, fieldName));

            List<FieldLocator> locators = new ArrayList<>();
            locators.add(fl);
            return locators;
        }
        return null;
    }
}
