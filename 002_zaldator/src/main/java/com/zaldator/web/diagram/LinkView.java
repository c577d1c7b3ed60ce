/*
 * Connection between two linked elements, with connector and router settings, optional vertices
 * and path properties. The router's name is exposed as the connection type and the connector's
 * name as the connection style. Path attributes live in the inherited attributes map under the
 * three selectors listed in pathProperty.
 */
package com.zaldator.web.diagram;

import java.util.Map;

public class LinkView extends DiagramView implements IPathElement {

	private static final long serialVersionUID = -5106458834885585859L;
	private static final String[] pathProperty = new String[]{".connection", ".marker-source", ".marker-target"};
	private LinkedElement source;
	private LinkedElement target;
	/**
	 * Connector and router both start as fresh objects, so the type and style accessors work
	 * without any setup.
	 */
	private LinkTypeProperty connector = new LinkTypeProperty();
	private LinkTypeProperty router = new LinkTypeProperty();
	private EPoint[] vertices;

	public LinkedElement getSource() {
		return source;
	}

	public void setSource(LinkedElement source) {
		this.source = source;
	}

	public LinkedElement getTarget() {
		return target;
	}

	public void setTarget(LinkedElement target) {
		this.target = target;
	}

	public LinkTypeProperty getConnector() {
		return connector;
	}

	public void setConnector(LinkTypeProperty connector) {
		this.connector = connector;
	}

	public LinkTypeProperty getRouter() {
		return router;
	}

	public void setRouter(LinkTypeProperty router) {
		this.router = router;
	}

	public EPoint[] getVertices() {
		return vertices;
	}

	public void setVertices(EPoint[] vertices) {
		this.vertices = vertices;
	}

	@Override
	public String[] getPathProperty() {
		return pathProperty;
	}

	public String getConnectionType() {
		return this.router.getName();
	}

	public void setConnectionType(String type) {
		this.router.setName(type);
		// Switching to "oneSide" seeds the side argument with "bottom", and any other type clears
		// all router arguments. A null type throws here, after the name has already been set.
		if (type.equals("oneSide")) {
			this.router.getArguments().put("side", "bottom");
		} else {
			this.router.getArguments().clear();
		}
	}

	public Map<String, String> getConnectionAttrs() {
		// a oneSide router defaults to the bottom side
		if (router.getName().equals("oneSide") && !router.getArguments().containsKey("side")) {
			// The default is filled in on read, which covers routers whose name was set without
			// going through setConnectionType.
			router.getArguments().put("side", "bottom");
		}
		return router.getArguments();
	}

	public String getConnectionStyle() {
		return this.connector.getName();
	}

	public void setConnectionStyle(String style) {
		this.connector.setName(style);
	}

	public PathProperty getConnectionProperty() {
		// These casts assume the entries under the path selectors are PathProperty objects; a
		// missing key yields null.
		return (PathProperty) this.getAttributes().get(".connection");
	}

	public PathProperty getSourceMarkerProperty() {
		return (PathProperty) this.getAttributes().get(".marker-source");
	}

	public PathProperty getTargetMarkerProperty() {
		return (PathProperty) this.getAttributes().get(".marker-target");
	}
}
