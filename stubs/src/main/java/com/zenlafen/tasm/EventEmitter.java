// Stand-in for the template engine's event channel from UIs to the page (com.zenlafen.tasm): keeps what was sent.
package com.zenlafen.tasm;

import com.zenlafen.tasm.event.LynxDetailEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventEmitter {
  private final List<LynxDetailEvent> mSentEvents = new CopyOnWriteArrayList<>();

  public void sendCustomEvent(LynxDetailEvent event) {
    mSentEvents.add(event);
  }

  /** The events sent so far, oldest first (what the page would receive). */
  public List<LynxDetailEvent> getSentEvents() {
    return mSentEvents;
  }
}
