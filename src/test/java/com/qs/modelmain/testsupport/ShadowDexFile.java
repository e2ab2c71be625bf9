/*
 * Robolectric runs this in place of DexFile: constructing or loading one reads no file, and
 * entries() searches every class path root that holds a PACKAGES directory, as a folder or inside
 * a jar, and collects the class names found there. close() has nothing to release.
 */
package com.qs.modelmain.testsupport;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side stand-in for dalvik.system.DexFile: there is no dex under Robolectric, so
 * entries() lists the classes that the test class path holds under the packages that
 * ARouter scans for its generated route classes.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Only this package is searched; classes elsewhere never appear in entries().
     */
    static final String[] PACKAGES = {"com.alibaba.android.arouter.routes"};

    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected void __constructor__(File file) {}

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags)
            throws IOException {
        // The DexFile returned is shadowed too, so its entries() also comes from the class path
        // scan below.
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        // A TreeSet drops a class found under more than one class path root and returns the names
        // in sorted order.
        Set<String> names = new TreeSet<>();
        ClassLoader loader = ShadowDexFile.class.getClassLoader();
        for (String pkg : PACKAGES) {
            String dir = pkg.replace('.', '/');
            try {
                Enumeration<URL> urls = loader.getResources(dir);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        // The URL path is percent-encoded, so it is decoded first, for example a
                        // space given as %20, before it is used as a file name.
                        File[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8.name())).listFiles();
                        // listFiles returns null when the path is not a readable directory; that
                        // root is skipped.
                        if (files == null) continue;
                        for (File f : files) {
                            String n = f.getName();
                            // Removing the six characters of .class turns Foo.class into the name
                            // pkg.Foo; subfolders are not walked into.
                            if (n.endsWith(".class")) names.add(pkg + "." + n.substring(0, n.length() - 6));
                        }
                    } else if ("jar".equals(url.getProtocol())) {
                        try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                                String n = e.nextElement().getName();
                                // Keeps only direct children of dir: an entry under dir/sub/ has a
                                // further / after the prefix and is skipped.
                                if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                                    names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // entries() cannot throw a checked exception, so a read failure is rethrown
                // unchecked and fails the test.
                throw new RuntimeException(e);
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {}
}
