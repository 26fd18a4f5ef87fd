/*
 * Plain data holder for one gallery entry: a numeric id, five text fields including an image path,
 * and an int background code. Text fields start null, id and background start 0, and each getter
 * and setter reads or writes one field directly with no checks.
 */
package com.garmetix.view;

public class ModelGallery {
    long id = 0;
    String ImagePath = null;
    String GalleryName = null;
    String GalleryCode = null;
    String GalleryAmount = null;
    String GalleryOrderNumber = null;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Unlike the other fields this one is private; it stays 0 until setBackground is called.
     */
    private int background = 0;

    public ModelGallery() {
        super();
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getGalleryName() {
        return GalleryName;
    }

    public void setGalleryName(String galleryName) {
        GalleryName = galleryName;
    }

    public String getGalleryAmount() {
        return GalleryAmount;
    }

    public void setGalleryAmount(String galleryAmount) {
        GalleryAmount = galleryAmount;
    }

    public String getGalleryOrderNumber() {
        return GalleryOrderNumber;
    }

    public void setGalleryOrderNumber(String galleryOrderNumber) {
        GalleryOrderNumber = galleryOrderNumber;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public String getGalleryCode() {
        return GalleryCode;
    }

    public void setGalleryCode(String galleryCode) {
        GalleryCode = galleryCode;
    }
}
