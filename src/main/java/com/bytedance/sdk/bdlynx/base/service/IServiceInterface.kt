package com.bytedance.sdk.bdlynx.base.service

/**
 * Marks a service kept by BDLynxRouter.
 */
interface IServiceInterface
