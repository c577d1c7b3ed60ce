/*
 * Renders a JSF tree component and reads its postbacks. On render, encodeEnd writes the markup and
 * then the script registration. The markup is a container div carrying client options, an optional
 * toolbar with search and check-all controls, and an empty list element. The options include the
 * tree value flattened to JSON by a TreeModel that is created and stored on the tree the first
 * time it is missing, plus one client function per Ajax behavior event built by getScript. On
 * decode, a request without an action name goes to behavior decoding; otherwise the posted node
 * JSON becomes the tree's submitted value.
 */
package com.zaldator.web.component.tree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.AjaxRequestBuilder;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorContext;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * Components that declare this renderer type and component family are rendered by this class.
 */
@FacesRenderer(
        rendererType = "com.zaldator.faces.tree",
        componentFamily = "com.macfaces.component")
public class TreeRenderer extends CawCoreRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component){

        // The component is assumed to be a Tree; any other type fails here with a
        // ClassCastException.
        Tree tree = (Tree) component;
        Map<String, String> params = context.getExternalContext().getRequestParameterMap();

        String actionName = params.get("actionName");

        // The actionName request parameter selects the branch: missing or empty means behavior
        // decoding, any other value means a tree action whose node data is read below.
        if (StringLib.isEmpty(actionName)) {
            decodeBehaviors(context, component);
        } else {
            // The parameter key is the client id plus a fixed suffix, so for client id "form:tree"
            // the key is "form:tree_treeNodeData". A missing or empty value leaves the submitted
            // value as it was.
            String nodeDataJson = params.get(tree.getClientId() + "_treeNodeData");
            if(!StringLib.isEmpty(nodeDataJson)){
                tree.setSubmittedValue(nodeDataJson);
            }
        }

    }
    
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        
        // Markup is written first, then the script registration.
        encodeMarkup(context, component);
        encodeScript(context, component);
        
    }
    
    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        createComponentDiv(builder, context, component);
        // Whatever createComponentDiv built is written out only when the builder is flushed.
        builder.flush();
    
    }
    
    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context,
        UIComponent component){

        // A component that is not a CawComponent produces no markup and gets no options, and the
        // builder comes back unchanged.
        if(component instanceof CawComponent){
            Tree tree = (Tree) component;
            builder
                .startElement("div")
                .addClass("caw-fs-component", "treeContainer")
                .addClass(tree.getStyleClass())
                .addStyle(tree.getStyle());
            builder.setAttribute("id", tree.getClientId(context));
            builder.setAttribute("crole", tree.getRole());

            // Options are added while the outer div is still the open element.
            createOption(builder, context, component);

            if(tree.isShowToolbar()){
                builder.startElement("div").addClass("treeControlBar");
                builder.markPart("bar");
                builder.addClass(getStyleClass(tree, "bar"))
                    .addStyle(getStyle(tree, "bar"));

                // The check-all control appears only when checkboxes are enabled and the root is
                // hidden.
                if (tree.isEnableCheck() && !tree.isShowRoot()) {
                    // checkAll stays true when the value is not a TreeNode or has no children.
                    // Otherwise it turns false at the first unchecked node. For three children
                    // with one unchecked, the span gets "cicon-unselect-all" and the title text
                    // for "selectAll".
                    boolean checkAll = true;
                    if( tree.getValue() instanceof TreeNode){
                        TreeNode<?> root = (TreeNode<?>) tree.getValue();
                        for(Object node : root.getAllChild()){
                            if((node instanceof TreeNode && !((TreeNode<?>)node).isChecked())){
                                checkAll = false;
                                break;
                            }
                        }
                    }
                    
                    builder.startElement("span")
                        .addClass("checkAll", checkAll ? "cicon-select-all" : "cicon-unselect-all")
                        .setAttribute("title", CawGlobal.getMess(checkAll ? "deselectAll" : "selectAll"))
                        .endElement("span");
                }

                builder.startElement("input").setAttribute("type", "text")
                          .setAttribute("placeholder", CawGlobal.getMess("search"))
                          .addClass("form-control", "searchInput")
                          .endElement("input");
                
                builder.endElement("div");
            }
            // The list's height class depends on the toolbar: "calcHeight" when the toolbar is
            // shown, "inheritHeight" when it is not.
            builder.startElement("ul").addClass("treeContent", "ztree");
            if(tree.isShowToolbar()){
                builder.addClass("calcHeight");
            }else{
                builder.addClass("inheritHeight");
            }
            
            // This id is built from getId, not the client id, and matches the "treeId" option set
            // in createOption.
            builder.setAttribute("id", tree.getId() + "_tree");
            builder.markPart("tree");
            builder.addClass(getStyleClass(tree, "tree")).addStyle(getStyle(tree, "tree"));
            // Boolean.FALSE.equals hides the list only on an explicit false, so a null visibility
            // still shows it. "visibility: hidden" keeps the space the list takes up.
            if(Boolean.FALSE.equals(((CawComponent)component).isVisible())){
                builder.addStyle("visibility: hidden;");
            }
            builder.endElement("ul");
            builder.endElement("div");
        }
        
        return builder;
        
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component){

        // Base options are added first, then behaviors, then the tree-specific options.
        super.createOption(builder, context, component);

        Tree tree = (Tree) component;
        
        buildClientBehavior(builder, context, tree);

        // A missing model is created here and stored on the tree, so later renders reuse the same
        // instance.
        TreeModel model = tree.getModel();
        if (model == null) {
            model = new TreeModel();
            tree.setModel(model);
        }

        Object value = tree.getValue();
        // convertTreeNode2JSON writes a flat array in depth-first order, adding each node before
        // its children. For root R with children A (child A1) and B, the array is [R, A, A1, B].
        if(value instanceof TreeNode){
            JSONArray treeNodeArray = new JSONArray();
            model.convertTreeNode2JSON((TreeNode) value, treeNodeArray);
            builder.addOption("nodeDatas", treeNodeArray.toJSONString(), true);
        }
        
        builder.addOption("treeId", tree.getId() + "_tree");
        builder.addOption("editable", tree.isEditable());
        builder.addOption("draggable", tree.isDraggable());
        builder.addOption("beforeDrag", tree.getBeforeDrag(), true);
        builder.addOption("onDrop", tree.getOnDrop(), true);
        builder.addOption("enableCheck", tree.isEnableCheck());
        builder.addOption("showToolbar", tree.isShowToolbar());
        builder.addOption("showAddBtn", tree.isShowAddBtn());
        builder.addOption("showRemoveBtn", tree.isShowRemoveBtn());
        builder.addOption("showRenameBtn", tree.isShowRenameBtn());
        builder.addOption("showRoot", tree.isShowRoot());
        builder.addOption("chkStyle", tree.getChkStyle());
        builder.addOption("language", tree.getLanguage());
        builder.addOption("removeTitle", tree.getRemoveTitle());
        builder.addOption("renameTitle", tree.getRenameTitle());
        builder.addOption("addNodeTitle", tree.getAddNodeTitle());
        // The onInitialized body is wrapped in a function. For example, "init()" becomes
        // "function() {init()}".
        StringBuilder eventBuilder = new StringBuilder();
        eventBuilder.append("function() {");
        eventBuilder.append(tree.getOnInitialized());
        eventBuilder.append("}");
        builder.addOption("onInitialized", eventBuilder.toString(), true);
        
        List<TreeSearchParam> searchParams = tree.getSearchParams();
        // The searchParams option is added only when at least one search parameter exists.
        if (searchParams != null && !searchParams.isEmpty()) {
            builder.addOption("searchParams", JSON.toJSONString(searchParams), true);
        }
        
    }
    
    /**
     * Builds a script object literal that maps each DOM event name to "function(ext) {...}". Each
     * body holds the event's extra script followed by the script of each behavior. For example:
     * {click:function(ext) {extra;var opt = {...};...}}.
     */
    @Override
    protected void buildClientBehavior(CawRenderBuilder builder, FacesContext context, ClientBehaviorHolder component){
        Map<String, List<ClientBehavior>> behaviorEvents = component.getClientBehaviors();
        StringBuilder behaviorBuilder = new StringBuilder();

        // Maps a DOM event to its behavior's process value. When several behaviors of one event
        // set it, the last one processed is kept, because put overwrites.
        JSONObject processJson = new JSONObject();

        if (!behaviorEvents.isEmpty()) {
            String clientId = ((UIComponent) component).getClientId(context);
            // No behavior parameters are passed to the behavior context.
            List<ClientBehaviorContext.Parameter> params = Collections.emptyList();
            List<String> exclude = this.getExcludeBehavior();

            behaviorBuilder.append("{");
            
            for (Iterator<String> eventIterator = behaviorEvents.keySet().iterator(); eventIterator
                .hasNext();) {
                String event = eventIterator.next();
                String domEvent = this.convertToDomEvent(event);
                // Events whose DOM name is in the exclude list get no entry.
                if (exclude != null && exclude.contains(domEvent)) {
                    continue;
                }

                behaviorBuilder.append(domEvent + ":");
                behaviorBuilder.append("function(ext) {");
                String extraScript = getExtraBehaviorScript(domEvent, (UIComponent) component);
                if (extraScript != null && !extraScript.isEmpty()) {
                    behaviorBuilder.append(extraScript).append(";");
                }
                for (Iterator<ClientBehavior> behaviorIter = behaviorEvents.get(event).iterator(); behaviorIter
                    .hasNext();) {
                    // Every client behavior attached to the tree is assumed to be an AjaxBehavior.
                    AjaxBehavior behavior = (AjaxBehavior) behaviorIter.next();
                    if (!StringLib.isEmpty(behavior.getProcess())) {
                        processJson.put(domEvent, behavior.getProcess());
                    }

                    ClientBehaviorContext cbc = ClientBehaviorContext.createClientBehaviorContext(
                        context, (UIComponent) component, event, clientId, params);
                    
                    // A disabled behavior returns null and adds nothing, so the function body may
                    // hold only the extra script.
                    String script = getScript(cbc, behavior);
                    if (script != null) {
                        behaviorBuilder.append(script);  
                    } 
                }
                behaviorBuilder.append("}");
                if(eventIterator.hasNext()) {
                    behaviorBuilder.append(",");
                }
            }
            behaviorBuilder.append("}");
        }

        // With no behaviors the string stays empty and the "behaviors" option is left out.
        String behaviorJSON = behaviorBuilder.toString();
        if (!behaviorJSON.isEmpty()) {
            builder.addOption("behaviors", behaviorJSON, true);
        }
        if (!processJson.isEmpty()) {
            builder.addOption("behaviorProcess", processJson.toJSONString(), true);
        }
    }

    /**
     * Produces "var opt = {...};$.extend(true, opt, ext);$.CawFaces.ab(opt)". The request options
     * are built on the server, and the ext argument passed to the client function is deep-merged
     * over them, so values supplied by the client override server values of the same name.
     */
    public String getScript(ClientBehaviorContext behaviorContext, ClientBehavior behavior){
        if (behaviorContext == null) {
            // A null behavior context is rejected with a NullPointerException before the behavior
            // is used.
            throw new NullPointerException();
        } else {
            AjaxBehavior ajaxBehavior = (AjaxBehavior)behavior;
            if (ajaxBehavior.isDisabled()) {
                return null;
            } else {
                UIComponent component = behaviorContext.getComponent();
                String source = behaviorContext.getSourceId();
                String process = ajaxBehavior.getProcess();
                if (process == null) {
                    // With no process set, the request processes only this component.
                    process = "@this";
                }

                AjaxRequestBuilder builder = new AjaxRequestBuilder(behaviorContext.getFacesContext());
                StringBuffer scriptBuffer = new StringBuffer();
                scriptBuffer.append("var opt = {");
                String request = builder
                                    .source(source)
                                    .event(behaviorContext.getEventName())
                                    .actionCommand(ajaxBehavior.getActionCommand())
                                    .process(component, process)
                                    .update(component, ajaxBehavior.getUpdate())
                                    .async(ajaxBehavior.isAsync())
                                    .global(ajaxBehavior.isGlobal())
                                    .delay(ajaxBehavior.getDelay())
                                    .timeout(ajaxBehavior.getTimeout())
                                    .partialSubmit(ajaxBehavior.isPartialSubmit(), ajaxBehavior.isPartialSubmitSet())
                                    .ignoreAutoUpdate(ajaxBehavior.isIgnoreAutoUpdate())
                                    .onstart(ajaxBehavior.getOnstart())
                                    .onerror(ajaxBehavior.getOnerror())
                                    .onsuccess(ajaxBehavior.getOnsuccess())
                                    .oncomplete(ajaxBehavior.getOncomplete())
                                    .params(component)
                                    .getBuffer().toString();
                scriptBuffer.append(request);
                scriptBuffer.append("};");
                scriptBuffer.append("$.extend(true, opt, ext);");
                scriptBuffer.append("$.CawFaces.ab(opt)");
                return scriptBuffer.toString();
            }
        }
    }

    protected void encodeScript(FacesContext context, UIComponent component)
        throws IOException {
        // Script output is limited to the registration script.
        encodeRegisterScript(context, component);

    }

}
