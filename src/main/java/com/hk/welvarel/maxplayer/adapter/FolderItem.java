package com.hk.welvarel.maxplayer.adapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A folder and the videos in it. Two items are equal when their paths are, so a probe that carries
 * only the path finds the stored folder.
 */
public class FolderItem {

    private String name;
    private String path;
    public ArrayList<Video> videoList;

    public String getname() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // Name and videos are ignored, so two folders with one path are equal; a null path equals
        // only another null path.
        return o instanceof FolderItem && Objects.equals(path, ((FolderItem) o).path);
    }

    @Override
    public int hashCode() {
        // Follows equals: hashes the path alone, and a null path hashes to 0.
        return Objects.hashCode(path);
    }
}
