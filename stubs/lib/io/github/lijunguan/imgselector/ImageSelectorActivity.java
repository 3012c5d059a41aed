// Stands in for lijunguan's imgselector picker screen: lists the device's images by path; a tap returns that one.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's picker shows a grid of thumbnails and can offer a camera entry and pick
        // several images. This screen only lists bare file paths as text, and a tap returns
        // exactly that one path in the result list.
        final ArrayList<String> paths = new ArrayList<>(findImages());
        int pad = (int) (14 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        title.setBackgroundColor(ImageSelector.getInstance().toolbarColor);
        root.addView(title);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(pad, pad, pad, pad);
        root.addView(empty);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECTED_RESULT, result));
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    // the images MediaStore knows, then image files lying in DCIM and Pictures
    private Set<String> findImages() {
        Set<String> paths = new LinkedHashSet<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        addFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        addFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        return paths;
    }

    private void addFiles(File dir, Set<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addFiles(file, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
