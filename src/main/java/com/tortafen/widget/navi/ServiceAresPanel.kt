/*
 * Shows a service-area hint inside a data-bound layout with two buttons. init inflates and
 * attaches the binding, so setClickListeners and bindResponse can use it right away. bindResponse
 * takes the server response, keeps its url for callers, and passes the hint text and its
 * replacement word to HintFormatter, which substitutes the word into the hint and colors it.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.tortafen.model.webdata.response.ServiceAreaParkingResponse

import app.res.ResLayout
import app.res.StringIds

import app.binding.ButtonPairBindingBase

class ServiceAresPanel(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context, attrs
) {
    /**
     * init assigns this before any public method can run.
     */
    private lateinit var binding: ButtonPairBindingBase
    var url: String? = null

    init {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        val aShe =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(aShe, ResLayout.serviceAreas, this, true)
    }

    fun setClickListeners(
        onBtnLayoutClick: View.OnClickListener,
        onBtnCloseClick: View.OnClickListener
    ) {
        // The negative button gets the layout handler and the positive button gets the close
        // handler.
        binding.negativeButton.setOnClickListener(onBtnLayoutClick)
        binding.positiveButton.setOnClickListener(onBtnCloseClick)
    }

    fun bindResponse(ctx: Context, response: ServiceAreaParkingResponse?, vertical: Boolean) {
        // A null response leaves the previous text and url in place.
        if (response == null) {
            return
        }
        url = response.url
        var suggestHint = response.showText
        // Null texts become empty strings so the formatter always receives strings.
        if (suggestHint == null) suggestHint = ""
        var replaceText = response.replaceText
        if (replaceText == null) replaceText = ""
        binding.messageText.text = HintFormatter().format(ctx, suggestHint, replaceText)
    }

    inner class HintFormatter {
        private val PLACEHOLDER = "{0}"
        fun format(ctx: Context, suggestHint: String, replaceText: String): SpannableString {
            var suggestHint = suggestHint
            // Each full-width comma becomes a line break before the substitution, so commas inside
            // replaceText are not converted.
            suggestHint = suggestHint.replace("，", "\n\r")
            // With no replacement there is nothing to color, so the text is returned without
            // substitution or a span.
            if (replaceText.isEmpty())
                return SpannableString(suggestHint)
            // Every "{0}" is replaced, and ignoreCase has no effect on these characters.
            suggestHint = suggestHint.replace(PLACEHOLDER, replaceText, true)
            val span = SpannableString(suggestHint)
            // The span covers the first occurrence of replaceText, which can lie before the
            // substituted placeholder. If the text appears nowhere, s is -1 and no span is
            // added.
            val s = suggestHint.indexOf(replaceText)
            if (s < 0) return span
            val e = s + replaceText.length
            span.setSpan(
                ForegroundColorSpan(ctx.resources.getColor(StringIds.stringGroupE)),
                s,
                e,
                0
            )
            return span
        }
    }
}
