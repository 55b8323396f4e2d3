package m.l.lynx.svs.api

/**
 * The bridge service the plug-in binds for the host; it declares no members of its own.
 */
interface IBDXBridgeLynxService
