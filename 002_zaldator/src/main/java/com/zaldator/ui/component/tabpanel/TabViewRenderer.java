/*
 * Renders the tab view container: a wrapping div, the header strip, an optional fixed header facet
 * and one content pane for each rendered Tab, followed by the client script registration. Decoding
 * copies the tab id posted in activeTab into TabView's per-request active id before client
 * behaviours are decoded. Encoding then reads that id both here, to open the matching pane, and in
 * TabHeaderRender, to mark the matching link. On a partial update only the header is sent again,
 * and only when the update target is the header part's client id.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.tabView")
public class TabViewRenderer extends CawCoreRenderer {

    /**
     * Only Tab children are matched by plain id, and the first match wins. An empty or missing
     * activeTab parameter leaves the active tab as resolved from configuration.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);
        if (!shouldDecode(component)) {
            return;
        }
        String tabID = FacesUtil.getRequestParamMap(context).get("activeTab");
        if(!FacesUtil.isEmpty(tabID)) {
            for (UIComponent child: component.getChildren()) {

                if(child instanceof Tab && child.getId().equals(tabID)) {
                    ((TabView) component).setActiveID(child.getClientId(context));
                    break;
                }
             }
        }
        // Client behaviours are decoded on every request that passes shouldDecode, whether or not
        // a tab id was posted.
        decodeBehaviors(context, component);
    }

    /**
     * Children are drawn inside encodeEnd, each wrapped in its own pane div, so the default child
     * encoding is replaced by an empty method to avoid drawing them twice.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // In a partial update the target recorded for this component picks what to send again; any
        // target other than the header part produces no output.
        if (FacesAssistant.getCurrentInstance().isPartialUpdate(component)) {
            encodeAjaxUpdate(context, component);
        } else {
            encodeMarkup(context, component);
            encodeScript(context, component);
        }
    }

    protected void encodeAjaxUpdate(FacesContext context, UIComponent component) throws IOException {
        String target = FacesAssistant.getCurrentInstance().getPartialUpdate().get(component.getClientId(context));
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        if (getClientId(context, component, "header").equals(target)) encodeTabHeader(builder, context, component);
    }


    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        TabView tabView = (TabView) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        createComponentDiv(builder, context, component);

        builder.setAttribute("role", "tabview");

        // The position name becomes a class such as tabs-left. Alignment classes apply only above
        // or below, and a side position gets clearfix instead.
        builder.addClass("tabs-" + tabView.getTabPosition());
        TabView.TabPosition position = TabView.TabPosition.valueOf(tabView.getTabPosition());

        switch (TabView.TabPosition.valueOf(tabView.getTabPosition())) {
            case above:
            case below:
                builder.addClass("tab-align-" + tabView.getTabAlign());
                break;
            case left:
            case right:
                builder.addClass("clearfix");
                break;
        }

        // The bordered class applies only to the plain tab style; with pill or card styles,
        // bordered has no effect.
        if(TabView.TabStyle.tab.name().equals(tabView.getTabStyle()) && tabView.isBordered()) builder.addClass("tab-bordered");

        // On a postback every lazily loaded tab is marked as not loaded. The next time one is
        // activated, TabHeaderRender.decode queues an AjaxLoadEvent for it again.
        if(context.isPostback()) {
            for (UIComponent child: tabView.getChildren()) {
                if(child instanceof Tab && ((Tab) child).isAjaxLoad()) {
                    ((Tab) child).setTabLoaded(false);
                }
            }
        }

        // Only the below position puts the content before the header; above, left and right all
        // draw the header first.
        if (position.equals(TabView.TabPosition.below)) {
            encodeTabContent(builder, context, component);
            encodeTabFixContent(builder, context, component);
        } else {
            encodeTabFixContent(builder, context, component);
            encodeTabContent(builder, context, component);
        }

        builder.endElement("div");

        builder.flush();
    }


    protected void encodeTabHeader(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        component.getFacet("header").encodeAll(context);
    }


    /**
     * Draws the header facet, then, if present, the tabHeader facet inside a tab-fixed-header div,
     * flushing pending markup before the facet writes its own output.
     */
    protected void encodeTabFixContent(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        encodeTabHeader(builder, context, component);
        UIComponent tabHeader = component.getFacet("tabHeader");
        if (tabHeader != null) {
            builder.startElement("div").addClass("tab-fixed-header");
                builder.flush();
                tabHeader.encodeAll(context);
            builder.endElement("div");
        }
    }


    protected void encodeTabContent(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        TabView tab = (TabView) component;
        builder.startElement("div").markPart("content").addClass("tab-content", getStyleClass(component, "content"))
                .addStyle(getStyle(component, "content"));

        List<UIComponent> children = component.getChildren();

        // Only a child whose client id equals the resolved active id gets its pane opened; if no
        // child qualifies, every pane starts closed.
        String activeTabID = tab.getActiveID(context);
        for (UIComponent child: children) {
            if(!(child instanceof Tab) || !child.isRendered()) continue;
            encodeContent(builder, context, tab, child, child.getClientId(context).equals(activeTabID));
        }


        builder.endElement("div");
    }

    /**
     * Each pane's id comes from getTabID so the matching header link can target it. The initially
     * active pane gets in and active next to fade so it is visible at load time.
     */
    private void encodeContent(CawRenderBuilder builder, FacesContext context, TabView tabView, UIComponent tab, boolean initActive) throws IOException {
        builder.startElement("div").setAttribute("id", tabView.getTabID(context, tab)).markPart("panel").setAttribute("role", "tabpanel")
                .addClass("tab-pane fade").addClass(getStyleClass(tab, "panel")).addStyle(getStyle(tab, "panel"));
        if(initActive) {
            builder.addClass("in", "active");
        }
        builder.flush();
        tab.encodeAll(context);
        builder.endElement("div");
    }

    /**
     * Adds syncActive, the current language and the view's client behaviours to the options passed
     * to the client script.
     */
    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        builder.addOption("syncActive", ((TabView) component).isSyncActive());
        builder.addOption("language", RenderUtil.getLanguage());
        buildClientBehavior(builder, context, (TabView) component);
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        encodeRegisterScript(context, component);
    }

}
