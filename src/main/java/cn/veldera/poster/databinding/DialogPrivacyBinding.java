/*
 * Binds the dialog_privacy layout. inflate builds the view tree, and bind finds the required
 * privacy TextView by ID and pairs it with the LinearLayout root. bind throws a
 * NullPointerException carrying the resource name when the TextView is missing.
 */
package cn.veldera.poster.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class DialogPrivacyBinding implements androidx.viewbinding.ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final android.widget.TextView privacyText;

    private DialogPrivacyBinding(android.widget.LinearLayout rootView, android.widget.TextView privacyText) {
        this.rootView = rootView;
        this.privacyText = privacyText;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }
    public static cn.veldera.poster.databinding.DialogPrivacyBinding inflate(android.view.LayoutInflater inflater) {
        // A null parent with false means the returned root is detached and carries no parent
        // layout parameters.
        return inflate(inflater, null, false);
    }
    public static cn.veldera.poster.databinding.DialogPrivacyBinding inflate(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the dialog layout's root is returned; it is added to the parent
        // only when attachToParent is true.
        android.view.View root = inflater.inflate(cn.veldera.poster.R.layout.dialog_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static cn.veldera.poster.databinding.DialogPrivacyBinding bind(View view) {
        int id;
        missingId: {
            id = cn.veldera.poster.R.id.privacy_text;
            android.widget.TextView privacyText = ViewBindings.findChildViewById(view, id);
            // A break leaves id set to privacy_text for the error message below.
            if (privacyText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another type fails this cast.
            return new DialogPrivacyBinding((android.widget.LinearLayout) view, privacyText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
