/*
 * A read-only text view that turns touch drags into a text selection and copies the selected text
 * to the clipboard. A touch down records the character offset under the finger. Each move or
 * release then extends the selection to the current offset and copies it again.
 */
package com.valvarel.feature.yabe.ui.text;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class TextSelectView extends EditText {
    private int selectionEnd;
    private int selectionStart;

    public TextSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP);
    }

    /**
     * Returning false makes the EditText non-editable by default, so it acts as selectable text.
     */
    @Override public boolean getDefaultEditable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentOffset = 0;
        // The superclass still handles every event before the selection logic runs.
        super.onTouchEvent(event);
        int action = event.getAction();
        Layout layout = this.getLayout();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The touch y is shifted by the scroll position to find the line, then x picks the
                // character offset on that line.
                currentOffset =
                        layout.getOffsetForHorizontal(layout.getLineForVertical(this.getScrollY() + ((int) event.getY())),
                                ((int) event.getX()));
                this.selectionStart = currentOffset;
                Selection.setSelection(
                        this.getEditableText(), this.selectionStart);
                break;
            case MotionEvent.ACTION_MOVE:case MotionEvent.ACTION_UP:
                this.selectionEnd = layout.getOffsetForHorizontal(layout.getLineForVertical(this.getScrollY() + ((int) event.getY())), ((int) event.getX()));
                Selection.setSelection(this.getEditableText(), this.selectionStart,
                        this.selectionEnd);
                try {
                    // Start and end are ordered before the substring is taken, so a backwards drag
                    // from offset 12 to offset 5 copies the text between 5 and 12.
                    String msg = this.selectionStart > this.selectionEnd ? this.getEditableText().toString()
                            .substring(this.selectionEnd, this.selectionStart) :
                            this.getEditableText().toString()
                                    .substring(this.selectionStart, this.selectionEnd);
                    ClipboardManager clipboardManager =
                            (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(msg);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        // Every touch is reported as consumed.
        return true;

    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
    }
}
