/*
 * Builds its cells in code as centred 24sp TextViews on an 8-column grid: one cell per code point
 * from FIRST to LAST, then one backspace cell. Each tap becomes an Emojicon or a backspace event
 * for the registered listener, and the static input and backspace helpers apply those events to an
 * EditText. The listener fields are read when a tap happens, so they can be set or changed after
 * the grid is shown.
 */
package com.quavatro.ingkee.base.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.emoji.model.Emojicon;

/**
 * A grid of the Unicode emoticons (U+1F600 to U+1F64F) followed by a backspace key; a tap goes to
 * the matching listener.
 */
public class EmojiconView extends RecyclerView {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked();
    }

    /**
     * FIRST and LAST are both included: 0x1F64F - 0x1F600 = 79, so the grid holds 80 emoji.
     */
    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;
    private static final int COLUMNS = 8;

    private OnEmojiconClickedListener clickedListener;
    private OnEmojiconBackspaceClickedListener backspaceListener;

    public EmojiconView(Context context) {
        this(context, null);
    }

    public EmojiconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With 81 cells and 8 columns this gives 10 full rows and a last row that holds only the
        // backspace cell.
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                TextView cell = (TextView) holder.itemView;
                // Only the final position, 80, is the backspace; position 3, for example, shows
                // code point FIRST + 3 = 0x1F603.
                final boolean backspace = position == getItemCount() - 1;
                cell.setText(backspace ? "\u232B" : Emojicon.fromCodePoint(FIRST + position).getEmoji());
                // Holders are recycled, so the listener is set again on every bind; it captures
                // this bind's position and backspace flag.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backspace) {
                            if (backspaceListener != null) {
                                backspaceListener.onEmojiconBackspaceClicked();
                            }
                        } else if (clickedListener != null) {
                            clickedListener.onEmojiconClicked(Emojicon.fromCodePoint(FIRST + position));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                // 79 + 2 = 81, that is the 80 emoji plus the backspace cell.
                return LAST - FIRST + 2;
            }
        });
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.clickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        this.backspaceListener = listener;
    }

    /** Puts the emoji in place of the edit text's selection (at the cursor when none). */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // The selection offsets are -1 when the text has no selection or cursor; clamping them to
        // 0 then inserts at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Start can lie after end when the text was selected backwards, so min and max put them in
        // order: start 5 and end 2 replace 2 to 5.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes as the keyboard's delete key does. */
    public static void backspace(EditText editText) {
        // A down event followed by an up event make one full key press. The caller must pass a
        // non-null editText, since there is no null check here.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
