package com.bytedance.sdk.bdlynx.template.provider.core

/**
 * Options one provider reads from TemplateExtras.
 */
interface ProviderExtras
