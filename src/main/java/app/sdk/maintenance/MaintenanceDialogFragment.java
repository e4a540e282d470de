/*
 * Shows a maintenance notice whose HTML text comes from the "maintenance_content" argument. Every
 * link in it is restyled in the highlight color and its taps go to LinkClickListener. A button
 * closes the dialog through ExitClickListener. The overrides supply BaseDialogFragment with the
 * layout name, view binding, the button listener, argument reading and content setup.
 */
package app.sdk.maintenance;

import app.sdk.core.common.base.BaseDialogFragment;
import app.sdk.core.common.widget.link.HtmlTagHandler;
import app.sdk.support.lib.common.utils.SdkUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;

import com.m3839.sdk.common.widget.richtext.LineSpaceExtraTextView;

public class MaintenanceDialogFragment extends BaseDialogFragment {

    public LineSpaceExtraTextView contentView;
    public Button negativeButton;
    public String content;

    @Override
    public String getLayoutName() {
        return "hykb_init_maintenance_dialog_fragment";
    }

    @Override
    public void bindViews(View view) {
        contentView = view.findViewById(SdkUtils.getResId(getActivity(),"tv_maintenance_content"));
        negativeButton = view.findViewById(SdkUtils.getResId(getActivity(),"dlg_btn_negative"));
        // A fully transparent highlight means tapping a link leaves no colored background.
        contentView.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Override
    public void bindListeners() {
        negativeButton.setOnClickListener(new ExitClickListener(this));
    }

    @Override
    public void readArguments() {
        Bundle arguments = getArguments();
        // The content may be null or empty, in which case setupContent leaves the text view
        // untouched.
        content = arguments.getString("maintenance_content");
    }

    @Override
    public void setupContent() {
        if (!TextUtils.isEmpty(content)) {
            LinkTouchMovementMethod movementMethod = new LinkTouchMovementMethod();
            contentView.setMovementMethod(movementMethod);

            // This check can only fire if movementMethod is the shared instance; a fresh instance
            // never is, so the listener is always set.
            LinkClickListener clickListener = new LinkClickListener(this);
            // 共享单例不允许设置点击监听
            if (movementMethod == LinkTouchMovementMethod.instance) {
                throw new UnsupportedOperationException("Setting a click listener on the instance returned by getInstance() is not supported to avoid memory leaks. Please use newInstance() or any of the linkify() methods instead.");
            }
            // Link taps on this fresh instance go to LinkClickListener, and bindTo attaches the
            // instance to the content view.
            movementMethod.onLinkClickListener = clickListener;
            movementMethod.bindTo(contentView);

            Html.TagHandler tagHandler = new HtmlTagHandler();
            Spanned spanned = Html.fromHtml(content, null, tagHandler);

            SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);

            // The spans come from the parsed HTML, so only anchors in the content produce link
            // spans.
            URLSpan[] spans = ssb.getSpans(0, spanned.length(), URLSpan.class);
            int highlightFGColor = Color.parseColor("#23c268");

            for(URLSpan span : spans) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);

                // Each LinkSpan is added over the same range as its URLSpan, which stays in place.
                // For the HTML "see <a href='u'>here</a>", the span covers "here" at offsets 4 to
                // 8.
                ssb.setSpan(new LinkSpan(this, highlightFGColor), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            contentView.setCustomText(ssb);
            contentView.setMovementMethod(movementMethod);
        }
    }

}
