/*
 * Sends control commands to other head-unit components as broadcast Intents and reads device state
 * from Settings.System and a phonebook content provider. Most commands are plain strings wrapped
 * by buildIntent into one shared action, while dialing, frequency setting and ARM volume state use
 * their own actions with typed extras. The class keeps no state between calls; each method uses
 * the Context it is given. tuneRadio depends on order: the band command goes out first, and the
 * frequency follows 500 ms later on a background coroutine.
 */
package app.radio

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import app.navi.repository.ContactInfo
import app.navi.repository.DoorSide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 負責所有廣播發送和系統服務呼叫
 */
class RadioBroadcaster {

    /**
     * 構建廣播 Intent
     */
    private fun buildIntent(extra: String?): Intent {
        // Every string command in this class goes through here, so radio, volume, mute, panoramic
        // and power commands all share this action and the "command" extra key.
        return Intent("txz.action.smartadapter.SEND").apply {
            putExtra("command", extra)
        }
    }

    private fun log(message: String) {
        Log.d("mylog", message)
    }

    /**
     * 發送電台換台指令
     * isPrevious: true = 上一台, false = 下一台
     */
    fun sendTurnStation(context: Context, isPrevious: Boolean) {
        val extra = if (isPrevious) {
            "wakeup_key_turn_in_previous_station"
        } else {
            "wakeup_key_turn_in_next_station"
        }
        context.sendBroadcast(buildIntent(extra))
    }

    /**
     * 發送電台搜台指令
     * isBackward: true = 向後搜, false = 向前搜
     */
    fun sendRadioSearch(context: Context, isBackward: Boolean) {
        val extra = if (isBackward) {
            "wakeup_key_radio_search_back"
        } else {
            "wakeup_key_radio_search_forward"
        }
        context.sendBroadcast(buildIntent(extra))
    }


    /**
     * 發送音量鍵指令
     * isIncrease: true = 音量增加, false = 音量減少
     */
    fun sendVolumeKey(context: Context, isIncrease: Boolean) {
        val extra = if (isIncrease) {
            "wakeup_key_volume_up"
        } else {
            "wakeup_key_volume_down"
        }
        context.sendBroadcast(buildIntent(extra))
    }

    // ==================== 電話功能 ====================

    /**
     * HFP 操作類型枚舉
     */
    enum class CallOperation(val code: Int) {
        /**
         * The receiver gets this numeric code in extra_hfp_operation, not the enum name.
         */
        DIAL(1),
        HANGUP(2),
        ANSWER(3)
    }

    /**
     * 發送撥號廣播
     */
    fun dialNumber(context: Context, number: String) {
        val intent = Intent("com.nwd.bluetooth.hfp.operation").apply {
            putExtra("extra_hfp_callnum", number)
            putExtra("extra_hfp_operation", CallOperation.DIAL.code)
        }
        context.sendBroadcast(intent)
    }

    /**
     * 從系統電話簿提供者讀取聯絡人資料
     */
    fun fetchPhoneBook(context: Context): List<ContactInfo> {
        // Any exception from the settings lookup or the query is logged and turned into an empty
        // list, so callers only ever see missing contacts, never an error.
        return try {
            val contacts = mutableListOf<ContactInfo>()
            val resolver = context.contentResolver

            // 取得當前配對的藍牙裝置 MAC 地址
            val btMacAddress = Settings.System.getString(resolver, "bt_mac_address")
            // With no current device MAC there is nothing to filter on, so an empty list is
            // returned before any query.
            if (btMacAddress.isNullOrEmpty()) {
                return contacts
            }

            val columns = arrayOf("phonebook_name", "phonebook_number", "phonebook_mac")
            // Only rows whose phonebook_mac equals the current device MAC come back, so each
            // paired phone sees only its own contacts.
            val cursor = resolver.query(
                Uri.parse("content://com.nwd.bt.provider/phonebook"),
                columns,
                "phonebook_mac=?",
                arrayOf(btMacAddress),
                null
            )

            cursor?.let {
                // The loop runs by row count rather than by moveToNext's result; indexes 0 and 1
                // follow the columns array, giving name then number, and a null cursor leaves the
                // list empty.
                it.moveToFirst()
                for (i in 0 until it.count) {
                    val name = it.getString(0)
                    val number = it.getString(1)
                    contacts.add(ContactInfo(name, number))
                    it.moveToNext()
                }
                it.close()
            }

            contacts
        } catch (e: Exception) {
            e.printStackTrace()
            log("fetchPhoneBook exception: " + e.message)
            emptyList()
        }
    }

