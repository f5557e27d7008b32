/*
 * An image view that keeps a checked flag and shows it through the platform's checked drawable
 * state, so state-list drawables can draw it differently.
 */
package com.pelmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * ImageView implementation that allows for button state toggling.
 *
 */
public class CheckableImageView extends ImageView implements Checkable{

    /**
     * Starts false; change it only through setChecked so the drawable state is refreshed.
     */
    boolean checked;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so there is room to merge the checked state into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Does nothing if the value is unchanged. A change calls refreshDrawableState, which runs
        // onCreateDrawableState again with the new flag.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
