/*
 * Shows one web page in a WebView with JavaScript enabled, loading the URL passed in the "url"
 * intent extra.
 */
package cn.veldera.poster

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

class WebviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        // 获取传递的 URL
        val url = intent.getStringExtra("url") ?: ""

        // 初始化 WebView
        val webView: WebView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true // 允许 JavaScript（根据需求调整）
        webView.webViewClient = WebViewClient() // 处理页面加载事件

        // 加载 URL
        if (url.isNotEmpty()) {
            // A missing extra becomes an empty string, which leaves the WebView blank; the default
            // WebViewClient keeps navigation inside this WebView.
            webView.loadUrl(url)
        }
    }
}
