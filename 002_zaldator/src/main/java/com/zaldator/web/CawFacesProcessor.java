/*
 * Reads faces.xml configuration documents and turns their elements into objects registered on
 * holders obtained from the servlet context. WebFacesConfiguration receives message cases,
 * system-alert renderers, component libraries and tag configs. JSFConfiguration receives
 * listeners, resource resolvers and concatenated resources, ThemeConfiguration receives tokens,
 * specifications and themes, and CawCache receives system-alert object classes and the theme
 * option list. process selects the documents, and processDocument walks each one section by
 * section, handing off to one private method per section and per nested element. Class names in
 * the XML are loaded with ServerUtil.loadClass and instantiated reflectively; when a class fails
 * to load, has the wrong type or fails to construct, the entry that needed it is dropped or is
 * left without it.
 */
package com.zaldator.web;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.config.ConfigProcessor;
import com.zaldator.core.server.config.DocumentInfo;
import com.zaldator.core.server.config.XmlBaseProcessor;
import com.zaldator.core.server.util.ServerUtil;
import com.zaldator.core.share.annotation.CawXmlProcessor;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.sysalert.SysAlertObj;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.component.ComponentHandlerListener;
import com.zaldator.ui.layout.fluid.FluidConstraints;
import com.zaldator.ui.resource.ConcatResource;
import com.zaldator.ui.resource.ConcatSrcResource;
import com.zaldator.ui.resource.ResourceResolver;
import com.zaldator.web.config.AttributeController;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.FacesLibrary;
import com.zaldator.web.config.MessConfig;
import com.zaldator.web.config.MessageCase;
import com.zaldator.web.config.MessageRender;
import com.zaldator.web.config.ShortcutConfig;
import com.zaldator.web.config.UdfHelper;
import com.zaldator.web.sysalert.SysAlertRender;
import com.zaldator.web.theme.Theme;
import com.zaldator.web.theme.ThemeConfiguration;
import com.zaldator.web.theme.ThemeObject;
import com.zaldator.web.theme.ThemeResource;
import com.zaldator.web.theme.ThemeSpec;
import com.zaldator.web.theme.ThemeToken;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps no fields of its own. Every result of a run is written into holders fetched with
 * getInstance(sc) or into CawCache, so the class carries nothing between calls.
 */
@CawXmlProcessor(namespace = "http://www.zaldator.com/faces", path = "/META-INF/faces.xml", xsdPath="/META-INF/faces.xsd")
public class CawFacesProcessor extends XmlBaseProcessor implements ConfigProcessor {

    /**
     * Visits the documents in list order and handles only those whose source URI path ends with
     * faces.xml. The test is a plain suffix match, so a path ending in myfaces.xml is processed
     * too, while every other document is passed over.
     */
    @Override
    public void process(ServletContext sc, List<DocumentInfo> docs) {
        for (DocumentInfo documentInfo : docs) {
            if (documentInfo.getSourceURI().getPath().endsWith("faces.xml")) {
                processDocument(sc, documentInfo.getDocument(), documentInfo.getSourceURI());
            }
        }
    }

    /**
     * Sections are handled in this fixed order, each independently, and every handler returns at
     * once on a null element or an empty node list, so a document may contain any subset of them.
     * Message rules and concat resources are gathered with getElementsByTagName over the whole
     * document, so each such element counts wherever it is nested; the other sections use the
     * single node returned by getNode.
     */
    private void processDocument(ServletContext sc, Document doc, URI sourceURI) {
        processFacesFactory(sc, (Element) getNode(doc, "factory"));
        processFacesListener(sc, (Element) getNode(doc, "listener"));
        processResourceResolver(sc, (Element) getNode(doc, "resources"));
        processComponentConfig(sc, (Element) getNode(doc, "component-config"));
        processMessageRule(sc, doc.getElementsByTagName("message-render"));
        processSysAlertConfig(sc, (Element) getNode(doc, "sysalert-config"));
        processThemeConfig(sc, (Element) getNode(doc, "theme-config"));
        processConcatResource(sc, doc.getElementsByTagName("concat-resource"));
    }

    /**
     * Registers every message-render element into the message map of WebFacesConfiguration, which
     * maps a view key to a set of MessageCase values. The map is fetched once, only when there is
     * at least one rule, and is mutated in place.
     */
    private void processMessageRule(ServletContext sc, NodeList rules) {
        if (rules == null || rules.getLength() <= 0) {
            return;
        }
        Map<String, Set<MessageCase>> messageMap = WebFacesConfiguration.getInstance(sc).getMessageMap();
        for (int i = 0; i < rules.getLength(); i++) {
            processMessageCase(messageMap, sc, (Element) rules.item(i));
        }
    }

