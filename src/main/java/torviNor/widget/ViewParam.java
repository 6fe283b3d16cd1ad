package torviNor.widget;

import android.os.Bundle;

import java.io.Serializable;

/** What a page view is opened with: its index among sibling pages, a data object and extras. */
public class ViewParam implements Serializable {
    public int index;
    public Object data;
    public int peerType;
    public Bundle extras;
}
