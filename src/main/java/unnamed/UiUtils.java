/*
 * Gathers UI helpers for an Android app: HTML and text formatting, date comparisons and
 * relative-time labels, dp and pixel conversion, hashing and Base64, file copies into app folders,
 * and MaterialDialog builders that share one look. Static methods work from their arguments or
 * from the application context returned by CGApplication.getAppContext(). Instance methods use the
 * Context given to the constructor, and sendEmail, setStatusBarColor and setActionBarBackground
 * cast it to an activity type. Dialog builders all set the background, a title color from
 * getPrimaryColor(), alert text colors and, except showMessage, centered gravity. Font helpers
 * build an asset path with getFontFileName and apply the loaded Typeface to text views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {

    /**
     * The only instance state; every non-static method reads resources, assets, system services or
     * the window through it.
     */
    private Context context;
    

    /**
     * Stores the context as given. Methods that cast it need an Activity (sendEmail, when no mail
     * app is found) or an AppCompatActivity (setStatusBarColor, setActionBarBackground); the other
     * methods accept any Context.
     */
    public UiUtils(Context context)
    {
        this.context = context;
    }

    public static Spanned fromHtml(String source) {
        // From API 24 the legacy mode flag is passed explicitly; older releases only have the
        // one-argument overload. Both turn the markup into styled Spanned text.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(source,Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(source);
    }

    public static String toHeading(String source) {
        // The text is not escaped, so any markup inside source stays active when the result is
        // later passed to fromHtml.
        return "<h2>" + source + "</h2>";
    }

    /**
     * Appends the English ordinal suffix to the number, e.g. 1 gives "1st", 22 gives "22nd" and 13
     * gives "13th"; formatDayWithOrdinal calls it with days of the month.
     */
    private static String ordinal(int i) {
        // Indexed by the last digit: 1, 2 and 3 map to st, nd and rd, while 0 and 4 to 9 map to
        // th.
        String[] suffixes = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
        // 11, 12 and 13 are handled first because their last digits would otherwise select st, nd
        // and rd.
        switch (i) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                // Java's remainder keeps the sign of the dividend, so a negative i yields a digit
                // of zero or below, e.g. -3 % 10 is -3; the guard sends those cases to "th" and
                // keeps the array index in range.
                int lastDigit = i % 10;
                return i + (lastDigit < 0 ? "th" : suffixes[lastDigit]);
        }
    }

    /**
     * Spaces become underscores so the sub-path maps to a file name inside getFilesDir().
     */
    public static String buildFilePath(String subUrl) {
        // For example "my docs/a b.pdf" becomes "<files dir>/my_docs/a_b.pdf". Only spaces change,
        // so slashes still form subfolders, and getFilesDir() creates just its own top folder, not
        // these.
        String localUrl = subUrl.replace(" ", "_");
        return getFilesDir().getPath() + File.separator + localUrl;
    }

    /**
     * Returns a folder named by getAppName() inside the app's external Downloads directory,
     * creating it on first use; copyToDownloads writes its copies here.
     */
    public static File getDownloadsDir(){
        File dir = CGApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File dirApp = new File(dir,getAppName());

        if(!dirApp.exists()){
            // mkdir creates only this last level, and its boolean result is not checked.
            dirApp.mkdir();
        }

        return dirApp;
    }


    /**
     * Builds a Storage Access Framework request in which the user picks where a new document goes.
     * CATEGORY_OPENABLE restricts the choice to locations that can be opened as a stream, the kind
     * of Uri saveFileToUri writes to.
     */
    public static Intent createDocumentIntent(String mimeType, String resourceName) {
        Intent createDocIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        createDocIntent.addCategory(Intent.CATEGORY_OPENABLE);
        createDocIntent.setType(mimeType);
        createDocIntent.putExtra(Intent.EXTRA_TITLE, resourceName);
        return createDocIntent;
    }

    public static int getDialogWidth(Context context) {
        // On phones the width is a percentage of the screen taken from R.integer.dl_widthper: 1080
        // px at 90 gives round(1080 * 90 / 100) = 972. The double cast prevents integer division
        // from truncating before the rounding. Other devices get a fixed 320 dp converted by
        // dpToPx.
        if (context.getResources().getBoolean(R.bool.isPhone))
            return (int) Math.round(context.getResources().getDisplayMetrics().widthPixels * (double) context.getResources().getInteger(R.integer.dl_widthper) / 100);
        else
            return dpToPx(context, 320);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with no focus the keyboard is left as
        // it is; flag 0 sets no extra conditions.
        if (activity.getCurrentFocus() != null) {
            // only when a view has focus
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean isEmpty(EditText etText) {
        // True for empty or whitespace-only input such as "   ", because trim drops leading and
        // trailing characters up to U+0020.
        return etText.getText().toString().trim().length() <= 0;
    }

    public static boolean isEmulator() {
        // Returns true as soon as any one of the fingerprint, hardware, model, manufacturer,
        // product or combined brand-and-device checks matches. The brand and device prefixes only
        // count when both match.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.HARDWARE.contains("goldfish")
                || Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    public static boolean isEngageFlavor() {
        // Compares the literal "engage" with the string form of the ENGAGE product line, so the
        // result depends only on that enum's toString and not on any runtime setting.
        return "engage".equals(CGApplication.ProductLine.ENGAGE.toString());
    }

    public static boolean isPortfolioHomeScreen() {
        // Looks up a company setting by its code. A missing setting gives false. Otherwise the
        // value must read "true" in any case, e.g. "TRUE". Locale.ROOT keeps the lowercasing
        // independent of the device language.
        SettingCompany portfolioHomeScreen = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USEPORTFOLIOHOMESCREEN.toString());

        return portfolioHomeScreen != null && portfolioHomeScreen.getValue().toLowerCase(Locale.ROOT).equals("true");
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity call can reach.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void setBackgroundAlpha(View view, int opaquePerc) {
        Drawable backg = view.getBackground();
        // Maps a percentage of 0 to 100 onto alpha 0 to 255 with integer math, so 50 gives 127.
        // The view must already have a background drawable.
        backg.setAlpha(255 * opaquePerc / 100);
        view.setBackground(backg);
    }

    public static boolean isOdigoFlavor() {
        // Works like isEngageFlavor but compares against the ODIGO product line's string form;
        // getFontFileName uses it to choose the font family.
        return "engage".equals(CGApplication.ProductLine.ODIGO.toString());
    }

    public static int pxToDp(Context context, int numPixels) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by the density scale densityDpi / 160. For example, 300 px at 480 dpi gives 300
        // / 3 = 100 dp. The int cast truncates any fraction toward zero.
        float dp = numPixels / (metrics.densityDpi / 160f);
        return (int) dp;
    }

    public int getBaseDpWidth() {
        // Fixed value; isLowDensity compares against it.
        return 320;
    }

    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false. Flags 0 request no extra details.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The reverse of pxToDp. For example, 320 dp at 420 dpi gives 320 * 2.625 = 840 px, with
        // any fraction truncated.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    public static boolean isPhone() {
        // Reads the same boolean resource as getDialogWidth, but through the application context,
        // so callers need no Context.
        return CGApplication.getAppContext().getResources().getBoolean(R.bool.isPhone);
    }

    /**
     * Returns 40 lowercase hex digits. ISO-8859-1 encodes each char as one byte and replaces
     * unmappable chars with '?', so the string length used as the byte count in update matches the
     * array length.
     */
    public static String sha1Hex(String stringToHash) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(stringToHash.getBytes(StandardCharsets.ISO_8859_1), 0, stringToHash.length());
        return toHex(digest.digest());

    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first: 0x3F becomes "3f" and 0xA0
     * becomes "a0".
     */
    private static String toHex(byte[] array) {
        StringBuilder hex = new StringBuilder();
        for (byte b : array) {
            // The byte is widened to a signed int before the shift, so a negative byte carries
            // extra sign bits. The 0x0F mask keeps only the four bits that were the high nibble,
            // e.g. (byte) 0xA0 gives 0xA.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            // The body runs exactly twice: first with the high nibble, then with the low nibble
            // assigned at its end. two_halfs++ < 1 is true only on the first test.
            do {
                // Values 0 to 9 map to '0' to '9', and 10 to 15 map to 'a' to 'f'.
                hex.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return hex.toString();
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Needs matching era, year and day of year, so 1 Feb 2024 and 1 Feb 2023 differ. Each
        // Calendar is read in its own time zone.
        return isSameYear(cal1, cal2) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(Calendar cal1, Calendar cal2) {
        return isSameYear(cal1, cal2) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
    }

    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        // The era is compared as well because Gregorian 1 BC and AD 1 both report YEAR 1.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public static boolean isValidUrl(String url){
        try{
            // All three checks must pass: java.net.URL must parse the string, which needs a known
            // protocol; URLUtil must accept it; and Patterns.WEB_URL must match the whole string.
            // "example.com" without a scheme therefore fails at the constructor and returns false.
            new URL(url);
            return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        }catch (MalformedURLException ex){
            return false;
        }
    }
 /**
  * Receives the confirm button click from buildConfirmDialog and forwards the dialog to the
  * listener's onDialogDismissed; the which argument is not used.
  */
 private static void onPositiveClick(DialogListener dialogListener, MaterialDialog dialog, DialogAction which) {
         dialogListener.onDialogDismissed(dialog);
    }

    public static void resetFontScale(Context context, Configuration configuration) {
        // Puts the font scale back to 1 so text ignores the system text size setting. The check
        // skips the work when the scale is already 1.
        if (configuration.fontScale != 1) {
            configuration.fontScale = (float) 1;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Refills the metrics object with the default display's current values before
            // scaledDensity is derived from it.
            display.getMetrics(metrics);
            // scaledDensity drives sp sizes; with fontScale 1 it equals density, e.g. 2.75 on a
            // 440 dpi screen.
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            // Only this context's Resources receive the new configuration; other contexts keep
            // their own.
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }

    private static void onNegativeClick(DialogListener dialogListener, MaterialDialog dialog, DialogAction which) {
        // Receives the cancel button click from buildConfirmDialog and forwards the dialog to the
        // listener's onDialogShown.
        dialogListener.onDialogShown(dialog);
    }
    public static int darkenColor(int color, float factor) {
        float[] HSV = new float[3];
        Color.colorToHSV(color, HSV);
        // Scales only the HSV value (brightness), e.g. a factor of 0.8 turns a value of 1.0 into
        // 0.8, while hue and saturation stay the same.
        HSV[2] *= factor;
        // The array overload of HSVToColor returns a fully opaque color, so any alpha in the input
        // is not carried over.
        return Color.HSVToColor(HSV);
    }
    private void showNoEmailAppError() {
        // Called from sendEmail, via runOnUiThread, when no app can handle the mailto intent.
        showAlert(this.context.getResources().getString(R.string.error), this.context.getResources().getString(R.string.error_email_no_application));
       }

    public static String md5Hex(String str)  {
        String fillZeroWord = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            // BigInteger with signum 1 reads the digest as a positive number. toString(16) drops
            // leading zeros, so the loop below pads back to 32 digits; a digest starting with 0x0a
            // would otherwise print as 31 characters.
            fillZeroWord = new BigInteger(1, md.digest()).toString(16);
            while (fillZeroWord.length() < 32) {
                fillZeroWord = "0" + fillZeroWord;
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, fillZeroWord stays null and null is returned.
            e.printStackTrace();
        }

        return fillZeroWord;
    }

    public static String formatDayWithOrdinal(Date date) {
        // The leading space separates the day from the month, so 3 March gives "3rd March". The
        // month name follows the device locale, while the suffix is always English.
        String format = " MMMM";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // The day is read in the default time zone, the same one SimpleDateFormat uses here, so
        // day and month describe the same calendar date.
        cal.setTime(date);
        return ordinal(cal.get(Calendar.DAY_OF_MONTH)) + sdf.format(date);
    }

    public static String escapeValue(String value){
        return HtmlUtils.escape(value);
    }

    /**
     * Formats the instant as wall-clock text in toTimeZone and parses that text back as if it were
     * fromTimeZone. For example, 12:00 UTC converted from UTC to UTC+2 becomes the text "14:00",
     * which parses as 14:00 UTC, two hours later. Milliseconds are dropped because the pattern
     * stops at seconds. A parse failure returns null.
     */
    public static Date convertTimeZone(Date date, TimeZone fromTimeZone, TimeZone toTimeZone) {
        Date result = null;
        String inputFormat = "yyyy-MM-dd HH:mm:ss";
        String outputFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.getDefault());
        formatter.setTimeZone(toTimeZone);
        String toString = formatter.format(date);

        SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat, Locale.getDefault());
        inputFormatter.setTimeZone(fromTimeZone);
        try {
            result = inputFormatter.parse(toString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decodeValue(String value){
        return HtmlUtils.decode(value);
    }

    public static File copyToDownloads(File origFile, String newFileName){

        // Copies origFile into the downloads folder under newFileName. The stream opened with
        // append false replaces any existing content. Any IOException returns null.
        String filePath = getDownloadsDir() + File.separator + newFileName;
        File copyFile = new File(filePath);
        try {

            // The boolean result is not checked; an existing file is simply truncated by the
            // stream below.
            copyFile.createNewFile();

            InputStream is = new FileInputStream(origFile);
            OutputStream os = new FileOutputStream(copyFile, false);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, and with a non-empty buffer it never returns 0, so
            // the loop ends exactly at end of file.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();

            return copyFile;
        }catch (IOException e){
            return null;
        }
    }

    /**
     * Streams the file into a content Uri, for example one chosen through createDocumentIntent.
     * The result is false when the resolver gives no stream; an IOException, including
     * FileNotFoundException for the source, is logged through Logger.error and also gives false.
     */
    public static boolean saveFileToUri(Activity activity,File fileToCopy, Uri pathUri) {
        try {
            InputStream is = new FileInputStream(fileToCopy);
            OutputStream os = activity.getContentResolver().openOutputStream(pathUri);
            if(os != null) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.close();
                is.close();
                return true;
            }
            is.close();
            return false;
        } catch (IOException ioException) {
            Logger.error("saving file error", ioException);
            return  false;
        }
    }

    public static String base64Decode(String base64Text){
        // The decoded bytes become a String in the platform default charset, the same charset
        // base64Encode uses with getBytes, so "aGk=" round-trips to "hi". Malformed Base64 makes
        // Base64.decode throw IllegalArgumentException.
        byte[] bytes = Base64.decode(base64Text, Base64.NO_WRAP);
        return new String(bytes);
    }

    public static String base64Encode(String text){
        // NO_WRAP keeps the output on one line with no trailing newline, e.g. "hi" gives "aGk=".
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /**
     * The encoded form PreferencesEncrypter stores keys and values under; base64Decode reverses
     * it.
     */
    public static String encrypt(String text){
        return base64Encode(text);
    }

    public static File getFilesDir(){

        // The folder is created inside the app's internal files directory, not external storage;
        // buildFilePath builds its paths on the returned folder.
        File externalDir = CGApplication.getAppContext().getFilesDir();

        File fileDir = new File(externalDir, getFilesDirName());
        if(!fileDir.exists()){
            fileDir.mkdir();
        }
        return fileDir;
    }


    public static String getHighlightedSnippet(String body, String query) {
        // Returns "" for a null or empty body and when the query is not found. Tags are stripped
        // first so they neither match nor use up the 60 characters of context. The query must not
        // be null.
        if (body == null || body.isEmpty())
            return "";
        String content = stripHtml(body);
        // Every '*' is removed from the query before matching.
        query = query.replaceAll("\\*", "");
        // the query is matched literally, up to 60 characters of context on each side
        Pattern regex = Pattern.compile(".{0,60}" + Pattern.quote(query) + ".{0,60}", Pattern.CASE_INSENSITIVE);
        Matcher regexMatcher = regex.matcher(content);
        // Only the first match is used. '.' does not match line breaks, so the context on each
        // side stops at a newline.
        if (regexMatcher.find()) {
            String snippet = "<i>..." + regexMatcher.group(0) + "...</i>";
            // The query is located again without regard to case so the bold tags wrap the text as
            // it is spelled in the body; for example, query "java" in "Learn Java" bolds "Java".
            int smallCaseIndex = snippet.toLowerCase().indexOf(query.toLowerCase());
            query = snippet.substring(smallCaseIndex, (smallCaseIndex + query.length()));
            // String.replace bolds every occurrence of that exact spelling inside the snippet, not
            // just the first.
            snippet = snippet.replace(query, "<b>" + query + "</b>");
            return snippet;
        }
        return "";
    }

    public static String stripHtml(String html) {
        // Removes anything from '<' up to the next '>'. Entities such as &amp; are left as they
        // are, and an unclosed '<' stays in the text.
        html = html.replaceAll("<[^>]*>", "");
        return html;
    }

    /** The text with each "&amp;" entity turned back into "&". */
    public static String removeAmpInText(String text) {
        return text.replace("&amp;", "&");
    }


    public static String getAppName(){
        // Names the folder that getDownloadsDir creates.
        return "Engage";
    }
    public static String getFilesDirName(){
        // Names the folder that getFilesDir creates.
        return "files";
    }

    public Drawable getBackIcon(){
        // ContextCompat resolves the drawable against this context's theme.
        return ContextCompat.getDrawable(context, R.drawable.ic_back);
    }

    public int getPrimaryColor(){
        // Falls back to the colorPrimaryDark resource. When UserInfo holds a primary color, its
        // hex value replaces the fallback. Dialog builders use the result for titles and progress
        // widgets.
        int primaryColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        if(UserInfo.getInstance().getPrimaryColor() != null){

            primaryColor = UserInfo.getInstance()
                    .getPrimaryColorHex();
        }
        return primaryColor;
    }

    public Typeface getBoldFont() {
        // Each call loads a new Typeface from assets, e.g. "fonts/<family>-B.ttf". A missing asset
        // makes createFromAsset throw.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + getFontFileName("B"));
    }

    public String getFontFileName(String style){
        // Produces "<family>-<style>.ttf"; style "M" gives "<family>-M.ttf", and isOdigoFlavor
        // chooses between the two families.
        String fontFamily = (UiUtils.isOdigoFlavor()) ? "Montserrat" : "Ubuntu";
        return String.format("%s-%s.ttf", fontFamily, style);
    }

    public Typeface getLightFont() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + getFontFileName("L"));
    }

    public Typeface getMediumFont() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + getFontFileName("M"));
    }

    public Typeface getRegularFont() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + getFontFileName("R"));
    }
    public int getDimensionPx(int dimenId){
        // getDimension already returns pixels for the current density; rounding turns 16 dp at
        // 2.625 (42.0) into 42.
        return Math.round(this.context.getResources().getDimension(dimenId));
    }

    /**
     * Starts from getDialogBuilder, so the confirm and cancel texts replace its default OK label.
     * The dialog is returned built but not shown.
     */
    public MaterialDialog buildConfirmDialog(String title, String message, String confirm, String cancel, final DialogListener listener) {

        MaterialDialog.Builder dialogBuilder =  getDialogBuilder(title, message);
        dialogBuilder.positiveText(confirm);
        dialogBuilder.negativeText(cancel);

        dialogBuilder.onPositive(
                (dialog, which) -> onPositiveClick(listener, dialog, which));
        dialogBuilder.onNegative(
                (dialog, which) -> onNegativeClick(listener, dialog, which));

        MaterialDialog alertDialog = dialogBuilder.build();

        // Action buttons exist only after build(), which is why their styling comes after it. The
        // padding of 35 is in raw pixels, not dp.
        TextView buttonOk = alertDialog.getActionButton(DialogAction.POSITIVE);
        buttonOk.setPadding(35,0,35,0);
        buttonOk.setBackgroundResource(R.drawable.secondary_action_button);
        buttonOk.setTextColor(context.getResources().getColor(android.R.color.white));
        TextView buttonCancel = alertDialog.getActionButton(DialogAction.NEGATIVE);
        buttonCancel.setPadding(35,0,35,0);
        buttonCancel.setBackgroundResource(R.drawable.default_action_button);

        return alertDialog;
    }

    public int getScreenWidth() {
       // widthPixels is already an int, so the rounding leaves it unchanged.
       return Math.round(context.getResources().getDisplayMetrics().widthPixels);
    }

    public String formatRelativeTime(Date date){
        Date currentTime = Calendar.getInstance().getTime();
        // Whole seconds elapsed, truncated. A date in the future gives a negative count and falls
        // into the first branch.
        long seconds = (currentTime.getTime() - date.getTime()) / 1000;
        // Thresholds: under 60 s, under an hour (in minutes), under two hours, under a day (in
        // hours), under two days, under a week (day and month), then day, month and year. For
        // example, 150 s gives minutes 2, 5400 s gives the less-than-two-hours text and 7300 s
        // gives hours 2.
        if (seconds < 60) {
            return this.context.getResources().getString(R.string.content_LessThanMinute);
        } else if (seconds < 3600) {
            return this.context.getResources().getString(R.string.content_LessThanHour, (int) (seconds / 60));
        } else if (seconds < 3600 * 2) {
            return this.context.getResources().getString(R.string.content_LessThanTwoHours);
        } else if (seconds < 3600 * 24) {
            return this.context.getResources().getString(R.string.content_LessThanDay, (int) (seconds / 3600));
        } else if (seconds < 3600 * 24 * 2) {
            return this.context.getResources().getString(R.string.content_LessThanTwoDays);
        } else if (seconds < 3600 * 24 * 7) {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMMM", Locale.getDefault());
            return sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
            return sdf.format(date);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when it is
        // absent, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns false when the package is not installed and otherwise reports
     * ApplicationInfo.enabled, so an installed but disabled app also gives false. getPackageInfo
     * serves only as the existence check.
     */
    public boolean isAppEnabled(String pkgName) {
        final PackageManager packageManager = this.context.getPackageManager();
        try {
            packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public  Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up counts as available. The result is returned
        // boxed as a Boolean.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public boolean isLinkedInInstalled() {
        // Checks one fixed package name through isAppEnabled.
        return isAppEnabled("com.linkedin.android");
    }

    public boolean isLowDensity() {
        // Compares getBaseDpWidth() with 120, 160 and 240; as defined in this class it returns
        // 320, which matches none of them.
        return getBaseDpWidth() == 120 || getBaseDpWidth() == 160 || getBaseDpWidth() == 240;
    }

    public void showMessage(String message) {
        // Built without a title and without the centered gravity the other dialogs use, then shown
        // at once.
        MaterialDialog dialog = new MaterialDialog.Builder(this.context)
                .content(message)
                .positiveText(R.string.app_ok)
                .backgroundColor(ContextCompat.getColor(context, R.color.defaultBackground))
                .titleColor(getPrimaryColor())
                .contentColor(ContextCompat.getColor(context, R.color.alertText))
                .positiveColor(ContextCompat.getColor(context, R.color.alertPositiveText))
                .build();
        TextView buttonOk = dialog.getActionButton(DialogAction.POSITIVE);
        // The button background can only be set after build(), once the action button view exists.
        buttonOk.setBackgroundResource(R.drawable.rounded_button_green_shape);
        dialog.show();
    }

    public void showAlert(String title, String message) {
        // Shows a titled, centered light-theme alert straight away. Its styling matches
        // getDialogBuilder except for the positive button color, which comes from
        // alertPositiveText.
        MaterialDialog alert = new MaterialDialog.Builder(this.context)
                .title(title)
                .content(message)
                .positiveText(R.string.app_ok)
                .backgroundColor(ContextCompat.getColor(context, R.color.defaultBackground))
                .titleColor(getPrimaryColor())
                .theme(Theme.LIGHT)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .itemsGravity(GravityEnum.CENTER)
                .typeface(getFontFileName("M"), getFontFileName("R"))
                .contentColor(ContextCompat.getColor(context,R.color.alertText))
                .positiveColor(ContextCompat.getColor(context,R.color.alertPositiveText))
                .build();
        TextView positiveButton = alert.getActionButton(DialogAction.POSITIVE);
        positiveButton.setPadding(35,0,35,0);
        positiveButton.setBackgroundResource(R.drawable.default_action_button);
        positiveButton.setTextColor(ContextCompat.getColor(this.context, R.color.default_action_button_text));
        alert.show();
    }

    /**
     * Shows an indeterminate progress dialog at once and returns it. The user cannot cancel it
     * with back or an outside tap, so the caller must dismiss it.
     */
    public MaterialDialog buildMessageDialog(String message) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.context)
                .content(message)
                .itemsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .buttonsGravity (GravityEnum.CENTER)
                .contentGravity (GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER);
        dialogBuilder.backgroundColor(ContextCompat.getColor(context, R.color.defaultBackground));
        dialogBuilder.titleColor(getPrimaryColor());
        dialogBuilder.contentColor(ContextCompat.getColor(context,R.color.alertText));
        dialogBuilder.positiveColor(ContextCompat.getColor(context,R.color.alertPositiveText));
        dialogBuilder.widgetColor (getPrimaryColor());
        dialogBuilder.cancelable(false);
        // An indeterminate spinner; the 0 is ignored in that mode.
        dialogBuilder.progress(true, 0);

        return dialogBuilder.show();
    }

    /**
     * Shows a progress dialog at once and returns it. The back key cancels it, an outside tap does
     * not, and the single button labelled with app_cancel only dismisses it.
     */
    public MaterialDialog buildCancelableDialog(String message, int progressIndeterminateColor) {
        MaterialDialog.Builder dialogBuilder  = new MaterialDialog.Builder(this.context)
                .content(message)
                .itemsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .buttonsGravity (GravityEnum.CENTER)
                .contentGravity (GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER);
        dialogBuilder.backgroundColor(ContextCompat.getColor(context, R.color.defaultBackground));
        dialogBuilder.titleColor(getPrimaryColor());
        dialogBuilder.contentColor(ContextCompat.getColor(context,R.color.alertText));
        dialogBuilder.positiveColor(ContextCompat.getColor(context,R.color.alertPositiveText));
        dialogBuilder.widgetColor (getPrimaryColor());
        dialogBuilder.cancelable( true );
        dialogBuilder.canceledOnTouchOutside (false);
        dialogBuilder.progress(false, progressIndeterminateColor, true);
        dialogBuilder.positiveText(R.string.app_cancel);
        dialogBuilder.onPositive (new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss ();
            }
        });

        return dialogBuilder.show();
    }

    @SuppressWarnings("deprecation")
    public void clearCookies() {
        // From API 22 the cookies are removed asynchronously with no callback, and flush writes
        // the change to storage.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Before API 22, CookieSyncManager must exist before CookieManager is used. The final
            // sync pushes the cleared in-memory cookies to storage.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this.context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    public void sendEmail(String emailTo, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Only the address goes into the mailto Uri; the subject travels as an extra.
        intent.setData(Uri.parse("mailto:" + emailTo));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When no app resolves the intent, the context is cast to Activity to post the error alert
        // on the UI thread, so that branch needs an Activity context.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        }
        else {
            ((Activity) this.context).runOnUiThread(this::showNoEmailAppError);
        }
    }

    /**
     * Needs an AppCompatActivity context. From API 19 the translucent status flag is cleared, but
     * the color itself is only set from API 21.
     */
    public void setStatusBarColor(int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = ((AppCompatActivity)this.context).getWindow();
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //set the new status bar color
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Repeats the status bar steps of setStatusBarColor, then replaces the action bar background.
     * The activity must have a support action bar, since getSupportActionBar() is dereferenced
     * directly.
     */
    public void setActionBarBackground(ColorDrawable colorDrawable, int statusBarColor){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = ((AppCompatActivity)this.context).getWindow();
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //set the new status bar color
                window.setStatusBarColor(statusBarColor);
            }
        }

        ((AppCompatActivity)this.context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }

    public void applyBoldFont(View view) {
        Typeface boldFont = this.getBoldFont();
        // EditText and Button both extend TextView, so a Button is caught by the TextView branch.
        // Views that are not text views are left unchanged.
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(boldFont);
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(boldFont);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(boldFont);
        }
    }

    public void applyLightFont(View view) {
        // Same dispatch as applyBoldFont with the light style.
        Typeface lightFont = this.getLightFont();
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(lightFont);
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(lightFont);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(lightFont);
        }
    }

    public void applyMediumFont(View view) {
        // Same dispatch as applyBoldFont with the medium style.
        Typeface mediumFont = this.getMediumFont();
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(mediumFont);
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(mediumFont);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(mediumFont);
        }
    }

    public MaterialDialog.Builder buildOkDialog(String message){
        // Returns the builder rather than a dialog, so callers can add a title, callbacks or other
        // options before building or showing it.
        MaterialDialog.Builder dialogBuilder =  new MaterialDialog.Builder(this.context)
                .content(message)
                .positiveText(R.string.app_ok)
                .itemsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER)
                .backgroundColor(ContextCompat.getColor(context, R.color.defaultBackground))
                .titleColor(getPrimaryColor())
                .contentColor(ContextCompat.getColor(this.context, R.color.alertText))
                .positiveColor(ContextCompat.getColor(this.context, R.color.alertPositiveText));

        return dialogBuilder;
    }

    public void applyRegularFont(View view) {
        // Same dispatch as applyBoldFont with the regular style.
        Typeface regularFont = this.getRegularFont();
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(regularFont);
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(regularFont);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(regularFont);
        }
    }

    /** Text roles of content rows: a title in the medium font, body text regular, captions light. */
    public void styleTitle(TextView view) {
        applyMediumFont(view);
    }

    public void styleBody(TextView view) {
        applyRegularFont(view);
    }

    public void styleCaption(TextView view) {
        applyLightFont(view);
    }

    /**
     * Empty-state messages use the light font, like captions.
     */
    public void styleNoContentText(TextView view) {
        applyLightFont(view);
    }

    /**
     * Buttons use the medium font, like titles.
     */
    public void styleButton(TextView view) {
        applyMediumFont(view);
    }

    public MaterialDialog buildNextDialog(String title, String message) {

        // The message is parsed with the one-argument Html.fromHtml rather than the fromHtml
        // helper. The positive button is labelled with app_next, and the dialog is returned built
        // but not shown.
        MaterialDialog.Builder dialogBuilder =  new MaterialDialog.Builder(this.context)
                .title(title)
                .content(Html.fromHtml(message))
                .positiveText(R.string.app_next)
                .backgroundColor(ContextCompat.getColor(context, R.color.defaultBackground))
                .titleColor(getPrimaryColor())
                .contentColor(ContextCompat.getColor(this.context, R.color.alertText))
                .positiveColor(ContextCompat.getColor(this.context, R.color.alertPositiveText))
                .itemsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER);

        MaterialDialog alertDialog = dialogBuilder.build();
        TextView buttonOk = alertDialog.getActionButton(DialogAction.POSITIVE);
        buttonOk.setBackgroundResource(R.drawable.default_action_button);
        buttonOk.setTextColor(ContextCompat.getColor(this.context, R.color.default_action_button_text));
        return alertDialog;
    }

    public void tintSwitch(SwitchCompat switchCompat, Context context){
        // The minus sign means "state absent", so the first row matches unchecked switches and the
        // second matches checked ones.
        int[][] states = new int[][] {
            new int[] { -android.R.attr.state_checked }, // unchecked
            new int[] { android.R.attr.state_checked }   // checked
        };

        // The thumb colors are read before setAlpha below, so the checked thumb keeps the primary
        // color at full opacity.
        int[] thumbColors = new int[] {
                context.getResources().getColor(R.color.switchThumbOff),
                UserInfo.getInstance().getPrimaryColor().getColor()
        };

        ColorDrawable opaquePrimaryColor = UserInfo.getInstance().getPrimaryColor();
        // Alpha 50 out of 255 is roughly 20 percent opacity. getColor on this drawable includes
        // that alpha, which gives the checked track a faint tint of the primary color.
        opaquePrimaryColor.setAlpha(50);

        int[] trackColors = new int[] {
                context.getResources().getColor(R.color.switchTrackOff),
                opaquePrimaryColor.getColor()
        };

        // wrap returns a drawable that accepts tint lists, and the two state lists then color the
        // thumb and track per checked state.
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getThumbDrawable()),new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.getTrackDrawable()), new ColorStateList(states, trackColors));
    }

    /**
     * Base for buildConfirmDialog: light theme, centered title, content and buttons, medium and
     * regular font file names, and alertText for content and both button colors. It is returned
     * unbuilt so the caller can change labels and callbacks.
     */
    public MaterialDialog.Builder getDialogBuilder(String title, String message){

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.context)
                .title(title)
                .content(message)
                .positiveText(R.string.app_ok)
                .backgroundColor(ContextCompat.getColor(context, R.color.defaultBackground))
                .titleColor(getPrimaryColor())
                .theme(Theme.LIGHT)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .itemsGravity(GravityEnum.CENTER)
                .typeface(getFontFileName("M"), getFontFileName("R"))
                .contentColor(ContextCompat.getColor(this.context, R.color.alertText))
                .positiveColor(ContextCompat.getColor(this.context, R.color.alertText))
                .negativeColor(ContextCompat.getColor(this.context, R.color.alertText));

        return dialogBuilder;

    }

}
