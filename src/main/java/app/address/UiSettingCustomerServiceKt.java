/*
 * Builds the customer-service feedback form with Jetpack Compose. CustomerServiceView settles on a
 * CustomerServiceViewModel, either the one passed in or one obtained from the current
 * ViewModelStoreOwner. It collects six of the view model's flows as state and hands the current
 * values, plus callbacks, to FeedbackScreen. FeedbackScreen lays out a scrollable column with a
 * greeting row and send button, an email row, a clickable report-type row, a description row and a
 * device-summary text, and it swaps any callback whose default bit is set for a no-op singleton.
 * The four nested classes carry form events back to view-model setters, and both composables
 * register a restart scope that calls them again with the resolved arguments.
 */
package app.address;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.f0_2;
import androidx.compose.foundation.layout.h0_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel;

import kotlin.Unit;

import androidx.compose.ui.text.TextStyle;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import n.k0_2;
import n.k_2;

import androidx.compose.ui.graphics.Color;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;

import app.compose.style.ComponentsKt;
import app.compose.style.ComposeStyleKt;
import app.compose.style.KwDimension;

import z.i1_2;
import z.q0_2;

/**
 * Abstract holder for the two composable functions and for the callback classes that
 * CustomerServiceView passes into FeedbackScreen.
 */
public abstract class UiSettingCustomerServiceKt {

