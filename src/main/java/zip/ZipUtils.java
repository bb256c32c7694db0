/*
 * zipFiles writes each listed file or folder at the archive root under its own name and recurses
 * into folders. unzip recreates every entry beneath a destination folder. Both copy bytes through
 * AppUtils.copy.
 */
package zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.listeners.AppUtils;

/** Zips files and folders, each at the archive's root under its own name, and unzips an archive. */
public class ZipUtils {

    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Two listed files with the same name produce a duplicate entry, which
                // ZipOutputStream rejects with a ZipException. If this happens partway, a partial
                // archive is left behind.
                zipFile(file, file.getName(), out);
            }
        }
    }

    // A folder gets an entry of its own ("name/"), so an empty one comes back on unzip.
    private static void zipFile(File file, String name, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            // A folder "notes" holding "a.txt" yields the entries "notes/" and "notes/a.txt". The
            // trailing slash is what marks an entry as a directory.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            // listFiles returns null when the folder cannot be listed. Then only the folder's own
            // entry is written.
            if (children != null) {
                for (File child : children) {
                    zipFile(child, name + "/" + child.getName(), out);
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                AppUtils.copy(in, out);
            }
            out.closeEntry();
        }
    }

    /**
     * Entries are processed in the archive's own order. Existing files at a target path are
     * overwritten.
     */
    public static void unzip(File zipFile, String destDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parents are created first because an archive may list a file before its
                    // folder entry, or without one.
                    target.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                        AppUtils.copy(in, out);
                    }
                }
            }
        }
    }
}
