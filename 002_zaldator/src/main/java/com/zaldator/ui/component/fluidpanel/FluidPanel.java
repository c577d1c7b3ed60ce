/*
 * A panel component that lays out its children on a fluid grid and can add a title header and a
 * collapse toggle. Each attribute is stored in the state helper under a FluidPropertyKeys constant
 * and read back with a default. The layout methods answer differently depending on whether a
 * header exists: without a title or collapse the panel's own class, style and id apply, otherwise
 * those of the inner content element. In custom mode the Facelets callbacks add grid-editing
 * resources and track panel nesting depth through a counter in the FacesContext attributes. The
 * counter is raised before children are applied and restored afterwards, and only the outermost
 * panel, at layer 0, gets a layout key.
 */
package com.zaldator.ui.component.fluidpanel;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.layout.fluid.FluidLayout;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.util.Arrays;
import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
                              @ResourceDependency(library = "js/main", name = "jquery.min.js"),
                              @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
                              @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
                              @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
                      })
@CawFacesComponent(value = "com.zaldator.faces.fluidLayout", name = "fluidPanel", rendererType = "com.zaldator.faces.fluidPanel", category = "Panel Elements")
public class FluidPanel extends UIPanel implements NamingContainer, FluidLayout, CawCompListener {
    // Accepted values for titleAlign and actionAlign; anything else, including null, reads as
    // left.
    private static final List<String> alignOption = Arrays.asList("left", "right", "center");

    protected enum FluidPropertyKeys {
        column,
        style,
        styleClass,
        impl,
        customMode,
        wide,
        layoutKey,
        title,
        bordered,
        groupBorder,
        collapsible,
        status,
        titleAlign,
        actionAlign,
        collapseText,
        expandText,
        nestLayer;

        String toString;

        /**
         * No constant uses this constructor, so toString always falls back to the enum name.
         */
        FluidPropertyKeys(String toString) {
            this.toString = toString;
        }

        FluidPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    protected enum PanelStatus {
        collapsed, normal;

        @Override
        public String toString() {
            // Returns the constant name so that getStatus text and valueOf round-trip.
            return name();
        }
    }

    public FluidPanel() {
        setRendererType("com.zaldator.faces.fluidPanel");
    }

    public boolean isFluidPanel() {
        // True only while the renderer type set in the constructor is unchanged.
        return "com.zaldator.faces.fluidPanel".equals(getRendererType());
    }

    @Override
    public String getFamily() {
        // Must match the componentFamily declared by FluidPanelRenderer, or that renderer will not
        // be chosen.
        return "com.macfaces.component";
    }

    public void setCustomMode(boolean design) {
        getStateHelper().put(FluidPropertyKeys.customMode, design);
    }

    @Override
    public int getColumn() {
        return (int) getStateHelper().eval(FluidPropertyKeys.column, 2);
    }

    public void setColumn(int column) {
        getStateHelper().put(FluidPropertyKeys.column, column);
    }

    @Override
    public String getImpl() {
        return (String) getStateHelper().eval(FluidPropertyKeys.impl, "rowExpand");
    }

    public void setImpl(String impl) {
        getStateHelper().put(FluidPropertyKeys.impl, impl);
    }

    public String getStyleClass() {
        return (String) getStateHelper().eval(FluidPropertyKeys.styleClass, "");
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(FluidPropertyKeys.styleClass, styleClass);
    }

    public String getStyle() {
        return (String) getStateHelper().eval(FluidPropertyKeys.style, "");
    }

    public void setStyle(String style) {
        getStateHelper().put(FluidPropertyKeys.style, style);
    }

    public void setWide(boolean wide) {
        getStateHelper().put(FluidPropertyKeys.wide, wide);
    }

    @Override
    public boolean isWide() {
        // Defaults to true, which the renderer turns into container-fluid rather than container.
        return (Boolean) getStateHelper().eval(FluidPropertyKeys.wide, true);
    }

    public void setTitle(String title) {
        getStateHelper().put(FluidPropertyKeys.title, title);
    }

    public String getTitle() {
        return (String) getStateHelper().eval(FluidPropertyKeys.title);
    }

