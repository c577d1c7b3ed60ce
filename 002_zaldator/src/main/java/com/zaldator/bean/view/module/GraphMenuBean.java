/*
 * Backs a graphical menu designer: it loads a diagram stored as JSON in the "diagram" column of
 * the module's main data, keeps it while the browser-side designer edits it, and writes it back
 * when the record is saved. On create, refresh or read, updateDiagram parses the stored JSON. On
 * save, submit merges the JSON posted in the "diagram" request parameter into the held diagram,
 * and updateEntity serializes it and rebuilds the "graphref" rows that link elements to other
 * diagrams. The selected element is set by the "activeElement" action and cleared after loads and
 * saves. Value-change handlers edit that element and push each change to the client as JavaScript
 * calls on designer or on the graph-designer paper.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuFuncUtil;
import com.zaldator.core.share.meta.navmenu.MenuIcon;
import com.zaldator.core.share.meta.navmenu.NavMenuType;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.diagram.DiagramElement;
import com.zaldator.web.diagram.DiagramMenuNode;
import com.zaldator.web.diagram.DiagramObject;
import com.zaldator.web.diagram.DiagramView;
import com.zaldator.web.diagram.EAction;
import com.zaldator.web.diagram.ESize;
import com.zaldator.web.diagram.ElementView;
import com.zaldator.web.diagram.IResize;
import com.zaldator.web.diagram.IShapeElement;
import com.zaldator.web.diagram.ITextElement;
import com.zaldator.web.diagram.ImageProperty;
import com.zaldator.web.diagram.LinkView;
import com.zaldator.web.diagram.ShapeProperty;
import com.zaldator.web.diagram.TextProperty;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.web.theme.ThemeStyle;
import com.zaldator.web.theme.ThemeUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import javax.faces.application.Resource;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.imageio.ImageIO;

@ManagedBean(name = "graph")
@ViewScoped
public class GraphMenuBean extends ModuleBean {
  private static final long serialVersionUID = 8862616845769124528L;
  /**
   * Currently selected diagram element, or null when nothing is selected; several methods cast it
   * to ElementView, LinkView or IResize, so those paths assume an element of the matching kind is
   * selected.
   */
  private DiagramView element;

  public DiagramView getElement() {
    return element;
  }

  /**
   * Read by getPrimaryColor and getColorOption; set once in initialized and again on the
   * "themeChanged" action.
   */
  private ThemeStyle themeStyle;
  /**
   * Root of the menu tree built from the user's navigation menu; folders become inner nodes and
   * other items become leaves.
   */
  private DiagramMenuNode menuTree;
  /**
   * Flat combo data for the same menu, one node per item with its parent's code, so it can be
   * shown as a tree combo.
   */
  private TreeComboData menuTreeItem;
  /**
   * Diagram being edited; it stays null until a successful load sets it, and submit and
   * updateBackground dereference it without a check.
   */
  private DiagramObject diagram;

  public DiagramObject getDiagram() {
    return diagram;
  }

  @Override
  protected void initialized() {
    updateThemeStyle();
    updateMenuTree();
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    updateDiagram(action);
  }

  @Override
  public void afterCreated(ModuleAction action) {
    updateDiagram(action);
  }

  @Override
  public void afterRead(ModuleAction action) {
    updateDiagram(action);

  }

  /**
   * Runs only when the action reports status Boolean.TRUE; a null or false status returns early,
   * so the diagram and the selection are both left as they were.
   */
  private void updateDiagram(ModuleAction action) {
    if (!Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
      return;
    }

    switch (action.getActionType()) {
      case create:
      case refresh:
      case read:
        SqlTable mainData = getMainData();
        String jsonData = mainData.getString(1, "diagram");
        // An empty or missing stored value gives a fresh DiagramObject, so later saves and
        // background updates always have a diagram to work on.
        if (StringLib.isEmpty(jsonData)) {
          diagram = new DiagramObject();
        } else {
          try {
            diagram = JSON.parseObject(jsonData, DiagramObject.class);
          } catch (JSONException e) {
            // The raw JSON is logged before rethrowing so the bad stored value can be seen; the
            // previously held diagram is kept.
            CawLog.error(jsonData);
            throw e;
          }
        }
        break;
      default:
        break;
    }
    // The old selection may belong to the previous diagram, so it is dropped after every
    // successful load, including create, refresh and read.
    clearSelect();
  }

  @Override
  public boolean beforeSaveAsTemplateAction(ModuleAction action) {
    // Returning true lets the save go on; submit only brings the client's edits into diagram so
    // that updateEntity writes the current state.
    submit();
    return true;
  }

  @Override
  public boolean beforeSaveAction(ModuleAction action) {
    submit();
    return true;
  }

  private void submit() {
    // The designer posts the whole diagram as JSON; when WebUtil reports that request parameters
    // are encoded, the value arrives base64-encoded and is decoded first.
    String diagramJson = FacesUtil.getRequestParamMap().get("diagram");
    if (WebUtil.isNeedEncodeReqParam()) {
      diagramJson = RenderUtil.decodeReqParamBase64(diagramJson);
    }

    // A missing or empty parameter leaves diagram untouched. Only height, width, origin and the
    // element list are copied, so the background color and image set through this bean's setters
    // are kept. The element list is cleared and refilled in place rather than replaced.
    if (!FacesUtil.isEmpty(diagramJson)) {
      try {
        DiagramObject submit = JSON.parseObject(diagramJson, DiagramObject.class);
        diagram.setHeight(submit.getHeight());
        diagram.setWidth(submit.getWidth());
        diagram.setOrigin(submit.getOrigin());
        diagram.getElements().clear();
        diagram.getElements().addAll(submit.getElements());
      } catch (JSONException e) {
        CawLog.error(diagramJson);
        throw e;
      }
    }
  }

  private void clearSelect() {
    element = null;
  }

  @Override
  public void beforeSave(ModuleAction action) {
    updateEntity((SqlEntity) action.getData(ModuleAction.ActionParam.entity));
  }

  @Override
  public void beforeSaveDraft(ModuleAction action) {
    updateEntity((SqlEntity) action.getData(ModuleAction.ActionParam.entity));
  }

  @Override
  public void beforeSaveTemplate(ModuleAction action) {
    updateEntity((SqlEntity) action.getData(ModuleAction.ActionParam.entity));
  }

  @Override
  protected void afterSaveAction(ModuleAction action) {
    clearSelect();
  }

  @Override
  protected void afterSaveAsDraftAction(ModuleAction action) {
    clearSelect();
  }

  @Override
  protected void afterSaveAsTemplateAction(ModuleAction action) {
    clearSelect();
  }

  /**
   * A null diagram writes nothing. Otherwise row 1's "diagram" column gets the full JSON, and any
   * "graphref" table is rebuilt from scratch with one row per ElementView whose action type is
   * "diagram" and whose "id" argument converts to a positive long. For example, element "n1" with
   * action type "diagram" and id "42" gives a row with graphId 42 and key "n1", while an id of "0"
   * adds no row.
   */
  private void updateEntity(SqlEntity entity) {
    if (diagram != null) {
      SqlTable mainData = entity.getMainData();
      mainData.setString(1, "diagram", JSON.toJSONString(diagram));

      SqlTable refData = entity.getData("graphref");
      if (refData != null) {
        refData.clear();

        List<DiagramView> elements = diagram.getElements();
        if (elements != null && elements.size() > 0) {
          for (DiagramView element : elements) {
            if (element instanceof ElementView) {
              EAction action = ((ElementView) element).getAction();
              if (action != null && action.getType().equals("diagram")) {
                long graphId = ConvertLib.toLong(action.getArgumment("id"));
                if (graphId > 0) {
                  int rowNo = refData.addRow();
                  refData.setLong(rowNo, "graphId", graphId);
                  refData.setString(rowNo, "key", element.getId());
                }
              }
            }
          }
        }

      }
    }
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    // For the "linkGraphMenu" search, rows whose id equals the current module record's id are
    // excluded, so a diagram cannot pick itself as a link target.
    if ("linkGraphMenu".equals(event.getStSearch())) {
      StParameter param = (StParameter) event.getSource();
      FormatCond cond = new FormatCond();
      cond.setLeftField("id");
      cond.setOperator(Operators.UNEQUAL.getValue());
      cond.setRightField(String.valueOf(getModuleController().getId()));

      param.getAppendConds().add(cond);
    } else if ("ebiFormatWithCreateUser".equals(event.getStSearch())) {
      // For "ebiFormatWithCreateUser", results are limited to formats whose menuCode equals the
      // selected element's action "menu" argument and whose formatType is "ebiFormat"; no operator
      // is set on these conditions, so FormatCond's default applies. This branch needs an
      // ElementView with an action to be selected.
      StParameter param = (StParameter) event.getSource();
      FormatCond menuCond = new FormatCond();
      menuCond.setLeftField("menuCode");
      menuCond.setRightField((String) ((ElementView) element).getAction().getArgumment("menu"));
      param.getAppendConds().add(menuCond);

      FormatCond typeCond = new FormatCond();
      typeCond.setLeftField("formatType");
      typeCond.setRightField("ebiFormat");
      param.getAppendConds().add(typeCond);
    }
  }

  public DiagramMenuNode getMenuTree() {
    return menuTree;
  }

  public TreeComboData getMenuTreeItem() {
    return menuTreeItem;
  }

  /**
   * The tree is rebuilt from scratch with a "root" node; the navigation root is passed with no
   * parent, so it gets no entry of its own and its children hang directly under "root".
   */
  private void updateMenuTree() {
    menuTree = new DiagramMenuNode("root", "");
    menuTreeItem = new TreeComboData();
    NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
    createMenuTree(navMenu.getRoot(), null, menuTreeItem, menuTree);
  }

  /**
   * Walks the navigation menu depth first. Each non-root item adds a combo node carrying its
   * parent's code and a DiagramMenuNode under parentMenu; a folder then becomes parentMenu for its
   * own children, while a leaf records its mType. For example, root containing folder F containing
   * item A gives F under "root" and A under F. Only folders are descended into, and a folder with
   * null children ends the branch.
   */
  private void createMenuTree(NavMenuItem treeNode, NavMenuItem parenNode,
      TreeComboData treeData, DiagramMenuNode parentMenu) {
    if (parenNode != null) {
      String mess = treeNode.getMessCode();
      MessTreeComboNode treeNodeData = new MessTreeComboNode(treeNode.getCode(), parenNode.getCode(),
          mess, treeNode.getCode());
      treeData.addNode(treeNodeData);

      DiagramMenuNode menuNode = new DiagramMenuNode(treeNode.getCode(),
          CawGlobal.getMess(treeNode.getMessCode()), parentMenu);
      menuNode.setTreeNodeMessCode(treeNode.getMessCode());
      if (treeNode.isFolder()) {
        parentMenu = menuNode;
      } else {
        menuNode.setmType(treeNode.getmType());
      }
    }

    if (treeNode.isFolder() && treeNode.getChildren() != null) {
      for (NavMenuItem childNode : treeNode.getChildren()) {
        createMenuTree(childNode, treeNode, treeData, parentMenu);
      }
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    // The selected element is sent as JSON in the "element" parameter; URL-decoded parsing is
    // tried first, and if decoding or parsing throws, the raw value is parsed instead. The
    // "property" component is then re-rendered to show the new selection.
    if ("activeElement".equals(vae.getActionCommand())) {
      String elementJson =
          FacesUtil.getRequestParamMap().get("element");
      try {
        element = JSON.parseObject(URLDecoder.decode(elementJson, "UTF-8"),
            DiagramView.class);
      } catch (Exception e) {
        element = JSON.parseObject(elementJson, DiagramView.class);
      }
      WebUtil.update("property");
    } else if ("deactiveElement".equals(vae.getActionCommand())
        || "clearSelect".equals(vae.getActionCommand())) {
      element = null;
      WebUtil.update("property");
    } else if ("themeChanged".equals(vae.getActionCommand())) {
      updateThemeStyle();
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String id = vce.getComponent().getId();
    // Dispatch is by component id. Any background input redraws the background; changing the image
    // also refreshes the style input, because a newly set image gets the "center" style.
    if (id.equals("bgColor")
        || id.equals("bgImage")
        || id.equals("bgImageStyle")) {
      updateBackground();
      if (id.equals("bgImage")) {
        WebUtil.update("bgImageStyle");
      }
    } else if ("text".equals(id)) {
      // Typing text clears the element's message code first, so updateText keeps the typed text
      // instead of replacing it with a translated message.
      UIComponent component = vce.getComponent();
      String property = (String) FacesUtil.getData(component, "property", null);

      if (!StringLib.isEmpty(property) && element != null) {
        Object propertyObj = element.getAttributes().get(property);
        if (propertyObj instanceof TextProperty) {
          ((TextProperty) propertyObj).setMess("");
        }
        updateAttributes(property);
      }
    } else {
      UIComponent component = vce.getComponent();

      // A component's "property" data names a key in the element's attributes map. Failing that,
      // its "attribute" data names a top-level element property such as connector, router or
      // action.
      String property = (String) FacesUtil.getData(component, "property", null);
      if (!StringLib.isEmpty(property)) {
        updateAttributes(property);
      } else {
        property = (String) FacesUtil.getData(component, "attribute", null);
        if (!StringLib.isEmpty(property)) {
          // Changing the action type drops all of the action's arguments; changing the menu drops
          // only ebiFormatId and ebiAutoLoad, which depend on the chosen menu.
          if ("action".equals(property)) {
            EAction action = ((ElementView) element).getAction();
            if ("actionType".equals(id)) {
              action.getArguments().clear();
            } else if ("menu".equals(id)) {
              action.getArguments().remove("ebiFormatId");
              action.getArguments().remove("ebiAutoLoad");
            }
          }
          updateProperty(property);
        }
      }
    }
  }

  /** The session's theme style, with ThemeUtil's fallbacks to "green". */
  private void updateThemeStyle() {
    themeStyle = ThemeUtil.getThemeStyle(null, 0);
  }

  public String getPrimaryColor() {
    return themeStyle.getToken("primary");
  }

  /**
   * Builds the options object passed to the paper's drawBackground. Style "repeat" gives repeat
   * plus top-left position, "stretch" gives size 100% 100%, "center" gives a centered position,
   * and an empty style gives top-left. Any other style sends only the image URL. The color is sent
   * only when it is non-empty.
   */
  private void updateBackground() {
    JsonOptionBuilder option = new JsonOptionBuilder();

    option.option();
    if (!StringLib.isEmpty(diagram.getBackgroundColor())) {
      option.attr("color", diagram.getBackgroundColor());
    }
    
    ImageObject image = diagram.getBackgroundImage();
    if (image != null) {
    	option.attr("image", RenderUtil.getResourceURL(FacesUtil.getContext(), 
              image.getName(), image.getLibrary()));
    	
    	String imageStyle = image.getStyle();
    	if (!StringLib.isEmpty(imageStyle)) {
    	  if (imageStyle.equals("repeat")) {
    		option.attr("repeat", "repeat");
    		option.attr("position", "top left");
    	  } else if (imageStyle.equals("stretch")) {
    		option.attr("size", "100% 100%");
    	  } else if (imageStyle.equals("center")) {
    		option.attr("position", "center");
    	  }
    	} else {
   		  option.attr("position", "top left");
    	}
    }
    option.endOption();

    FacesUtil.getAssistant().execute("$('.graph-designer').data('graphicalMenu')" +
        ".getPaper().drawBackground(" + option.build() + ")");
  }

  private void updateShape(ShapeProperty shape) {
  }

  /**
   * A non-empty message code replaces the text with its translated message; with an empty code the
   * typed text stays as it is.
   */
  private void updateText(TextProperty text) {
    if (!StringLib.isEmpty(text.getMess())) {
      text.setText(CawGlobal.getMess(text.getMess()));
    }
  }

  /**
   * Serializes the selected element's connector, router or action and calls
   * designer.updateProperty with the name and the JSON. An action with an empty type, an unknown
   * name, or no selection sends nothing.
   */
  private void updateProperty(String property) {
    if (element != null) {
      String jsonData = null;
      if ("connector".equals(property)) {
        jsonData = JSON.toJSONString(((LinkView) element).getConnector());
      } else if ("router".equals(property)) {
        jsonData = JSON.toJSONString(((LinkView) element).getRouter());
      } else if ("action".equals(property)) {
        EAction action = ((ElementView) element).getAction();
        if (StringLib.isEmpty(action.getType())) {
          return;
        }
        jsonData = JSON.toJSONString(action);
      }

      if (!StringLib.isEmpty(jsonData)) {
        FacesUtil.getAssistant().execute("designer.updateProperty('" + property
            + "', " + jsonData + ")");
      }
    }

  }

  /**
   * Looks up the attribute by key, lets the type-specific updater adjust it, then sends it as
   * {'key': json} to designer.updateAttribute. For image elements the size is sent as well,
   * because updateImage may have resized it. A missing attribute sends nothing.
   */
  private void updateAttributes(String property) {

    if (element != null) {

      Object propertyObj = element.getAttributes().get(property);
      if (propertyObj != null) {
        if (propertyObj instanceof ShapeProperty) {
          updateShape((ShapeProperty) propertyObj);
        } else if (propertyObj instanceof TextProperty) {
          updateText((TextProperty) propertyObj);
        } else if (propertyObj instanceof ImageProperty) {
          updateImage((ImageProperty) propertyObj);
        }

        JsonOptionBuilder option = new JsonOptionBuilder();
        option.option();
        option.nativeAttr("'" + property + "'",
            JSON.toJSONString(propertyObj));
        option.endOption();

        FacesUtil.getAssistant().execute("designer.updateAttribute(" + option.build() + ")");

        if (element.getType().equals(DiagramElement.image.getType())) {
          ESize size = ((IResize) element).getSize();
          FacesUtil.getAssistant().execute("designer.updateSize("
              + JSON.toJSONString(size)
              + ")");
        }
      }
    }
  }

  /**
   * The library is always forced to the original-image library, and an empty name clears the URL.
   * When no resource is found, the URL is left as it was.
   */
  private void updateImage(ImageProperty propertyObj) {
    propertyObj.setLibrary(ImageResource.ImageType.original.getLibrary());

    if (StringLib.isEmpty(propertyObj.getName())) {
      propertyObj.setURL(null);
    } else {
      Resource resource = FacesUtil.getContext().getApplication()
          .getResourceHandler()
          .createResource(propertyObj.getName(), propertyObj.getLibrary());
      if (resource != null) {
        if (element.getType().equals(DiagramElement.image.getType())) {
          try {
            BufferedImage image = ImageIO
                .read(resource.getInputStream());
            if (image == null) {
              throw new IOException("Unsupported image format: " + propertyObj.getName());
            }
            // Decoding can fail with an IOException or find no reader, both handled below; the
            // aspect-ratio adjustment is then skipped, but the URL is still set.
            int width = image.getWidth();
            int height = image.getHeight();

            // keep the property's aspect ratio in line with the source image
            float check = propertyObj.getWidth() * 1.0f / propertyObj.getHeight() - 1.0f * width
                / height;
            // Integer arithmetic truncates here. For example, a property of 200x100 (ratio 2.0)
            // with a 300x300 image gives check 1.0 > 0, so width becomes 300*100/300 = 100. Only
            // the side that would distort the ratio changes.
            if (check > 0) {
              propertyObj.setWidth(width * propertyObj.getHeight() / height);
            } else if (check < 0) {
              propertyObj.setHeight(height * propertyObj.getWidth() / width);
            }
            if (check != 0 && element instanceof IResize) {
              ESize size = ((IResize) element).getSize();

              // The element's frame is then fitted to the property's new ratio. For example, a
              // size of 400x100 against a 100x100 property gives check2 3.0 > 0, so the size width
              // becomes 100*100/100 = 100.
              float check2 = size.getWidth() * 1.0f / size.getHeight()
                  - propertyObj.getWidth() * 1.0f / propertyObj.getHeight();
              if (check2 > 0) {
                size.setWidth(propertyObj.getWidth() * size.getHeight()
                    / propertyObj.getHeight());
              } else if (check2 < 0) {
                size.setHeight(propertyObj.getHeight() * size.getWidth()
                    / propertyObj.getWidth());
              }
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        propertyObj.setURL(resource.getRequestPath());
      }
    }
  }

  /**
   * Decided by the view's runtime class implementing ITextElement, not by its type string.
   */
  public boolean isTextElement(DiagramView view) {
    return ITextElement.class.isAssignableFrom(view.getClass());
  }

  /**
   * Maps the element type to the facelet of its property panel; all nine shape types share one
   * panel, and both text kinds share another. A type not listed here returns null.
   */
  public String getElementSetting(DiagramView view) {
    DiagramElement element = DiagramElement
        .getElement(view.getType());

    String path = null;
    switch (element) {
      case rhombus:
      case circle:
      case ellipse:
      case rectangle:
      case rhomboid:
      case triangle:
      case inverseTriangle:
      case trapezoid:
      case inverseTrapezoid:
        path = "/view/module/diagram/shapeProperties.xhtml";
        break;
      case stretchedText:
      case cawText:
        path = "/view/module/diagram/textProperties.xhtml";
        break;
      case line:
        path = "/view/module/diagram/lineProperties.xhtml";
        break;
      case image:
        path = "/view/module/diagram/imageProperties.xhtml";
        break;
      case link:
        path = "/view/module/diagram/linkProperties.xhtml";
        break;
    }

    return path;
  }

  public String getShapeProperty() {
    // Only the first entry of the shape's property keys is used; anything other than a selected
    // shape element gives null.
    if (element != null && element instanceof IShapeElement) {
      return ((IShapeElement) element).getShapeProperty()[0];
    }
    return null;
  }

  /**
   * An ElementView without an action gets an empty EAction attached, so the page always has an
   * object to bind to; other selections, or none, give null.
   */
  public EAction getActionProperty() {
    if (element != null && element instanceof ElementView) {
      EAction action = ((ElementView) element).getAction();
      if (action == null) {
        action = new EAction();
        ((ElementView) element).setAction(action);
      }
      return action;
    }
    return null;
  }

  /**
   * JSON for the client color options: the theme's primary color with white text.
   */
  public String getColorOption() {
    JSONObject jsonData = new JSONObject();
    jsonData.put("color", themeStyle.getToken("primary"));
    jsonData.put("textColor", "#FFF");
    return jsonData.toJSONString();
  }

  /**
   * JSON mapping each menu type key to its icon URL; types without an image, or whose URL is
   * empty, are left out.
   */
  public String getMenuIcon() {
    JSONObject jsonData = new JSONObject();

    Map<String, NavMenuType> types = MenuFuncUtil.getTypes();
    for (Map.Entry<String, NavMenuType> entry : types.entrySet()) {
      String type = entry.getKey();
      NavMenuType menuType = entry.getValue();

      MenuIcon image = menuType.getImage();
      String iconPath = null;
      if (image != null) {
        iconPath = RenderUtil.getResourceURL(FacesUtil.getContext(), image.getName(),
            image.getLibrary());
      }
      if (!StringLib.isEmpty(iconPath)) {
        jsonData.put(type, iconPath);
      }
    }

    return jsonData.toJSONString();
  }

  public String getBackgroundImage() {
    
    if (diagram != null && diagram.getBackgroundImage() != null) {
      return diagram.getBackgroundImage().getName();
    }
    return null;
  }

  /**
   * An empty code removes the background image. A first image defaults to the "center" style; an
   * existing image keeps its style and only gets a new library and name. The stored image is
   * assumed to be an ImageImpl.
   */
  public void setBackgroundImage(String imageCode) {
    
    if (diagram != null) {
      if (StringLib.isEmpty(imageCode)) {
    	diagram.setBackgroundImage(null);
      } else {
    	ImageImpl image = (ImageImpl) diagram.getBackgroundImage();
    	if (image == null) {
    	  image = new ImageImpl(ImageResource.ImageType.original.getLibrary(), imageCode);
    	  image.setStyle("center");
    	  diagram.setBackgroundImage(image);
    	} else {
    	  image.setLibrary(ImageResource.ImageType.original.getLibrary());
    	  image.setName(imageCode);
    	}
      }
    }
    
  }

  /**
   * Ignored when the diagram has no background image, since the style lives on the image.
   */
  public void setBackgroundImageStyle(String imageStyle) {
	    
    if (diagram != null) {
      ImageImpl image = (ImageImpl) diagram.getBackgroundImage();
      if (image != null) {
    	image.setStyle(imageStyle);
      }
    }
    
  }  
  
  /**
   * Falls back to "center", matching the style a new image gets, when there is no diagram or
   * image; an image whose style is null returns null.
   */
  public String getBackgroundImageStyle() {
	    
    if (diagram != null) {
      ImageImpl image = (ImageImpl) diagram.getBackgroundImage();
      if (image != null) {
        return image.getStyle();
      }
    }
    
    return "center";
  }  
  
}
