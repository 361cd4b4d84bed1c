package com.github.amlcurran.showcaseview.l;

import android.graphics.Point;

public interface a {

    a a = new a() {

        @Override
        public Point a() {
            // Returns a fresh point with the same coordinates on every call, so callers may change
            // it freely.
            return new Point(1000000, 1000000);
        }
    };

    Point a();
}
