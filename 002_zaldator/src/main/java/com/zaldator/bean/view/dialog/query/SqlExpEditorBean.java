/*
 * Backs a dialog for writing an SQL expression over query output fields and checking it in H2
 * before returning it. On init it builds a tree of the output fields plus a fixed catalogue of
 * functions. Clicking a function leaf shows its help text, and double-clicking a leaf inserts a
 * quoted field name or a function template into the editor. Validation takes the double-quoted
 * field names, builds a one-row sample SELECT with a typed literal per field, runs the expression
 * twice through the H2 bean, and stores the result type and dependencies as controller variables.
 * Confirm starts disabled, is enabled only by a successful validation, and is disabled again by
 * any edit.
 */
package com.zaldator.bean.view.dialog.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.H2ManagerLocal;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.query.sql.QueryTableColumn;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.ws.rs.core.Response;

@ManagedBean(name = "qSqlExpEditor")
@ViewScoped
public class SqlExpEditorBean extends ViewBean {

  private static final long serialVersionUID = -8168753644597909376L;

  /**
   * Expression text being edited; trimmed by setFormula, and read by validateFormula both to find
   * field names and as the body of the test SELECT.
   */
  private String formula = "";

  /**
   * Key of the function leaf last clicked, or empty; getHelpInfo looks up help text from it.
   */
  private String curFuntion = "";

  /**
   * Top node holding the field subtree and the function subtree built by genTree.
   */
  private DefaultTreeNode root = null;

  /**
   * Keys of every leaf in the field subtree; validateFormula records only quoted names found here
   * as dependencies of the expression.
   */
  private Set<String> allFields = new HashSet<>();

  /**
   * Runs the sample-data statement and the test statement during validation.
   */
  @EJB
  private H2ManagerLocal h2EJB;

  /**
   * Reads the starting formula and the output field array from the dialog parameters, builds the
   * tree, and keeps confirm disabled until a validation succeeds.
   */
  @Override
  protected void initialized() {
    formula = (String) getDialogController().getParam("formula");

    JSONArray outputFields = (JSONArray) getDialogController().getParam("outputFields");

    genTree(outputFields);

    controller.setVariable("confirmDisabled", Boolean.TRUE);
  }

  /**
   * Puts the field subtree and the function subtree under one root, recording the field subtree's
   * leaf keys in allFields on the way.
   */
  private void genTree(JSONArray outputFields) {

    // all fields
    DefaultTreeNode fieldsRoot = EbiUtil.genFieldTree(outputFields, false);
    fieldsRoot.setTreeNodeMess(CawGlobal.getMess("q.queryTree.expColumnPart"));
    fieldsRoot.setTreeNodeMessCode("q.queryTree.expColumnPart");

    // all field keys
    for (DefaultTreeNode node : fieldsRoot.getAllChild()) {
      // Only leaves count as fields; folder nodes just group them.
      if (!node.isFolder()) {
        allFields.add(node.getTreeNodeKey());
      }
    }

    // functions root
    DefaultTreeNode functionsRoot =
        new DefaultTreeNode("functionsRoot", CawGlobal.getMess("q.queryTree.expFnPart"));
    functionsRoot.setTreeNodeMessCode("q.queryTree.expFnPart");
    // functions
    genFunctionsTree(functionsRoot);

    root = new DefaultTreeNode("root", "root");
    root.addChildren(fieldsRoot);
    root.addChildren(functionsRoot);
  }

