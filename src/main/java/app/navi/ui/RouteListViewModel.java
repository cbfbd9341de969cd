/*
 * Holds the route-list screen's state, the visible layer and the loaded route items, and publishes
 * both through LiveData. showLayer publishes the layer and, for APP_LIST, has RouteLoader fetch
 * items from the engine's navigation controller using the current selectedIndex. During that fetch
 * a callback may record a pending index, which the screen later takes once through consumePending.
 * The size of the loaded list is kept so that shouldShowRoute can recognise the last item.
 */
package app.navi.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.navi.util.AppExtKt;

import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.RouteListHelper;
import com.tortafen.navi.RouteTmcManager;
import com.tortafen.service.EngineService;
import com.tortafen.ui.navi.RouteListActivity;
import com.tortafen.utility.tmc.GetTotalTMCInfoThread;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class RouteListViewModel extends AndroidViewModel {

    // 屬性
    private final RouteTmcManager routeManager;

    // LiveData
    private final MutableLiveData<ArrayList> routeListMutable = new MutableLiveData<>();
    /**
     * Same object as routeListMutable, exposed only under the LiveData type.
     */
    private final LiveData<ArrayList> routeList = routeListMutable;
    public LiveData<ArrayList> getRoutes() { return routeList; }

    private final MutableLiveData<RouteListActivity.ListState> layerMutable = new MutableLiveData<>();
    private final LiveData<RouteListActivity.ListState> layer = layerMutable;
    public LiveData<RouteListActivity.ListState> getLayer() { return layer; }

    // pending action
    private int pendingIndex = 0;

    private int selectedIndex;
    public int getSelectedIndex() { return selectedIndex; }
    public void setSelectedIndex( int i ) { selectedIndex = i; }

    /**
     * Size of the last loaded list; it stays 0 until a load succeeds.
     */
    private int routeCount = 0;

    public RouteListViewModel (
            Application application,
            RouteTmcManager routeManager ) {
        super( application );
        this.routeManager = routeManager;
    }

    // 顯示指定的page，並依section啟動不同的load邏輯
    public void showLayer( RouteListActivity.ListState displayLayer, Integer lastItemIndex ) {
        // The layer is published before any loading starts, and layers other than APP_LIST get
        // only this update.
        layerMutable.setValue( displayLayer );

        RouteLoader loader = new RouteLoader();

        switch ( displayLayer ) {
            case APP_LIST:
                loader.loadRoutes();
                break;
        }
    }

    final class RouteLoader {

        public RouteLoader() {}

        // 取得路線
        public void loadRoutes() {
            EngineService engine = AppExtKt.getMyApplication( RouteListViewModel.this ).getEngineService();
            // Without an engine service nothing is loaded, and the previous list and count stay as
            // they were.
            if ( engine != null )
            {
                RouteListViewModel viewModel = RouteListViewModel.this;
                // Passes the current selectedIndex; if the helper invokes the callback, the index
                // it gives becomes pending and the selection resets to 0.
                ArrayList data = RouteListHelper.RouteItemSelector.INSTANCE.getRouteItemsFromCurrentPart(
                        engine.getNavigationController(),
                        getSelectedIndex(),
                        new Function1<Integer, Unit>() {
                            @Override public Unit invoke(Integer i) {
                                viewModel.pendingIndex = i;
                                setSelectedIndex( 0 );
                                return Unit.INSTANCE;
                            }
                        } );

                // The count is stored before the list is published, so observers that react to the
                // new value see a matching routeCount.
                viewModel.routeCount = data.size();
                viewModel.routeListMutable.setValue( data );

            }
        }
    }

    // 消費一次性 pending 事件
    public void consumePending(Function1<Integer, Unit> action) {
        // The action runs before the reset, so if it throws the index stays pending; with
        // pendingIndex 3, action(3) runs once and later calls do nothing until a new load sets it
        // again.
        if (pendingIndex != 0) {
            action.invoke(pendingIndex);
            pendingIndex = 0;
        }
    }

    public boolean shouldShowRoute ( int index, int selectingLinkId ) {
        // Returns false for the last item or when the link is on the road; the non-short-circuit |
        // calls isOnRoad even for the last item. With routeCount 3, index 2 gives false, and with
        // routeCount 0 the last index is -1, so only isOnRoad decides.
        return !( ( index == (routeCount - 1) ) | RouteGuideController.INSTANCE.isOnRoad( selectingLinkId ) );
    }

    public void cancelTmcThread() {
        GetTotalTMCInfoThread tmcThread = AppExtKt.getMyApplication(this).getTmcManager().getTmcThread();

        if ( tmcThread != null ) {
            // This only detaches the ready callback; nothing here stops or interrupts the thread.
            tmcThread.setReadyCallback( null );
        }
    }

    public static final class RouteListViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
        private final Application application;
        private final RouteTmcManager routeManager;
        public RouteListViewModelFactory(Application application, RouteTmcManager routeManager) {
            super( application );
            this.application = application;
            this.routeManager = routeManager;
        }

        /**
         * Ignores modelClass and always builds a RouteListViewModel from the stored application
         * and routeManager; the cast is unchecked, so only this class should be requested from
         * this factory.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new RouteListViewModel( this.application, this.routeManager );
        }
    }
}
