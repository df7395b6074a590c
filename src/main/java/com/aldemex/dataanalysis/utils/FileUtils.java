package com.aldemex.dataanalysis.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Static helpers for reading and writing text files; the class is never instantiated.
 */
public class FileUtils {

    /**
     * Throws so that even reflective construction fails.
     */
    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * read file, joining its lines with a space
     *
     * @param filePath file path
     * @return if file not exist, return null, else return content of file
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        // Returns null for a missing path or a directory, unlike the empty string returned when
        // reading fails.
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        String fileContent = "";
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, is followed by one space, so "a\nb" becomes "a b
                // ". Line breaks are not kept.
                fileContent += (line + " ");
            }
        } catch (IOException e) {
            // A read error is only printed; the caller gets whatever was read up to that point.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContent;
    }

    /**
     * write file
     *
     * @param filePath file path
     * @param content  file content
     * @param append   true ,append at last；false cover file content
     * @return true，success；false，fail
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        FileWriter fileWriter = null;
        try {
            // The parent directory is created first so the writer does not fail on a missing
            // folder; its boolean result is not checked.
            makeDirs(filePath);
            fileWriter = new FileWriter(filePath, append);
            fileWriter.write(content);
            fileWriter.close();
        } catch (IOException e) {
            // IO failures surface as unchecked exceptions, so false is returned only for a null or
            // empty path.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fileWriter != null) {
                try {
                    // Runs even after the explicit close above; closing a FileWriter twice has no
                    // further effect.
                    fileWriter.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
        return true;
    }

    /**
     * write file, replacing its content
     *
     * @param filePath file path
     * @param content  writed content
     * @return true，success；false，fail
     */
    public static boolean writeFile(String filePath, String content) {
        return writeFile(filePath, content, false);
    }

    /**
     * get dir name
     *
     * @param filePath file path
     * @return if path is null or empty, return it unchanged
     */
    public static String getFolderName(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return filePath;
        }
        // Only the platform separator is matched, so "a/b/c.txt" gives "a/b" where the separator
        // is "/".
        int filePosi = filePath.lastIndexOf(File.separator);
        // A bare file name with no separator yields an empty folder name.
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    /**
     * create directory
     *
     * @param filePath verify dir is exsit
     * @return true if the dir exists or was created, else false
     */
    public static boolean makeDirs(String filePath) {
        // Called before the null check, which is safe because a null or empty path is passed
        // through unchanged.
        String folderName = getFolderName(filePath);
        if (filePath == null || filePath.length() == 0) {
            return false;
        }

        File folder = new File(folderName);
        // An existing directory counts as success, and mkdirs also creates any missing parents.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }
}
