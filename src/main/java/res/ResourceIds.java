/*
 * Collects string and view identifiers from the generated R class into one final holder, so other
 * code can refer to them as ResourceIds fields under the same names.
 */
package res;

// Resource ids, each the value of the R field of its name.
public final class ResourceIds {
    /**
     * String resource ids from R.string: the poi_parking label and four subscription states,
     * namely free, not ordered, ordered and unknown.
     */
    public static final int poi_parking = res.R.string.poi_parking;
    public static final int subscribeFree = res.R.string.subscribeFree;
    public static final int subscribeNotOrder = res.R.string.subscribeNotOrder;
    public static final int subscribeOrder = res.R.string.subscribeOrder;
    public static final int subscribeUnknown = res.R.string.subscribeUnknown;
    /**
     * View ids from R.id, all prefixed weather; the numbered favorite-city buttons and hour item
     * widgets are separate fields, so a fourth slot needs both a new R id and a new field here.
     */
    public static final int weatherContentLayout = res.R.id.weatherContentLayout;
    public static final int weatherCurrent = res.R.id.weatherCurrent;
    public static final int weatherCurrentCityButton = res.R.id.weatherCurrentCityButton;
    public static final int weatherFavoriteButton = res.R.id.weatherFavoriteButton;
    public static final int weatherFavoriteCityButton1 = res.R.id.weatherFavoriteCityButton1;
    public static final int weatherFavoriteCityButton2 = res.R.id.weatherFavoriteCityButton2;
    public static final int weatherFavoriteCityButton3 = res.R.id.weatherFavoriteCityButton3;
    public static final int weatherHourItemWidget1 = res.R.id.weatherHourItemWidget1;
    public static final int weatherHourItemWidget2 = res.R.id.weatherHourItemWidget2;
    public static final int weatherHourItemWidget3 = res.R.id.weatherHourItemWidget3;
    public static final int weatherMessageView = res.R.id.weatherMessageView;
    public static final int weatherUpdateTimeView = res.R.id.weatherUpdateTimeView;
}
