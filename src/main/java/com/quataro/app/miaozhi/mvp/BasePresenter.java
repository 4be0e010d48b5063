package com.quataro.app.miaozhi.mvp;

/**
 * Presenter base. The view is attached by BaseActivity / BaseFragment in onCreate (before their
 * subclasses' initViews) and detached in onDestroy, so getView() is null only outside that span.
 */
public class BasePresenter<V> {
    private V view;

    public V getView() {
        return view;
    }

    void takeView(V view) {
        this.view = view;
    }

    void dropView() {
        this.view = null;
    }

    /**
     * Creates the presenter named by the class's @RequiresPresenter, or returns null without one.
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P create(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            return (P) annotation.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create presenter " + annotation.value().getName(), e);
        }
    }
}
