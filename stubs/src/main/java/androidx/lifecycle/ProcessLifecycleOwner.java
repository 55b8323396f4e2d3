// Stand-in for androidx lifecycle-process: the app's lifecycle as a whole (foreground when started).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner sInstance = new ProcessLifecycleOwner();
    private final ProcessLifecycle mLifecycle = new ProcessLifecycle();

    public static LifecycleOwner get() {
        return sInstance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /** Moves with the app's state and tells its event observers. */
    public static class ProcessLifecycle extends Lifecycle {
        private final List<LifecycleObserver> mObservers = new ArrayList<>();
        private State mState = State.CREATED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            mObservers.add(observer);
            // A new observer gets ON_CREATE, plus ON_START when started, never ON_RESUME. androidx
            // catches it up through ON_RESUME too.
            dispatch(observer, Event.ON_CREATE);
            if (mState.isAtLeast(State.STARTED)) {
                dispatch(observer, Event.ON_START);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            mObservers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return mState;
        }

        public void handleLifecycleEvent(Event event) {
            mState = event.getTargetState();
            for (LifecycleObserver observer : new ArrayList<>(mObservers)) {
                dispatch(observer, event);
            }
        }

        private void dispatch(LifecycleObserver observer, Event event) {
            // Other observer kinds get nothing here, unlike androidx.
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(sInstance, event);
            }
        }
    }
}