    /**
     * 檢查藍牙狀態
     */
    fun isBluetoothOn(context: Context): Boolean {
        // getInt without a default throws SettingNotFoundException when the key is absent; any
        // positive value counts as on, so 1 and 2 both return true.
        val state = Settings.System.getInt(
            context.contentResolver,
            "key_bt_state"
        )
        return state > 0
    }

    /**
     * 檢查是否靜音
     */
    fun isMuted(context: Context): Boolean {
        // Only exactly 1 means muted; 0, 2 or any other value reads as unmuted, and a missing key
        // throws as in isBluetoothOn.
        val muteState = Settings.System.getInt(
            context.contentResolver,
            "mcu_mute_state"
        )
        return muteState == 1
    }

    // 直接調諧電台（FM/AM + 頻率）
    fun tuneRadio(context: Context, isFm: Boolean, freq: Int) {
        // 1. 切換頻段
        val bandCmd = if (isFm) "wakeup_key_band_fm" else "wakeup_key_band_am"
        context.sendBroadcast(buildIntent(bandCmd))

        // 2. 等待頻段切換完成後設定頻率（在背景執行）
        CoroutineScope(Dispatchers.Default).launch {
            // This wait gives the band switch time to finish before the frequency arrives; freq is
            // passed on unchanged as an int.
            delay(500L)
            val freqIntent = Intent("com.nwd.action.ACTION_SET_RADIO_FREQUENCE").apply {
                putExtra("extra_radio_frequence", freq)
            }
            context.sendBroadcast(freqIntent)
        }
    }

    /**
     * 發送靜音/取消靜音
     */
    fun sendMute(context: Context, mute: Boolean) {
        val command = if (mute) "wakeup_key_mute" else "wakeup_key_un_mute"
        context.sendBroadcast(buildIntent(command))
    }

    /**
     * 發送 360 全景模式
     */
    fun sendView360Mode(context: Context, view360Mode: DoorSide) {
        // The when is exhaustive over DoorSide, so adding a side forces a new command string here.
        val command = when(view360Mode) {
            DoorSide.OPEN -> "OpenPanoramic"
            DoorSide.CLOSE -> "ClosePanoramic"
            DoorSide.FRONT -> "frontview"
            DoorSide.REAR -> "rearview"
            DoorSide.LEFT -> "leftview"
            DoorSide.RIGHT -> "rightview"
        }
        context.sendBroadcast(buildIntent(command))
    }

    /**
     * ARM 音量狀態
     */
    enum class VolumeState(private val code: Int) {
        START(1), END(0)
    }
    /**
     * 發送 ARM 音量狀態指令
     */
    fun setArmVolumeState(context: Context, isOn: Boolean, isIntercom: Boolean) {
        // The type is 2 when isIntercom is set and 4 otherwise; isOn only picks START or END.
        val volumeType = if (isIntercom) 2 else 4
        val volumeState = if (isOn) VolumeState.START else VolumeState.END

        val intent = Intent("com.nwd.ACTION_SET_ARM_VOLUME_STATE").apply {
            putExtra("extra_volume_type", volumeType)
            putExtra("extra_volume_state", volumeState)
        }
        context.sendBroadcast(intent)
    }

    // ==================== 收音機電源控制 ====================

    /**
     * 開關收音機電源
     */
    fun sendRadioPower(context: Context, isOn: Boolean) {
        // Power on and off travel as ordinary string commands through the shared action.
        val command = if (isOn) "wakeup_key_open_the_radio" else "wakeup_key_close_the_radio"
        context.sendBroadcast(buildIntent(command))
    }

    companion object

}
