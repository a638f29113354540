/*
 * Mutable description of one binding for BindingModule to apply: a type mapped to an
 * implementation class or a ready instance, with an optional scope annotation.
 */
package di;

import java.lang.annotation.Annotation;

public class Binding<T> {

    public Class<T> type;
    public Class<? extends T> implementation;
    public AnnotationBinding scope;
    public Object instance;

    public Binding(Class<T> clazz) {
        type = clazz;
    }

    /**
     * Returns the shared scope holder so a caller can chain a scope annotation, as NetworkBindings
     * does with setAnnotation.
     */
    public AnnotationBinding to(Class<? extends T> implementation) {
        this.implementation = implementation;
        return getOrCreateScope();
    }

    private AnnotationBinding getOrCreateScope() {
        if (scope == null) {
            scope = new AnnotationBinding();
        }
        return scope;
    }

    public void toInstance(Object instance) {
        this.instance = instance;
    }

    public void inScope(Class<? extends Annotation> annotation) {
        getOrCreateScope().setAnnotation(annotation);
    }

    public void in(Class<? extends Annotation> annotation) {
        inScope(annotation);
    }

}
