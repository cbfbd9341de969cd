/*
 * Runs a multi-step invoice settings panel: the user picks an invoice type, fills in that type's
 * form, then enters an email, and the filled CardUser goes to onSetListening.onConfirmed. A
 * MutableStateFlow of InvoiceEvent decides which screen is shown. While the view is attached, a
 * main-thread coroutine collects the flow and maps Dismiss, SelectType, Cancel and SetValue to the
 * idle, type-picker, email and per-type form layouts. Each layout gives both footer buttons new
 * handlers from the companion; these write cardUser, some store the step to return to in
 * currentState, and then push the next event. Callers supply data through bindCardUser or
 * setEmailData, which also pick the first screen.
 */
package com.tortafen.localking.store.widget.panel

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import app.invoice.BusinessInvoiceForm
import app.invoice.CarrierForm
import app.invoice.ClickItemSelector
import app.invoice.EmailForm
import app.invoice.LoveCodeForm
import app.res.R

import com.tortafen.localking.store.model.CardUser
import com.tortafen.localking.store.repo.OnInvoiceListening
import com.tortafen.model.Param

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Acts as its own LifecycleOwner: the state is CREATED at construction, STARTED on attach and
 * DESTROYED on detach.
 */
class InvoiceSettingView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LifecycleOwner {

    /**
     * Found in initViews. Every screen change replaces their labels and click handlers, so what
     * they do depends on the last layout shown.
     */
    private var rightButton: Button? = null
    private var leftButton: Button? = null

    /**
     * The checked index is read as an InvoiceType through InvoiceType.fromIndex, and it is set
     * from a type's ordinal.
     */
    private var typePicker: ClickItemSelector? = null

    /**
     * Inflated without a parent and added as this view's child in inflateLayout.
     */
    private var rootView: View? = null
    private var progressBar: ProgressBar? = null
    private var contentLayout: LinearLayout? = null
    private var loadingLayout: RelativeLayout? = null

    /**
     * Sections inside the inflated layout. hideAllTypeViews hides all five, and showTypeView then
     * reveals one.
     */
    private var headerView: View? = null
    private var donateView: View? = null
    private var emailView: View? = null
    private var carrierView: View? = null
    private var companyView: View? = null

    /**
     * Built over rootView. Each validates against invoiceListener and exposes the entered values
     * that applyInvoiceType copies.
     */
    private var donatePanel: LoveCodeForm? = null
    private var emailPanel: EmailForm? = null
    private var carrierPanel: CarrierForm? = null
    private var companyPanel: BusinessInvoiceForm? = null

    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * Created on attach and cancelled on detach, so the state is only collected while the view is
     * attached. It is null before the first attach.
     */
    private var scope: CoroutineScope? = null

    /**
     * Decides which screen is shown, starting at the picker with TYPE_DONATE. Assigning a value
     * equal to the current one emits nothing, so repeating the same event does not redraw.
     */
    private val mutableState: MutableStateFlow<InvoiceEvent> =
        MutableStateFlow(InvoiceEvent.SelectType(InvoiceType.TYPE_DONATE))
    private val state = mutableState as StateFlow<InvoiceEvent>

    /**
     * The step that Restore and Back return to. Handlers store it before moving on, and
     * onRestoreClicked and onCancelSelection re-emit it. It starts as the initial
     * SelectType(TYPE_DONATE).
     */
    private var currentState: InvoiceEvent =
        state.value

    /**
     * Passed to every form's validate. It forwards error messages to onSetListening and drops them
     * while that is null.
     */
    private val invoiceListener = object : OnInvoiceListening {
        override fun onError(errorMsg: String) {
            onSetListening?.onError(errorMsg)
        }
    }

    /**
     * After bindCardUser this is the caller's own object, so every field written here is visible
     * to the caller.
     */
    private var cardUser = CardUser()

