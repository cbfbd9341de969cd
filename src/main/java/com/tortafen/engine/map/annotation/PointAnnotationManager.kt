/*
 * Passes app icon images and point annotations to ResourceImageMarkerManager, and keeps the last
 * annotation list locally for lookup by id. Each annotation is registered with its normal and
 * selected image ids and its anchor point, and is then given its WGS84 position.
 */
package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

import com.tortafen.api.map.ResourceImageMarkerManager
import com.tortafen.engine.Engine

@Keep
class PointAnnotationManager() {

    // Local
    private var list: List<PointAnnotation> = emptyList()

    companion object {

        const val APP_ICON_RESULT_ON_PICK_FAIL = -1
    }

    constructor(engine: Engine) : this()

    fun setShowPoiMode(isOnlyShowUseImageMarker: Boolean) {
        ResourceImageMarkerManager.setMapModeToImageMarkerOnly(isOnlyShowUseImageMarker)
    }

    fun addAppImageResources(imageResources: List<ImageResource>): List<AppImageResourceResult> {
        // Returns one result per resource, in input order, taken from each registration.
        return imageResources.map {
            ResourceImageMarkerManager.registerAppResourceImage(
                it.imageResourceId.id,
                it.image
            )
        }
    }

    fun addPointAnnotations(list: List<PointAnnotation>) {
        // Replaces the previous list instead of appending to it, so findAnnotationOrNull only sees
        // annotations from the latest call.
        this.list = list
        list.forEach {
            addPointAnnotations(it)
        }
    }

    fun findAnnotationOrNull(annotationId: AnnotationId): PointAnnotation? {
        return list.find { it.annotationId == annotationId }
    }

    fun removeAt(annotationId: AnnotationId) {
        // removeAt and clear act only on ResourceImageMarkerManager and leave the local list as it
        // is, so findAnnotationOrNull can still return annotations that were removed.
        ResourceImageMarkerManager.removeAt(annotationId.id)
    }

    fun clear() {
        ResourceImageMarkerManager.removeAll()
    }

    fun zoomAllAppIcon() {
        ResourceImageMarkerManager.zoomAll()
    }

    fun show(isOnlyImageShow: Boolean = true) {
        ResourceImageMarkerManager.showAll(isOnlyImageShow)
    }

    private fun addPointAnnotations(pointAnnotation: PointAnnotation) {
        // Registration comes before updatePosition, which addresses the marker by the same
        // annotation id.
        ResourceImageMarkerManager.register(
            pointAnnotation.annotationId.id,
            pointAnnotation.option.normalImageResourceId.id,
            pointAnnotation.option.selectedImageResourceId.id,
            pointAnnotation.option.anchorPoint
        )

        ResourceImageMarkerManager.updatePosition(
            pointAnnotation.annotationId.id,
            pointAnnotation.wgs84
        )
    }
}
