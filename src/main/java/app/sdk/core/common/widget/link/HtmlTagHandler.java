/*
 * Centers the text between opening and closing center tags by covering it with a center
 * AlignmentSpan. Every other tag is left to Html's default handling.
 */
package app.sdk.core.common.widget.link;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;

import org.xml.sax.XMLReader;

/**
 * 处理 Html.fromHtml 不支持的 center 标签
 */
public class HtmlTagHandler implements Html.TagHandler {

    private int start;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"center".equalsIgnoreCase(tag)) {
            return;
        }
        // center 是块级标签，对齐只能作用于整段
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
        if (opening) {
            start = output.length();
        } else {
            output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
