// Stand-in for Matisse (com.zhihu.matisse.internal.entity.IncapableCause): why an image may not be picked.
package com.zhihu.matisse.internal.entity;

public final class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
