// Stand-in for the richeditor-android library (jp.wasabeef.richeditor.RichEditor): an EditText whose styled text and
// pictures are read and written as HTML.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The library's RichEditor is a WebView editing HTML through JavaScript, with getHtml returning
 * the contents last reported by the page; this stub edits spans in an EditText and builds the HTML
 * anew on each getHtml call.
 */
public class RichEditor extends EditText {
    private static final int BOLD = 0, ITALIC = 1, STRIKE = 2, HEADING = 3;
    /** Text size of heading levels h1..h6, relative to body text. */
    private static final float[] HEADING_SIZES = {2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f};
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final String IMG_TOKEN = "richeditor-img-";
    private static final Pattern CHAR_ENTITY = Pattern.compile("&#(\\d+);");

    /** Styles given to newly typed text (index BOLD..STRIKE), and its heading size (0 = none). */
    private final boolean[] typing = new boolean[3];
    private float typingHeading;
    /** The HTML tag of each picture, by the token its span carries. */
    private final Map<String, String> imageTags = new HashMap<>();
    private int imageCount;
    private boolean loading;
    private int insertStart, insertCount;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                insertStart = start;
                insertCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!loading && insertCount > 0) {
                    styleTyped(s, insertStart, insertStart + insertCount);
                }
                insertCount = 0;
            }
        });
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setEditorFontSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void focusEditor() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setHtml(String html) {
        imageTags.clear();
        if (html == null) {
            html = "";
        }
        List<String> tags = new ArrayList<>();
        Matcher matcher = IMG_TAG.matcher(html);
        while (matcher.find()) {
            tags.add(matcher.group());
        }
        // Only the markup Html.fromHtml understands keeps its look here; other tags and CSS are
        // dropped, where the library's web view renders any HTML.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, null));
        // Html.fromHtml makes one ImageSpan per <img>, in document order: swap in our own spans with the full tags.
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (int i = 0; i < images.length; i++) {
            int start = text.getSpanStart(images[i]);
            int end = text.getSpanEnd(images[i]);
            text.removeSpan(images[i]);
            String tag = i < tags.size() ? tags.get(i) : "<img src=\"" + images[i].getSource() + "\">";
            text.setSpan(imageSpan(images[i].getSource(), tag), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        loading = true;
        setText(text);
        loading = false;
    }

    /** The text as HTML: b, i, line-through and font-size spans, and the pictures' img tags; other characters as typed. */
    public String getHtml() {
        // The markup differs from the library's innerHTML: Html.toHtml wraps lines in p tags and
        // writes its own tags for each style.
        String html = Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
        // Html.toHtml writes every non-ASCII character as &#n; (a web view's innerHTML keeps them as they are)
        Matcher entity = CHAR_ENTITY.matcher(html);
        StringBuffer plain = new StringBuffer();
        while (entity.find()) {
            int codePoint = Integer.parseInt(entity.group(1));
            entity.appendReplacement(plain, codePoint > 0x7E ? Matcher.quoteReplacement(new String(Character.toChars(codePoint))) : "$0");
        }
        entity.appendTail(plain);
        html = plain.toString();
        for (Map.Entry<String, String> image : imageTags.entrySet()) {
            html = html.replace("<img src=\"" + image.getKey() + "\">", image.getValue());
        }
        return html;
    }

    public void setBold() {
        toggle(BOLD);
    }

    public void setItalic() {
        toggle(ITALIC);
    }

    public void setStrikeThrough() {
        toggle(STRIKE);
    }

    /** Sizes the paragraph at the cursor, and the text typed next, as heading level 1 (largest) to 6. */
    public void setHeading(int heading) {
        // The library turns the block into an h1 to h6 element; here only a RelativeSizeSpan is
        // set, so getHtml writes a font-size span rather than an h tag, and the size stays on for
        // text typed afterwards in any paragraph.
        typingHeading = HEADING_SIZES[Math.max(1, Math.min(6, heading)) - 1];
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        if (start < end) {
            removeStyle(text, HEADING, start, end);
            addStyle(text, HEADING, start, end);
        }
    }

    /** Puts the picture at the cursor (at the end when the editor has no focus); its tag is <img src="url" alt="alt" />. */
    public void insertImage(String url, String alt) {
        String token = IMG_TOKEN + (++imageCount);
        String tag = "<img src=\"" + url + "\" alt=\"" + alt + "\" />";
        Editable text = getText();
        int at = hasFocus() && getSelectionEnd() >= 0 ? getSelectionEnd() : text.length();
        SpannableStringBuilder image = new SpannableStringBuilder("\uFFFC");
        image.setSpan(imageSpan(url, tag, token), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loading = true;
        text.insert(at, image);
        loading = false;
        setSelection(at + 1);
    }

    private ImageSpan imageSpan(String url, String tag) {
        return imageSpan(url, tag, IMG_TOKEN + (++imageCount));
    }

    private ImageSpan imageSpan(String url, String tag, String token) {
        imageTags.put(token, tag);
        return new ImageSpan(loadImage(url), token);
    }

    /** The picture at a file path or content/file URI, scaled to the editor's width; a grey box when it can't be read. */
    private Drawable loadImage(String url) {
        // The library's web view loads any src the page can reach, web urls included; here only
        // file paths and content or file uris are decoded, and anything else shows the grey box.
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(url, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = decode(url, options);
        } catch (Exception e) {
            bitmap = null;
        }
        Drawable drawable;
        if (bitmap != null && bitmap.getWidth() > 0) {
            drawable = new BitmapDrawable(getResources(), bitmap);
            int width = Math.min(maxWidth, bitmap.getWidth());
            drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
        } else {
            int side = (int) (64 * getResources().getDisplayMetrics().density);
            drawable = new ColorDrawable(Color.LTGRAY);
            drawable.setBounds(0, 0, side, side);
        }
        return drawable;
    }

    private Bitmap decode(String url, BitmapFactory.Options options) throws Exception {
        if (url == null) {
            return null;
        }
        if (url.startsWith("content:") || url.startsWith("file:")) {
            InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(url));
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        return BitmapFactory.decodeFile(url, options);
    }

    /** On a selection: adds the style, or takes it off if the whole selection has it. Always flips it for typed text. */
    private void toggle(int kind) {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start >= 0 && start < end) {
            Editable text = getText();
            boolean on = !covers(text, kind, start, end);
            if (on) {
                addStyle(text, kind, start, end);
            } else {
                removeStyle(text, kind, start, end);
            }
            typing[kind] = on;
        } else {
            typing[kind] = !typing[kind];
        }
    }

    private void styleTyped(Editable text, int start, int end) {
        for (int kind = BOLD; kind <= STRIKE; kind++) {
            if (typing[kind]) {
                addStyle(text, kind, start, end);
            } else {
                removeStyle(text, kind, start, end);
            }
        }
        if (typingHeading > 0) {
            removeStyle(text, HEADING, start, end);
            addStyle(text, HEADING, start, end);
        }
    }

    private boolean matches(Object span, int kind) {
        switch (kind) {
            case BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case STRIKE:
                return span instanceof StrikethroughSpan;
            default:
                return span instanceof RelativeSizeSpan;
        }
    }

    private Object newSpan(int kind, Object like) {
        switch (kind) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case STRIKE:
                return new StrikethroughSpan();
            default:
                return new RelativeSizeSpan(like != null ? ((RelativeSizeSpan) like).getSizeChange() : typingHeading);
        }
    }

    /** Whether every character of [start, end) has the style. */
    private boolean covers(Spannable text, int kind, int start, int end) {
        for (int i = start; i < end; i++) {
            boolean found = false;
            for (Object span : text.getSpans(i, i + 1, Object.class)) {
                if (matches(span, kind)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Takes the style off [start, end), keeping it on the parts of a span outside that range. */
    private void removeStyle(Spannable text, int kind, int start, int end) {
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!matches(span, kind)) {
                continue;
            }
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            if (e <= start || s >= end) {
                continue;
            }
            text.removeSpan(span);
            if (s < start) {
                text.setSpan(newSpan(kind, span), s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (e > end) {
                text.setSpan(newSpan(kind, span), end, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Puts the style on [start, end), joined with the same style touching or overlapping it. */
    private void addStyle(Spannable text, int kind, int start, int end) {
        Object added = newSpan(kind, null);
        int s = start, e = end;
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (matches(span, kind) && (kind != HEADING
                    || ((RelativeSizeSpan) span).getSizeChange() == ((RelativeSizeSpan) added).getSizeChange())) {
                s = Math.min(s, text.getSpanStart(span));
                e = Math.max(e, text.getSpanEnd(span));
                text.removeSpan(span);
            }
        }
        text.setSpan(added, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
