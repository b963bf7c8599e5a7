/*
 * Binds the activity_main2 layout to typed fields. inflate builds the view tree, and bind looks up
 * the required DpsBannerView by ID. bind returns an object holding the FrameLayout root and that
 * child, or throws when the child is absent.
 */
package cn.veldera.poster.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ActivityMain2Binding implements androidx.viewbinding.ViewBinding {
    private final android.widget.FrameLayout rootView;

    public final cn.veldera.poster.ui.widget.DpsBannerView dpsBannerView;

    private ActivityMain2Binding(android.widget.FrameLayout rootView, cn.veldera.poster.ui.widget.DpsBannerView dpsBannerView) {
        this.rootView = rootView;
        this.dpsBannerView = dpsBannerView;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }
    public static cn.veldera.poster.databinding.ActivityMain2Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static cn.veldera.poster.databinding.ActivityMain2Binding inflate(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so the call returns the layout's own root; the parent, if any, still
        // supplies layout parameters. The root is added to the parent only when attachToParent is
        // true, which then needs a non-null parent.
        android.view.View root = inflater.inflate(cn.veldera.poster.R.layout.activity_main2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static cn.veldera.poster.databinding.ActivityMain2Binding bind(View view) {
        int id;
        // A failed lookup breaks out of this block with id still set to the missing ID, reaching
        // the shared error path below.
        missingId: {
            id = cn.veldera.poster.R.id.dps_banner_view;
            cn.veldera.poster.ui.widget.DpsBannerView dpsBannerView = ViewBindings.findChildViewById(view, id);
            if (dpsBannerView == null) {
                break missingId;
            }

            // The passed view must be a FrameLayout; any other root type fails this cast.
            return new ActivityMain2Binding((android.widget.FrameLayout) view, dpsBannerView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
