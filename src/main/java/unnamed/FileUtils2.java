/*
 * Computes an uppercase hex MD5 of a file by streaming it through a MessageDigest, and reads a
 * text asset into one string. getFileMd5 wraps computeHash, turning its exceptions into an empty
 * result and a log line.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FileUtils2 {

    /**
     * Returns "" if computeHash throws, but null when the algorithm is unavailable or the file
     * cannot be opened, since computeHash returns null for those without throwing.
     */
    public static String getFileMd5(File file, int sampleSize) {
        String md5 = "";
        try {
            md5 = computeHash(file, "MD5", sampleSize);

        } catch (Exception e) {
            e.getStackTrace();
            Log.e("TL", "Failed to calculate md5 for " + file.getAbsolutePath());
        }
        return md5;
    }

    private static String computeHash(File file, String algName, int buffer) {
        String result = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algName);
        } catch (NoSuchAlgorithmException ex) {
            Log.e("TL", "Exception while getting Digest", ex);
            return null;
        }

        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            Log.e("TL", "Exception while getting FileInputStream", ex);
            return null;
        }

        // sampleSize sets the read buffer; a size of 0 makes read return 0, so the loop ends at
        // once and the result is the hash of empty input.
        byte[] byteArray = new byte[buffer];
        int bytesCount = 0;

        try {
            while ((bytesCount = fis.read(byteArray)) > 0) {
                digest.update(byteArray, 0, bytesCount);
            }

            byte[] bytes = digest.digest();
            // Signum 1 keeps the digest non-negative, so toString(16) gives plain hex without a
            // minus sign.
            BigInteger bigInt = new BigInteger(1, bytes);
            // BigInteger drops leading zero digits, so a digest starting 0x0A gives 31 hex
            // characters; %32s pads with a space, which is then turned into '0'.
            result = String.format("%32s", bigInt.toString(16)).replace(' ', '0').toUpperCase(Locale.US);
        } catch (IOException e) {
            // getFileMd5 catches this, so a read failure yields "" there.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                Log.e("TL", "Exception on closing MD5 input stream " + e);
            }
        }

        return result;
    }

    /**
     * Lines are appended without separators, so an asset with lines "a" and "b" returns "ab". On
     * an IOException whatever was read so far is returned, or "" if opening failed.
     */
    public static String readAssetText(Context context, String name) {
        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();
        AssetManager assetManager = context.getAssets();

        try {
            reader = new BufferedReader(new InputStreamReader(assetManager.open(name), "utf-8"));

            String str;
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
            reader.close();
        } catch (IOException e) {
            Log.e("TL", "getJson IOException: " + e.getMessage());
        }

        return buf.toString();
    }
}
