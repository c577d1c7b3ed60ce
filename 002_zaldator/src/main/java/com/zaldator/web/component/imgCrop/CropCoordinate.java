/*
 * Carries a crop selection as two corners (x1,y1) and (x2,y2), together with the displayed and
 * natural sizes of the image. It can be filled from a JSON string, and toJSONString writes the
 * same eight key names, so its output can be read back by the String constructor. The renderer
 * builds one from request parameters in decode, and reads the corners back to preselect the area
 * when rendering.
 */
package com.zaldator.web.component.imgCrop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class CropCoordinate implements Serializable {
  private static final long serialVersionUID = 1L;

  private double x1;
  private double x2;
  private double y1;
  private double y2;

  /**
   * Size of the image as displayed on the page, which can differ from naturalWidth and
   * naturalHeight, the image's intrinsic size.
   */
  private double showWidth;
  private double showHeight;

  private double naturalWidth;
  private double naturalHeight;

  public CropCoordinate() {
    this(0, 0, 0, 0, 0, 0, 0, 0);
  }

  public CropCoordinate(double x1, double x2, double y1, double y2, double showWidth,
      double showHeight, double naturalWidth, double naturalHeight) {
    setX1(x1);
    setX2(x2);
    setY1(y1);
    setY2(y2);
    setShowWidth(showWidth);
    setShowHeight(showHeight);
    setNaturalWidth(naturalWidth);
    setNaturalHeight(naturalHeight);
  }

  /**
   * Starts from all zeros, so null, empty or unparseable input yields a coordinate for which
   * isEmpty is true. A key missing from the JSON keeps its zero. For example, {"x1":5,"x2":25}
   * gives a width of 20 with y1, y2 and both size pairs still 0.
   */
  public CropCoordinate(String src) {
    this();
    if (src == null || src.isEmpty()) return;

    JSONObject json = null;
    try {
      json = JSON.parseObject(src);
    } catch (JSONException e) {
      return;
    }
    if (json.containsKey("x1")) {
      setX1(json.getDouble("x1"));
    }

    if (json.containsKey("x2")) {
      setX2(json.getDouble("x2"));
    }
    if (json.containsKey("y1")) {
      setY1(json.getDouble("y1"));
    }
    if (json.containsKey("y2")) {
      setY2(json.getDouble("y2"));
    }

    if (json.containsKey("showWidth")) {
      setShowWidth(json.getDouble("showWidth"));
    }
    if (json.containsKey("showHeight")) {
      setShowHeight(json.getDouble("showHeight"));
    }

    if (json.containsKey("naturalWidth")) {
      setNaturalWidth(json.getDouble("naturalWidth"));
    }
    if (json.containsKey("naturalHeight")) {
      setNaturalHeight(json.getDouble("naturalHeight"));
    }
  }

  public String toJSONString() {
    JSONObject json = new JSONObject();
    json.put("x1", x1);
    json.put("x2", x2);
    json.put("y1", y1);
    json.put("y2", y2);

    json.put("showWidth", showWidth);
    json.put("showHeight", showHeight);

    json.put("naturalWidth", naturalWidth);
    json.put("naturalHeight", naturalHeight);

    return json.toJSONString();
  }

  public double getX1() {
    return x1;
  }

  public void setX1(double x1) {
    this.x1 = x1;
  }

  public double getX2() {
    return x2;
  }

  public void setX2(double x2) {
    this.x2 = x2;
  }

  public double getY1() {
    return y1;
  }

  public void setY1(double y1) {
    this.y1 = y1;
  }

  public double getY2() {
    return y2;
  }

  public void setY2(double y2) {
    this.y2 = y2;
  }

  public double getShowWidth() {
    return showWidth;
  }

  public void setShowWidth(double showWidth) {
    this.showWidth = showWidth;
  }

  public double getShowHeight() {
    return showHeight;
  }

  public void setShowHeight(double showHeight) {
    this.showHeight = showHeight;
  }

  /**
   * Width of the selection, for example x1=10 and x2=110 give 100. The result is negative when x2
   * is less than x1.
   */
  public double getWidth() {
    return x2 - x1;
  }

  public double getHeight() {
    return y2 - y1;
  }

  public double getNaturalWidth() {
    return naturalWidth;
  }

  public void setNaturalWidth(double naturalWidth) {
    this.naturalWidth = naturalWidth;
  }

  public double getNaturalHeight() {
    return naturalHeight;
  }

  public void setNaturalHeight(double naturalHeight) {
    this.naturalHeight = naturalHeight;
  }

  /**
   * Only the four corners are checked, so a coordinate with sizes set but no selection still
   * counts as empty.
   */
  public boolean isEmpty() {
    if ((x1 == 0) && (x2 == 0) && (y1 == 0) && (y2 == 0)) {
      return true;
    }
    return false;
  }
}
