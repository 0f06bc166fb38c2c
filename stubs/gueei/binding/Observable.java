// Stand-in for android-binding's Observable: a value of the given type; callers only create one.
package gueei.binding;

public class Observable<T> {
    public Observable(Class<T> type) {
    }
}
