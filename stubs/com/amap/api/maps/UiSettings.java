// Stand-in for AMap maps' UiSettings: whether pinching zooms the stand-in map and whether it draws a scale bar.
package com.amap.api.maps;

import android.view.View;

public class UiSettings {
    private final View view;
    private boolean zoomGesturesEnabled = true;
    private boolean scaleControlsEnabled;

    UiSettings(View view) {
        this.view = view;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        view.invalidate();
    }
}
