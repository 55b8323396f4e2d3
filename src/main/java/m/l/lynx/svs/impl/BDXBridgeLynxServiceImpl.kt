package m.l.lynx.svs.impl

import m.l.lynx.svs.api.IBDXBridgeLynxService

/**
 * The bridge service bound for the host; IBDXBridgeLynxService asks for nothing more.
 */
class BDXBridgeLynxServiceImpl : IBDXBridgeLynxService
