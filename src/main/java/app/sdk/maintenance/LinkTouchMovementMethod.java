/*
 * Shared movement method for text links. On finger-up it maps the touch point to a character
 * offset and passes the URL of any URLSpan there to onLinkClickListener. Other actions, touches
 * that miss a link, and an unset listener all fall through to LinkMovementMethod.
 */
package app.sdk.maintenance;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 把链接点击交给 onLinkClickListener
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * This single instance and its listener are shared by every TextView bound to it.
     */
    public static final LinkTouchMovementMethod instance = new LinkTouchMovementMethod();

    public LinkClickListener onLinkClickListener;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onLinkClickListener != null) {
            // Subtracting padding and adding scroll turns view coordinates into layout
            // coordinates.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // When several URLSpans cover the offset, the first one returned wins.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                onLinkClickListener.onClick(widget, links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public void bindTo(TextView textView) {
        textView.setMovementMethod(this);
    }
}