    public void setTitleAlign(String titleAlign) {
        getStateHelper().put(FluidPropertyKeys.titleAlign, titleAlign);
    }

    public String getTitleAlign() {
        // The match is case-sensitive; for example 'Center' is not in the list, so it yields left.
        String align = (String) getStateHelper().eval(FluidPropertyKeys.titleAlign);
        if (alignOption.contains(align)) {
            return align;
        } else {
            return "left";
        }
    }

    public void setActionAlign(String actionAlign) {
        getStateHelper().put(FluidPropertyKeys.actionAlign, actionAlign);
    }

    public String getActionAlign() {
        String align = (String) getStateHelper().eval(FluidPropertyKeys.actionAlign);
        if (alignOption.contains(align)) {
            return align;
        } else {
            return "left";
        }
    }

    public void setCollpaseText(String collapseText) {
        getStateHelper().put(FluidPropertyKeys.collapseText, collapseText);
    }

    public String getCollpaseText() {
        return (String) getStateHelper().eval(FluidPropertyKeys.collapseText);
    }

    public void setExpandText(String expandText) {
        getStateHelper().put(FluidPropertyKeys.expandText, expandText);
    }

    public String getExpandText() {
        return (String) getStateHelper().eval(FluidPropertyKeys.expandText);
    }

    public void setCollapsible(boolean collapsible) {
        getStateHelper().put(FluidPropertyKeys.collapsible, collapsible);
    }

    public boolean isCollapsible() {
        return (Boolean) getStateHelper().eval(FluidPropertyKeys.collapsible, false);
    }

    public void setBordered(boolean bordered) {
        getStateHelper().put(FluidPropertyKeys.bordered, bordered);
    }

    public boolean isBordered() {
        // A group border implies a border, so this is true whenever groupBorder is set.
        return (Boolean) getStateHelper().eval(FluidPropertyKeys.bordered, false) || isGroupBorder();
    }

    public void setGroupBorder(boolean groupBorder) {
        getStateHelper().put(FluidPropertyKeys.groupBorder, groupBorder);
    }

    public boolean isGroupBorder() {
        return (Boolean) getStateHelper().eval(FluidPropertyKeys.groupBorder, false);
    }

    public void setStatus(String status) {
        getStateHelper().put(FluidPropertyKeys.status, status);
    }

    public String getStatus() {
        // toString accepts whatever object is stored or produced by an EL expression; with nothing
        // stored the result is 'normal'.
        return getStateHelper().eval(FluidPropertyKeys.status, PanelStatus.normal.name()).toString();
    }

    public PanelStatus getPanelStatus() {
        // Custom mode always shows the panel expanded, whatever status says.
        if (isCustomMode()) {
            return PanelStatus.normal;
        }
        String statusText = getStatus();
        if (StringLib.isEmpty(statusText)) {
            return PanelStatus.normal;
        } else {
            // valueOf throws IllegalArgumentException for anything but exactly 'collapsed' or
            // 'normal'.
            return PanelStatus.valueOf(statusText);
        }
    }

    @Override
    public String getLayoutClass() {
        // Without a title or collapse there is no wrapper, so the panel's own styleClass is the
        // layout class; for example styleClass 'grid' with a border gives 'grid bordered'.
        if (FacesUtil.isEmpty(getTitle()) && !isCollapsible()) {
            String style = getStyleClass();
            if (isBordered()) {
                style = style + " bordered";
            }
            // trim covers an empty styleClass, turning ' bordered' into 'bordered'.
            return style.trim();
        } else {
            // With a header, classes go to the inner content element, taken from the
            // styleClass-content attribute or 'content'; an expanded collapsible panel ends up as
            // 'content collapse in'.
            String contentClass = (String) getAttributes().getOrDefault("styleClass-content", "content");
            if (isCollapsible()) {
                contentClass = contentClass + " collapse";
                if (PanelStatus.normal.equals(getPanelStatus())) {
                    contentClass = contentClass + " in";
                }
            }
            return contentClass;
        }
    }

    @Override
    public String getLayoutStyle() {
        if (FacesUtil.isEmpty(getTitle()) && !isCollapsible()) {
            return getStyle();
        } else {
            // Null when no style-content attribute is set.
            return (String) getAttributes().get("style-content");
        }
    }

