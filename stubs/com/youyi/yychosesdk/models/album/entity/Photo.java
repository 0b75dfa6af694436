// Stand-in for the youyi photo chooser SDK's picked photo (com.youyi.yychosesdk.models.album.entity.Photo).
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) { this.path = path; }
}
