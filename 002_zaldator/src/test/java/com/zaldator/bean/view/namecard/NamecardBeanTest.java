/*
 * Checks that downloading a password-protected name card attachment opens a dialog whose request
 * parameters carry no password, while the stored password sits in the session under the dialog's
 * id. The test builds an attachment sub table and wraps it in NamecardData. It puts that data into
 * the context attributes. A hand-made FacesContextWrapper then becomes the current instance and
 * supplies those attributes, a session map, a view root and an application. The context is
 * released in a finally block.
 */
package com.zaldator.bean.view.namecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.application.ConfigurableNavigationHandler;
import javax.faces.application.NavigationCase;
import javax.faces.component.UIOutput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.faces.event.ActionEvent;

import org.junit.Test;

import com.zaldator.bean.view.NamecardData;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.web.config.CawDialog;

public class NamecardBeanTest {

    /**
     * Downloading a protected attachment from a name card opens the password dialog with the
     * stored password kept in the session, not among the dialog's request parameters.
     */
    @Test
    public void protectedAttachmentPasswordStaysOnTheServer() throws Exception {
        // The attachment table has Long id and filedataId fields and String desc, code and
        // password fields; its one row has id 3, the same value as the link's fileid attribute
        // below.
        SqlTable attachment = new SqlTable("attachment");
        for (String field : new String[] {"id", "filedataId"}) {
            attachment.addField(new SqlTableField(field, Long.class));
        }
        for (String field : new String[] {"desc", "code", "password"}) {
            attachment.addField(new SqlTableField(field, String.class));
        }
        attachment.addRow();
        attachment.setLong(1, "id", 3L);
        attachment.setLong(1, "filedataId", 7L);
        attachment.setString(1, "desc", "plan");
        attachment.setString(1, "code", "plan.pdf");
        attachment.setString(1, "password", "stored-hash");
        SqlEntity entity = new SqlEntity();
        entity.getSubDatas().put("attachment", attachment);
        NamecardData viewData = new NamecardData("customer", 1L);
        viewData.setEntity(entity);
        Map<Object, Object> attributes = new HashMap<>();
        // The view data, holding the entity with the attachment, is placed in the context
        // attributes under this key.
        attributes.put("com.zaldator.web.viewData", viewData);
        Map<String, Object> session = new HashMap<>();
        UIOutput link = new UIOutput();
        // The download event comes from this component, and its fileid of 3 matches the only
        // attachment row.
        link.getAttributes().put("fileid", 3L);
        // getViewMap returns a new empty map on each call, so nothing kept in the view map
        // survives between calls; the dialog is later looked up among the root's attributes
        // instead.
        UIViewRoot root = new UIViewRoot() {
            @Override
            public Map<String, Object> getViewMap() {
                return new HashMap<>();
            }
        };
        // Only the navigation handler is supplied: it finds no navigation case and does nothing on
        // handleNavigation, so any navigation the download starts has no effect.
        Application application = new ApplicationWrapper(null) {
            @Override
            public ConfigurableNavigationHandler getNavigationHandler() {
                return new ConfigurableNavigationHandler() {
                    @Override
                    public NavigationCase getNavigationCase(FacesContext context, String fromAction, String outcome) {
                        return null;
                    }

                    @Override
                    public Map<String, Set<NavigationCase>> getNavigationCases() {
                        return new HashMap<>();
                    }

                    @Override
                    public void handleNavigation(FacesContext context, String fromAction, String outcome) {
                    }
                };
            }
        };
        // The session map is the test's own HashMap, so whatever the bean stores there can be read
        // after the download.
        ExternalContext external = new ExternalContextWrapper(null) {
            @Override
            public Map<String, Object> getSessionMap() {
                return session;
            }
        };
        FacesContextWrapper page = new FacesContextWrapper(null) {
            {
                // The instance initializer makes this wrapper the current FacesContext as soon as
                // it is built; release sets it back to null.
                setCurrentInstance(this);
            }

            @Override
            public Map<Object, Object> getAttributes() {
                return attributes;
            }

            @Override
            public ExternalContext getExternalContext() {
                return external;
            }

            @Override
            public UIViewRoot getViewRoot() {
                return root;
            }

            @Override
            public Application getApplication() {
                return application;
            }

            @Override
            public void release() {
                setCurrentInstance(null);
            }
        };
        // FacesContext's current instance is held per thread, so the finally block clears it even
        // when an assertion fails and keeps it from leaking into a later test on the same thread.
        try {
            new NamecardBean().download(new ActionEvent(link));

            // Takes the first CawDialog among the view root's attributes; get throws if the
            // download put no dialog there.
            CawDialog dialog = (CawDialog) root.getAttributes().values().stream()
                    .filter(CawDialog.class::isInstance).findFirst().get();
            assertFalse(dialog.getRequestParams().containsKey("password"));
            // The session entry under the dialog's id is a map whose "password" entry holds the
            // row's stored value.
            assertEquals("stored-hash", ((Map<?, ?>) session.get(dialog.getDialogID())).get("password"));
        } finally {
            page.release();
        }
    }
}
