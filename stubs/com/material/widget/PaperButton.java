// Stands in for the material PaperButton library (not served): a plain Button; a() redraws it.
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PaperButton extends Button {
    public PaperButton(Context context) {
        super(context);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        invalidate();
    }
}
