// Stand-in for OkGo 3 (com.lzy.okgo.model.Progress): upload progress of a request body.
package com.lzy.okgo.model;

public class Progress {
    /** Share sent so far, 0..1; the last report of an upload is exactly 1. */
    public float fraction;
}
