/*
 * Shows a grid of KMPT roads from NaviKingApi and opens a route list for the tapped road. Once the
 * view exists, it binds views, wires the click listener, then loads. Offline, the error view is
 * shown. Online, an AsyncTask first shows cached or bundled JSON on the UI thread, then fetches in
 * the background; on success it caches the raw response and rebuilds the adapter. roadResult is
 * shared by showRoads and the click listener, and the task is cancelled on detach.
 */
package app.rentania.ui;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.grid.KmptRoadViewAdapter;
import app.poi.around.AroundPoiLoader;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppSettings;
import app.util.AppUtils;

import com.tortafen.model.webdata.response.kmpt.GetKmptRoadResult;
import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.kmpt.UiKmptUrbanRoadRouteList;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.GridViewWithHeaderAndFooter;

import java.io.IOException;

public class KmptRoadListFragment extends Fragment implements SwitchActiveGroupInterface {
   public static final int TITLE_RES = ResourceIds4.nf;
   LinearLayout emptyView;
   LinearLayout roadListContainer;
   LinearLayout errorView;
   BaseActivity host;
   KmptRoadViewAdapter roadAdapter;
   /**
    * Data behind the grid. It is set from cache in onPreExecute and from the fresh result on
    * success, and the click listener reads it to map a position to a road.
    */
   GetKmptRoadResult roadResult;
   String title;
   RoadListViews views = new KmptRoadListFragment.RoadListViews();
   /**
    * Kept so onDetach can cancel a running fetch.
    */
   AsyncTask loadTask;
   AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View view, int position, long id) {
         // Taps do nothing unless the host's login check passes.
         if (KmptRoadListFragment.this.host.checkAppLogin()) {
            try {
               // Guards against a null result or list and against out-of-range positions; e.g. a
               // tap at position 5 on a 5-road list opens nothing.
               if (KmptRoadListFragment.this.roadResult != null && KmptRoadListFragment.this.roadResult.getKmptRoadList() != null && KmptRoadListFragment.this.roadResult.getKmptRoadList().size() > position) {
                  KmptRoad road = (KmptRoad)KmptRoadListFragment.this.roadResult.getKmptRoadList().get(position);
                  int roadId = road.getRoadId();
                  KmptRoadListFragment.this.openRoadRoute(road, roadId);
               }
            } catch (ArrayIndexOutOfBoundsException e) {
               e.printStackTrace();
            }

         }
      }
   };

   /**
    * Reads host, so it must run after host is set and views are bound, since showState touches
    * them.
    */
   private void loadRoads() {
      if (this.host.getApp().isOnline()) {
         this.loadTask = new AsyncTask() {
            @Override
            protected GetKmptRoadResult doInBackground(Object... params) {
               // Runs off the UI thread; its return value reaches onPostExecute, which forwards it
               // to applyResult.
               return NaviKingApi.CctvRoadApi.getKmptRoadCity(KmptRoadListFragment.this.getActivity());
            }

            // Fallback data bundled as an asset; an IOException yields null rather than failing
            // the load.
            String readDefaultJson() {
               String json;
               try {
                  json = AroundPoiLoader.INSTANCE.readAssetText(KmptRoadListFragment.this.getActivity(), "default_kmpt_city_road_info.json");
               } catch (IOException e) {
                  e.printStackTrace();
                  json = null;
               }

               return json;
            }

            protected void applyResult(GetKmptRoadResult result) {
               super.onPostExecute(result);
               // A null result shows a toast. A non-null unsuccessful result changes nothing, so
               // whatever onPreExecute showed stays on screen.
               if (result != null) {
                  if (result.isSuccess()) {
                     String rawData = result.getRawData();
                     // Caching the raw text lets the next load show this data at once in
                     // onPreExecute.
                     AppSettings.KmptCache.setKmptCityRoadInfo(KmptRoadListFragment.this.getActivity(), rawData);
                     KmptRoadListFragment.this.roadResult = result;
                     KmptRoadListFragment.this.showRoads();
                     KmptRoadListFragment.this.showState(162);
                  }
               } else {
                  KmptRoadListFragment fragment = KmptRoadListFragment.this;
                  AppUtils.showToastOnUiThread(fragment.host, KmptRoadListFragment.this.getActivity().getString(ResourceIds4.ib));
               }

            }

            @Override
            protected void onPostExecute(Object result) {
               this.applyResult((GetKmptRoadResult)result);
            }

            @Override
            protected void onPreExecute() {
               super.onPreExecute();
               // Runs on the UI thread before the fetch, so the grid shows stored data while the
               // network call is pending.
               String defaultJson = this.readDefaultJson();
               String cachedJson = AppSettings.KmptCache.getKmptCityRoadInfoOrDefault(KmptRoadListFragment.this.getActivity(), defaultJson);
               // Only when neither the cache nor the asset gives non-empty text does the empty
               // view appear.
               if (cachedJson != null && !cachedJson.isEmpty()) {
                  KmptRoadListFragment.this.roadResult = new GetKmptRoadResult(cachedJson);
                  KmptRoadListFragment.this.showState(162);
                  KmptRoadListFragment.this.showRoads();
               } else {
                  KmptRoadListFragment.this.showState(160);
               }

            }
         }.execute();
      } else {
         // Offline, no fetch is started.
         this.showState(161);
      }

   }

   private void loadTitle() {
      this.title = this.getActivity().getString(ResourceIds4.N4);
   }

   void bindItemClickListener() {
      this.views.gridView.setOnItemClickListener(this.itemClickListener);
   }

   void bindViews() {
      this.views.gridView = (GridViewWithHeaderAndFooter)this.getView().findViewById(ResId.p6);
      this.emptyView = (LinearLayout)this.getView().findViewById(ResId.O6);
      this.roadListContainer = (LinearLayout)this.getView().findViewById(ResId.M6);
      this.errorView = (LinearLayout)this.getView().findViewById(ResId.P6);
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      // Landscape (2) gives six columns and portrait (1) four; any other value keeps the current
      // count.
      int orientation = configuration.orientation;
      if (orientation == 2) {
         this.views.gridView.setNumColumns(6);
      } else if (orientation == 1) {
         this.views.gridView.setNumColumns(4);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.loadTitle();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated with no parent, so no container layout params are applied.
      return (LinearLayout)inflater.inflate(ResLayout.V1, (ViewGroup)null);
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // A cancelled AsyncTask does not call onPostExecute, so applyResult will not touch a
      // detached fragment.
      AsyncTask task = this.loadTask;
      if (task != null) {
         task.cancel(true);
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Order matters: host and views must exist before loadRoads, which uses both.
      this.host = (BaseActivity)this.getActivity();
      this.bindViews();
      this.bindItemClickListener();
      this.loadRoads();
   }

   void openRoadRoute(KmptRoad road, int roadId) {
      this.startActivity(UiKmptUrbanRoadRouteList.createIntent(this.getActivity(), road, roadId));
   }

   /**
    * Builds a new adapter on each call; roadResult must be non-null here.
    */
   void showRoads() {
      this.roadAdapter = new KmptRoadViewAdapter(this.getActivity(), this.roadResult.getKmptRoadList());
      this.views.gridView.setAdapter(this.roadAdapter);
   }

   // Hides all state views, then shows the one for the given state; unknown states leave all hidden.
   public void showState(int state) {
      // 8 is View.GONE and 0 is View.VISIBLE.
      this.emptyView.setVisibility(8);
      this.roadListContainer.setVisibility(8);
      this.errorView.setVisibility(8);
      switch (state) {
         case 160:
            this.emptyView.setVisibility(0);
            break;
         case 161:
            this.errorView.setVisibility(0);
            break;
         case 162:
            // The grid is made visible as well as its container.
            this.views.gridView.setVisibility(0);
            this.roadListContainer.setVisibility(0);
            break;
         default:
      }

   }

   /**
    * Holds the grid view, filled in by bindViews.
    */
   class RoadListViews {
      GridViewWithHeaderAndFooter gridView;

      public RoadListViews() {
      }
   }
}
