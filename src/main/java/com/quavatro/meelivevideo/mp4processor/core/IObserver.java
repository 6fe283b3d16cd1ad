package com.quavatro.meelivevideo.mp4processor.core;

public interface IObserver<Type> {
    void onCall(Type type);
}
