/*
 * Map screen that adds nothing to NaviMapActivity's inherited behavior.
 */
package com.tortafen.ui.navi

import app.base.NaviMapActivity

class SimpleMapViewActivity : NaviMapActivity()
