/*
 * Binds the activity_up_file layout. inflate builds the view tree, and bind casts the root to
 * ConstraintLayout, looks up eight required children by ID in a fixed order and packs them with
 * the root into one object. Lookup stops at the first missing child, whose resource name goes into
 * a NullPointerException.
 */
package cn.veldera.poster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

public final class ActivityUpFileBinding implements androidx.viewbinding.ViewBinding {
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Same object as the root returned by getRoot, since bind passes the root for both.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout main;

    public final android.widget.TextView qrcodeDpsCompany;

    public final android.widget.LinearLayout qrcodeDpsContainer;

    public final android.widget.TextView qrcodeDpsIcp;

    public final android.widget.ImageView qrcodeDpsIv;

    public final android.widget.TextView qrcodeDpsLabel;

    public final android.widget.TextView tvCastCode;

    public final android.widget.ImageView upFileQrCode;

    public final android.widget.TextView wifiName;

    private ActivityUpFileBinding(androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.constraintlayout.widget.ConstraintLayout main, android.widget.TextView qrcodeDpsCompany,
            android.widget.LinearLayout qrcodeDpsContainer, android.widget.TextView qrcodeDpsIcp,
            android.widget.ImageView qrcodeDpsIv, android.widget.TextView qrcodeDpsLabel,
            android.widget.TextView tvCastCode, android.widget.ImageView upFileQrCode, android.widget.TextView wifiName) {
        this.rootView = rootView;
        this.main = main;
        this.qrcodeDpsCompany = qrcodeDpsCompany;
        this.qrcodeDpsContainer = qrcodeDpsContainer;
        this.qrcodeDpsIcp = qrcodeDpsIcp;
        this.qrcodeDpsIv = qrcodeDpsIv;
        this.qrcodeDpsLabel = qrcodeDpsLabel;
        this.tvCastCode = tvCastCode;
        this.upFileQrCode = upFileQrCode;
        this.wifiName = wifiName;
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static cn.veldera.poster.databinding.ActivityUpFileBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        // Passes a null parent, so nothing is attached and no parent layout parameters apply.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static cn.veldera.poster.databinding.ActivityUpFileBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so the call returns the layout root itself, then adds it to the
        // parent only when asked. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(cn.veldera.poster.R.layout.activity_up_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static cn.veldera.poster.databinding.ActivityUpFileBinding bind(@androidx.annotation.NonNull View view) {
        int id;
        missingId: {
            // The cast happens before any lookup, so a root of another type fails with
            // ClassCastException even if every child is present.
            androidx.constraintlayout.widget.ConstraintLayout rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) view;
            // Each step sets id before searching, so after a break id names the first missing
            // view, and the error reports only that one.
            id = cn.veldera.poster.R.id.qrcode_dps_company;
            android.widget.TextView qrcodeDpsCompany =
                ViewBindings.findChildViewById(view, id);
            if (qrcodeDpsCompany == null) {
                break missingId;
            }

            // The container is typed as LinearLayout; a view with this ID but another class fails
            // at this assignment rather than reaching the null check.
            id = cn.veldera.poster.R.id.qrcode_dps_container;
            android.widget.LinearLayout qrcodeDpsContainer =
                ViewBindings.findChildViewById(view, id);
            if (qrcodeDpsContainer == null) {
                break missingId;
            }

            id = cn.veldera.poster.R.id.qrcode_dps_icp;
            android.widget.TextView qrcodeDpsIcp =
                ViewBindings.findChildViewById(view, id);
            if (qrcodeDpsIcp == null) {
                break missingId;
            }

            // Two ImageViews are required: the QR image here and the upload QR code further down.
            id = cn.veldera.poster.R.id.qrcode_dps_iv;
            android.widget.ImageView qrcodeDpsIv =
                ViewBindings.findChildViewById(view, id);
            if (qrcodeDpsIv == null) {
                break missingId;
            }

            id = cn.veldera.poster.R.id.qrcode_dps_label;
            android.widget.TextView qrcodeDpsLabel =
                ViewBindings.findChildViewById(view, id);
            if (qrcodeDpsLabel == null) {
                break missingId;
            }

            id = cn.veldera.poster.R.id.tv_cast_code;
            android.widget.TextView tvCastCode =
                ViewBindings.findChildViewById(view, id);
            if (tvCastCode == null) {
                break missingId;
            }

            id = cn.veldera.poster.R.id.up_file_qr_code;
            android.widget.ImageView upFileQrCode =
                ViewBindings.findChildViewById(view, id);
            if (upFileQrCode == null) {
                break missingId;
            }

            // The last lookup; passing it means all eight children exist.
            id = cn.veldera.poster.R.id.wifi_name;
            android.widget.TextView wifiName =
                ViewBindings.findChildViewById(view, id);
            if (wifiName == null) {
                break missingId;
            }

            // rootLayout fills both the private root and the public main field.
            return new ActivityUpFileBinding(rootLayout,
                rootLayout, qrcodeDpsCompany, qrcodeDpsContainer,
                qrcodeDpsIcp, qrcodeDpsIv, qrcodeDpsLabel, tvCastCode, upFileQrCode, wifiName);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its resource
        // name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
