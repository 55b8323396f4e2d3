// Stand-in for the host app's map API: a polyline kept by the in-memory map.
package com.bytedane.aweme.map.inmemory;

import com.bytedane.aweme.map.api.IPolyline;
import com.bytedane.aweme.map.api.data.SimpleLatLng;

import java.util.List;

public class InMemoryPolyline implements IPolyline {
    public final List<SimpleLatLng> points;
    public final int width;
    public final int color;
    public final boolean dotted;
    public final float alpha;
    private final List<InMemoryPolyline> owner;

    InMemoryPolyline(List<InMemoryPolyline> owner, List<SimpleLatLng> points, int width, int color,
            boolean dotted, float alpha) {
        this.owner = owner;
        this.points = points;
        this.width = width;
        this.color = color;
        this.dotted = dotted;
        this.alpha = alpha;
    }

    @Override
    public void remove() {
        owner.remove(this);
    }
}
