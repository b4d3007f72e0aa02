// Stand-in for the Kotlin null-check helpers: hands each check to kotlin.jvm.internal.Intrinsics.
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static void checkParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static void checkExpression(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
