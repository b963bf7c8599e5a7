package cn.veldera.poster.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import cn.veldera.core.MYOUController
import cn.veldera.lib.POCO.DpsActionRequest
import cn.veldera.lib.POCO.StartUpCfg
import cn.veldera.lib.RxEventBus
import cn.veldera.poster.R
import cn.veldera.poster.db.DpsMediaDbKit
import cn.veldera.poster.model.DpsMediaItem
import io.reactivex.disposables.Disposable
import kotlin.time.Duration.Companion.seconds

/**
 * 上传页基类：启动和关闭投屏SDK，页面显示期间接收手机投来的海报列表(dps://poster)
 */
open class UpFileActivityBase : BaseActivity() {
    private var startUp: Disposable? = null

    fun useBaseContentView(layoutResID: Int) {
        setContentView(layoutResID)
    }

    fun dpsSdkStartUp() {
        val cfg = StartUpCfg().apply {
            // 由平台签发，未配置时授权检查不通过
            AppSecret = ""
            IsPoster = true
            IsEnableLocaldmc = true
            IsEnableLocaldms = false
            IsShowLogger = true
            LoggerType = 1
            MediaServerName = getString(R.string.app_name)
        }
        startUp = MYOUController.of(application).StartService(cfg).subscribe({ ok ->
            if (ok) onSdkSuccess() else showSdkError("授权失败")
        }, { e -> showSdkError(e.message ?: e.toString()) })
    }

    fun dpsSdkClose() {
        // Close needs the configuration that StartService stored, so it is called only after a start.
        startUp?.let {
            it.dispose()
            MYOUController.of(application).Close()
        }
    }

    open fun onSdkSuccess() {
    }

    private fun showSdkError(msg: String) {
        Toast.makeText(this, "投屏服务启动失败: $msg", Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        RxEventBus.of().on(ACTION_KEY) { onPosterAction(it) }
    }

    override fun onPause() {
        RxEventBus.of().un(ACTION_KEY)
        super.onPause()
    }

    /**
     * parameter: {"items":[{"type":1,"link":"http://...","duration":10}]}, duration in seconds
     */
    private fun onPosterAction(request: DpsActionRequest) {
        if (request.action != ACTION_KEY) return
        val items = DpsActionRequest.parseBody(request.parameter)["items"] as? List<*>
        if (items.isNullOrEmpty()) return
        val db = DpsMediaDbKit(applicationContext)
        for (item in items) {
            val map = item as? Map<*, *> ?: continue
            val type = (map["type"] as? Number)?.toInt() ?: 0
            val duration = (map["duration"] as? Number)?.toDouble() ?: 0.0
            db.insertMediaItem(DpsMediaItem(type, map["link"]?.toString() ?: "", duration.seconds))
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("isOk", true))
        finish()
    }

    companion object {
        private const val ACTION_KEY = "poster"
    }
}
