package com.zaldator.core.share.ebi.xml;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes report records of a team project as XML: one file per record,
 * &lt;outputDir&gt;/&lt;module&gt;/&lt;code&gt;.xml, holding every table of the record with its
 * fields (name and Java type) and rows.
 */
public class EbiXmlBuilder {

    /**
     * Element names are package-private so other classes in this package can use the same names.
     */
    static final String TABLE = "table";
    static final String FIELD = "field";
    static final String ROW = "row";
    static final String COL = "col";
    /**
     * Local time with milliseconds and a numeric zone offset such as +0100.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Fixed at construction; nothing checks that the folder exists until genXmlByStruct runs.
     */
    private final String outputDir;

    public EbiXmlBuilder(String installPath, String pjName) {
        // Plain concatenation, so a null argument becomes the text "null" in the path.
        this.outputDir = installPath + File.separator + pjName;
    }

    /** The project's folder. */
    public String getOutputDir() {
        return outputDir;
    }

    /** Writes the records of a module, each to its own file named by its code. */
    public void genXmlByStruct(List<SqlEntity> entities, String moduleType)
            throws ParserConfigurationException, TransformerException, IOException {
        // The module folder is prepared once, before any record is written.
        File folder = new File(outputDir, moduleType);
        // An existing folder is accepted as is; otherwise a failed mkdirs raises IOException
        // before any file is written.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        for (SqlEntity entity : entities) {
            // The code comes from row 1 of the main table. Two records whose codes match after
            // safeName write the same file, the later replacing the earlier.
            String code = entity.getMainData().getString(1, "code");
            write(toDocument(entity, moduleType), new File(folder, safeName(code) + ".xml"));
        }
    }

    static Document toDocument(SqlEntity entity, String moduleType) throws ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("entity");
        root.setAttribute("module", moduleType);
        root.setAttribute("mainTable", entity.getMainData().getName());
        doc.appendChild(root);
        List<SqlTable> tables = new ArrayList<>();
        // The main table comes first, then the sub-tables in the order their map returns them.
        tables.add(entity.getMainData());
        tables.addAll(entity.getSubDatas().values());
        // A new SimpleDateFormat per document, never shared between calls or threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        for (SqlTable table : tables) {
            Element tableEl = doc.createElement(TABLE);
            tableEl.setAttribute("name", table.getName());
            root.appendChild(tableEl);
            // Field elements come before the rows, so a reader sees each column's name and type
            // before the data.
            for (SqlTableField field : table.getFields()) {
                Element fieldEl = doc.createElement(FIELD);
                fieldEl.setAttribute("name", field.getName());
                fieldEl.setAttribute("type", field.getFieldClass().getName());
                tableEl.appendChild(fieldEl);
            }
            // Rows are numbered from 1 to size inclusive.
            for (int i = 1; i <= table.size(); i++) {
                Element rowEl = doc.createElement(ROW);
                tableEl.appendChild(rowEl);
                for (SqlTableField field : table.getFields()) {
                    Object value = table.getValue(i, field.getName());
                    Element col = doc.createElement(COL);
                    col.setAttribute("name", field.getName());
                    if (value == null) {
                        // A null is marked by an attribute and has no text, so it can be told
                        // apart from an empty string.
                        col.setAttribute("null", "true");
                    } else {
                        // Any Date, subclasses included, uses DATE_FORMAT; every other value uses
                        // String.valueOf.
                        col.setTextContent(value instanceof Date ? dateFormat.format((Date) value) : String.valueOf(value));
                    }
                    rowEl.appendChild(col);
                }
            }
        }
        return doc;
    }

    private static void write(Document doc, File file) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // Writing to the file replaces any file already at that path.
        transformer.transform(new DOMSource(doc), new StreamResult(file));
    }

    private static String safeName(String code) {
        // Replaces each of \ / : * ? " < > | with "_", e.g. "A/B:1" becomes "A_B_1".
        return code == null ? "" : code.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** Writes the list of team projects exported to &lt;rootPath&gt;/ebiInstallDd/summary.xml. */
    public static void outputPjSummary(String rootPath, Set<String> teamProjects) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("teamProjects");
            doc.appendChild(root);
            // The TreeSet sorts the codes and drops duplicates, so the summary's order does not
            // depend on the caller's set.
            for (String project : new TreeSet<>(teamProjects)) {
                Element el = doc.createElement("teamProject");
                el.setAttribute("code", project);
                root.appendChild(el);
            }
            File folder = new File(rootPath, "ebiInstallDd");
            folder.mkdirs();
            write(doc, new File(folder, "summary.xml"));
        } catch (ParserConfigurationException | TransformerException e) {
            // Checked failures become an unchecked IllegalStateException, so callers need no
            // throws clause.
            throw new IllegalStateException("cannot write the team project summary", e);
        }
    }
}
