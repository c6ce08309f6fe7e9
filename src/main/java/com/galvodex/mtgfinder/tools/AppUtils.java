/*
 * Stateless static helpers apart from one shared Random. The directory helpers read the picture
 * path from AppSettings and create folders as a side effect, so asking for a path also prepares
 * the storage layout. Keyword checks compare lower-cased rule text with AppConfig.keywordNames,
 * and rarity translation indexes AppConfig tables.
 */
package com.galvodex.mtgfinder.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.galvodex.mtgfinder.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers shared by the screens: toasts and message dialogs, the storage and server
 * directories, and small text and array rules.
 */
public class AppUtils {
    /**
     * One generator shared by every caller of randomUpTo.
     */
    private static final Random random = new Random();

    public static void showToast(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, String text, boolean longToast) {
        Toast.makeText(context, text, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String text) {
        // Whitespace counts as content, so " " is not empty.
        return text == null || text.length() == 0;
    }

    public static void showMessageDialog(Context context, String title, String message) {
        showMessageDialog(context, title, message, "确定");
    }

    public static void showMessageDialog(Context context, String title, String message, String buttonText) {
        // Wraps the context in the UserDialog theme. The button has no listener, so pressing it
        // only closes the dialog.
        new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.UserDialog)).setTitle(title)
                .setMessage(message).setPositiveButton(buttonText, null).show();
    }

    /**
     * A random number from 0 to n, both included.
     */
    public static int randomUpTo(int n) {
        // n must be 0 or more, since nextInt throws for a bound of 0 or less. randomUpTo(5) gives
        // 0 to 5, while randomUpTo(-1) and randomUpTo(Integer.MAX_VALUE), whose n + 1 overflows,
        // both throw.
        return random.nextInt(n + 1);
    }

    /**
     * Fills in place and returns the same array, so the call can be used inline.
     */
    public static boolean[] fillArray(boolean[] array, boolean value) {
        for (int i = 0; i < array.length; i++) {
            array[i] = value;
        }
        return array;
    }

    /**
     * The base directory stored in the settings (PICPATH), created when missing.
     */
    public static String getDirectoryPath(AppSettings settings) {
        String path = settings.getPicPath();
        // The mkdirs result is ignored, so the path is returned even when it could not be created.
        new File(path).mkdirs();
        return path;
    }

    /**
     * The base directory with a trailing "/", with its tmp/, data/, export/ and deck/ folders.
     */
    public static String ensureAppDirectories(AppSettings settings) {
        String path = getDirectoryPath(settings);
        // Adds the slash so names can be appended directly. A base of /a/b becomes /a/b/, and
        // /a/b/tmp and the other folders are then created.
        if (!path.endsWith("/")) {
            path += "/";
        }
        for (String dir : new String[]{"tmp", "data", "export", "deck"}) {
            new File(path + dir).mkdirs();
        }
        return path;
    }

    /**
     * The server folder that holds the set packs.
     */
    public static String getMirrorUrl() {
        return AppConfig.mirrorUrl;
    }

    /**
     * The server folder that holds the set list and the new APK.
     */
    public static String getServerBaseUrl() {
        // The result ends with a slash, so callers can append a file name.
        return AppConfig.baseUrl + "base/";
    }

    public static boolean containsLetter(String text) {
        // (?s) lets . cross line breaks, so a letter on any line counts. matches needs the whole
        // text, hence the .* at both ends. Only ASCII letters count; full-width letters do not.
        return text.matches("(?s).*[A-Za-z].*");
    }

    public static String stripLineBreaks(String text) {
        // Removes every CR and LF with no space put in, so "a\nb" becomes "ab".
        return text.replace("\r", "").replace("\n", "");
    }

    /**
     * True when the lowercase rule text holds any keyword of AppConfig.keywordNames.
     */
    public static Boolean matchesKeyword(String ruleText) {
        // Returns at the first true flag, but getKeywordFlags has already tested every keyword.
        for (boolean flag : getKeywordFlags(ruleText)) {
            if (flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * One flag per entry of AppConfig.keywordNames: whether the rule text holds that keyword.
     */
    public static boolean[] getKeywordFlags(String ruleText) {
        // Null rule text becomes empty and gives all false. Only the text is lower-cased, so an
        // entry with capitals never matches. contains is a plain substring test, so a keyword
        // inside a longer word also counts.
        String text = ruleText == null ? "" : ruleText.toLowerCase();
        boolean[] flags = new boolean[AppConfig.keywordNames.length];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = text.contains(AppConfig.keywordNames[i]);
        }
        return flags;
    }

    /**
     * The smallest power-of-two sample size that keeps the decoded picture within maxPixels pixels
     * (-1 for no bound). Callers pass -1 for minSide.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSide, int maxPixels) {
        // Multiplies in double, so large sizes do not overflow int. For 4000 × 3000 = 12,000,000
        // with maxPixels 2,000,000, sample 1 gives 12M and sample 2 gives 3M, both too many.
        // Sample 4 gives 750,000, so the result is 4.
        double pixels = (double) options.outWidth * options.outHeight;
        int sample = 1;
        while (maxPixels != -1 && pixels / ((double) sample * sample) > maxPixels) {
            sample <<= 1;
        }
        return sample;
    }

    public static void unzip(String zipFile, String destDir) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                // Each entry is written under destDir by its stored name, and an existing file
                // there is overwritten.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the parents even when the archive lists no directory entries.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                int n;
                // read returns -1 at the end of the current entry, not of the whole archive, so
                // this loop copies one entry at a time.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
        } finally {
            // Closing in finally releases the zip file even when an entry fails.
            in.close();
        }
    }

    public static String translateRarity(String rarity) {
        // The index from indexOfRarity is used on rarityNamesCn directly, so the two AppConfig
        // tables must line up.
        return AppConfig.rarityNamesCn[AppConfig.indexOfRarity(rarity)];
    }

    /**
     * Full-width characters and the ideographic space become their ASCII forms.
     */
    public static String toHalfWidth(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // Full-width forms U+FF01 to U+FF5E sit exactly 0xFEE0 above ASCII U+0021 to
                // U+007E, so full-width A (U+FF21) becomes A.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole. ".nomedia" stays as it is, "a.tar.gz"
        // becomes "a.tar", and "card" is unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes and writes each as two lowercase hex digits, giving 32
            // characters. A negative byte is printed as its unsigned value, so -1 gives "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure gives the empty string instead of throwing.
            return "";
        }
    }

    public static boolean isValidEmail(String email) {
        // \w covers letters, digits and underscore, and the domain needs at least one dot. "a@b"
        // fails, "a.b+c@d-e.org" passes, and null gives false.
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before the int cast to round to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // makes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
