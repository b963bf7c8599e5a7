package cn.veldera.core

import android.content.Context
import cn.veldera.lib.POCO.StartUpCfg
import cn.veldera.lib.wozapi.model2.DpsAppNetInfo
import com.garnelor.engine.DlnaEngine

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
        if (MYOUController.of(context).GetStartUpCfg() != null) MYOUController.of(context).Close()
        DlnaEngine.reset()
    }
}
