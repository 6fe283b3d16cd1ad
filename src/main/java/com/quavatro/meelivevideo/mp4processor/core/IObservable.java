package com.quavatro.meelivevideo.mp4processor.core;

public interface IObservable<Type> {
    void addObserver(IObserver<Type> observer);

    void notify(Type type);
}