  /**
   * Adds four groups of function leaves. Each leaf key is the lowercase name that getFunDef and
   * the h2FunInfo help lookup match on, while the label can differ, e.g. key dateadd is shown as
   * dateAdd and key reportweek as week.
   */
  private void genFunctionsTree(DefaultTreeNode functionsRoot) {
    DefaultTreeNode numFunctions =
        new DefaultTreeNode("numFunctions", CawGlobal.getMess("q.querytree.fnTree.numFns"));
    numFunctions.setTreeNodeMessCode("q.querytree.fnTree.numFns");

    functionsRoot.addChildren(numFunctions);
    numFunctions.addChildren(new DefaultTreeNode("abs", "abs"));
    numFunctions.addChildren(new DefaultTreeNode("mod", "mod"));
    numFunctions.addChildren(new DefaultTreeNode("ceil", "ceil"));
    numFunctions.addChildren(new DefaultTreeNode("floor", "floor"));
    numFunctions.addChildren(new DefaultTreeNode("round", "round"));
    numFunctions.addChildren(new DefaultTreeNode("sqrt", "sqrt"));
    numFunctions.addChildren(new DefaultTreeNode("power", "power"));

    DefaultTreeNode strFunctions =
        new DefaultTreeNode("strFunctions", CawGlobal.getMess("q.querytree.fnTree.strFns"));
    strFunctions.setTreeNodeMessCode("q.querytree.fnTree.strFns");
    functionsRoot.addChildren(strFunctions);
    strFunctions.addChildren(new DefaultTreeNode("length", "length"));
    strFunctions.addChildren(new DefaultTreeNode("insert", "insert"));
    strFunctions.addChildren(new DefaultTreeNode("lower", "lower"));
    strFunctions.addChildren(new DefaultTreeNode("upper", "upper"));
    strFunctions.addChildren(new DefaultTreeNode("left", "left"));
    strFunctions.addChildren(new DefaultTreeNode("right", "right"));
    strFunctions.addChildren(new DefaultTreeNode("locate", "locate"));
    strFunctions.addChildren(new DefaultTreeNode("position", "position"));
    strFunctions.addChildren(new DefaultTreeNode("ltrim", "ltrim"));
    strFunctions.addChildren(new DefaultTreeNode("rtrim", "rtrim"));
    strFunctions.addChildren(new DefaultTreeNode("trim", "trim"));
    strFunctions.addChildren(new DefaultTreeNode("repeat", "repeat"));
    strFunctions.addChildren(new DefaultTreeNode("replace", "replace"));
    strFunctions.addChildren(new DefaultTreeNode("substr", "substr"));
    strFunctions.addChildren(new DefaultTreeNode("concat", "concat"));
    strFunctions.addChildren(new DefaultTreeNode("removehtmltag", "removehtmltag"));

    DefaultTreeNode dateFunctions =
        new DefaultTreeNode("dateFunctions", CawGlobal.getMess("q.querytree.fnTree.timeFns"));
    dateFunctions.setTreeNodeMessCode("q.querytree.fnTree.timeFns");
    functionsRoot.addChildren(dateFunctions);
    dateFunctions.addChildren(new DefaultTreeNode("curdate", "curdate"));
    dateFunctions.addChildren(new DefaultTreeNode("curtime", "curtime"));
    dateFunctions.addChildren(new DefaultTreeNode("now", "now"));
    dateFunctions.addChildren(new DefaultTreeNode("dateadd", "dateAdd"));
    dateFunctions.addChildren(new DefaultTreeNode("datediff", "dateDiff"));
    dateFunctions.addChildren(new DefaultTreeNode("day_of_week", "dayOfWeek"));
    dateFunctions.addChildren(new DefaultTreeNode("day_of_year", "dayOfYear"));
    dateFunctions.addChildren(new DefaultTreeNode("formatdatetime", "formatDatetime"));
    dateFunctions.addChildren(new DefaultTreeNode("parsedatetime", "parseDatetime"));
    dateFunctions.addChildren(new DefaultTreeNode("year", "year"));
    dateFunctions.addChildren(new DefaultTreeNode("month", "month"));
    dateFunctions.addChildren(new DefaultTreeNode("reportweek", "week"));
    dateFunctions.addChildren(new DefaultTreeNode("day", "day"));
    dateFunctions.addChildren(new DefaultTreeNode("hour", "hour"));
    dateFunctions.addChildren(new DefaultTreeNode("minute", "minute"));
    dateFunctions.addChildren(new DefaultTreeNode("second", "second"));

    DefaultTreeNode sysFunctions =
        new DefaultTreeNode("sysFunctions", CawGlobal.getMess("q.querytree.fnTree.sysFns"));
    sysFunctions.setTreeNodeMessCode("q.querytree.fnTree.sysFns");
    functionsRoot.addChildren(sysFunctions);
    sysFunctions.addChildren(new DefaultTreeNode("ifnull", "ifNull"));
    sysFunctions.addChildren(new DefaultTreeNode("convert", "convert"));
    sysFunctions.addChildren(new DefaultTreeNode("casewhen", "casewhen"));
  }

