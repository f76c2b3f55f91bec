// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.widget.SafeKeyBoardEditText (not served): an
// EditText that takes digits (and X) from its own in-app keypad instead of the system keyboard, and
// passes pasted text through its paste filters.
package com.baidu.fsg.base.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.fsg.base.widget.textfilter.EditTextPasteFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SafeKeyBoardEditText extends EditText {

    private static final String KEY_DELETE = "\u232b";

    private final List<EditTextPasteFilter> pasteFilters = new ArrayList<EditTextPasteFilter>();
    private boolean useSafeKeyBoard;
    private boolean useKeyX;
    private boolean randomKeys;
    private ViewGroup keyboardParent;
    private SafeScrollView scrollView;
    private LinearLayout keyboard;

    public SafeKeyBoardEditText(Context context) {
        super(context);
    }

    public SafeKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSafeKeyBoard(boolean use) {
        useSafeKeyBoard = use;
        setShowSoftInputOnFocus(!use);
    }

    /** The keypad goes at the bottom of root; scroll is scrolled to keep this field in view. */
    public void initSafeKeyBoardParams(ViewGroup root, SafeScrollView scroll,
            SafeKeyBoardEditText editText, boolean randomKeys) {
        this.keyboardParent = root;
        this.scrollView = scroll;
        this.randomKeys = randomKeys;
    }

    public void setUseKeyX(boolean use) {
        useKeyX = use;
        keyboard = null;
    }

    public void addEditTextPasteFilter(EditTextPasteFilter filter) {
        pasteFilters.add(filter);
    }

    public void dismissKeyBorad() {
        if (keyboard != null) {
            keyboard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showKeyBoard();
        } else {
            dismissKeyBorad();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && isFocused()) {
            showKeyBoard();
        }
        return handled;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && !pasteFilters.isEmpty()) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = cm == null ? null : cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                String text = String.valueOf(clip.getItemAt(0).coerceToText(getContext()));
                for (EditTextPasteFilter filter : pasteFilters) {
                    text = filter.filterPasteText(text);
                }
                replaceSelection(text);
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    private void showKeyBoard() {
        if (!useSafeKeyBoard || keyboardParent == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (keyboard == null) {
            keyboard = buildKeyboard();
        }
        if (keyboard.getParent() == null) {
            keyboardParent.addView(keyboard, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        keyboard.setVisibility(View.VISIBLE);
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    getDrawingRect(rect);
                    scrollView.offsetDescendantRectToMyCoords(SafeKeyBoardEditText.this, rect);
                    scrollView.smoothScrollTo(0, rect.top);
                }
            });
        }
    }

    private LinearLayout buildKeyboard() {
        List<String> digits = new ArrayList<String>(
                Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"));
        if (randomKeys) {
            Collections.shuffle(digits);
        }
        List<String> keys = new ArrayList<String>(digits.subList(0, 9));
        keys.add(useKeyX ? "X" : "");
        keys.add(digits.get(9));
        keys.add(KEY_DELETE);

        LinearLayout pad = new LinearLayout(getContext());
        pad.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 3; col++) {
                final String key = keys.get(row * 3 + col);
                Button button = new Button(getContext());
                button.setText(key);
                button.setEnabled(key.length() > 0);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            pad.addView(line);
        }
        return pad;
    }

    private void onKey(String key) {
        if (KEY_DELETE.equals(key)) {
            Editable text = getText();
            int start = Math.max(0, getSelectionStart());
            int end = Math.max(0, getSelectionEnd());
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            replaceSelection(key);
        }
    }

    private void replaceSelection(String s) {
        Editable text = getText();
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        text.replace(Math.min(start, end), Math.max(start, end), s);
    }
}
