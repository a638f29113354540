/*
 * Holds the scope annotation for a Binding; null means the binding is unscoped.
 */
package di;

import java.lang.annotation.Annotation;

public class AnnotationBinding {

    public Class<? extends Annotation> annotation;

    public void setAnnotation(Class<? extends Annotation> annotation) {
        this.annotation = annotation;
    }

    public void in(Class<? extends Annotation> annotation) {
        setAnnotation(annotation);
    }

    public void to(Class<? extends Annotation> annotation) {
        setAnnotation(annotation);
    }

    public void as(Class<? extends Annotation> annotation) {
        setAnnotation(annotation);
    }
}
