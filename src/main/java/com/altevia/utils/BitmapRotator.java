package com.altevia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Image files: turning a picture, and its bytes as Base64 for an upload. */
public class BitmapRotator {

    /**
     * Writes the image turned clockwise by the degrees beside the original, as a PNG, and returns
     * its path; an unreadable image returns the path it was given.
     */
    public static String rotate(String path, float degrees) {
        Bitmap source = null;
        if (path != null && new File(path).isFile()) {
            try (InputStream in = new FileInputStream(path)) {
                source = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                AppLog.log(BitmapRotator.class, "read %s failed: %s", path, e);
            }
        }
        if (source == null) return path;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_rotated.png");
        try (OutputStream out = new FileOutputStream(target)) {
            rotated.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            AppLog.log(BitmapRotator.class, "rotate %s failed: %s", path, e);
            return path;
        }
        return target.getAbsolutePath();
    }

    /** The file's bytes in Base64 (no line breaks); "" when it can't be read. */
    public static String imageToBase64(String path) {
        if (path == null) return "";
        File file = new File(path);
        if (!file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) != -1; ) read += n;
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
