package res;

// Resource ids, each the value of the R field of its name.
public final class DialogIds {
    public static final int addFavorite = res.R.string.add_favorite;
    public static final int gasStationLoadFailed = res.R.string.gas_station_load_failed;
}
