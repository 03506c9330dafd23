/*
 * Stores and reads company images as PNG files in the app's private "imagedir" directory, under
 * names built from a company id. saveOfflineImage writes on a new background thread, so a file may
 * not exist yet when loadOfflineImage runs right after a save. A missing file loads as null. One
 * lazily created instance is shared.
 */
package com.capgemini.edge.capgeminiengagement.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.capgemini.edge.capgeminiengagement.application.CGApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OfflineContent {

    /**
     * {0} is replaced by the company id, so id "7" gives "companySplashFile-7.png".
     */
    public static final String COMPANYSPLASHFILE = "companySplashFile-{0}.png";
    public static final String COMPANYLOGOFILE = "companyLogoFile-{0}.png";

    private String IMAGEDIR;
    private static OfflineContent instance;

    private OfflineContent() {
        IMAGEDIR = "imagedir";
    }

    public static OfflineContent getInstance() {
        if (OfflineContent.instance == null) {
            OfflineContent.instance = new OfflineContent();
        }

        return OfflineContent.instance;
    }

    /**
     * Uses the company held by UserInfo, which must be set before this is called.
     */
    public static String getOfflineLogoFileName() {
        return COMPANYLOGOFILE.replace("{0}", UserInfo.getInstance().getCompany().getIdCompany());
    }

    public static String getOfflineSplashFileName() {
        return COMPANYSPLASHFILE.replace("{0}", UserInfo.getInstance().getCompany().getIdCompany());
    }

    /**
     * getDir creates the directory when absent. decodeStream returns null for a file that is not a
     * decodable image, and a missing file also gives null.
     */
    public Bitmap loadOfflineImage(String fileName) {
        try {
            ContextWrapper cw = new ContextWrapper(CGApplication.getAppContext());
            File directory = cw.getDir(this.IMAGEDIR, Context.MODE_PRIVATE);
            File f = new File(directory.getAbsolutePath(), fileName);
            return BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public Boolean removeOfflineImage(String fileName) {
        try {
            ContextWrapper cw = new ContextWrapper(CGApplication.getAppContext());
            File directory = cw.getDir(this.IMAGEDIR, Context.MODE_PRIVATE);
            File f = new File(directory.getAbsolutePath(), fileName);
            return f.canWrite();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A null bitmap returns before any thread starts. Write errors are only printed, so the caller
     * gets no result either way and cannot tell when the file is ready.
     */
    public void saveOfflineImage(final String image, final Bitmap bitmapImage) {

        if (bitmapImage == null) {
            return;
        }

        Runnable source = new Runnable() {
            public void run() {
                // Save image to file in the app's private image directory
                ContextWrapper cw = new ContextWrapper(CGApplication.getAppContext());
                File directory = cw.getDir(IMAGEDIR, Context.MODE_PRIVATE);
                File mypath = new File(directory, image);

                FileOutputStream fos = null;
                try {
                    // Opening the stream truncates any existing file of that name. The PNG written
                    // next is lossless, so quality 100 has no effect.
                    fos = new FileOutputStream(mypath);
                    // Use the compress method on the BitMap object to write image to the OutputStream
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

        };
        new Thread(source).start();
    }

    /**
     * Same name pattern as getOfflineLogoFileName(), but built from the given company instead of
     * the one held by UserInfo.
     */
    public static String getOfflineLogoFileName(Company company) {
        return COMPANYLOGOFILE.replace("{0}", company.getIdCompany());
    }
}
