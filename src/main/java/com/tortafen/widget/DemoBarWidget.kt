/*
 * A demo control bar, inflated from a data-binding layout into itself, whose buttons either
 * animate the bar or report to an optional DemoBarInterface. Two flags drive it: demoTranslated
 * chooses whether the control group or the stop button is visible, and demoOn chooses the next
 * button's background. Animations and mode 1 redraw from these flags. setState only stores them,
 * so nothing changes on screen until onModeChanged or a click.
 */
package com.tortafen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.binding.PlaybackBindingBase
import app.res.R
import app.res.ResDrawable
import app.res.ResLayout

class DemoBarWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var binding: PlaybackBindingBase

    var demoTranslated = false
        private set

    private var demoOn = false

    val isDemoOn: Boolean
        get() = demoOn

    val progress: SeekBar
        get() = binding.progressSeekBar

    fun setState(demoTranslated: Boolean, demoOn: Boolean) {
        this.demoTranslated = demoTranslated
        this.demoOn = demoOn
    }

    /**
     * Mode 1 redraws from the current flags; any other mode turns demo off without redrawing the
     * background.
     */
    fun onModeChanged(naviMode: Int) {
        when(naviMode) {
            1 -> {
                updateBackground()
                updateVisibility()
            } else -> {
                this.demoOn = false
            }
        }
    }

    init {
        inflateLayout()
    }

    /**
     * Max is set before progress because the SeekBar clamps progress to max, so length 10 with
     * index 12 shows 10. A changed value also reaches onProgressChanged with fromUser false.
     */
    fun setProgressRange(length: Int, index: Int) {
        binding.progressSeekBar.max = length
        binding.progressSeekBar.progress = index
    }

    private fun updateBackground() {
        val id = if (demoOn) ResDrawable.demoOnBackground else ResDrawable.demoOffBackground
        binding.nextButton.setBackgroundResource(id)
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, ResLayout.demoControl, this, true)

        bindListeners()
    }

    /**
     * When demoTranslated is true, the group and each view it references are shown and the stop
     * button is hidden; when false, the reverse.
     */
    private fun updateVisibility() {
        val visibility = if (demoTranslated) View.VISIBLE else View.INVISIBLE
        binding.controlGroup.visibility = visibility
        binding.controlGroup.referencedIds.forEach { id ->
            binding.root.findViewById<View>(id).visibility = visibility
        }
        binding.stopButton.visibility = if (!demoTranslated) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns early if the binding is not set yet, since every listener below reads it.
     */
    private fun bindListeners() {
        if (!::binding.isInitialized) return

        // Shuffle runs animateIn, stop runs animateOut, play calls onClose, repeat calls onNext
        // and prev calls onPlay.
        binding.shuffleButton.setOnClickListener {
            animateIn()
        }

        binding.stopButton.setOnClickListener {
            animateOut()
        }

        // Flips demoOn, passes the new value to the listener and repaints the button background to
        // match.
        binding.nextButton.setOnClickListener {
            demoOn = !demoOn
            demoBarInterface?.onToggle(demoOn)
            updateBackground()
        }

        binding.playButton.setOnClickListener {
            demoBarInterface?.onClose()
        }

        binding.repeatButton.setOnClickListener {
            demoBarInterface?.onNext()
        }

        binding.prevButton.setOnClickListener {
            demoBarInterface?.onPlay()
        }

        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                demoBarInterface?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) { }

            override fun onStopTrackingTouch(seekBar: SeekBar) { }
        })
    }

    /**
     * Hides the controls and shows the stop button only when the animation ends, after clearing
     * it.
     */
    private fun animateIn() {
        val animateIn = AnimationUtils.loadAnimation(context, R.anim.attr_secondary)

        animateIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                clearAnimation()
                demoTranslated = false
                updateVisibility()
            }
        })

        startAnimation(animateIn)
    }

    /**
     * Shows the controls as soon as the animation starts, not when it ends.
     */
    private fun animateOut() {
        val animateOut = AnimationUtils.loadAnimation(context, R.anim.attr_tertiary)
        animateOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                demoTranslated = true
                updateVisibility()
            }
            override fun onAnimationRepeat(animation: Animation) { }

            override fun onAnimationEnd(animation: Animation) { }
        })

        startAnimation(animateOut)
    }

    interface DemoBarInterface {
        fun onClose()
        fun onPlay()
        fun onNext()
        fun onToggle(isOn: Boolean)
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
    }

    /**
     * Optional; each callback is skipped while it is null.
     */
    var demoBarInterface: DemoBarInterface? = null
}
