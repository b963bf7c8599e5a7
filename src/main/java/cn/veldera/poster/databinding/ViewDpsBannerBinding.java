/*
 * Binds the view_dps_banner layout. inflate builds the view tree, and bind finds the required
 * ViewPager2 by ID. bind returns an object with the FrameLayout root and the pager, or throws a
 * NullPointerException naming the missing ID.
 */
package cn.veldera.poster.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewDpsBannerBinding implements androidx.viewbinding.ViewBinding {
    private final android.widget.FrameLayout rootView;

    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    private ViewDpsBannerBinding(android.widget.FrameLayout rootView,
            androidx.viewpager2.widget.ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }
    public static cn.veldera.poster.databinding.ViewDpsBannerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static cn.veldera.poster.databinding.ViewDpsBannerBinding inflate(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so the banner's root is returned. It is attached to the parent only
        // when attachToParent is true, which needs a non-null parent.
        android.view.View root = inflater.inflate(cn.veldera.poster.R.layout.view_dps_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static cn.veldera.poster.databinding.ViewDpsBannerBinding bind(@androidx.annotation.NonNull View view) {
        int id;
        missingId: {
            id = cn.veldera.poster.R.id.view_pager;
            // A view with this ID but another class fails at this assignment rather than reaching
            // the null check.
            androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
            if (viewPager == null) {
                break missingId;
            }

                // The root must be a FrameLayout; another type fails this cast.
                return new ViewDpsBannerBinding((android.widget.FrameLayout) view, viewPager);
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
