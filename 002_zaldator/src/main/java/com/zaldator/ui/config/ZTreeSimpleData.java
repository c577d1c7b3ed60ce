/*
 * Flat list of ZTreeSimpleNode entries that serializes itself to JSON with fastjson; addNode
 * appends, so nodes are written in the order they were added.
 */
package com.zaldator.ui.config;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZTreeSimpleData implements ZTreeData, Serializable {

    private static final long serialVersionUID = 1L;

    private List<ZTreeSimpleNode> nodes;

    public ZTreeSimpleData() {
        nodes = new ArrayList<>();
    }

    public void addNode(ZTreeSimpleNode node){
        this.nodes.add(node);
    }

    public List<ZTreeSimpleNode> getNode() {
        return nodes;
    }

    public void setNode(List<ZTreeSimpleNode> nodes) {
        this.nodes = nodes;
    }


    /**
     * Serializes only the node list, so the output is a JSON array, and an empty list gives "[]".
     */
    @Override
    public String toTreeJson() {
       return JSON.toJSONString(this.nodes);

    }
}
