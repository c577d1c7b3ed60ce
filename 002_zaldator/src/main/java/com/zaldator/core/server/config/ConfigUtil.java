/*
 * Collects, for a set of annotation types, the classes that carry them. The roots to scan come
 * from the providers' document URIs, which toRoot turns into a jar file or a class folder, plus
 * WEB-INF/classes when asked. One Scan walks every root and fills the result map that was built up
 * front. Scan first looks for the annotation's type descriptor in the raw class bytes, and only on
 * a match loads the class, without initializing it, to confirm the annotation.
 */
package com.zaldator.core.server.config;

import com.zaldator.logging.CawLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.servlet.ServletContext;

import org.apache.commons.io.IOUtils;

/**
 * Finds the classes that carry given annotations. The scanned places are the jars and folders
 * that hold the providers' configuration documents (so a jar takes part by holding, say,
 * META-INF/faces-config.xml) and, when asked, the web application's WEB-INF/classes. A class file
 * is loaded only when its bytes name one of the annotations.
 */
public class ConfigUtil {

    /**
     * @return for each annotation (every one has an entry) the classes annotated with it
     */
    public static Map<Class<? extends Annotation>, Set<Class<?>>> scanAnnotation(ServletContext sc,
            Collection<Class<? extends Annotation>> annotations, List<ConfigurationResourceProvider> providers,
            boolean scanWebInfClasses) {
        // Every annotation gets its set before scanning, so check can add without a null test and
        // callers get an empty set for an annotation no class uses.
        Map<Class<? extends Annotation>, Set<Class<?>>> result = new HashMap<>();
        for (Class<? extends Annotation> annotation : annotations) {
            result.put(annotation, new LinkedHashSet<Class<?>>());
        }
        // A set, so a root that holds documents for several providers is scanned once; insertion
        // order keeps the providers' order.
        Set<File> roots = new LinkedHashSet<>();
        for (ConfigurationResourceProvider provider : providers) {
            for (URI uri : provider.getResources(sc)) {
                File root = toRoot(uri);
                if (root != null) {
                    roots.add(root);
                }
            }
        }
        // getRealPath gives null when the container cannot map the path to a file, and then
        // WEB-INF/classes is left out.
        if (scanWebInfClasses && sc != null && sc.getRealPath("/WEB-INF/classes") != null) {
            roots.add(new File(sc.getRealPath("/WEB-INF/classes")));
        }
        ClassLoader loader = sc != null && sc.getClassLoader() != null ? sc.getClassLoader()
                : Thread.currentThread().getContextClassLoader();
        Scan scan = new Scan(annotations, loader, result);
        for (File root : roots) {
            try {
                if (root.isDirectory()) {
                    scan.folder(root, "");
                } else if (root.isFile()) {
                    scan.jar(root);
                }
            } catch (IOException e) {
                // A failing root is logged and the loop goes on with the next root; inside a jar,
                // a failure ends the scan of that jar.
                CawLog.logException(e);
            }
        }
        return result;
    }

    /** The jar file, or the folder above META-INF / WEB-INF, that holds the document. */
    private static File toRoot(URI uri) {
        String text = uri.toString();
        if (text.startsWith("jar:file:")) {
            int end = text.indexOf("!/");
            // Example: jar:file:/lib/a.jar!/META-INF/faces-config.xml becomes file:/lib/a.jar, a
            // File of the jar itself.
            return new File(URI.create(end > 0 ? text.substring(4, end) : text.substring(4)));
        }
        if ("file".equals(uri.getScheme())) {
            String path = new File(uri).getPath();
            for (String marker : new String[]{File.separator + "META-INF" + File.separator,
                    File.separator + "WEB-INF" + File.separator}) {
                // Example: /app/lib/META-INF/app.xml gives the folder /app/lib, and
                // /app/WEB-INF/faces-config.xml gives /app/WEB-INF/classes. META-INF is tried
                // first, and a marker at index 0 is not taken.
                int index = path.lastIndexOf(marker);
                if (index > 0) {
                    String root = path.substring(0, index);
                    return marker.contains("WEB-INF") ? new File(root, "WEB-INF" + File.separator + "classes") : new File(root);
                }
            }
        }
        // Other schemes, and file paths with neither marker, give no root.
        return null;
    }

    private static class Scan {
        private final Map<byte[], Class<? extends Annotation>> descriptors = new HashMap<>();
        private final ClassLoader loader;
        private final Map<Class<? extends Annotation>, Set<Class<?>>> result;

        Scan(Collection<Class<? extends Annotation>> annotations, ClassLoader loader,
                Map<Class<? extends Annotation>, Set<Class<?>>> result) {
            for (Class<? extends Annotation> annotation : annotations) {
                // The class-file descriptor form, so com.a.Tag becomes Lcom/a/Tag;, which is how a
                // class file names the annotation type it uses.
                String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
                descriptors.put(descriptor.getBytes(StandardCharsets.UTF_8), annotation);
            }
            this.loader = loader;
            this.result = result;
        }

        void folder(File dir, String pkg) throws IOException {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    // The package prefix grows by one segment per level, so com/a/Foo.class under
                    // the root is checked as com.a.Foo.
                    folder(file, pkg + file.getName() + ".");
                } else if (file.getName().endsWith(".class")) {
                    check(pkg + file.getName().substring(0, file.getName().length() - 6), Files.readAllBytes(file.toPath()));
                }
            }
        }

        void jar(File file) throws IOException {
            try (JarFile jar = new JarFile(file)) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Entries under META-INF/ are skipped; cutting six characters drops the .class
                    // suffix.
                    if (name.endsWith(".class") && !name.startsWith("META-INF/")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            check(name.substring(0, name.length() - 6).replace('/', '.'), IOUtils.toByteArray(in));
                        }
                    }
                }
            }
        }

        private void check(String className, byte[] bytes) {
            for (Map.Entry<byte[], Class<? extends Annotation>> descriptor : descriptors.entrySet()) {
                // The byte match only filters: a class that names the type in some other way
                // matches too, so isAnnotationPresent decides, and it sees only annotations kept
                // at runtime.
                if (!contains(bytes, descriptor.getKey())) {
                    continue;
                }
                try {
                    // Passing false for initialize keeps static initializers from running during
                    // the scan.
                    Class<?> cls = Class.forName(className, false, loader);
                    if (cls.isAnnotationPresent(descriptor.getValue())) {
                        result.get(descriptor.getValue()).add(cls);
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class that cannot be loaded or linked is only warned about, and the scan
                    // goes on.
                    CawLog.warn("cannot load " + className + " for the annotation scan: " + e);
                }
            }
        }

        private static boolean contains(byte[] bytes, byte[] part) {
            outer:
            for (int i = 0; i <= bytes.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (bytes[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return true;
            }
            return false;
        }
    }
}
