/*
 * Renders one highway facility row. bindInfo formats the distance from start, shows the item text
 * and picks a turn icon, an interchange icon and a background. Behind a feature check, it also
 * toggles the gas and charging icons from the station bits in sign. The binding is inflated once
 * in init and attached to this layout, and every later update goes through it. Rows can be bound
 * again and again, so bindInfo resets the arrow, both texts, the turn icon and the background on
 * each call.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.adapter.InterchangeValidator
import app.binding.TmcPanelBaseBinding
import app.res.R
import app.util.FeatureGate
import app.util.FormatUtils
import com.tortafen.enums.HighwaySaStation
import com.tortafen.navi.HighwayItem
import guidance.icon.TurnIconMapper

class HighwayFacility(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Assigned once in init by inflateBinding; every use goes through ?., so if it were null each
     * update below would do nothing.
     */
    var binding: TmcPanelBaseBinding? = null

    init {
        inflateBinding(context)
    }

    private fun updateChargingIcon(info: HighwayItem) {
        // sign holds the station bits; the icon shows only when its set contains CHARGING.
        val isChargingSupport =
            HighwaySaStation.stationsOf(info.hiwayInfo.sign).contains(HighwaySaStation.CHARGING)

        if (isChargingSupport) {
            binding?.tmcIcon4?.visibility = View.VISIBLE
        } else {
            binding?.tmcIcon4?.visibility = View.GONE
        }
    }

    /**
     * Mirrors updateChargingIcon, but for the GAS flag and tmcIcon3. Both decode the same sign, so
     * a sign carrying both flags shows both icons.
     */
    private fun updateGasIcon(info: HighwayItem) {
        val isGasSupport =
            HighwaySaStation.stationsOf(info.hiwayInfo.sign).contains(HighwaySaStation.GAS)

        if (isGasSupport) {
            binding?.tmcIcon3?.visibility = View.VISIBLE
        } else {
            binding?.tmcIcon3?.visibility = View.GONE
        }
    }

    private fun inflateBinding(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout and
        // needs no addView.
        binding = DataBindingUtil.inflate(inflater, R.layout.navi_factoy, this, true)

        // This sets the background of the row itself. tmcLayout inside it gets its own
        // drawable in applyBackground.
        setBackgroundResource(R.drawable.i8_slott)
    }

    // 名稱含「休息」或「服務」時視為休息站 / 服務區
    private fun containsKeyword(text: String): Boolean {
        return text.contains("休息") || text.contains("服務")
    }

    /**
     * Picks one of four drawables from two inputs, keyword match and isAlt. For example, text with
     * 服務 and isAlt false gives BACKGROUND_KEYWORD, while plain text with isAlt true gives
     * BACKGROUND_ALT. A null view is skipped.
     */
    private fun applyBackground(view: View?, szText: String, isAlt: Boolean) {
        val bgRes = when {
            containsKeyword(szText) -> if (isAlt) BACKGROUND_KEYWORD_ALT else BACKGROUND_KEYWORD
            else -> if (isAlt) BACKGROUND_ALT else BACKGROUND_DEFAULT
        }

        view?.setBackgroundResource(bgRes)
    }

    fun bindInfo(info: HighwayItem) {
        val distFromStart = FormatUtils.formatDistance(info.hiwayInfo.distFromStart)
        val szText = info.hiwayInfo.szText

        // tmcArrow is hidden on every bind, so a reused row never keeps it.
        binding?.tmcArrow?.visibility = View.GONE
        binding?.distanceText?.text = distFromStart
        binding?.speedText?.text = szText
        binding?.tmcIcon1?.setImageResource(TurnIconMapper.INSTANCE.getHighwayIconRes(info, false))

        // The only call passes isAlt false, so from bindInfo only BACKGROUND_DEFAULT or
        // BACKGROUND_KEYWORD can be chosen.
        applyBackground(binding?.tmcLayout, info.hiwayInfo.szText, false)

        // A null icon id leaves tmcIcon2 as the previous bind left it. Zero or a negative id
        // hides it.
        InterchangeValidator.INSTANCE.validate(info.hiwayInfo.szForwardRName).imageResId?.let {
            if (it > 0) {
                binding?.tmcIcon2?.setImageResource(it)
                binding?.tmcIcon2?.visibility = View.VISIBLE
            } else {
                binding?.tmcIcon2?.visibility = View.GONE
            }
        }

        // Gas and charging icons are refreshed only when isUnsupported() returns true. Otherwise
        // tmcIcon3 and tmcIcon4 keep whatever visibility an earlier bind gave them.
        if (FeatureGate.INSTANCE.isUnsupported()) {
            updateGasIcon(info)
            updateChargingIcon(info)
        }
    }

    /**
     * Background drawables keyed by keyword match and alt flag, read only by applyBackground.
     */
    companion object {
        private val BACKGROUND_DEFAULT = R.drawable.u3_timeslot_hiway
        private val BACKGROUND_ALT = R.drawable.v3_timeslot_hiway_alt
        private val BACKGROUND_KEYWORD = R.drawable.w3_timeslot_keyword_rest_hiway
        private val BACKGROUND_KEYWORD_ALT = R.drawable.x3_timeslot_keyword_rest_hiway_alt
    }
}
