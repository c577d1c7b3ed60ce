/*
 * Backs a dialog that edits the attributes of one component tag and hands the result back to the
 * dialog's opener. On creation it reads request parameters: the Base64-decoded namespace, the tag,
 * the id, and the target id and action. From these it builds a UdfFaces holder, looks up the
 * library and component config for that namespace and tag, and seeds the holder with each config
 * default. The page reads and edits attributes through the getters, while visitAttribute,
 * modifyAttribute and validateValue defer to the config's optional UdfHelper. On OK the required
 * attributes are checked and the holder is returned through closeDialog, and CANCEL closes the
 * dialog with no result.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FacesLibrary;
import com.zaldator.web.config.UdfFaces;
import com.zaldator.web.config.UdfHelper;
import com.zaldator.web.util.MessageUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean(name = "udfComponent")
@ViewScoped
public class UdfComponentBean extends ViewBean {

    private static final long serialVersionUID = -1030311839012384231L;

    /**
     * Holds the tag's namespace, name and attribute values while they are edited, and is the
     * object returned to the opener on OK.
     */
    private UdfFaces myFaces;
    private FacesLibrary facesLib;
    /**
     * Kept from the request and copied into the attributes as targetID and targetAction on OK, so
     * the opener receives them with the result.
     */
    private String targetID;
    private String targetAction;

    /**
     * Component definition found once in init for this namespace and tag. The size, title,
     * description and attribute methods read it directly and assume the lookup found a config.
     */
    private ComponentConfig config;

    @PostConstruct
    protected void init() {

        // Only ns is Base64-decoded; tag, targetID, targetAction and id are used exactly as sent.
        String namespace = RenderUtil.decodeReqParamBase64(FacesUtil.getRequestParamMap().get("ns"));
        String tag = FacesUtil.getRequestParamMap().get("tag");
        targetID = FacesUtil.getRequestParamMap().get("targetID");
        targetAction = FacesUtil.getRequestParamMap().get("targetAction");

        myFaces = new UdfFaces(namespace, tag);
        // The id is set before initFaces runs, so a config default for an attribute named id would
        // be written after it.
        myFaces.setAttribute("id", FacesUtil.getRequestParamMap().get("id"));

        WebFacesConfiguration webConfig = WebFacesConfiguration.getInstance();
        facesLib = webConfig.getFacesLibrary(myFaces.getNamespace());
        // Passes null as the third argument; getSettingUrl repeats the same lookup.
        config = webConfig.getComponentConfig(myFaces.getNamespace(), myFaces.getTagName(), null);


        // Must come after config is assigned, because initFaces iterates config's attributes.
        initFaces();

    }

    /**
     * A width of zero or less falls back to 800, so 0 gives 800 and 640 gives 640.
     */
    public int getWidth() {
        if (config.getUdfWidth() > 0) {
            return config.getUdfWidth();
        } else {
            return 800;
        }
    }


    /**
     * A height of zero or less falls back to 600, so -1 gives 600 and 450 gives 450.
     */
    public int getHeight() {
        if (config.getUdfHeight() > 0) {
            return config.getUdfHeight();
        } else {
            return 600;
        }
    }

    /**
     * Stores each attribute that has a non-null default after convertToType coerces it to the
     * attribute's type class; for example, a default text "true" for a Boolean attribute becomes
     * Boolean.TRUE. Attributes without a default stay unset, and a null attribute map skips the
     * loop.
     */
    private void initFaces() {

        FacesContext context = FacesUtil.getContext();
        if (config.getAttributes() != null) {
            for (Map.Entry<String, ComponentAttribute> entry : config.getAttributes().entrySet()) {
                ComponentAttribute attribute = entry.getValue();
                if (attribute.getDefaultValue() != null) {
                    myFaces.setAttribute(entry.getKey(), context.getELContext().convertToType(attribute.getDefaultValue(), attribute.getTypeClass()));
                }
            }
        }

    }

    public String getTitle(){
        return CawGlobal.getMess(config.getDescription());
    }

    /**
     * Returns false at the first required attribute that is missing and posts a single error on
     * editForm naming that attribute's localized description, so each OK reports only one missing
     * attribute.
     */
    private boolean checkRequired() {
        for (Map.Entry<String, ComponentAttribute> entry : config.getAttributes().entrySet()) {
            if (entry.getValue().isRequired()) {
                Object value = myFaces.getAttribute(entry.getKey());
                // A value of only spaces counts as empty, and values that are not strings are
                // judged by their toString text.
                if (value == null || StringLib.isEmpty(value.toString().trim())) {
                    MessageUtil.postHtmlMessage(WebUtil.getFacesId("editForm"), WebMessage.MessageType.ERROR,
                            String.format(WebUtil.encodeMess("core.requiredEmpty"), CawGlobal.getMess(entry.getValue().getDescription())));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Commands other than OK and CANCEL do nothing here.
        if (vae.getActionCommand().equals("OK")) {
            if (checkRequired()) {
                // These are set only after the required check passes, so a failed OK leaves the
                // dialog open with the attributes unchanged.
                myFaces.setAttribute("targetID", targetID);
                myFaces.setAttribute("targetAction", targetAction);

                // support tab
                if (myFaces.getTagName().equals("tab") &&
                        myFaces.getNamespace().equals("http://www.cloud-at-work.com")) {
                    // For the tab tag in this one namespace, the localized mess-title is sent as
                    // an extra JSON title next to the holder.
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("title", CawGlobal.getMess((String) myFaces.getAttribute("mess-title")));
                    ((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, myFaces, jsonData);
                } else {
                    ((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, myFaces);
                }

            }
        } else if (vae.getActionCommand().equals("CANCEL")) {
            ((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }


    public UdfFaces getFaces() {
        return myFaces;
    }

    public void setFaces(UdfFaces myFaces) {
        this.myFaces = myFaces;
    }

    public FacesLibrary getFacesLib() {
        return facesLib;
    }

    public String getFacesLibDescription(){
        return CawGlobal.getMess(facesLib.getDescription());
    }

    public String getComponentDescription(){
        return CawGlobal.getMess(config.getDescription());
    }

    public ComponentConfig getConfig() {
        return config;
    }

    public Map<String, Object> getAttributes() {
        return myFaces.getAttributes();
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        String id = ve.getComponent().getId();
        if (id.startsWith("udfAttr")) {
            String attrName = id.substring("udfAttr".length());
            UdfHelper udfHelper = config.getUdfHelper();
            if (udfHelper != null) {
                return udfHelper.validateModify(attrName, udfHelper.getConvertAttributeValue(attrName, ve.getNewValue()),
                        null, Collections.unmodifiableMap(getAttributes()),
                        Collections.unmodifiableMap(myFaces.getAttributes()), WebUtil.getFacesId("editForm"));
            }
        }
        return true;
    }

    public Collection<ComponentAttribute> getFacesAttribute() {
        return config.getAttributes().values();
    }

    /**
     * readonly and disabled are never listed; any other attribute needs isVisitable and, when a
     * helper exists, the helper's consent.
     */
    public boolean visitAttribute(ComponentAttribute attribute) {
        if (attribute.getName().equals("readonly") || attribute.getName().equals("disabled")) return false;

        UdfHelper udfHelper = config.getUdfHelper();
        return attribute.isVisitable() && (udfHelper == null
                || udfHelper.visitAttribute(attribute.getName(), null));
    }

    /**
     * An attribute is editable only when the config marks it editable and any helper agrees, given
     * the current attribute values.
     */
    public boolean modifyAttribute(ComponentAttribute attribute) {
        UdfHelper udfHelper = config.getUdfHelper();
        return attribute.isEditable() && (udfHelper == null
                || udfHelper.modifyAttribute(attribute.getName(), null, myFaces.getAttributes()));
    }

    /**
     * Looks the config up again through a local that shadows the field, and returns null when no
     * config is found.
     */
    public String getSettingUrl() {
        ComponentConfig config = WebFacesConfiguration.getInstance().getComponentConfig(
                myFaces.getNamespace(), myFaces.getTagName(), null);

        if(config != null) {
            return config.getSettingUrl();
        }
        return null;
    }

    /**
     * Opens the setting page as a dialog named editSetting. Because putAll makes a shallow copy,
     * entries replaced in that dialog do not alter the holder's map, but mutable values are still
     * shared.
     */
    public void editSetting(String url) {
        CawDialog dialog = new CawDialog(url, "editSetting");

        // clone attributes for editing
        Map<String, Object> compAttributes = new HashMap<>();
        compAttributes.putAll(myFaces.getAttributes());
        dialog.addParam("attributes", compAttributes);

        WebUtil.showDialog(dialog);
    }

}
