/*
 * Only changes how text is drawn; it carries no click handling of its own.
 */
package app.sdk.maintenance;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 链接文字着色，无下划线
 */
public class LinkSpan extends CharacterStyle {

    public final MaintenanceDialogFragment fragment;
    public final int color;

    public LinkSpan(MaintenanceDialogFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
