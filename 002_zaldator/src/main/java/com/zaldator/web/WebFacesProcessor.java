/*
 * Reads app.xml configuration documents at startup and registers what they describe with the
 * shared per-context configurations. process picks the documents whose path ends in app.xml and
 * reads each in two passes: first its faces-config element, then every message-render element
 * anywhere in the document. The faces-config pass walks factories, listeners, the first
 * mess-config and the first component-config, in that order. Mess and component tags both get or
 * create the same ComponentConfig, keyed by namespace, tag name and option, so settings from both
 * sections merge into one object. All results live in WebFacesConfiguration or JSFConfiguration
 * for the given ServletContext, so each call adds to state left by earlier ones.
 */
package com.zaldator.web;

import com.zaldator.core.server.config.ConfigProcessor;
import com.zaldator.core.server.config.DocumentInfo;
import com.zaldator.core.server.config.XmlBaseProcessor;
import com.zaldator.core.server.util.ServerUtil;
import com.zaldator.core.share.annotation.CawXmlProcessor;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.component.ComponentHandlerListener;
import com.zaldator.ui.layout.fluid.FluidConstraints;
import com.zaldator.web.config.AttributeController;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.MessConfig;
import com.zaldator.web.config.MessageCase;
import com.zaldator.web.config.MessageRender;
import com.zaldator.web.config.ShortcutConfig;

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

@CawXmlProcessor(namespace = "http://www.zaldator.com/app")
@Deprecated
public class WebFacesProcessor extends XmlBaseProcessor implements ConfigProcessor {

    /**
     * Only the path suffix is tested, so a document such as /WEB-INF/app.xml or /conf/myapp.xml is
     * taken, and every other document in the list is ignored.
     */
    @Override
    public void process(ServletContext sc, List<DocumentInfo> docs) {
        for (DocumentInfo documentInfo : docs) {
            if (documentInfo.getSourceURI().getPath().endsWith("app.xml")) {
                processDocument(sc, documentInfo.getDocument(), documentInfo.getSourceURI());
            }
        }
    }

    private void processDocument(ServletContext sc, Document doc, URI sourceURI) {
        // faces-config is handled before the message rules; the two passes write to different
        // parts of the configuration, and a null faces-config node is skipped by the check in
        // processFacesConfig.
        processFacesConfig(sc, (Element) getNode(doc, "faces-config"));
        processMessageRule(sc, doc.getElementsByTagName("message-render"));
    }

    private void processMessageRule(ServletContext sc, NodeList rules) {
        // The map is shared across all app.xml documents, so cases from several files accumulate
        // under the same from-view-id key instead of replacing each other.
        Map<String, Set<MessageCase>> messageMap = WebFacesConfiguration.getInstance(sc).getMessageMap();
        if (rules != null && rules.getLength() > 0){
            for (int i = 0; i < rules.getLength(); i++) {
                processMessageCase(messageMap, sc, (Element) rules.item(i));
            }
        }
    }

