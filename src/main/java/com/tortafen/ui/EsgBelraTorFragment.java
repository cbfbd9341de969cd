/*
 * Shows a dialog whose content is a Compose UI built by EsgBelraTorRoute from two flags and four
 * display strings. The fragment passes itself to that composable as its EsgComposeDialogEvent. The
 * UI's confirm, checked-change and dismiss callbacks therefore come back to this class, which
 * forwards them to the EsgDialogEvent listener given at creation. Companion.create builds
 * instances. onStart then sizes the dialog window to its content on a transparent background.
 */
package com.tortafen.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import belrator.EsgBelraTorKt;

import com.altavo.navigation.ui.esg.event.EsgComposeDialogEvent;
import com.altavo.navigation.ui.esg.event.EsgDialogEvent;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EsgBelraTorFragment extends DialogFragment implements EsgComposeDialogEvent {

    public static final Companion Companion = new Companion(null);

    private final boolean isTouchable;
    private final boolean isRoutingMode;
    private final String totalTime;
    private final String totalDistance;
    private final String totalCarbonEmissions;
    private final String distanceUnit;
    /**
     * Null only for instances built by the no-argument constructor; the event methods below call
     * it without a check.
     */
    private final EsgDialogEvent listener;

    public EsgBelraTorFragment(
            boolean isTouchable,
            boolean isRoutingMode,
            String totalTime,
            String totalDistance,
            String totalCarbonEmissions,
            String distanceUnit,
            EsgDialogEvent esgDialogEvent
    ) {
        Intrinsics.checkNotNullParameter(totalTime, "totalTime");
        Intrinsics.checkNotNullParameter(totalDistance, "totalDistance");
        Intrinsics.checkNotNullParameter(totalCarbonEmissions, "totalCarbonEmissions");
        Intrinsics.checkNotNullParameter(distanceUnit, "distanceUnit");
        Intrinsics.checkNotNullParameter(esgDialogEvent, "esgDialogEvent");
        this.isTouchable = isTouchable;
        this.isRoutingMode = isRoutingMode;
        this.totalTime = totalTime;
        this.totalDistance = totalDistance;
        this.totalCarbonEmissions = totalCarbonEmissions;
        this.distanceUnit = distanceUnit;
        this.listener = esgDialogEvent;
    }

    /**
     * The fragment manager rebuilds a showing dialog through this constructor when the activity is
     * recreated. The values and the listener are not kept, so onCreate dismisses the rebuilt one.
     */
    public EsgBelraTorFragment() {
        this.isTouchable = false;
        this.isRoutingMode = false;
        this.totalTime = "";
        this.totalDistance = "";
        this.totalCarbonEmissions = "";
        this.distanceUnit = "";
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismiss is requested here, but the method still goes on to setStyle.
        if (listener == null) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        Context context = requireContext();
        ComposeView composeView = new ComposeView(context);
        // Ties disposal of the composition to the destruction of the lifecycle that owns the view
        // tree hosting this view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-88589711, true, new Function2<Composer, Integer, Unit>() {
            @Override
            public Unit invoke(Composer composer, Integer num) {
                invoke(composer, num.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int changed) {
                // Skips recomposition when the change bits show nothing relevant changed and the
                // composer allows skipping. The content reads only final fields, so running it
                // again would draw the same UI.
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-88589711, changed, -1, "com.tortafen.ui.EsgBelraTorFragment.onCreateView.<anonymous>.<anonymous> (EsgBelraTorFragment.kt:49)");
                    }
                    // Passing EsgBelraTorFragment.this routes the UI's events to onConfirm,
                    // onCheckedChange and onDismiss below.
                    EsgBelraTorKt.EsgBelraTorRoute(
                            isTouchable,
                            isRoutingMode,
                            totalTime,
                            totalDistance,
                            totalCarbonEmissions,
                            distanceUnit,
                            null,
                            EsgBelraTorFragment.this,
                            composer,
                            16777216,
                            64
                    );
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }
        }));
        return composeView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog and getWindow can both be null, hence the two checks before the window is
        // touched.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -2 is WRAP_CONTENT for width and height, and a ColorDrawable of colour 0 is
                // fully transparent, so only the composed content is visible.
                window.setLayout(-2, -2);
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        // Queues a removal of this same instance before super.show queues its add on the same
        // manager. The transactions run in that order, so an instance that is already added is
        // taken out before it is added again.
        manager.beginTransaction()
                .remove(this)
                .commit();
        super.show(manager, tag);
    }

    @Override
    public void onConfirm() {
        listener.onConfirm();
    }

    @Override
    public void onCheckedChange(boolean checked) {
        // For example, checked true calls onCancel and then dismisses; checked false only
        // dismisses, without telling the listener.
        if (checked) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        listener.onDismiss();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * firstItem becomes isTouchable and middleItem becomes isRoutingMode. A null string or a
         * null listener fails its check before construction.
         */
        public final EsgBelraTorFragment create(
                boolean firstItem,
                boolean middleItem,
                String totalTime,
                String totalDistance,
                String totalCarbonEmissions,
                String distanceUnit,
                EsgDialogEvent esgDialogEvent
        ) {
            Intrinsics.checkNotNullParameter(totalTime, "totalTime");
            Intrinsics.checkNotNullParameter(totalDistance, "totalDistance");
            Intrinsics.checkNotNullParameter(totalCarbonEmissions, "totalCarbonEmissions");
            Intrinsics.checkNotNullParameter(distanceUnit, "distanceUnit");
            Intrinsics.checkNotNullParameter(esgDialogEvent, "esgDialogEvent");
            return new EsgBelraTorFragment(firstItem, middleItem, totalTime, totalDistance, totalCarbonEmissions, distanceUnit, esgDialogEvent);
        }

        /**
         * Used by the static Companion field; it delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
