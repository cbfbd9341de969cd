/*
 * Holds a ping result as success rate and latency; the no-arg constructor sets both to -1.
 */
package com.tortafen.sdk.networkInfoCollection.table;

public class PingInfo {
    public float successRate;
    public float latency;

    public PingInfo(float successRate, float latency) {
        this.successRate = successRate;
        this.latency = latency;
    }

    public PingInfo() {
        successRate = -1;
        latency = -1;
    }
}
