package dagger.hilt;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.TestSingletonComponent;

import dagger.hilt.internal.Preconditions;

import java.lang.annotation.Annotation;

public abstract class a_2 {

    /**
     * Returns the entry point from a generated component, or from the component held by a
     * generated component manager.
     *
     * @param component The generated component or component manager.
     * @param entryPoint The interface to cast the component to.
     * @param <T> The entry point type.
     * @return The component as T.
     */
    public static <T> T a(Object component, Class<T> entryPoint) {
        // A manager is unwrapped recursively until a generated component is reached. Anything else
        // throws IllegalStateException.
        if (component instanceof GeneratedComponent) {
            if (component instanceof TestSingletonComponent) {
                // Test singleton components reject entry points annotated @EarlyEntryPoint. The
                // annotation is matched by its name string, so no reference to its class is
                // needed.
                Preconditions.checkState(
                        !b(entryPoint, "dagger.hilt.android.EarlyEntryPoint"),
                        "Interface, %s, annotated with @EarlyEntryPoint should be called with EarlyEntryPoints.get() rather than EntryPoints.get()",
                        entryPoint.getCanonicalName());
            }
            // Throws ClassCastException when the component does not implement entryPoint.
            return entryPoint.cast(component);
        } else if (component instanceof GeneratedComponentManager) {
            Object componentImplementation = ((GeneratedComponentManager<?>) component).generatedComponent();
            return a(componentImplementation, entryPoint);
        } else {
            throw new IllegalStateException(
                    String.format(
                            "Given component holder %s does not implement %s or %s",
                            component.getClass(),
                            GeneratedComponent.class,
                            GeneratedComponentManager.class));
        }
    }

    private static boolean b(Class<?> clazz, String annotationName) {
        for (Annotation annotation : clazz.getAnnotations()) {
            if (annotation.annotationType().getCanonicalName().contentEquals(annotationName)) {
                return true;
            }
        }
        return false;
    }
}
