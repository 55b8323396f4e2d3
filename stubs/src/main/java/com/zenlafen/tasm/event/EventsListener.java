// Stand-in for the template engine's event binding of a UI (com.zenlafen.tasm.event).
package com.zenlafen.tasm.event;

public class EventsListener {
  public final String name;
  public final String type;

  public EventsListener(String name, String type) {
    this.name = name;
    this.type = type;
  }
}
