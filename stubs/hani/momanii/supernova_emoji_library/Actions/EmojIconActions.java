/*
 * Stand-in for SuperNova-Emoji (hani.momanii:supernova-emoji-library), which Maven Central does not
 * serve. Written for this project from its caller (view/VChatMain): only the members it uses.
 */
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens and closes an emoji panel for a text box. The panel is a grid of emoji in a popup at the
 * bottom of the window, as tall as the soft keyboard when it is open (so it covers the keyboard)
 * and 260 dp otherwise. Tapping an emoji inserts it at the cursor. While the panel is open the
 * toggle button shows the keyboard icon, otherwise the emoji icon.
 */
public class EmojIconActions {

    private static final int DEFAULT_PANEL_HEIGHT_DP = 260;
    private static final int COLUMN_WIDTH_DP = 48;

    private final Context mContext;
    private final View mRootView;
    private final EmojiconEditText mEditText;
    private final ImageView mEmojiButton;
    private PopupWindow mPopup;
    private boolean mUseSystemEmoji = true;
    private int mKeyboardIcon;
    private int mSmileyIcon;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        mContext = context;
        mRootView = rootView;
        mEditText = editText;
        mEmojiButton = emojiButton;
    }

    /**
     * Whether emoji come from the system font. This stand-in has no emoji pictures of its own, so
     * they always do; the choice is only kept.
     */
    public void setUseSystemEmoji(boolean useSystemEmoji) {
        mUseSystemEmoji = useSystemEmoji;
    }

    /** The drawables the toggle button shows: the keyboard icon and the emoji (smiley) icon. */
    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        mKeyboardIcon = keyboardIcon;
        mSmileyIcon = smileyIcon;
    }

    /** Opens the emoji panel. */
    public void ShowEmojIcon() {
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        GridView grid = new GridView(mContext);
        int column = dp(COLUMN_WIDTH_DP);
        grid.setColumnWidth(column);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);
        grid.setBackgroundColor(0xFFF5F5F5);
        final List<String> emoji = emojiList();
        grid.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                view.setGravity(Gravity.CENTER);
                view.setMinHeight(column);
                view.setPadding(0, 0, 0, 0);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(emoji.get(position));
            }
        });

        mPopup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, panelHeight(), false);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
        mPopup.setOutsideTouchable(false);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setButtonIcon(mSmileyIcon);
            }
        });
        mPopup.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        setButtonIcon(mKeyboardIcon);
    }

    /** Closes the emoji panel. */
    public void closeEmojIcon() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    /** Replaces the selection (or inserts at the cursor) with the emoji. */
    private void insert(String emoji) {
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
    }

    /** The keyboard's height when it is open (the part of the root view it hides), else 260 dp. */
    private int panelHeight() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int hidden = mRootView.getRootView().getHeight() - visible.bottom;
        return hidden > mRootView.getRootView().getHeight() * 0.15 ? hidden : dp(DEFAULT_PANEL_HEIGHT_DP);
    }

    private void setButtonIcon(int resId) {
        if (mEmojiButton != null && resId != 0) {
            mEmojiButton.setImageResource(resId);
        }
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    /** Smileys (U+1F600..U+1F64F), hands and hearts. */
    private static List<String> emojiList() {
        List<String> list = new ArrayList<String>();
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            list.add(new String(Character.toChars(cp)));
        }
        int[] more = {0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F91D, 0x270C, 0x1F44B,
                0x2764, 0x1F494, 0x1F495, 0x1F496, 0x1F389, 0x1F381, 0x1F339, 0x1F31F, 0x2B50,
                0x1F525, 0x2705, 0x274C};
        for (int cp : more) {
            list.add(new String(Character.toChars(cp)));
        }
        return list;
    }
}
