/*
 * Lets the user choose, per function group, which functions are shown. initBean builds
 * showFuncsDto from the static ModuleFuncSettingBean.showFuncs map of group to ordered function
 * codes, looking each code up in the menu function map and localizing its description. initialized
 * reads the dialog's groupSetting. A lookup whose component id is "mlookup_" plus a group name is
 * offered that group's functions not yet shown. Confirm writes the edited code lists back into the
 * static map and closes the dialog with OK.
 */
package com.zaldator.bean.view.module.moduleFuncSetting;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.ModuleGroupSetting;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuFuncUtil;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "funcFilter")
@ViewScoped
public class FuncFilterBean extends ViewBean implements Serializable {

    private static final long serialVersionUID = 3953596237543263840L;

    /**
     * Group name to the function dtos currently shown for it. The page edits these lists, and
     * confirm reads them back.
     */
    private Map<String, List<StLookupDto>> showFuncsDto = new HashMap<>();

    private ModuleGroupSetting groupSetting = new ModuleGroupSetting();

    @PostConstruct
    public void initBean() {

        for(Map.Entry<String, LinkedHashSet<String>> entry : ModuleFuncSettingBean.showFuncs.entrySet()) {
            List<StLookupDto> showDtos = new ArrayList<>();

            for(String func : entry.getValue()) {
                // Codes with no entry in the function map are dropped silently, so they also
                // vanish from the static map after confirm.
                StLookupDto dto = MenuFuncUtil.getFuncMap().get(func);
                if(dto != null) {
                    // The description is localized on the object returned by ClassLib.copyObject,
                    // not on the entry read from the function map.
                    StLookupDto newDto = ClassLib.copyObject(dto);
                    newDto.setDesc(CawGlobal.getMess(newDto.getDesc()));
                    showDtos.add(newDto);
                }
            }

            showFuncsDto.put(entry.getKey(), showDtos);
        }
    }

    @Override
    protected void initialized() {
        groupSetting = (ModuleGroupSetting) (((DialogController) controller).getParam("groupSetting"));
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if(StringLib.isEqual(action, "confirm")) {
            for(Map.Entry<String, List<StLookupDto>> entry : showFuncsDto.entrySet()) {
                // LinkedHashSet keeps the order of the edited list and collapses duplicate codes
                // into one.
                LinkedHashSet<String> showFun = new LinkedHashSet<>();
                for(StLookupDto dto : entry.getValue()) {
                    showFun.add(dto.getCode());
                }
                // Only groups present in showFuncsDto are replaced. Other entries of the static
                // map keep their old value.
                ModuleFuncSettingBean.showFuncs.put(entry.getKey(), showFun);
            }
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
        } else if(StringLib.isEqual(action, "cancel")) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        if(event.getComponentId().startsWith("mlookup_")) {
            // "mlookup_" is 8 characters long, so "mlookup_Basic" yields the group name "Basic".
            String groupName = event.getComponentId().substring(8);
            if(StringLib.isEmpty(groupName)) {
                return;
            }

            Set<String> funNames = new HashSet<>();

            funNames.addAll(groupSetting.getFuncGroupMap().get(groupName));

            List<StLookupDto> showList = showFuncsDto.get(groupName);
            // Subtracts the functions already shown from the group's full set. For example, group
            // funcs {A,B,C} with A shown passes {B,C} as "showFuncs".
            for(StLookupDto dto : showList) {
                if(funNames.contains(dto.getCode())) {
                    funNames.remove(dto.getCode());
                }
            }
            event.getLookupAction().getParam().addParam("showFuncs", funNames);
        }
    }

    public Map<String, List<StLookupDto>> getShowFuncsDto() {
        return showFuncsDto;
    }

    public void setShowFuncsDto(Map<String, List<StLookupDto>> showFuncsDto) {
        this.showFuncsDto = showFuncsDto;
    }
}
