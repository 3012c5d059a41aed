// Stands in for lijunguan's imgselector ImageSelector: opens ImageSelectorActivity, which returns one chosen image path.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static final int REQUEST_SELECT_IMAGE = 4132;
    public static final String SELECTED_RESULT = "selected_result";

    private static final ImageSelector INSTANCE = new ImageSelector();

    int toolbarColor = 0xFF333333;

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    // the picker is a single-choice list: the model, camera, count and column settings are accepted as they are
    public void setSelectModel(int model) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setToolbarColor(int color) {
        toolbarColor = color;
    }

    public void setMaxCount(int maxCount) {
    }

    public void setGridColumns(int columns) {
    }

    public void startSelect(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), REQUEST_SELECT_IMAGE);
    }
}
