package com.zaldator.core.share.lib;

import com.zaldator.logging.CawLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;

/**
 * PDF files of printed reports (PDFBox): merging, password protection and an automatic print
 * dialog. Protected files may be printed and read but not changed without the owner password
 * (CawLib.getJrPrintPwd).
 */
public class PdfLib {

    /** The name mark of a password-protected copy. */
    public static final String ENCRYPTION = "encryption";
    /** The name mark of a copy that opens the print dialog. */
    public static final String PRINT = "print";

    /**
     * Merges the files, in order, into target, protected with the owner password; files protected
     * with it (such as the copies of encryptPdfList) are opened with it.
     */
    public static void appendPdf(List<String> files, String target, String ownerPassword) {
        List<PDDocument> sources = new ArrayList<>();
        // The merged document is buffered in temporary files only, so large merges stay out of the
        // heap.
        try (PDDocument doc = new PDDocument(MemoryUsageSetting.setupTempFileOnly())) {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (String file : files) {
                // Each source is opened with the owner password, so copies protected by
                // encryptPdfList can be read. Unprotected files open as well.
                PDDocument source = PDDocument.load(new File(file), ownerPassword);
                sources.add(source);
                // Each source's encryption is dropped; the merged file's only protection is the
                // one set below.
                source.setAllSecurityToBeRemoved(true);
                merger.appendDocument(doc, source);
            }
            // The user password is empty, so anyone can open the merged file; only changes need
            // the owner password.
            protect(doc, ownerPassword, "");
            doc.save(target);
        } catch (IOException e) {
            // Failures are logged, not thrown.
            CawLog.logException(e);
        } finally {
            // the sources stay open until the merged file is saved
            for (PDDocument source : sources) {
                IOUtils.closeQuietly(source);
            }
        }
    }

    /** Writes each file as the target of the same place, opening only with the password. */
    public static void encryptPdfList(List<String> files, List<String> targets, String password) {
        // Files and targets are paired by index; anything past the shorter list is skipped.
        for (int i = 0; i < files.size() && i < targets.size(); i++) {
            // A file that fails is logged, and the files after it are still processed.
            try (PDDocument doc = PDDocument.load(new File(files.get(i)), CawLib.getJrPrintPwd())) {
                doc.setAllSecurityToBeRemoved(true);
                // A null password becomes an empty user password, and the copy then opens without
                // one.
                protect(doc, CawLib.getJrPrintPwd(), password == null ? "" : password);
                doc.save(targets.get(i));
            } catch (IOException e) {
                CawLog.logException(e);
            }
        }
    }

    /** Writes a copy of the file that opens the print dialog when it is shown. */
    public static void printPdf(String source, String target) {
        try (PDDocument doc = PDDocument.load(new File(source), CawLib.getJrPrintPwd())) {
            // The state is read before security is cleared, so only a protected source gives a
            // protected copy.
            boolean encrypted = doc.isEncrypted();
            doc.setAllSecurityToBeRemoved(true);
            doc.getDocumentCatalog().setOpenAction(
                    new PDActionJavaScript("this.print({bUI: true, bSilent: false, bShrinkToFit: true});"));
            if (encrypted) {
                protect(doc, CawLib.getJrPrintPwd(), "");
            }
            doc.save(target);
        } catch (IOException e) {
            CawLog.logException(e);
        }
    }

    private static void protect(PDDocument doc, String ownerPassword, String userPassword) throws IOException {
        AccessPermission permission = new AccessPermission();
        // Printing stays allowed; modifying, annotating and assembling pages need the owner
        // password.
        permission.setCanModify(false);
        permission.setCanModifyAnnotations(false);
        permission.setCanAssembleDocument(false);
        permission.setCanPrint(true);
        StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword, userPassword, permission);
        policy.setEncryptionKeyLength(128);
        doc.protect(policy);
    }
}
