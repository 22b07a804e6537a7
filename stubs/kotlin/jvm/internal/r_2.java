// Stand-in for Kotlin's Ref.ObjectRef: a mutable slot a lambda captures.
package kotlin.jvm.internal;

public class r_2 {
    public Object a;
}
