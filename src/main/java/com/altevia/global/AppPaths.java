/*
 * Holds the root folder name, the file, image and database paths built under it, a font asset
 * path, a debug flag and a mutable open counter.
 */
package com.altevia.global;

import java.io.File;

public class AppPaths {
    public static final String ROOT_DIR_NAME = "QuGuanZhang";

    /**
     * The two literals are equal, so IS_DEBUG is always false.
     */
    public static final boolean IS_DEBUG = !"release".equals("release");
    public static final String ICON_FONT_PATH = "iconfont/iconfont.ttf";

    /**
     * Where the separator is "/", FILE_DIR is "/QuGuanZhang/file/".
     */
    public static final String FILE_DIR = File.separator + ROOT_DIR_NAME + "/file/";
    public static final String IMAGE_DIR = File.separator + ROOT_DIR_NAME + "/image/";

    public static final String DATABASE_DIR = File.separator + ROOT_DIR_NAME + "/database/";

    public static int openCount = 0;
}
