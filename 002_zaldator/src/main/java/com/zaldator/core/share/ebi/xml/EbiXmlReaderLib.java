/*
 * Reads report records from the XML files in one module's sub-folder of a project folder and
 * exchanges such records with the core server. readXmlByStruct parses the files in file-name
 * order, and toEntity turns each one's table, field, row and col elements into the SqlTables of
 * one SqlEntity, using toClass and toValue for the typed cell values. pushXmlEntity files those
 * records by code and stamps their project and module. saveEbiModuleEntity sends a record to the
 * server, and getEbiMeta reads back what the server holds about earlier imports.
 */
package com.zaldator.core.share.ebi.xml;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.restful.base.WsParameter;

import org.apache.http.HttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads report records (queries, query sets, combined sets, report builders, formats) from the
 * XML files of a team project, as {@link EbiXmlBuilder} writes them, and saves them to the core
 * server.
 */
public class EbiXmlReaderLib {

    /**
     * Private, so the class is used only through its static methods.
     */
    private EbiXmlReaderLib() {
    }

    /**
     * The records of a module in a project folder: one per XML file of its sub-folder, in file
     * name order; empty when the folder has none.
     */
    public static List<SqlEntity> readXmlByStruct(String moduleType, String pjDir, String pjName)
            throws ParserConfigurationException, SAXException, IOException {
        List<SqlEntity> entities = new ArrayList<>();
        // listFiles gives null when the module folder is missing or is not a directory. The filter
        // matches the ".xml" suffix case-sensitively, so a file ending in ".XML" is not read.
        File[] files = new File(pjDir, moduleType).listFiles((dir, name) -> name.endsWith(".xml"));
        if (files == null) {
            return entities;
        }
        // Files sort by their abstract path, and all of them share one parent folder, so this is
        // file-name order: "a.xml" comes before "b.xml", and "10.xml" comes before "9.xml".
        Arrays.sort(files);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        // With this feature on, a file that carries a DOCTYPE declaration makes parse throw a
        // SAXException.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // One builder parses every file in turn, on this thread only.
        DocumentBuilder builder = factory.newDocumentBuilder();
        for (File file : files) {
            // The first parse error or unknown field type throws out of the method, and the
            // records already read are dropped with the list.
            entities.add(toEntity(builder.parse(file)));
        }
        return entities;
    }

    /**
     * Builds one record from the root's "module" and "mainTable" attributes and its table
     * elements. Each table gets its field list first, then one row per row element, with the
     * values of that row's col elements.
     */
    static SqlEntity toEntity(Document doc) throws IOException {
        Element root = doc.getDocumentElement();
        SqlEntity entity = new SqlEntity();
        entity.setModuleType(root.getAttribute("module"));
        entity.setMainTableName(root.getAttribute("mainTable"));
        // getElementsByTagName returns matching descendants at any depth, in document order, not
        // only direct children.
        NodeList tables = root.getElementsByTagName(EbiXmlBuilder.TABLE);
        for (int t = 0; t < tables.getLength(); t++) {
            Element tableEl = (Element) tables.item(t);
            SqlTable table = new SqlTable(tableEl.getAttribute("name"));
            NodeList fields = tableEl.getElementsByTagName(EbiXmlBuilder.FIELD);
            for (int f = 0; f < fields.getLength(); f++) {
                Element field = (Element) fields.item(f);
                // The type attribute must be a class name that Class.forName accepts, such as
                // "java.lang.Long". It fixes how every cell of the column is later parsed.
                table.addField(new SqlTableField(field.getAttribute("name"), toClass(field.getAttribute("type"))));
            }
            NodeList rows = tableEl.getElementsByTagName(EbiXmlBuilder.ROW);
            for (int r = 0; r < rows.getLength(); r++) {
                int row = table.addRow();
                NodeList cols = ((Element) rows.item(r)).getElementsByTagName(EbiXmlBuilder.COL);
                for (int c = 0; c < cols.getLength(); c++) {
                    Element col = (Element) cols.item(c);
                    SqlTableField field = table.getField(col.getAttribute("name"));
                    // A col whose name matches no field is skipped. A col marked null="true"
                    // leaves the cell as addRow created it. A col with no null attribute is
                    // converted even when its text is empty.
                    if (field != null && !"true".equals(col.getAttribute("null"))) {
                        // For example, a field of type java.lang.Integer and the text "42" give
                        // the Integer 42.
                        table.setValue(row, field.getName(), toValue(field.getFieldClass(), col.getTextContent()));
                    }
                }
            }
            // Only the table named by the root's mainTable becomes the main data; every other
            // table goes into subDatas under its name. If no table has that name, mainData stays
            // null, and a later table with an already-seen name replaces the earlier one.
            if (table.getName().equals(entity.getMainTableName())) {
                entity.setMainData(table);
            } else {
                entity.getSubDatas().put(table.getName(), table);
            }
        }
        return entity;
    }

