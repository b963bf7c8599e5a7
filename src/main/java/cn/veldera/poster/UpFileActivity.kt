/*
 * Screen that, once location and storage permissions are held, calls dpsSdkStartUp, shows the
 * current network name, and in onSdkSuccess renders the poster URL from MYOUController's dpsAuther
 * as a QR code. Without those permissions, onCreate builds a centered circular authorize button
 * and hint in code and then waits. The permission result callback rechecks the permissions, runs
 * the same start path and hides those views. The wifiNameTextView, the tvCastCode label and the
 * two nullable permission views are the state shared between these steps, and dpsSdkClose runs on
 * destroy.
 */
package cn.veldera.poster

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import cn.veldera.core.MYOUController
import cn.veldera.lib.wozkit.NetHelper
import cn.veldera.lib.wozkit.WozLogger
import cn.veldera.poster.ui.UpFileActivityBase
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder

class UpFileActivity : UpFileActivityBase() {
    private lateinit var wifiNameTextView: TextView
    private lateinit var tvCastCode: TextView
    // Permission views, shown only while permissions are missing
    private var permissionHint: TextView? = null
    /**
     * Both stay null when permissions are already held at startup, which is why
     * onRequestPermissionsResult reaches them only through safe calls.
     */
    private var authorizeButton: Button? = null

