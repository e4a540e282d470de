/*
 * Opens a tapped link's URL with an ACTION_VIEW intent started from the maintenance fragment's
 * activity.
 */
package app.sdk.maintenance;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

public class LinkClickListener {

    public final MaintenanceDialogFragment fragment;

    public LinkClickListener(MaintenanceDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(TextView textView, String url) {
        fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
