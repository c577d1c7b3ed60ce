/*
 * Serves report PDFs stored under the server's ir/reportPdf folder at /ir/downloadPdf. File names
 * come from the session map named by fileDir, or from a fileName JSON array when that map is
 * absent. Each path is checked with isInside before use. The files may be encrypted with a
 * password. Several files that are downloaded are packed into a 7z archive; otherwise several
 * files are merged into allFile.pdf, and a print request adds a print copy. The resulting file is
 * read into memory and sent either as an attachment or inline as application/pdf.
 */
package com.zaldator.web.ir.servlet;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.PdfLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.logging.CawLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "IreportPdfServlet", urlPatterns = {"/ir/downloadPdf"})
public class IreportPdfServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * @see HttpServlet#service(HttpServletRequest request,
     *      HttpServletResponse response)
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");

        String fileDir = request.getParameter("fileDir");
        List<String> fileNames = new ArrayList<>();

        @SuppressWarnings("unchecked")
        Map<Object, String> fileNameMap = (Map<Object, String>) request.getSession().getAttribute(fileDir);
        if (fileNameMap == null) {
            //file names passed directly in the request
            String fileNameParam = request.getParameter("fileName");
            if (StringLib.isNotEmpty(fileNameParam)) {
                try {
                    // Malformed JSON is logged and leaves the list empty. The check below also
                    // tests for null after parsing.
                    fileNames = JSON.parseArray(fileNameParam, String.class);
                } catch (Exception e) {
                    CawLog.logException(e);
                }
            }
        } else {
            fileNames.addAll(fileNameMap.values());
        }

        if (fileNames == null || fileNames.isEmpty()) {
            // No names means the request returns with an empty body.
            return;
        }

        String reportPdfPath = CawLib.getPath_Jboss() + File.separator + "ir" + File.separator + "reportPdf";
        String folderPath = reportPdfPath + File.separator + fileDir;
        // A fileDir such as "../x" resolves outside reportPdf and ends the request with no body.
        if (!isInside(reportPdfPath, folderPath)) {
            return;
        }
        boolean encry = ConvertLib.toBoolean(request.getParameter("encryption"));
        List<String> fileList = new ArrayList<>();
        List<String> encryFileList = new ArrayList<>();
        for (String fileName : fileNames) {
            // One null name, or one path that resolves outside the folder, ends the whole request,
            // not just that file.
            if (fileName == null) {
                return;
            }
            String inputpath = folderPath + File.separator + fileName;
            if (!isInside(folderPath, inputpath)) {
                return;
            }
            fileList.add(inputpath);
            if (encry) {
                // The encrypted copy keeps the text before the first dot, so "report.pdf" becomes
                // "report_" + ENCRYPTION + ".pdf". A name with no dot makes substring throw.
                String encryPath = folderPath + File.separator + fileName.substring(0, fileName.indexOf('.')) +  "_" + PdfLib.ENCRYPTION + ".pdf";
                if (!isInside(folderPath, encryPath)) {
                    return;
                }
                encryFileList.add(encryPath);
            }
        }

        if (encry) {
            String password = request.getParameter("key");
            if(password == null){
                password = "";
            }
            // fileList and encryFileList line up by index. After encryption only the encrypted
            // copies are sent, and a missing key gives an empty password.
            PdfLib.encryptPdfList(fileList, encryFileList, password);
            fileList = encryFileList;
        }

        boolean print = ConvertLib.toBoolean(request.getParameter("print"));
        boolean directPrint = ConvertLib.toBoolean(request.getParameter("directPrint"));
        boolean deleteExtraFile = ConvertLib.toBoolean(request.getParameter("deleteExtraFile"));
        OutputStream out = response.getOutputStream();
        try {
            String resultFilePath = "";
            // A download of exactly one file skips the archive and sends that file as it is.
            if (ConvertLib.toBoolean(request.getParameter("download")) && fileList.size() != 1) {
                // The archive is named from the current date, and an existing archive with that
                // name is reused rather than rebuilt.
                String fileName = folderPath + File.separator + DateFormatLib.getDateFormat(new Date());
                if (encry) {
                    fileName += PdfLib.ENCRYPTION;
                }
                fileName += ".7z";
                resultFilePath = fileName;
                if (!FileLib.exist(fileName)) {
                    FileLib.sevenZ(fileName, fileList);
                    // Source files are deleted only after the archive is confirmed to exist.
                    if (deleteExtraFile && fileList.size() > 1 && FileLib.exist(resultFilePath)) {
                        for (String filePath : fileList) {
                            File item = FileLib.createJavaFile(filePath);
                            if (item.exists()) {
                                item.delete();
                            }
                        }
                    }
                }


            } else {
                if (fileList.size() == 1) {
                    resultFilePath = fileList.get(0);
                } else if (fileList.size() > 1) {
                    // The merged name is always allFile.pdf, so an allFile.pdf already in the
                    // folder is reused whatever the current list holds.
                    String fileName = folderPath + File.separator + "allFile.pdf";
                    resultFilePath = fileName;
                    if (!FileLib.exist(fileName)) {
                        PdfLib.appendPdf(fileList, fileName, CawLib.getJrPrintPwd());
                        if (deleteExtraFile && fileList.size() > 1 && FileLib.exist(resultFilePath)) {
                            for (String filePath : fileList) {
                                File item = FileLib.createJavaFile(filePath);
                                if (item.exists()) {
                                    item.delete();
                                }
                            }
                        }
                    }
                }

                if (print) {
                    // The print copy drops the last extension and adds "_" + PRINT + ".pdf", so
                    // allFile.pdf becomes "allFile_" + PRINT + ".pdf".
                    String printPdfName = resultFilePath.substring(0, resultFilePath.lastIndexOf('.')) + "_" + PdfLib.PRINT + ".pdf";
                    PdfLib.printPdf(resultFilePath, printPdfName);
                    resultFilePath = printPdfName;
                }
            }

            // The whole file is read into memory. If the bytes are null, nothing is written and
            // the stream is only closed.
            byte[] buf = FileLib.getBytes(FileLib.createJavaFile(resultFilePath));
            if (buf != null) {
                response.setCharacterEncoding("UTF-8");
                if (!print && !directPrint) {
                    // URL encoding turns spaces into "+", so they are put back as spaces in the
                    // attachment name.
                    String resultFileName = URLEncoder.encode(resultFilePath.substring(resultFilePath.lastIndexOf(File.separator) + 1), "UTF-8").replace("+", " ");
                    response.setHeader("Content-Disposition", "attachment; filename=\"" + resultFileName + "\"");
                    response.setContentType("application/octet-stream;charset=UTF-8");

                } else  {
                    response.setContentType("application/pdf;charset=UTF-8");
                    response.setHeader("Cache-Control"," no-cache, no-store, max-age=0, must-revalidate");
                }
                out = response.getOutputStream();
                out.write(buf);
                out.flush();
            }
        } catch (IOException e) {
            CawLog.logException(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                CawLog.logException(e);
            }
        }
    }

    private static boolean isInside(String basePath, String path) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // Adding the separator stops a sibling folder from matching by prefix: a target of /r/abc
        // is not inside /r/ab. A path equal to the base counts as inside.
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
