/*
 * Static helpers for file-system work: building and normalizing path strings, copying single files
 * or whole trees, creating and deleting files and directories, and renaming. The path builders end
 * in normalizePath, and copyRecursive walks directories with buildFilePath and hands each file to
 * copyFile, which closes its streams through the null-tolerant close helpers. Most operations
 * report failure by printing the exception or returning false rather than throwing; canWriteDir
 * lets its IOException through.
 */
package app.util;

import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {
    public abstract static class StatFsUtils {
        public static StatFs getStatFs(String path)
        {
            StatFs sf;

            try {
                // If the path cannot be opened, statistics for "/sdcard/" are returned instead.
                sf = new StatFs(path);
            } catch (Exception e) {
                e.printStackTrace();
                sf = new StatFs("/sdcard/");
            }

            return sf;
        }

    }
    public static boolean canWriteDir(String path) throws IOException
    {
        // createTempFile throws IOException when the directory is not writable, so a failure
        // surfaces as that exception; the probe file is deleted right away.
        File f = File.createTempFile("test", null, new File(path));

        if (f != null) {
            f.delete();
        }

        return (f != null);
    }

    public static void closeInputStream(InputStream ins) {
        if (ins == null)
            return;

        try {
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void closeOutputStream(OutputStream os) {
        if (os == null)
            return;

        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String buildPath(File parent, String name) {
        String path = null;

        if (parent != null) {
            path = parent.getAbsolutePath();
        }

        return buildDirPath(path, name);
    }

    public static String buildDirPath(String parent, String name) {

        if (parent == null) {
            parent = null;
        }

        if (name != null) {
            // Example: parent "/a/" and name "b" give "/a//b/", which normalizePath turns into
            // "/a/b/"; a null parent gives "b/", and a null name leaves parent unchanged without a
            // trailing slash.
            parent = (parent == null) ? name + "/" : parent + "/" + name + "/";
        }

        parent = normalizePath(parent);

        return parent;
    }

    public static String buildFilePath(String parent, String name) {
        if (parent == null) {
            parent = null;
        }

        if (name != null) {
            // Same joining as buildDirPath but without the trailing slash, so "/a" and "c.txt"
            // give "/a/c.txt".
            parent = (parent == null) ? name : parent + "/" + name;
        }

        return normalizePath(parent);
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        File dst = new File(dstPath);

        InputStream ins = null;
        OutputStream os = null;
        boolean copied = false;

        try {
            // Creating the file fails when its parent directory is missing; that IOException is
            // caught and the method returns false.
            if (!dst.exists())
                dst.createNewFile();

            ins = new FileInputStream(src);
            os = new FileOutputStream(dst);

            // Copies in 1 KB chunks until read returns -1 at end of stream; copied is set only
            // after the last chunk is written.
            byte[] buffer = new byte[1024];
            int read = ins.read(buffer);

            while (read != -1) {
                os.write(buffer, 0, read);
                read = ins.read(buffer);
            }
            copied = true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Throwable t) {
            }
        } catch (Throwable t) {
            // any other failure is swallowed as well; the copy reports failure
        } finally {
            // Runs on success and failure alike; the helpers ignore streams that were never
            // opened.
            closeInputStream(ins);
            closeOutputStream(os);
        }

        // Returns false when the copy failed; failures are printed.
        return copied;
    }

    public static void copyRecursive(String srcPath, String dstPath) {
        File srcDir = new File(srcPath);
        File dstDir = new File(dstPath);

        try {
            if (!srcDir.isDirectory()) {
                // A source that is not a directory is copied as a single file to dstPath.
                copyFile(srcPath, dstPath);
            } else {
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }

                // list() returns null on an I/O error, in which case nothing is copied; failures
                // of single files from copyFile are not reported back.
                String[] children = srcDir.list();

                if (children != null) {
                    for (String child : children) {

                        String subPathSrc = buildFilePath(srcPath, child);
                        String subPathDst = buildFilePath(dstPath, child);

                        File srcSubFile = new File(subPathSrc);
                        File dstSubFile = new File(subPathDst);

                        if (srcSubFile.isDirectory()) {
                            copyRecursive(srcSubFile.getAbsolutePath(), dstSubFile.getAbsolutePath());
                        } else {
                            copyFile(srcSubFile.getAbsolutePath(), dstSubFile.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean ensureDir(String pathName) {
        boolean containsDir = false;
        File dirf = new File(pathName);

        // Returns true when anything already exists at the path, even a regular file, otherwise
        // the result of mkdirs.
        if (!dirf.exists()) {
            containsDir = dirf.mkdirs();
        } else {
            containsDir = true;
        }

        return containsDir;
    }

    public static void ensureParentDir(String path) {
        try {
            File f = new File(path);
            // For a bare file name getParentFile returns null; the resulting NullPointerException
            // is caught and printed.
            File parentDir = f.getParentFile();

            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecursively(File dir) {
        if (dir.exists()) {
            // Children are deleted first because File.delete fails on a non-empty directory;
            // failed deletions are ignored.
            if (dir.listFiles() != null) {
                for (File f : dir.listFiles()) {
                    if (f.isDirectory())
                        deleteRecursively(f);
                    else
                        f.delete();
                }
            }

            dir.delete();
        }
    }

    public static void deleteDirectory(String dirPath) {
        File dir = new File(dirPath);
        deleteRecursively(dir);
    }

    public static void deleteFile(String pathName) {
        if (pathName != null && pathName.length() > 0) {

            try {
                File f = new File(pathName);

                if (f.exists()) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void makeDir(String newDirPath) {
        File f = new File(newDirPath);
        // mkdir creates only the last path element, so a missing parent leaves nothing created;
        // the result is discarded.
        f.mkdir();
    }

    public static boolean renameFile(java.io.File oldFile, java.io.File newFile) {
        return oldFile.renameTo(newFile);
    }

    public static boolean renamePath(String oldPath, String newPath) {
        java.io.File oldFile = new java.io.File(oldPath);
        java.io.File newFile = new java.io.File(newPath);
        return renameFile(oldFile, newFile);
    }

    static String normalizePath(String normalPath) {
        if (normalPath != null) {
            // One pass per pattern: "a///b" becomes "a//b", since replace matches non-overlapping
            // pairs from the left; doubled backslashes and slash-backslash pairs collapse to one
            // backslash.
            normalPath = normalPath.replace("//", "/").replace("\\\\", "\\").replace("\\/", "\\").replace("/\\", "\\");
        }

        return normalPath;
    }
}
