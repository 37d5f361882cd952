package com.ixtavio.cmn;

public class TaskRequest {
    public final Object payload;
    public final int timeout;

    public TaskRequest(Object payload, int timeout) {
        this.payload = payload;
        this.timeout = timeout;
    }

    public Object getPayload() {
        return payload;
    }
}
