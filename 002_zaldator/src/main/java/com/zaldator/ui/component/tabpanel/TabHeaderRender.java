/*
 * Renders the navigation strip of a tab view as a list of links and turns header clicks posted
 * from the browser into tab events. It always works on the parent of the component it is given,
 * which is cast to TabView, and scans that parent's Tab children. The href of each link is built
 * with TabView.getTabID, the same id TabViewRenderer gives each content pane, so a link and its
 * pane stay paired. The active tab is taken from TabView.getActiveID, which is cached per request,
 * so a selection decoded earlier in the request decides which link is marked active.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "javax.faces.Output", rendererType = "com.zaldator.faces.tabHeader")
public class TabHeaderRender extends CawCoreRenderer {

    /**
     * Acts only when the request parameter cawfaces.actionCommand names a known action; any other
     * value, or none, leaves the request untouched. Tabs are matched by their plain id, not their
     * client id, and only the first Tab child that matches is handled.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);
        if(!shouldDecode(component)) return;
        String action = FacesUtil.getRequestParamMap(context).get("cawfaces.actionCommand");
        if("activeTab".equals(action)) {
            String tabID = FacesUtil.getRequestParamMap(context).get("activeTab");
            if(!FacesUtil.isEmpty(tabID)) {
                UIComponent tabView = component.getParent();
                for (UIComponent child: tabView.getChildren()) {
                    if(child instanceof Tab && child.getId().equals(tabID)) {
                        // A lazily loaded tab that has not been filled yet gets an AjaxLoadEvent
                        // and is added to the partial update targets. This way its content is sent
                        // back in the same response as the switch.
                        if(((Tab) child).isAjaxLoad() && !((Tab) child).isTabLoaded()) {
                            child.queueEvent(new AjaxLoadEvent(child));
                            FacesUtil.getAssistant().update(child.getClientId(context));
                        }

                        // With syncActive on, the new tab id is written back through
                        // TabView.updateActive before ActiveEvent is queued. This lets a bound
                        // activeTab expression follow the user's choice.
                        if(((TabView)tabView).isSyncActive()) ((TabView)tabView).updateActive(tabID);
                        child.queueEvent(new ActiveEvent(child));
                        break;
                    }
                }
            }
        } else if("showHelp".equals(action)) {
            // The help request carries the tab id in tabId and the message text in tabMess; the
            // text is passed unchanged into the ShowNoteEvent.
            String tabID = FacesUtil.getRequestParamMap(context).get("tabId");
            UIComponent tabView = component.getParent();
            for (UIComponent child: tabView.getChildren()) {
                if(child instanceof Tab && child.getId().equals(tabID)) {
                    child.queueEvent(new ShowNoteEvent(child, FacesUtil.getRequestParamMap(context).get("tabMess")));
                    break;
                }
            }
        }

    }

    /**
     * Writes a single ul for the header and one li with one link for each rendered Tab child.
     * Children that are not Tab components, and hidden tabs, produce no markup.
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        TabView tabView = (TabView) component.getParent();
        builder.startElement("ul").setAttribute("id", component.getClientId(context)).markPart("header")
                .addClass(getStyleClass(tabView, "title")).addStyle(getStyle(tabView, "header")).addClass("nav");
        String type = tabView.getTabStyle();
        switch (type) {
            case "tab":
                builder.addClass("nav-tabs");
                break;
            case "pill":
                builder.addClass("nav-pills");
                break;
            case "card":
                builder.addClass("nav-cards");
                // Card style keeps the tab toggle behaviour and only changes the look, so type is
                // reset and the data-toggle and role values become tab.
                type = "tab";
                break;
        }

        String tabstyle = RenderUtil.getColorStyle(CawUI.BootstrapElement.navTab, tabView);

        List<UIComponent> children = tabView.getChildren();
        String activeTabID = tabView.getActiveID(context);
        int colorIdx = 1;
        ImageObject active_icon = tabView.getActiveIcon();
        for (UIComponent child: children) {
            if(!(child instanceof Tab) || !child.isRendered()) continue;
            Tab tab = (Tab) child;
            builder.startElement("li").markPart("title").addClass("nav-item").addClass(getStyleClass(child, "title"))
                    .addStyle(getStyle(child, "title"));
            createHtmlData(builder, context, child, "title");

            // The tab's own colour wins, then the view's colour, and only when both are empty and
            // colorful is set does the counter choose one. For example, five uncoloured tabs get
            // color1 to color5, and the sixth gets color1 again because colorIdx jumps from 6 to
            // 7.
            String style = RenderUtil.getColorStyle(CawUI.BootstrapElement.navTab, (BootstrapColorable) child);
            if(RenderUtil.isEmpty(style)) style = tabstyle;
            // cycle through color indices, skipping multiples of 6 (index 0)
            if(style.isEmpty() && tabView.isColorful()) {
                style = CawUI.BootstrapElement.navTab.getStyleClass() + "-color"+ colorIdx%6;
                colorIdx++;
                if(colorIdx%6 == 0) {
                    colorIdx++;
                }
            }
            boolean disabled = isDisabled(child);
            builder.addClass(tab.getStyleClass()).addStyle(tab.getStyle()).addClass(disabled ? "disabled" : "");

            builder.startElement("a").addClass(style).addClass("nav-link");
            // rightWithIcon is added under the same conditions that emit the note or copy span
            // below, so space is kept for those icons.
            if((tab.isShowCopyIDIcon() && FacesUtil.isAttributeSet(tab, "id")) || tab.isShowNoteIcon()) builder.addClass("rightWithIcon");
            // The href is the escaped pane id from getTabID, the same id TabViewRenderer sets on
            // the tab-pane div that this link toggles.
            builder.setData("toggle", type).setAttribute("role", type).setAttribute("href",
                            "#" + escapeClientId(tabView.getTabID(context, child)));
            builder.setData("tab", child.getId());
            createHtmlData(builder, context, child, "link");

            if (child.getClientId(context).equals(activeTabID)) {
                builder.addClass("active");
            }
            if (disabled) {
                builder.addClass("disabled");
            }
            if(tab.isActiveListener()) builder.setData("onActive", true);
            // The view's active icon is written into every link, not only the active one, ahead of
            // the tab's own icon and title.
            if(active_icon != null) {
                encodeIcon(context, builder, active_icon, "active-icon", null);
            }
            ImageObject icon = tab.getIcon();
            if (icon != null) {
                encodeIcon(context, builder, icon, "tab-icon", null);
            }
            builder.append(tab.getTitle());
            if(tab.isShowNoteIcon()) {
                builder.startElement("span").addClass("tabAction showTabHelp");
                    builder.startElement("i").addClass("cf-info").endElement("i");
                builder.endElement("span");
            }
            if(tab.isShowCopyIDIcon() && FacesUtil.isAttributeSet(tab, "id")) {
                builder.startElement("span").addClass("tabAction copyTabID").setData("clipboard-text", tab.getId());
                    builder.startElement("i").addClass("cicon-copy").endElement("i");
                builder.endElement("span");
            }
            builder.endElement("a");
            builder.endElement("li");
        }

        UIComponent tabTitle = tabView.getFacet("tabTitle");
        if (tabTitle != null) {
            // Pending builder markup is flushed first so it comes before the facet's output, which
            // the facet writes itself and which appears inside the ul after the last tab.
            builder.flush();
            tabTitle.encodeAll(context);
        }

        builder.endElement("ul");

    }
}