  /**
   * Dispatches the dialog buttons. Confirm hands back the pattern, icon skin and SqlExpression
   * that the last successful validateFormula stored as controller variables; cancel closes with no
   * result.
   */
  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String action = vae.getActionCommand();
    if ("validate".equals(action)) {
      validateFormula();
      // Refresh the confirm button so its enabled state shows the validation outcome.
      WebUtil.update("confirm");
    } else if ("confirm".equals(action)) {
      Map<String, Object> returnMap = new HashMap<>();
      returnMap.put("pattern", controller.getVariable("validPattern"));
      returnMap.put("iconSkin", controller.getVariable("validIconSkin"));
      returnMap.put("formula", controller.getVariable("validFormula"));
      getDialogController().closeDialog(DialogObject.DialogStatus.OK, returnMap);
    } else if ("cancel".equals(action)) {
      getDialogController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
    }
  }

  /**
   * Checks the formula by evaluating it in H2 against one row of sample values, and on success
   * derives the result's display pattern and icon. Each failure posts an error message and
   * disables confirm; success stores validPattern, validIconSkin and validFormula, enables confirm
   * and posts an info message.
   */
  private void validateFormula() {
    if (StringLib.isEmpty(formula)) {
      MessageUtil.postHtmlMessage(WebUtil.getFacesId("qSqlExpEditorForm"),
          FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("q.sqlExpEditor.expNotCompleted"), null);

      controller.setVariable("confirmDisabled", Boolean.TRUE);
      return;
    }

    Set<String> fields = new HashSet<>();
    // Single-quoted string literals are stripped first so a double quote inside one is not read as
    // a field name; e.g. "price" * 2 || 'a"b' leaves only price as a field.
    String removeQuote = formula.replaceAll("'([^']*)'", ""); // remove quotes text.
    Pattern p = Pattern.compile("\"([^\"]*)\""); // find quotes text.
    Matcher m = p.matcher(removeQuote);
    while (m.find()) {
      fields.add(m.group(1));
    }

    StringBuilder sb = new StringBuilder();
    if (!fields.isEmpty()) {

      // Maps a field name to its pattern; a quoted name absent from it gets no sample column.
      Map<String, CawPattern> patternMap =
          (Map<String, CawPattern>) getDialogController().getParam("patternMap");

      for (String field : fields) {
        CawPattern pattern = patternMap.get(field);
        if (pattern == null) {
          continue;
        } else {
          // A comma goes only between fragments, so a skipped field leaves no stray separator.
          if (sb.length() > 0) {
            sb.append(",");
          }
        }
        // Sample literal per pattern type: lookup and Integer options use 0, number uses 0.0,
        // Double options use 0.00, boolean uses true, date uses a fixed DATE or TIMESTAMP literal
        // chosen by the pattern code, and the rest use text, with an HTML snippet for code html.
        // Numeric literals are framed by spaces so the second run can swap them.
        if ("lookup".equals(pattern.getType())) {
          sb.append(" 0 AS ").append("\"").append(field).append("\"");
        } else if ("number".equals(pattern.getType())) {
          sb.append(" 0.0 AS ").append("\"").append(field).append("\"");
        } else if ("options".equals(pattern.getType())) {
          String valueClass = ((OptionsPattern) pattern).getValueClass();
          if ("Integer".equals(valueClass)) {
            sb.append(" 0 AS ").append("\"").append(field).append("\"");
          } else if ("Double".equals(valueClass)) {
            sb.append(" 0.00 AS ").append("\"").append(field).append("\"");
          } else {
            sb.append(" 'text' AS ").append("\"" + field + "\"");
          }
        } else if ("date".equals(pattern.getType())) {
          if ("date".equals(pattern.getCode())) {
            sb.append(" DATE '2020-06-12' AS ").append("\"" + field + "\"");
          } else {
            sb.append(" TIMESTAMP '2020-06-12 08:00:00' AS ").append("\"" + field + "\"");
          }
        } else if ("boolean".equals(pattern.getType())) {
          sb.append(" true AS ").append("\"" + field + "\"");
        } else {
          if ("html".equals(pattern.getCode())) {
            sb.append(" '<span>text is for test!</span>' AS ").append("\"" + field + "\"");
          } else {
            sb.append(" 'text' AS ").append("\"" + field + "\"");
          }
        }
      }
    }
    if (sb.length() > 0) {
      // Each fragment begins with a space, so a lookup field a and a number field b give SELECT 0
      // AS "a", 0.0 AS "b". With no known fields the sample statement stays empty.
      sb.insert(0, "SELECT");
    }

    // The expression is aliased TESTFIELD so its column can be found in the result.
    String testSql = "SELECT " + formula + " AS TESTFIELD";
    String tempsql = sb.toString();

    Response resp = h2EJB.execTestSql(tempsql, testSql);
    if (!RestFulLib.isResponseOK(resp)) {
      MessageUtil.postMessage(WebUtil.getFacesId("qSqlExpEditorForm"), FacesMessage.SEVERITY_ERROR,
          CawGlobal.getMess("core.formula.formulaIllegal"), RestFulLib.getFirstMsgInfoStr(resp));

      controller.setVariable("confirmDisabled", Boolean.TRUE);
      return;
    }

    // run again with non-zero sample values
    tempsql = tempsql.replace(" 0.00 ", " 15.6 ").replace(" 0 ", " 10 ").replace(" 0.0 ", " 145.0 ");
    // The replacements turn the example above into SELECT 10 AS "a", 145.0 AS "b". Both runs must
    // succeed, and the result type is read from this second run only.
    resp = h2EJB.execTestSql(tempsql, testSql);
    if (!RestFulLib.isResponseOK(resp)) {
      MessageUtil.postMessage(WebUtil.getFacesId("qSqlExpEditorForm"), FacesMessage.SEVERITY_ERROR,
          CawGlobal.getMess("core.formula.formulaIllegal"), RestFulLib.getFirstMsgInfoStr(resp));

      controller.setVariable("confirmDisabled", Boolean.TRUE);
      return;
    }
    // The response body is parsed as a SqlTable; only when it holds a TESTFIELD column are the
    // results stored and confirm enabled.
    SqlTable data = JSON.parseObject(RestFulLib.resolveResponse(resp), SqlTable.class);

    if (data != null && data.isFieldExist("TESTFIELD")) {
      SqlTableField field = data.getField("TESTFIELD");
      Class<?> fieldClass = field.getFieldClass();

      String pattern = "";
      String iconSkin = "string";

      // The time check comes first, so a class passing both it and the date check becomes time.
      // Pattern stays empty for numbers and other types, and the icon stays string unless the
      // value is a date or a number.
      if (ClassLib.isSqlTimeClass(fieldClass)) {
        pattern = "time";
      } else if (ClassLib.isDateType(fieldClass)) {
        pattern = "date";
        iconSkin = "date";
      } else if (ClassLib.isBooleanClass(fieldClass)) {
        pattern = "check";
      } else if (ClassLib.isNumberType(fieldClass)) {
        iconSkin = "numeric";
      }

      SqlExpression exp = new SqlExpression();
      exp.setExpression(formula);
      // Only quoted names that are leaves of the field tree become dependency columns; a name
      // known only to patternMap is still sampled but not recorded.
      if (!fields.isEmpty()) {
        for (String fieldName : fields) {
          if (allFields.contains(fieldName)) {
            QueryTableColumn col = new QueryTableColumn();
            col.setColumn(fieldName);
            exp.getDeps().add(col);
          }
        }
      }
      controller.setVariable("validPattern", pattern);
      controller.setVariable("validIconSkin", iconSkin);
      controller.setVariable("validFormula", exp);

      controller.setVariable("confirmDisabled", Boolean.FALSE);

      MessageUtil.postMessage(WebUtil.getFacesId("qSqlExpEditorForm"), FacesMessage.SEVERITY_INFO,
          CawGlobal.getMess("ebi.validFormula"), null);
    }
  }

  /**
   * Remembers the key of a clicked function leaf so the help panel can show its text; clicking a
   * field leaf or a folder clears the help.
   */
  public void onClickNode(TreeBehaviorEvent evt) {
    DefaultTreeNode node = (DefaultTreeNode) evt.getTreeNode();

    if (!node.isFolder()) {
      boolean isFunction = false;

      // A leaf counts as a function when any node in its parent group has the functionsRoot key.
      for (DefaultTreeNode parentNode : node.getParentGroup()) {
        if ("functionsRoot".equals(parentNode.getTreeNodeKey())) {
          isFunction = true;
          break;
        }
      }

      if (isFunction) {
        curFuntion = node.getTreeNodeKey();
      } else {
        curFuntion = "";
      }
    } else {
      curFuntion = "";
    }
    WebUtil.update("helpInfo");
  }

  /**
   * Inserts at the editor selection either a function template from getFunDef, e.g. key round
   * gives ROUND(numeric, digitsInt), or the field key wrapped in double quotes, the form
   * validateFormula reads as a field name. Folders insert nothing.
   */
  public void onDblClickNode(TreeBehaviorEvent evt) {
    DefaultTreeNode node = (DefaultTreeNode) evt.getTreeNode();

    if (node.isFolder()) {
      return;
    }

    boolean isFunction = false;

    for (DefaultTreeNode parentNode : node.getParentGroup()) {
      if ("functionsRoot".equals(parentNode.getTreeNodeKey())) {
        isFunction = true;
        break;
      }
    }

    if (isFunction) {
      FacesUtil.getAssistant()
          .execute("$('.formula').cmReplaceSelection('" + getFunDef(node.getTreeNodeKey())
              + "', 'start');");
    } else {
      FacesUtil.getAssistant().execute(
          "$('.formula').cmReplaceSelection('\"" + node.getTreeNodeKey() + "\"', 'start');");
    }

  }

  /**
   * Builds an insertion template from the uppercased key and placeholder argument names in
   * parentheses, e.g. day_of_week gives DAY_OF_WEEK(date). A key not listed gets empty
   * parentheses, e.g. now gives NOW().
   */
  private String getFunDef(String functionName) {
    StringBuilder sb = new StringBuilder();

    sb.append(functionName.toUpperCase()).append("(");
    if ("abs".equals(functionName) || "ceil".equals(functionName) || "floor".equals(functionName)
        || "sqrt".equals(functionName)) {
      sb.append("numeric");
    } else if ("mod".equals(functionName)) {
      sb.append("long, long");
    } else if ("round".equals(functionName)) {
      sb.append("numeric, digitsInt");
    } else if ("power".equals(functionName)) {
      sb.append("numeric, numeric");
    } else if ("length".equals(functionName) || "lower".equals(functionName)
        || "upper".equals(functionName) || "ltrim".equals(functionName)
        || "rtrim".equals(functionName) || "trim".equals(functionName)
        || "removehtmltag".equals(functionName)) {
      sb.append("string");
    } else if ("insert".equals(functionName)) {
      sb.append("originalString, startInt, lengthInt, addString");
    } else if ("left".equals(functionName) || "right".equals(functionName)) {
      sb.append("string, int");
    } else if ("locate".equals(functionName)) {
      sb.append("searchString, string, startInt");
    } else if ("position".equals(functionName)) {
      sb.append("searchString, string");
    } else if ("repeat".equals(functionName)) {
      sb.append("string, int");
    } else if ("replace".equals(functionName)) {
      sb.append("string, searchString, replacementString");
    } else if ("substr".equals(functionName)) {
      sb.append("string, startInt, lengthInt");
    } else if ("concat".equals(functionName)) {
      sb.append("string, string, ...");
    } else if ("dateadd".equals(functionName)) {
      sb.append("unitString, addIntLong, timestamp");
    } else if ("datediff".equals(functionName)) {
      sb.append("unitString, aTimestamp, bTimestamp");
    } else if ("day_of_week".equals(functionName) || "day_of_year".equals(functionName)) {
      sb.append("date");
    } else if ("formatdatetime".equals(functionName)) {
      sb.append("timestamp, formatString");
    } else if ("parsedatetime".equals(functionName)) {
      sb.append("string, formatString");
    } else if ("year".equals(functionName) || "month".equals(functionName)
        || "reportweek".equals(functionName) || "day".equals(functionName)
        || "hour".equals(functionName) || "minute".equals(functionName)
        || "second".equals(functionName)) {
      sb.append("timestamp");
    } else if ("convert".equals(functionName)) {
      sb.append("value, dataType");
    } else if ("casewhen".equals(functionName)) {
      sb.append("boolean, aValue, bValue");
    } else if ("ifnull".equals(functionName)) {
      sb.append("aValue, bValue");
    }

    sb.append(")");
    return sb.toString();
  }

  /**
   * Returns the localized text stored under h2FunInfo plus the clicked function key, or empty when
   * no function is selected.
   */
  public String getHelpInfo() {
    if (StringLib.isEmpty(curFuntion)) {
      return "";
    }
    return CawGlobal.getMess("h2FunInfo." + curFuntion);
  }

  public DialogController getDialogController() {
    return (DialogController) controller;
  }

  public String getFormula() {
    return formula;
  }

  /**
   * An edit made while confirm is enabled disables it and refreshes the button, so validate must
   * run again before the new text can be confirmed.
   */
  public void setFormula(String formula) {
    this.formula = formula.trim(); // remove leading and trailing space.
    if (!((Boolean) controller.getVariable("confirmDisabled"))) {
      controller.setVariable("confirmDisabled", Boolean.TRUE);
      WebUtil.update("confirm");
    }
  }

  public DefaultTreeNode getRoot() {
    return root;
  }

  public void setRoot(DefaultTreeNode root) {
    this.root = root;
  }

}
