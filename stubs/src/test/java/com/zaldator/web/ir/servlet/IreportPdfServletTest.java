/*
 * Calls IreportPdfServlet's service on proxy request, session and response objects, with two
 * one-page PDFs saved in a temporary data folder, and reads each download back with PDFBox.
 */
package com.zaldator.web.ir.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The download of printed reports (/ir/downloadPdf): the PDFs that printing left in the report
 * folder are merged, made to open the print dialog, or protected with the user's key.
 */
public class IreportPdfServletTest {

    @ClassRule
    public static final TemporaryFolder dataDir = new TemporaryFolder();

    @BeforeClass
    public static void reports() throws Exception {
        System.setProperty("zaldator.data.dir", dataDir.getRoot().getPath());
        File folder = dataDir.newFolder("ir", "reportPdf", "job1");
        for (String name : new String[] {"a.pdf", "b.pdf"}) {
            try (PDDocument doc = new PDDocument()) {
                doc.addPage(new PDPage());
                doc.save(new File(folder, name));
            }
        }
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("zaldator.data.dir");
    }

    private static byte[] download(String... params) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            values.put(params[i], params[i + 1]);
        }
        // Unlike a container's session, this one answers every call with null, so it holds no
        // attributes and has no id.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(IreportPdfServletTest.class.getClassLoader(),
                new Class<?>[] {HttpSession.class}, (proxy, method, args) -> null);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(IreportPdfServletTest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> "getParameter".equals(method.getName())
                        ? values.get(args[0]) : "getSession".equals(method.getName()) ? session : null);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ServletOutputStream out = new ServletOutputStream() {
            @Override
            public void write(int b) {
                body.write(b);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            // The listener is ignored, unlike in a container, which calls its onWritePossible when
            // writing can go on.
            @Override
            public void setWriteListener(WriteListener listener) {
            }
        };
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(IreportPdfServletTest.class.getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (proxy, method, args) -> "getOutputStream".equals(method.getName()) ? out : null);
        new IreportPdfServlet().service(request, response);
        return body.toByteArray();
    }

    /** Two reports printed together, from their encrypted copies, come as one PDF of both that opens the print dialog. */
    @Test
    public void reportsMergeIntoOnePrintingPdf() throws Exception {
        try (PDDocument doc = PDDocument.load(download("fileDir", "job1", "fileName", "[\"a.pdf\",\"b.pdf\"]", "print", "true",
                "encryption", "true", "key", "k2"))) {
            assertEquals(2, doc.getNumberOfPages());
            assertTrue(doc.getDocumentCatalog().getOpenAction() instanceof PDActionJavaScript);
        }
    }

    /** An encrypted download opens only with the user's key; a folder outside the reports gives nothing. */
    @Test
    public void encryptedReportNeedsKey() throws Exception {
        byte[] pdf = download("fileDir", "job1", "fileName", "[\"a.pdf\"]", "encryption", "true", "key", "k1");
        try (PDDocument doc = PDDocument.load(pdf)) {
            throw new AssertionError("opened without the key");
        } catch (InvalidPasswordException e) {
            // expected
        }
        try (PDDocument doc = PDDocument.load(pdf, "k1")) {
            assertEquals(1, doc.getNumberOfPages());
        }
        assertEquals(0, download("fileDir", "../../..", "fileName", "[\"a.pdf\"]").length);
    }
}
