/*
 * Indicator tied to a ViewFlow, receiving that flow, view switches and scroll offsets.
 */
package com.tortafen.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow view);
	void onScrolled(int h, int v, int oldh, int oldv);
}
