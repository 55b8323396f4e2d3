// Stand-in for the template engine's navigation callback (com.zenlafen.tasm.navigator): handed to the holder that makes a route's view.
package com.zenlafen.tasm.navigator;

public interface LynxViewCreationListener {
}
