package com.zaldator.core.share.lib;

import com.zaldator.logging.CawLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

/**
 * File and folder helpers: names, folders, reading and writing, zip and 7z archives, and the
 * tokens of file links.
 */
public class FileLib {

    /** Characters that no file name may hold. */
    private static final Pattern INVALID_NAME_CHARS = Pattern.compile("[\\\\/:*?\"<>|\\x00-\\x1F]");

    /** The secret of the file-link tokens ("caw.file.tokenKey"), else made anew at each start. */
    private static final byte[] TOKEN_KEY = (CawLib.getConfig("caw.file.tokenKey") != null
            ? CawLib.getConfig("caw.file.tokenKey") : StringLib.genUqKey()).getBytes(StandardCharsets.UTF_8);

    public static File createJavaFile(String path) {
        return new File(path);
    }

    public static File createJavaFile(String parent, String child) {
        return new File(parent, child);
    }

    public static File createJavaFile(File parent, String child) {
        return new File(parent, child);
    }

    public static boolean exist(String path) {
        // A null path is reported as missing.
        return path != null && new File(path).exists();
    }

    /** Makes the folder (and its parents) when missing; true when it exists afterwards. */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        // Also true when the folder already existed. False when the path is a file.
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf is set. */
    public static void deleteFolder(String path, boolean deleteSelf) {
        File folder = new File(path);
        // Null when the path is not a folder or cannot be listed, in which case only the folder
        // itself is deleted.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFolder(file.getPath(), true);
                } else if (!file.delete()) {
                    CawLog.warn("cannot delete " + file.getPath());
                }
            }
        }
        // Failures are only logged, so the caller is never told.
        if (deleteSelf && folder.exists() && !folder.delete()) {
            CawLog.warn("cannot delete " + folder.getPath());
        }
    }

    /** A folder for temporary files, made when missing. */
    public static File tmpLocation() {
        File tmp = new File(CawLib.getPath_Jboss(), "tmp");
        tmp.mkdirs();
        return tmp;
    }

    public static void copyFile(String source, String target) throws IOException {
        File targetFile = new File(target);
        // A bare file name has no parent and is written relative to the working directory.
        if (targetFile.getParentFile() != null) {
            targetFile.getParentFile().mkdirs();
        }
        // An existing target is overwritten, and a missing source throws.
        Files.copy(new File(source).toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The file's bytes; null when it cannot be read. */
    public static byte[] getBytes(File file) {
        try {
            // The whole file is loaded into memory.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            CawLog.logException(e);
            return null;
        }
    }

    /** Writes the stream into the file, replacing it. */
    public static void writeStream(InputStream in, File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The stream is not closed here; the caller still owns it.
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The file's text (UTF-8). */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The lines of a CSV file (UTF-8, a byte-order mark skipped), each split into its fields:
     * fields are separated by ',', may be quoted with '"' (then holding ',', line breaks and '""' for
     * a quote).
     */
    public static List<String[]> readCsvFile(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The byte-order mark decodes to U+FEFF and would otherwise start the first field.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        List<String[]> lines = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                // Inside quotes a doubled quote stands for one quote, so "a""b" reads as a"b.
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                // A quote anywhere outside quotes starts quoting, so x"y,z" reads as the single
                // field xy,z.
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else if (c == '\n' || c == '\r') {
                // CR, LF and CRLF each end a line, and CRLF counts once. An empty line gives an
                // array holding one empty field.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                fields.add(field.toString());
                field.setLength(0);
                lines.add(fields.toArray(new String[fields.size()]));
                fields.clear();
            } else {
                field.append(c);
            }
        }
        // Adds a last line that has no line break after it. A final line break adds no extra empty
        // line, and an unclosed quote runs to the end of the file.
        if (field.length() > 0 || !fields.isEmpty()) {
            fields.add(field.toString());
            lines.add(fields.toArray(new String[fields.size()]));
        }
        return lines;
    }

    /** Writes the text (UTF-8), replacing the file. */
    public static void writeFile(String path, String content) throws IOException {
        // Null content writes an empty file. The parent folder is not made here.
        Files.write(new File(path).toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
    }

    /** The name part of a path. */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** The name with the characters that file names may not hold replaced by '_'. */
    public static String resetFileName(String name) {
        // For example, "a/b:c.txt" becomes "a_b_c.txt".
        return name == null ? "" : INVALID_NAME_CHARS.matcher(name).replaceAll("_");
    }

    /**
     * True for a name that is not blank, holds no character that file names may not hold, and,
     * when an extension is given, keeps it.
     */
    public static boolean isValidName(String name, String extension) {
        if (StringLib.isEmptyStr(name) || INVALID_NAME_CHARS.matcher(name).find()) {
            return false;
        }
        // The extension is given without its dot and compared ignoring case, so "Report.XLSX"
        // keeps "xlsx".
        return StringLib.isEmpty(extension) || name.toLowerCase().endsWith("." + extension.toLowerCase());
    }

    /** The name for a Content-Disposition header: URL-encoded UTF-8, spaces as %20. */
    public static String encodeFileName(String name) {
        // Form encoding writes a space as '+', which would show literally in a header file name.
        return WsLib.encode(name).replace("+", "%20");
    }

    /** The token that a link to the file of that id carries (HMAC-SHA256 of the id, hex). */
    public static String encodeToken(String id) {
        try {
            // A new Mac per call, since a Mac instance keeps state and cannot be shared between
            // threads.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TOKEN_KEY, "HmacSHA256"));
            // A null id is signed as "", so null and "" get the same token.
            byte[] digest = mac.doFinal((id == null ? "" : id).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // 32 digest bytes give 64 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Every Java platform must support HmacSHA256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** A size in the unit ("KB", "MB", "GB"; else bytes) as whole KB. */
    public static int getSizeInKB(double size, String unit) {
        String u = unit == null ? "" : unit.trim().toUpperCase();
        double kb;
        // Only the first letter counts: "GB", "G" and "gb" are all gigabytes. For example, 1.5 MB
        // gives 1536 and 1000 bytes give 1 (0.98 rounded).
        if (u.startsWith("G")) {
            kb = size * 1024 * 1024;
        } else if (u.startsWith("M")) {
            kb = size * 1024;
        } else if (u.startsWith("K")) {
            kb = size;
        } else {
            kb = size / 1024;
        }
        return (int) Math.round(kb);
    }

    /** Zips the files of the folder (with their paths inside it). */
    public static void zip(String zipPath, String folder) {
        // Entries are named relative to the folder. Empty subfolders are left out, and a missing
        // folder gives an empty archive.
        zip(zipPath, listFiles(new File(folder)), null, new File(folder));
    }

    /** Zips the files, each under its name in fileNameMap (else its own name). */
    public static void zip(String zipPath, List<String> files, Map<String, String> fileNameMap) {
        List<File> list = new ArrayList<>();
        for (String file : files) {
            list.add(new File(file));
        }
        zip(zipPath, list, fileNameMap, null);
    }

    private static void zip(String zipPath, List<File> files, Map<String, String> fileNameMap, File base) {
        // An existing archive is overwritten, and entry names are stored in UTF-8.
        try (OutputStream out = new FileOutputStream(zipPath); ZipOutputStream zip = new ZipOutputStream(out, StandardCharsets.UTF_8)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(entryName(file, fileNameMap, base)));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        } catch (IOException e) {
            // Any failure ends the whole archive. The error is logged and rethrown unchecked, and
            // the partly written archive file is left on disk.
            CawLog.logException(e);
            throw new UncheckedIOException(e);
        }
    }

    /** Packs the files of the folder into a 7z archive (with their paths inside it). */
    public static void sevenZ(String archivePath, String folder) {
        sevenZ(archivePath, listFiles(new File(folder)), null, new File(folder));
    }

    public static void sevenZ(String archivePath, List<String> files) {
        sevenZ(archivePath, files, null);
    }

    /** Packs the files into a 7z archive, each under its name in fileNameMap (else its own name). */
    public static void sevenZ(String archivePath, List<String> files, Map<String, String> fileNameMap) {
        List<File> list = new ArrayList<>();
        for (String file : files) {
            list.add(new File(file));
        }
        sevenZ(archivePath, list, fileNameMap, null);
    }

    private static void sevenZ(String archivePath, List<File> files, Map<String, String> fileNameMap, File base) {
        try (SevenZOutputFile out = new SevenZOutputFile(new File(archivePath))) {
            // Entries are deflated rather than packed with the library's default LZMA2.
            out.setContentCompression(SevenZMethod.DEFLATE);
            for (File file : files) {
                SevenZArchiveEntry entry = out.createArchiveEntry(file, entryName(file, fileNameMap, base));
                out.putArchiveEntry(entry);
                // Each file is read whole into memory before it is written.
                out.write(Files.readAllBytes(file.toPath()));
                out.closeArchiveEntry();
            }
        } catch (IOException e) {
            CawLog.logException(e);
            throw new UncheckedIOException(e);
        }
    }

    private static String entryName(File file, Map<String, String> fileNameMap, File base) {
        // Keys must match File.getPath(), that is, the path as File normalises it.
        if (fileNameMap != null && fileNameMap.containsKey(file.getPath())) {
            return fileNameMap.get(file.getPath());
        }
        if (base != null) {
            // Separators become '/' so that names inside the archive do not depend on the
            // platform.
            return base.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        }
        return file.getName();
    }

    private static List<File> listFiles(File folder) {
        List<File> result = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            // The list returned here is immutable, and callers only read it.
            return Collections.emptyList();
        }
        for (File file : files) {
            if (file.isDirectory()) {
                result.addAll(listFiles(file));
            } else {
                result.add(file);
            }
        }
        return result;
    }
}
