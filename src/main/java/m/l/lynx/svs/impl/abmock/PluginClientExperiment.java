/*
 * Declares an empty class with no fields, methods or state.
 */
package m.l.lynx.svs.impl.abmock;

public class PluginClientExperiment {
}
