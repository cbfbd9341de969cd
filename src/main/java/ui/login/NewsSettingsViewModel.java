/*
 * View model that supplies the default news preferences; it keeps a ConfigHolder passed in at
 * construction, which must not be null.
 */
package ui.login;

import activation.ConfigHolder;

import androidx.lifecycle.ViewModel;

import com.tortafen.model.news.NewsType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NewsSettingsViewModel extends ViewModel {

    /**
     * Builds a new list on each call holding eleven settings, each one checked, so every listed
     * type starts enabled; the list order is the order the types appear here.
     */
    public final List<NewsSetting> getDefaultSettings() {
        return CollectionsKt.listOf(new NewsSetting[]{new NewsSetting(NewsType.INTERNATIONAL, true), new NewsSetting(NewsType.FINANCE, true), new NewsSetting(NewsType.TECHNOLOGY, true), new NewsSetting(NewsType.NBA, true), new NewsSetting(NewsType.ROAD_CONDITION, true), new NewsSetting(NewsType.YILAN_HUALIEN_TAITUNG_ROAD_CONDITION, true), new NewsSetting(NewsType.KAOHSIUNG_PINGTUNG_ROAD_CONDITION, true), new NewsSetting(NewsType.YUNLIN_CHIAYI_TAIZHONG_ROAD_CONDITION, true), new NewsSetting(NewsType.ZHONG_JIANG_TOU_ROAD_CONDITION, true), new NewsSetting(NewsType.ZHU_MIAO_ROAD_CONDITION, true), new NewsSetting(NewsType.TAIPEI_NEW_TAIPEI_KEELUNG_ROAD_CONDITION, true)});
    }
    private final ConfigHolder repository;

    public NewsSettingsViewModel(@NotNull ConfigHolder repository) {
        super();
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }
}
