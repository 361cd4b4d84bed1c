/*
 * Reads and writes a whole text file as UTF-8 in one call. Both methods catch IOException and only
 * print it, so a failed read looks the same as a missing or empty file (an empty string) and a
 * failed write is not reported to the caller.
 */
package com.brinorix.news.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 以 UTF-8 整体读写小文本文件。
 */
public class FileUtils {

    /**
     * 返回文件的全部内容；文件不存在或读不了时返回空字符串。
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized once from the length seen at open time. A file that grows
            // meanwhile is cut to that length; one that shrinks ends the loop at end of stream,
            // and offset keeps only the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) > 0) {
                offset += count;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 覆盖写入；上级目录不存在时先创建。
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // FileOutputStream opened without append truncates the file, so the old content is
            // replaced, not extended.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
