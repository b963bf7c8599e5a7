package cn.veldera.core

import android.content.Context
import android.os.Looper
import cn.veldera.lib.POCO.StartUpCfg
import cn.veldera.lib.wozapi.model2.DpsAppNetInfo
import com.garnelor.application.GarneLorUtil
import com.garnelor.engine.DlnaEngine
import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import org.robolectric.Shadows.shadowOf

fun sdkCfg(dms: Boolean = false) = StartUpCfg().apply {
    AppSecret = "s"; IsEnableLocaldmc = true; IsEnableLocaldms = dms; LoggerType = 1; MediaServerName = "Hall"
}

/** Waits up to 5 s for [done], running the main looper's posted work meanwhile. */
fun until(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Subscribes and waits for the end, which may be delivered on the main looper. */
fun <T> Observable<T>.settle(): TestObserver<T> = test().also { t -> until { t.isTerminated } }

/**
 * Tests begin behind the licence check: StartService applies the configuration, and the test hands the SDK its own
 * licence answer through the private startService, as the check would on success.
 */
object SdkStart {
    fun behindLicence(context: Context, cfg: StartUpCfg?, licence: DpsAppNetInfo = DpsAppNetInfo(7, true)): MYOUController {
        val sdk = MYOUController.of(context) as MYOUController
        // null: the configuration that the app's own StartService applied stays
        if (cfg != null) sdk.StartService(cfg)
        MYOUController::class.java.getDeclaredMethod("startService", DpsAppNetInfo::class.java)
            .apply { isAccessible = true }.invoke(sdk, licence)
        return sdk
    }

    /** The SDK, the device lists and the stand-in engine are process-wide: each test leaves them as it found them. */
    fun close(context: Context) {
        val sdk = MYOUController.of(context).SetDmcBrowserListener(null).SetPushReady(null)
        if (sdk.GetStartUpCfg() != null) sdk.Close()
        // Close keeps the render, the content device and the licence answer
        for (f in listOf("mRender", "mCurrentContentDevice", "dpsAppNetInfo"))
            MYOUController::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        GarneLorUtil.remoteDMRIp = null
        GarneLorUtil.remoteDMRPort = 0
        DlnaEngine.reset()
    }
}
