package com.aldemex.xsxt.zxj.zxjlibrary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end, shown while the field has focus and holds text.
 * Tapping the icon empties the field.
 */
public class EditTextWithClear extends AppCompatEditText {

    /**
     * Still null while the super constructor sets the initial text, so updateClearIcon skips
     * that call.
     */
    private Drawable mClearDrawable;

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaced by the icon before the first updateClearIcon call that has an effect.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // Sized to the text so the icon does not make the field taller.
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        // Sets the icon for the initial state; an unfocused field shows none.
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // The icon is shown only while the field is focused and holds at least one character.
        Drawable right = isFocused() && length() > 0 ? mClearDrawable : null;
        // Sets the drawables only on a change, not on every keystroke.
        if (drawables[2] != right) {
            // The left, top and bottom drawables are kept.
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release over the visible icon clears the text instead of moving the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            // Consumes the release so the superclass does not move the cursor for it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
