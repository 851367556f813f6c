/*
 * File helpers on java.io: reading and writing UTF-8 text, appending log lines, deleting and
 * measuring directory trees, and saving or copying byte streams. Reading and writing catch
 * IOException, reading by returning an empty string and writing by printing the stack trace;
 * fileCopy throws instead. All copying goes through one 8 KB buffer loop.
 */
package com.lanberio.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Response;

/**
 * 文件读写：SDK 的配置缓存、日志、离线与回放文件。
 */
public class FileUtil {

    /** The file's text (UTF-8), or "" when it can't be read. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole file is gathered in memory before it is decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** A file of the app's files dir. */
    public static String readFile(Context context, String name) {
        return readFile(new File(context.getFilesDir(), name));
    }

    public static void writeFile(Context context, String name, String content) {
        // Replaces the whole content of the file in the app's files directory.
        write(new File(context.getFilesDir(), name), content, false);
    }

    /** Appends the text as one line. */
    public static void writeString(File file, String content) {
        write(file, content + "\n", true);
    }

    private static void write(File file, String content, boolean append) {
        // append false empties the file first; true adds at its end; the file is created when
        // absent.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void deleteFile(String path) {
        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        // Children are removed first because a directory can be deleted only when empty; the
        // result of delete is not checked.
        file.delete();
    }

    public static long sizeOfDirectory(File dir) {
        File[] children = dir.listFiles();
        // A plain or missing path counts by its length, 0 when missing; a directory is the sum of
        // its children, its own entry adding nothing.
        if (children == null) {
            return dir.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOfDirectory(child);
        }
        return size;
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Saves the response's body as the file dest. */
    public static void wiriteFile(File dest, Response response) {
        // Creates the parent directories so the destination can be opened.
        dest.getParentFile().mkdirs();
        // Both the body stream and the file are closed when copying ends or fails.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The response's ETag. */
    public static String getTag(Response response) {
        // Null when the response has no ETag header.
        return response.header("ETag");
    }

    public static void fileCopy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end; only the n bytes read are written, so a short last chunk is
        // copied exactly.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
