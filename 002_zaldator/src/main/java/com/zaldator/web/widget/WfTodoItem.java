/*
 * Holds one workflow to-do entry and derives display values from it: a CSS class from the due
 * flag, a description line, the view code to open, and either a frame hash URL or a JSON parameter
 * string for the underlying record. getView feeds both getRecordUrl and getRecord, so docViewCode
 * takes precedence over module everywhere a record is opened.
 */
package com.zaldator.web.widget;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.WebUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WfTodoItem implements Serializable {

  private static final long serialVersionUID = 3515021109040365331L;

  private String module;
  private Long docId;
  private String changenote;
  private String moduleMess;
  private long beId;
  private String docViewCode;
  private String docCode;
  private Date startDate;
  private String wfDesc;
  private String nodeName;
  private boolean afterDue;
  private String extendDesc;

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public String getModule() {
    return module;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public String getDocCode() {
    return docCode;
  }

  public void setDocCode(String docCode) {
    this.docCode = docCode;
  }

  public String getWfDesc() {
    return wfDesc;
  }

  public void setWfDesc(String wfDesc) {
    this.wfDesc = wfDesc;
  }

  public String getCssClass() {
    return afterDue ? "afterDue" : "beforeDue";
  }

  /**
   * Uses wfDesc when non-empty, otherwise the message text for moduleMess joined to docCode; the
   * node name is then appended in parentheses, so an empty wfDesc, a message "Order", docCode "A1"
   * and node "Review" give "Order / A1 (Review)".
   */
  public String getItemDesc() {
    String itemDesc = "";
    if (!StringLib.isEmpty(this.wfDesc)) {
      itemDesc = this.wfDesc;
    } else {
      itemDesc = CawGlobal.getMess(this.moduleMess) + " / " + this.docCode;
    }
    return itemDesc + " (" + this.nodeName + ")";
  }

  /**
   * Prefers docViewCode and falls back to module when StringLib.isEmpty reports docViewCode empty.
   */
  public String getView() {
    if (!StringLib.isEmpty(this.docViewCode)) {
      return this.docViewCode;
    }
    return this.module;
  }

  public String getModuleMess() {
    return moduleMess;
  }

  public void setModuleMess(String moduleMess) {
    this.moduleMess = moduleMess;
  }

  public Long getDocId() {
    return docId;
  }

  public void setDocId(Long docId) {
    this.docId = docId;
  }

  public String getDocViewCode() {
    return docViewCode;
  }

  public void setDocViewCode(String docViewCode) {
    this.docViewCode = docViewCode;
  }

  public String getNodeName() {
    return nodeName;
  }

  public void setNodeName(String nodeName) {
    this.nodeName = nodeName;
  }

  public boolean isAfterDue() {
    return afterDue;
  }

  public void setAfterDue(boolean afterDue) {
    this.afterDue = afterDue;
  }

  public String getRecordUrl() {
    String menuCode = getView();
    // A URL is built only for a positive docId and a non-empty view; otherwise an empty string is
    // returned, never null.
    if (docId != null && docId > 0 && StringLib.isNotEmpty(menuCode)) {
      Map<String, String> params = new HashMap<>();
      params.put("id", String.valueOf(docId));
      // changenote is added only when set, so otherwise the hash carries just the id.
      if (!StringLib.isEmpty(this.changenote)) {
        params.put("changenote", this.changenote);
      }
      return WebUtil.getFrameHash(menuCode, params);
    }

    return "";
  }

  public String getChangenote() {
    return changenote;
  }

  public void setChangenote(String changenote) {
    this.changenote = changenote;
  }

  public long getBeId() {
    return beId;
  }

  public void setBeId(long beId) {
    this.beId = beId;
  }

  public String getExtendDesc() {
    return extendDesc;
  }

  public void setExtendDesc(String extendDesc) {
    this.extendDesc = extendDesc;
  }

  public String getRecord() {
    String menuCode = getView();
    // Same conditions as getRecordUrl, but the parameters come back as a JSON object string that
    // also carries beId and the chosen view as menuCode; docId 5, beId 0 and view "sales" give the
    // string values "5", "0" and "sales".
    if (docId != null && docId > 0 && StringLib.isNotEmpty(menuCode)) {
      Map<String, String> params = new HashMap<>();
      params.put("id", String.valueOf(docId));
      if (!StringLib.isEmpty(this.changenote)) {
        params.put("changenote", this.changenote);
      }
      params.put("beId", String.valueOf(this.beId));
      params.put("menuCode", menuCode);
      return JSON.toJSONString(params);
    }

    return "";
  }

}
