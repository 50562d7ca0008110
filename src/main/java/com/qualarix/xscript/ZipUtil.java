/*
 * unzip validates the archive, sets the password only when the archive is encrypted, and checks
 * that every entry name resolves inside the output folder. It then extracts everything and returns
 * a File for each non-directory entry. zip works out the archive path from the source and
 * destination, then adds the file or the whole folder with deflate compression, plus standard zip
 * encryption when the password is not empty. extractFile copies one entry to a chosen path and
 * name. Entry names are decoded as GBK only in unzip.
 */
package com.qualarix.xscript;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import net.lingala.zip4j.util.Zip4jUtil;

/**
 * Static helpers that extract and create zip archives through zip4j's ZipFile, with an
 * optional password.
 */
public final class ZipUtil {





    /**
     * Wraps the path in a File; behaviour and exceptions are those of the File overload.
     */
    public static File[] unzip(String filePath, String unzipPath, String password){
        return unzip(new File(filePath), unzipPath, password);
    }

    /**
     * Lombok's SneakyThrows lets the checked ZipException, and the IOException from canonical path
     * checks, leave this method without a throws clause.
     */
    @SneakyThrows
    public static File[] unzip(File file, String unzipPath, String password){
        ZipFile zipFile = new ZipFile(file);
        // setFileNameCharset checks the charset name before it is assigned.
        zipFile.setFileNameCharset("GBK");
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File outputPath = new File(unzipPath);
        if (outputPath.isDirectory() && !outputPath.exists()) {
            outputPath.mkdirs();
        }
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password.toCharArray());
        }
        if (!Zip4jUtil.isStringNotNullAndNotEmpty(unzipPath)) {
            throw new ZipException("output path is null or invalid");
        }
        Zip4jUtil.checkOutputFolder(unzipPath);
        // Every entry is checked before extraction starts, so one bad name aborts the call with
        // nothing extracted. For example, with output /data/out, entry "../x.txt" resolves to
        // /data/x.txt, fails the check and throws.
        List headersToExtract = zipFile.getFileHeaders();
        for (Object object : headersToExtract) {
            FileHeader entryHeader = (FileHeader) object;
            if (!isInsideFolder(outputPath, entryHeader.getFileName())) {
                throw new ZipException("entry is outside of the output folder: " + entryHeader.getFileName());
            }
        }
        zipFile.extractAll(unzipPath);

        // The result is built from the archive's headers.
        List headers = zipFile.getFileHeaders();

        List fileList = new ArrayList();
        for (Object object : headers) {
            FileHeader fileHeader = (FileHeader)object;
            if (!fileHeader.isDirectory()) {
                fileList.add(new File(outputPath, fileHeader.getFileName()));
            }
        }
        File[] result = new File[fileList.size()];
        fileList.toArray(result);
        return result;
    }

    /**
     * Compares canonical paths, which resolve "..". The base gets a trailing separator so that a
     * sibling such as /data/out2 does not pass as inside /data/out. The folder itself counts as
     * inside, and a null name is accepted.
     */
    private static boolean isInsideFolder(File folder, String name) throws IOException {
        if (name == null) {
            return true;
        }
        String base = folder.getCanonicalPath();
        String target = new File(folder, name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }


    /**
     * 返回压缩包文件名
     */
    public static String zip(String src, String dest, String password) {

        // With an empty dest, the archive goes beside the source: folder /sd/docs gives
        // /sd/docs.zip and file /sd/a.txt gives /sd/a.zip.
        File srcFile = new File(src);
        String zipFile = null;
        if (dest == null || dest.equals("")) {
            if (srcFile.isDirectory()) {
                zipFile = srcFile.getParent() + File.separator + srcFile.getName() + ".zip";
            } else {
                // The name is cut at its last dot, so "a.tar.gz" becomes "a.tar".
                String fileName = srcFile.getName().substring(0,
                        srcFile.getName().lastIndexOf("."));
                zipFile = srcFile.getParent() + File.separator + fileName + ".zip";
            }
        } else {
            // A dest ending in the separator is a folder, which is created and gets an archive
            // named after the source, e.g. /sd/out/ with a.txt gives /sd/out/a.zip. Any other dest
            // is the full archive path, and its parent folder is created.
            File destPath = null;
            if (dest.endsWith(File.separator)) {
                destPath = new File(dest);
            } else {
                destPath = new File(dest
                        .substring(0, dest.lastIndexOf(File.separator)));
            }
            if (!destPath.exists()) {
                destPath.mkdirs();
            }
            if (dest.endsWith(File.separator)) {
                String fileName = "";
                if (srcFile.isDirectory()) {
                    fileName = srcFile.getName();
                } else {
                    fileName = srcFile.getName().substring(0,
                            srcFile.getName().lastIndexOf("."));
                }
                zipFile = dest + fileName + ".zip";
            } else {
                zipFile = dest;
            }
        }

        // 初始化参数
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        if (!password.equals("")) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password.toCharArray());
        }

        // ZipException is printed and turned into a null return. Other exceptions propagate
        // to the caller.
        try {
            ZipFile archive = new ZipFile(zipFile);
            if (srcFile.isDirectory()) {
                // These checks run before addFolder, so a missing or unreadable folder becomes a
                // ZipException and a null return.
                if (!Zip4jUtil.checkFileExists(srcFile.getAbsolutePath())) {
                    throw new ZipException(
                            "input folder does not exist");
                }
                if (!Zip4jUtil.checkFileReadAccess(srcFile.getAbsolutePath())) {
                    throw new ZipException(
                            "cannot read folder: " + srcFile.getAbsolutePath());
                }
                // addFolder puts the source folder itself in the archive as the root folder.
                archive.addFolder(srcFile, parameters);
            } else {
                archive.addFile(srcFile, parameters);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            zipFile = null;
        }

        // Returns the archive path computed above, or null after a ZipException.
        return zipFile;
    }

    /**
     * 解压压缩包中某个文件
     */
    public static void extractFile(File zipFile, String sourceFilePath, String targetFilePath) throws ZipException {
        // Extracts the single entry sourceFilePath to targetFilePath, deleting an existing target
        // first when the archive has that entry. targetFilePath needs a parent folder, or
        // targetFolder is null and the check below throws NullPointerException.
        ZipFile zip = new ZipFile(zipFile);
        File targetFile = new File(targetFilePath);
        File targetFolder = targetFile.getParentFile();
        // The old target is removed only when the archive has the entry, so a wrong sourceFilePath
        // leaves the old target in place.
        if (targetFile.exists() && zip.getFileHeader(sourceFilePath) != null) {
            targetFile.delete();
        }
        // A plain file sitting where the target folder should be is deleted.
        if (targetFolder.exists() && targetFolder.isFile()) {
            targetFolder.delete();
        }
        if (targetFolder.isDirectory() && !targetFolder.exists()) {
            targetFolder.mkdirs();
        }
        if (zip.isEncrypted()) { // 有密码
            zip.setPassword("".toCharArray());
        }

        // zip4j extracts into the target folder and renames the entry to the target's name, so
        // /sd/out/b.txt gives folder /sd/out and name b.txt.
        String destinationPath = targetFolder.getAbsolutePath();
        String newFileName = targetFile.getName();
        if (!Zip4jUtil.isStringNotNullAndNotEmpty(sourceFilePath)) {
            throw new ZipException("file to extract is null or empty, cannot extract file");
        }
        if (!Zip4jUtil.isStringNotNullAndNotEmpty(destinationPath)) {
            throw new ZipException("destination string path is empty or null, cannot extract file");
        }
        Zip4jUtil.checkOutputFolder(destinationPath);
        zip.extractFile(sourceFilePath, destinationPath, null, newFileName);
    }
}
