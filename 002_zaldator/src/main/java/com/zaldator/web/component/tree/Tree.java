/*
 * Server side of a tree component whose client script edits a node tree and posts Ajax events
 * back. Display options and button titles live in the JSF state helper with defaults. The value is
 * the root TreeNode, and a TreeModel finds, moves, adds and rebuilds nodes. On an Ajax request
 * from this component, queueEvent first replaces the value with any submitted full-tree JSON. It
 * then finds the node named by treeNodeKey, applies the named event's change, and queues a
 * tree-specific event wrapping the node, nodes or search results. Other events get their phase set
 * and pass through.
 */
package com.zaldator.web.component.tree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeAddBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeDropBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeSearchBehaviorEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.ActionSource;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

/**
 * Whenever this component is in the view, JSF adds each of these script and style resources to the
 * page once. This gives the client tree code its jQuery, zTree and Bootstrap files.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.all.min.js"),
        @ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.exhide.min.js"),
        @ResourceDependency(library = "js/cawfaces/tree", name = "treeEx.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "js/cawfaces/tree", name = "tree.js"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "tree.min.css"),
        @ResourceDependency(library = "font/cawIcon", name = "style.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
@CawFacesComponent(
        value = "com.zaldator.faces.tree",
        name = "tree",
        rendererType = "com.zaldator.faces.tree",
        category = "Panel Elements"
)
public class Tree extends UIInput implements ClientBehaviorHolder, CawComponent {

    // Keys for state helper entries. No constant passes a custom key, so toString and getKey both
    // return the constant name.
    protected enum PropertyKeys {

        model,

        searchParams,

        editable,

        draggable,

        enableCheck,

        showToolbar,

        showAddBtn,

        showRemoveBtn,

        showRenameBtn,

        showRoot,

        style,

        styleClass,

        chkStyle,

        onInitialized,

        language,

        removeTitle,

        renameTitle,

        addNodeTitle
        ;

        String key;

        PropertyKeys(String toString) {
            this.key = toString;
        }

        PropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.key != null) ? this.key : super.toString());
        }

        public String getKey(){
            return ((this.key != null) ? this.key : super.toString());
        }
    }

    // Keys for the drag callback scripts, kept in the same state helper. As constants of a
    // separate enum they are distinct keys from any PropertyKeys entry.
    protected enum CallbackKeys {

        beforeDrag,
        onDrop

    }

    // JSF finds the renderer by this family together with rendererType, so the family must equal
    // the componentFamily of the registered tree renderer.
    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    public TreeModel getModel() {
        // No default is given, so this returns null until a model is set. queueEvent and
        // setSubmittedValue both call into the returned model.
        return (TreeModel) getStateHelper().eval(PropertyKeys.model);
    }

    public void setModel(TreeModel treeModel) {
        getStateHelper().put(PropertyKeys.model, treeModel);
    }

    public void setEditable(boolean editable) {
        getStateHelper().put(PropertyKeys.editable, editable);
    }

    public boolean isEditable() {
        // eval returns a set value, else the result of a bound expression, else the default given
        // here. Options like this default to true.
        return (boolean) getStateHelper().eval(PropertyKeys.editable, true);
    }

    public void setDraggable(boolean draggable) {
        getStateHelper().put(PropertyKeys.draggable, draggable);
    }

    public boolean isDraggable() {
        return (boolean) getStateHelper().eval(PropertyKeys.draggable, true);
    }

    public void setBeforeDrag(String script){
        getStateHelper().put(CallbackKeys.beforeDrag, script);
    }

    public String getBeforeDrag(){
        return (String) getStateHelper().eval(CallbackKeys.beforeDrag);
    }

    public void setOnDrop(String script){
        getStateHelper().put(CallbackKeys.onDrop, script);
    }

    public String getOnDrop(){
        return (String) getStateHelper().eval(CallbackKeys.onDrop);
    }

    public void setEnableCheck(boolean enableCheck) {
        getStateHelper().put(PropertyKeys.enableCheck, enableCheck);
    }

    public boolean isEnableCheck() {
        return (boolean) getStateHelper().eval(PropertyKeys.enableCheck, false);
    }

    public void setChkStyle(String chkStyle) {
        getStateHelper().put(PropertyKeys.chkStyle, chkStyle);
    }

    public String getChkStyle() {
        return (String) getStateHelper().eval(PropertyKeys.chkStyle, "checkbox");
    }

    public void setOnInitialized(String onInitialized) {
        getStateHelper().put(PropertyKeys.onInitialized, onInitialized);
    }

    public String getLanguage(){
        // The default is computed through RenderUtil on every call, so an unset language follows
        // the current request.
        return (String) getStateHelper().eval(PropertyKeys.language, RenderUtil.getLanguage());
    }

    public void setLanguage(String language){
        getStateHelper().put(PropertyKeys.language, language);
    }

    public String getOnInitialized() {
        return (String) getStateHelper().eval(PropertyKeys.onInitialized, "");
    }

    public void setShowToolbar(boolean showToolbar) {
        getStateHelper().put(PropertyKeys.showToolbar, showToolbar);
    }

    public boolean isShowToolbar() {
        return (boolean) getStateHelper().eval(PropertyKeys.showToolbar, true);
    }

    public void setShowAddBtn(boolean showAddBtn) {
        getStateHelper().put(PropertyKeys.showAddBtn, showAddBtn);
    }

    public boolean isShowAddBtn() {
        return (boolean) getStateHelper().eval(PropertyKeys.showAddBtn, false);
    }

    public void setShowRemoveBtn(boolean showRemoveBtn) {
        getStateHelper().put(PropertyKeys.showRemoveBtn, showRemoveBtn);
    }

    public boolean isShowRemoveBtn() {
        return (boolean) getStateHelper().eval(PropertyKeys.showRemoveBtn, false);
    }

    public void setShowRenameBtn(boolean showRenameBtn) {
        getStateHelper().put(PropertyKeys.showRenameBtn, showRenameBtn);
    }

    public boolean isShowRenameBtn() {
        return (boolean) getStateHelper().eval(PropertyKeys.showRenameBtn, false);
    }

    public void setShowRoot(boolean showRoot){
        getStateHelper().put(PropertyKeys.showRoot, showRoot);
    }

    public boolean isShowRoot() {
        return (boolean) getStateHelper().eval(PropertyKeys.showRoot, true);
    }

    public void setRemoveTitle(String removeTitle){
        getStateHelper().put(PropertyKeys.removeTitle, removeTitle);
    }

    public String getRemoveTitle(){
        // With no title set, the text is looked up through CawGlobal.getMess under a fixed key on
        // each call. The rename and add-node titles below work the same way.
        return (String) getStateHelper().eval(PropertyKeys.removeTitle, CawGlobal.getMess("tree.remove"));
    }

    public void setRenameTitle(String renameTitle){
        getStateHelper().put(PropertyKeys.renameTitle, renameTitle);
    }

    public String getRenameTitle(){
        return (String) getStateHelper().eval(PropertyKeys.renameTitle, CawGlobal.getMess("tree.rename"));
    }

    public void setAddNodeTitle(String addNodeTitle){
        getStateHelper().put(PropertyKeys.addNodeTitle, addNodeTitle);
    }

    public String getAddNodeTitle(){
        return (String) getStateHelper().eval(PropertyKeys.addNodeTitle, CawGlobal.getMess("tree.addNode"));
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style, null);
    }

    public void setStyle(String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(PropertyKeys.styleClass, null);
    }

    public void setStyleClass(String style) {
        getStateHelper().put(PropertyKeys.styleClass, style);
    }

    public void setSearchParams(List<TreeSearchParam> params){
        getStateHelper().put(PropertyKeys.searchParams, params);
    }

    public List<TreeSearchParam> getSearchParams(){
        return (List<TreeSearchParam>) getStateHelper().eval(PropertyKeys.searchParams);
    }

    // Ajax event names the client may fire, which ClientBehaviorHolder uses to accept behaviors.
    // queueEvent handles nine of them by name; onClickNode, onDblClick and onUpdateTree only get
    // the generic wrapper.
    private static final Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(Arrays.asList(
            "onClickNode", "onDblClick", "onDropNode", "onRemoveNode", "onRenameNode", "onExpandNode", "onCollapseNode", "onAddNode",
            "onUpdateTree", "onSearchNode", "checkAll", "onCheckNode"));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public void queueEvent(FacesEvent event) {
        FacesContext context = getFacesContext();
        Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();
        // An event is unpacked only if it is an Ajax event and the javax.faces.source parameter
        // equals this component's client id. Anything else takes the else branch unchanged.
        boolean isRequestSource = this.getClientId(context).equals(requestParameterMap.get("javax.faces.source"));
        if (isRequestSource && event instanceof AjaxBehaviorEvent) {
            AjaxBehaviorEvent behaviorEvent = (AjaxBehaviorEvent) event;
            // The name comes from the standard javax.faces.behavior.event parameter and picks the
            // branch below.
            String eventName = requestParameterMap.get("javax.faces.behavior.event");

            //update tree's data
            String allNodesData = requestParameterMap.get(getClientId() + "_treeNodeData");
            // The client may post the whole tree as JSON. When present, it replaces the value
            // before any lookup, so keys below are resolved in the rebuilt tree.
            if (StringLib.isNotEmpty(allNodesData)) {
                setSubmittedValue(allNodesData);
            }

            TreeModel model = this.getModel();
            // Read after the possible setSubmittedValue so that root is the current tree.
            TreeNode root = (TreeNode) this.getValue();
            TreeNode treeNode = null;
            FacesEvent wrapperEvent = null;
            if (requestParameterMap.containsKey("treeNodeKey")) {
                String treeNodeKey = requestParameterMap.get("treeNodeKey");
                // When request parameters are sent encoded, the key arrives Base64-encoded and
                // must be decoded before it can match a node.
                if (WebUtil.isNeedEncodeReqParam()) {
                    treeNodeKey = RenderUtil.decodeReqParamBase64(treeNodeKey);
                }
                // A missing or unknown key leaves treeNode null, and most branches then skip their
                // change.
                treeNode = model.getTreeNodeByKey(root, treeNodeKey);
            }

            // The flag goes on the node and on each node from its getAllChild, except keys listed
            // in hideNodeKeys. For example, if getAllChild gives B and C and hideNodeKeys is
            // ["C"], node A and B get the new state and C keeps its own.
            if ("onCheckNode".equals(eventName)) {
                if (treeNode != null) {
                    boolean checked = ConvertLib.toBoolean(requestParameterMap.get("treeNodeChecked"));
                    treeNode.setChecked(checked);

                    String hideNodeKeysStr = requestParameterMap.get("hideNodeKeys");
                    JSONArray hideNodeKeys = new JSONArray();
                    if (StringLib.isNotEmpty(hideNodeKeysStr)) {
                        hideNodeKeys = parseJsonArray(hideNodeKeysStr);
                    }

                    List<TreeNode> childNodes = treeNode.getAllChild();
                    for (TreeNode childNode : childNodes) {
                        if(hideNodeKeys.contains(childNode.getTreeNodeKey())){
                            continue;
                        }
                        childNode.setChecked(checked);
                    }
                }
            } else if ("onSearchNode".equals(eventName)) {
                // Search does no matching here. The hidden flag on every node from
                // root.getAllChild is set from the client's hideNodeKeys. Only the visible nodes,
                // with the query text, go to the TreeSearchBehaviorEvent for listeners.
                String quickSearchStr = requestParameterMap.get("quickSearchStr");

                String hideNodeKeysStr = requestParameterMap.get("hideNodeKeys");
                JSONArray hideNodeKeys = new JSONArray();
                if (StringLib.isNotEmpty(hideNodeKeysStr)) {
                    hideNodeKeys = parseJsonArray(hideNodeKeysStr);
                }

                List<TreeNode<?>> searchNodes = new ArrayList<>();
                for (Object obj : root.getAllChild()) {
                    TreeNode node = (TreeNode) obj;
                    boolean isHidden = hideNodeKeys.contains(node.getTreeNodeKey());
                    node.setHidden(isHidden);
                    if (!isHidden) {
                        searchNodes.add(node);
                    }
                }
                wrapperEvent = new TreeSearchBehaviorEvent(this, behaviorEvent.getBehavior(), searchNodes, quickSearchStr, requestParameterMap);
            } else if ("onRemoveNode".equals(eventName)) {
                if (treeNode != null) {
                    // removeSelf detaches the node from its place in the current value tree.
                    treeNode.removeSelf();
                }
            } else if ("onRenameNode".equals(eventName)) {
                if (treeNode != null) {
                    String newNodeName = requestParameterMap.get("newNodeName");
                    // An empty or missing new name leaves the node's text unchanged.
                    if (StringLib.isNotEmpty(newNodeName)) {
                        treeNode.setTreeNodeMess(newNodeName);
                    }
                }
            } else if ("checkAll".equals(eventName)) {
                // Only non-hidden nodes from model.getChild(root) change, so hidden flags left by
                // an earlier onSearchNode limit which nodes a check-all reaches.
                boolean checked = ConvertLib.toBoolean(requestParameterMap.get("checkAllStatus"));
                List<TreeNode> allNodes = model.getChild(root);
                if(allNodes != null){
                    for (TreeNode node : allNodes) {
                        if(node.isHidden()){
                            continue;
                        }
                        node.setChecked(checked);
                    }
                }
            } else if ("onDropNode".equals(eventName)) {
                String targetNodeId = requestParameterMap.get("targetNodeId");
                String index = requestParameterMap.get("nodeIndex");

                TreeNode targetNode = model.getTreeNodeByKey(root, targetNodeId);
                // This fallback applies only when treeNodeKey gave no node, whether absent or
                // unknown.
                if(treeNode == null) {
                    String treeNodeJsonStr = requestParameterMap.get("treeNode");
                    if (StringLib.isNotEmpty(treeNodeJsonStr)) {
                        // no node key given, resolve the node from the submitted JSON and populate its data
                        JSONObject treeNodeJson = JSON.parseObject(treeNodeJsonStr, Feature.DisableSpecialKeyDetect);
                        treeNode = model.getTreeNodeByKey(root, treeNodeJson.getString("id"));
                        if(treeNode != null) {
                            treeNode.getTreeNodeDataFromJSON(treeNodeJson);
                        }
                    }
                }

                if(targetNode != null){
                    try{
                        // Without nodeIndex, the model's two-argument dragAndDrop decides the
                        // position. With an index, a negative value is raised to 0, so "-3"
                        // becomes 0 and "2" stays 2.
                        if(StringLib.isEmpty(index)) {
                            model.dragAndDrop(treeNode, targetNode);
                        }else{
                            int intIndex = ConvertLib.toInteger(index);
                            if(intIndex < 0){
                                intIndex = 0;
                            }
                            model.dragAndDrop(treeNode, targetNode, intIndex);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Queued even when targetNode is null and no move was tried, so listeners still
                // see the drop.
                wrapperEvent = new TreeDropBehaviorEvent(this, behaviorEvent.getBehavior(), treeNode, targetNode, requestParameterMap);
            } else if ("onAddNode".equals(eventName)) {
                String addNodeDataJsonStr = requestParameterMap.get("treeNodes");
                // addNodeHandler builds nodes from the posted JSON and request parameters, and
                // those nodes travel in the event. When treeNodes is empty, no add event is made
                // and the generic wrapper is used.
                if (!StringLib.isEmpty(addNodeDataJsonStr)) {
                    List<TreeNode<?>> addNodes = model.addNodeHandler(root, addNodeDataJsonStr, requestParameterMap);
                    wrapperEvent = new TreeAddBehaviorEvent(this, behaviorEvent.getBehavior(), addNodes, requestParameterMap);
                }
            } else if ("onExpandNode".equals(eventName)) {
                if (treeNode != null) {
                    // Expand and collapse only record the node's open flag on the server.
                    treeNode.setOpen(true);
                }
            } else if ("onCollapseNode".equals(eventName)) {
                if (treeNode != null) {
                    treeNode.setOpen(false);
                }
            }

            // Events without a specific wrapper, such as onClickNode or onRenameNode, get a
            // TreeBehaviorEvent carrying the resolved node, which may be null.
            if (wrapperEvent == null) {
                wrapperEvent = new TreeBehaviorEvent(this, behaviorEvent.getBehavior(), treeNode, requestParameterMap);
            }
            // The wrapper takes the phase JSF assigned to the original behavior event, so
            // listeners run when they would have for that event.
            wrapperEvent.setPhaseId(behaviorEvent.getPhaseId());
            super.queueEvent(wrapperEvent);
        } else {
            UIComponent comp = event.getComponent();
            // An action event from an ActionSource runs during APPLY_REQUEST_VALUES when the
            // source is immediate, and during INVOKE_APPLICATION otherwise.
            if (event instanceof ActionEvent && comp instanceof ActionSource) {
                if (((ActionSource) comp).isImmediate()) {
                    event.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);
                } else {
                    event.setPhaseId(PhaseId.INVOKE_APPLICATION);
                }
            }

            super.queueEvent(event);
        }
    }

    // Takes the raw JSON string of the whole tree. The model rebuilds a root of the same class as
    // the current value, which must already be non-null. That root becomes both the value and the
    // submitted value, so later phases see a tree object rather than text.
    public void setSubmittedValue(String submittedValue) {
        // update tree
        JSONArray treeNodeArray = parseJsonArray(submittedValue);
        TreeNode newRoot = getModel().updateTreeHandler(treeNodeArray, getValue().getClass());
        setValue(newRoot);
        super.setSubmittedValue(newRoot);
    }

    // DisableSpecialKeyDetect turns off fastjson's handling of special keys such as $ref during
    // parsing. The result is cast to JSONArray, so the text must hold a JSON array.
    private static JSONArray parseJsonArray(String text) {
        return (JSONArray) JSON.parse(text, Feature.DisableSpecialKeyDetect);
    }

    @Override
    public String getRole() {
        return "tree";
    }

    @Override
    public String getCawObj() {
        return null;
    }
}
