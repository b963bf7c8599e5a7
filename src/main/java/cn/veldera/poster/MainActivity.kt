/*
 * Shows stored media in a banner and sends the user to an upload screen when the store is empty.
 * onCreate wipes the media store, sets up logging and registers a result launcher, then calls
 * reloadData2UI, which gets the list from getMediaItem. An empty list launches UpFileActivity
 * through that launcher. A RESULT_OK return with a true isOk extra reloads the list into the
 * banner. The launcher must be registered before the first reload, since getMediaItem may use it.
 */
package cn.veldera.poster

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import cn.veldera.lib.wozkit.Logger.LogcatLogAdapter
import cn.veldera.lib.wozkit.WozLogger
import cn.veldera.poster.databinding.ActivityMain2Binding
import cn.veldera.poster.db.DpsMediaDbKit
import cn.veldera.poster.model.DpsMediaItem
import cn.veldera.poster.ui.BaseActivity
import cn.veldera.poster.ui.widget.DpsBannerView

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMain2Binding
    private lateinit var dpsBannerView: DpsBannerView
    private lateinit var upFileActivityLauncher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMain2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        dpsBannerView = findViewById(R.id.dps_banner_view)

        // Every start empties the store, so the first reload below finds no items and opens the
        // upload screen.
        DpsMediaDbKit(applicationContext).clearAllMediaItems()
        //开启调试
        WozLogger.isDebug = true
        //清空日志插件
        WozLogger.clearLogAdapters()
        //增加日志插件
        WozLogger.addLogAdapter(LogcatLogAdapter())

        // 使用 Activity Result API 处理返回结果
        upFileActivityLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result
                    ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        val resultData = result.data
                        // A missing intent and a missing extra both count as false, so the banner
                        // is refreshed only on an explicit success flag.
                        val isOk = resultData?.getBooleanExtra("isOk", false) ?: false
                        if (isOk) {
                            reloadData2UI()
                        }
                    }
                }
        reloadData2UI()
    }

    private fun getMediaItem(): List<DpsMediaItem> {
        val list = DpsMediaDbKit(applicationContext).getAllMediaItems()
        if (list.isEmpty()) {
            // 跳转到UpFileActivity进行文件上传
            val intent = Intent(this, UpFileActivity::class.java)
            upFileActivityLauncher.launch(intent)
        }
        return list
    }

    private fun reloadData2UI() {
        var list = getMediaItem()
        // setMediaList is skipped for an empty list, which also happens when the upload screen has
        // just been launched.
        if (list.isNotEmpty()) {
            dpsBannerView.setMediaList(list)
        }
    }
}
