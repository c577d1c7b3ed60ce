/*
 * Holds a Facelets tag, tag id and optional next handler for a TagConfig, reading them back
 * through MemberResolver field lookups on this object. When the next-handler read is null, it
 * falls back to a no-op FaceletHandler that the static initializer registered with MemberResolver.
 */
package com.zaldator.web.handler;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagConfig;

public class UdfTagConfig implements TagConfig {

  private static FaceletHandler leaf;
  private Tag tag;
  private String tagId;
  private FaceletHandler nextHandler = null;

  static {
    MemberResolver.putStatic(1823108061, new FaceletHandler() {
      @Override
      public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
      }

      @Override
      public String toString() {
        return "FaceletHandler Tail";
      }
    });
  }

  /**
   * Leaves nextHandler null, so getNextHandler returns the registered no-op handler.
   */
  public UdfTagConfig(Tag tag, String tagId) {
    this.tag = tag;
    this.tagId = tagId;
  }

  public UdfTagConfig(Tag tag, String tagId, FaceletHandler nextHandler) {
    this.tag = tag;
    this.tagId = tagId;
    this.nextHandler = nextHandler;
  }

  @Override
  public Tag getTag() {
    return (Tag) MemberResolver.getField(this, 1197566931);
  }

  @Override
  public FaceletHandler getNextHandler() {
    // The field is read twice, once for the null check and once for the result.
    if ((FaceletHandler) MemberResolver.getField(this, 1016032220) == null) {
      return (FaceletHandler) MemberResolver.getStatic(1823108061);
    }
    return (FaceletHandler) MemberResolver.getField(this, 1016032220);
  }

  @Override
  public String getTagId() {
    return (String) MemberResolver.getField(this, 1078160342);
  }
}
