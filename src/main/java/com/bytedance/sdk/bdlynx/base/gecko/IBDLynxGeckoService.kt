/*
 * Registered by a host component. createOrGet gives the client for an access key; that client's
 * checkUpdate reports through IBDLynxGeckoListener, and its getChannelPath finds a channel's files
 * on disk.
 */
package com.bytedance.sdk.bdlynx.base.gecko

import com.bytedance.sdk.bdlynx.base.service.IServiceInterface

/**
 * The offline-package service a host component registers in BDLynxRouter.
 */
interface IBDLynxGeckoService : IServiceInterface {
    /**
     * The package client of an access key, made on first use; null when there is none.
     */
    fun createOrGet(accessKey: String?): IBDLynxGecko?
}

interface IBDLynxGecko {
    fun checkUpdate(groupId: String, listener: IBDLynxGeckoListener)

    /**
     * The folder a channel's files are in, or null when the channel is not on disk.
     */
    fun getChannelPath(channel: String): String?
}
