package com.zaldator.ui.component.form.fileupload;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * One file of a file upload: its id or key, name, local path and size, and whether the page
 * offers to download or remove it (both by default).
 */
public class FileCell implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private String key;
  private String name;
  private String path;
  private long size;
  private boolean showDownload = true;
  private boolean showRemove = true;

  /**
   * For cells filled through setters. id stays 0 and key null until set.
   */
  public FileCell() {
  }

  /**
   * A cell for a local file: its name, absolute path and length.
   */
  public FileCell(File file) {
    this.name = file.getName();
    this.path = FileUploadUtil.getFilePath(file);
    // File.length() gives 0 for a file that does not exist, so such a cell has size 0.
    this.size = file.length();
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public boolean isShowDownload() {
    return showDownload;
  }

  public void setShowDownload(boolean showDownload) {
    this.showDownload = showDownload;
  }

  public boolean isShowRemove() {
    return showRemove;
  }

  public void setShowRemove(boolean showRemove) {
    this.showRemove = showRemove;
  }

  /**
   * The cell as the page reads it, with the keys that FileUploadUtil.strToCells reads back.
   */
  public JSONObject toJSON() {
    // The keys must stay in step with strToCells; renaming one here breaks reading the cells back.
    JSONObject json = new JSONObject();
    json.put("id", id);
    json.put("key", key);
    json.put("name", name);
    json.put("path", path);
    json.put("size", size);
    json.put("showDownload", showDownload);
    json.put("showRemove", showRemove);
    return json;
  }
}
