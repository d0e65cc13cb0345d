package com.hk.welvarel.maxplayer;

/**
 * Values shared between screens.
 */
public class Glob {

    /**
     * Index of the folder picked last in FolderFragment.folderList; ListFragment shows it.
     */
    public static int pos = -1;
}
