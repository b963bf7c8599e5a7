/*
 * Binds the view_dps_media layout into an existing parent. inflate adds the layout's views
 * directly to the parent and then binds the parent itself, so the binding's root is that parent
 * rather than a new view. bind requires an ImageView and a PlayerView by ID and throws a
 * NullPointerException naming the first one missing.
 */
package cn.veldera.poster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

public final class ViewDpsMediaBinding implements androidx.viewbinding.ViewBinding {
    private final android.view.View rootView;

    public final android.widget.ImageView imageView;

    public final com.google.android.exoplayer2.ui.PlayerView playerView;

    private ViewDpsMediaBinding(android.view.View rootView, android.widget.ImageView imageView,
            com.google.android.exoplayer2.ui.PlayerView playerView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.playerView = playerView;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }

    public static cn.veldera.poster.databinding.ViewDpsMediaBinding inflate(
            @NonNull android.view.LayoutInflater inflater, 
            @NonNull android.view.ViewGroup parent) {
        // The annotation is not enforced at runtime, so a null parent is rejected here with the
        // message "parent".
        if (parent == null) throw new NullPointerException("parent");
        // The two-argument inflate attaches to the non-null parent, so there is no separate root
        // to add.
        inflater.inflate(cn.veldera.poster.R.layout.view_dps_media, parent);
        // Binding the parent means the lookups search everything the parent holds, including views
        // it had before this inflation.
        return bind(parent);
    }

    public static cn.veldera.poster.databinding.ViewDpsMediaBinding bind(@NonNull android.view.View view) {
        int id;
        missingId: {
            id = cn.veldera.poster.R.id.image_view;
            android.widget.ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            id = cn.veldera.poster.R.id.player_view;
            com.google.android.exoplayer2.ui.PlayerView playerView = ViewBindings.findChildViewById(view, id);
            if (playerView == null) {
                break missingId;
            }

                // The view is stored as given with no cast, unlike the other bindings here, so any
                // View type works as root.
                return new ViewDpsMediaBinding(view, imageView, playerView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
