/*
 * Backs the formula editor dialog. On initialization it reads the dialog parameters (formula text,
 * test function, test data and return type) and builds a FormulaNode tree with a data-variable
 * folder, user variables by type and functions by type. A single click records currentNode and
 * refreshes the help text and an HTML example. A double click sends the text to insert back to the
 * client as a callback parameter. testFormula runs the formula against testDataMap and shows the
 * result in the help area, and getTranslation swaps data-variable references for their tree
 * labels. A language change rebuilds the tree and reselects currentNode by its key.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.entities.UdfFormula;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.TreeLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.textarea.InputTextarea;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.formula.FormulaDefs;
import com.zaldator.web.component.formula.FunctionOption;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.config.DialogObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

@ManagedBean(name = "formulaEditor")
@ViewScoped
public class FormulaEditorBean extends ViewBean {

  private static final long serialVersionUID = -6621438485154127408L;

  /**
   * fnList and varList are cleared and refilled on every genTreeModel call, so the final fields
   * keep the same list instances across language changes.
   */
  private final List<FunctionOption> fnList = new LinkedList<>();
  private final List<VariableOption> varList = new LinkedList<>();
  /**
   * Filled once in initialized from the "testData" parameter and passed unchanged to FormulaUtil
   * on every test run.
   */
  private final HashMap<String, Object> testDataMap = new HashMap<>();
  private FormulaNode treeRoot;
  /**
   * Tree key of the last selected node that is not a folder. It is null after a folder or missing
   * node is clicked, and the langChanged branch uses it to reselect the node after a rebuild.
   */
  private String currentNode;
  private String formula;
  private String returnType;
  /**
   * The initial true only lasts until initialized replaces it with the converted "returnTypeDis"
   * parameter.
   */
  private boolean returnTypeDis = true;

  /**
   * testMode turns true only when the "testMode" parameter holds a UdfFormula with both code and
   * JS function set, and isVar is read only in that case.
   */
  private boolean testMode = false;
  private UdfFormula testFn = null;
  private boolean isVar = false;

  /**
   * HTML snippet rebuilt by updateExample on each single click. It stays null until the first
   * click.
   */
  private StringBuilder example;

  @Override
  protected void initialized() {
    testFn = (UdfFormula) getController().getParam("testMode");
    if (testFn != null && StringLib.isNotEmpty(testFn.getCode()) && StringLib.isNotEmpty(testFn.getJsFn())) {
      testMode = true;
      isVar = ConvertLib.toBoolean(getController().getParam("isVar"));
    }
    formula = (String) getController().getParam("formula");
    // The dialog parameter takes priority; the request parameter is only a fallback when it is
    // empty.
    if (StringLib.isEmpty(formula)){
      formula = FacesUtil.getRequestParamMap().get("formula");
    }
    // The tree is built here, after the formula is known but before the test data and return type
    // are read; genTreeModel reads its own parameters from the controller.
    treeRoot = genTreeModel();
    Map<String, ?> testData = (Map) getController().getParam("testData");
    if (testData != null) {
      testDataMap.putAll(testData);
    }
    // The raw parameter is normalized through FormulaReturnType, so returnType holds that enum
    // entry's value rather than the text passed in.
    returnType = FormulaReturnType.getFormulaReturnType(ConvertLib.toString(getController().getParam("returnType"))).getValue();
    returnTypeDis = ConvertLib.toBoolean(getController().getParam("returnTypeDis"));
  }

  /**
   * Loads the definitions, falling back to an empty FormulaDefs, and lets the "dataVarDefs"
   * parameter replace its data variables. It then refreshes fnList and varList and hangs three
   * branches under an open root in a fixed order: data variables, user variables, functions.
   */
  private FormulaNode genTreeModel() {
    FormulaDefs defs = FormulaUtil.loadDefs();
    if (defs == null) {
      defs = new FormulaDefs();
    }

    List<VariableOption> dataVarDefs = (List<VariableOption>) getController().getParam("dataVarDefs");
    if (dataVarDefs != null) {
      defs.setDataVar(dataVarDefs);
    }
    fnList.clear();
    fnList.addAll(defs.getFnForFormula());
    varList.clear();
    varList.addAll(defs.getVarForFormula());

    FormulaNode root = new FormulaNode("root", "");
    root.setOpen(true);

    // "dataVarIsTree" picks between nesting data variables by name prefix and listing them flat.
    if (ConvertLib.toBoolean(getController().getParam("dataVarIsTree"))) {
      genVarTree(root, "dataVar", defs.getDataVar(), true);
    } else {
      genDataVarList(root, "dataVar", defs.getDataVar(), true);
    }
    genVarList(root, defs);
    genFnList(root, defs);

    return root;
  }

  /**
   * The predicate decides whether a variable sits under a candidate parent, or at top level when
   * the parent is null. Names with no underscore are top level, and "a_b" goes under "a" only when
   * the rest after "a_" has no further underscore. For example, "a", "a_b" and "a_b_c" form a
   * three-level chain. Under "sr" every "sr_…" name is a direct child. The folder is hidden when
   * no trees result.
   */
  private void genVarTree(FormulaNode root, String type, List<VariableOption> varList, boolean dataVar) {
    FormulaNode folder = new FormulaNode(type, "core.formula." + type, root);
    Collection<TreeLib.TreeNode<VariableOption>> trees = TreeLib.collectionToTrees(varList, (first, second) -> {
      VariableOption parent = first;
      VariableOption node = second;
      if (parent == null) {
        return !node.getName().contains("_");

      } else if (node.getName().startsWith(parent.getName() + "_")) {
        if ("sr".equals(parent.getName())) return true;
        return !node.getName().substring(parent.getName().length() + 1).contains("_");

      } else {
        return false;
      }
    });
    for (TreeLib.TreeNode<VariableOption> tree : trees) {
      genVarTreeNode(folder, tree, dataVar);
    }
    folder.setHidden(trees.isEmpty());
  }

  /**
   * Recurses depth-first so each TreeLib node becomes a FormulaNode under its parent's
   * FormulaNode. With dataVar true the label is the variable's subText.
   */
  private void genVarTreeNode(FormulaNode folder, TreeLib.TreeNode<VariableOption> tree, boolean dataVar) {
    FormulaNode node = new FormulaNode(tree.getElement(), dataVar, folder, true);
    for (TreeLib.TreeNode<VariableOption> child : tree.getChildren()) {
      genVarTreeNode(node, child, dataVar);
    }
  }

  /**
   * Flat alternative to genVarTree. The five-argument constructor with data true labels each node
   * by subText, and the folder is hidden when the list is empty.
   */
  private void genDataVarList(FormulaNode root, String type, List<VariableOption> varList, boolean dataVar) {
    FormulaNode folder = new FormulaNode(type, "core.formula." + type, root);
    varList.stream().forEach(var -> {
      new FormulaNode(var, dataVar, folder, false, true);
    });
    folder.setHidden(varList.isEmpty());
  }

  /**
   * All five type folders start hidden and are shown only once a non-hidden option of their type
   * is added. Options whose type is not one of the five strings are skipped. The nodes get keys
   * "@" plus the name, without the "D_" prefix.
   */
  private void genVarList(FormulaNode root, FormulaDefs defs) {
    FormulaNode parent = new FormulaNode("Var", "core.formula.var", root);
    parent.setOpen(true);
    FormulaNode stringFolder = new FormulaNode("stringVar", "variableType.string", parent);
    FormulaNode logicFolder = new FormulaNode("logicVar", "variableType.bool", parent);
    FormulaNode numberFolder = new FormulaNode("numberVar", "variableType.number", parent);
    FormulaNode dateFolder = new FormulaNode("dateVar", "variableType.date", parent);
    FormulaNode otherFolder = new FormulaNode("otherVar", "variableType.other", parent);
    stringFolder.setHidden(true);
    logicFolder.setHidden(true);
    numberFolder.setHidden(true);
    dateFolder.setHidden(true);
    otherFolder.setHidden(true);

    for(VariableOption option : defs.getUdfVar()) {
      if (option.isHidden()) {
        continue;
      }
      if ("string".equals(option.getVariableType())) {
        new FormulaNode(option, false, stringFolder, false);
        stringFolder.setHidden(false);
      } else if ("logic".equals(option.getVariableType())) {
        new FormulaNode(option, false, logicFolder,false);
        logicFolder.setHidden(false);
      } else if ("number".equals(option.getVariableType())) {
        new FormulaNode(option, false, numberFolder, false);
        numberFolder.setHidden(false);
      } else if ("date".equals(option.getVariableType())) {
        new FormulaNode(option, false, dateFolder,false);
        dateFolder.setHidden(false);
      } else if ("other".equals(option.getVariableType())) {
        new FormulaNode(option, false, otherFolder, false);
        otherFolder.setHidden(false);
      }
    }
  }

  /**
   * Same grouping as genVarList but for functions by getFunctionType. The node keys are "Fn_" plus
   * the name.
   */
  private void genFnList(FormulaNode root, FormulaDefs defs) {
    FormulaNode parent = new FormulaNode("Fn", "core.formula.fn", root);
    parent.setOpen(true);
    FormulaNode stringFolder = new FormulaNode("stringFn", "variableType.string", parent);
    FormulaNode logicFolder = new FormulaNode("logicFn", "variableType.bool", parent);
    FormulaNode numberFolder = new FormulaNode("numberFn", "variableType.number", parent);
    FormulaNode dateFolder = new FormulaNode("dateFn", "variableType.date", parent);
    FormulaNode otherFolder = new FormulaNode("otherFn", "variableType.other", parent);
    stringFolder.setHidden(true);
    logicFolder.setHidden(true);
    numberFolder.setHidden(true);
    dateFolder.setHidden(true);
    otherFolder.setHidden(true);
    for (FunctionOption option: defs.getUdfFn()) {
      if (option.isHidden()) {
        continue;
      }
      if ("string".equals(option.getFunctionType())) {
        new FormulaNode(option, stringFolder);
        stringFolder.setHidden(false);
      } else if ("logic".equals(option.getFunctionType())) {
        new FormulaNode(option, logicFolder);
        logicFolder.setHidden(false);
      } else if ("number".equals(option.getFunctionType())) {
        new FormulaNode(option, numberFolder);
        numberFolder.setHidden(false);
      } else if ("date".equals(option.getFunctionType())) {
        new FormulaNode(option, dateFolder);
        dateFolder.setHidden(false);
      } else if ("other".equals(option.getFunctionType())) {
        new FormulaNode(option, otherFolder);
        otherFolder.setHidden(false);
      }
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String actionCommand = vae.getActionCommand();
    if ("nodeDblClick".equals(actionCommand)) {
      // The client sends the double-clicked node's key as "treeNodeId"; an unknown key yields
      // null, which handleClick treats like a folder.
      String key = FacesUtil.getRequestParamMap().get("treeNodeId");
      FormulaNode node = (FormulaNode) TreeUtil.getTreeNodeByKey(treeRoot, key);
      handleClick(true, node);
    } else if ("langChanged".equals(actionCommand)) {
      // Rebuilding re-reads the labels through CawGlobal.getMess in the new language. The client
      // script re-adds its tree events, since the tree is rendered again.
      treeRoot = genTreeModel();
      FacesAssistant.getCurrentInstance().execute("formulaEditor.addEvent();");
      if (!StringLib.isEmpty(currentNode)) {
        //  重新选中当前節點
        FormulaNode node = (FormulaNode) TreeUtil.getTreeNodeByKey(treeRoot, currentNode);
        handleClick(false, node);
        // Client-side selection of the node whose id equals currentNode, so the highlighted node
        // matches the restored help text.
        String runJs = "var tree = $('.formulaTree');" +
            "var treeObj=tree.data('cawTree').getTreeObj();" +
            "var node = treeObj.getNodeByParam('id','"+ currentNode +"', null);" +
            "treeObj.selectNode(node);";
        FacesAssistant.getCurrentInstance().execute(runJs);
      }
    }
  }

  public void onNodeClick(TreeBehaviorEvent evt) {
    handleClick(false, (FormulaNode) evt.getTreeNode());
  }

  private void handleClick(boolean isDblClick, FormulaNode node) {
    if (node == null || node.isFolder()) {
      currentNode = null;
    } else {
      currentNode = node.getTreeNodeKey();
      if (isDblClick) {
        String insertContent = null;
        if (node.isFn()) {
          insertContent = node.getFn().getName() + "(" + node.getFn().getParameterList() + ")";
        } else if (node.isVar()) {
          insertContent = "@" + (node.isDataVar() ? "D_" : "") + node.getVar().getName() + " ";
        } else {
          insertContent = "";
        }
        FacesUtil.getAssistant().addCallbackParam("insertContent", insertContent);
        // Re-renders the "translation" component so getTranslation reflects the edited formula.
        WebUtil.update("translation");
      } else {
        updateHelpText(node, null);
        updateExample(node);
      }
    }
  }

  /**
   * With a null node the area shows the raw testResult in monospace. Otherwise it shows the
   * description plus a help section, and the help section is skipped when the help text is empty
   * or just "\n". The style is reset to null so a previous test result's monospace style does not
   * persist.
   */
  private void updateHelpText(FormulaNode node, String testResult) {
    InputTextarea comp = (InputTextarea) WebUtil.findComponent("helpText");
    if (node == null) {
      comp.setValue(testResult);
      comp.setStyle("font-family: monospace");
    } else {
      StringBuffer helpText = new StringBuffer();
      if (node.isFn()) {
        helpText.append(CawGlobal.getMess("core.desc")).append(" : ");
        helpText.append(node.getFn().getSubText()).append("\n");
        if (StringLib.isNotEmpty(node.getFn().getHelpText()) && !"\n".equals(node.getFn().getHelpText())) {
          helpText.append(CawGlobal.getMess("core.udfFn.helpText")).append(" :").append("\n");
          helpText.append(node.getFn().getHelpText());
        }
      } else if (node.isVar()) {
        helpText.append(CawGlobal.getMess("core.desc")).append(" : ");
        helpText.append(node.getVar().getSubText()).append("\n");
        if (StringLib.isNotEmpty(node.getVar().getHelpText()) && !"\n".equals(node.getVar().getHelpText())) {
          helpText.append(CawGlobal.getMess("core.udfFn.helpText")).append(" :").append("\n");
          helpText.append(node.getVar().getHelpText());
        }
      }
      comp.setValue(helpText.toString());
      comp.setStyle(null);
    }
    WebUtil.update("helpText");
  }

  /**
   * Builds the same reference text as a double click but as colored bold HTML, without the
   * trailing space. Nodes that are neither function nor variable leave an empty snippet.
   */
  private void updateExample(FormulaNode node) {
    example = new StringBuilder();
    if (node.isFn()) {
      example.append("<b style='color: #dd4a68;'>");
      example.append(node.getFn().getName());
      example.append("</b>");
      example.append("(").append(node.getFn().getParameterList()).append(")");
    } else if (node.isVar()) {
      example.append("<b style='color: #e90;'>");
      example.append("@");
      if (node.isDataVar()) {
        example.append("D_");
      }
      example.append(node.getVar().getName());
      example.append("</b>");
    }
    WebUtil.update("variableDefinition");
  }

  /**
   * Test mode runs through testFn and isVar; otherwise the formula is executed directly. In both
   * cases the result replaces the help text.
   */
  public void testFormula() {
    String result = null;
    if (testMode) {
      result = FormulaUtil.testFormula(formula, testDataMap, returnType, testFn, isVar);
    } else {
      result = FormulaUtil.execFormula(formula, testDataMap, returnType);
    }
    updateHelpText(null, result);
  }

  /**
   * If the caller passed no "returnType", the dialog returns the plain formula string. Otherwise
   * it returns a JSON object with the formula and the possibly user-edited returnType.
   */
  public void onSaveFormula(ActionEvent event) {
    String rt = ConvertLib.toString(getController().getParam("returnType"));
    if (StringLib.isEmpty(rt)) {
      getController().closeDialog(DialogObject.DialogStatus.OK, formula, formula);
    } else {
      JSONObject ob = new JSONObject();
      ob.put("formula", formula);
      ob.put("returnType", returnType);
      getController().closeDialog(DialogObject.DialogStatus.OK, ob, ob);
    }
  }

  public String getTranslation() {
    if (StringLib.isEmpty(formula)) {
      return "";
    }
    String result = "";
    // The user's language only decides whether the joined folder and variable labels get a space
    // between them.
    MyMessLang lang = MessLib.getMessInfo().getLang(CawContext.getUser().getLang());
    // The map key appears to be the index just after "@". The text before the reference is copied
    // up to key-1, and start moves just past the name. For example, "1+@D_a " gives key
    // 3, copies "1+", and sets start to 3+3=6.
    Map<Integer, String> varIndexMap = StringLib.parseFormula(formula).getVarIndexMap();
    int start = 0;
    for (Map.Entry<Integer, String> entry:varIndexMap.entrySet()) {
      // Only "D_" references are translated; other references stay inside the copied text around
      // them.
      if (entry.getValue().startsWith("D_")) {
        FormulaNode node = treeRoot.getChildByKey("@" + entry.getValue());
        if (node != null) {
          String name = node.getTreeNodeMess();
          FormulaNode parent = node.getParent();
          // Prepends ancestor labels up to the "dataVar" folder. For example, a node labelled
          // "Date" under a node labelled "Order" becomes "Order Date" when the language puts
          // spaces between words, and "OrderDate" otherwise.
          while (parent != null && !"dataVar".equals(parent.getTreeNodeKey())) {
            name = parent.getTreeNodeMess() + (lang.isSpaceBetweenWords() ? " " : "") + name;
            parent = parent.getParent();
          }
          result += formula.substring(start, entry.getKey() - 1);
          result += name;
          // A reference with no matching node leaves start unchanged, so its original text is
          // copied with the next segment.
          start = entry.getKey() + entry.getValue().length();
        }
      }
    }
    // If no reference was replaced, the formula is returned unchanged. Otherwise the tail is
    // copied from start.
    if (start == 0) {
      result = formula;
    } else {
      result += formula.substring(start);
    }
    return result;
  }

  public void onCancelEdit(ActionEvent event) {
    getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
  }

  /**
   * The inherited controller is cast on each call; this bean only works when opened as a dialog.
   */
  private DialogController getController() {
    return (DialogController) controller;
  }

  // getter and setter

  public FormulaNode getTreeRoot() {
    return treeRoot;
  }

  public String getFormula() {
    return formula;
  }

  public void setFormula(String formula) {
    this.formula = formula;
  }

  public List<FunctionOption> getFnList() {
    return fnList;
  }

  public List<VariableOption> getVarList() {
    return varList;
  }

  public String getReturnType() {
    return returnType;
  }

  public void setReturnType(String returnType) {
    this.returnType = returnType;
  }

  public boolean isReturnTypeDis() {
    return returnTypeDis;
  }

  /**
   * Returns null until a node has been single-clicked.
   */
  public String getExample() {
    if (example != null) {
      return example.toString();
    } else {
      return null;
    }
  }

  /**
   * A tree node that holds a function, a variable or neither (a folder or root). Keys follow one
   * scheme: folders use the given key, functions use "Fn_" plus the name, and variables use "@",
   * then "D_" for data variables, then the name. This is the same text that getTranslation looks
   * up.
   */
  public static class FormulaNode extends TreeNode<FormulaNode> {

    private static final long serialVersionUID = -5713041536456210478L;

    private final FunctionOption fn;
    private final VariableOption var;
    private final boolean dataVar;

    /**
     * Empty node returned by getTreeNodeInstance.
     */
    public FormulaNode() {
      this.fn = null;
      this.var = null;
      this.dataVar = false;
    }

    /**
     * Root constructor. The label is the translated message, and the message code itself is stored
     * as well.
     */
    public FormulaNode(String treeNodeKey, String treeNodeMess) {
      super(treeNodeKey, CawGlobal.getMess(treeNodeMess));
      setTreeNodeMessCode(treeNodeMess);
      this.fn = null;
      this.var = null;
      this.dataVar = false;
    }

    /**
     * Folder constructor. Attaching any child marks the parent as a folder, which is what
     * handleClick checks.
     */
    public FormulaNode(String treeNodeKey, String treeNodeMess, FormulaNode parent) {
      super(treeNodeKey, CawGlobal.getMess(treeNodeMess), parent);
      setTreeNodeMessCode(treeNodeMess);
      parent.setFolder(true);
      this.fn = null;
      this.var = null;
      this.dataVar = false;
    }

    /**
     * The label is the function name, and subText becomes the hover title.
     */
    public FormulaNode(FunctionOption fn, FormulaNode parent) {
      super("Fn_" + fn.getName(), fn.getName(), parent);
      parent.setFolder(true);
      this.setTreeNodeTitle(fn.getSubText());
      this.fn = fn;
      this.var = null;
      this.dataVar = false;
    }

    /**
     * Data variables are labelled by subText and user variables by their name; subText is always
     * the title.
     */
    public FormulaNode(VariableOption var, boolean dataVar, FormulaNode parent, boolean isTree) {
      this.setTreeNodeKey("@" + (dataVar ? "D_" : "") + var.getName());
      if (dataVar) {
        this.setTreeNodeMess(var.getSubText());
      } else {
        this.setTreeNodeMess(var.getName());
      }
      this.setParent(parent);
      parent.setFolder(true);
      this.setTreeNodeTitle(var.getSubText());
      this.fn = null;
      this.var = var;
      this.dataVar = dataVar;
    }

    /**
     * Labels by subText when either flag is set, otherwise by name.
     */
    public FormulaNode(VariableOption var, boolean dataVar, FormulaNode parent, boolean isTree, boolean data) {
      this.setTreeNodeKey("@" + (dataVar ? "D_" : "") + var.getName());
      if (data || isTree) {
        this.setTreeNodeMess(var.getSubText());
      } else {
        this.setTreeNodeMess(var.getName());
      }
      this.setParent(parent);
      parent.setFolder(true);
      this.setTreeNodeTitle(var.getSubText());
      this.fn = null;
      this.var = var;
      this.dataVar = dataVar;
    }

    @Override
    protected FormulaNode getTreeNodeInstance() {
      return new FormulaNode();
    }

    /**
     * The constructors set at most one of fn and var, so these two checks never both return true.
     */
    public boolean isFn() {
      return fn != null;
    }

    public boolean isVar() {
      return var != null;
    }

    public FunctionOption getFn() {
      return fn;
    }

    public VariableOption getVar() {
      return var;
    }

    public boolean isDataVar() {
      return dataVar;
    }

  }

}
