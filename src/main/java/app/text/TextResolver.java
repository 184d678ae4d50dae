package app.text;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

public class TextResolver {

    /**
     * Turns the HTML into text whose links are clickable: a tap sets the tapped view's tag to the
     * link and calls the listener.
     */
    public static CharSequence resolve(String html, View.OnClickListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            String url = span.getURL();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    widget.setTag(url);
                    listener.onClick(widget);
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(span);
        }
        return text;
    }
}
