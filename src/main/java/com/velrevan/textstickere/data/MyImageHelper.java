/*
 * Keeps a shared static list of the images found in DCIM/Textsticker on external storage and
 * returns ordered copies of it. init stores the activity and fills the list. listImage is null
 * until init or getAllShownImagesPath runs, so isEmptyImage and getListImage must be called after
 * one of them.
 */
package com.velrevan.textstickere.data;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyImageHelper {

    static Activity context;

    public static ArrayList<MyImage> listImage;


    public static void init(Activity activity) {
        context = activity;
        getAllShownImagesPath();
    }

    public static boolean isEmptyImage() {
        return listImage.size() <= 0;
    }

    // Images from the given weekday come first, the rest follow
    public static ArrayList<MyImage> getListImage(int day) {
        ArrayList<MyImage> orderedImages = new ArrayList<>();
        ArrayList<MyImage> otherDayImages = new ArrayList<>();

        // Sorts the shared list in place, newest first, so anything that reads listImage later
        // also sees this order.
        Collections.sort(listImage);

        // A day of 0 or below skips grouping. For example, day 2 returns all Monday images newest
        // first, then every other image newest first.
        if (day > 0) {
            for (MyImage image : listImage) {

                if (image.getDay() == day) {
                    orderedImages.add(image);
                } else {
                    otherDayImages.add(image);
                }
            }
            orderedImages.addAll(otherDayImages);
        } else {
            orderedImages.addAll(listImage);
        }

        return orderedImages;
    }

    public static ArrayList<MyImage> getAllShownImagesPath() {

        // Starts empty so that a missing or unlistable directory gives an empty list. Each call
        // replaces listImage.
        String[] files = new String[0];
        listImage = new ArrayList<>();

        File specificDirectory = new File(Environment.getExternalStorageDirectory(), "DCIM/Textsticker");

        if (specificDirectory.exists()) {
            files = specificDirectory.list();
            if (files == null) {
                files = new String[0];
            }
        }
        // Adds every entry the directory lists, with no filter on file type.
        for (int i = 0; i < files.length; i++) {
            File file = new File(specificDirectory.toString() + "/" + files[i]);

            listImage.add(new MyImage(file.getPath(), file.lastModified()));

        }


        return listImage;
    }


}
