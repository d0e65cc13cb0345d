/*
 * Plain holder for one video's title, file path, parent path and folder, id, duration and size,
 * all kept as strings with paired getters and setters.
 */
package com.hk.welvarel.maxplayer.adapter;

import java.io.Serializable;

/**
 * One video as the lists and the player see it. Serializable, since lists of it travel in Intent
 * bundles.
 */
public class Video implements Serializable {

    private String title;
    private String path;
    private String parentPath;
    private String parentFolder;
    private String id;
    /**
     * Text of a number; AdapterList parses it as a long, so there it must hold digits only.
     */
    private String duration;
    /**
     * VideoListAdapter displays it verbatim, so it holds display text such as "5.50 MB" rather
     * than a byte count.
     */
    private String size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
