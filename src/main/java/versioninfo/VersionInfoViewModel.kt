package versioninfo

import android.app.Application
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.crypto.CryptoUtil

/**
 * The version page's state: whether its download receiver is registered, the hardware id its
 * long click copies, and the build text of its route-info row.
 */
class VersionInfoViewModel(application: Application) : AndroidViewModel(application) {

    /** Set once the download receiver is registered, so it is registered and removed once. */
    var flag: Boolean = false

    val hardwareId: String = CryptoUtil.getDeviceId(application) ?: ""

    /** The installed build as "versionName.versionCode"; empty when the package can't be read. */
    fun getVersionText(context: Context): String = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        "${info.versionName}.${PackageInfoCompat.getLongVersionCode(info)}"
    } catch (e: Exception) {
        ""
    }

    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            VersionInfoViewModel(application) as T
    }
}
