/*
 * Facelets handler for the fileDownload tag, which attaches a FileDownloadActionListener to its
 * parent component. The constructor reads the value, name, library and contentDisposition
 * attributes and rejects the tag when neither value nor name is given. apply turns the attributes
 * into value expressions once for each newly created parent and registers the listener on that
 * parent, which must be an ActionSource.
 */
package com.zaldator.ui.component.filedownload;

import com.zaldator.ui.config.CawTagHandler;

import java.io.IOException;

import javax.el.ELException;
import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.component.ActionSource;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletException;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagException;
import javax.faces.view.facelets.TagHandler;

/**
 * Tag handler for {@link FileDownloadActionListener}.
 */
@CawTagHandler(tagName = "fileDownload")
public class FileDownloadHandler extends TagHandler {
    private final TagAttribute value;
    private final TagAttribute name;
    private final TagAttribute library;
    private final TagAttribute contentDisposition;

    public FileDownloadHandler(final TagConfig tagConfig) {
        super(tagConfig);
        value = getAttribute("value");
        name = getAttribute("name");
        library = getAttribute("library");
        if (value == null && name == null) {
            // Failing at tag construction reports the error against the tag, before any listener
            // exists.
            throw new TagException(tag, "Attribute 'value' or 'name' is required");
        }
        contentDisposition = getAttribute("contentDisposition");
    }

    public void apply(final FaceletContext faceletContext, final UIComponent parent) throws IOException, FacesException, FaceletException, ELException {
        // isNew keeps a rebuilt view from adding a second listener to a component that already has
        // one.
        if (ComponentHandler.isNew(parent)) {
            // value is typed Object because its result is later cast to StreamContent; the other
            // attributes are Strings.
            ValueExpression valueVE = (value != null) ? value.getValueExpression(faceletContext, Object.class) : null;
            ValueExpression nameVE = (name != null) ? name.getValueExpression(faceletContext, String.class) : null;
            ValueExpression libraryVE = (library != null) ? library.getValueExpression(faceletContext, String.class) : null;
            ValueExpression contentDispositionVE = (contentDisposition != null) ? contentDisposition.getValueExpression(faceletContext, String.class) : null;
            // The parent is cast to ActionSource below, so placing the tag under a non-action
            // component fails with ClassCastException.
            FileDownloadActionListener listener = null;
            // A value expression takes precedence; otherwise name is paired with library, whose
            // expression may be null.
            if (valueVE != null) {
                listener = new FileDownloadActionListener(valueVE);
            } else {
                listener = new FileDownloadActionListener(nameVE, libraryVE);
            }
            ((ActionSource) parent).addActionListener(listener);
        }
    }
}