    /**
     * Wraps ClassNotFoundException in an IOException, so toEntity's callers handle a single
     * checked exception type.
     */
    private static Class<?> toClass(String name) throws IOException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IOException("unknown field type " + name, e);
        }
    }

    /**
     * Picks the parser by exact class. A malformed number throws the unchecked
     * NumberFormatException, not IOException. Boolean.valueOf gives true only for "true" in any
     * case, and false for anything else. A class not listed keeps the raw text.
     */
    private static Object toValue(Class<?> cls, String text) throws IOException {
        if (cls == String.class) {
            return text;
        } else if (cls == Long.class) {
            return Long.valueOf(text);
        } else if (cls == Integer.class) {
            return Integer.valueOf(text);
        } else if (cls == Double.class) {
            return Double.valueOf(text);
        } else if (cls == java.math.BigDecimal.class) {
            return new java.math.BigDecimal(text);
        } else if (cls == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (Date.class.isAssignableFrom(cls)) {
            try {
                // Any Date subtype parses to a plain java.util.Date with the builder's
                // DATE_FORMAT. A fresh formatter per call means no SimpleDateFormat instance is
                // shared.
                return new SimpleDateFormat(EbiXmlBuilder.DATE_FORMAT).parse(text);
            } catch (ParseException e) {
                throw new IOException("bad date " + text, e);
            }
        }
        return text;
    }

    /**
     * Lists the records of a project by code (replacing any of the same code) and in the
     * project's list, marking each with its project ("teamProject") and module.
     */
    public static void pushXmlEntity(HashMap<String, SqlEntity> codeMap, List<SqlEntity> projectList, List<SqlEntity> entities,
            String pjName, String moduleType, String menuCode) {
        for (SqlEntity entity : entities) {
            SqlTable main = entity.getMainData();
            // Adds the column first when the XML had none, so the main table has a teamProject
            // field before row 1 is set.
            if (!main.isFieldExist("teamProject")) {
                main.addField(new SqlTableField("teamProject", String.class));
            }
            main.setString(1, "teamProject", pjName);
            entity.setModuleType(moduleType);
            // put hands back the record already filed under that code. If project A and then
            // project B both hold code "Q1", codeMap keeps B's record, and A's is removed from
            // projectList so the code appears only once there.
            SqlEntity old = codeMap.put(main.getString(1, "code"), entity);
            if (old != null) {
                // SqlEntity does not override equals, so remove drops that exact object.
                projectList.remove(old);
            }
            projectList.add(entity);
        }
    }

    /** Saves a record of a module ("entity/save/&lt;module&gt;"); the check result of the save. */
    public static CheckResult saveEbiModuleEntity(String moduleType, SqlEntity entity) {
        // Sends an HTTP PUT with the module type as both the path suffix and the menuCode query
        // parameter. The body is the fastjson form of the whole record, sub-tables included.
        WsParameter ws = WsLib.createWsParam("entity/save/" + moduleType, "put");
        ws.addQueryParam("menuCode", moduleType);
        ws.setSendEntity(JSON.toJSONString(entity));
        HttpResponse response = WsLib.callWs(ws);
        CheckResult result = new CheckResult();
        // The result passes exactly when the response is OK. Error messages are read only on
        // failure, so a passing result carries none from here.
        result.setPass(WsLib.isResponseOK(response));
        if (!result.isPass()) {
            result.setMsgs(WsLib.getError(response));
        }
        return result;
    }

    /**
     * What the core server knows of the records imported from XML: rows of code, tpCode (team
     * project), type (module) and importFrom (the export date of the XML imported).
     */
    public static SqlTable getEbiMeta() {
        // A failed call returns an empty table named "ebimeta" instead of null, so callers can
        // iterate the result without a null check.
        HttpResponse response = WsLib.callWs(WsLib.createWsParam("ebi/getEbiMeta", "get"));
        if (WsLib.isResponseOK(response)) {
            return WsLib.resolveResponseAsSqlTable(response);
        }
        return new SqlTable("ebimeta");
    }
}
