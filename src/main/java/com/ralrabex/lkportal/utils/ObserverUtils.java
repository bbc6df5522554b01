/*
 * Keeps one eagerly built instance that records observers both in a java.util.Observable and in
 * its own list, and pushes a string message to each of them.
 */
package com.ralrabex.lkportal.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 通知所有已注册的观察者
 */
public class ObserverUtils {
    private  static Observable observable;
    private  static ObserverUtils observerUtils = new ObserverUtils();
    private static List<Observer> observers = new ArrayList<Observer>();

    public static ObserverUtils getInstance(){
        return observerUtils;
    }

    private ObserverUtils(){
        observable = new Observable();
    }

    public void addObserver(Observer observer){
        observable.addObserver(observer);
        // Observable skips duplicates but the list does not, so an observer added twice receives
        // each message twice.
        observers.add(observer);
    }

    public void deleteObserver(Observer observer){
        observable.deleteObserver(observer);
        observers.remove(observer);
    }

    public void notifyALl(String msg){
        for (Observer observerItem : observers){
            observerItem.update(observable, msg);
        }
        // Observable only delivers after setChanged, which nothing here calls, so delivery comes
        // from the loop above.
        observable.notifyObservers(msg);
    }
}
