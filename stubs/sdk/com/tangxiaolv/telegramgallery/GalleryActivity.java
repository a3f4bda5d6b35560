package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TelegramGallery's photo picker, which cannot be had here: it shows no gallery and
 * finishes at once. It answers RESULT_OK with the extra "PHOTOS", an ArrayList of image file paths,
 * taken from setPicked or, when nothing is set, from the system property cn.fennoto.service.gallery
 * (comma-separated paths); at most the pick limit of them, one when a single photo is asked for.
 * With nothing to return it answers RESULT_CANCELED. The pick's settings are the extras
 * SINGLE_PHOTO and LIMIT_PICK_PHOTO (9 when missing), put by openActivity or by the caller itself.
 */
public class GalleryActivity extends Activity {

    private static final String SINGLE_PHOTO = "SINGLE_PHOTO";
    private static final String LIMIT_PICK_PHOTO = "LIMIT_PICK_PHOTO";
    private static final String FILTER_MIME_TYPES = "FILTER_MIME_TYPES";
    private static final String PHOTOS = "PHOTOS";

    private static volatile List<String> picked = Collections.emptyList();

    /** Opens the picker for a result; the mime types are not used by the stand-in. */
    public static void openActivity(Activity activity, String[] filterMimeTypes, boolean singlePhoto, int limit, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(FILTER_MIME_TYPES, filterMimeTypes);
        intent.putExtra(SINGLE_PHOTO, singlePhoto);
        intent.putExtra(LIMIT_PICK_PHOTO, limit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For tests: the paths later picks answer; it holds until changed, and calling it with no paths
     * lets the system property answer again.
     */
    public static void setPicked(String... paths) {
        picked = paths == null ? Collections.<String>emptyList() : Arrays.asList(paths.clone());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int limit = intent.getBooleanExtra(SINGLE_PHOTO, false) ? 1 : intent.getIntExtra(LIMIT_PICK_PHOTO, 9);
        List<String> source = picked;
        if (source.isEmpty()) {
            source = Arrays.asList(System.getProperty("cn.fennoto.service.gallery", "").split(","));
        }
        ArrayList<String> photos = new ArrayList<>();
        for (String path : source) {
            if (photos.size() >= limit) {
                break;
            }
            if (path != null && !path.trim().isEmpty()) {
                photos.add(path.trim());
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PHOTOS, photos));
        }
        finish();
    }
}
