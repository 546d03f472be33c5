package com.velrevan.textstickere;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The result screen: shows MainActivity.resultBitmap and shares its picture file. A picture from
 * the editor (started for a result) is kept once in DCIM/Textsticker, the folder the album lists;
 * a picture from the album (started with startActivity) is the album's own file,
 * AlbumActivity.currentImageOperate.
 */
public class ShowResultActivity extends AppCompatActivity {

    private static final String KEY_IMAGE_PATH = "imagePath";

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);

        ImageView imgResult = findViewById(R.id.imgResult);
        imgResult.setImageBitmap(MainActivity.resultBitmap);

        if (savedInstanceState != null) {
            // Recreated: the picture was kept already.
            imagePath = savedInstanceState.getString(KEY_IMAGE_PATH);
        } else if (getCallingActivity() != null) {
            imagePath = saveImage(MainActivity.resultBitmap);
        } else {
            imagePath = AlbumActivity.currentImageOperate;
        }

        // MainActivity reads this under request 77 to restore the editor.
        setResult(RESULT_OK);

        Button btnShare = findViewById(R.id.btnShareResult);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePath == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                startActivity(Intent.createChooser(share, "แชร์รูปภาพ"));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_PATH, imagePath);
    }

    /**
     * Writes the bitmap as a PNG named by the current time into DCIM/Textsticker and returns its
     * path, or null when it could not be written.
     */
    private String saveImage(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Textsticker");
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File file = new File(dir, "Textsticker_" + time + ".png");
        // Two pictures kept within one millisecond get the next free name.
        while (file.exists()) {
            time++;
            file = new File(dir, "Textsticker_" + time + ".png");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("SHOW_RESULT", "cannot save " + file, e);
            return null;
        }
        return file.getPath();
    }
}
