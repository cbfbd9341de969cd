/*
 * Zero-argument click callback for one English voice row: invoking it boxes the row's raw model id
 * into a TtsModelId and passes it to the selectModel callback, then returns Unit.
 */
package app.settings.voice;

import com.tortafen.model.tts.TtsModelId;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class EnglishClickAction extends Lambda implements Function0 {
    final Function1 selectModel;
    final TtsUiItem item;

    EnglishClickAction(Function1 selectModel, TtsUiItem item) {
        super(0);
        this.selectModel = selectModel;
        this.item = item;
    }

    @Override
    public Object invoke() {
        selectModel();
        return Unit.INSTANCE;
    }

    public final void selectModel() {
        selectModel.invoke(TtsModelId.box_impl(item.getTtsModelId()));
    }
}
