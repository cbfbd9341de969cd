/*
 * Declares native 3D rendering calls for thread setup, preparation, per-frame drawing, updates and
 * teardown.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
object KwEngineMv3dJni {

    external fun MV3D_SetNeedsCreateThread(enable: Boolean)
    external fun MV3D_RenderPrepare()
    external fun MV3D_RenderDestory()
    external fun MV3D_Render()
    external fun MV3D_RenderUpdate()


}
