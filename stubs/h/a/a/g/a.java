// Stand-in for the observer of the app's HTTP client library (not served): see l.f.i.p.
package h.a.a.g;

public abstract class a<T> {
    /** The answer, read into its type. */
    public abstract void e(T value);

    public abstract void onError(Throwable error);

    public abstract void onComplete();
}
