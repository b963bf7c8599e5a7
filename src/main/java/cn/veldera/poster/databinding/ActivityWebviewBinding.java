/*
 * Binds the activity_webview layout. inflate builds the view tree, and bind finds the single
 * required WebView by ID. bind returns an object with the FrameLayout root and that WebView, or
 * throws a NullPointerException naming the ID when it is missing.
 */
package cn.veldera.poster.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ActivityWebviewBinding implements androidx.viewbinding.ViewBinding {
    private final android.widget.FrameLayout rootView;

    public final android.webkit.WebView webview;

    private ActivityWebviewBinding(android.widget.FrameLayout rootView, android.webkit.WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }
    public static cn.veldera.poster.databinding.ActivityWebviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static cn.veldera.poster.databinding.ActivityWebviewBinding inflate(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so the layout root is returned, then adds it to the parent only when
        // attachToParent is true.
        android.view.View root = inflater.inflate(cn.veldera.poster.R.layout.activity_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static cn.veldera.poster.databinding.ActivityWebviewBinding bind(View view) {
        // With only one lookup, the error is thrown in place instead of through a labeled block.
        int id = cn.veldera.poster.R.id.webview;
        android.webkit.WebView webview = ViewBindings.findChildViewById(view, id);
        if (webview == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a FrameLayout; another type fails this cast.
        return new ActivityWebviewBinding((android.widget.FrameLayout) view, webview);
    }

}
