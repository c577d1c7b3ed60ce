/*
 * Holds options for a vertical name card: width and height, image width and height, and the
 * circleImage, attachCollapse and linkCollapse flags. setAttribute sets any of them from a
 * name/value string pair, converting the value with ConvertLib.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.NamecardAttribute;

import java.io.Serializable;

public class VerticalNamecardOption implements NamecardAttribute, Serializable {

  private static final long serialVersionUID = 2838757596118232021L;
  /**
   * Width and height default to 0, the image size defaults to 85 by 85, and every flag defaults to
   * false.
   */
  private int width;
  private int height;
  private int imageWidth = 85;
  private int imageHeight = 85;
  private boolean circleImage = false;
  private boolean attachCollapse = false;
  private boolean linkCollapse = false;

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getImageWidth() {
    return imageWidth;
  }

  public void setImageWidth(int imageWidth) {
    this.imageWidth = imageWidth;
  }

  public int getImageHeight() {
    return imageHeight;
  }

  public void setImageHeight(int imageHeight) {
    this.imageHeight = imageHeight;
  }

  public boolean isCircleImage() {
    return circleImage;
  }

  public void setCircleImage(boolean circleImage) {
    this.circleImage = circleImage;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public boolean isAttachCollapse() {
    return attachCollapse;
  }

  public void setAttachCollapse(boolean attachCollapse) {
    this.attachCollapse = attachCollapse;
  }

  public boolean isLinkCollapse() {
    return linkCollapse;
  }

  public void setLinkCollapse(boolean linkCollapse) {
    this.linkCollapse = linkCollapse;
  }

  /**
   * Does nothing when the name or value is empty, and silently ignores any name other than the
   * seven listed. Integer options go through ConvertLib.toInteger and flags through
   * ConvertLib.toBoolean. For example, ("imageWidth", "120") sets the image width from that
   * string.
   */
  public void setAttribute(String name, String value) {
    if(StringLib.isEmpty(name) || StringLib.isEmpty(value)) {
      return;
    }

    switch(name) {
      case "width":
        setWidth(ConvertLib.toInteger(value));
        break;
      case "height":
        setHeight(ConvertLib.toInteger(value));
        break;
      case "imageWidth":
        setImageWidth(ConvertLib.toInteger(value));
        break;
      case "imageHeight":
        setImageHeight(ConvertLib.toInteger(value));
        break;
      case "circleImage":
        setCircleImage(ConvertLib.toBoolean(value));
        break;
      case "attachCollapse":
        setAttachCollapse(ConvertLib.toBoolean(value));
        break;
      case "linkCollapse":
        setLinkCollapse(ConvertLib.toBoolean(value));
        break;
    }
  }
}
