/*
 * Wraps Compose content in a theme. applyTheme works out a dark flag, then calls m0_2.a with
 * defaultColors, the ThemeTypography typography, the ThemeSpacing paddings and content. It follows
 * the Compose restart-group protocol: changed carries the caller's change bits, and defaults marks
 * parameters left at their defaults. When the group can be skipped, applyTheme only skips to the
 * group end. After endRestartGroup, a ThemeContent lambda is registered so a recomposition calls
 * applyTheme again with the same content and defaults. The three Colors fields are built during
 * static initialisation from ThemeColors values.
 */
package theme;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import o0.a2_2;

import androidx.compose.material.Colors;
import x.i_2;
import x.m0_2;

/**
 * NaviKing Compose theme.
 */
public abstract class NaviKingTheme {

    public static void applyTheme(
            boolean darkTheme,
            final Function2 content,
            Composer composer,
            final int changed,
            final int defaults) {
        Colors currentColors;
        int dirty;
        boolean isDark;

        Intrinsics.checkNotNullParameter(content, "content");

        // The same -518159616 key is passed to traceEventStart, so the trace event matches this
        // group.
        Composer startedComposer = composer.startRestartGroup(-518159616);

        // Bits 0x70 of dirty describe content. When defaults bit 2 is set they become 0x30.
        // Otherwise, if the caller left them unset, 32 or 16 is chosen by
        // startedComposer.changedInstance(content).
        if ((defaults & 2) != 0) {
            dirty = changed | 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty = (startedComposer.changedInstance(content) ? 32 : 16) | changed;
        } else {
            dirty = changed;
        }

        label64: {
            // When only flag 16 remains among the 0x51 bits and startedComposer.getSkipping() holds, the
            // body is skipped and isDark simply keeps darkTheme.
            if ((dirty & 0x51) == 16 && startedComposer.getSkipping()) {
                startedComposer.skipToGroupEnd();
            } else {
                startedComposer.startDefaults();
                // Bit 1 of changed is set on a restart from ThemeContent. When defaults are still
                // valid, default evaluation is skipped and the incoming darkTheme is kept.
                if ((changed & 1) != 0 && !startedComposer.getDefaultsInvalid()) {
                    startedComposer.skipToGroupEnd();
                    if ((defaults & 1) != 0) {
                        // Clears the bits 2, 4 and 8 of dirty (0xE) when defaults bit 1 marks the
                        // first parameter as defaulted.
                        dirty &= ~0xE;
                        isDark = darkTheme;
                    } else {
                        isDark = darkTheme;
                    }
                } else if ((defaults & 1) != 0) {
                    // With defaults bit 1 set, the darkTheme argument is ignored and isDark comes
                    // from isSystemInDarkTheme.
                    isDark = DarkThemeKt.isSystemInDarkTheme(startedComposer, 0);
                    dirty &= ~0xE;
                } else {
                    isDark = darkTheme;
                }

                startedComposer.endDefaults();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-518159616, dirty, -1, "com.tortafen.core.ui.compose.theme.NaviKingTheme (Theme.kt:50)");
                }

                currentColors = defaultColors;
                Colors colorScheme = currentColors;
                // The last flag moves the content bits from 0x70 up to 0x1C00 and adds 0x1B6. For
                // example, dirty 0x30 gives 0x30 << 6 = 0xC00, and 0xC00 | 0x1B6 = 0xDB6.
                m0_2.a(
                        colorScheme,
                        ThemeTypography.getTypography(),
                        ThemeSpacing.getDefaultPaddings(),
                        content,
                        startedComposer,
                        ((dirty << 6) & 0x1C00) | 0x1B6,
                        0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break label64;
            }

            // Reached only on the skip path, because the other branch assigns isDark before
            // breaking out of label64.
            isDark = darkTheme;
        }

        // isDark is assigned on several paths, so it is copied into a single-assignment local that
        // the local ThemeContent class can capture.
        boolean darkThemeCopy = isDark;
        // A null scope means no restart lambda is registered for this group.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            final class ThemeContent extends Lambda implements Function2 {
                ThemeContent() {
                    super(2);
                }

                public final void renderContent(Composer composer, int index) {
                    // A restart passes the same content and defaults, with bit 1 set in changed
                    // before it goes through RecomposeScopeImplKt.updateChangedFlags.
                    applyTheme(
                            darkThemeCopy,
                            content,
                            composer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                            defaults);
                }

                @Override
                public Object invoke(Object composer, Object integer) {
                    // Adapts the untyped Function2 call: it casts both arguments, forwards them to
                    // renderContent and returns Unit.
                    renderContent((Composer) composer, ((Number) integer).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new ThemeContent());
        }
    }

    /**
     * Assigned in the static block below, from accent, error, surface and primary colors plus the
     * a2_2.b palette.
     */
    private static final Colors defaultColors;

    /**
     * darkColors and lightColors take identical arguments, the three ThemeColors values, nine zero
     * longs, 4088 and null, and differ only in the factory, d or g.
     */
    private static final Colors darkColors = i_2.d(
            ThemeColors.getColorRoute(),
            ThemeColors.getColorOnSurface(),
            ThemeColors.getColorPrimaryDark(),
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            4088,
            null);

    private static final Colors lightColors = i_2.g(
            ThemeColors.getColorRoute(),
            ThemeColors.getColorOnSurface(),
            ThemeColors.getColorPrimaryDark(),
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            4088,
            null);

    static {
        long colorAccent = ThemeColors.getColorAccent();
        a2_2.a_2 paletteForFallback = a2_2.b;

        // The twelve arguments, in order: accent; palette a(); accent twice; surfaceLight;
        // primary; error; palette h() twice; palette d(); palette h(); error.
        defaultColors = i_2.c(
                colorAccent,
                paletteForFallback.a(),
                ThemeColors.getColorAccent(),
                ThemeColors.getColorAccent(),
                ThemeColors.getColorSurfaceLight(),
                ThemeColors.getColorPrimary(),
                ThemeColors.getColorError(),
                paletteForFallback.h(),
                paletteForFallback.h(),
                paletteForFallback.d(),
                paletteForFallback.h(),
                ThemeColors.getColorError());
    }
}
