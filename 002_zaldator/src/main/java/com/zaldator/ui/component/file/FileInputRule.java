/*
 * A Facelets metadata rule that turns the "uploadListener" attribute on a FileInput tag into a
 * MethodExpressionUploadListener added to the component, so the bound method is called with each
 * FileUploadEvent.
 */
package com.zaldator.ui.component.file;

import com.zaldator.ui.event.FileUploadEvent;

import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;

public class FileInputRule extends MetaRule {

  public static final FileInputRule instance = new FileInputRule();
  /**
   * The bound method must take exactly one FileUploadEvent parameter.
   */
  private static final Class[] UPLOAD_SIG = { FileUploadEvent.class };

  static final class UploadExpressionMetadata extends Metadata {
    private final TagAttribute attr;

    public UploadExpressionMetadata(TagAttribute attr) {
      this.attr = attr;
    }

    @Override
    public void applyMetadata(FaceletContext ctx, Object instance) {
      ((FileInput) instance).addUploadListener(new MethodExpressionUploadListener(
          attr.getMethodExpression(ctx, null, UPLOAD_SIG)));
    }
  }

  @Override
  public Metadata applyRule(String name, TagAttribute attribute, MetadataTarget meta) {
    if (meta.isTargetInstanceOf(FileInput.class)) {
      if ("uploadListener".equals(name)) {
        return new UploadExpressionMetadata(attribute);
      }
    }

    // Returning null leaves the attribute to other rules: any other attribute name, or a target
    // that is not a FileInput.
    return null;
  }
}
