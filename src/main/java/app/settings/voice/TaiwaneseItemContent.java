/*
 * Draws one Taiwanese row of the voice list. The lazy list invokes it with the item scope, row
 * index, composer and change flags. drawItem either skips the row, or reads the TtsUiItem at that
 * index, marks it selected when its id matches the captured selected id, keeps a remembered
 * TaiwaneseClickAction, and passes all of it to voiceLanguageItem.
 */
package app.settings.voice;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.tortafen.model.tts.TtsModelId;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TaiwaneseItemContent extends Lambda implements Function4 {
    final List $items;
    final String $selectedModelId;
    final Function1 $onModelClick;
    final int $changed;

    public TaiwaneseItemContent(List items, String selectedModelId, Function1 onModelClick, int changed) {
        super(4);
        this.$items = items;
        this.$selectedModelId = selectedModelId;
        this.$onModelClick = onModelClick;
        this.$changed = changed;
    }

    public final void drawItem(LazyItemScope $this$items, int index, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$items, "$this$items");
        int dirty;
        // When the caller leaves the scope bits under mask 0xe clear, the composer is asked
        // whether the scope changed, adding 4 if it did and 2 if not.
        if ((changed & 0xe) == 0) {
            dirty = changed | (composer.changed($this$items) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // The index is handled the same way under mask 0x70, adding 32 when it changed and 16 when
        // not.
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The row is skipped only when the masked flags equal 146 and the composer allows
        // skipping. Example: changed is 128 and neither scope nor index changed, so dirty is
        // 128|2|16 = 146 and the row is skipped. With changed 0 the masked value is at most 4|32
        // and never 146, so the row is always redrawn.
        if ((dirty & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)");
            }
            TtsUiItem item = (TtsUiItem) this.$items.get(index);
            Modifier modifier = androidx.compose.foundation.layout.w_2.i(androidx.compose.foundation.layout.h0_2.l(Modifier.Companion, 0.0F, 1, null), androidx.compose.ui.unit.a_2.f(0));
            String displayName = item.getDisplayName();
            String subTitle = item.getSubTitle();
            int avatarImageResId = item.getAvatarImageResId();
            String ttsModelId = item.getTtsModelId();
            String selectedModelId = this.$selectedModelId;
            // A null selected id leaves every row unselected; otherwise the two ids are compared
            // as TtsModelId values.
            boolean selected = selectedModelId != null ? TtsModelId.equals_impl0(ttsModelId, selectedModelId) : false;
            boolean useSubtitle = item.getUseSubtitle();
            boolean shouldShowHintLabel = item.getShouldShowHintLabel();
            composer.startReplaceableGroup(511388516);
            // The non-short-circuit | runs both changed checks on every pass, so a new callback or
            // a new item rebuilds the action instead of reusing one bound to stale values.
            boolean invalid = composer.changed(this.$onModelClick) | composer.changed(item);
            Object rememberedValue = composer.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new TaiwaneseClickAction(this.$onModelClick, item);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceableGroup();
            VoiceLanguageItemKt.voiceLanguageItem(modifier, displayName, subTitle, avatarImageResId, selected, useSubtitle,
                    shouldShowHintLabel, (Function0) rememberedValue, composer, 6, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object arg0, Object arg1, Object arg2, Object arg3) {
        drawItem((LazyItemScope) arg0, ((Number) arg1).intValue(), (Composer) arg2, ((Number) arg3).intValue());
        return Unit.INSTANCE;
    }
}