    companion object {
        /**
         * Tags the request made in requestAllPermissions, so onRequestPermissionsResult ignores
         * results that belong to any other request.
         */
        private const val REQUEST_CODE_PERMISSIONS = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set initial state
        useBaseContentView(R.layout.activity_up_file)
        wifiNameTextView = findViewById(R.id.wifi_name)

        tvCastCode = findViewById(R.id.tv_cast_code)

        // The cast-code label stays hidden until onSdkSuccess makes it visible alongside the QR
        // image.
        tvCastCode.isVisible = false

        // Check permissions at startup
        if (hasRequiredPermissions()) {
            // Both permission groups are already granted, so the SDK starts and the network name
            // shows right away, and no permission UI is built.
            dpsSdkStartUp()
            showNetwork()
        } else {
            // Show the unauthorized state and an authorize button
            wifiNameTextView.text = "网络: 未授权"
            wifiNameTextView.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
            }

            val root = findViewById<ViewGroup>(android.R.id.content)
            // Size 150dp
            val sizePx = (150 * resources.displayMetrics.density).toInt()
            // Pixel sizes scale by screen density; at density 2.0 the button is 300 px across and
            // the ring is 8 px wide.
            val strokePx = (4 * resources.displayMetrics.density).toInt()
            // Colors
            val unfocusedBgColor = "#E53935"
            // ARGB hex for a partly transparent white, reused below as the hint text colour.
            val unfocusedBorderColor = "#B3FFFFFF"
            val focusedBgColor = "#FF3B30"
            val focusedBorderColor = "#FFFFFFFF"

            // Normal (unfocused) background with stroke
            val bgUnfocused = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(unfocusedBgColor))
                setStroke(strokePx, Color.parseColor(unfocusedBorderColor))
            }

            // Focused background: strong accent + white ring
            val bgFocused = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(focusedBgColor))
                setStroke(strokePx, Color.parseColor(focusedBorderColor))
            }

            // Circular authorize button
            val button = Button(this).apply {
                text = "🔒  授权"
                textSize = 20f
                setTextColor(ContextCompat.getColor(this.context, android.R.color.white))
                setTypeface(typeface, Typeface.BOLD)
                isFocusable = true
                isFocusableInTouchMode = true
                isClickable = true
                background = bgUnfocused
                // 固定像素尺寸（防止被样式系统覆写）
                minWidth = sizePx
                // The minimum sizes stop the button shrinking below sizePx, and the wrapper's
                // layout params below fix it at exactly sizePx square, which keeps the oval
                // background a circle.
                minHeight = sizePx
                setPadding(0, 0, 0, 0)
                // This value is overwritten a few lines down by baseZ / 2.
                translationZ = 4f * resources.displayMetrics.density
                setOnClickListener { requestAllPermissions() }
                // Play click SFX on TV
                isSoundEffectsEnabled = true
                // Elevation and translationZ give a raised look
                val baseZ = 8f * resources.displayMetrics.density
                // At density 2.0, baseZ is 16 px, giving 16 elevation and 8 translationZ at rest,
                // and 25.6 and 16 while focused under this listener.
                elevation = baseZ
                translationZ = baseZ / 2f
                onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        v.animate().scaleX(1.06f).scaleY(1.06f).setDuration(120).start()
                        // Stronger elevation when focused
                        v.elevation = baseZ * 1.6f
                        v.translationZ = baseZ
                        v.background = bgFocused
                    } else {
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start()
                        v.elevation = baseZ
                        v.translationZ = baseZ / 2f
                        v.background = bgUnfocused
                    }
                }
            }

            // Secondary hint text under the button
            val hint = TextView(this).apply {
                text = "位置权限：读取 Wi‑Fi 名称\n存储权限：访问本地文件"
                textSize = 14f
                setTextColor(Color.parseColor(unfocusedBorderColor))
                gravity = Gravity.CENTER
                isFocusable = false
            }

            // Container column: button above hint
            val column = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
            }

            // Center the circular button
            val btnWrapper = FrameLayout(this).apply {
                addView(button, FrameLayout.LayoutParams(sizePx, sizePx).apply {
                    gravity = Gravity.CENTER
                })
            }

            column.addView(btnWrapper)
            val hintParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (12 * resources.displayMetrics.density).toInt()
            }
            column.addView(hint, hintParams)
            // Kept so the permission result callback can hide them after a grant; the column and
            // wrapper containers stay attached.
            permissionHint = hint
            authorizeButton = button

            // Center the column in the root content
            root.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // android.R.id.content is a FrameLayout, so these params with CENTER gravity place
                // the column over the middle of the inflated layout.
                gravity = Gravity.CENTER
            })

            // 进入时：只把焦点给「授权」按钮
            button.apply {
                isFocusable = true
                // Because the button is not focusable in touch mode, a touch tap clicks it without
                // taking focus, while D-pad navigation can still focus it; requestFocus gives it
                // the initial focus.
                isFocusableInTouchMode = false
                requestFocus()
                // 处理 TV 端的选中样式
                onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        // This listener replaces the one set when the button was built, so from
                        // here on focus only scales the button and swaps its background, while
                        // elevation stays at its resting values.
                        v.animate().scaleX(1.06f).scaleY(1.06f).setDuration(120).start()
                        v.background = bgFocused
                    } else {
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120).start()
                        v.background = bgUnfocused
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Rechecks the actual permission state instead of reading grantResults, so the same
            // either-or rule per group as at startup decides; for example, coarse location plus
            // read storage is enough.
            val granted = hasRequiredPermissions()
            if (granted) {
                dpsSdkStartUp()
                showNetwork()
                // Hide the permission views once authorized
                authorizeButton?.visibility = View.GONE
                permissionHint?.visibility = View.GONE
                // showNetwork() already disables WiFi op and sets non-clickable style.
            } else {
                // The permission views stay on screen, so the user can press the button and ask
                // again.
                Toast.makeText(this, "未授予必要权限，部分功能受限。", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        val fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Either precision of location counts as granted.
        return fine == PackageManager.PERMISSION_GRANTED || coarse == PackageManager.PERMISSION_GRANTED
    }

    private fun hasStoragePermission(): Boolean {
        val read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Either read or write access counts as storage permission.
        return read == PackageManager.PERMISSION_GRANTED || write == PackageManager.PERMISSION_GRANTED
    }

    private fun hasRequiredPermissions(): Boolean {
        return hasLocationPermission() && hasStoragePermission()
    }

    private fun requestAllPermissions() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Asks for all four permissions at once; the answer arrives in onRequestPermissionsResult
        // under REQUEST_CODE_PERMISSIONS.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS)
    }

    /**
     * Fetches the poster URL, logs it, reveals the cast-code label and draws the URL as a QR code.
     */
    override fun onSdkSuccess() {
        val dpsAuther = MYOUController.of(application).dpsAuther
        val sUrl = dpsAuther.GetPosterUrl()
        WozLogger.e(sUrl)


        val scanQRCodeView = findViewById<ImageView>(R.id.up_file_qr_code)

        // The label is shown even if the encoding below fails.
        tvCastCode.isVisible = true

        try {
            // A WriterException from generateQRCode is only printed, so a failed encode leaves the
            // image view without a QR bitmap.
            scanQRCodeView.setImageBitmap(generateQRCode(sUrl))
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    /**
     * Encodes the text into a 512x512 QR bit matrix and turns it into a bitmap with the
     * journeyapps encoder; zxing throws WriterException if it cannot encode the text.
     */
    private fun generateQRCode(text: String): Bitmap {
        val hints: MutableMap<EncodeHintType, Any> = HashMap()
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        // A one-module quiet zone, smaller than the zxing default of four, lets the code fill more
        // of the 512 px square.
        hints[EncodeHintType.MARGIN] = 1
        // Level H tolerates roughly 30% damage to the code at the cost of a denser symbol.
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H // 最高纠错级别
        val writer = MultiFormatWriter()
        val bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 512, 512, hints)

        val barcodeEncoder = BarcodeEncoder()
        return barcodeEncoder.createBitmap(bitMatrix)
    }

    @SuppressLint("SetTextI18n")
    private fun showNetwork() {
        val helper = NetHelper(applicationContext)
        // Connection types: -1 none, 0 mobile, 1 Wi-Fi, 9 ethernet
        var wifiTitle = when (helper.connectedType) {
            -1 -> {
                // Only the no-connection case warns the user; the label text is still set below.
                Toast.makeText(applicationContext, "未连接网络，投屏服务未启动!", Toast.LENGTH_LONG).show()
                "未连接网络!"
            }
            ConnectivityManager.TYPE_WIFI -> {
                val wifiName = helper.WifiName()
                // Android reports "<unknown ssid>" when it cannot read the SSID, for example
                // without location permission; the case-insensitive check maps that to the
                // unknown-network label.
                if (wifiName.contains("unknown ssid", true)) "未知网络" else wifiName
            }
            ConnectivityManager.TYPE_MOBILE -> "移动网络"
            ConnectivityManager.TYPE_ETHERNET -> "有线网络"
            else -> "未知网络"
        }

        // WiFi网络名称不允许被操作
        wifiNameTextView.apply {
            // showNetwork also runs after a grant, so these resets clear any focus or click
            // behaviour on the label and keep D-pad focus off it.
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = false
            setOnClickListener(null)
            // Clear any focus change listeners set previously
            setOnFocusChangeListener(null)
            // Visually de-emphasize to indicate non-interactive status
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
        }
        wifiNameTextView.text = "网络: $wifiTitle"
    }

    override fun onDestroy() {
        // The SDK is closed before the base class finishes destroying the activity.
        dpsSdkClose()
        super.onDestroy()
    }
}
