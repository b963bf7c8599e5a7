/*
 * Gates app entry on privacy consent tied to the installed version code. onCreate compares the
 * stored agreed version with the current one and either forwards straight to MainActivity or shows
 * a consent dialog. The dialog's HTML links become spans that open WebviewActivity with the link
 * as the url extra. Agreeing stores the current version in privacy_prefs before moving on, so a
 * new version code asks again, and refusing finishes the activity. The buttons are styled and made
 * focusable after the dialog is shown.
 */
package cn.veldera.poster

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_splash)
        // Pads the root view by the system bar insets so content laid out edge to edge stays clear
        // of the bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        if (hasAgreedCurrentVersion()) {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing takes the splash off the back stack, so Back from MainActivity does not
            // return here.
            finish()
        } else {
            showPrivacyDialog()
        }
    }

    private fun currentAppVersion(): Long {
        return try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            try {
                // Reads longVersionCode by reflection; any exception, such as the field being
                // absent, falls back to the older int versionCode.
                val field = pInfo.javaClass.getDeclaredField("longVersionCode")
                field.getLong(pInfo)
            } catch (e: Exception) {
                @Suppress("DEPRECATION")
                pInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Zero marks an unknown version, which hasAgreedCurrentVersion never treats as agreed.
            0L
        }
    }

    private fun prefs() = getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)

    private fun hasAgreedCurrentVersion(): Boolean {
        val saved = prefs().getLong("agreed_version", -1)
        val current = currentAppVersion()
        // The default -1 means no stored agreement. Example: saved 5 and current 5 gives true.
        // After an update to 6, the saved 5 no longer matches and the dialog shows again. A
        // current of 0 always gives false.
        return saved == current && current > 0
    }

    private fun saveAgreedCurrentVersion() {
        val current = currentAppVersion()
        // apply writes to disk in the background, but the new value is visible at once to later
        // reads in this process.
        prefs().edit().putLong("agreed_version", current).apply()
    }

    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 rounds to nearest: density 1.5 with 8 dp gives 12.5, truncated to 12 px;
        // density 2.0 with 12 dp gives 24.5, so 24 px.
        return (dp * scale + 0.5f).toInt()
    }

    private fun showPrivacyDialog() {
        val act = this
        val inflater = LayoutInflater.from(act)
        val view = inflater.inflate(R.layout.dialog_privacy, null)
        val tv = view.findViewById<TextView>(R.id.privacy_text)

        // The overload taking FROM_HTML_MODE_LEGACY exists from API 24 (N); older devices use the
        // single-argument form.
        val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                "欢迎安装海报投屏APP，在使用前请仔细阅读<a href='http://vendor.example/protocol/service.html'>《用户协议》</a>和<a href='http://vendor.example/protocol/poster.html'>《隐私政策》</a>的条款内容，帮助你了解我们为你提供的服务以及收集处理个人信息的方式。点击“同意”按钮代表你已同意前述协议。",
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(
                "欢迎安装海报投屏APP，在使用前请仔细阅读<a href='http://vendor.example/protocol/service.html'>《用户协议》</a>和<a href='http://vendor.example/protocol/poster.html'>《隐私政策》</a>的条款内容，帮助你了解我们为你提供的服务以及收集处理个人信息的方式。点击“同意”按钮代表你已同意前述协议。"
            )
        }

        // 读取所有 URLSpan，替换为应用内跳转
        val spannable = SpannableString(html)
        val urlSpans = spannable.getSpans(0, spannable.length, android.text.style.URLSpan::class.java)
        for (span in urlSpans) {
            // Start and end are read before removeSpan, since a removed span no longer reports its
            // range; both new spans reuse that exact range.
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            // The url is captured per span, so each link opens its own address.
            val url = span.url
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(act, WebviewActivity::class.java)
                    intent.putExtra("url", url)
                    act.startActivity(intent)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(Color.BLUE),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        tv.text = spannable
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv.movementMethod = LinkMovementMethod.getInstance()

        val dialog = AlertDialog.Builder(act)
            .setTitle("隐私协议与用户协议")
            .setView(view)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                saveAgreedCurrentVersion()
                // The version was saved just above, so the next launch with this version code goes
                // straight to MainActivity.
                act.startActivity(Intent(act, MainActivity::class.java))
                act.finish()
            }
            .setNegativeButton("不同意") { _, _ ->
                act.finish() // 退出应用
            }
            .create()

        // 先显示，确保可安全获取按钮
        dialog.show()

        // 将弹窗背景设为白色
        dialog.window?.setBackgroundDrawableResource(android.R.color.white)

        // 将弹窗标题设为黑色
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.setTextColor(Color.BLACK)

        // 配置按钮为可见可聚焦，并加上焦点放大效果
        val btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

        if (btnPositive != null) {
            btnPositive.isFocusable = true
            btnPositive.isFocusableInTouchMode = true
            btnPositive.setBackgroundResource(R.drawable.dialog_button_bg)
            btnPositive.setTextColor(ContextCompat.getColorStateList(act, R.color.dialog_button_text))
            // 按钮内边距加大
            val px12 = dpToPx(12)
            val py8 = dpToPx(8)
            btnPositive.setPadding(px12, py8, px12, py8)
            // 与左侧按钮间距
            val lp = btnPositive.layoutParams
            if (lp is android.view.ViewGroup.MarginLayoutParams) {
                val gap = dpToPx(8)
                // Only MarginLayoutParams carry margins; other types are left as they are. 8 dp on
                // both sides keeps a gap between the two buttons.
                lp.setMargins(gap, lp.topMargin, gap, lp.bottomMargin)
                btnPositive.layoutParams = lp
            }
            // A focused button grows to 1.06 times its size and returns to 1.0 when focus leaves.
            btnPositive.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                val scale = if (hasFocus) 1.06f else 1.0f
                v.scaleX = scale
                v.scaleY = scale
            }
            // Posted to the button's message queue so the focus request runs after the current
            // setup work, leaving Agree as the initially focused button.
            btnPositive.post { btnPositive.requestFocus() }
        }

        if (btnNegative != null) {
            btnNegative.isFocusable = true
            btnNegative.isFocusableInTouchMode = true
            btnNegative.setBackgroundResource(R.drawable.dialog_button_bg)
            btnNegative.setTextColor(ContextCompat.getColorStateList(act, R.color.dialog_button_text))
            // 按钮内边距加大
            val px12 = dpToPx(12)
            val py8 = dpToPx(8)
            btnNegative.setPadding(px12, py8, px12, py8)
            // 确保按钮两侧有间距
            val lp = btnNegative.layoutParams
            (lp as? android.view.ViewGroup.MarginLayoutParams)?.let {
                val gap = dpToPx(8)
                it.setMargins(gap, it.topMargin, gap, it.bottomMargin)
                btnNegative.layoutParams = it
            }
            btnNegative.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                val scale = if (hasFocus) 1.06f else 1.0f
                v.scaleX = scale
                v.scaleY = scale
            }
        }
    }
}
