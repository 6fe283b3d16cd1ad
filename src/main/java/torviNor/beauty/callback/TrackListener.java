package torviNor.beauty.callback;

/**
 * The host's side of the panel: it gets each track bean and serves the filter list.
 */
public interface TrackListener {
    void onTrack(Object bean);

    void requestFilters(int category, BeautyEventCallback callback);
}