    private void processMessageCase(Map<String, Set<MessageCase>> messageMap, ServletContext sc, Element messageCase) {
        // Cases in a message-render without a from-view-id are grouped under an empty key; when
        // several from-view-id elements exist, the first in document order wins.
        String messageCaseKey = "";
        NodeList nodeList = messageCase.getElementsByTagName("from-view-id");
        if (nodeList != null && nodeList.getLength() > 0){
            messageCaseKey = nodeList.item(0).getTextContent();
        }
        // getElementsByTagName searches all descendants, so message-case elements nested at any
        // depth below this rule are collected.
        nodeList = messageCase.getElementsByTagName("message-case");
        if (nodeList != null && nodeList.getLength() > 0){
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element caseElem = (Element) nodeList.item(i);
                String key = caseElem.getElementsByTagName("key").item(0).getTextContent();
                String toViewId = getTagContext(caseElem, "to-view-id");
                String renderClass = getTagContext(caseElem, "render");
                MessageRender render = null;
                // A render class that fails to load, cannot be instantiated or does not implement
                // MessageRender leaves render null; the exception is swallowed and the case is
                // still registered.
                if (!renderClass.isEmpty()){
                    try {
                        Class<?> clazz = ServerUtil.loadClass(renderClass, sc);
                        if (MessageRender.class.isAssignableFrom(clazz)){
                            render = (MessageRender) clazz.newInstance();
                        }
                    }catch (Exception ignore){}
                }
                // Values are grouped per parameter name in document order; for example, two
                // view-param entries named id with values 1 and 2 give {id=[1, 2]}. Entries with
                // an empty name or value are dropped.
                Map<String, List<String>> parameters = new HashMap<>();
                NodeList paramList = caseElem.getElementsByTagName("view-param");
                if (paramList != null && paramList.getLength() > 0){
                    for (int j = 0; j < paramList.getLength(); j++) {
                        Element param = (Element) paramList.item(j);
                        String name = getTagContext(param, "name");
                        String value = getTagContext(param, "value");
                        if (!name.isEmpty() && !value.isEmpty()){
                            List<String> params = parameters.get(name);
                            if (params == null){
                                params = new ArrayList<>();
                                parameters.put(name, params);
                            }
                            params.add(value);
                        }
                    }
                }
                MessageCase msgCase = new MessageCase(messageCaseKey, key, toViewId, parameters, render);
                // The set is a HashSet, so whether a repeated case is kept twice depends on how
                // MessageCase defines equality.
                Set<MessageCase> caseSet = messageMap.get(messageCaseKey);
                if (caseSet == null){
                    caseSet = new HashSet<>();
                    messageMap.put(messageCaseKey, caseSet);
                }
                caseSet.add(msgCase);
            }
        }
    }

    private void processFacesConfig(ServletContext sc, Element facesConfig) {
        if (facesConfig != null) {
            // Factories are processed first and in document order, which fixes the wrapping order
            // of the view controller chain built in processFacesFactory.
            NodeList factories = facesConfig.getElementsByTagName("factory");
            if (factories != null && factories.getLength() > 0) {
                for (int i = 0; i < factories.getLength(); i++) {
                    processFacesFactory(sc, (Element) factories.item(i));
                }
            }
            NodeList listeners = facesConfig.getElementsByTagName("listener");
            if (listeners != null && listeners.getLength() > 0) {
                for (int i = 0; i < listeners.getLength(); i++) {
                    processFacesListener(sc, (Element) listeners.item(i));
                }
            }
            // Only the first mess-config and the first component-config are read; further
            // occurrences under faces-config are ignored.
            NodeList messConfig = facesConfig.getElementsByTagName("mess-config");
            if (messConfig != null && messConfig.getLength() > 0) {
                processMessConfig(sc, (Element) messConfig.item(0));
            }
            NodeList compConfig = facesConfig.getElementsByTagName("component-config");
            if (compConfig != null && compConfig.getLength() > 0) {
                processComponentConfig(sc, (Element) compConfig.item(0));
            }
        }
    }

    private void processComponentConfig(ServletContext sc, Element messConfig){
        NodeList libs = messConfig.getElementsByTagName("faces-library");
        if (libs != null && libs.getLength() > 0){
            for (int i = 0; i < libs.getLength(); i++) {
                processComponentLibrary(sc, (Element) libs.item(i));
            }
        }
    }

    private void processComponentLibrary(ServletContext sc, Element library){
        // A library without an ns attribute is skipped together with all its tags, because the
        // namespace is part of the ComponentConfig key.
        String namespace = getAttributeValue(library, "ns");
        if (namespace == null || namespace.isEmpty()){
            return;
        }
        NodeList nodeList = library.getElementsByTagName("tag");
        if (nodeList != null && nodeList.getLength() >0){
            for (int j = 0; j < nodeList.getLength(); j++) {
                processComponentTag(sc, namespace, (Element) nodeList.item(j));
            }
        }
    }

    private void processComponentTag(ServletContext sc, String namespace, Element tag){
        String tagKey = getAttributeValue(tag, "name");
        if (tagKey == null || tagKey.isEmpty()){
            return;
        }
        String optionKey = getAttributeValue(tag, "option");
        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);
        // Looking up before creating lets a tag listed in both mess-config and component-config,
        // or listed twice, share one ComponentConfig. The option attribute is part of the key, so
        // the same tag name with different options gives separate configs.
        ComponentConfig componentConfig = facesConfig.getComponentConfig(namespace, tagKey, optionKey);
        if (componentConfig == null){
            componentConfig = new ComponentConfig(namespace, tagKey, optionKey);
            facesConfig.addComponentConfig(componentConfig);
        }
        // description, shortcut, readonlyControl and disableControl use only their first
        // occurrence, while rendererType, mess-config and layout entries are all applied in
        // document order.
        NodeList children = tag.getElementsByTagName("description");
        if (children != null && children.getLength() > 0){
            processComponentDescription(sc, componentConfig, (Element) children.item(0));
        }
        children = tag.getElementsByTagName("rendererType");
        if (children != null && children.getLength() > 0){
            for (int m = 0; m < children.getLength(); m++) {
                processComponentRendererConfig(sc, componentConfig, (Element) children.item(m));
            }
        }
        children = tag.getElementsByTagName("mess-config");
        if (children != null && children.getLength() > 0){
            for (int m = 0; m < children.getLength(); m++) {
                processComponentMessConfig(sc, componentConfig, (Element) children.item(m));
            }
        }
        children = tag.getElementsByTagName("shortcut");
        if (children != null && children.getLength() > 0){
            processComponentShortcut(sc, componentConfig, (Element) children.item(0));
        }
        children = tag.getElementsByTagName("readonlyControl");
        if (children != null && children.getLength() > 0){
            processComponentReadonly(sc, componentConfig, (Element) children.item(0));
        }
        children = tag.getElementsByTagName("disableControl");
        if (children != null && children.getLength() > 0){
            processComponentDisable(sc, componentConfig, (Element) children.item(0));
        }
        children = tag.getElementsByTagName("layout");
        if (children != null && children.getLength() > 0){
            for (int m = 0; m < children.getLength(); m++) {
                processComponentLayout(sc, componentConfig, (Element) children.item(m));
            }
        }
    }

    /**
     * The attribute value and the text content are set independently, so a description element may
     * supply either or both; empty values leave the config unchanged.
     */
    private void processComponentDescription(ServletContext sc, ComponentConfig componentConfig, Element tag){
        String attribute = getAttributeValue(tag, "attribute");
        if (attribute != null && !attribute.isEmpty()){
            componentConfig.setDescriptionAttribute(attribute);
        }
        String description = tag.getTextContent();
        if (description != null && !description.isEmpty()){
            componentConfig.setDescription(description);
        }
    }

    private void processComponentRendererConfig(ServletContext sc, ComponentConfig componentConfig, Element tag){
        String name = getAttributeValue(tag, "name");
        // A rendererType without a name is stored under the default name noRight. The text content
        // is used untrimmed, unlike the class names read in processFacesFactory.
        if (name.isEmpty()){
            name = "noRight";
        }
        String rendererType = tag.getTextContent();
        if (rendererType != null && !rendererType.isEmpty()){
            componentConfig.setRendererType(name, rendererType);
        }
    }

    /**
     * Every mess element under this mess-config adds a MessConfig. Entries without an attribute
     * are skipped, and the suffix is passed on as read, whether empty or not.
     */
    private void processComponentMessConfig(ServletContext sc, ComponentConfig componentConfig, Element tag){
        NodeList cfs = tag.getElementsByTagName("mess");
        if (cfs != null && cfs.getLength() > 0){
            for (int m = 0; m < cfs.getLength(); m++) {
                Node messNode = cfs.item(m);
                String attribute = getAttributeValue(messNode, "attribute");
                if (attribute != null && !attribute.isEmpty()){
                    componentConfig.addMessConfig(new MessConfig(attribute, getAttributeValue(messNode, "suffix")));
                }
            }
        }
    }

    /**
     * Handles the mess-config section of faces-config, which only contributes mess entries per tag
     * to the shared ComponentConfig objects.
     */
    private void processMessConfig(ServletContext sc, Element messConfig){
        NodeList libs = messConfig.getElementsByTagName("faces-library");
        if (libs != null && libs.getLength() > 0){
            for (int i = 0; i < libs.getLength(); i++) {
                processMessLibrary(sc, (Element) libs.item(i));
            }
        }
    }

    private void processComponentShortcut(ServletContext sc, ComponentConfig componentConfig, Element tag){
        String attribute = getAttributeValue(tag, "attribute");
        String keyAttribute = getAttributeValue(tag, "key");
        // The key attribute is required; without it no ShortcutConfig is set at all. A missing
        // attribute name defaults to shortcut and an empty suffix becomes null, so a shortcut
        // element with only key k yields ShortcutConfig(shortcut, k, null).
        if (StringLib.isEmpty(keyAttribute)){
            return;
        }
        if (attribute == null || attribute.isEmpty()){
            attribute = "shortcut";
        }
        String suffix = getAttributeValue(tag, "suffix");
        if (StringLib.isEmpty(suffix)){
            suffix = null;
        }
        componentConfig.setShortcutConfig(new ShortcutConfig(attribute, keyAttribute, suffix));
    }

    private void processComponentReadonly(ServletContext sc, ComponentConfig componentConfig, Element tag){
        String attribute = getAttributeValue(tag, "attribute");
        // Both values fall back to defaults, so an empty readonlyControl element still yields
        // AttributeController(readonly, id).
        if (attribute == null || attribute.isEmpty()){
            attribute = "readonly";
        }
        String keyAttribute = getAttributeValue(tag, "key");
        if (keyAttribute == null || keyAttribute.isEmpty()){
            keyAttribute = "id";
        }
        componentConfig.setReadonlyControl(new AttributeController(attribute, keyAttribute));
    }

    private void processComponentDisable(ServletContext sc, ComponentConfig componentConfig, Element tag){
        String attribute = getAttributeValue(tag, "attribute");
        if (attribute == null || attribute.isEmpty()){
            attribute = "disabled";
        }
        String keyAttribute = getAttributeValue(tag, "key");
        // For a config with an option name the key may stay empty: a missing key becomes an empty
        // string, while a config without an option falls back to id. For example, option x with no
        // key gives (disabled, empty key), and no option with no key gives (disabled, id).
        if (componentConfig.getOptionName() != null && !componentConfig.getOptionName().isEmpty()){
            if (keyAttribute == null){
                keyAttribute = "";
            }
        }else{
            if (keyAttribute == null || keyAttribute.isEmpty()){
                keyAttribute = "id";
            }
        }
        componentConfig.setDisableControl(new AttributeController(attribute, keyAttribute));
    }

    private void processComponentLayout(ServletContext sc, ComponentConfig componentConfig, Element tag){
        NodeList children = tag.getElementsByTagName("constraints");
        if (children != null && children.getLength() > 0){
            Node constraints = children.item(0);
            // Each FluidConstraints value is checked against this layout's first constraints
            // element: the attribute named by getName is converted according to getType and stored
            // under getKey as a default attribute. Boolean values are true only for a
            // case-insensitive true, and Integer values throw NumberFormatException out of process
            // when not numeric. Other types stay strings; for example, an Integer constraint
            // written as 3 is stored as Integer 3.
            for (FluidConstraints fluidAttribute : FluidConstraints.values()) {
                String attributeValue = getAttributeValue(constraints, fluidAttribute.getName());
                if (!attributeValue.isEmpty()){
                    Class<?> attributeType = fluidAttribute.getType();
                    Object valueObj = attributeValue;
                    if (Boolean.class.equals(attributeType)){
                        valueObj = Boolean.parseBoolean(attributeValue);
                    }else if (Integer.class.equals(attributeType)){
                        valueObj = Integer.parseInt(attributeValue);
                    }
                    componentConfig.setDefaultAttribute(fluidAttribute.getKey(), valueObj);
                }
            }
        }
    }

    /**
     * Mirrors processComponentLibrary for the mess-config section: libraries without ns are
     * skipped, and each tag goes to processMessTag.
     */
    private void processMessLibrary(ServletContext sc, Element library){
        String namespace = getAttributeValue(library, "ns");
        if (namespace == null || namespace.isEmpty()){
            return;
        }
        NodeList nodeList = library.getElementsByTagName("tag");
        if (nodeList != null && nodeList.getLength() >0){
            for (int j = 0; j < nodeList.getLength(); j++) {
                processMessTag(sc, namespace, (Element) nodeList.item(j));
            }
        }
    }

    private void processMessTag(ServletContext sc, String namespace, Element tag){
        String tagKey = getAttributeValue(tag, "name");
        if (tagKey == null || tagKey.isEmpty()){
            return;
        }
        String optionKey = getAttributeValue(tag, "option");
        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);
        ComponentConfig componentConfig = facesConfig.getComponentConfig(namespace, tagKey, optionKey);
        if (componentConfig == null){
            componentConfig = new ComponentConfig(namespace, tagKey, optionKey);
            facesConfig.addComponentConfig(componentConfig);
        }
        // Here mess elements are read from anywhere under the tag, whereas in component-config
        // they sit under a mess-config child; both routes add to the same ComponentConfig.
        NodeList cfs = tag.getElementsByTagName("mess");
        if (cfs != null && cfs.getLength() > 0){
            for (int m = 0; m < cfs.getLength(); m++) {
                Node messNode = cfs.item(m);
                String attribute = getAttributeValue(messNode, "attribute");
                if (attribute != null && !attribute.isEmpty()){
                    componentConfig.addMessConfig(new MessConfig(attribute, getAttributeValue(messNode, "suffix")));
                }
            }
        }
    }

    // Each configured factory wraps the current root factory, forming a chain.
    private void processFacesFactory(ServletContext sc, Element factoryConfig){
        WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(sc);
        NodeList viewControllerFactorys = factoryConfig.getElementsByTagName("view-controller-factory");
        if (viewControllerFactorys != null && viewControllerFactorys.getLength() > 0){
            for (int i = 0; i < viewControllerFactorys.getLength(); i++) {
                // The class name is trimmed, so whitespace around it in the XML is allowed; empty
                // entries are skipped.
                String factoryClass = viewControllerFactorys.item(i).getTextContent().trim();
                if (!factoryClass.isEmpty()){
                    try {
                        Class<?> clazz = ServerUtil.loadClass(factoryClass, sc);
                        // The class needs a public constructor taking a ViewControllerFactory, and
                        // the current factory is passed in. With entries A then B the result is B
                        // wrapping A wrapping the original. If loading or construction fails, the
                        // exception is logged and the previous factory stays in place.
                        Constructor constructor = clazz.getConstructor(ViewControllerFactory.class);
                        if (constructor != null){
                            ViewControllerFactory rootControllerFactory = facesConfig.getViewControllerFactory();
                            rootControllerFactory = (ViewControllerFactory) constructor.newInstance(rootControllerFactory);
                            facesConfig.setViewControllerFactory(rootControllerFactory);
                        }
                    } catch (Exception e) {
                        CawLog.logException(e);
                    }
                }
            }
        }
    }

    private void processFacesListener(ServletContext sc, Element factoryConfig){
        JSFConfiguration jsfConfig = JSFConfiguration.getInstance(sc);
        // Each entry must name a class with a no-argument constructor that implements
        // ComponentDelegateListener. A load, instantiation or cast failure is printed, and only
        // that entry is skipped.
        NodeList delegateListeners = factoryConfig.getElementsByTagName("component-delegate-listener");
        if (delegateListeners != null && delegateListeners.getLength() > 0){
            for (int i = 0; i < delegateListeners.getLength(); i++) {
                String listenerClass = delegateListeners.item(i).getTextContent().trim();
                if (!listenerClass.isEmpty()){
                    try {
                        ComponentDelegateListener listener = (ComponentDelegateListener) ServerUtil.loadClass(listenerClass, sc).newInstance();
                        if (listener != null){
                            jsfConfig.addComponentDelegateListener(listener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Handler listeners follow the same rules as delegate listeners and are added after them,
        // in document order.
        NodeList handlerListeners = factoryConfig.getElementsByTagName("component-handler-listener");
        if (handlerListeners != null && handlerListeners.getLength() > 0){
            for (int i = 0; i < handlerListeners.getLength(); i++) {
                String listenerClass = handlerListeners.item(i).getTextContent().trim();
                if (!listenerClass.isEmpty()){
                    try {
                        ComponentHandlerListener listener = (ComponentHandlerListener) ServerUtil.loadClass(listenerClass, sc).newInstance();
                        if (listener != null){
                            jsfConfig.addComponentHandlerListener(listener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
