/*
 * Runs the voice introduction by animating an icon and playing a spoken guide, then moves on to
 * the voice main screen. It leaves when playback completes, or earlier if either button is
 * pressed. The skip button also turns off the intro setting before leaving. The player is created
 * in onCreate and released both when leaving through goToMain and in onDestroy.
 */
package com.tortafen.ui.vr

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import app.binding.ButtonRowBindingBase
import app.res.ResLayout
import app.util.AppSettings
import com.tortafen.audio.VrTtsPlayer
import com.tortafen.audio.VoiceTtsPlayer
import com.tortafen.model.vr.player.TTSType
import app.player.PlayerProvider

class VrVoiceIntroActivity : BaseActivity() {

    private lateinit var binding: ButtonRowBindingBase
    /**
     * Stays null until onCreate, and every use goes through a safe call.
     */
    private var audioPlayer: VoiceTtsPlayer? = null

    override fun setLayout(layoutResId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding.lifecycleOwner = this@VrVoiceIntroActivity
    }

    override fun readExtras(bundle: Bundle?) { }

    override fun getLayoutId() = ResLayout.introLayout

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        audioPlayer = PlayerProvider.getPlayer(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayer?.release()
    }

    override fun onResume() {
        super.onResume()

        // Both the animation and the guide start again on every resume, not only the first time.
        startAnimation()

        // Moves on to the voice main screen once the guide has been played
        audioPlayer?.run { playGuide(this@VrVoiceIntroActivity, object: VrTtsPlayer.IPlayerCallback {
                override fun onPlayCompleted(ttsType: TTSType?, content: String?) {
                    finishFromCallback(this@VrVoiceIntroActivity)
                }
            })}
    }

    private fun finishFromCallback(c: VrVoiceIntroActivity) {
        c.goToMain()
    }

    private fun goToMain() {
        // Releasing before the screen changes stops the guide from continuing over the next
        // screen.
        audioPlayer?.release()
        startActivity(Intent(this@VrVoiceIntroActivity, VrVoiceMainActivity::class.java))
        finish()
    }

    private fun startAnimation() {
        try {
            (binding.iconView.drawable as AnimationDrawable).run {
                // Passing true for restart makes the animation begin again from its first frame.
                setVisible(true, true)
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Sets up the click listeners of the screen's buttons
    override fun isGuideUnavailable() {
        binding.buttonSecondary.setOnClickListener {
            onStartClicked(this)
        }

        binding.buttonPrimary.setOnClickListener {
            onSkipClicked(this)
        }
    }

    private fun onStartClicked(c: VrVoiceIntroActivity) {
        c.goToMain()
    }

    private fun onSkipClicked(c: VrVoiceIntroActivity) {
        // Only the skip path saves this setting; the start button leaves it as it was.
        AppSettings.setShowVrIntroduce(c, false)
        c.goToMain()
    }

}
