package com.tortafen.model.tmc;

/**
 * Common type of the traffic events that the CMS feed attaches to a road (city events, city CMS
 * boards, virtual events), so a route step can hold any of them.
 */
public abstract class BaseEvent {
}
