/*
 * Tab container component that keeps its settings in JSF state and resolves which child tab is
 * active for each request. Attribute setters store values through getStateHelper; tab position,
 * alignment and style are checked against small enums so only known names are kept. The active tab
 * is read from the activeTab attribute, then resolved into a client id by getActiveID and cached
 * as transient state. TabViewRenderer.decode overrides that cache from the request, and both
 * renderers read it while encoding. The single icon option becomes the icon shown in each header
 * link, and the header part is declared as a structure drawn by TabHeaderRender.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.StructureComponent;
import com.zaldator.ui.config.ComponentStructure;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.handler.StructureComponentHandler;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.el.ValueExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "clipboard.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.tabView", name = "tabView", rendererType = "com.zaldator.faces.tabView",
        handlerClass = StructureComponentHandler.class, category = "Panel Elements")
public class TabView extends UIPanel implements ClientBehaviorHolder, NamingContainer, OptionContainer, CawComponent,
        BootstrapColorable,StructureComponent {

    // State keys for the helper. All constants use the no-argument constructor, so toString gives
    // the constant name; the String constructor would allow a different key text.
    protected enum TabViewPropertyKeys {
        tabStyle,  styleClass, style, icon, tabMenu, tabPosition, tabAlign, bordered, visible, colorful, activeTab, syncActive;
        String toString;

        TabViewPropertyKeys(String toString) {
            this.toString = toString;
        }

        TabViewPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    protected enum TabStyle {
        tab, pill, card
    }

    protected enum TabPosition {
        above, right, below, left
    }

    protected enum TabAlign {
        left, center, right
    }

    // Sets the renderer type for child tabs as a component attribute when the view is built.
    public TabView() {
        getAttributes().put("tab.renderType", "com.zaldator.faces.tabContent");
    }

    // This family, together with the renderer type, is what TabViewRenderer is registered for.
    public String getFamily() {
        return "com.macfaces.component";
    }

    // The deprecated default tab shares the activeTab key, so defaultTab and activeTab read and
    // write the same value.
    @Deprecated
    public void setDefaultTab(String tabID) {
        getStateHelper().put(TabViewPropertyKeys.activeTab, tabID);
    }

    @Deprecated
    public String getDefaultTab() {
        return (String) getStateHelper().eval(TabViewPropertyKeys.activeTab);
    }

    public void setActiveTab(String tabID) {
        getStateHelper().put(TabViewPropertyKeys.activeTab, tabID);
    }

    public String getActiveTab() {
        return (String) getStateHelper().eval(TabViewPropertyKeys.activeTab);
    }

    // Enum.valueOf rejects any name outside the enum with IllegalArgumentException, so only above,
    // right, below or left is stored; reading without a stored value gives above.
    public void setTabPosition(String position) {
        getStateHelper().put(TabViewPropertyKeys.tabPosition, TabPosition.valueOf(position).name());
    }

    public String getTabPosition() {
        return (String) getStateHelper().eval(TabViewPropertyKeys.tabPosition, TabPosition.above.name());
    }

    public void setTabAlign(String align) {
        getStateHelper().put(TabViewPropertyKeys.tabAlign, TabAlign.valueOf(align).name());
    }

    public String getTabAlign() {
        return (String) getStateHelper().eval(TabViewPropertyKeys.tabAlign, TabAlign.left.name());
    }

    public void setTabStyle(String tabStyle) {
        getStateHelper().put(TabViewPropertyKeys.tabStyle, TabStyle.valueOf(tabStyle).name());
    }

    // Defaults to card when no style was set, and TabHeaderRender maps card to nav-cards styling.
    public String getTabStyle() {
        return (String) getStateHelper().eval(TabViewPropertyKeys.tabStyle, TabStyle.card.name());
    }

    public void setBordered(boolean bordered) {
        getStateHelper().put(TabViewPropertyKeys.bordered, bordered);
    }

    public boolean isBordered() {
        return (boolean) getStateHelper().eval(TabViewPropertyKeys.bordered, false);
    }

    @Override
    public String getRole() {
        return "tabView";
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(TabViewPropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(TabViewPropertyKeys.styleClass);
    }

    public void setStyle(String style) {
        getStateHelper().put(TabViewPropertyKeys.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(TabViewPropertyKeys.style);
    }

    @Override
    public String getCawObj() {
        return null;
    }

    public void setColorStyle(String colorStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.colorStyle, colorStyle);
    }

    @Override
    public String getColorStyle() {
        // Falls back to the name of BootstrapColor.undefined when no colour style was stored.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, CawUI.BootstrapColor.undefined.name());
    }

    public void setColorful(boolean colorful) {
        getStateHelper().put(TabViewPropertyKeys.colorful, colorful);
    }

    public boolean isColorful() {
        return (boolean) getStateHelper().eval(TabViewPropertyKeys.colorful, false);
    }

    public void setTabMenu(boolean showMenu) {
        getStateHelper().put(TabViewPropertyKeys.tabMenu, showMenu);
    }
    public boolean isTabMenu() {
        return (boolean) getStateHelper().eval(TabViewPropertyKeys.tabMenu, false);
    }

    private static final Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(Arrays.asList("shown",
            "hidden", "beforeShow", "beforeHide"));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public String getDefaultEventName() {
        // One of EVENT_NAMES.
        return "shown";
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(TabViewPropertyKeys.visible, visible);
    }

    @Override
    public boolean isVisible() {
        return (boolean) getStateHelper().eval(TabViewPropertyKeys.visible, true);
    }

    public void setSyncActive(boolean syncActive) {
        getStateHelper().put(TabViewPropertyKeys.syncActive, syncActive);
    }

    public boolean isSyncActive() {
        return (boolean) getStateHelper().eval(TabViewPropertyKeys.syncActive, false);
    }

    // When activeTab is bound to an EL expression, the value is pushed into the model through that
    // expression. Otherwise it is kept in local state, where getActiveTab will read it.
    public void updateActive(String activeTabValue) {
        ValueExpression ve = getValueExpression("activeTab");
        if(ve != null) {
            ve.setValue(FacesUtil.getContext().getELContext(), activeTabValue);
        } else {
            setActiveTab(activeTabValue);
        }
    }

    public void setActiveIcon(ImageObject image) {
        getStateHelper().put(TabViewPropertyKeys.icon, image);
    }

    public ImageObject getActiveIcon() {
        return (ImageObject) getStateHelper().eval(TabViewPropertyKeys.icon);
    }

    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        if("icon".equals(optionName))
            return String.class;
        return null;
    }

    // Only the icon option is accepted, and applyOption turns it into the active icon. It does not
    // look at the option's name, so it relies on optionAccept filtering first.
    @Override
    public boolean optionAccept(String optionName) {
        return "icon".equals(optionName);
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        setActiveIcon(new ImageOption(option));
    }

    // Declares one part named header that is drawn with the tabHeader renderer type of
    // TabHeaderRender; TabViewRenderer draws it through the header facet.
    private static final Collection<ComponentStructure> structures = Collections.unmodifiableCollection(
            Arrays.asList(new ComponentStructure("header", "com.zaldator.faces.tabHeader")));

    @Override
    public Collection<ComponentStructure> getStructure() {
        return structures;
    }

    // Resolves the client id of the active tab: the configured one if usable, else the first enabled rendered child
    protected String getActiveID(FacesContext context) {
        // The resolved id is cached in transient state under activeTab. Transient state is not
        // saved with the view, so it is worked out again on each request unless setActiveID filled
        // it first.
        String ID = (String) getTransientStateHelper().getTransient("activeTab");
        if(ID == null) {
            List<UIComponent> children = getChildren();

            String activeID = getActiveTab();
            // The configured id is compared with each child's plain id. Hidden children, and
            // children whose disabled attribute is true, are skipped, so a configured tab that is
            // hidden or disabled does not count.
            if(activeID != null) {
                for (UIComponent child: children) {
                    if(!child.isRendered() || (Boolean) child.getAttributes().getOrDefault("disabled", false)) {
                        continue;
                    }
                    if(activeID.equals(child.getId())) {
                        ID = child.getClientId(context);
                        break;
                    }
                }
            }
            // The fallback picks the first child that is rendered and not disabled, of any
            // component type. For example, with children a (disabled), b and c and activeTab set
            // to a, a is skipped in both loops and b's client id is returned.
            if(ID == null) {
                if(children.size() > 0) {
                    for (UIComponent child: children) {
                        if(!child.isRendered() || (Boolean) child.getAttributes().getOrDefault("disabled", false)) {
                            continue;
                        }
                        ID = child.getClientId(context);
                        break;
                    }
                }
            }
            // When no child qualifies, null is returned and nothing is cached, so later calls
            // search again.
            if(ID != null)
                getTransientStateHelper().putTransient("activeTab", ID);
        }
        return ID;
    }

    // Called from TabViewRenderer.decode, so a tab chosen in the request takes the place of the
    // configured one for the rest of that request.
    protected void setActiveID(String activeID) {
        getTransientStateHelper().putTransient("activeTab", activeID);
    }

    // Builds the pane id from this view, the part name tab and the child's plain id.
    // TabViewRenderer uses it for the pane's id and TabHeaderRender uses it for the link's href.
    protected String getTabID(FacesContext context, UIComponent tab) {
        return RenderUtil.getClientId(context, this, "tab", tab.getId());
    }
}
