/*
 * Extracts zip archives into a directory in two ways. unzip streams the archive through
 * ZipInputStream, while uzip opens it as a ZipFile and hands each entry to unzipChildFile. Both
 * paths run every target through checkInsideDir before writing, so an entry whose name resolves
 * outside the output directory stops extraction with an IOException. The create-or-exists helpers
 * make parent directories and empty files ahead of copying, and closeIO closes a group of streams
 * in one call.
 */
package com.lanberio.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Unzip {
    private final static int BUF_SIZE = 1024;

    private static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        try {
            for (Closeable closeable : closeables) {
                if (null != closeable) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean createOrExistsDir(final File file) {
        if (file == null) return false;
        // 如果存在，是目录则返回true，是文件则返回false，不存在则返回是否创建成功
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    private static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void checkInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/out2 from passing as inside
        // /data/out. With base /data/out, an entry named ../x resolves to /data/x and is rejected.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + file.getPath());
        }
    }

    public static void unzip(File archive, File output) throws IOException{
        // The file stream is closed in finally even when extraction throws.
        InputStream is = new FileInputStream(archive);
        try {
            unzip(is, output);
        } finally {
            is.close();
        }
    }


    private static boolean unzipChildFile(File destDir, List<File> files,
                                  ZipFile zip, ZipEntry entry,
                                  String outPath) throws IOException {
        // The path is built by string joining, then checked for containment before anything is
        // recorded or written.
        File file = new File(destDir + File.separator + outPath);
        checkInsideDir(new File(destDir + File.separator), file);
        // Each target is added to the list before its data is written, so a failure partway
        // through still leaves it listed.
        files.add(file);
        if (!entry.isDirectory()) {
            // This fails when the path already exists as a directory, or when the file or its
            // parents cannot be created.
            if (!createOrExistsFile(file)) {
                return false;
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new BufferedInputStream(zip.getInputStream(entry));
                os = new BufferedOutputStream(new FileOutputStream(file));

                // Copies in 1 KB chunks; both streams are closed in finally even if the copy
                // throws.
                byte[] buffer = new byte[BUF_SIZE];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } finally {
                closeIO(is, os);
            }
            return true;
        } else {
            if (!createOrExistsDir(file)) {
                return false;
            }
            return true;
        }
    }

    public static boolean uzip(File zipPath, File outPath) throws IOException {
        if ((zipPath == null) || (outPath == null)) {
            return false;
        }
        List<File> unzipFiles = new ArrayList<File>();

        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration emu = zip.entries();

            /*循环对压缩包里的每一个文件进行解压*/
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                // Iteration stops at the first entry whose file or directory cannot be created,
                // and later entries are not extracted.
                if (!unzipChildFile(outPath, unzipFiles, zip, entry, entry.getName())) {
                    return true;
                }
            }
            return false;
        } finally {
            closeIO(zip);
        }
    }


    private static void unzip(InputStream is, File output) throws IOException {
        ZipInputStream zis = new ZipInputStream(is);

        ZipEntry entry;
        byte[] buffer = new byte[BUF_SIZE];
        int count;

        while ((entry = zis.getNextEntry()) != null) {
            String fileName = entry.getName();
            // Backslashes are removed rather than turned into separators, so an entry named
            // a\b.txt is written as ab.txt.
            fileName = fileName.replace("\\", "");
            File file = new File(output, fileName);
            // With a null output, entries resolve against the working directory and are checked
            // against the canonical form of an empty path.
            checkInsideDir(output != null ? output : new File(""), file);
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }

            File parentFile = file.getParentFile();
            // An entry may arrive without a directory entry before it, so its parent directory is
            // made on demand.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                while (-1 != (count = zis.read(buffer))) {
                    fos.write(buffer, 0, count);
                }
            } finally {
                fos.close();
            }
        }
        zis.close();
    }
}