    var onSetListening: OnSetListening? = null
    /**
     * Only read by showEmailLayout, which labels the right button Next when true and Confirm when
     * false. Changing it does not relabel a screen that is already shown.
     */
    private var nextEnabled = false

    init {
        // LinearLayout skips onDraw by default; this makes onDraw run.
        setWillNotDraw(false)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        initLayout()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // A new scope is made for each attach, on the main dispatcher so that collected events can
        // touch views. StateFlow hands its current value to a new collector, so the latest state,
        // including one set before attach, is drawn right away.
        scope = CoroutineScope(Dispatchers.Main + Job())
        startCollectingState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        // Stops the collector; later state changes are not drawn until the next attach.
        scope?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    fun setEmailData(cardUser: CardUser) {
        bindCardUser(cardUser, isEmail = true)
    }

    fun setEnableNext(enable: Boolean) {
        nextEnabled = enable
    }

    /**
     * Loads the user into all four forms, then picks the first screen. With isEmail it opens the
     * email step; otherwise it opens the picker preselected from formula, e.g. formula 5 opens
     * with TYPE_COMPANY checked.
     */
    fun bindCardUser(cardUser: CardUser, isEmail: Boolean = false) {
        this.cardUser = cardUser
        emailPanel?.setEmail(cardUser.email)
        donatePanel?.loadFromUser(cardUser)
        companyPanel?.loadFromUser(cardUser)
        carrierPanel?.loadFromUser(cardUser)
        if (isEmail) {
            this.cardUser.invoiceAddr = "範例市範例區範例路1號1樓"
            mutableState.value = InvoiceEvent.Cancel.instance
        } else {
            mutableState.value =
                InvoiceEvent.SelectType(cardUser.formula.typeFromFormula())
        }
        postInvalidate()
    }

    /**
     * Shown for Dismiss. Leave reports onCancel, and Restore re-emits currentState to return to
     * the step that was left.
     */
    private fun showIdleState() {
        setContentVisible(false)
        rightButton?.text = context.getString(R.string.store_sdk_restore)
        leftButton?.text = context.getString(R.string.store_sdk_leave)
        val listener = this

        leftButton?.setOnClickListener { onCancelClicked(listener, it) }
        rightButton?.setOnClickListener { onRestoreClicked(listener, it) }
    }

    /**
     * Shown for SelectType. The left button remembers the picked type and goes idle. The right
     * button opens that type's form, or the email step when the type is email.
     */
    private fun showEditingState() {
        setContentVisible(true)
        hideAllTypeViews()
        // hideAllTypeViews also hides the header, so it is shown again here.
        headerView?.visibility = View.VISIBLE

        context.getString(R.string.cancel).also(::setLeftBtnText)
        context.getString(R.string.store_sdk_next).also(::setRightBtnText)

        // Reads the flow's current value, not the collected item. The picker index equals the
        // InvoiceType ordinal.
        val transform = state.value
        if (transform is InvoiceEvent.SelectType) {
            typePicker?.select(transform.invoiceType.ordinal)
        }

        val listener = this
        leftButton?.setOnClickListener { onDonateSelected(listener, it) }
        rightButton?.setOnClickListener { onTypeConfirmClicked(listener, it) }
    }

    private fun showTypeView(type: InvoiceType) {
        hideAllTypeViews()
        when (type) {
            InvoiceType.TYPE_EMAIL -> emailView?.visibility = View.VISIBLE
            InvoiceType.TYPE_COMPANY -> companyView?.visibility = View.VISIBLE
            InvoiceType.TYPE_DONATE -> donateView?.visibility = View.VISIBLE
            InvoiceType.TYPE_CARRIER -> carrierView?.visibility = View.VISIBLE
        }
    }

    /**
     * true hides contentLayout and shows loadingLayout, and false does the reverse. Only the idle
     * screen passes false.
     */
    private fun setContentVisible(enable: Boolean) {
        contentLayout?.visibility = if (enable) View.GONE else View.VISIBLE
        loadingLayout?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    // Maps a stored invoice formula code to its invoice type.
    private fun Int.typeFromFormula(): InvoiceType = when (this) {
        // Codes 0, 2 or above 5 fall to TYPE_EMAIL, so unknown formulas open as email.
        1 -> InvoiceType.TYPE_EMAIL
        3 -> InvoiceType.TYPE_CARRIER
        4 -> InvoiceType.TYPE_DONATE
        5 -> InvoiceType.TYPE_COMPANY
        else -> InvoiceType.TYPE_EMAIL
    }

    // Maps an invoice type to its formula code.
    private fun InvoiceType.formulaFromType(): Number = when (this) {
        // For each of the four types, going through typeFromFormula gives back the same type.
        // applyInvoiceType turns the Number result into an Int.
        InvoiceType.TYPE_EMAIL -> 1
        InvoiceType.TYPE_CARRIER -> 3
        InvoiceType.TYPE_DONATE -> 4
        InvoiceType.TYPE_COMPANY -> 5
    }

    /**
     * Returns the address to prefill, or an empty string when it is null or fails
     * Param.Email.isValidEmail.
     */
    private fun validEmailOrEmpty(s: String?): String {
        if (s == null) return ""
        return if (Param.Email.isValidEmail(s)) s else ""
    }

    /**
     * Each emission dispatches on state.value at that moment, so the screen always matches the
     * newest value.
     */
    private fun startCollectingState() = scope?.launch {
        state.collect() {
            val cur = currentState

            cur == it
            cur.let {
                val nextState = state.value
                // Each of the four InvoiceEvent kinds maps to one screen builder; any other value
                // leaves the screen unchanged.
                when {
                    nextState == InvoiceEvent.Dismiss.instance -> {
                        showIdleState()
                    }
                    nextState is InvoiceEvent.SelectType -> {
                        showEditingState()
                    }
                    nextState == InvoiceEvent.Cancel.instance -> {
                        showEmailLayout()
                    }
                    nextState is InvoiceEvent.SetValue -> {
                        setValueLayout(nextState.invoiceType)
                    }
                }
            }

        }
    }


    /**
     * The buttons are looked up through this view, which works because inflateLayout has already
     * added rootView as a child. The donate form starts with index 0 checked.
     */
    private fun initViews(root: View?) {
        donatePanel = LoveCodeForm(context, root).also { it.setCheckedIndex(0) }
        typePicker = ClickItemSelector(root)
        emailPanel = EmailForm(context, root)
        carrierPanel = CarrierForm(context, root)
        companyPanel = BusinessInvoiceForm(context, root)

        leftButton = findViewById(R.id.btn_left)
        rightButton = findViewById(R.id.btn_right)
    }

    private fun setLeftBtnText(s: String) {
        leftButton?.text = s
    }

    private fun setRightBtnText(s: String) {
        rightButton?.text = s
    }

    /**
     * Shown for SetValue. It reveals and fills the chosen type's form. Back re-emits currentState
     * (the picker); Next applies the form and then moves to the email step.
     */
    private fun setValueLayout(type: InvoiceType) {
        setContentVisible(true)
        showTypeView(type)

        rightButton?.text = context.getString(R.string.store_sdk_next)
        leftButton?.text = context.getString(R.string.store_sdk_previous)

        // When a panel is null, or its load call yields null, the method returns before rewiring
        // the buttons, and the previous screen's handlers stay active. TYPE_EMAIL loads nothing
        // here.
        when (type) {
            InvoiceType.TYPE_DONATE ->
                donatePanel?.loadFromUser(cardUser) ?: return
            InvoiceType.TYPE_CARRIER ->
                carrierPanel?.loadFromUser(cardUser) ?: return
            InvoiceType.TYPE_COMPANY ->
                companyPanel?.loadFromUser(cardUser) ?: return
            else -> {}
        }

        val listener = this
        leftButton?.setOnClickListener { onCancelSelection(listener, it) }
        rightButton?.setOnClickListener { onApplyClicked(listener, type, it) }
    }

    /**
     * Copies the chosen form into cardUser and returns true on success. formula and invoiceAddr
     * are written before validation, so they stay changed even when it returns false. TYPE_EMAIL
     * always returns false, because email skips this step from the picker.
     */
    private fun applyInvoiceType(invoiceType: InvoiceType): Boolean {
        cardUser.formula = invoiceType.formulaFromType().toInt()
        cardUser.invoiceAddr = "範例市範例區範例路1號1樓"
        when (invoiceType) {
            InvoiceType.TYPE_EMAIL -> {
                return false
            }
            InvoiceType.TYPE_CARRIER -> {
                val form = carrierPanel ?: return false
                if (!form.validate(invoiceListener)) return false
                cardUser.companyNo = ""
                cardUser.company = ""
                cardUser.phoneBarCode = form.barcode
                cardUser.citizenDigitalCertificate = form.citizenCode
                // The carrier form's own type replaces the 3 written above.
                cardUser.formula = form.carrierType
            }
            InvoiceType.TYPE_COMPANY -> {
                val form = companyPanel ?: return false
                if (!form.validate(invoiceListener)) return false
                cardUser.company = form.companyName
                cardUser.companyNo = form.companyNo
                cardUser.formula = 5
            }
            InvoiceType.TYPE_DONATE -> {
                val form = donatePanel ?: return false
                if (!form.validate(invoiceListener)) return false
                cardUser.companyNo = ""
                cardUser.company = ""
                cardUser.lovecode = form.selectedLoveCode
                cardUser.formula = 4
            }
        }
        return true
    }

    private fun hideAllTypeViews() {
        headerView?.visibility = View.GONE
        donateView?.visibility = View.GONE
        emailView?.visibility = View.GONE
        carrierView?.visibility = View.GONE
        companyView?.visibility = View.GONE
    }

    /**
     * Inflation must come first, because initViews builds the forms over rootView and finds the
     * buttons through this view. Being clickable makes the view consume the touches it receives.
     */
    private fun initLayout() {
        inflateLayout()
        initViews(rootView)
        isClickable = true
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        // There is no parent, so the layout params are set by hand below before addView.
        rootView = inflater.inflate(R.layout.view_invoice_setting, null)

        headerView = rootView?.findViewById(R.id.invoice_header)
        donateView = rootView?.findViewById(R.id.invoice_donate)
        emailView = rootView?.findViewById(R.id.invoice_email)
        carrierView = rootView?.findViewById(R.id.invoice_carrier)
        companyView = rootView?.findViewById(R.id.invoice_company)
        contentLayout = rootView?.findViewById(R.id.invoice_content)
        loadingLayout = rootView?.findViewById(R.id.invoice_loading)
        progressBar = rootView?.findViewById(R.id.invoice_progress)
        // Tints the spinner by multiplying its drawable with progress_tint.
        progressBar?.indeterminateDrawable?.setColorFilter(
            context.resources.getColor(R.color.progress_tint),
            PorterDuff.Mode.MULTIPLY
        )
        val layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        rootView?.layoutParams = layoutParams
        addView(rootView)
        postInvalidate()
    }

    /**
     * Shown for Cancel, the last step. The field is prefilled only with a valid address. Left
     * stores Cancel and goes idle, so Restore comes back here.
     */
    private fun showEmailLayout() {
        setContentVisible(true)
        showTypeView(InvoiceType.TYPE_EMAIL)
        val nextLabel =
            if (nextEnabled) R.string.store_sdk_next else R.string.store_sdk_confirm
        rightButton?.text = context.getString(nextLabel)
        leftButton?.text = context.getString(R.string.cancel)
        emailPanel?.setEmail(validEmailOrEmpty(cardUser.email))

        val listener = this
        leftButton?.setOnClickListener { onEmailEditClicked(listener, it) }
        rightButton?.setOnClickListener { onEmailConfirmClicked(listener, it) }
    }


    /**
     * Button handlers that take the view as receiver. The ones that go forward or go idle first
     * store the step to return to.
     */
    companion object {
        private fun onEmailEditClicked(receiver: InvoiceSettingView, view: View) {
            receiver.run {
                currentState = InvoiceEvent.Cancel.instance
                with(receiver) { mutableState.value = InvoiceEvent.Dismiss.instance }
                postInvalidate()
            }
        }

        /**
         * The only path to onConfirmed. When validation fails, the form reports through
         * invoiceListener and nothing is stored.
         */
        private fun onEmailConfirmClicked(receiver: InvoiceSettingView, view: View) {
            receiver.run {
                val form = emailPanel ?: return
                if (!form.validate(invoiceListener)) return
                cardUser.email = form.email
                onSetListening?.onConfirmed(cardUser)
            }
        }

        private fun onCancelClicked(receiver: InvoiceSettingView, view: View) {
            receiver.onSetListening?.onCancel()
        }

        /**
         * For example, after leaving the picker with TYPE_CARRIER checked, currentState is
         * SelectType(TYPE_CARRIER), and this reopens the picker with it checked.
         */
        private fun onRestoreClicked(receiver: InvoiceSettingView, view: View) {
            receiver.run {
                mutableState.value = currentState
                postInvalidate()
            }
        }

        /**
         * Left button of the picker screen: it remembers the checked type so that Restore can
         * reopen the picker with it, then goes idle.
         */
        private fun onDonateSelected(receiver: InvoiceSettingView, view: View) {
            receiver.run {
                val picker = typePicker ?: return
                val picked =
                    InvoiceType.fromIndex(picker.checkedIndex)
                currentState = InvoiceEvent.SelectType(picked)
                with(receiver) { mutableState.value = InvoiceEvent.Dismiss.instance }
                postInvalidate()
            }
        }

        /**
         * Choosing email clears the company fields and sets formula 1 here, because
         * applyInvoiceType refuses TYPE_EMAIL.
         */
        private fun onTypeConfirmClicked(receiver: InvoiceSettingView, view: View) {
            receiver.run {
                val picker = typePicker ?: return
                val picked =
                    InvoiceType.fromIndex(picker.checkedIndex)
                currentState = InvoiceEvent.SelectType(picked)
                if (picked == InvoiceType.TYPE_EMAIL) {
                    cardUser.companyNo = ""
                    cardUser.company = ""
                    cardUser.formula = 1
                    cardUser.invoiceAddr = "範例市範例區範例路1號1樓"
                    mutableState.value = InvoiceEvent.Cancel.instance
                } else {
                    mutableState.value = InvoiceEvent.SetValue(picked)
                }
                postInvalidate()
            }
        }

        /**
         * Back from a type form. currentState still holds the SelectType stored when the form was
         * opened, so the picker returns with that type checked.
         */
        private fun onCancelSelection(receiver: InvoiceSettingView, view: View) {
            receiver.run {
                mutableState.value = currentState
                postInvalidate()
            }
        }

        private fun onApplyClicked(
            receiver: InvoiceSettingView,
            invoiceType: InvoiceType,
            v: View
        ) {
            receiver.run {
                if (!applyInvoiceType(invoiceType)) return
                // Stores the event now in the flow as the return step before moving to the email
                // step.
                currentState = state.value
                with(receiver) { mutableState.value = InvoiceEvent.Cancel.instance }
                postInvalidate()
            }
        }
    }

    /**
     * onConfirmed gets the filled user from the email step, onError gets form validation messages,
     * and onCancel comes from Leave on the idle screen.
     */
    interface OnSetListening {
        fun onConfirmed(cardUser: CardUser)

        fun onError(errorMsg: String)

        fun onCancel()
    }

}
