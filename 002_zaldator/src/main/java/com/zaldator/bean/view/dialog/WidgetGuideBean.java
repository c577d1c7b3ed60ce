/*
 * A view-scoped wizard dialog bean for picking a desktop widget from the installed apps,
 * configuring it, and returning it as a DeskWidget. The inner WidgetHelper holds every app's
 * widgets and a filtered, pageable subset driven by the search text and the app combo. When the
 * wizard validates the widget step, the chosen app and widget name are resolved to a WidgetPlugin.
 * At that point the option beans of an earlier choice are removed from the view map and deskWidget
 * is reset for the new widget. The "widgetFinished" action finds the option bean of the current
 * widget in the view map and, once it reports ready, closes the dialog with deskWidget carrying
 * its option.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.widget.WidgetOptionBean;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.app.UIPlugin;
import com.zaldator.core.share.app.WidgetPlugin;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.component.wizard.WizardChangeEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.pluginList.PluginHelper;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.util.WidgetUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

@ManagedBean(name="widgetGuide")
@ViewScoped
public class WidgetGuideBean extends ViewBean{

    private static final long serialVersionUID = 755104005651842878L;
    /**
     * Search state and the filtered widget list shown in the wizard's list step.
     */
    private WidgetHelper widgetHelper;
    /**
     * Combo options for the app filter, built lazily on first use.
     */
    private List<ComboOption> appOption;
    /**
     * The widget chosen at the last successful validation; null until then.
     */
    private WidgetPlugin widget;
    /**
     * The widget being assembled and returned on finish; it keeps its layout and option across
     * steps unless the app or name changes.
     */
    private DeskWidget deskWidget;


    @Override
    protected void initialized() {
        // Both are created fresh for each view; the WidgetHelper constructor loads the widgets of
        // all apps.
        widgetHelper = new WidgetHelper();
        deskWidget = new DeskWidget();
    }

    public WidgetHelper getWidgetHelper() {
        return widgetHelper;
    }

    public void seachWidget() {
        // The search text comes from the request, while the app filter is kept from the helper's
        // current state.
        String text = FacesUtil.getRequestParamMap().get("searchText");
        widgetHelper.update(text,widgetHelper.getApp());
        WebUtil.update("widgetList");
    }

    public DeskWidget getDeskWidget() {
        return deskWidget;
    }

    public List<ComboOption> getAppOption() {
        // Built once per bean. The first option "ALL" means no app filter, the same value
        // WidgetHelper checks for, and each app follows with its name as value and its description
        // as message code.
        if(appOption == null){
            appOption = new ArrayList<>();
            MessComboOption option = new MessComboOption();
            option.setValue("ALL");
            option.setMessCode("all");
            appOption.add(option);
            List<App> appList = AppManager.getAppList();
            for(App app : appList){
                option = new MessComboOption();
                option.setValue(app.getName());
                option.setMessCode(app.getDescription());
                appOption.add(option);
            }
        }
        return appOption;
    }

    public void validateWidget(FacesContext context, UIComponent component, WizardChangeEvent event){
        // app and widget come from request parameters; if either is empty, the step fails.
        String app = FacesUtil.getRequestParamMap(context).get("app");
        String widgetName = FacesUtil.getRequestParamMap(context).get("widget");
        if(StringLib.isEmpty(app) || StringLib.isEmpty(widgetName)){
            event.setValid(false);
            return ;
        }
        // When the choice differs from the previous widget, the option beans bound to the old
        // widget are destroyed so that its settings do not linger in the view.
        if(widget != null && (!app.equals(widget.getApp()) || !widgetName.equals(widget.getName()))){
            UIViewRoot root = context.getViewRoot();
            if(root != null) {
                Map<String, Object> viewMap = root.getViewMap();
                if(viewMap != null) {

                    // Keys are collected first and destroyed after the loop, so the view map is
                    // not changed while it is iterated.
                    Set<String> removedKeys = new HashSet<>();
                    for(Map.Entry<String, Object> entry: viewMap.entrySet()) {
                        Object viewObj = entry.getValue();
                        if(viewObj == null) continue;
                        if(viewObj instanceof WidgetOptionBean) {
                            if(widget.getApp().equals(((WidgetOptionBean)viewObj).getApp())
                                && widget.getName().equals(((WidgetOptionBean)viewObj).getName())) {
                                removedKeys.add(entry.getKey());
                            }
                        }
                    }

                    for(String removeBean: removedKeys) {
                        FacesUtil.destroyViewBean(context, removeBean);
                    }

                }
            }
        }
        // An unknown app and widget pair fails the step and leaves widget null.
        widget = WidgetUtil.getWidgetPlugin(app,widgetName);
        if(widget == null){
            event.setValid(false);
            return ;
        }
        // deskWidget is reset only when the choice differs from what it already holds, so
        // returning to this step with the same widget keeps its layout and option.
        if(!app.equals(deskWidget.getApp()) || !widgetName.equals(deskWidget.getName())){
            deskWidget.setApp(widget.getApp());
            deskWidget.setName(widget.getName());
            deskWidget.setDescription(CawGlobal.getMess(widget.getMess()));
            // The layout is reset and the option cleared because they belonged to the earlier
            // widget.
            deskWidget.getLayout().reset();
            deskWidget.setOption(null);
        }
    }

    public void wizardChanged(WizardChangeEvent event){
        // Entering the option step refreshes its area so that the current widget's option form is
        // shown.
        if(event.getVisitStep().equals("widgetOption")){
            WebUtil.update("widgetOption");
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Only the app combo is handled: the list is filtered again with the current search text
        // and the new app.
        if(vce.getComponent().getId().equals("app")){
          widgetHelper.update(widgetHelper.getSerachText(),(String)vce.getNewValue());
          WebUtil.update("widgetList");
        }
    }
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if(vae.getActionCommand().equals("widgetFinished")){
            // The option bean is found in the view map by the current widget's app and name, and
            // the first match is used.
            UIViewRoot root = FacesUtil.getContext().getViewRoot();
            if(root != null) {
                Map<String, Object> viewMap = root.getViewMap();
                if(viewMap != null) {
                    WidgetOptionBean optionBean = null;
                    for(Map.Entry<String, Object> entry: viewMap.entrySet()) {
                        Object viewObj = entry.getValue();
                        if(viewObj == null) continue;
                        if(viewObj instanceof WidgetOptionBean) {
                            if(widget.getApp().equals(((WidgetOptionBean)viewObj).getApp())
                                && widget.getName().equals(((WidgetOptionBean)viewObj).getName())) {
                                optionBean = (WidgetOptionBean) viewObj;
                                break;
                            }
                        }
                    }
                    // The dialog closes only when the option bean exists and reports ready;
                    // otherwise the action does nothing and the wizard stays open.
                    if(optionBean != null && optionBean.isReady()) {
                        Object option = optionBean.getOption();
                        deskWidget.setOption(option);
                        ((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, deskWidget);
                    }
                }
            }



        }
    }

    public WidgetPlugin getWidget() {
        return widget;
    }

    public void setWidget(WidgetPlugin widget) {
        this.widget = widget;
    }




    public class WidgetHelper implements PluginHelper{
        /**
         * The initial state is an empty search over "ALL" apps, which matches the full list copied
         * in the constructor.
         */
        private String serachText = "";
        private String app = "ALL";
        /**
         * Every widget of every app; filtering runs over this list, and widgets holds the current
         * result.
         */
        Collection<UIPlugin> allWidgets = new ArrayList<>();
        Collection<UIPlugin> widgets = new ArrayList<>();

        public WidgetHelper() {
            List<App> appList = AppManager.getAppList();
            for(App app : appList){
             allWidgets.addAll(app.getWidgets().values());
            }
            // The list starts unfiltered.
            widgets.addAll(allWidgets);
        }

        public void update(String searchText,String app){
            this.serachText = searchText;
            this.app = app;
            widgets.clear();
            // Matching uses StringLib's search pattern with find, so a match anywhere in the text
            // counts.
            Pattern pattern = StringLib.getSearchPattern(searchText, true);
            allWidgets.stream().filter(plugin ->{
                // With an app other than "ALL", widgets of other apps are dropped before any text
                // check.
                if(!"ALL".equals(app)){
                   if(!plugin.getApp().equals(app)){
                       return false;
                   }
                }
               // The widget's message text is checked first. If it does not match, the description
               // message is tried when one is set, and the plain description is tried only when no
               // description message exists.
               if(pattern.matcher(CawGlobal.getMess(plugin.getMess())).find()){
                   return true;
               }else if(!StringLib.isEmpty(plugin.getDescMess())){
                   if(pattern.matcher(CawGlobal.getMess(plugin.getDescMess())).find()){
                       return true;
                   }
               }else if(pattern.matcher(plugin.getDescription()).find()){
                   return true;
               }

                return false;
            }).forEach(plugin ->{
                widgets.add(plugin);
            });
        }

        @Override
        public Iterator<UIPlugin> getPlugins(int pageNum, int pageNo) {
            if(pageNo <= 0){
                pageNo = 1;
            }
            return widgets.stream().skip((pageNo-1)*pageNum).limit(pageNum).iterator();
        }

        @Override
        public int getPageCount(int pageNum) {
            // Ceiling division: 25 widgets at 10 per page give floorDiv 2, plus 1 for the
            // remainder, so 3 pages; 0 widgets give 0.
            int size = widgets.size();
            int count = Math.floorDiv(size,pageNum);
            if(size % pageNum > 0){
                count++;
            }
            return count;
        }

        public String getSerachText() {
            return serachText;
        }

        public void setSerachText(String serachText) {
            this.serachText = serachText;
        }

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }
    }

}
