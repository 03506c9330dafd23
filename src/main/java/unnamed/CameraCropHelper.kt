/*
 * Helpers for the photo flow. startCrop opens the UCrop screen, tinted with the user's primary
 * colour, and crops the source image into a fixed file in the cache directory. isCameraAvailable
 * checks that the device reports a camera feature, has at least one camera and has an app that
 * handles image capture. When any check fails, it alerts the user before returning false.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.yalantis.ucrop.UCrop
import java.io.File

class CameraCropHelper {
    companion object {
        fun startCrop(
            source: Uri,
            fragment: Fragment,
            aspectRatioX: Float,
            aspectRatioY: Float,
            maxWidth: Int,
            maxHeight: Int
        ) {
            // Every crop writes to the same "cropped" cache file, so each new crop overwrites the
            // previous one.
            val dest = Uri.fromFile(File(fragment.activity?.cacheDir, "cropped"))
            val options = UCrop.Options()
            options.setToolbarColor(UserInfo.getInstance().primaryColorHex)
            options.setStatusBarColor(UserInfo.getInstance().primaryColorHex)
            options.setActiveWidgetColor(UserInfo.getInstance().primaryColorHex)
            // Passing the fragment to start means the crop result is delivered back to that
            // fragment rather than to its activity.
            UCrop.of(source, dest)
                .withAspectRatio(aspectRatioX, aspectRatioY)
                .withOptions(options)
                .withMaxResultSize(maxWidth, maxHeight)
                .start(fragment.requireContext(), fragment)
        }

        fun isCameraAvailable(activity: Activity): Boolean {

            val cameraCount = Camera.getNumberOfCameras()
            val hasCameraFlag =
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            @Suppress("DEPRECATION")
            val isAvail = hasCameraFlag && cameraCount != 0 && intent.resolveActivity(activity.packageManager) != null
            if (isAvail)
                Logger.log("Device is available $hasCameraFlag $cameraCount")
            else {
                Logger.log("Camera not available $cameraCount")
                // The alert is shown as a side effect of the check, so callers don't need to
                // report the failure themselves.
                UiUtils(activity).showAlert(
                    activity.getString(R.string.error),
                    activity.getString(R.string.Error_cameranotavailable)
                )
            }
            return isAvail
        }
    }
}
