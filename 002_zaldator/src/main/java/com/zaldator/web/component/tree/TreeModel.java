package com.zaldator.web.component.tree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.tree.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeModel<T extends TreeNode<T>> implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * create new node from its data json and return it
     * 
     * @param nodeJsonStr
     *            new node's data json
     * @param treeNodeClass
     *            tree node class
     * @return new node
     */
    public T createNewNode(String nodeJsonStr, Class treeNodeClass) {
        // Returns null when the JSON string is empty or the node class cannot be instantiated;
        // instantiation errors are printed, not thrown.
        T newNode = null;
        if (!StringLib.isEmpty(nodeJsonStr)) {
            JSONObject nodeJson = JSON.parseObject(nodeJsonStr);
            try {
                // The class needs an accessible no-argument constructor, since newInstance() is
                // used.
                newNode = (T) treeNodeClass.newInstance();
                newNode.getTreeNodeDataFromJSON(nodeJson);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return newNode;
    }

    /**
     * Builds a tree from a JSON array and returns its root, or null when the array is null or
     * empty or instantiation fails.
     */
    public T updateTreeHandler(JSONArray treeNodeArray,
            Class treeNodeClass) {
        T rootNode = null;
        if (treeNodeArray != null && treeNodeArray.size() > 0) {
            try {
                // Several top-level entries get a synthetic root with key "0" and an empty
                // message, so "0" also names the root in addNodeHandler.
                if (treeNodeArray.size() > 1) {
                    rootNode = (T) treeNodeClass.newInstance();
                    rootNode.setTreeNodeKey("0");
                    rootNode.setTreeNodeMess("");
                    convertJSON2TreeNode(rootNode, treeNodeArray, treeNodeClass);
                } else {
                    // A single entry becomes the root itself, and only its "children" array is
                    // converted below it.
                    JSONObject treeNodeJson = treeNodeArray.getJSONObject(0);
                    rootNode = (T) treeNodeClass.newInstance();
                    rootNode.getTreeNodeDataFromJSON(treeNodeJson);
                    convertJSON2TreeNode(rootNode,
                            treeNodeJson.getJSONArray("children"),
                            treeNodeClass);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return rootNode;
    }

    /**
     * operation with tree
     * 
     * @param treeNode
     *            specified node
     * @param root
     *            tree root
     * @param eventName
     *            event name
     * @param params
     *            event parameters
     */
    @Deprecated
    public void updateTreeNodeHandler(T treeNode, T root,
        String eventName, Map<String, String> params) {

        if ("onCheckNode".equals(eventName)) {
            // on check node event,
            // set all children's checked attribute.
            for (T node : treeNode.getAllChild()) {
                node.setChecked(treeNode.isChecked());
            }
        } else if ("onRemoveNode".equals(eventName)) {
            // on remove node event,
            // remove specified node from tree
            treeNode.removeSelf();
        } else if ("onDropNode".equals(eventName)) {
            // Drop parameters arrive as strings: "targetNodeId" is a node key and "nodeIndex" is
            // an optional position.
            String targetNodeId = params.get("targetNodeId");
            String index = params.get("nodeIndex");
            TreeNode<T> targetNode = getTreeNodeByKey(root, targetNodeId);
            if (targetNode != null) {
                try {
                    // With no index the source is attached without a position; otherwise the index
                    // is used, and negative values are clamped to 0.
                    if (StringLib.isEmpty(index)) {
                        dragAndDrop(treeNode, (T) targetNode);
                    } else {
                        int intIndex = ConvertLib.toInteger(index);
                        if(intIndex < 0){
                            intIndex = 0;
                        }
                        dragAndDrop(treeNode, (T) targetNode,
                            intIndex);
                    }
                } catch (Exception e) {
                    // Attach errors are printed and swallowed, so a failed drop leaves no signal
                    // for the caller.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * add new node into tree
     * 
     * @param root
     *            tree root
     * @param addNodeDataJsonStr
     *            new nodes' data json,
     *            parent node key contained as each node's attribute
     * @param params
     *            extra parameters,<br>
     *            attention here only used to get index
     * @return new nodes' data/TreeNode<T>
     */
    public List<T> addNodeHandler(T root,
        String addNodeDataJsonStr, Map<String, String> params) {

        // Takes a JSON array of nodes, each carrying its parent key in "pId". Returns only the
        // nodes actually inserted.
        JSONArray addNodeArray = JSON.parseArray(addNodeDataJsonStr);
        List<T> addNodes = new ArrayList<>();
        if (addNodeArray != null && addNodeArray.size() > 0) {
            try { 
                for (int i = 0; i < addNodeArray.size(); i++) {
                    JSONObject addNodeJson = addNodeArray.getJSONObject(i);
                    T node = null;
                    // An entry whose "id" already exists in the tree is skipped, so resubmitting
                    // the same node does not duplicate it.
                    if(addNodeJson.containsKey("id")){
                        node = getTreeNodeByKey(root, addNodeJson.getString("id"));
                    }
                        
                    if(node == null) {
                        // New nodes use the root's runtime class, so they match the root's node
                        // type.
                        T addNode = (T) root.getClass().newInstance();
                        addNode.getTreeNodeDataFromJSON(addNodeJson);
                        String parentNodeKey = addNodeJson.getString("pId");
                        T parentNode = root;
                        // A null, empty or "0" pId places the node directly under root. A pId that
                        // cannot be found drops that entry silently.
                        if (!"0".equals(parentNodeKey) && parentNodeKey != null && !parentNodeKey.isEmpty()) {
                            parentNode = getTreeNodeByKey(root, parentNodeKey);
                            if (parentNode == null) {
                                continue;
                            }
                            // Any node that receives a child becomes a folder.
                            if(parentNode.isFolder() == false){
                                parentNode.setFolder(true);
                            }
                        }
                        
                        // The same "nodeIndex" applies to every entry in the batch; "-1" or an
                        // empty value appends at the end.
                        String nodeIndex = params
                            .get("nodeIndex");
                        if (!StringLib.isEmpty(nodeIndex) && !"-1".equals(nodeIndex)) {
                            parentNode.addChildren(addNode,
                                MathLib.getIntVal(nodeIndex));
                        } else {
                            parentNode.addChildren(addNode);  
                        }
                        addNodes.add(addNode);
                    }
                }
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return addNodes;
    }

    /**
     * convert json to tree node
     * 
     * @param parent
     *            the node's father
     * @param childrenArray
     *            children's json
     * @param treeNodeClass
     *            treeNodeClass
     */
    public void convertJSON2TreeNode(T parent,
        JSONArray childrenArray, Class<T> treeNodeClass) {

        // A null or empty array is a no-op, which ends the recursion at leaves.
        if (childrenArray == null || childrenArray.size() == 0) {
            return;
        }

        try {
            for (int i = 0; i < childrenArray.size(); i++) {
                JSONObject nodeJson = childrenArray.getJSONObject(i);

                // Children are attached in array order before their own subtree is built, so the
                // structure is filled depth-first.
                T childNode = treeNodeClass.newInstance();
                childNode.getTreeNodeDataFromJSON(nodeJson);
                parent.addChildren(childNode);

                if (nodeJson.getJSONArray("children") != null) {
                    convertJSON2TreeNode(childNode,
                        nodeJson.getJSONArray("children"),
                        treeNodeClass);
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * convert tree node into json
     * 
     * @param root
     *            root node
     * @param treeNodeArray
     *            node json array
     */
    public void convertTreeNode2JSON(TreeNode<?> root,
        JSONArray treeNodeArray) {
        /*Add root*/
        treeNodeArray.add(root.getTreeNodeJSON());
        
        if (root.getChildren().size() == 0) {
            return;
        }

        for (TreeNode<?> node : root.getChildren()) {
            // Leaves are added directly without recursing. The result is the same as recursing,
            // since a leaf adds only itself.
            if (node.getChildren().size() == 0) {
                treeNodeArray.add(node.getTreeNodeJSON());
            } else {
                convertTreeNode2JSON(node, treeNodeArray);
            }
        }
    }

    /**
     * Checks the root key first, then searches below it. Any lookup error is printed and yields
     * null, so a missing key and a failure look the same.
     */
    public T getTreeNodeByKey(T root, String key) {
        if(root.getTreeNodeKey().equals(key)){
            return root;
        }else{
            try {
                return root.getChildByKey(key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    
    /**
     * move source node under target node
     * 
     * @param source
     *            node to move
     * @param target
     *            new parent of source
     */
    public void dragAndDrop(T source, T target) throws Exception{
        source.attachToParent(target);
    }
    
    /**
     * move source node under target node at the given index
     * 
     * @param source
     *            node to move
     * @param target
     *            new parent of source
     * @param index
     *            position under target
     */
    public void dragAndDrop(T source, T target, int index) throws Exception{
        source.attachToParent(target, index);
    }
    
    /**
     * add a child node under a node 
     * 
     * @param parent the parent node
     * @param child child node
     */
    public void addChild(T parent, T child) throws Exception{
        child.attachToParent(parent);
    }
    
    public void removeChild(T parent, T child){
        // Removes child only when isChild(parent) holds; otherwise the call does nothing.
        if(child.isChild(parent)){
            child.removeSelf();
        }
    }
    
    public List<T> getChild(T parent){
        try {
            return parent.getAllChild();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns null for an out-of-range index rather than throwing.
     */
    public T getChild(T parent, int index){
        try {
            return parent.getAllChild().get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
