/*
 * Static helpers turn server file data into display strings: timestamps become short dates, byte
 * counts become megabyte text, and extensions map to icon drawables and MIME types. formatSize and
 * appendSeparator both end their output with SEPARATOR, so the pieces can be joined into one
 * metadata line.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import androidx.core.content.ContextCompat;

public class FormatUtils {

    private static String EMPTY_SUFFIX = "";
    private static String SEPARATOR = "  |  ";


    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String serverDateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date;
        try {
            date = sdf.parse(serverDateString);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            Logger.log("Unable to parse date");
        }

        return "";
    }

    public static String appendSeparator(String src) {
        return src + SEPARATOR;
    }

    public static Drawable getFileIcon(Context context, String type) {
        // type must be non-null; matching is case-insensitive, and unlisted extensions get the
        // default icon.
        switch (type.toLowerCase()) {
            case "pptx":
            case "ppt":
                return ContextCompat.getDrawable(context, R.drawable.ic_filetype_ppt);
            case "docx":
            case "doc":
                return ContextCompat.getDrawable(context, R.drawable.ic_filetype_doc);
            case "xlsx":
            case "xls":
                return ContextCompat.getDrawable(context, R.drawable.ic_filetype_xls);
            case "pdf":
                return ContextCompat.getDrawable(context, R.drawable.ic_filetype_pdf);
            default:
                return ContextCompat.getDrawable(context, R.drawable.ic_filetype_default);
        }
    }

    public static String getMimeType(String type) {
        // Unlisted extensions return an empty string, not null.
        switch (type.toLowerCase()) {
            case "pptx":
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "docx":
            case "doc":
                return "application/msword";
            case "xlsx":
            case "xls":
                return "application/vnd.ms-excel";
            case "pdf":
                return "application/pdf";
            default:
                return "";
        }
    }

    public static String buildFileUrl(String serverId) {
        APIConnection apiConnection = APIConnection.getInstance();
        // serverId is appended with no delimiter or encoding.
        return apiConnection.getFileURL() + serverId;
    }

    public static String stripExtension(String str) {
        // Only the last dot counts: "report.v2.pdf" gives "report.v2"; a name with no dot is
        // returned unchanged.
        int dot = str.lastIndexOf('.');
        return dot < 0 ? str : str.substring(0, dot);
    }

    public static String formatSize(int sizeInBytes) {

        if (sizeInBytes == 0) {
            return EMPTY_SUFFIX;
        }

        NumberFormat decimalFormat = NumberFormat.getInstance(Locale.US);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Uses decimal megabytes: 1536000 bytes is 1.536, formatted "1.54", giving "1.54  |  ";
        // 2000000 gives "2.00", which Float prints as "2.0".
        float size = sizeInBytes / 1000000f;
        // Removing the US grouping comma lets Float.valueOf parse sizes of 1000 MB or more.
        return Float.valueOf(decimalFormat.format(size).replace(",", "")) + EMPTY_SUFFIX + SEPARATOR;
    }
}
