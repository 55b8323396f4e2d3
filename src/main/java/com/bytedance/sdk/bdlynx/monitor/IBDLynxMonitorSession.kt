package com.bytedance.sdk.bdlynx.monitor

/**
 * Gathers what one template load reports.
 */
interface IBDLynxMonitorSession
