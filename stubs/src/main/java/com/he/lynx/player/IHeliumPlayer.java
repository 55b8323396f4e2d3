// Stand-in for the canvas engine's media player interface (com.he.lynx.player).
package com.he.lynx.player;

public interface IHeliumPlayer {
  interface HeliumPlayerFactory {
    IHeliumPlayer create();
  }
}
