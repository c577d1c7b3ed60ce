/*
 * Maps each kind of diagram element to a type string and builds the matching view object.
 * getElement resolves a type string to a constant, and createView turns that constant into a
 * concrete DiagramView subclass. createView then stamps the type string onto the view, so the view
 * records which kind it was made from.
 */
package com.zaldator.web.diagram;

public enum DiagramElement {
	cawText("basic.CawText"), stretchedText("basic.Text"), rectangle("basic.Rect"), image("basic.Image"), circle(
			"basic.Circle"), ellipse("basic.Ellipse"), triangle("basic.Triangle"), inverseTriangle(
					"basic.InverseTriangle"), rhombus("basic.Rhombus"), rhomboid("basic.Rhomboid"), trapezoid(
							"basic.Trapezoid"), inverseTrapezoid("basic.InverseTrapezoid"), link(
									"basic.CawLink"), line("basic.Line");

	private String type;

	DiagramElement(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Does a linear, case-sensitive search on the exact type string and returns null for an
	 * unknown or null type; for example, "basic.Rect" yields rectangle.
	 */
	public static DiagramElement getElement(String type) {
		DiagramElement[] elements = DiagramElement.values();
		for (int i = 0; i < elements.length; ++i) {
			if (elements[i].getType().equals(type)) {
				return elements[i];
			}
		}
		return null;
	}

	public static DiagramView createView(String type) {
		DiagramElement e = getElement(type);
		if (e == null) {
			return null;
		}
		return createView(e);
	}

	public static DiagramView createView(DiagramElement dElement) {
		DiagramView view = null;
		// Several kinds share one ShapeElement class and differ only in the selector names passed
		// to it; for example, all five polygon-like kinds use "polygon".
		switch (dElement) {
		case cawText: {
			view = new TextElement();
			break;
		}
		case stretchedText: {
			view = new StretchedTextElement();
			break;
		}
		case rectangle: {
			view = new ShapeElement("rect");
			break;
		}
		case circle: {
			view = new ShapeElement("circle");
			break;
		}
		case ellipse: {
			view = new ShapeElement("ellipse");
			break;
		}
		case image: {
			view = new ImageElement();
			break;
		}
		case rhombus: {
			view = new ShapeElement("path");
			break;
		}
		case inverseTrapezoid:
		case inverseTriangle:
		case rhomboid:
		case trapezoid:
		case triangle: {
			view = new ShapeElement("polygon");
			break;
		}
		case link: {
			view = new LinkView();
			break;
		}
		case line: {
			// A line gets two selectors, so its getShapeProperty array has length two.
			view = new ShapeElement(".horizontal", ".vertical");
			break;
		}
		default: {
			break;
		}
		}
		// The stored type is the same string that getElement matches on, so the view's type leads
		// back to this constant.
		if (view != null) {
			view.setType(dElement.getType());
		}
		return view;
	}
}