    @Override
    public String getLayoutId(FacesContext context) {
        if (FacesUtil.isEmpty(getTitle()) && !isCollapsible()) {
            return getClientId(context);
        } else {
            // The content element's id comes from RenderUtil with a 'content' suffix; the
            // renderer's collapse link targets the same id.
            return RenderUtil.getClientId(context, this, "content");
        }
    }

    @Override
    public String getLayoutKey() {
        String layoutKey = null;
        // Panels outside custom mode keep layer -1 and so return null here, as do nested
        // custom-mode panels.
        if (getNestLayer() == 0) {
            layoutKey = (String)getStateHelper().eval(FluidPropertyKeys.layoutKey);
            // An explicit layoutKey wins; otherwise the component id is used, but only when it is
            // not a generated one starting with j_id.
            if (layoutKey == null && !getId().startsWith("j_id")) {
                layoutKey = getId();
            }
        }
        return layoutKey;
    }

    public void setLayoutKey(String key) {
        getStateHelper().put(FluidPropertyKeys.layoutKey, key);
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // Grid-editing scripts and styles are added only when FacesUtil.isAttributeSet reports
        // customMode on this component.
        if (FacesUtil.isAttributeSet(this, "customMode")) {
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/cawfaces", "lodash.min.js");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/main", "jquery-ui.min.js");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/cawfaces", "gridstack.min.js");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "css/cawfaces", "gridstack.min.css");
        }
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

    /**
     * process fluid panel nest layer
     *
     * @param ctx FaceletContext
     */
    @Override
    public void beforeApplyChild(FaceletContext ctx) {
        if (FacesUtil.isAttributeSet(this, "customMode")) {
            // The counter reads -1 when absent, so the first custom-mode panel gets layer 0 and
            // one nested inside it gets layer 1.
            int fluidLayer = (Integer) ctx.getFacesContext().getAttributes().getOrDefault("fluid.nest.layer", -1);
            fluidLayer++;
            ctx.getFacesContext().getAttributes().put("fluid.nest.layer", fluidLayer);
            // Kept on the component so afterApplyChild can restore the counter and getLayoutKey
            // can check for layer 0.
            getStateHelper().put(FluidPropertyKeys.nestLayer, fluidLayer);
            if (isCustomSupport()) {
                // Children see this flag while they are applied; afterApplyChild removes it.
                ctx.getFacesContext().getAttributes().put("fluid.inCustom", true);
            }
        }
    }

    public int getNestLayer() {
        return (int) getStateHelper().eval(FluidPropertyKeys.nestLayer, -1);
    }

    @Override
    public void afterApplyChild(FaceletContext ctx) {
        if (FacesUtil.isAttributeSet(this, "customMode")) {
            // Writes this panel's layer minus one rather than decrementing, so the counter returns
            // to its value before this panel.
            ctx.getFacesContext().getAttributes().put("fluid.nest.layer", getNestLayer() - 1);
            if (isCustomSupport()) {
                ctx.getFacesContext().getAttributes().remove("fluid.inCustom");
            }
        }
    }

    public boolean isCustomSupport() {
        // Cached in transient state so the layout key is checked only once, without being saved
        // with the view.
        Boolean customSupport = (Boolean) getTransientStateHelper().getTransient("customSupport");
        if (customSupport == null) {
            customSupport = (!FacesUtil.isEmpty(getLayoutKey()));
            getTransientStateHelper().putTransient("customSupport", customSupport);
        }
        return customSupport;
    }

    @Override
    public boolean isCustomContainer() {
        // The same condition under which the renderer emits a wrapper and header.
        return !FacesUtil.isEmpty(getTitle()) || isCollapsible();
    }

    @Override
    public boolean isCustomedLayout() {
        // Read from the raw attribute map and false when the attribute is absent.
        return (Boolean) getAttributes().getOrDefault("custom.layout.panel", false);
    }

    @Override
    public boolean isCustomMode() {
        return (Boolean) getStateHelper().eval(FluidPropertyKeys.customMode, false);
    }
}
