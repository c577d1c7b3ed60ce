/*
 * Static factories that build diagram views with their attribute maps already filled in. Each
 * factory gets a bare view from DiagramElement.createView and stores property objects in a map
 * keyed by that view's first shape, image or text selector. createMenuView looks up a navigation
 * menu entry and delegates to createImageView, passing the menu type's icon and the theme's
 * primary token.
 */
package com.zaldator.web.diagram;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuFuncUtil;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.navmenu.NavMenuType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.theme.ThemeUtil;

import java.io.Serializable;
import java.util.HashMap;

public class DiagramUtil implements Serializable {

	private static final long serialVersionUID = 775168328537776400L;

	// link
	public static LinkView createLink(String source, String target) {
		// The cast holds because createView maps link to LinkView; source and target are stored as
		// LinkedElement wrappers around the given strings.
		LinkView link = (LinkView) DiagramElement.createView(DiagramElement.link);
		link.setSource(new LinkedElement(source));
		link.setTarget(new LinkedElement(target));
		return link;
	}

	// shape
	public static ShapeElement createShapeView(String id, DiagramElement type, int width, int height, String text,
			String color, String textColor) {
		ShapeElement shape = null;
		// Text, image, line and link kinds are excluded, which leaves only kinds that createView
		// builds as ShapeElement, so the cast cannot fail; for the excluded kinds the method
		// returns null.
		switch (type) {
		case cawText:
		case stretchedText:
		case image:
		case line:
		case link: {
			break;
		}
		default: {
			shape = (ShapeElement) DiagramElement.createView(type);
			break;
		}
		}
		if (shape != null) {
			// An empty id keeps whatever id the new view already has.
			if (!StringLib.isEmpty(id)) {
				shape.setId(id);
			}
			HashMap<String, Object> attrs = new HashMap<String, Object>();
			ShapeProperty shapeProperty = new ShapeProperty();
			shapeProperty.setFill(color);
			shapeProperty.setHeight(height);
			shapeProperty.setWidth(width);
			shapeProperty.setStroke(color);
			shapeProperty.setRadius(5);
			// One color serves as both fill and stroke, and the corner radius is fixed at 5. The
			// property is keyed by the first shape selector (for example "rect" for a rectangle),
			// and the label is keyed by "text".
			attrs.put(shape.getShapeProperty()[0], shapeProperty);
			TextProperty text1 = new TextProperty();
			text1.setMess(text);
			text1.setFill(textColor);
			attrs.put(shape.getTextProperty()[0], text1);
			shape.setAttributes(attrs);
			ESize size = new ESize(width, height);
			shape.setSize(size);
		}
		return shape;
	}

	// image
	public static ImageElement createImageView(String id, String imageName, String library, int width, int height,
			String text, String textColor) {
		ImageElement image = (ImageElement) DiagramElement.createView(DiagramElement.image);
		if (!StringLib.isEmpty(id)) {
			image.setId(id);
		}
		HashMap<String, Object> attrs = new HashMap<String, Object>();
		ImageProperty imageProperty = new ImageProperty();
		imageProperty.setLibrary(library);
		imageProperty.setName(imageName);
		// The URL is computed now from the name and library through FacesUtil and the current
		// Faces context; the name and library themselves are also kept.
		imageProperty.setURL(FacesUtil.getResourceURL(FacesUtil.getContext(), imageName, library, null));
		imageProperty.setHeight(height);
		imageProperty.setWidth(width);
		attrs.put(image.getImageProperty()[0], imageProperty);
		TextProperty text1 = new TextProperty();
		text1.setMess(text);
		text1.setFill(textColor);
		text1.setAnchor("middle");
		text1.setRefX(0.5f);
		// With refX 0.5, refDy 20 and no ref, ImageElement.getTextPosition reports this label as
		// "bottom".
		text1.setRefDy(20);
		text1.setyAlignment("middle");
		attrs.put(image.getTextProperty()[0], text1);
		// The view size is fixed at 60 by 40 whatever width and height are passed; those two
		// values only go into the ImageProperty.
		image.setSize(new ESize(60, 40));
		image.setAttributes(attrs);
		return image;
	}

	public static ElementView createMenuView(String menuCode, int width, int height) {
		// Returns null when no menu entry matches the code. A menu type that cannot be resolved
		// falls back to the "OTHER" type.
		MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
		if (menu == null) {
			return null;
		}
		NavMenuType type = MenuFuncUtil.getMenuType(menu.getmType());
		if (type == null) {
			type = MenuFuncUtil.getMenuType("OTHER");
		}
		// The menu code doubles as the view id, and the menu's message code becomes the label
		// text.
		return createImageView(menuCode, type.getImage().getName(), type.getImage().getLibrary(), width, height, menu.getMessCode(),
				ThemeUtil.getToken("primary"));
	}
}
