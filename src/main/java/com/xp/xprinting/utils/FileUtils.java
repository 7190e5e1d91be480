/*
 * Each helper except getFileName resolves its path through getFileByPath, which turns a null or
 * whitespace-only path into null, so those helpers answer false, null or -1 for such input instead
 * of throwing.
 */
package com.xp.xprinting.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件与文件夹的常用操作（按路径）
 */
public class FileUtils {

    private FileUtils() {
    }

    private static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().length() == 0 ? null : new File(filePath);
    }

    //文件夹存在返回true，不存在则创建（含上级目录）
    public static boolean createOrExistsDir(String dirPath) {
        File file = getFileByPath(dirPath);
        // A plain file already at the path gives false rather than being treated as a directory.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    //列出文件夹下的文件和文件夹（不递归），不是文件夹返回null
    public static List<File> listFilesInDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        // A missing path and a plain file both give null, unlike an empty directory, which gives
        // an empty list.
        if (dir == null || !dir.isDirectory()) return null;
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles can return null on an I/O error; an empty list is returned then.
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        return list;
    }

    public static boolean isDir(String dirPath) {
        File file = getFileByPath(dirPath);
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean isFile(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.exists() && file.isFile();
    }

    //路径中最后一个分隔符后的名字
    public static String getFileName(String filePath) {
        if (filePath == null) return null;
        // Splits on File.separator only, so on Android "a/b.txt" gives "b.txt"; a path ending in a
        // separator gives an empty name.
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    //最后修改时间（毫秒），文件不存在为-1
    public static long getFileLastModified(String filePath) {
        File file = getFileByPath(filePath);
        if (file == null || !file.exists()) return -1;
        return file.lastModified();
    }

    //同一文件夹内改名；新名字为空、与旧名相同或已被占用时返回false
    public static boolean rename(String filePath, String newName) {
        File file = getFileByPath(filePath);
        if (file == null || !file.exists() || newName == null || newName.trim().length() == 0) return false;
        if (newName.equals(file.getName())) return false;
        File newFile = new File(file.getParent() + File.separator + newName);
        // Checking for an existing target first means renameTo is never tried over another file.
        return !newFile.exists() && file.renameTo(newFile);
    }

    //删除文件（不是文件返回false）
    public static boolean deleteFile(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.isFile() && file.delete();
    }

    //删除文件夹及其中所有内容
    public static boolean deleteDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        if (dir == null || !dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Stops at the first failure, leaving entries already deleted gone and the rest in
                // place.
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } else if (file.isDirectory()) {
                    // Recurses through the absolute path, since the helper takes strings.
                    if (!deleteDir(file.getAbsolutePath())) return false;
                }
            }
        }
        // The directory itself is removed last, once it is empty.
        return dir.delete();
    }
}
