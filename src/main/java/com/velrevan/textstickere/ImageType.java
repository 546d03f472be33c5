package com.velrevan.textstickere;

/**
 * A picture source in the background dialog: the camera, the phone's gallery, or a category
 * whose type name is the name of its raw picture list.
 */
public class ImageType {

    /**
     * Index into MainActivity.imageTypes of the category shown. Starts at 2, the "flower" category.
     */
    public static int currentType = 2;

    private int id;
    private String name;
    private String typeName;
    private String title;
    private int resId;

    public ImageType(int id, String name, int resId) {
        this.id = id;
        this.name = name;
        this.resId = resId;
    }

    public ImageType(int id, String name, String typeName, String title, int resId) {
        this.id = id;
        this.name = name;
        this.typeName = typeName;
        this.title = title;
        this.resId = resId;
    }

    public static void setCurrentType(int currentType) {
        ImageType.currentType = currentType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for the camera and the gallery, which have no picture list.
     */
    public String getTypeName() {
        return typeName;
    }

    public int getResId() {
        return resId;
    }
}
