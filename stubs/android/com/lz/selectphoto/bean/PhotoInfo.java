// Replacement for the photo picker's picked-picture entry.
package com.lz.selectphoto.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
