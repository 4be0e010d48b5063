/*
 * Splits an HTML string at each image tag matched by IMG and rebuilds this layout as a vertical
 * run of views. Each non-blank stretch of text becomes an HTML-rendered TextView, and each image
 * URL becomes a full-width ImageView, in the order they occur. text() clears all children first,
 * so every call replaces the earlier content. addText and addImage only append, so the order of
 * their calls in the loop sets the order on screen, and Glide fills each image in asynchronously.
 */
package com.quataro.app.miaozhi.xrichtext;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows HTML rich text: the text between images is rendered with Html (paragraphs, line breaks,
 * bold, links' text, ...) in TextViews, and each {@code <img src="...">} becomes a full-width
 * ImageView loaded with Glide, in document order.
 */
public class XRichText extends LinearLayout {

    /**
     * Group 1 captures the URL between the opening quote and the next quote of either kind. The
     * match ignores case, so <IMG SRC="a.png"> also matches. Tags without a quoted, non-empty src
     * do not match; they stay in the text part and go to HtmlCompat. For example, "<p>a</p><img
     * src='x.png'><p>b</p>" yields text "a", image x.png and then text "b".
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>",
            Pattern.CASE_INSENSITIVE);

    public XRichText(Context context) {
        // Delegates to the two-argument constructor so that both constructors set the vertical
        // orientation.
        this(context, null);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the shown content with html; null or empty shows nothing.
     */
    public XRichText text(String html) {
        // Clearing first makes repeated calls replace the content rather than add to it.
        removeAllViews();
        if (TextUtils.isEmpty(html)) {
            return this;
        }
        Matcher matcher = IMG.matcher(html);
        int start = 0;
        while (matcher.find()) {
            // The text before this image may be empty or only markup, as with two adjacent images;
            // addText drops such parts.
            addText(html.substring(start, matcher.start()));
            addImage(matcher.group(1));
            start = matcher.end();
        }
        // Covers the text after the last image; when there is no image at all, the whole string
        // becomes one TextView.
        addText(html.substring(start));
        return this;
    }

    private void addText(String part) {
        Spanned spanned = HtmlCompat.fromHtml(part, HtmlCompat.FROM_HTML_MODE_LEGACY);
        // Legacy mode separates block elements with blank lines, which leaves trailing newlines
        // after a closing </p>; trimming them avoids an empty gap above the next image.
        CharSequence text = trimTrailingWhitespace(spanned);
        // Drops parts that render to whitespace only, such as a lone "</p>" left between two
        // images.
        if (text.toString().trim().isEmpty()) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLineSpacing(0, 1.2f);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Walks back from the end over whitespace and keeps the rest, leading whitespace included. For
     * example, "abc\n\n" (length 5) gives end 3, so the result is "abc"; an empty input returns
     * empty.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    private void addImage(String url) {
        ImageView iv = new ImageView(getContext());
        // With WRAP_CONTENT height and a full-width layout, adjusting the bounds lets the height
        // follow the picture's aspect ratio.
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The margin is 4dp converted to pixels, so a density of 2 gives 8px above and below.
        lp.topMargin = (int) (4 * getResources().getDisplayMetrics().density);
        lp.bottomMargin = lp.topMargin;
        addView(iv, lp);
        // Using the application context ties the load to the application's lifecycle instead of an
        // activity's.
        Glide.with(getContext().getApplicationContext()).load(url).into(iv);
    }
}
