package com.qualarix.xscript;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Static helpers that extract and create zip archives through the ZipArchive classes, with an
 * optional password.
 */
public final class ZipUtil {





    public static File[] unzip(String filePath, String unzipPath, String password){
        return unzip(new File(filePath), unzipPath, password);
    }

    /**
     * Extracts every entry into unzipPath and returns files for the non-directory entries. Entry
     * names are decoded as GBK. SneakyThrows lets checked exceptions escape without being
     * declared.
     */
    @SneakyThrows
    public static File[] unzip(File file, String unzipPath, String password){
        ZipArchive zipFile = new ZipArchive(file);
        // The charset is a constant, but it still passes the same checks any charset name would
        // before it is assigned.
        if (!ZipArchiveUtil.isNotEmpty("GBK")) {
            throw new ZipArchiveException("null or empty charset name");
        }
        if (!ZipArchiveUtil.isSupportedCharset("GBK")) {
            throw new ZipArchiveException("unsupported charset: " + "GBK");
        }
        zipFile.charset = "GBK";
        if (!zipFile.isValid()) {
            throw new ZipArchiveException("压缩文件不合法,可能被损坏.");
        }
        File outputPath = new File(unzipPath);
        if (outputPath.isDirectory() && !outputPath.exists()) {
            outputPath.mkdirs();
        }
        // The password is read only for encrypted archives. A null password therefore works for a
        // plain archive but throws NullPointerException for an encrypted one.
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password.toCharArray());
        }
        if (!ZipArchiveUtil.isNotEmpty(unzipPath)) {
            throw new ZipArchiveException("output path is null or invalid");
        }
        ZipArchiveUtil.checkOutputFolder(unzipPath);
        // The model is read only if it is not loaded yet. The second check rejects the case where
        // it is still null afterwards.
        if (zipFile.model == null) {
            zipFile.readModel();
        }
        if (zipFile.model == null) {
            throw new ZipArchiveException("Internal error occurred when extracting zip file");
        }
        // State 1 marks an operation in progress on this archive's monitor, and a second operation
        // is refused while it is set.
        if (zipFile.progress.state == 1) {
            throw new ZipArchiveException("invalid operation - Zip4j is in busy state");
        }
        ZipExtractor zipEngine = new ZipExtractor(zipFile.model);
        ZipProgress progressMonitor = zipFile.progress;
        boolean runInThread = zipFile.runInThread;
        ZipDirectory directory = zipEngine.model.directory;
        if (directory == null || directory.headers == null) {
            throw new ZipArchiveException("invalid central directory in zipModel");
        }
        // Every entry is checked before anything is written. One name that resolves outside the
        // output folder, such as "../x", aborts the extraction with no files written.
        ArrayList headersToExtract = directory.headers;
        for (Object object : headersToExtract) {
            ZipEntryHeader entryHeader = (ZipEntryHeader) object;
            if (!isInsideFolder(outputPath, entryHeader.fileName)) {
                throw new ZipArchiveException("entry is outside of the output folder: " + entryHeader.fileName);
            }
        }
        // State 1 set here is the busy flag that the check above looks for.
        progressMonitor.operation = 1;
        progressMonitor.totalWork = ZipExtractor.calculateTotalWork(headersToExtract);
        progressMonitor.state = 1;
        // With runInThread set, extraction runs on its own thread and this method does not wait,
        // so the returned files may not exist yet.
        if (runInThread) {
            new ExtractAllThread(zipEngine, "Zip4j", headersToExtract, progressMonitor, unzipPath).start();
        } else {
            zipEngine.extractAll(headersToExtract, null, progressMonitor, unzipPath);
        }

        // The result is built from a fresh read of the model. If that read leaves no headers, the
        // loop below throws NullPointerException.
        zipFile.readModel();
        List headers = zipFile.model != null && zipFile.model.directory != null ? zipFile.model.directory.headers : null;

        List fileList = new ArrayList();
        for (Object object : headers) {
            ZipEntryHeader fileHeader = (ZipEntryHeader)object;
            if (!fileHeader.directory) {
                fileList.add(new File(outputPath, fileHeader.fileName));
            }
        }
        File[] result = new File[fileList.size()];
        fileList.toArray(result);
        return result;
    }

    /**
     * True when name resolves, after canonicalizing, to folder itself or to a path below it. A
     * null name counts as inside.
     */
    private static boolean isInsideFolder(File folder, String name) throws IOException {
        if (name == null) {
            return true;
        }
        String base = folder.getCanonicalPath();
        String target = new File(folder, name).getCanonicalPath();
        // The trailing separator stops a sibling from matching. Base "/out" gives prefix "/out/",
        // so "/out2/a" is rejected and "/out/a" is accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }


    /**
     * 返回压缩包文件名
     */
    public static String zip(String src, String dest, String password) {

        // Works out the archive name. With empty dest: "/a/b/notes.txt" gives "/a/b/notes.zip" and
        // folder "/a/b" gives "/a/b.zip". Dest "/o/" gives "/o/notes.zip". Any other dest is used
        // as given.
        File srcFile = new File(src);
        String zipFile = null;
        if (dest == null || dest.equals("")) {
            if (srcFile.isDirectory()) {
                zipFile = srcFile.getParent() + File.separator + srcFile.getName() + ".zip";
            } else {
                // A file name with no dot makes lastIndexOf return -1, and substring then throws
                // StringIndexOutOfBoundsException.
                String fileName = srcFile.getName().substring(0,
                        srcFile.getName().lastIndexOf("."));
                zipFile = srcFile.getParent() + File.separator + fileName + ".zip";
            }
        } else {
            File destPath = null;
            if (dest.endsWith(File.separator)) {
                destPath = new File(dest);
            } else {
                // A dest without any separator makes lastIndexOf return -1 here, so substring
                // throws.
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
        ZipOptions parameters = new ZipOptions();
        // Compression method 8 is deflate in the zip format.
        parameters.compressionMethod = 8;
        parameters.compressionLevel = 5;
        // The password must not be null. An empty string means the archive is not encrypted.
        if (!password.equals("")) {
            parameters.encrypt = true;
            parameters.encryptionMethod = 0;
            parameters.password = password.toCharArray();
        }

        // ZipArchiveException is printed and turned into a null return. Other exceptions propagate
        // to the caller.
        try {
            ZipArchive zipFile1 = new ZipArchive(zipFile);
            if (srcFile.isDirectory()) {
                zipFile1.prepareModel();
                if (zipFile1.model == null) {
                    throw new ZipArchiveException("internal error: zip model is null");
                }
                if (zipFile1.model.split) {
                    throw new ZipArchiveException("This is a split archive. Zip file format does not allow updating split/spanned files");
                }
                ZipWriter zipEngine = new ZipWriter(zipFile1.model);
                ZipProgress progressMonitor = zipFile1.progress;
                boolean runInThread = zipFile1.runInThread;

                if (!ZipArchiveUtil.fileExists(srcFile.getAbsolutePath())) {
                    throw new ZipArchiveException(
                            "input folder does not exist");
                }
                if (!srcFile.isDirectory()) {
                    throw new ZipArchiveException(
                            "input file is not a folder, user addFileToZip method to add files");
                }
                if (!ZipArchiveUtil.canRead(srcFile.getAbsolutePath())) {
                    throw new ZipArchiveException(
                            "cannot read folder: " + srcFile.getAbsolutePath());
                }
                // rootFolderPath becomes the parent of srcFile when the root folder is included,
                // otherwise srcFile itself. A folder with no parent gets an empty string.
                String rootFolderInZip = null;
                if (parameters.includeRootFolder) {
                    if (srcFile.getAbsolutePath() != null) {
                        if (srcFile.getAbsoluteFile().getParentFile() != null) {
                            rootFolderInZip = srcFile.getAbsoluteFile()
                                    .getParentFile().getAbsolutePath();
                        } else {
                            rootFolderInZip = "";
                        }
                    } else {
                        if (srcFile.getParentFile() != null) {
                            rootFolderInZip = srcFile.getParentFile()
                                    .getAbsolutePath();
                        } else {
                            rootFolderInZip = "";
                        }
                    }

                } else {
                    rootFolderInZip = srcFile.getAbsolutePath();
                }
                parameters.rootFolderPath = rootFolderInZip;
                ArrayList filesToAdd = ZipArchiveUtil.listFiles(srcFile,
                        parameters.readHiddenFiles);
                // The source folder itself is listed only when includeRootFolder is set.
                if (parameters.includeRootFolder) {
                    filesToAdd.add(srcFile);
                }

                zipEngine.addFiles(filesToAdd, parameters, progressMonitor,
                        runInThread);
            } else {
                ArrayList filesToAdd = new ArrayList();
                filesToAdd.add(srcFile);

                zipFile1.prepareModel();
                if (zipFile1.model == null) {
                    throw new ZipArchiveException("internal error: zip model is null");
                }
                if (!ZipArchiveUtil.isFileList(filesToAdd)) {
                    throw new ZipArchiveException(
                            "One or more elements in the input ArrayList is not of type File");
                }
                if (zipFile1.progress.state == 1) {
                    throw new ZipArchiveException(
                            "invalid operation - Zip4j is in busy state");
                }
                // An existing split archive cannot be added to.
                if (ZipArchiveUtil.fileExists(zipFile1.path)
                        && zipFile1.model.split) {
                    throw new ZipArchiveException(
                            "Zip file already exists. Zip file format does not allow updating split/spanned files");
                }
                ZipWriter zipEngine = new ZipWriter(
                        zipFile1.model);
                zipEngine.addFiles(filesToAdd, parameters, zipFile1.progress,
                        zipFile1.runInThread);
            }
        } catch (ZipArchiveException e) {
            e.printStackTrace();
            zipFile = null;
        }

        return zipFile;
    }

    /**
     * 解压压缩包中某个文件
     */
    public static void extractFile(File zipFile, String sourceFilePath, String targetFilePath) throws ZipArchiveException {
        // Extracts the single entry sourceFilePath to targetFilePath, deleting an existing target
        // first. targetFilePath needs a parent folder, or targetFolder is null and the check below
        // throws NullPointerException.
        ZipArchive zip = new ZipArchive(zipFile);
        File targetFile = new File(targetFilePath);
        File targetFolder = targetFile.getParentFile();
        if (targetFile.exists()) {
            targetFile.delete();
        }
        if (targetFolder.exists() && !targetFolder.isFile()) {
            targetFolder.delete();
        }
        if (targetFolder.isDirectory() && !targetFolder.exists()) {
            targetFolder.mkdirs();
        }
        if (zip.isEncrypted()) { // 有密码
            zip.setPassword("".toCharArray());
        }

        // The entry is written into the target's parent folder under the target's own name, so the
        // target name may differ from the entry name.
        String destinationPath = targetFolder.getAbsolutePath();
        String newFileName = targetFile.getName();
        if (!ZipArchiveUtil.isNotEmpty(sourceFilePath)) {
            throw new ZipArchiveException("file to extract is null or empty, cannot extract file");
        }
        if (!ZipArchiveUtil.isNotEmpty(destinationPath)) {
            throw new ZipArchiveException("destination string path is empty or null, cannot extract file");
        }
        zip.readModel();
        ZipEntryHeader fileHeader = ZipArchiveUtil.findHeader(zip.model, sourceFilePath);
        if (fileHeader == null) {
            throw new ZipArchiveException("file header not found for given file name, cannot extract file");
        }
        if (zip.progress.state == 1) {
            throw new ZipArchiveException("invalid operation - Zip4j is in busy state");
        }
        ZipArchiveModel zipModel = zip.model;
        ZipProgress progressMonitor = zip.progress;
        boolean runInThread = zip.runInThread;
        if (zipModel == null) {
            throw new ZipArchiveException("input zipModel is null");
        }
        ZipArchiveUtil.checkOutputFolder(destinationPath);
        if (fileHeader == null) {
            throw new ZipArchiveException("invalid file header");
        }

        ZipExtractor zipEngine = new ZipExtractor(zipModel);
        if (fileHeader == null) {
            throw new ZipArchiveException("fileHeader is null");
        }

        // totalWork is the entry's size and workCompleted restarts at 0 for this one-file
        // operation.
        progressMonitor.operation = 1;
        progressMonitor.totalWork = fileHeader.size;
        progressMonitor.state = 1;
        progressMonitor.workCompleted = 0;
        progressMonitor.fileName = fileHeader.fileName;
        // The threaded path returns before extraction ends. Only the synchronous path calls
        // finish() here.
        if (runInThread) {
            new ExtractFileThread(zipEngine, "Zip4j", fileHeader, destinationPath, newFileName, progressMonitor)
                    .start();
        } else {
            zipEngine.extractFile(fileHeader, destinationPath, null, newFileName, progressMonitor);
            progressMonitor.finish();
        }
    }
}
