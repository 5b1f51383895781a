/*
 * Static helpers for deleting, creating, listing, reading, writing and copying files, plus taking
 * the last segment of a URL. I/O failures are logged, and the helpers return "" or null; copyFile
 * instead throws an IOException.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.calteno.explore.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    public static final String TAG;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        TAG = FileUtils.class.getSimpleName();
    }

    /**
     * The private constructor allows no instances; every member is static.
     */
    private FileUtils(){

    }

    public static boolean deleteFile(File file) {
        // Returns false for null, for a missing path, and for a directory.
        if (file == null || !file.exists() || !file.isFile()) {
            return false;
        }
        return file.delete();
    }

    /**
     * 创建目录，如果已经存在，则忽略
     *
     * @param filePath
     */
    public static void makeDirs(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates missing parent directories, and its result is not checked.
            file.mkdirs();
        }
    }

    public static String lastSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // String.split drops trailing empty strings. A URL ending in the separator therefore
        // yields the piece before it, not "".
        if (url.contains(StringDecoder.decode(""))) {
            String[] tempArray = url.split(StringDecoder.decode(""));
            url = tempArray[tempArray.length - 1];
        }
        return url;
    }

    public static List<File> listFilesRecursive(File file) {
        List<File> list = new ArrayList<>();
        // listFiles returns null for a non-directory or on an I/O error, which gives an empty
        // list.
        File[] inFiles = file.listFiles();

        if (inFiles != null && inFiles.length > 0) {
            for (File f : inFiles) {
                if (f.isDirectory()) {
                    // Directories are descended into but never added themselves, so the list holds
                    // only non-directory entries.
                    list.addAll(listFilesRecursive(f));
                } else {
                    list.add(f);
                }
            }
        }
        return list;
    }


    public static String readFileToString(File file) {
        try {
            FileInputStream fis = new FileInputStream(file.getPath());
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader bis = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line = null;
            // readLine strips line terminators, so the lines are joined with no newlines between
            // them.
            while ((line = bis.readLine()) != null) {
                builder.append(line);
            }
            fis.close();
            return builder.toString();
        } catch (FileNotFoundException e) {
            Log.e(TAG, StringDecoder.decode("") + e.toString());
            return "";
        } catch (IOException e) {
            Log.e(TAG, StringDecoder.decode("") + e.toString());
            return "";
        }

    }

    /**
     * 将字符串保存到本地文件
     *
     * @param s
     * @param filePath
     */
    public static synchronized File writeStringToFile(String s, String filePath, boolean save2SdcardRoot) {
        File targetFile = new File(filePath);
        Log.d(TAG, StringDecoder.decode("") + targetFile);

        try {
            // save2SdcardRoot is FileOutputStream's append flag. True adds to an existing file,
            // and false truncates it first.
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(targetFile.getPath(), save2SdcardRoot));
            osw.write(s);
            osw.close();
            Log.d(TAG, StringDecoder.decode("") + filePath + StringDecoder.decode("") + targetFile);
            return targetFile;
        } catch (IOException e) {
            Log.e(TAG, StringDecoder.decode("") + e.toString());
            return null;
        }

    }

    /**
     * 文件拷贝
     *
     * @param src
     * @param des
     * @throws IOException
     */
    public static void copyFile(File src, File des) throws IOException {
        Log.d(TAG, StringDecoder.decode("") + src.getPath() + StringDecoder.decode("") + des.getPath());
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(des);

            // Copies in 1024-byte chunks until read returns -1 at end of input. des is created, or
            // truncated if it exists.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // Any failure, including a missing source, comes out as an IOException that wraps the
            // cause.
            throw new IOException(e);
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
}
