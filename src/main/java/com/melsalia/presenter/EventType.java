/*
 * Integer codes for request-tracking stages. TrackPresenter.logRequest compares its type argument
 * against them and writes them to the event store.
 */
package com.melsalia.presenter;

public class EventType {
    public final static int START = 1;
    public final static int END = 2;
    public final static int SUCCESS = 3;
    public final static int FAILURE = 4;
    public final static int ERROR = 5;
    final TrackPresenter presenter;

    public EventType(TrackPresenter outer) {
        this.presenter = outer;
    }

}
