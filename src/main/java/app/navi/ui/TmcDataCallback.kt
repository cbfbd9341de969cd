package app.navi.ui

import com.tortafen.MyApplication
import com.tortafen.model.CameraPlusJSONResult
import com.tortafen.model.navi.EX_RG_GUIDE_INFO
import com.tortafen.model.tmc.CMS
import com.tortafen.model.tmc.DT_CityEvent
import com.tortafen.model.tmc.GetCCTVByRoadID
import com.tortafen.utility.tmc.GetTotalTMCInfoThread

/**
 * The map screen's answer to the TMC thread (NaviViewModel.fetchTmcData): the roads of the route
 * are asked for, their traffic goes to the engine (updateTmcRoutes), the chosen camera to the TMC
 * cache and a city event to the event manager.
 */
class TmcDataCallback(private val viewModel: NaviViewModel) : GetTotalTMCInfoThread.FetchTmcDataCallBack {

    override fun onCmsReceived(cms: CMS) {
        viewModel.updateTmcRoutes(cms)
    }

    override fun onCameraSelected(camera: GetCCTVByRoadID, json: CameraPlusJSONResult?, kind: Int) {
        viewModel.updateCctvInfo(camera, kind)
    }

    override fun onCityEvent(e: DT_CityEvent) {
        viewModel.getApplication<MyApplication>().getTmcManager().eventManager.setCurrentEvent(e)
    }

    /** The road ids of the route's guide parts (the path manager's route items), each once; none while no route is set. */
    override fun getCameraIds(): IntArray {
        val guideList = viewModel.getApplication<MyApplication>().getEngineService()?.navigationController?.routeItems ?: return IntArray(0)
        synchronized(guideList) {
            return guideList.filterIsInstance<EX_RG_GUIDE_INFO>().map { it.kwt_RoadId }.filter { it != 0 }.distinct().toIntArray()
        }
    }
}
