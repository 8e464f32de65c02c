package com.mivaria.operate.component.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.persist.SdkFileIO;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks images through the system picker; chosenListener gets their copies' paths as a JSON array.
 */
public class MediaChooser extends Fragment {

    public static final String KEY_MAX_NUM_CHOSEN = "MediaChooser.KEY_MAX_NUM_CHOSEN";

    public static OnChosenListener chosenListener;

    public interface OnChosenListener {
        void onChosen(String data);
    }

    private int max() {
        return getArguments().getInt(KEY_MAX_NUM_CHOSEN, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max() > 1), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONArray chosen = new JSONArray();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
            for (int i = 0; i < count && chosen.length() < max(); i++) {
                String path = copy(clip != null ? clip.getItemAt(i).getUri() : data.getData());
                if (path != null) chosen.put(path);
            }
        }
        if (chosenListener != null) chosenListener.onChosen(chosen.toString());
        getActivity().finish();
    }

    private String copy(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("chosen", null, getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                SdkFileIO.copy(in, out);
            }
            return file.getPath();
        } catch (Exception e) {
            AlLog.e(e, "can't read %s", uri);
            return null;
        }
    }
}
