/*
 * Builds one ServiceBackedEngineAidl on first request and keeps it in a static field, so every
 * caller of obtainAidl receives the same stub object.
 */
package com.tortafen.service;

import com.tortafen.service.api.IEngineService;

import kotlin.jvm.internal.Intrinsics;

// Holds the single engine stub shared across the application.
public final class EngineServiceHolder {
   public static final EngineServiceHolder INSTANCE = new EngineServiceHolder();

   private static NaviKingA5i3DPlusEngineAidl.EngineStub cachedEngine;
   public static final int DEFAULT_LIMIT = 8;

   private EngineServiceHolder() {}

   /**
    * Only the first call's service is used; later calls return the cached stub and ignore their
    * argument.
    */
   public final NaviKingA5i3DPlusEngineAidl.EngineStub obtainAidl(IEngineService iEngineService) {
      Intrinsics.checkNotNullParameter(iEngineService, "iEngineService");
      NaviKingA5i3DPlusEngineAidl.EngineStub engineStub = cachedEngine;
      if (engineStub == null) {
         engineStub = new ServiceBackedEngineAidl(iEngineService);
         cachedEngine = engineStub;
      }
      return engineStub;
   }
}
