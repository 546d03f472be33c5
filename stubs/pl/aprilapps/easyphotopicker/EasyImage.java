// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): picks a picture from the gallery through the
// system's pick intent and hands it back as a file of the app's own.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    /** The request code of openGallery's intent. */
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    private static final String DEFAULT_FOLDER_NAME = "EasyImage";

    private static String imagesFolderName = DEFAULT_FOLDER_NAME;
    private static boolean copyToPublicLocation;
    private static int lastType;

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    private EasyImage() {
    }

    public static Configuration configuration(Context context) {
        return new Configuration();
    }

    /**
     * Opens the system's picture picker; the result comes back to handleActivityResult with type.
     */
    public static void openGallery(Activity activity, int type) {
        lastType = type;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * Acts only on openGallery's own request with RESULT_OK: copies the picked picture into the cache
     * folder named by setImagesFolderName (and into that folder under the public Pictures folder when
     * setCopyExistingPicturesToPublicLocation is on), then calls onImagePicked with the cache copy,
     * or onImagePickerError when it cannot be read or written.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY || resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            Uri uri = data.getData();
            String name = "IMG_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment();
            File file = new File(new File(activity.getCacheDir(), imagesFolderName), name);
            copy(activity, uri, file);
            if (copyToPublicLocation) {
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                copy(activity, uri, new File(new File(pictures, imagesFolderName), name));
            }
            callbacks.onImagePicked(file, ImageSource.GALLERY, lastType);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, lastType);
        }
    }

    /**
     * Goes back to the default folder name and no public copies.
     */
    public static void clearConfiguration(Context context) {
        imagesFolderName = DEFAULT_FOLDER_NAME;
        copyToPublicLocation = false;
    }

    private static void copy(Context context, Uri uri, File file) throws IOException {
        File folder = file.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static class Configuration {

        private Configuration() {
        }

        public Configuration setImagesFolderName(String folderName) {
            imagesFolderName = folderName;
            return this;
        }

        public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
            copyToPublicLocation = copy;
            return this;
        }
    }
}