    /**
     * Turns each message-case under one rule into a MessageCase and adds it to the set for the
     * rule's view key. A rule without from-view-id keeps the default key initialised here, and a
     * rule with no message-case descendants adds nothing.
     */
    private void processMessageCase(Map<String, Set<MessageCase>> messageMap, ServletContext sc, Element messageCase) {
        String messageCaseKey = "";
        NodeList nodeList = messageCase.getElementsByTagName("from-view-id");
        if (nodeList != null && nodeList.getLength() > 0) {
            // Only the first from-view-id is used; getElementsByTagName searches all descendants
            // in document order.
            messageCaseKey = nodeList.item(0).getTextContent();
        }
        nodeList = messageCase.getElementsByTagName("message-case");
        if (nodeList == null || nodeList.getLength() <= 0) {
            return;
        }
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element caseElem = (Element) nodeList.item(i);
            // key is read from the first key element, while to-view-id and render come through
            // getTagContext and are tested only for emptiness below.
            String key = caseElem.getElementsByTagName("key").item(0).getTextContent();
            String toViewId = getTagContext(caseElem, "to-view-id");
            String renderClass = getTagContext(caseElem, "render");
            MessageRender render = null;
            // The render is optional. With no render class, or when loading, the MessageRender
            // type check or construction fails, render stays null and the case is still registered
            // without one, because the exception is caught and discarded.
            if (!renderClass.isEmpty()) {
                try {
                    Class<?> clazz = ServerUtil.loadClass(renderClass, sc);
                    if (MessageRender.class.isAssignableFrom(clazz)) {
                        render = (MessageRender) clazz.newInstance();
                    }
                } catch (Exception e) {
                }
            }
            // Collects view-param pairs into a multimap so one name can carry several values:
            // params a=1, a=2 and b=3 give {a=[1, 2], b=[3]}. A param whose name or value is empty
            // is skipped.
            Map<String, List<String>> parameters = new HashMap<>();
            NodeList paramList = caseElem.getElementsByTagName("view-param");
            if (paramList != null && paramList.getLength() > 0) {
                for (int j = 0; j < paramList.getLength(); j++) {
                    Element param = (Element) paramList.item(j);
                    String name = getTagContext(param, "name");
                    String value = getTagContext(param, "value");
                    if (name.isEmpty() || value.isEmpty()) {
                        continue;
                    }
                    List<String> params = parameters.get(name);
                    if (params == null) {
                        params = new ArrayList<>();
                        parameters.put(name, params);
                    }
                    params.add(value);
                }
            }
            MessageCase msgCase = new MessageCase(messageCaseKey, key, toViewId, parameters, render);
            // The set for a view key is created on first use, so cases from later rules with the
            // same view key join it; as a HashSet it keeps one of any cases that MessageCase
            // equality treats as equal.
            Set<MessageCase> caseSet = messageMap.get(messageCaseKey);
            if (caseSet == null) {
                caseSet = new HashSet<>();
                messageMap.put(messageCaseKey, caseSet);
            }
            caseSet.add(msgCase);
        }
    }

    /**
     * Handles sysalert-config in two passes. First every rendererType registers a named
     * SysAlertRender instance, then every sysalert binds an alert name to an object class and a
     * renderer name. Both lists come from getElementsByTagName, so matching elements at any depth
     * are included.
     */
    private void processSysAlertConfig(ServletContext sc, Element sysalertConfig) {
        if (sysalertConfig == null) {
            return;
        }
        NodeList nodeList = sysalertConfig.getElementsByTagName("rendererType");
        if (nodeList != null && nodeList.getLength() > 0) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                processSysAlertRendererType(sc, (Element) nodeList.item(i));
            }
        }
        nodeList = sysalertConfig.getElementsByTagName("sysalert");
        if (nodeList != null && nodeList.getLength() > 0) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                processSysAlert(sc, (Element) nodeList.item(i));
            }
        }
    }

    /**
     * Needs both a name attribute and element text naming a class. The class must implement
     * SysAlertRender; one instance is made with its no-argument constructor and registered under
     * the name. A load or construction failure is discarded and registers nothing.
     */
    private void processSysAlertRendererType(ServletContext sc, Element renderType) {
        String name = getAttributeValue(renderType, "name");
        if (StringLib.isEmpty(name)) {
            return;
        }
        final String alertRenderClassName = renderType.getTextContent();
        if (StringLib.isEmpty(alertRenderClassName)) {
            return;
        }
        try {
            Class alertRenderClazz = ServerUtil.loadClass(alertRenderClassName, sc);
            if (SysAlertRender.class.isAssignableFrom(alertRenderClazz)) {
                SysAlertRender render = (SysAlertRender) alertRenderClazz.newInstance();
                WebFacesConfiguration.getInstance(sc).addSysAlertRender(name, render);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requires a name. The first object element and the first renderer element are each optional
     * and handled on their own, so an alert can get an object class without a renderer name, or
     * the reverse.
     */
    private void processSysAlert(ServletContext sc, Element sysalert) {
        String name = getAttributeValue(sysalert, "name");
        if (StringLib.isEmpty(name)) {
            return;
        }
        NodeList nodeList = sysalert.getElementsByTagName("object");
        if (nodeList != null && nodeList.getLength() > 0) {
            Element objectElement = (Element) nodeList.item(0);
            String objClazzName = objectElement.getTextContent();
            if (!StringLib.isEmpty(objClazzName)) {
                try {
                    // The class itself, not an instance, is cached under the alert name in the
                    // sysalert object region, and only when it implements SysAlertObj; a load
                    // failure leaves the cache untouched.
                    Class objClazz = ServerUtil.loadClass(objClazzName, sc);
                    if (SysAlertObj.class.isAssignableFrom(objClazz)) {
                        CawCache.putObject("com.zaldator.config.sysalert.obj", name, objClazz);
                    }
                } catch (Exception e) {

                }
            }
        }

        nodeList = sysalert.getElementsByTagName("renderer");
        if (nodeList != null && nodeList.getLength() > 0) {
            Element renderElement = (Element) nodeList.item(0);
            String renderType = renderElement.getTextContent();
            if (!StringLib.isEmpty(renderType)) {
                // Only the renderer name text is stored here, not a renderer instance.
                WebFacesConfiguration.getInstance(sc).setAlertRenderer(name, renderType);
            }
        }
    }

    /**
     * Reads every faces-library under component-config; the section is ignored when it has none.
     */
    private void processComponentConfig(ServletContext sc, Element messConfig) {
        if (messConfig == null) {
            return;
        }
        NodeList libs = messConfig.getElementsByTagName("faces-library");
        if (libs == null || libs.getLength() <= 0) {
            return;
        }
        for (int i = 0; i < libs.getLength(); i++) {
            processComponentLibrary(sc, (Element) libs.item(i));
        }
    }

    /**
     * A library without an ns attribute is skipped together with all of its tags. Otherwise its
     * FacesLibrary is registered before any tag is read, and each tag is processed under this
     * namespace.
     */
    private void processComponentLibrary(ServletContext sc, Element library) {
        String namespace = getAttributeValue(library, "ns");
        if (namespace == null || namespace.isEmpty()) {
            return;
        }
        FacesLibrary lib = new FacesLibrary(namespace);
        // Takes the first description in document order among all descendants of the library
        // element, which includes descriptions nested inside its tag elements.
        NodeList nodeList = library.getElementsByTagName("description");
        if (nodeList != null && nodeList.getLength() > 0) {
            lib.setDescription(nodeList.item(0).getTextContent());
        }
        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);
        facesConfig.addFacesLibrary(lib);

        nodeList = library.getElementsByTagName("tag");
        if (nodeList == null || nodeList.getLength() <= 0) {
            return;
        }
        for (int j = 0; j < nodeList.getLength(); j++) {
            processComponentTag(sc, namespace, (Element) nodeList.item(j));
        }
    }

    /**
     * Finds or creates the ComponentConfig keyed by namespace, tag name and option, then merges
     * each child setting into it. Type and renderer attributes are applied only when the config is
     * created here. If an earlier tag or document already registered the same key, those two
     * attributes of this tag are ignored, while its child settings are still merged into the
     * existing config.
     */
    private void processComponentTag(ServletContext sc, String namespace, Element tag) {
        String tagKey = getAttributeValue(tag, "name");
        if (tagKey == null || tagKey.isEmpty()) {
            return;
        }
        String optionKey = getAttributeValue(tag, "option");
        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);
        ComponentConfig componentConfig = facesConfig.getComponentConfig(namespace, tagKey, optionKey);
        if (componentConfig == null) {
            componentConfig = new ComponentConfig(namespace, tagKey, optionKey);
            String type = getAttributeValue(tag, "type");
            if (!StringLib.isEmpty(type)) {
                componentConfig.setType(type);
            }
            String rendererType = getAttributeValue(tag, "renderer");
            if (!StringLib.isEmpty(rendererType)) {
                componentConfig.setRendererType(rendererType);
            }
            facesConfig.addComponentConfig(componentConfig);
        }

        // Only the first description, udfSupport, shortcut, readonlyControl and disableControl
        // element is used. Every rendererType, mess-config and layout element is applied in turn,
        // in document order.
        NodeList children = tag.getElementsByTagName("description");
        if (children != null && children.getLength() > 0) {
            processComponentDescription(sc, componentConfig, (Element) children.item(0));
        }

        children = tag.getElementsByTagName("rendererType");
        if (children != null && children.getLength() > 0) {
            for (int m = 0; m < children.getLength(); m++) {
                processComponentRendererConfig(sc, componentConfig, (Element) children.item(m));
            }
        }

        children = tag.getElementsByTagName("mess-config");
        if (children != null && children.getLength() > 0) {
            for (int m = 0; m < children.getLength(); m++) {
                processComponentMessConfig(sc, componentConfig, (Element) children.item(m));
            }
        }

        children = tag.getElementsByTagName("udfSupport");
        if (children != null && children.getLength() > 0) {
            processComponentUdfSupport(sc, componentConfig, (Element) children.item(0));
        }

        children = tag.getElementsByTagName("shortcut");
        if (children != null && children.getLength() > 0) {
            processComponentShortcut(sc, componentConfig, (Element) children.item(0));
        }

        children = tag.getElementsByTagName("readonlyControl");
        if (children != null && children.getLength() > 0) {
            processComponentReadonly(sc, componentConfig, (Element) children.item(0));
        }

        children = tag.getElementsByTagName("disableControl");
        if (children != null && children.getLength() > 0) {
            processComponentDisable(sc, componentConfig, (Element) children.item(0));
        }

        children = tag.getElementsByTagName("layout");
        if (children != null && children.getLength() > 0) {
            for (int m = 0; m < children.getLength(); m++) {
                processComponentLayout(sc, componentConfig, (Element) children.item(m));
            }
        }
    }

    /**
     * Sets the description attribute name and the description text separately, each only when
     * non-empty. An empty description element therefore leaves any values set before in place.
     */
    private void processComponentDescription(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        String attribute = getAttributeValue(tag, "attribute");
        if (attribute != null && !attribute.isEmpty()) {
            componentConfig.setDescriptionAttribute(attribute);
        }
        String description = tag.getTextContent();
        if (description != null && !description.isEmpty()) {
            componentConfig.setDescription(description);
        }
    }

    /**
     * Maps the name attribute to a renderer type, and an empty name falls back to noRight. The
     * text is trimmed before it is stored, so whitespace around the type in the XML does not reach
     * the config.
     */
    private void processComponentRendererConfig(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        String name = getAttributeValue(tag, "name");
        if (name.isEmpty()) {
            name = "noRight";
        }
        String rendererType = tag.getTextContent();
        if (rendererType == null || rendererType.isEmpty()) {
            return;
        }
        componentConfig.setRendererType(name, rendererType.trim());
    }

    /**
     * Adds one MessConfig per mess element that has a non-empty attribute. The suffix is passed
     * through as read, and mess elements without an attribute are skipped.
     */
    private void processComponentMessConfig(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        NodeList cfs = tag.getElementsByTagName("mess");
        if (cfs != null && cfs.getLength() > 0) {
            for (int m = 0; m < cfs.getLength(); m++) {
                Node messNode = cfs.item(m);
                String attribute = getAttributeValue(messNode, "attribute");
                if (attribute != null && !attribute.isEmpty()) {
                    componentConfig.addMessConfig(new MessConfig(attribute, getAttributeValue(messNode, "suffix")));
                }
            }
        }
    }

    private void processMessConfig(ServletContext sc, Element messConfig) {
        NodeList libs = messConfig.getElementsByTagName("faces-library");
        if (libs == null || libs.getLength() <= 0) {
            return;
        }
        for (int i = 0; i < libs.getLength(); i++) {
            processMessLibrary(sc, (Element) libs.item(i));
        }
    }

    /**
     * The mere presence of a udfSupport element enables UDF support. Every attribute below is
     * optional and is applied only when present, except width and height.
     */
    private void processComponentUdfSupport(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        componentConfig.setSupportUdf(true);

        String attribute = getAttributeValue(tag, "udfType");
        if (!StringLib.isEmpty(attribute)) {
            componentConfig.setUdfType(attribute);
        }

        String helperClass = getAttributeValue(tag, "helper");
        if (!StringLib.isEmpty(helperClass)) {
            // When loading fails, the class is not a UdfHelper, or construction throws, the
            // exception is discarded and no helper is set. The settings after this block are still
            // applied.
            try {
                Class<?> clazz = ServerUtil.loadClass(helperClass, sc);
                if (clazz != null && UdfHelper.class.isAssignableFrom(clazz)) {
                    // Prefer a constructor taking the component config, otherwise use the default one
                    Constructor constructor = null;
                    // getConstructor finds only public constructors. NoSuchMethodException is
                    // expected for a helper with none taking ComponentConfig, and it simply
                    // selects the no-argument path.
                    try {
                        constructor = clazz.getConstructor(ComponentConfig.class);
                    } catch (NoSuchMethodException e) {
                    }
                    if (constructor != null) {
                        componentConfig.setUdfHelper((UdfHelper) constructor.newInstance(componentConfig));
                    } else {
                        componentConfig.setUdfHelper((UdfHelper) clazz.newInstance());
                    }

                }
            } catch (Exception e) {

            }
        }

        String url = getAttributeValue(tag, "settingUrl");
        if (!StringLib.isEmpty(url)) {
            componentConfig.setSettingUrl(url);
        }

        // Each attribute descendant becomes a ComponentAttribute for one configurable property;
        // those without a name are skipped.
        NodeList libs = tag.getElementsByTagName("attribute");
        if (libs != null && libs.getLength() > 0) {
            for (int i = 0; i < libs.getLength(); i++) {
                processComponentAttribute(sc, componentConfig, (Element) libs.item(i));
            }
        }

        // Width and height go through ConvertLib.toInteger and are set every time, whether or not
        // the attributes appear.
        componentConfig.setUdfWidth(ConvertLib.toInteger(getAttributeValue(tag, "width")));
        componentConfig.setUdfHeight(ConvertLib.toInteger(getAttributeValue(tag, "height")));
    }

    /**
     * Builds one ComponentAttribute from the element's attributes, with the element text as the
     * second constructor argument. The three-argument reads pass String for type, text for editor,
     * true for visitable and editable, false for required, and null for tip. Flags are true only
     * when the value read equals true ignoring case, so editable="FALSE" or editable="no" both
     * give false.
     */
    private void processComponentAttribute(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        String name = getAttributeValue(tag, "name");
        if (StringLib.isEmpty(name)) {
            return;
        }

        ComponentAttribute attribute = new ComponentAttribute(name, tag.getTextContent());
        attribute.setType(getAttributeValue(tag, "type", "String"));
        attribute.setSource(getAttributeValue(tag, "source"));
        attribute.setDefaultValue(getAttributeValue(tag, "default"));
        attribute.setVisitable(getAttributeValue(tag, "visitable", "true").equalsIgnoreCase("true"));
        attribute.setEditable(getAttributeValue(tag, "editable", "true").equalsIgnoreCase("true"));
        attribute.setEditor(getAttributeValue(tag, "editor", "text"));
        attribute.setTip(getAttributeValue(tag, "tip", null));
        attribute.setRequired(getAttributeValue(tag, "required", "false").equalsIgnoreCase("true"));

        // Options and the setting source are set only when non-empty; otherwise the attribute
        // keeps whatever it had.
        String option = getAttributeValue(tag, "option");
        if (!StringLib.isEmpty(option)) {
            attribute.setOptions(option);
        }

        String src = getAttributeValue(tag, "src");
        if (!StringLib.isEmpty(src)) {
            attribute.setSettingSrc(src);
        }

        componentConfig.addAttribute(attribute);
    }

    /**
     * A shortcut needs a key attribute, or nothing is set. The target attribute defaults to
     * shortcut and an empty suffix becomes null, so key="id" alone yields ShortcutConfig(shortcut,
     * id, null).
     */
    private void processComponentShortcut(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        String attribute = getAttributeValue(tag, "attribute");
        String keyAttribute = getAttributeValue(tag, "key");
        if (StringLib.isEmpty(keyAttribute)) {
            return;
        }
        if (attribute == null || attribute.isEmpty()) {
            attribute = "shortcut";
        }
        String suffix = getAttributeValue(tag, "suffix");
        if (StringLib.isEmpty(suffix)) {
            suffix = null;
        }
        componentConfig.setShortcutConfig(new ShortcutConfig(attribute, keyAttribute, suffix));
    }

    /**
     * Both parts have defaults, so an empty readonlyControl element still installs a controller:
     * attribute readonly, keyed by id.
     */
    private void processComponentReadonly(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        String attribute = getAttributeValue(tag, "attribute");
        if (attribute == null || attribute.isEmpty()) {
            attribute = "readonly";
        }
        String keyAttribute = getAttributeValue(tag, "key");
        if (keyAttribute == null || keyAttribute.isEmpty()) {
            keyAttribute = "id";
        }
        componentConfig.setReadonlyControl(new AttributeController(attribute, keyAttribute));
    }

    /**
     * The attribute name defaults to disabled. The key defaults to id only for a config without an
     * option name. For a config with an option, a missing key becomes an empty string and an empty
     * key stays empty. So option="x" with no key gives (disabled, ""), while no option and no key
     * gives (disabled, id).
     */
    private void processComponentDisable(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        String attribute = getAttributeValue(tag, "attribute");
        if (attribute == null || attribute.isEmpty()) {
            attribute = "disabled";
        }
        String keyAttribute = getAttributeValue(tag, "key");
        if (componentConfig.getOptionName() == null || componentConfig.getOptionName().isEmpty()) {
            if (keyAttribute == null || keyAttribute.isEmpty()) {
                keyAttribute = "id";
            }
        } else {
            if (keyAttribute == null) {
                keyAttribute = "";
            }
        }

        componentConfig.setDisableControl(new AttributeController(attribute, keyAttribute));

    }

    /**
     * Reads the first constraints element and, for each FluidConstraints value, the attribute
     * named after that constraint. A non-empty value is converted by the constraint's type and
     * stored as a default attribute under its key. Boolean uses parseBoolean, so only true in any
     * case gives true. Integer uses parseInt, which throws NumberFormatException on text such as
     * 12px, and that exception is not caught in this class. Any other type keeps the string.
     */
    private void processComponentLayout(ServletContext sc, ComponentConfig componentConfig, Element tag) {
        NodeList children = tag.getElementsByTagName("constraints");
        if (children != null && children.getLength() > 0) {
            Node constraints = children.item(0);
            for (FluidConstraints fluidAttribute : FluidConstraints.values()) {
                String attributeValue = getAttributeValue(constraints, fluidAttribute.getName());
                if (!attributeValue.isEmpty()) {
                    Class<?> attributeType = fluidAttribute.getType();
                    Object valueObj = attributeValue;
                    if (Boolean.class.equals(attributeType)) {
                        valueObj = Boolean.parseBoolean(attributeValue);
                    } else if (Integer.class.equals(attributeType)) {
                        valueObj = Integer.parseInt(attributeValue);
                    }
                    componentConfig.setDefaultAttribute(fluidAttribute.getKey(), valueObj);
                }
            }
        }
    }


    private void processMessLibrary(ServletContext sc, Element library) {
        String namespace = getAttributeValue(library, "ns");
        if (namespace == null || namespace.isEmpty()) {
            return;
        }

        NodeList nodeList = library.getElementsByTagName("tag");
        if (nodeList == null || nodeList.getLength() <= 0) {
            return;
        }
        for (int j = 0; j < nodeList.getLength(); j++) {
            processMessTag(sc, namespace, (Element) nodeList.item(j));
        }
    }

    private void processMessTag(ServletContext sc, String namespace, Element tag) {
        String tagKey = getAttributeValue(tag, "name");
        if (tagKey == null || tagKey.isEmpty()) {
            return;
        }
        String optionKey = getAttributeValue(tag, "option");
        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);
        ComponentConfig componentConfig = facesConfig.getComponentConfig(namespace, tagKey, optionKey);
        if (componentConfig == null) {
            componentConfig = new ComponentConfig(namespace, tagKey, optionKey);
            facesConfig.addComponentConfig(componentConfig);
        }
        NodeList cfs = tag.getElementsByTagName("mess");
        if (cfs != null && cfs.getLength() > 0) {
            for (int m = 0; m < cfs.getLength(); m++) {
                Node messNode = cfs.item(m);
                String attribute = getAttributeValue(messNode, "attribute");
                if (attribute != null && !attribute.isEmpty()) {
                    componentConfig.addMessConfig(new MessConfig(attribute, getAttributeValue(messNode, "suffix")));
                }
            }
        }
    }

    /**
     * Builds a chain of view controller factories. Each class named by view-controller-factory
     * must have a public constructor taking a ViewControllerFactory; it is given the currently
     * registered factory and then replaces it. With A then B configured, the result is B wrapping
     * A wrapping the factory registered before, so document order decides nesting. A class that
     * fails to load or lacks that constructor is logged through CawLog, and the chain stays as it
     * was.
     */
    private void processFacesFactory(ServletContext sc, Element factoryConfig) {
        if (factoryConfig == null) {
            return;
        }
        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);
        NodeList viewControllerFactories = factoryConfig.getElementsByTagName("view-controller-factory");
        if (viewControllerFactories == null || viewControllerFactories.getLength() <= 0) {
            return;
        }
        for (int i = 0; i < viewControllerFactories.getLength(); i++) {
            // Trimming lets whitespace surround the class name in the XML, and an entry holding
            // only whitespace is skipped.
            String factoryClass = viewControllerFactories.item(i).getTextContent().trim();
            if (factoryClass.isEmpty()) {
                continue;
            }
            try {
                Class<?> clazz = ServerUtil.loadClass(factoryClass, sc);
                Constructor constructor = clazz.getConstructor(ViewControllerFactory.class);
                if (constructor != null) {
                    // Each configured factory wraps the one registered before it
                    ViewControllerFactory rootControllerFactory = facesConfig.getViewControllerFactory();
                    rootControllerFactory = (ViewControllerFactory) constructor.newInstance(rootControllerFactory);
                    facesConfig.setViewControllerFactory(rootControllerFactory);
                }
            } catch (Exception e) {
                CawLog.logException(e);
            }
        }

    }

    /**
     * Instantiates each component-delegate-listener and component-handler-listener class with its
     * no-argument constructor and adds it to JSFConfiguration in document order. Empty entries are
     * skipped. When a class cannot be loaded, constructed or cast to the listener type, its stack
     * trace is printed and it is left out, while later entries are still processed.
     */
    private void processFacesListener(ServletContext sc, Element factoryConfig) {
        if (factoryConfig == null) {
            return;
        }
        JSFConfiguration jsfConfig = JSFConfiguration.getInstance(sc);
        ComponentDelegateListener listener;
        NodeList delegateListeners = factoryConfig.getElementsByTagName("component-delegate-listener");
        if (delegateListeners != null && delegateListeners.getLength() > 0) {
            for (int i = 0; i < delegateListeners.getLength(); i++) {
                String listenerClass = delegateListeners.item(i).getTextContent().trim();
                if (listenerClass.isEmpty()) {
                    continue;
                }
                try {
                    listener = (ComponentDelegateListener) ServerUtil.loadClass(listenerClass, sc).newInstance();
                    if (listener != null) {
                        jsfConfig.addComponentDelegateListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        ComponentHandlerListener handlerListener;
        NodeList handlerListeners = factoryConfig.getElementsByTagName("component-handler-listener");
        if (handlerListeners != null && handlerListeners.getLength() > 0) {
            for (int i = 0; i < handlerListeners.getLength(); i++) {
                String listenerClass = handlerListeners.item(i).getTextContent().trim();
                if (listenerClass.isEmpty()) {
                    continue;
                }
                try {
                    handlerListener = (ComponentHandlerListener) ServerUtil.loadClass(listenerClass, sc).newInstance();
                    if (handlerListener != null) {
                        jsfConfig.addComponentHandlerListener(handlerListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one instance of each resource class that implements ResourceResolver to the resolver
     * list of JSFConfiguration, in document order. Classes of another type are passed over, and
     * load or construction failures are discarded without logging.
     */
    private void processResourceResolver(ServletContext sc, Element resources) {
        if (resources == null) {
            return;
        }
        NodeList resourceList = resources.getElementsByTagName("resource");
        if (resourceList == null || resourceList.getLength() <= 0) {
            return;
        }
        JSFConfiguration jsfConfig = JSFConfiguration.getInstance(sc);
        ResourceResolver resolver;
        for (int i = 0; i < resourceList.getLength(); i++) {
            String resolveClass = resourceList.item(i).getTextContent().trim();
            if (resolveClass.isEmpty()) {
                continue;
            }
            try {
                Class<?> clazz = ServerUtil.loadClass(resolveClass, sc);
                if (ResourceResolver.class.isAssignableFrom(clazz)) {
                    resolver = (ResourceResolver) clazz.newInstance();
                    if (resolver != null) {
                        jsfConfig.getResourceResolver().add(resolver);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Walks only the direct children of theme-config, so text, comments and other tags are passed
     * over. token, specification and theme children are sent to their handlers by tag name. The
     * option list is rebuilt after all children have run, so it includes the themes this section
     * just added.
     */
    private void processThemeConfig(ServletContext sc, Element elem) {
        if (elem == null) {
            return;
        }
        ThemeConfiguration themeCfg = ThemeConfiguration.getInstance(sc);
        NodeList children = elem.getChildNodes();
        if (children == null || children.getLength() <= 0) {
            return;
        }
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element childElem = (Element) node;
            String tag = childElem.getTagName();
            if (tag.equals("token")) {
                themeCfg.addToken(processThemeToken(childElem));
            } else if (tag.equals("specification")) {
                processThemeSpec(themeCfg, childElem);
            } else if (tag.equals("theme")) {
                processTheme(themeCfg, childElem);
            }
        }
        initThemeOption(themeCfg);
    }

    /**
     * Builds an options pattern with one item per entry in the theme map, valued by the theme code
     * and labelled by its description, followed by a fixed custom item labelled theme.custom. With
     * themes blue and dark registered, the pattern holds three items, with custom last. It is
     * stored in CawCache under patternCache and themeOption.
     */
    private void initThemeOption(ThemeConfiguration themeCfg) {
        OptionsPattern pattern = new OptionsPattern();
        pattern.setCode("themeOption");
        pattern.setType("options");
        pattern.setValueClass("String");
        pattern.setItems(new ArrayList<>());
        for (Map.Entry<String, Theme> entry : themeCfg.getThemeMap().entrySet()) {
            Theme theme = entry.getValue();
            OptionItem item = new OptionItem();
            item.setValue(theme.getCode());
            item.setLabel(theme.getDescription());
            pattern.getItems().add(item);
        }

        OptionItem item = new OptionItem();
        item.setValue("custom");
        item.setLabel("theme.custom");
        pattern.getItems().add(item);

        CawCache.putObject("patternCache", "themeOption", pattern);
    }

    /**
     * Creates a theme from its code and description and attaches every resource and token
     * descendant. Tokens read here belong to the theme only, while top-level and specification
     * tokens go into the configuration. A ThemeObject is created only when at least one color
     * element exists, so a theme without colors never gets setThemeObj called.
     */
    private void processTheme(ThemeConfiguration themeCfg, Element elem) {
        String code = getAttributeValue(elem, "code");
        String description = getAttributeValue(elem, "description");
        Theme theme = new Theme(code, description);

        NodeList children = elem.getElementsByTagName("resource");
        if (children != null && children.getLength() > 0) {
            for (int i = 0; i < children.getLength(); i++) {
                theme.addResource(processThemeResource((Element) children.item(i)));
            }
        }
        children = elem.getElementsByTagName("token");
        if (children != null && children.getLength() > 0) {
            for (int i = 0; i < children.getLength(); i++) {
                theme.addToken(processThemeToken((Element) children.item(i)));
            }
        }

        children = elem.getElementsByTagName("color");
        if (children != null && children.getLength() > 0) {
            ThemeObject themeObj = new ThemeObject();
            for (int i = 0; i < children.getLength(); i++) {
                processThemeColor(themeObj, (Element) children.item(i));
            }
            theme.setThemeObj(themeObj);
        }

        themeCfg.addTheme(theme);
    }

    /**
     * Skips colors missing a name or a value. Both are trimmed before storing, so name=" primary "
     * is stored as the token primary.
     */
    private void processThemeColor(ThemeObject themeObj, Element elem) {
        String colorName = getAttributeValue(elem, "name");
        String colorValue = getAttributeValue(elem, "value");
        if (StringLib.isEmpty(colorName) || StringLib.isEmpty(colorValue)) {
            return;
        }
        themeObj.setToken(colorName.trim(), colorValue.trim());
    }



    /**
     * Registers a specification with its demo path and resources. Each of its tokens is recorded
     * twice: the spec keeps only the key, and the full token with its value and description goes
     * into the configuration, so the spec refers to its tokens by key.
     */
    private void processThemeSpec(ThemeConfiguration themeCfg, Element elem) {
        String code = getAttributeValue(elem, "code");
        String description = getAttributeValue(elem, "description");
        ThemeSpec themeSpec = new ThemeSpec(code, description);
        themeSpec.setDemoPath(getAttributeValue(elem, "demo"));



        NodeList children = elem.getElementsByTagName("resource");
        if (children != null && children.getLength() > 0) {
            for (int i = 0; i < children.getLength(); i++) {
                themeSpec.addResource(processThemeResource((Element) children.item(i)));
            }
        }
        children = elem.getElementsByTagName("token");
        if (children != null && children.getLength() > 0) {
            for (int i = 0; i < children.getLength(); i++) {
                ThemeToken token = processThemeToken((Element) children.item(i));
                themeSpec.addToken(token.getKey());
                themeCfg.addToken(token);
            }
        }
        themeCfg.addSpec(themeSpec);
    }

    /**
     * A theme resource is built from the element's name and library attributes, passed through as
     * read.
     */
    private ThemeResource processThemeResource(Element elem) {
        return new ThemeResource(getAttributeValue(elem, "name"), getAttributeValue(elem, "library"));
    }

    /**
     * key and value are taken as read; the description is set only when non-empty.
     */
    private ThemeToken processThemeToken(Element elem) {
        ThemeToken token = new ThemeToken(getAttributeValue(elem, "key"), getAttributeValue(elem, "value"));
        String desc = getAttributeValue(elem, "description");
        if (!StringLib.isEmpty(desc)) {
            token.setDescription(desc);
        }
        return token;
    }

    /**
     * Collects every concat-resource in the document into one new list, each with its src-resource
     * entries in document order. The list is passed to setConcatResources in a single call after
     * the loop, and nothing is set when the document has no concat-resource elements.
     */
    private void processConcatResource(ServletContext sc, NodeList concatResourceNodeList) {
        if (concatResourceNodeList == null || concatResourceNodeList.getLength() <= 0) {
            return;
        }
        List<ConcatResource> concatResources = new ArrayList<>();
        for (int i = 0; i < concatResourceNodeList.getLength(); i++) {
            Element concatResourceNode = (Element) concatResourceNodeList.item(i);
            ConcatResource concatResource = new ConcatResource(getAttributeValue(concatResourceNode, "name"),
                    getAttributeValue(concatResourceNode, "library"));
            // src-resource elements are found at any depth below the concat-resource; one without
            // any gets no sources added.
            NodeList srcResourceNodeList = concatResourceNode.getElementsByTagName("src-resource");
            for (int j = 0; j < srcResourceNodeList.getLength(); j++) {
                ConcatSrcResource srcResource = new ConcatSrcResource(getAttributeValue(srcResourceNodeList.item(j), "name"),
                        getAttributeValue(srcResourceNodeList.item(j), "library"));
                concatResource.getSrcResources().add(srcResource);
            }
            concatResources.add(concatResource);
        }
        JSFConfiguration.getInstance(sc).setConcatResources(concatResources);
    }

}
