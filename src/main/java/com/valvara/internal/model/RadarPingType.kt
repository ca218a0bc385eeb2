package com.valvara.internal.model

/**
 * The type of Radar "ping"
 */
public enum class RadarPingType {
    /**
     * Ping uses INSIGHT when no type is given.
     */
    INSIGHT,
    PRODUCT_UPDATE,
}
