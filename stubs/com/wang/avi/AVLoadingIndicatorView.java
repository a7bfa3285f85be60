/*
 * Stand-in for com.wang.avi's AVLoadingIndicatorView, which no registry here serves: a view that
 * shows indeterminate progress while it is visible.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Extends ProgressBar here; the library's view extends View with selectable animated indicators.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
