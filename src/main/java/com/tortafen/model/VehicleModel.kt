/*
 * Counts the entries directly inside one subdirectory of the navigation-engine path, skipping
 * entries whose names appear in the filter list.
 */
package com.tortafen.model

import android.content.Context
import app.util.MapPathManager
import java.io.File
import kotlin.jvm.JvmStatic

object VehicleModel {

    /**
     * @param filename 導航引擎對應的 dir. 其回傳使用此引擎綁載車型的數量 (不含 filterNameList 中的名稱).
     */
    @JvmStatic
    fun getVehicleModelCount(context: Context, filename: String, filterNameList: List<String> = emptyList()): Int {
        val enginePath = MapPathManager.getNaviEnginePath(context) + filename
        val file = File(enginePath)
        // Returns 0 when the path is missing, is not a directory, or listFiles gives null;
        // subdirectories count the same as files.
        val subFiles = (if (file.exists() && file.isDirectory) file.listFiles() else null) ?: return 0
        val subFileList = mutableListOf<File>()
        subFiles.forEach {
            if (!filterNameList.contains(it.name)) {
                subFileList.add(it)
            }
        }
        return subFileList.size
    }
}