    /**
     * Bit 0 of defaultMask means no view model was passed and one must be obtained; bit 1 means
     * onSend was defaulted, yet onSend is still null-checked first. changed carries the caller's
     * per-parameter change flags, and dirty starts from it. The method either skips when nothing
     * relevant changed, or it resolves the view model and composes FeedbackScreen with values read
     * from its flows.
     */
    public static final void CustomerServiceView(CustomerServiceViewModel viewModel, final Function0 onSend, Composer composer, final int changed, final int defaultMask) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(onSend, "onSend");
        Composer startedComposer = composer.startRestartGroup(-186225210);
        // viewModelDefault is exactly 1 when the caller left out the view model and 0 otherwise;
        // the skip test below compares it with 1.
        int viewModelDefault = defaultMask & 1;
        if (viewModelDefault != 0) {
            // A defaulted view model is marked in dirty with value 2, the "same" mark in its
            // three-bit slot at bits 1 to 3, so the skip test can pass.
            dirty = changed | 2;
        }
        // onSend's slot is bits 4 to 6: it gets 48 when defaulted. Otherwise, if the caller left
        // those bits at 0, it gets 32 when the composer reports a new onSend instance and 16 when
        // the instance is the same.
        if ((defaultMask & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= startedComposer.changedInstance(onSend) ? 32 : 16;
        }
        // Ends up holding the view model actually used, either the argument or the one obtained
        // from the owner; the restart scope captures it.
        CustomerServiceViewModel viewModelPreload;
        // Skipping is only tried when the view model was defaulted. Mask 91 keeps bit 0, bits 1
        // and 3 of the view-model slot and bits 4 and 6 of the onSend slot. The result equals 18
        // only when the view model is marked 2, onSend is marked 16 and bit 0 is clear. Example:
        // changed 0, defaultMask 1 and an unchanged onSend give dirty 2 | 16 = 18. If the composer
        // is also skipping, the body is skipped and the incoming argument is kept for the restart
        // scope.
        if (viewModelDefault == 1 && (dirty & 91) == 18 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
            viewModelPreload = viewModel;
        } else {
            // startDefaults and endDefaults bracket the work of resolving default arguments, so
            // that a later pass can tell whether that work must be redone.
            startedComposer.startDefaults();
            // Bit 0 of changed is set by the restart scope below. If the composer still holds
            // valid defaults, the defaults group is skipped and the view model handed back by that
            // scope is reused rather than looked up again. Mask 0xe clears that view model's slot
            // bits 1 to 3.
            if ((changed & 1) != 0 && !startedComposer.getDefaultsInvalid()) {
                startedComposer.skipToGroupEnd();
                if (viewModelDefault != 0) {
                    dirty &= ~0xe;
                }
                viewModelPreload = viewModel;
            } else if (viewModelDefault != 0) {
                // No view model was passed: obtain one from the current ViewModelStoreOwner.
                startedComposer.startReplaceableGroup(1890788296);
                // The owner comes from the LocalViewModelStoreOwner composition local; composing
                // with no owner fails right here with IllegalStateException.
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(startedComposer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                ViewModelProvider.Factory factory = m2.a_2.a(owner, startedComposer, 8);
                startedComposer.startReplaceableGroup(1729797275);
                // Owners that supply default creation extras pass them on. Any other owner gets
                // CreationExtras.Empty.
                CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory
                        ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras()
                        : CreationExtras.Empty.INSTANCE;
                // Looks up a CustomerServiceViewModel in the owner's store with a null key, using
                // the factory and extras above, so repeated passes under the same owner get the
                // same stored instance.
                ViewModel created = ViewModelKt.viewModel(CustomerServiceViewModel.class, owner, null, factory, extras, startedComposer, 36936, 0);
                // Closes the two replaceable groups opened for the lookup, inner one first; the
                // count must match the two starts.
                startedComposer.endReplaceableGroup();
                startedComposer.endReplaceableGroup();
                viewModelPreload = (CustomerServiceViewModel) created;
                // The view model came from the default path, so its slot bits are cleared from
                // dirty.
                dirty &= ~0xe;
            } else {
                viewModelPreload = viewModel;
            }
            startedComposer.endDefaults();
            // Trace events are emitted only while a Compose trace is active; this start pairs with
            // the traceEventEnd at the end of this branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-186225210, dirty, -1, "com.tortafen.ui.settings.CustomerServiceView (UiSettingCustomerService.kt:212)");
            }
            // Each flow is collected as Compose State that starts from an empty list or an empty
            // string until the flow emits. Reading getValue below subscribes this composition, so
            // a new emission recomposes it.
            State fileListState = SnapshotStateKt.collectAsState(viewModelPreload.getFileListFlow(), new ArrayList<>(), null, startedComposer, 72, 2);
            State summaryState = SnapshotStateKt.collectAsState(viewModelPreload.getSummaryFlow(), "", null, startedComposer, 56, 2);
            State nameState = SnapshotStateKt.collectAsState(viewModelPreload.getNameFlow(), "", null, startedComposer, 56, 2);
            State emailState = SnapshotStateKt.collectAsState(viewModelPreload.getEmailFlow(), "", null, startedComposer, 56, 2);
            State reportTypeState = SnapshotStateKt.collectAsState(viewModelPreload.getReportTypeFlow(), "", null, startedComposer, 56, 2);
            State reportContentState = SnapshotStateKt.collectAsState(viewModelPreload.getReportContentFlow(), "", null, startedComposer, 56, 2);
            // The values are read once per pass and passed down as plain strings and a list, so
            // FeedbackScreen itself holds no state.
            String name = (String) nameState.getValue();
            String email = (String) emailState.getValue();
            String reportType = (String) reportTypeState.getValue();
            String description = (String) reportContentState.getValue();
            ArrayList checkListItems = (ArrayList) fileListState.getValue();
            // The summary flow supplies the text that FeedbackScreen shows at the bottom of the
            // form.
            String deviceInfoText = (String) summaryState.getValue();
            // Remembers a wrapper keyed on onSend. changed compares onSend with the value stored
            // on the last pass, and the wrapper is rebuilt only when they differ or when nothing
            // has been stored yet. Across passes with the same onSend, FeedbackScreen therefore
            // receives the same instance.
            startedComposer.startReplaceableGroup(1157296644);
            boolean invalid = startedComposer.changed(onSend);
            Object sendClick = startedComposer.rememberedValue();
            if (invalid || sendClick == Composer.Companion.getEmpty()) {
                // Only forwards to onSend; invoke returns Unit because Function0 must return a
                // value.
                sendClick = new Function0() {
                    public final void invoke_2() {
                        onSend.invoke();
                    }

                    @Override
                    public Object invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }
                };
                startedComposer.updateRememberedValue(sendClick);
            }
            startedComposer.endReplaceableGroup();
            Function0 sendAction = (Function0) sendClick;
            CustomerServiceViewModel customerServiceViewModel = viewModelPreload;
            // Wiring goes by position: EmailChanged fills onEmailChanged, ResetAction fills
            // onReportTypeClick (so the report-type selector calls resetInput),
            // ReportContentChanged fills onDescriptionChanged, and FileToggle fills onFileToggle.
            // defaultMask 0 keeps all five callbacks as given. The four view-model callbacks are
            // new objects on each pass.
            FeedbackScreen(name, email, reportType, description, checkListItems, deviceInfoText, sendAction,
                    new EmailChanged(customerServiceViewModel), new ResetAction(customerServiceViewModel),
                    new ReportContentChanged(customerServiceViewModel), new FileToggle(customerServiceViewModel),
                    startedComposer, 32768, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing read in this group can trigger a restart;
        // otherwise the scope gets a lambda that recomposes only this function.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            // The resolved view model is captured and passed back with bit 0 of changed set, which
            // lets the defaults branch reuse it instead of fetching it again; defaultMask is
            // passed on unchanged.
            final CustomerServiceViewModel restartViewModel = viewModelPreload;
            scope.updateScope(new Function2() {
                public final void onCompose(Composer restartComposer, int ignored) {
                    UiSettingCustomerServiceKt.CustomerServiceView(restartViewModel, onSend, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaultMask);
                }

                @Override
                public Object invoke(Object p0, Object p1) {
                    // The composer argument is cast back from Object and the int is unboxed from
                    // any Number before the call.
                    onCompose((Composer) p0, ((Number) p1).intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Lays out the form from plain values and callbacks; the six string and list parameters must
     * be non-null. Bits 64, 128, 256, 512 and 1024 of defaultMask replace onSendScreen,
     * onEmailChanged, onReportTypeClick, onDescriptionChanged and onFileToggle, in that order,
     * with no-op singletons. changed and changedHigh hold change flags for the lower and higher
     * parameters, which are forwarded to child calls, tracing and the restart scope.
     */
    public static final void FeedbackScreen(final String nameState, final String emailState, final String reportTypeState, final String reportContentState, final ArrayList fileCheckListState, final String deviceInfoState, Function0 onSendScreen, Function1 onEmailChanged, Function0 onReportTypeClick, Function1 onDescriptionChanged, Function2 onFileToggle, Composer composer, final int changed, final int changedHigh, final int defaultMask) {
        Intrinsics.checkNotNullParameter(nameState, "nameState");
        Intrinsics.checkNotNullParameter(emailState, "emailState");
        Intrinsics.checkNotNullParameter(reportTypeState, "reportTypeState");
        Intrinsics.checkNotNullParameter(reportContentState, "reportContentState");
        Intrinsics.checkNotNullParameter(fileCheckListState, "fileCheckListState");
        Intrinsics.checkNotNullParameter(deviceInfoState, "deviceInfoState");
        Composer screenComposer = composer.startRestartGroup(-16382390);
        // Example: defaultMask 64 | 1024 = 1088 swaps only the send action and the file toggle for
        // no-ops, and the other three callbacks are used as passed.
        final Function0 sendAction = (defaultMask & 64) != 0 ? NoOpSendAction.INSTANCE : onSendScreen;
        final Function1 emailChange = (defaultMask & 128) != 0 ? NoOpStringHandler.INSTANCE : onEmailChanged;
        final Function0 reportTypeClick = (defaultMask & 256) != 0 ? NoOpAction.INSTANCE : onReportTypeClick;
        final Function1 descriptionChange = (defaultMask & 512) != 0 ? NoOpTextHandler.INSTANCE : onDescriptionChanged;
        final Function2 fileToggle = (defaultMask & 1024) != 0 ? NoOpToggleHandler.INSTANCE : onFileToggle;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-16382390, changed, changedHigh, "com.tortafen.ui.settings.FeedbackScreen (UiSettingCustomerService.kt:250)");
        }
        // Padding size and the three text styles come from the app's style helpers and are read
        // again on each pass.
        KwDimension pSize = ComposeStyleKt.providePaddingSizes(screenComposer, 0);
        TextStyle mainStyle = ComposeStyleKt.provideMainStyle(screenComposer, 0);
        TextStyle grayStyle = ComposeStyleKt.provideGrayStyle(screenComposer, 0);
        TextStyle graySmallStyle = ComposeStyleKt.provideGraySmallStyle(screenComposer, 0);
        Modifier.Companion modifierCompanion = Modifier.Companion;
        Modifier fullSize = h0_2.j(modifierCompanion, 0.0f, 1, null);
        Modifier paddedSize = w_2.i(fullSize, androidx.compose.ui.unit.a_2.f(16));
        // The column modifier is chained from the companion. The padding step takes 16 as its
        // argument, and the scroll step receives a scroll state remembered from position 0, so the
        // scroll position survives recomposition.
        Modifier columnModifier = k0_2.d(paddedSize, ScrollKt.rememberScrollState(0, screenComposer, 0, 1), false, null, false, 14, null);

        // Scrollable column holding the whole form.
        screenComposer.startReplaceableGroup(-483455358);
        Arrangement arrangement = Arrangement.INSTANCE;
        Arrangement.Vertical top = arrangement.getTop();
        Alignment.Companion alignments = Alignment.Companion;
        // The column places its children from the top and aligns them to the start edge.
        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, alignments.getStart(), screenComposer, 0);
        // Layout block repeated for every node on this screen: read density, layout direction and
        // view configuration from composition locals, create or reuse the node, then hand those
        // values and the measure policy to it.
        screenComposer.startReplaceableGroup(-1323940314);
        Density columnDensity = (Density) screenComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection columnDirection = (LayoutDirection) screenComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration columnConfiguration = (ViewConfiguration) screenComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 columnFactory = nodeCompanion.getConstructor();
        Function3 columnMaterializer = LayoutKt.materializerOf(columnModifier);
        if (!(screenComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        screenComposer.startReusableNode();
        // On the first composition, while inserting, a new layout node is built from the
        // constructor factory; on later passes the existing node at this position is reused.
        if (screenComposer.getInserting()) {
            screenComposer.createNode(columnFactory);
        } else {
            screenComposer.useNode();
        }
        screenComposer.disableReusing();
        Composer columnUpdater = i1_2.a(screenComposer);
        // Each value read above is paired with its ComposeUiNode setter, in the order measure
        // policy, density, layout direction, view configuration.
        i1_2.b(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
        i1_2.b(columnUpdater, columnDensity, nodeCompanion.getSetDensity());
        i1_2.b(columnUpdater, columnDirection, nodeCompanion.getSetLayoutDirection());
        i1_2.b(columnUpdater, columnConfiguration, nodeCompanion.getSetViewConfiguration());
        screenComposer.enableReusing();
        // The materializer for columnModifier runs after the node exists and before the column's
        // children are composed.
        columnMaterializer.invoke(q0_2.a(q0_2.b(screenComposer)), screenComposer, 0);
        // The column's children are composed inside this group, which is closed, together with the
        // column's other groups and node, at the end of the method.
        screenComposer.startReplaceableGroup(2058660585);
        androidx.compose.foundation.layout.ColumnScopeInstance columnScope = androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;

        // Header row: greeting text and send button.
        Modifier headerModifier = w_2.m(h0_2.l(modifierCompanion, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, pSize.getValue(), 7, null);
        Alignment.Vertical centerVertically = alignments.getCenterVertically();
        screenComposer.startReplaceableGroup(693286680);
        // Unlike the other rows, which align to the top, the header row centers its children
        // vertically.
        MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, screenComposer, 48);
        screenComposer.startReplaceableGroup(-1323940314);
        Density headerDensity = (Density) screenComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection headerDirection = (LayoutDirection) screenComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration headerConfiguration = (ViewConfiguration) screenComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        Function0 headerFactory = nodeCompanion.getConstructor();
        Function3 headerMaterializer = LayoutKt.materializerOf(headerModifier);
        if (!(screenComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        screenComposer.startReusableNode();
        if (screenComposer.getInserting()) {
            screenComposer.createNode(headerFactory);
        } else {
            screenComposer.useNode();
        }
        screenComposer.disableReusing();
        Composer headerUpdater = i1_2.a(screenComposer);
        i1_2.b(headerUpdater, headerPolicy, nodeCompanion.getSetMeasurePolicy());
        i1_2.b(headerUpdater, headerDensity, nodeCompanion.getSetDensity());
        i1_2.b(headerUpdater, headerDirection, nodeCompanion.getSetLayoutDirection());
        i1_2.b(headerUpdater, headerConfiguration, nodeCompanion.getSetViewConfiguration());
        screenComposer.enableReusing();
        headerMaterializer.invoke(q0_2.a(q0_2.b(screenComposer)), screenComposer, 0);
        screenComposer.startReplaceableGroup(2058660585);
        androidx.compose.foundation.layout.RowScopeInstance rowScope = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
        // The name and a salutation are prefixed only when nameState is non-empty; for an empty
        // name, only the fixed instruction sentence is shown. Example: nameState "X" yields "X",
        // the salutation, then the instruction text.
        StringBuilder append = new StringBuilder().append(nameState.length() > 0 ? nameState + "您好，" : "").append("請填寫以下資訊送出，為加快處理流程，我們將連同軌跡紀錄傳送至客服，並回覆至Email信箱。");
        Modifier greetingModifier = f0_2.a(rowScope, modifierCompanion, 1.0f, false, 2, null);
        o0.a2_2.a_2 colors = o0.a2_2.b;
        x.i1_2.c(append.toString(), greetingModifier, colors.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, mainStyle, screenComposer, 384, 0, 32760);
        // Same remember pattern as in CustomerServiceView: the send wrapper is rebuilt only when
        // sendAction changes, so the button keeps a stable click handler.
        screenComposer.startReplaceableGroup(1157296644);
        boolean sendInvalid = screenComposer.changed(sendAction);
        Object sendClick = screenComposer.rememberedValue();
        if (sendInvalid || sendClick == Composer.Companion.getEmpty()) {
            sendClick = new Function0() {
                public final void invoke_2() {
                    sendAction.invoke();
                }

                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }
            };
            screenComposer.updateRememberedValue(sendClick);
        }
        screenComposer.endReplaceableGroup();
        // The button label is constant, and a click runs sendAction through the remembered
        // wrapper.
        ComponentsKt.button("送出", (Function0) sendClick, screenComposer, 6);
        // Closes, in order, the row's content group, its node, its layout group and the row group;
        // the count and order must mirror the starts.
        screenComposer.endReplaceableGroup();
        screenComposer.endNode();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();

        // Email row.
        Modifier emailRowModifier = w_2.i(h0_2.l(modifierCompanion, 0.0f, 1, null), pSize.getValue());
        // Email row: a top-aligned row holding a fixed label and the email input.
        screenComposer.startReplaceableGroup(693286680);
        MeasurePolicy emailPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), alignments.getTop(), screenComposer, 0);
        screenComposer.startReplaceableGroup(-1323940314);
        Density emailDensity = (Density) screenComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection emailDirection = (LayoutDirection) screenComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration emailConfiguration = (ViewConfiguration) screenComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        Function0 emailFactory = nodeCompanion.getConstructor();
        Function3 emailMaterializer = LayoutKt.materializerOf(emailRowModifier);
        if (!(screenComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        screenComposer.startReusableNode();
        if (screenComposer.getInserting()) {
            screenComposer.createNode(emailFactory);
        } else {
            screenComposer.useNode();
        }
        screenComposer.disableReusing();
        Composer emailUpdater = i1_2.a(screenComposer);
        i1_2.b(emailUpdater, emailPolicy, nodeCompanion.getSetMeasurePolicy());
        i1_2.b(emailUpdater, emailDensity, nodeCompanion.getSetDensity());
        i1_2.b(emailUpdater, emailDirection, nodeCompanion.getSetLayoutDirection());
        i1_2.b(emailUpdater, emailConfiguration, nodeCompanion.getSetViewConfiguration());
        screenComposer.enableReusing();
        emailMaterializer.invoke(q0_2.a(q0_2.b(screenComposer)), screenComposer, 0);
        screenComposer.startReplaceableGroup(2058660585);
        x.i1_2.c("Email*", null, colors.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, mainStyle, screenComposer, 390, 0, 32762);
        // The email wrapper rejects a null string and forwards the text to emailChange; it is
        // remembered and rebuilt only when emailChange changes.
        screenComposer.startReplaceableGroup(1157296644);
        boolean emailInvalid = screenComposer.changed(emailChange);
        Object emailInput = screenComposer.rememberedValue();
        if (emailInvalid || emailInput == Composer.Companion.getEmpty()) {
            emailInput = new Function1() {
                public final void onEmailChanged(String data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    emailChange.invoke(data);
                }

                @Override
                public Object invoke(Object p1) {
                    onEmailChanged((String) p1);
                    return Unit.INSTANCE;
                }
            };
            screenComposer.updateRememberedValue(emailInput);
        }
        screenComposer.endReplaceableGroup();
        // changed >> 3 & 0xe moves emailState's flags from bits 4 to 6 into editText's first slot
        // at bits 1 to 3, and 0x30 marks editText's second argument, the constant hint. Example:
        // changed 0x20 gives 0x20 >> 3 = 4, then & 0xe = 4, then | 0x30 = 0x34.
        ComponentsKt.editText(emailState, "請輸入正確Email", 0, (Function1) emailInput, screenComposer, changed >> 3 & 0xe | 0x30, 4);
        screenComposer.endReplaceableGroup();
        screenComposer.endNode();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();
        // A divider separates this row from the next.
        ComponentsKt.divider(screenComposer, 0);

        // Report type row with a clickable selector.
        Modifier typeRowModifier = w_2.i(h0_2.l(modifierCompanion, 0.0f, 1, null), pSize.getValue());
        screenComposer.startReplaceableGroup(693286680);
        MeasurePolicy typePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), alignments.getTop(), screenComposer, 0);
        screenComposer.startReplaceableGroup(-1323940314);
        Density typeDensity = (Density) screenComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection typeDirection = (LayoutDirection) screenComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration typeConfiguration = (ViewConfiguration) screenComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        Function0 typeFactory = nodeCompanion.getConstructor();
        Function3 typeMaterializer = LayoutKt.materializerOf(typeRowModifier);
        if (!(screenComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        screenComposer.startReusableNode();
        if (screenComposer.getInserting()) {
            screenComposer.createNode(typeFactory);
        } else {
            screenComposer.useNode();
        }
        screenComposer.disableReusing();
        Composer typeUpdater = i1_2.a(screenComposer);
        i1_2.b(typeUpdater, typePolicy, nodeCompanion.getSetMeasurePolicy());
        i1_2.b(typeUpdater, typeDensity, nodeCompanion.getSetDensity());
        i1_2.b(typeUpdater, typeDirection, nodeCompanion.getSetLayoutDirection());
        i1_2.b(typeUpdater, typeConfiguration, nodeCompanion.getSetViewConfiguration());
        screenComposer.enableReusing();
        typeMaterializer.invoke(q0_2.a(q0_2.b(screenComposer)), screenComposer, 0);
        screenComposer.startReplaceableGroup(2058660585);
        x.i1_2.c("類型*", null, colors.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, mainStyle, screenComposer, 390, 0, 32762);
        // An empty reportTypeState shows the placeholder label in grayStyle; a non-empty one shows
        // its own value in mainStyle.
        boolean hasReportType = reportTypeState.length() > 0;
        String reportTypeLabel = hasReportType ? reportTypeState : "請選擇";
        Modifier typeWeight = f0_2.a(rowScope, h0_2.l(modifierCompanion, 0.0f, 1, null), 1.0f, false, 2, null);
        // The type-click wrapper forwards to reportTypeClick and is remembered and rebuilt like
        // the others.
        screenComposer.startReplaceableGroup(1157296644);
        boolean typeInvalid = screenComposer.changed(reportTypeClick);
        Object typeClick = screenComposer.rememberedValue();
        if (typeInvalid || typeClick == Composer.Companion.getEmpty()) {
            typeClick = new Function0() {
                public final void invoke_2() {
                    reportTypeClick.invoke();
                }

                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }
            };
            screenComposer.updateRememberedValue(typeClick);
        }
        screenComposer.endReplaceableGroup();
        // typeClick is handed to the box modifier built on typeWeight, so the label area serves as
        // the selector's tap target.
        Modifier box = k_2.e(typeWeight, false, null, null, (Function0) typeClick, 7, null);
        Alignment contentAlignment = alignments.getCenterStart();
        // The box is a second node nested inside the row, with its own layout block, and it aligns
        // its content to the center of the start edge.
        screenComposer.startReplaceableGroup(733328855);
        MeasurePolicy boxPolicy = BoxKt.rememberBoxMeasurePolicy(contentAlignment, false, screenComposer, 6);
        screenComposer.startReplaceableGroup(-1323940314);
        Density boxDensity = (Density) screenComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection boxDirection = (LayoutDirection) screenComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration boxConfiguration = (ViewConfiguration) screenComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        Function0 boxFactory = nodeCompanion.getConstructor();
        Function3 boxMaterializer = LayoutKt.materializerOf(box);
        if (!(screenComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        screenComposer.startReusableNode();
        if (screenComposer.getInserting()) {
            screenComposer.createNode(boxFactory);
        } else {
            screenComposer.useNode();
        }
        screenComposer.disableReusing();
        Composer boxUpdater = i1_2.a(screenComposer);
        i1_2.b(boxUpdater, boxPolicy, nodeCompanion.getSetMeasurePolicy());
        i1_2.b(boxUpdater, boxDensity, nodeCompanion.getSetDensity());
        i1_2.b(boxUpdater, boxDirection, nodeCompanion.getSetLayoutDirection());
        i1_2.b(boxUpdater, boxConfiguration, nodeCompanion.getSetViewConfiguration());
        screenComposer.enableReusing();
        boxMaterializer.invoke(q0_2.a(q0_2.b(screenComposer)), screenComposer, 0);
        screenComposer.startReplaceableGroup(2058660585);
        androidx.compose.foundation.layout.BoxScopeInstance boxScope = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
        TextStyle reportTypeStyle = hasReportType ? mainStyle : grayStyle;
        x.i1_2.c(reportTypeLabel, null, 0L, 0L, null, null, null, 0L, null, r1.g_2.g(r1.g_2.b.b()), 0L, 0, false, 0, null, reportTypeStyle, screenComposer, 0, 0, 32254);
        // Eight end calls close the box's content group, node, layout group and box group, then
        // the same four for the row, mirroring the starts in reverse.
        screenComposer.endReplaceableGroup();
        screenComposer.endNode();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();
        screenComposer.endNode();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();
        ComponentsKt.divider(screenComposer, 0);

        // Description row.
        Modifier descriptionRowModifier = w_2.i(h0_2.l(modifierCompanion, 0.0f, 1, null), pSize.getValue());
        // Description row: same top-aligned layout as the email row, holding a label and the
        // description input.
        screenComposer.startReplaceableGroup(693286680);
        MeasurePolicy descriptionPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), alignments.getTop(), screenComposer, 0);
        screenComposer.startReplaceableGroup(-1323940314);
        Density descriptionDensity = (Density) screenComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection descriptionDirection = (LayoutDirection) screenComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration descriptionConfiguration = (ViewConfiguration) screenComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        Function0 descriptionFactory = nodeCompanion.getConstructor();
        Function3 descriptionMaterializer = LayoutKt.materializerOf(descriptionRowModifier);
        if (!(screenComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        screenComposer.startReusableNode();
        if (screenComposer.getInserting()) {
            screenComposer.createNode(descriptionFactory);
        } else {
            screenComposer.useNode();
        }
        screenComposer.disableReusing();
        Composer descriptionUpdater = i1_2.a(screenComposer);
        i1_2.b(descriptionUpdater, descriptionPolicy, nodeCompanion.getSetMeasurePolicy());
        i1_2.b(descriptionUpdater, descriptionDensity, nodeCompanion.getSetDensity());
        i1_2.b(descriptionUpdater, descriptionDirection, nodeCompanion.getSetLayoutDirection());
        i1_2.b(descriptionUpdater, descriptionConfiguration, nodeCompanion.getSetViewConfiguration());
        screenComposer.enableReusing();
        descriptionMaterializer.invoke(q0_2.a(q0_2.b(screenComposer)), screenComposer, 0);
        screenComposer.startReplaceableGroup(2058660585);
        x.i1_2.c("描述", null, colors.h(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, mainStyle, screenComposer, 390, 0, 32762);
        // Same remembered-forwarder pattern, passing non-null text to descriptionChange.
        screenComposer.startReplaceableGroup(1157296644);
        boolean descriptionInvalid = screenComposer.changed(descriptionChange);
        Object descriptionInput = screenComposer.rememberedValue();
        if (descriptionInvalid || descriptionInput == Composer.Companion.getEmpty()) {
            descriptionInput = new Function1() {
                public final void onDescriptionChanged(String data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    descriptionChange.invoke(data);
                }

                @Override
                public Object invoke(Object p1) {
                    onDescriptionChanged((String) p1);
                    return Unit.INSTANCE;
                }
            };
            screenComposer.updateRememberedValue(descriptionInput);
        }
        screenComposer.endReplaceableGroup();
        // changed >> 9 & 0xe moves reportContentState's flags from bits 10 to 12 into editText's
        // first slot. Example: changed 0x800 gives 0x800 >> 9 = 4, so the flags become 4 | 0x30 =
        // 0x34.
        ComponentsKt.editText(reportContentState, "最多100字", 0, (Function1) descriptionInput, screenComposer, changed >> 9 & 0xe | 0x30, 4);
        screenComposer.endReplaceableGroup();
        screenComposer.endNode();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();
        // An empty group is opened and closed here, with no content between the two calls.
        screenComposer.startReplaceableGroup(-1124362546);
        screenComposer.endReplaceableGroup();
        ComponentsKt.divider(screenComposer, 0);
        // The device-information text ends the form, padded by pSize and drawn in graySmallStyle.
        // changed >> 15 & 0xe forwards deviceInfoState's flags from bits 16 to 18 as the text's
        // first-argument flags.
        x.i1_2.c(deviceInfoState, w_2.i(h0_2.l(modifierCompanion, 0.0f, 1, null), pSize.getValue()), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, graySmallStyle, screenComposer, changed >> 15 & 0xe, 0, 32764);
        // Closes the column's content group, node, layout group and the column group opened at the
        // top of the form.
        screenComposer.endReplaceableGroup();
        screenComposer.endNode();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // The restart lambda calls FeedbackScreen again with the resolved callbacks, bit 0 of
        // changed set and the same defaultMask, so the no-op swaps are made again on restart.
        ScopeUpdateScope scope = screenComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new Function2() {
                public final void onCompose(Composer restartComposer, int ignored) {
                    UiSettingCustomerServiceKt.FeedbackScreen(nameState, emailState, reportTypeState, reportContentState, fileCheckListState, deviceInfoState, sendAction, emailChange, reportTypeClick, descriptionChange, fileToggle, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changedHigh), defaultMask);
                }

                @Override
                public Object invoke(Object p0, Object p1) {
                    onCompose((Composer) p0, ((Number) p1).intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Forwards each email string to the captured view model's setEmail; a non-String argument
     * fails the cast and null fails the parameter check before the setter runs.
     */
    static final class EmailChanged extends Lambda implements Function1 {
        /**
         * The view model captured when CustomerServiceView composed; it is fixed for the life of
         * this object.
         */
        final CustomerServiceViewModel $viewModel;

        EmailChanged(CustomerServiceViewModel customerServiceViewModel) {
            super(1);
            this.$viewModel = customerServiceViewModel;
        }

        @Override
        public Object invoke(Object p1) {
            onEmailChanged((String) p1);
            return Unit.INSTANCE;
        }

        public final void onEmailChanged(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            this.$viewModel.setEmail(it);
        }

    }

    /**
     * Zero-argument callback that calls resetInput on the captured view model; CustomerServiceView
     * passes it as the report-type click.
     */
    static final class ResetAction extends Lambda implements Function0 {
        final CustomerServiceViewModel $viewModel;

        ResetAction(CustomerServiceViewModel customerServiceViewModel) {
            super(0);
            this.$viewModel = customerServiceViewModel;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return Unit.INSTANCE;
        }

        public final void invoke_2() {
            this.$viewModel.resetInput();
        }

    }

    /**
     * Forwards non-null description text to setReportContent; null is rejected by the parameter
     * check before the view model sees it.
     */
    static final class ReportContentChanged extends Lambda implements Function1 {
        final CustomerServiceViewModel $viewModel;

        ReportContentChanged(CustomerServiceViewModel customerServiceViewModel) {
            super(1);
            this.$viewModel = customerServiceViewModel;
        }

        @Override
        public Object invoke(Object p1) {
            onReportContentChanged((String) p1);
            return Unit.INSTANCE;
        }

        public final void onReportContentChanged(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            this.$viewModel.setReportContent(it);
        }

    }

    /**
     * The first argument is unboxed from any Number to an int index and the second is unboxed from
     * Boolean, so null in either position throws NullPointerException. Both values then go to
     * setFileChecked on the captured view model.
     */
    static final class FileToggle extends Lambda implements Function2 {
        final CustomerServiceViewModel $viewModel;

        FileToggle(CustomerServiceViewModel customerServiceViewModel) {
            super(2);
            this.$viewModel = customerServiceViewModel;
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            onFileToggle(((Number) p1).intValue(), (Boolean) p2);
            return Unit.INSTANCE;
        }

        public final void onFileToggle(int index, boolean isChecked) {
            this.$viewModel.setFileChecked(index, isChecked);
        }

    }

}
