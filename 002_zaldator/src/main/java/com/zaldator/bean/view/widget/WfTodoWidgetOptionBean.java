/*
 * Backs the option dialog of the workflow to-do widget. Initialization adopts the option of the
 * widget passed to the dialog, or creates one whose due type defaults to "all". It also loads the
 * selectable modules and splits the option's stored module string into the tModules list that the
 * page binds to. When the "module" component changes, valueChange joins that list back into the
 * option's module string, so the list and the string match only after that event.
 */
package com.zaldator.bean.view.widget;

import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.widget.WfTodoOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "wfTodoWidgetOption")
@ViewScoped
public class WfTodoWidgetOptionBean extends ViewBean implements WidgetOptionBean {
    private static final long serialVersionUID = -3677034789209977474L;

    private WfTodoOption option;
    private Map<String, String> moduleList;
    /**
     * Initialized at construction so the page never binds to null when no modules are stored.
     */
    private List<String> tModules = new ArrayList<>();

    @Override
    public String getApp() {
        return "caw";
    }

    @Override
    public String getName() {
        return "wfTodoWidget";
    }

    @Override
    protected void initialized() {
        super.initialized();
        DeskWidget widget = (DeskWidget) ((DialogController) controller).getParam("widget");

        if (widget == null) {
            option = new WfTodoOption();
            option.setDueType("all");
        } else {
            option = (WfTodoOption) widget.getOption();
        }
        moduleList = BpmJSFUtil.getModuleList();
        // An empty module string leaves tModules as the empty list created at construction.
        if (!StringLib.isEmpty(option.getModule())) {
            tModules = BpmShareUtil.splitModules(option.getModule());
        }
    }


    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Events from any other component are ignored.
        if (vce.getComponent().getId().equals("module")) {
            option.setModule(BpmShareUtil.connectStrings(tModules));
        }
    }

    @Override
    public Object getOption() {
        return option;
    }

    @Override
    public void setOption(Object option) {
        this.option = (WfTodoOption) option;
    }

    public Map<String, String> getModuleList() {
        return moduleList;
    }

    public void setModuleList(Map<String, String> moduleList) {
        this.moduleList = moduleList;
    }

    public List<String> gettModules() {
        return tModules;
    }

    public void settModules(List<String> tModules) {
        this.tModules = tModules;
    }
}
