/*
 * Stand-in for SuperNova-Emoji (hani.momanii:supernova-emoji-library), which Maven Central does not
 * serve. Written for this project from its caller (view/VChatMain): only the members it uses.
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text box that emoji are typed into. Emoji are Unicode text, drawn by the system's emoji
 * font, so it is a plain EditText.
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    /**
     * The emoji attributes in attrs are not read here; the library's view reads them, such as the
     * emoji size.
     */
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
